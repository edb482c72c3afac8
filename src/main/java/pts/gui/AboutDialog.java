package pts.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * This class provides a generic About Dialog to be used in any application.
 * The dialog displays the application title and version, a logo, a short description,
 * the vendor's contact address and web address.
 *
 * This dialog can be constructed by passing in values for all attributes or by using a
 * default constructor in which the default logo and vendor details are provided.
 * Attributes can be changed at any time using the setter methods provided and then
 * pack() should be called to update the display. A dialog message can be specified in
 * addition to the title and version if required.
 *
 * The web address should be specified as it will be displayed on this dialog. This
 * always needs to be a fully qualified URL, eg "http://www.acmewidgets.example".
 * Note the http:// prefix.
 * <p>
 * If the label displayed for the web address is clicked using the mouse, the address is
 * opened by running<br>
 * <br><code>
 *      cmd /c start [url]
 * </code><br><br>
 * and, if that raises an IOException,<br>
 * <br><code>
 *      start [url]
 * </code><br><br>
 * where [url] is the displayed web address. Any further IOException is ignored.
 */



public class AboutDialog extends JDialog {


 /**
  * The default dialog image
  */
 public static final String DEFAULT_LOGO_PATH = "/pts/gui/logoSmall.gif";

 /**
  * The icon version of the default dialog image
  */
 public static final String DEFAULT_LOGO_ICON_PATH = "/pts/gui/logoIcon.gif";

 /**
  * The default dialog title
  */
 public static final String DEFAULT_TITLE = "Acme Widgets Product";

 /**
  * The default dialog version (Version 1.0)
  */
 public static final String DEFAULT_VERSION = "Version 1.0";

 /**
  * The default dialog description text
  */
 public static final String DEFAULT_DESCRIPTION = "A product made by:\nAcme Widgets";

 /**
  * The default dialog address
  */
 public static final String DEFAULT_ADDRESS = " Acme Widgets Limited\n 1 High Street\n Sampletown\n AB1 2CD";

 /**
  * The default dialog web address
  */
 public static final String DEFAULT_WEB_ADDRESS = "http://www.acmewidgets.example";


 /**
  * Constructs a new dialog with default values for LOGO, TITLE, VERSION, DESCRIPTION,
  * ADDRESS and WEB_ADDRESS. A null frame can be passed for "owner" if no owner frame
  * exists. This dialog is modal.
  */
 public AboutDialog( Frame owner ){
  this( owner, DEFAULT_LOGO_PATH, DEFAULT_TITLE, DEFAULT_VERSION, DEFAULT_DESCRIPTION, DEFAULT_ADDRESS, DEFAULT_WEB_ADDRESS );
 }


 /**
  * Constructs a new dialog with the specified values for logoPath, title, version,
  * description, address and webAddress. A null frame can be passed for "owner" if no
  * owner frame exists. This dialog is modal.
  */
 public AboutDialog( Frame owner, String logoPath, String title, String version, String description, String address, String webAddress){
  // Precondition: the owner may be null. initComponents() must run before the setters below,
  // because each setter writes into a component that initComponents() creates.
  super( owner );
  this.initComponents();
  this.setLogoPath( logoPath );
  this.setAppTitle( title );
  this.setVersion( version );
  this.setDescription( description );
  this.setAddress( address );
  this.setWebAddress( webAddress );
  // Packing after all the setters sizes the dialog to the final logo and texts. The labels set in
  // initComponents() are only placeholders.
  this.pack();
 }

 /**
  * Constructs a new dialog with default values for LOGO, ADDRESS and WEB_ADDRESS and
  * the specified values for title, version and description. A null frame can be passed
  * for "owner" if no owner frame exists. This dialog is modal.
  */
 public AboutDialog( Frame owner, String title, String version, String description ){
  this( owner, DEFAULT_LOGO_PATH, title, version, description, DEFAULT_ADDRESS, DEFAULT_WEB_ADDRESS );
 }


 /**
  * Sets the resource which contains the logo that is to be displayed in the dialog.
  * The resource is accessed using the Class.getResource() method.
  */
 public void setLogoPath( String logoPath ){
  // The path is resolved by Class.getResource(). A leading "/" makes it absolute from the
  // classpath root, as in DEFAULT_LOGO_PATH. Without it, the path is relative to the package of
  // the runtime class, so a subclass in another package resolves it differently.
  logoLabel.setIcon( new ImageIcon( this.getClass().getResource( logoPath ) ) );
 }


 /**
  * Sets the application title to be displayed in the dialog.
  */
 public void setAppTitle( String title ){
  appTitleLabel.setText( title );
 }


 /**
  * Sets the version string to be displayed in the dialog. This could be in form 2.3.1
  * or Version 2.3.1, etc. The method just displays the passed in string.
  */
 public void setVersion( String version ){
  versionLabel.setText( version );
 }


