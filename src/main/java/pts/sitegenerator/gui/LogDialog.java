package pts.sitegenerator.gui;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class is a dialog to view the contents of a log file
 */

public class LogDialog extends javax.swing.JDialog {
	
	
	/** Creates a new LogDialog*/
	public LogDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		
		initComponents();
	}
	
	
	/** Sets the log file contents to display file log */
	public void setLogFile(String fileName) {
		// Initialise a reader, which is closed however the reading ends
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
			// Clear the log output area
			logTextArea.setText("");
			// Initialise a temporary line
			String line ;
			// Write out the file contents
			while ((line = reader.readLine()) != null) {
				logTextArea.append(line + "\n");
			}
		} catch (IOException e) {
			logTextArea.setText("No current log avaiable");
		}
	}
	
	
	/** Exits the dialog */
	private void exitDialog() {
		// Remove contents of dialog and exit
		setVisible(false);
		logTextArea.setText("");
		dispose();
	}
	
	
	/** Initialises the components */
	private void initComponents() {
		logScrollPane = new javax.swing.JScrollPane();
		logTextArea = new javax.swing.JTextArea();
		
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.X_AXIS));
		
		setModal(true);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		logTextArea.setEditable(false);
		logScrollPane.setViewportView(logTextArea);
		
		getContentPane().add(logScrollPane);
	}
	
	
	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		exitDialog();
	}
	
	// Swing components
	private javax.swing.JScrollPane logScrollPane;
	private javax.swing.JTextArea logTextArea;
	// End of swing components
}
