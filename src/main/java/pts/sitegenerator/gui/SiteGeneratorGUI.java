/*
 * Builds and drives the Swing window where a user sets up and starts a site build: source and
 * destination directories, a template file, a tag, input and output file types, and menu choices
 * for generation method, output path separator and look and feel. Each public setter writes its
 * value into the matching widget and also passes it to the runner through setProperty under a
 * fixed key. The getters read widget text live, so typed edits are visible without any setter
 * call. Menu and button events go through small ActionPerformed wrappers to the Clicked handlers,
 * and Build, Clear All and Exit stay disabled while an accepted build runs, until buildFinished or
 * showErrorDialog re-enables them. The constructor must run initComponents before
 * initMoreComponents, because the latter groups, sizes and centers the widgets the former created
 * and builds the dialogs that setVersion, setLicenseMessage and the menu handlers use.
 */
package pts.sitegenerator.gui;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import pts.gui.AboutDialog;
import pts.sitegenerator.SiteGenerator;
import pts.util.Log;

/**
 * Interactive UI Object for Site Generator application
 */
public class SiteGeneratorGUI extends JFrame {

  /**
   * Receives every setProperty call and decides through requestBuild and requestExit whether a
   * build or an exit may go ahead; it must be non-null before any setter or handler runs.
   */
  protected SiteGeneratorGuiRunner parent;
  /**
   * One chooser shared by all three Browse handlers and created in initMoreComponents; each
   * handler resets its selected file, start directory and title before showing it, so no state
   * carries over between browsers.
   */
  private JFileChooser fileChooserDialog;

  /**
   * Created in initMoreComponents and shown by buildButtonClicked only when the runner accepts a
   * build.
   */
  protected BuildDialog buildingDialog = null;
  protected LogDialog generatorLogDialog = null;
  protected AboutDialog generatorAboutDialog = null;

  /**
   * Holds either "/" or a single backslash once setOutputFileSeparator has run, and the two
   * separator radio items mirror it.
   */
  protected String outputFileSeparator = "/";
  /**
   * Class name of the look and feel last applied without an exception; it stays empty if every
   * attempt failed.
   */
  protected String lookAndFeel = "";
  /**
   * Changed by setGenerationMethod and by the two generation radio handlers; a parsed number that
   * matches neither known constant is stored as well.
   */
  protected int generationMethod = SiteGenerator.DEFAULT_GENERATION_METHOD;
  protected String version = "";

  /**
   * The runner is stored before any widget is built because initMoreComponents calls
   * parent.getVersion while creating the About dialog.
   */
  public SiteGeneratorGUI(SiteGeneratorGuiRunner parent) {
    this.parent = parent;
    initComponents();
    initMoreComponents();
  }

  /**
   * Reads the text field directly, so it returns whatever the user typed or browsed to, not only
   * the value setSource last stored.
   */
  public String getSource() {
    return sourceDirectoryJTextField.getText();
  }

  public void setSource(String value) {
    // Null becomes an empty string, so both the field and the SOURCE_DIRECTORY property get a
    // non-null value; the other text setters follow the same pattern with their own keys.
    if (value == null)
      value = "";
    sourceDirectoryJTextField.setText(value);
    parent.setProperty("SOURCE_DIRECTORY", value);
  }

  public String getDestination() {
    return destinationDirectoryJTextField.getText();
  }

  public void setDestination(String value) {
    if (value == null)
      value = "";
    destinationDirectoryJTextField.setText(value);
    parent.setProperty("DESTINATION_DIRECTORY", value);
  }

  public String getTemplate() {
    return templateJTextField.getText();
  }

  public void setTemplate(String value) {
    if (value == null)
      value = "";
    templateJTextField.setText(value);
    parent.setProperty("TEMPLATE_FILE", value);
  }

  public String getTag() {
    return tagJTextField.getText();
  }

  public void setTag(String value) {
    if (value == null)
      value = "";
    tagJTextField.setText(value);
    parent.setProperty("TAG", value);
  }

  public String getInputFileType() {
    return inputFileTypeJTextField.getText();
  }

  /**
   * The input and output type fields start as ".frag" and ".jsp" from initMoreComponents; this
   * setter replaces that text and reports it under INPUT_FILE_TYPE.
   */
  public void setInputFileType(String value) {
    if (value == null)
      value = "";
    inputFileTypeJTextField.setText(value);
    parent.setProperty("INPUT_FILE_TYPE", value);
  }

  public String getOutputFileType() {
    return outputFileTypeJTextField.getText();
  }

  public void setOutputFileType(String value) {
    if (value == null)
      value = "";
    outputFileTypeJTextField.setText(value);
    parent.setProperty("OUTPUT_FILE_TYPE", value);
  }

  public String getOutputFileSeparator() {
    return outputFileSeparator;
  }

  /**
   * Only a single backslash selects DOS style; any other value, including null and the empty
   * string, leaves the field at "/" and selects the Unix item. The value sent to parent is the
   * argument after the null check, so for the input "x" the field holds "/" while
   * OUTPUT_FILE_SEPARATOR receives "x".
   */
  public void setOutputFileSeparator(String value) {
    if (value == null)
      value = "";
    if (value.equals("\\")) {
      outputFileSeparator = value;
      dosFileSeparatorRadioButton.setSelected(true);
    } else {
      this.outputFileSeparator = "/";
      unixFileSeparatorRadioButton.setSelected(true);
    }
    parent.setProperty("OUTPUT_FILE_SEPARATOR", value);
  }