 /**
  * Sets a description of the application to be shown on the dialog.
  */
 public void setDescription( String description ){
  descriptionTextArea.setText( description );
 }


 /**
  * Sets the contact address for the vendor of the application
  */
 public void setAddress( String address ){
  addressTextArea.setText( address );
 }


 /**
  * Sets the web address for the vendor of the application. This will be displayed for
  * information and if it is clicked the dialog will attempt to open the address in a
  * browser using the exact text of the string. A fully qualified URL should be passed
  * to this method, i.e. "http://www.acmewidgets.example".
  */
 public void setWebAddress( String webAddress ){
  // The click handler reads this label text back and runs it as part of a command line, so this
  // exact string is what gets opened.
  webAddressLabel.setText( webAddress );
 }


 /**
  * Sets the message shown on the bottom of the dialog box. This is useful because the
  * same dialog class can be used for About boxes and generic, parameterised dialog
  * boxes for user dialog.
  */
 public void setMessage( String message ){
  messageTextArea.setText( message );
 }


 /**
  * Upon mouse button clicks on the web address, attempt to open the web address
  * string in a browser, first with "cmd /c start" and then with "start".
  */
 private void mouseClicksWebAddress(){
  try{
   // Runtime.exec(String) splits the command on whitespace, so a web address containing spaces
   // becomes several arguments. On Windows "start" is a cmd built-in, so it is run through "cmd
   // /c". The process is not waited on, so only a failure to launch is seen.
   Runtime.getRuntime().exec( new StringBuffer().append( "cmd /c start " ).append( webAddressLabel.getText() ).toString() );
  }
  catch( IOException e ){
   try{
    // This runs only if the first command could not be launched at all. Its own IOException is
    // ignored, so a click may have no visible effect.
    Runtime.getRuntime().exec( new StringBuffer().append( "start " ).append( webAddressLabel.getText() ).toString() );
   }
   catch( IOException e2 ){}
  }
 }


 /**
  * Hides and disposes the dialog
  */
 private void exitDialog(){
  // Hiding first ends the blocking show() of a modal dialog. dispose() then releases the native
  // window, and a later show() would rebuild it.
  this.setVisible( false );
  this.dispose();
 }


 /**
  * Changes the mouse cursor to a HAND_CURSOR over the web address for information.
  */
 private void mouseEntersWebAddress(){
  // The cursor is set on the whole dialog, not the label. It stays a hand until
  // mouseExitsWebAddress() resets it.
  this.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
 }


 /**
  * Resets the mouse to a default cursor when it passes out of the web address area
  */
 private void mouseExitsWebAddress(){
  this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
 }


