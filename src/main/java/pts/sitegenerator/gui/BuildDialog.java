package pts.sitegenerator.gui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pts.pattern.StateChangeEvent;
import pts.pattern.StateChangeListener;
import pts.pattern.TaskManager;
import pts.sitegenerator.SiteGeneratorListener;
import pts.sitegenerator.SiteGeneratorProgressEvent;

public class BuildDialog extends javax.swing.JDialog implements SiteGeneratorListener, StateChangeListener {
	
	/** A reference to the containing frame */
	private SiteGeneratorGUI parent = null;
	
	/** The reference to the parent runner */
	private SiteGeneratorGuiRunner parentRunner = null;
	
	
	/** Creates new form */
	public BuildDialog(SiteGeneratorGUI parent, String title, boolean modal) {
		super(parent, title, modal);
		
		// Store references to parent
		this.parent = parent;
		this.parentRunner = parent.parent;
		
		// Initialise everything
		initComponents();
		pack();
	}
	
	
	/** Region: Implement SiteGeneratorListener */
	
	/** Called when site generation progress updates */
	public void progressUpdate(final SiteGeneratorProgressEvent event) {
		final int percentComplete = event.getPercentComplete();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				buildJProgressBar.setValue(percentComplete);
				buildJProgressBar.setString(percentComplete + "%");
			}
		});
	}
	
	
	/** Region: Implement StateChangeListener */
	
	/** Called when the a task's state changes */
	public void stateChange(StateChangeEvent event) {
		final int state = event.getNewState();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				switch (state) {
					case TaskManager.READY:
						buildingJLabel.setText("Build Completed");
						finishJButton.setText("OK");
						buildJProgressBar.setValue(100);
						buildJProgressBar.setString("100%");
						break;
					case TaskManager.WORKING:
						if (buildingJLabel.getText() != "Building ...") {
							buildingJLabel.setText("Building ...");
							finishJButton.setText("Cancel Build");
						}
						break;
				}
			}
		});
	}
	
	
	private void finishButtonClicked() {
		// Check to see if the build has been completed
		int state = parentRunner.taskManager.getState();
		if (state == TaskManager.READY) {
			// Tell the parent that the build is finished
			parent.buildFinished();
			exitForm();
		} else {
			// Pause building
			parentRunner.requestSuspend();
			
			// Get confirmation from user as to whether they want to exit
			int reply = JOptionPane.showConfirmDialog(this,
				"Are you sure? \nThis will cancel current build\nIt is already part way through\n\n" +
				"Click on Yes to cancel build and exit \nor No to resume build", "SiteGenerator",
				JOptionPane.YES_NO_OPTION
			);
			
			if (reply == JOptionPane.YES_OPTION) {
				// Tell the parent that the build is finished
				parent.buildFinished();
				exitForm();
			} else {
				// Resume building
				parentRunner.requestResume();
			}
		}
	}
	
	
	/** Exits the Dialog */
	private void exitForm() {
		this.setVisible(false);
		dispose();
	}
	
	
	/** Initialises the components */
	private void initComponents() {
		buildingLabelJPanel = new javax.swing.JPanel();
		buildingJLabel = new javax.swing.JLabel();
		progressJPanel = new javax.swing.JPanel();
		zeroPercentJLabel = new javax.swing.JLabel();
		buildJProgressBar = new javax.swing.JProgressBar();
		hundredPercentJLabel = new javax.swing.JLabel();
		finishButtonJPanel = new javax.swing.JPanel();
		finishJButton = new javax.swing.JButton();
		
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
		
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		buildingJLabel.setName("Site Generator");
		buildingJLabel.setText("Building ...");
		buildingJLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		buildingLabelJPanel.add(buildingJLabel);
		
		getContentPane().add(buildingLabelJPanel);
		
		zeroPercentJLabel.setText("0%");
		progressJPanel.add(zeroPercentJLabel);
		
		buildJProgressBar.setStringPainted(true);
		progressJPanel.add(buildJProgressBar);
		
		hundredPercentJLabel.setText("100%");
		progressJPanel.add(hundredPercentJLabel);
		
		getContentPane().add(progressJPanel);
		
		finishJButton.setText("Cancel Build");
		finishJButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				finishJButtonActionPerformed(evt);
			}
		});
		finishButtonJPanel.add(finishJButton);
		getContentPane().add(finishButtonJPanel);
	}
	
	
	/** Handles finish button clicked event */
	private void finishJButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Handle the finish button
		finishButtonClicked();
	}
	
	
    /** Does nothing: closing the dialog from the window frame is disabled */
    final void closeDialog(java.awt.event.WindowEvent evt) {
    }
	
	
	// Swing components
	private javax.swing.JPanel buildingLabelJPanel;
	private javax.swing.JLabel buildingJLabel;
	private javax.swing.JPanel progressJPanel;
	private javax.swing.JLabel zeroPercentJLabel;
	private javax.swing.JProgressBar buildJProgressBar;
	private javax.swing.JLabel hundredPercentJLabel;
	private javax.swing.JPanel finishButtonJPanel;
	private javax.swing.JButton finishJButton;
	// End of declared swing components
}