  public String getLookAndFeel() {
    return lookAndFeel;
  }

  /**
   * Called with a fresh instance by the Metal, Motif and Windows handlers. updateComponentTreeUI
   * restyles the widgets that already exist in this frame and pack resizes the frame to their new
   * sizes. The name is recorded only if no step threw; an exception is dropped, the earlier name
   * is kept, and in every case the current name is sent as GUI_LOOK_AND_FEEL.
   */
  private void setLookAndFeel(LookAndFeel newLf) {
    if (newLf != null) {
      try {
        UIManager.setLookAndFeel(newLf);
        SwingUtilities.updateComponentTreeUI(this);
        this.pack();
        lookAndFeel = newLf.getClass().getName();
      } catch (Exception e) {
      }
    }
    parent.setProperty("GUI_LOOK_AND_FEEL", lookAndFeel);
  }

  /**
   * Takes a class name instead of an instance, as the System menu item does. The recorded name is
   * read back from UIManager rather than copied from the argument. With a null name or a failed
   * install nothing changes, but the current name is still sent to parent.
   */
  void setLookAndFeel(String value) {
    if (value != null) {
      try {
        UIManager.setLookAndFeel(value);
        SwingUtilities.updateComponentTreeUI(this);
        this.pack();
        lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
      } catch (Exception e) {
      }
    }
    parent.setProperty("GUI_LOOK_AND_FEEL", lookAndFeel);
  }

  public int getGenerationMethod() {
    return generationMethod;
  }

  /**
   * Parses the text as an int. The filename-insert constant enables the separator submenu and the
   * text-insert constant disables it; any other number is stored but leaves the radio items and
   * menu as they were. A null or non-numeric value such as "abc" throws before the assignment, so
   * the old method stays, an error is logged, and that old method is still written as
   * GENERATION_METHOD.
   */
  public void setGenerationMethod(String value) {
    if (value == null)
      value = "";
    try {
      generationMethod = Integer.parseInt(value);
      if (generationMethod == SiteGenerator.FILENAME_INSERT_GENERATION) {
        filenameInsertGenerationRadioButton.setSelected(true);

        fileSeparatorMenu.setEnabled(true);
      } else if (generationMethod == SiteGenerator.TEXT_INSERT_GENERATION) {
        textInsertGenerationRadioButton.setSelected(true);
        fileSeparatorMenu.setEnabled(false);
      }
    } catch (NumberFormatException nfe) {
      Log.getInstance().write(Log.APPLICATION, "Error setting generation method from GUI");
    }
    parent.setProperty("GENERATION_METHOD", Integer.toString(generationMethod));
  }

  /**
   * Needs generatorAboutDialog, which exists only once initMoreComponents has finished, so this
   * and setLicenseMessage must not be called before construction ends.
   */
  public void setVersion(String ver) {
    version = ver;
    generatorAboutDialog.setVersion(ver);
  }

  public void setLicenseMessage(String message) {
    generatorAboutDialog.setMessage(message);
  }