 /**
  * Initialises the dialog components.
  */
 private void initComponents(){
  textPanel = new JPanel();
  appTitlePanel = new JPanel();
  appTitleLabel = new JLabel();
  versionPanel = new JPanel();
  versionLabel = new JLabel();
  descriptionPanel = new JPanel();
  descriptionTextArea = new JTextArea();
  addressPanel = new JPanel();
  addressTextArea = new JTextArea();
  messagePanel = new JPanel();
  messageTextArea = new JTextArea();
  webAddressPanel = new JPanel();
  webAddressLabel = new JLabel();
  logoPanel = new JPanel();
  logoLabel = new JLabel();
  buttonAreaPanel = new JPanel();
  topBlankLabel = new JLabel();
  okButtonPanel = new JPanel();
  okButton = new JButton();
  bottomBlankLabel = new JLabel();

  // Modal, so showing the dialog blocks the caller until OK is pressed or the window is closed.
  setModal( true );
  setTitle( "About" );
  setResizable( false );
  // The window close button goes through the same exitDialog() as OK, so both paths hide and
  // dispose.
  addWindowListener( new WindowAdapter() {
   public void windowClosing( WindowEvent e ) {
    closeDialog(e);
   }
  });

  // The rows stack top to bottom in the order they are added: title, version, description,
  // address, message, web address.
  textPanel.setLayout( new BoxLayout( textPanel, BoxLayout.Y_AXIS ) );

  

  appTitleLabel.setText( "Acme Widgets Product" );
  appTitleLabel.setForeground( Color.blue );
  appTitleLabel.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
  appTitlePanel.add( appTitleLabel );

  textPanel.add( appTitlePanel );

  versionLabel.setText( "Version 1.0" );
  versionLabel.setForeground( Color.blue );
  versionPanel.add( versionLabel );

  textPanel.add( versionPanel );

  descriptionTextArea.setDisabledTextColor( Color.black );
  descriptionTextArea.setEditable( false );
  descriptionTextArea.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
  descriptionTextArea.setText( "A product made by:\nAcme Widgets" );
  descriptionTextArea.setBackground( new Color( 204, 204, 204 ) );
  descriptionPanel.add( descriptionTextArea );

  textPanel.add( descriptionPanel );

  // A fixed preferred size of 175 x 66 keeps the address box from resizing to its text when pack()
  // runs.
  addressTextArea.setPreferredSize( new Dimension( 175, 66 ) );
  addressTextArea.setBorder(  new LineBorder( Color.black ) );
  addressTextArea.setEditable( false );
  addressTextArea.setFont( new Font( "Default", Font.PLAIN, 11 ) );
  addressTextArea.setText( " Acme Widgets Limited\n 1 High Street\n Sampletown\n AB1 2CD" );
  addressTextArea.setBackground( new Color( 204, 204, 204 ) );
  addressPanel.add( addressTextArea );

  textPanel.add( addressPanel );

  messageTextArea.setDisabledTextColor( Color.black );
  messageTextArea.setEditable( false );
  messageTextArea.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
  messageTextArea.setBackground( new Color( 204, 204, 204 ) );
  messagePanel.add( messageTextArea );

  textPanel.add( messagePanel );

  webAddressLabel.setText( "http://www.acmewidgets.example" );
  webAddressLabel.setForeground( Color.blue );
  webAddressLabel.addMouseListener( new MouseAdapter() {
   public void mouseClicked( MouseEvent e ) {
    webAddressLabelMouseClicked( e );
   }
   public void mouseExited( MouseEvent e ) {
    webAddressLabelMouseExited( e );
   }
   public void mouseEntered( MouseEvent e ) {
    webAddressLabelMouseEntered( e );
   }
  });
  webAddressPanel.add( webAddressLabel );

  textPanel.add( webAddressPanel );

  // The content pane uses BorderLayout: logo in NORTH, text rows in CENTER, OK button in SOUTH.
  getContentPane().add( textPanel, BorderLayout.CENTER );

  logoPanel.add( logoLabel );

  getContentPane().add( logoPanel, BorderLayout.NORTH );

  buttonAreaPanel.setLayout( new BoxLayout( buttonAreaPanel, BoxLayout.Y_AXIS ) );

  // Six spaces in the background grey (204,204,204) give an invisible label with height. The two
  // such labels pad above and below the OK button.
  topBlankLabel.setText( "      " );
  topBlankLabel.setForeground( new Color( 204, 204, 204 ) );
  buttonAreaPanel.add( topBlankLabel );

  okButton.setText( "OK" );
  okButton.addActionListener( new ActionListener() {
   public void actionPerformed( ActionEvent e) {
    okButtonActionPerformed(e);
   }
  });

  okButtonPanel.add( okButton );

  buttonAreaPanel.add( okButtonPanel );

  bottomBlankLabel.setText( "      " );
  bottomBlankLabel.setForeground( new Color( 204, 204, 204 ) );
  buttonAreaPanel.add( bottomBlankLabel );

  getContentPane().add( buttonAreaPanel, BorderLayout.SOUTH );
 }

 /**
  * Package-private hooks so the anonymous listeners can reach the private handlers.
  */
 final void webAddressLabelMouseClicked( MouseEvent e ){
  this.mouseClicksWebAddress();
 }

 final void webAddressLabelMouseExited( MouseEvent e ){
  this.mouseExitsWebAddress();
 }

 final void webAddressLabelMouseEntered( MouseEvent e ){
  this.mouseEntersWebAddress();
 }

 private void okButtonActionPerformed( ActionEvent e ){
  this.exitDialog();
 }

 /**
  * Close the about box when the user hits the X in the corner
  */
 final void closeDialog(WindowEvent e) {
  this.exitDialog();
 }



 private JPanel textPanel;
 private JPanel appTitlePanel;
 private JLabel appTitleLabel;
 private JPanel versionPanel;
 private JLabel versionLabel;
 private JPanel descriptionPanel;
 private JTextArea descriptionTextArea;
 private JPanel addressPanel;
 private JTextArea addressTextArea;
 private JPanel messagePanel;
 private JTextArea messageTextArea;
 private JPanel webAddressPanel;
 private JLabel webAddressLabel;
 private JPanel logoPanel;
 private JLabel logoLabel;
 private JPanel buttonAreaPanel;
 private JLabel topBlankLabel;
 private JPanel okButtonPanel;
 private JButton okButton;
 private JLabel bottomBlankLabel;


 public static void main( String[] args ){
  AboutDialog dialog = new AboutDialog( new JFrame() );
  // show() is the older form of setVisible(true). Because the dialog is modal, it blocks until the
  // dialog closes.
  dialog.show();
  // The owner frame is displayable too, so it is disposed to let the JVM end.
  dialog.getOwner().dispose();
 }


}