  /**
   * Builds the menus, panels, fields and buttons of the form.
   */
  private void initComponents() {
    // Every widget is created before any is configured, so the listener and layout code below can
    // refer to any of them in any order.
    menuBar = new JMenuBar();
    fileMenu = new JMenu();
    fileSaveSettings = new JMenuItem();
    fileExit = new JMenuItem();
    viewMenu = new JMenu();
    viewLog = new JMenuItem();
    settingsMenu = new JMenu();
    generationMethodMenu = new JMenu();
    filenameInsertGenerationRadioButton = new JRadioButtonMenuItem();
    textInsertGenerationRadioButton = new JRadioButtonMenuItem();
    fileSeparatorMenu = new JMenu();
    unixFileSeparatorRadioButton = new JRadioButtonMenuItem();
    dosFileSeparatorRadioButton = new JRadioButtonMenuItem();
    settingsMenuSeparator = new JSeparator();
    lookAndFeelMenu = new JMenu();
    systemLookAndFeelRadioButton = new JRadioButtonMenuItem();
    metalLookAndFeelRadioButton = new JRadioButtonMenuItem();
    motifLookAndFeelRadioButton = new JRadioButtonMenuItem();
    windowsLookAndFeelRadioButton = new JRadioButtonMenuItem();
    helpMenu = new JMenu();
    helpAbout = new JMenuItem();
    topSpacerJPanel = new JPanel();
    topBlankLabelJPanel = new JPanel();
    topBlankJLabel = new JLabel();
    parametersJPanel = new JPanel();
    labelsJPanel = new JPanel();
    sourceDirectoryLabelJPanel = new JPanel();
    sourceDirectoryJLabel = new JLabel();
    destinationDirectoryLabelJPanel = new JPanel();
    destinationDirectoryJLabel = new JLabel();
    templateLabelJPanel = new JPanel();
    templateJLabel = new JLabel();
    tagLabelJPanel = new JPanel();
    tagJLabel = new JLabel();
    textBoxesJPanel = new JPanel();
    sourceDirectoryTextFieldJPanel = new JPanel();
    sourceDirectoryJTextField = new JTextField();
    destinationDirectoryTextFieldJPanel = new JPanel();
    destinationDirectoryJTextField = new JTextField();
    templateTextFieldJPanel = new JPanel();
    templateJTextField = new JTextField();
    tagTextFieldJPanel = new JPanel();
    tagJTextField = new JTextField();
    browseButtonsJPanel = new JPanel();
    sourceDirectoryBrowseButtonJPanel = new JPanel();
    sourceDirectoryBrowseJButton = new JButton();
    destinationDirectoryBrowseButtonJPanel = new JPanel();
    destinationDirectoryBrowseJButton = new JButton();
    templateBrowseButtonJPanel = new JPanel();
    templateBrowseJButton = new JButton();
    tagBlankLabelJPanel = new JPanel();
    tagBlankJLabel = new JLabel();
    fileTypesJPanel = new JPanel();
    inputFileTypeJLabel = new JLabel();
    inputFileTypeJTextField = new JTextField();
    outputFileTypeJLabel = new JLabel();
    outputFileTypeJTextField = new JTextField();
    buttonsJPanel = new JPanel();
    buildJButton = new JButton();
    clearAllJButton = new JButton();
    exitJButton = new JButton();
    bottomBlankLabelJPanel = new JPanel();
    bottomBlankJLabel = new JLabel();

    // The File menu's Exit item goes through exitForm, the same check that the Exit button and the
    // window close box use.
    fileMenu.setMnemonic(KeyEvent.VK_F);
    fileMenu.setText("File");
    fileSaveSettings.setMnemonic(KeyEvent.VK_S);
    fileSaveSettings.setText("Save settings");
    fileSaveSettings
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.fileSaveSettingsActionPerformed(evt);
          }
        });

    fileMenu.add(fileSaveSettings);

    fileExit.setMnemonic(KeyEvent.VK_X);
    fileExit.setText("Exit");
    fileExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.fileExitActionPerformed(evt);
      }
    });

    fileMenu.add(fileExit);

    menuBar.add(fileMenu);

    viewMenu.setMnemonic(KeyEvent.VK_V);
    viewMenu.setText("View");
    viewLog.setMnemonic(KeyEvent.VK_L);
    viewLog.setText("Log");
    viewLog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.viewLogActionPerformed(evt);
      }
    });

    viewMenu.add(viewLog);

    menuBar.add(viewMenu);

    // Holds three submenus: generation method, output separator and look and feel. Their radio
    // items become mutually exclusive only when initMoreComponents adds them to button groups.
    settingsMenu.setMnemonic(KeyEvent.VK_S);
    settingsMenu.setText("Settings");
    generationMethodMenu.setLabel("Page Generation Method");
    filenameInsertGenerationRadioButton.setText("Insert Path/Filename only");
    filenameInsertGenerationRadioButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.filenameInsertGenerationRadioButtonActionPerformed(evt);
          }
        });

    generationMethodMenu.add(filenameInsertGenerationRadioButton);

    textInsertGenerationRadioButton.setText("Insert entire page text");
    textInsertGenerationRadioButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.textInsertGenerationRadioButtonActionPerformed(evt);
          }
        });

    generationMethodMenu.add(textInsertGenerationRadioButton);

    settingsMenu.add(generationMethodMenu);

    // This submenu is enabled or disabled together with the generation method choice, both here
    // and in setGenerationMethod.
    fileSeparatorMenu.setText("Output file Path/File Separator");
    unixFileSeparatorRadioButton.setText("Unix Style (/)");
    unixFileSeparatorRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.unixFileSeparatorActionPerformed(evt);
      }
    });

    fileSeparatorMenu.add(unixFileSeparatorRadioButton);

    dosFileSeparatorRadioButton.setText("DOS Style (\\)");
    dosFileSeparatorRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.dosFileSeparatorActionPerformed(evt);
      }
    });

    fileSeparatorMenu.add(dosFileSeparatorRadioButton);

    settingsMenu.add(fileSeparatorMenu);

    settingsMenu.add(settingsMenuSeparator);

    lookAndFeelMenu.setMnemonic(KeyEvent.VK_L);
    lookAndFeelMenu.setText("Look and Feel");
    systemLookAndFeelRadioButton.setMnemonic(KeyEvent.VK_S);
    systemLookAndFeelRadioButton.setText("System");
    systemLookAndFeelRadioButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.systemLookAndFeelRadioButtonActionPerformed(evt);
          }
        });

    lookAndFeelMenu.add(systemLookAndFeelRadioButton);

    metalLookAndFeelRadioButton.setMnemonic(KeyEvent.VK_M);
    metalLookAndFeelRadioButton.setText("Metal");
    metalLookAndFeelRadioButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.metalLookAndFeelRadioButtonActionPerformed(evt);
          }
        });

    lookAndFeelMenu.add(metalLookAndFeelRadioButton);

    motifLookAndFeelRadioButton.setMnemonic(KeyEvent.VK_O);
    motifLookAndFeelRadioButton.setText("Motif");
    motifLookAndFeelRadioButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.motifLookAndFeelRadioButtonActionPerformed(evt);
          }
        });

    lookAndFeelMenu.add(motifLookAndFeelRadioButton);

    windowsLookAndFeelRadioButton.setMnemonic(KeyEvent.VK_W);
    windowsLookAndFeelRadioButton.setText("Windows");
    windowsLookAndFeelRadioButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.windowsLookAndFeelRadioButtonActionPerformed(evt);
          }
        });

    lookAndFeelMenu.add(windowsLookAndFeelRadioButton);

    settingsMenu.add(lookAndFeelMenu);

    menuBar.add(settingsMenu);

    helpMenu.setMnemonic(KeyEvent.VK_H);
    helpMenu.setText("Help");
    helpAbout.setMnemonic(KeyEvent.VK_A);
    helpAbout.setText("About");
    helpAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.helpAboutActionPerformed(evt);
      }
    });

    helpMenu.add(helpAbout);

    menuBar.add(helpMenu);

    // The content pane stacks five rows from top to bottom: a top spacer, the parameter grid, the
    // file type row, the button row and a bottom spacer.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    setTitle("Site Generator");
    setIconImage(new ImageIcon(getClass().getResource("/pts/gui/logoIcon.gif")).getImage());
    setResizable(false);
    // exitForm decides whether the window closes, so a refused exit leaves it on screen.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        SiteGeneratorGUI.this.formWindowClosing(evt);
      }
    });

    topSpacerJPanel.setLayout(new BoxLayout(topSpacerJPanel, BoxLayout.Y_AXIS));

    // Nine spaces in light grey make a row that looks empty and pads the top of the form; the
    // bottom spacer repeats this.
    topBlankJLabel.setText("         ");
    topBlankJLabel.setForeground(new Color(204, 204, 204));
    topBlankLabelJPanel.add(topBlankJLabel);

    topSpacerJPanel.add(topBlankLabelJPanel);

    getContentPane().add(topSpacerJPanel);

    // Labels sit WEST, text fields CENTER and Browse buttons EAST, and each column is a four-row
    // grid, so the source, destination, template and tag rows line up across the three columns.
    parametersJPanel.setLayout(new BorderLayout());

    labelsJPanel.setLayout(new GridLayout(4, 1));

    sourceDirectoryLabelJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    sourceDirectoryJLabel.setVerticalAlignment(JLabel.TOP);
    sourceDirectoryJLabel.setText("Source directory");
    sourceDirectoryJLabel.setHorizontalAlignment(JLabel.LEFT);
    sourceDirectoryLabelJPanel.add(sourceDirectoryJLabel);

    labelsJPanel.add(sourceDirectoryLabelJPanel);

    destinationDirectoryLabelJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    destinationDirectoryJLabel.setVerticalAlignment(JLabel.TOP);
    destinationDirectoryJLabel.setText("Destination directory");
    destinationDirectoryLabelJPanel
        .add(destinationDirectoryJLabel);

    labelsJPanel.add(destinationDirectoryLabelJPanel);

    templateLabelJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    templateJLabel.setVerticalAlignment(JLabel.TOP);
    templateJLabel.setText("Template file");
    templateLabelJPanel.add(templateJLabel);

    labelsJPanel.add(templateLabelJPanel);

    tagLabelJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    tagJLabel.setVerticalAlignment(JLabel.TOP);
    tagJLabel.setText("Tag");
    tagLabelJPanel.add(tagJLabel);

    labelsJPanel.add(tagLabelJPanel);

    parametersJPanel.add(labelsJPanel, BorderLayout.WEST);

    textBoxesJPanel.setLayout(new GridLayout(4, 1));

    sourceDirectoryJTextField.setColumns(35);
    // Only this field gets a preferred size of 385 by 20; the other three text fields rely on
    // their 35 columns.
    sourceDirectoryJTextField.setPreferredSize(new Dimension(
        385, 20));
    sourceDirectoryTextFieldJPanel.add(sourceDirectoryJTextField);

    textBoxesJPanel.add(sourceDirectoryTextFieldJPanel);

    destinationDirectoryJTextField.setColumns(35);
    destinationDirectoryTextFieldJPanel.add(destinationDirectoryJTextField);

    textBoxesJPanel.add(destinationDirectoryTextFieldJPanel);

    templateJTextField.setColumns(35);
    templateTextFieldJPanel.add(templateJTextField);

    textBoxesJPanel.add(templateTextFieldJPanel);

    tagJTextField.setColumns(35);
    tagTextFieldJPanel.add(tagJTextField);

    textBoxesJPanel.add(tagTextFieldJPanel);

    parametersJPanel.add(textBoxesJPanel, BorderLayout.CENTER);

    browseButtonsJPanel.setLayout(new GridLayout(4, 1));

    sourceDirectoryBrowseJButton.setText("Browse...");
    sourceDirectoryBrowseJButton
        .setVerticalAlignment(JLabel.TOP);
    sourceDirectoryBrowseJButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.sourceDirectoryBrowseJButtonActionPerformed(evt);
          }
        });

    sourceDirectoryBrowseButtonJPanel.add(sourceDirectoryBrowseJButton);

    browseButtonsJPanel.add(sourceDirectoryBrowseButtonJPanel);

    destinationDirectoryBrowseJButton.setText("Browse...");
    destinationDirectoryBrowseJButton
        .setVerticalAlignment(JLabel.TOP);
    destinationDirectoryBrowseJButton
        .addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            SiteGeneratorGUI.this.destinationDirectoryBrowseJButtonActionPerformed(evt);
          }
        });

    destinationDirectoryBrowseButtonJPanel
        .add(destinationDirectoryBrowseJButton);

    browseButtonsJPanel
        .add(destinationDirectoryBrowseButtonJPanel);

    templateBrowseJButton.setText("Browse...");
    templateBrowseJButton.setVerticalAlignment(JLabel.TOP);
    templateBrowseJButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.templateBrowseJButtonActionPerformed(evt);
      }
    });

    templateBrowseButtonJPanel.add(templateBrowseJButton);

    browseButtonsJPanel.add(templateBrowseButtonJPanel);

    // The tag row has no Browse button, so an empty label fills the fourth cell and keeps the
    // button column aligned with the other two.
    tagBlankLabelJPanel.add(tagBlankJLabel);

    browseButtonsJPanel.add(tagBlankLabelJPanel);

    parametersJPanel.add(browseButtonsJPanel, BorderLayout.EAST);

    getContentPane().add(parametersJPanel);

    inputFileTypeJLabel.setText("Input file type");
    fileTypesJPanel.add(inputFileTypeJLabel);

    // Five columns fit short file extensions; the default text is filled in later by
    // initMoreComponents.
    inputFileTypeJTextField.setColumns(5);
    fileTypesJPanel.add(inputFileTypeJTextField);

    outputFileTypeJLabel.setText("Output file type");
    fileTypesJPanel.add(outputFileTypeJLabel);

    outputFileTypeJTextField.setColumns(5);
    fileTypesJPanel.add(outputFileTypeJTextField);

    getContentPane().add(fileTypesJPanel);

    // Build, Clear All and Exit are the three buttons that buildButtonClicked disables and
    // buildFinished re-enables.
    buildJButton.setMnemonic(KeyEvent.VK_B);
    buildJButton.setText("Build");
    buildJButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.buildJButtonActionPerformed(evt);
      }
    });

    buttonsJPanel.add(buildJButton);

    clearAllJButton.setMnemonic(KeyEvent.VK_C);
    clearAllJButton.setText("Clear All");
    clearAllJButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.clearAllJButtonActionPerformed(evt);
      }
    });

    buttonsJPanel.add(clearAllJButton);

    exitJButton.setMnemonic(KeyEvent.VK_X);
    exitJButton.setText("Exit");
    exitJButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        SiteGeneratorGUI.this.exitJButtonActionPerformed(evt);
      }
    });

    buttonsJPanel.add(exitJButton);

    getContentPane().add(buttonsJPanel);

    bottomBlankJLabel.setText("         ");
    bottomBlankJLabel.setForeground(new Color(204, 204, 204));
    bottomBlankLabelJPanel.add(bottomBlankJLabel);

    getContentPane().add(bottomBlankLabelJPanel);

    setJMenuBar(menuBar);
  }

  /**
   * Each ActionPerformed wrapper below ignores its event and only forwards to a handler that takes
   * no argument.
   */
  private void fileSaveSettingsActionPerformed(ActionEvent evt) {
    saveSettingsClicked();
  }

  private void textInsertGenerationRadioButtonActionPerformed(
      ActionEvent evt) {

    textInsertGenerationClicked();
  }

  private void filenameInsertGenerationRadioButtonActionPerformed(
      ActionEvent evt) {

    filenameInsertGenerationClicked();
  }

  /**
   * The three named look and feels are passed as new instances, while the System item goes by
   * class name through the String overload.
   */
  private void windowsLookAndFeelRadioButtonActionPerformed(ActionEvent evt) {
    setLookAndFeel(new WindowsLookAndFeel());
  }

  private void motifLookAndFeelRadioButtonActionPerformed(ActionEvent evt) {

    setLookAndFeel(new MotifLookAndFeel());
  }

  private void metalLookAndFeelRadioButtonActionPerformed(ActionEvent evt) {
    setLookAndFeel(new MetalLookAndFeel());
  }

  private void systemLookAndFeelRadioButtonActionPerformed(ActionEvent evt) {

    setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  }

  private void dosFileSeparatorActionPerformed(ActionEvent evt) {
    dosFileSeparatorClicked();
  }

  private void unixFileSeparatorActionPerformed(ActionEvent evt) {
    unixFileSeparatorClicked();
  }

  private void viewLogActionPerformed(ActionEvent evt) {
    viewLogClicked();
  }

  private void helpAboutActionPerformed(ActionEvent evt) {
    aboutButtonClicked();
  }

  private void fileExitActionPerformed(ActionEvent evt) {
    exitForm();
  }

  private void buildJButtonActionPerformed(ActionEvent evt) {
    buildButtonClicked();
  }

  /** Exit the Application */
  final void formWindowClosing(WindowEvent evt) {

    // Reached through the window listener; because the close operation does nothing by itself, the
    // close box, File > Exit and the Exit button all end up in exitForm.
    exitForm();
  }

  private void exitJButtonActionPerformed(ActionEvent evt) {
    exitButtonClicked();
  }

  private void templateBrowseJButtonActionPerformed(ActionEvent evt) {
    templateBrowseButtonClicked();
  }

  private void destinationDirectoryBrowseJButtonActionPerformed(
      ActionEvent evt) {
    destinationDirectoryBrowseButtonClicked();
  }

  private void sourceDirectoryBrowseJButtonActionPerformed(ActionEvent evt) {
    sourceDirectoryBrowseButtonClicked();
  }

  private void clearAllJButtonActionPerformed(ActionEvent evt) {
    clearAllButtonClicked();
  }

  // Button Clicked Methods

  private void sourceDirectoryBrowseButtonClicked() {
    // Clearing the selection makes the loop below run at least once. The chooser opens in the
    // parent of the current source text, so "/a/b/src" opens in "/a/b"; an empty field gives a
    // null parent, and JFileChooser then uses the user's default directory.
    fileChooserDialog.setSelectedFile(null);
    fileChooserDialog.setCurrentDirectory(new File(getSource())
        .getParentFile());
    fileChooserDialog.setDialogTitle("Select Source Directory");
    boolean stop = false;
    // Show the dialog:
    while ((fileChooserDialog.getSelectedFile() == null)
        && (stop == false)) {
      // The loop runs until a directory is accepted or the dialog is cancelled or closed, which
      // sets stop. Choosing a plain file shows an error and resets the selection to null, and that
      // reset is what brings the chooser back.
      if (fileChooserDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        // If File selected is a directory save it
        if (fileChooserDialog.getSelectedFile().isDirectory()) {
          // Only the text field changes here; setSource and its property write are not called.
          sourceDirectoryJTextField.setText(fileChooserDialog
              .getSelectedFile().toString());
        } else {
          // File selected is not a directory
          JOptionPane.showMessageDialog(this,
              "You have selected a file\n"
                  + "The source needs to be a directory."
                  + "\n\n" + "Click OK to try again",
              "SiteGenerator", JOptionPane.ERROR_MESSAGE);
          // Without this reset the rejected file would end the loop, leaving nothing written and
          // no second chance to choose.
          fileChooserDialog.setSelectedFile(null);
        }
      } else {
        stop = true;
      }
    }
  }

  /**
   * Works like the source browser, starting in the parent of the destination text and filling only
   * the destination field.
   */
  private void destinationDirectoryBrowseButtonClicked() {
    fileChooserDialog.setSelectedFile(null);
    fileChooserDialog.setCurrentDirectory(new File(getDestination())
        .getParentFile());
    fileChooserDialog.setDialogTitle("Select Destination Directory");
    boolean stop = false;
    // Show the dialog:
    while ((fileChooserDialog.getSelectedFile() == null)
        && (stop == false)) {
      if (fileChooserDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        // If File selected is a directory save it
        if (fileChooserDialog.getSelectedFile().isDirectory()) {
          destinationDirectoryJTextField.setText(fileChooserDialog
              .getSelectedFile().toString());
        } else {
          // File selected is not a directory
          JOptionPane.showMessageDialog(this,
              "You have selected a file\n"
                  + "The destination needs to be a directory."
                  + "\n\n" + "Click OK to try again",
              "SiteGenerator", JOptionPane.ERROR_MESSAGE);
          fileChooserDialog.setSelectedFile(null);
        }
      } else {
        stop = true;
      }
    }
  }

  private void templateBrowseButtonClicked() {
    fileChooserDialog.setSelectedFile(null);
    // Unlike the directory browsers, this passes the template path itself. JFileChooser uses the
    // parent of a path that is not a directory, walking up to a directory it can traverse, so a
    // template at "/a/t.html" opens in "/a".
    fileChooserDialog
        .setCurrentDirectory(new File(getTemplate()));
    fileChooserDialog.setDialogTitle("Select Template File");
    boolean stop = false;
    // Show the dialog:
    while ((fileChooserDialog.getSelectedFile() == null)
        && (stop == false)) {
      if (fileChooserDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        // If File selected is a File save it
        if (fileChooserDialog.getSelectedFile().isFile()) {
          templateJTextField.setText(fileChooserDialog
              .getSelectedFile().toString());
        } else {
          // File selected is not a File
          JOptionPane.showMessageDialog(this,
              "You have selected a directory\n"
                  + "The template needs to be a file."
                  + "\n\n" + "Click OK to try again",
              "SiteGenerator", JOptionPane.ERROR_MESSAGE);
          fileChooserDialog.setSelectedFile(null);
        }
      } else {
        stop = true;
      }
    }
  }

  private void buildButtonClicked() {
    // The buttons are disabled before the runner is asked, so no second Build, Clear All or Exit
    // can start while a build is running. An accepted build leaves them disabled until
    // buildFinished, and a refused one re-enables them at once.
    buildJButton.setEnabled(false);
    clearAllJButton.setEnabled(false);
    exitJButton.setEnabled(false);
    if (parent.requestBuild()) {
      buildingDialog.show();
    } else {
      buildJButton.setEnabled(true);
      clearAllJButton.setEnabled(true);
      exitJButton.setEnabled(true);
    }
  }

  private void exitButtonClicked() {
    exitForm();
  }

  private void saveSettingsClicked() {
    parent.saveSettings();
  }

  private void clearAllButtonClicked() {
    // Clears only the four path and tag fields; the file types, menu choices and runner properties
    // are left as they were.
    sourceDirectoryJTextField.setText(null);
    destinationDirectoryJTextField.setText(null);
    templateJTextField.setText(null);
    tagJTextField.setText(null);
  }

  private void aboutButtonClicked() {
    generatorAboutDialog.show();
  }

  private void viewLogClicked() {
    // The dialog is pointed at SiteGenerator.log each time it opens, then packed so its width fits
    // the content.
    generatorLogDialog.setLogFile("SiteGenerator.log");
    generatorLogDialog.pack();
    // Place at the top left, five sixths of the screen height tall
    int width, height;
    width = generatorLogDialog.getWidth();
    // The division comes first: a 768-pixel screen gives 768 / 6 = 128, times 5 = 640, and a
    // 1000-pixel screen gives 166 * 5 = 830, slightly under five sixths. The packed width is kept
    // and the dialog sits at (1, 1).
    height = (Toolkit.getDefaultToolkit().getScreenSize().height / 6) * 5;
    generatorLogDialog.setBounds(1, 1, width, height);
    // Show the dialog
    generatorLogDialog.show();
  }

  private void unixFileSeparatorClicked() {
    setOutputFileSeparator("/");
  }

  private void dosFileSeparatorClicked() {
    setOutputFileSeparator("\\");
  }

  /**
   * Matches the filename-insert branch of setGenerationMethod but only updates the field and the
   * separator submenu; no GENERATION_METHOD property is sent to parent.
   */
  private void filenameInsertGenerationClicked() {
    generationMethod = SiteGenerator.FILENAME_INSERT_GENERATION;
    fileSeparatorMenu.setEnabled(true);
  }

  /**
   * The text-insert choice disables the separator submenu, but outputFileSeparator keeps its last
   * value.
   */
  private void textInsertGenerationClicked() {
    generationMethod = SiteGenerator.TEXT_INSERT_GENERATION;
    fileSeparatorMenu.setEnabled(false);
  }

  // Public Methods

  /**
   * Displays an error dialog
   * 
   * @param message
   *          Error message
   */
  public void showErrorDialog(String message) {
    // The buttons are re-enabled before the message appears, so a build error reported here leaves
    // the form usable again; exitForm's refusal also passes through this method.
    buildFinished();
    JOptionPane.showMessageDialog(this, message,
        "Site Generator", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * This method performs the actions that need to take place after a build
   * process is finished
   */
  public void buildFinished() {
    buildJButton.setEnabled(true);
    clearAllJButton.setEnabled(true);
    exitJButton.setEnabled(true);
  }

  private void exitForm() {
    // When the runner allows it, System.exit(0) ends the JVM at once. Otherwise a message says a
    // process is still running, the window stays open, and showErrorDialog re-enables the three
    // buttons.
    if (parent.requestExit()) {
      System.exit(0);
    } else {
      showErrorDialog("A process is still running.\n"
          + "Unable to exit now.\n" + "Please try again later.");
    }
  }

  private void initMoreComponents() {
    // The system look and feel is installed before the file chooser and the dialogs are created,
    // so they are built under it. A failure is ignored and lookAndFeel stays empty, and no
    // GUI_LOOK_AND_FEEL property is sent from here.
    try {
      UIManager.setLookAndFeel(UIManager
          .getSystemLookAndFeelClassName());
      SwingUtilities.updateComponentTreeUI(this);
      this.pack();
      lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
    } catch (Exception exception) {
    }
    // Setup the file chooser dialog
    fileChooserDialog = new JFileChooser();
    // FILES_AND_DIRECTORIES lets one chooser serve both the directory and the file browsers; each
    // handler checks the kind of the selection itself.
    fileChooserDialog
        .setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    inputFileTypeJTextField.setText(".frag");
    outputFileTypeJTextField.setText(".jsp");
    // Setup the Output file separator changing group
    ButtonGroup separator = new ButtonGroup();
    // The Unix item starts selected, matching the "/" initial value of outputFileSeparator.
    separator.add(unixFileSeparatorRadioButton);
    separator.add(dosFileSeparatorRadioButton);
    unixFileSeparatorRadioButton.setSelected(true);
    // Setup the Look and Feel changing group
    ButtonGroup lookAndFeel = new ButtonGroup();
    // This local ButtonGroup named lookAndFeel hides the String field of the same name only inside
    // this method. None of its items is selected at start.
    lookAndFeel.add(systemLookAndFeelRadioButton);
    lookAndFeel.add(motifLookAndFeelRadioButton);
    lookAndFeel.add(metalLookAndFeelRadioButton);
    lookAndFeel.add(windowsLookAndFeelRadioButton);
    // Setup the generation method changing group
    ButtonGroup generation = new ButtonGroup();
    generation.add(filenameInsertGenerationRadioButton);
    generation.add(textInsertGenerationRadioButton);
    // Filename insert is selected here whatever the starting value of the generationMethod field
    // is.
    filenameInsertGenerationRadioButton.setSelected(true);
    // Center
    this.pack();
    int width, height;
    width = this.getWidth();
    height = this.getHeight();
    Dimension screenSize = Toolkit.getDefaultToolkit()
        .getScreenSize();
    setBounds(((screenSize.width - width) / 2),
        ((screenSize.height - height) / 2), width, height);
    // Center building dialog
    buildingDialog = new BuildDialog(this, "Site Generator", true);
    // The build dialog is half the frame's size and centered on the screen, not on the frame: for
    // a 500 by 300 frame it is 250 by 150 at (387, 309).
    int genWidth = (this.getSize().width / 2);
    int genHeight = this.getSize().height / 2;
    buildingDialog.setSize(genWidth, genHeight);
    width = buildingDialog.getWidth();
    height = buildingDialog.getHeight();
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int x = (screenSize.width - width) / 2;
    int y = (screenSize.height - height) / 2;
    buildingDialog.setBounds(x, y, width, height);
    // Generate and Center the about dialog
    version = parent.getVersion();
    generatorAboutDialog = new AboutDialog(this, "Site Generator",
        version, "A program that assembles web pages\n"
            + "from a series of page fragments");
    // The About dialog keeps the size it set for itself and is only moved to the center of the
    // screen.
    width = generatorAboutDialog.getWidth();
    height = generatorAboutDialog.getHeight();
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    x = (screenSize.width - width) / 2;
    y = (screenSize.height - height) / 2;
    generatorAboutDialog.setBounds(x, y, width, height);
    // Now create the log dialog
    generatorLogDialog = new LogDialog(this, "Site Generator", true);
  }

  // Variables declaration
  private JMenuItem helpAbout;
  /**
   * Most of these widgets are used only during layout; after setup the code reads or changes just
   * the text fields, the radio items, the separator submenu and the Build, Clear All and Exit
   * buttons.
   */
  private JLabel bottomBlankJLabel;
  private JLabel topBlankJLabel;
  private JPanel browseButtonsJPanel;
  private JButton buildJButton;
  private JButton clearAllJButton;
  private JRadioButtonMenuItem dosFileSeparatorRadioButton;
  private JLabel destinationDirectoryJLabel;
  private JTextField destinationDirectoryJTextField;
  private JLabel tagJLabel;
  private JMenuItem fileExit;
  private JMenu fileMenu;
  private JMenuItem fileSaveSettings;
  private JMenu fileSeparatorMenu;
  private JPanel fileTypesJPanel;
  private JRadioButtonMenuItem filenameInsertGenerationRadioButton;
  private JMenu generationMethodMenu;
  private JMenu helpMenu;
  private JLabel inputFileTypeJLabel;
  private JTextField inputFileTypeJTextField;
  private JSeparator settingsMenuSeparator;
  private JMenuBar menuBar;
  private JPanel buttonsJPanel;
  private JPanel bottomBlankLabelJPanel;
  private JPanel topSpacerJPanel;
  private JPanel topBlankLabelJPanel;
  private JPanel destinationDirectoryBrowseButtonJPanel;
  private JPanel destinationDirectoryLabelJPanel;
  private JPanel destinationDirectoryTextFieldJPanel;
  private JPanel tagBlankLabelJPanel;
  private JPanel tagLabelJPanel;
  private JPanel tagTextFieldJPanel;
  private JPanel sourceDirectoryBrowseButtonJPanel;
  private JPanel sourceDirectoryLabelJPanel;
  private JPanel sourceDirectoryTextFieldJPanel;
  private JPanel templateBrowseButtonJPanel;
  private JPanel templateLabelJPanel;
  private JPanel templateTextFieldJPanel;
  private JButton exitJButton;
  private JMenu lookAndFeelMenu;
  private JPanel labelsJPanel;
  private JRadioButtonMenuItem metalLookAndFeelRadioButton;
  private JRadioButtonMenuItem motifLookAndFeelRadioButton;
  private JPanel parametersJPanel;
  private JTextField tagJTextField;
  private JButton destinationDirectoryBrowseJButton;
  private JPanel textBoxesJPanel;
  private JTextField outputFileTypeJTextField;
  private JLabel outputFileTypeJLabel;
  private JTextField sourceDirectoryJTextField;
  private JRadioButtonMenuItem systemLookAndFeelRadioButton;
  private JButton templateBrowseJButton;
  private JButton sourceDirectoryBrowseJButton;
  private JLabel tagBlankJLabel;
  private JLabel sourceDirectoryJLabel;
  private JMenu settingsMenu;
  private JRadioButtonMenuItem textInsertGenerationRadioButton;
  private JLabel templateJLabel;
  private JTextField templateJTextField;
  private JMenu viewMenu;
  private JMenuItem viewLog;
  private JRadioButtonMenuItem unixFileSeparatorRadioButton;
  private JRadioButtonMenuItem windowsLookAndFeelRadioButton;

}
