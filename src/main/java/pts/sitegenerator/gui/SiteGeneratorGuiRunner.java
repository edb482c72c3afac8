package pts.sitegenerator.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.SwingUtilities;

import pts.pattern.StateChangeEvent;
import pts.pattern.StateChangeListener;
import pts.pattern.TaskManager;
import pts.sitegenerator.ExceptionEvent;
import pts.sitegenerator.ExceptionListener;
import pts.sitegenerator.SiteGenerator;
import pts.sitegenerator.TagNotFoundException;
import pts.util.Log;

/**
 * This class instantiates and runs the SiteGenerator GUI interface.
 * It provides an interface between the input and output dialogs.
 * It also stores the user preferance settings in the property file.
 * This is loaded to set the parameters when the previous session
 * starts up.
 *
 **/
public class SiteGeneratorGuiRunner implements ExceptionListener, StateChangeListener {
	
	
	// Internal references
	
	/** Swing GUI interface */
	public SiteGeneratorGUI generatorGUI = null;
	
	/** Generator */
	public SiteGenerator generator = null;
	
	/** Site Generator Task Manager */
	public TaskManager taskManager = null;
	
	
	/** Properties for local storage of settings */
	public final static String PROPERTIES_FILE_NAME = "SiteGenerator.properties";
	
	/** Name of the log file */
	public final static String LOG_FILE_NAME = "SiteGenerator.log";
	
	/** Message shown when no license is present */
	public final static String EVALUATION_MESSAGE = "This is an evaluation copy";
	
	/** Properties for local storage of settings */
	private Properties properties = new Properties();
	
	/** Stores the default value for the specification version in case null is returned */
	public static final String DEFAULT_SPECIFICATION_VERSION = "1.0.0";
	
	/** Stores the default value for the implementation version in case null is returned */
	public static final String DEFAULT_IMPLEMENTATION_VERSION = "build-1-0-0";
	
	
	/** Handles running of application */
	public static void main(String args[]) {
		// Get and set logging parameters
		Log log = Log.getInstance();
		
		int logLevel = Log.APPLICATION;
		
		if (args.length > 0) {
			try {
				logLevel = Integer.parseInt(args[0]);
			} catch (NumberFormatException ex) {
				logLevel = Log.APPLICATION;
			}
		}
		log.setLogLevel(logLevel);
		log.setFileName(LOG_FILE_NAME);
		log.setApplicationName("SiteGeneratorGuiRunner");
		log.startLog();
		
		
		// Creates a Site Generator runner to perform setup
		SiteGeneratorGuiRunner runner = new SiteGeneratorGuiRunner();
		// Reads the properties from the SiteGenerator.properties file
		runner.readProperties();
		// Sets up the GUI
		runner.setUpGUI();
		runner.generatorGUI.show();
		
		// Sets up the generator
		runner.setUpGenerator();
	}
	
	
	/** Sets up the GUI */
	public void setUpGUI() {
		generatorGUI = new SiteGeneratorGUI(this);
		
		// Set user values from the properties file
		File file = new File(PROPERTIES_FILE_NAME);
		Properties properties = new Properties();
		
		if (file.exists()) {
			try (FileInputStream istream = new FileInputStream(file)) {
				properties.load(istream);
			} catch (IOException ex) {
				Log.getInstance().write(Log.ERROR, "IOException: " + ex.getMessage());
			}
			
			generatorGUI.setSource(properties.getProperty("SOURCE_DIRECTORY"));
			generatorGUI.setDestination(properties.getProperty("DESTINATION_DIRECTORY"));
			generatorGUI.setTemplate(properties.getProperty("TEMPLATE_FILE"));
			generatorGUI.setTag(properties.getProperty("TAG"));
			generatorGUI.setInputFileType(properties.getProperty("INPUT_FILE_TYPE"));
			generatorGUI.setOutputFileType(properties.getProperty("OUTPUT_FILE_TYPE"));
			generatorGUI.setOutputFileSeparator(properties.getProperty("OUTPUT_FILE_SEPARATOR"));
			generatorGUI.setLookAndFeel(properties.getProperty("GUI_LOOK_AND_FEEL"));
			generatorGUI.setGenerationMethod(properties.getProperty("GENERATION_METHOD"));
		}
		
		// Get the version from the Runner
		String version = getVersion();
		generatorGUI.setVersion(version);
		
		// Show the evaluation copy message if required
		if (!isValidLicense()) {
			generatorGUI.generatorAboutDialog.setMessage(EVALUATION_MESSAGE);
			generatorGUI.generatorAboutDialog.pack();
			generatorGUI.generatorAboutDialog.show();
		}
	}
	
	
	/** Sets up the Generator */
	public void setUpGenerator() {
		// Instantiate & initialize generator
		generator = new SiteGenerator();
		
		// Set up TaskManager / Create worker thread
		taskManager = new TaskManager(generator);
		Thread thread = new Thread(taskManager);
		thread.setDaemon(true);
		thread.start();
		
		// Register listeners
		generator.addSiteGeneratorListener(generatorGUI.buildingDialog);
		taskManager.addStateChangeListener(generatorGUI.buildingDialog);
		taskManager.addStateChangeListener(this);
		generator.addExceptionListener(this);
	}
	
	
	/** Called when the build command request is made */
	public boolean requestBuild() {
		// Make sure we've reset the generator first
		generator.reset();
		
		// Retrieve the values
		String source = generatorGUI.getSource();
		String destination = generatorGUI.getDestination();
		String template = generatorGUI.getTemplate();
		String tag = generatorGUI.getTag();
		String inputFileType = generatorGUI.getInputFileType();
		String outputFileType = generatorGUI.getOutputFileType();
		String outputFileSeparator = generatorGUI.getOutputFileSeparator();
		int generationMethod = generatorGUI.getGenerationMethod();
		
		boolean success = true;
		try {
			generator.setSource(source);
			generator.setDestination(destination);
			generator.setTemplate(template);
			generator.setTag(tag);
			generator.setInputFileType(inputFileType);
			generator.setOutputFileType(outputFileType);
			generator.setOutputFileSeparator(outputFileSeparator);
			generator.setGenerationMethod(generationMethod);
		} catch (Exception ex) {
			success = false;
			generatorGUI.showErrorDialog(ex.getMessage());
		}
		
		// Ask generator to perform task if successful
		if (success) {
			taskManager.requestWork();
			saveSettings();
		}
		
		return success;
	}
	
	
	/** Reads the properties from file */
	public void readProperties() {
		File file = new File(PROPERTIES_FILE_NAME);
		if (file.exists()) {
			try (FileInputStream istream = new FileInputStream(file)) {
				properties.load(istream);
			} catch (IOException ex) {
				Log.getInstance().write(Log.ERROR, "IOException: " + ex.getMessage());
			}
		}
	}
	
	
	/** Sets the property */
	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
	
	
	/** Gets the value of the property with the given key */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	
	/** Writes out the properties to the properties file */
	public void writeProperties() {
		try (FileOutputStream ostream = new FileOutputStream(new File(PROPERTIES_FILE_NAME))) {
			properties.store(ostream,
				"SiteGeneratorGuiRunner settings for SiteGenerator parameters"
			);
		} catch (IOException ex) {
			Log.getInstance().write(Log.ERROR, "IOException: " + ex.getMessage());
		}
	}
	
	
	/** Saves settings to the properties file */
	void saveSettings() {
		String source = generatorGUI.getSource();
		String destination = generatorGUI.getDestination();
		String template = generatorGUI.getTemplate();
		String tag = generatorGUI.getTag();
		String inputFileType = generatorGUI.getInputFileType();
		String outputFileType = generatorGUI.getOutputFileType();
		String outputFileSeparator = generatorGUI.getOutputFileSeparator();
		String lookAndFeel = generatorGUI.getLookAndFeel();
		String generationMethod = Integer.toString(generatorGUI.getGenerationMethod());
		
		properties.setProperty("SOURCE_DIRECTORY", source);
		properties.setProperty("DESTINATION_DIRECTORY", destination);
		properties.setProperty("TEMPLATE_FILE", template);
		properties.setProperty("TAG", tag);
		properties.setProperty("INPUT_FILE_TYPE", inputFileType);
		properties.setProperty("OUTPUT_FILE_TYPE", outputFileType);
		properties.setProperty("OUTPUT_FILE_SEPARATOR", outputFileSeparator);
		properties.setProperty("GUI_LOOK_AND_FEEL", lookAndFeel);
		properties.setProperty("GENERATION_METHOD", generationMethod);
		
		writeProperties();
	}
	
	
	/** Captures Exceptions thrown by the generator */
	public void exceptionRaised (ExceptionEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Retrieve the exception thrown
				Throwable e = event.getException();
				
				if (e instanceof TagNotFoundException) {
					// Handle tag not found in template file
					generatorGUI.buildingDialog.dispose();
					
					// Show the error
					String errorMessage = e.getMessage();
					generatorGUI.showErrorDialog(errorMessage);
				} else {
					// Handle unknown exception
					generatorGUI.buildingDialog.dispose();
					
					String errorMessage = "An unexpected processing error has occured:\n" + e.getMessage();
					generatorGUI.showErrorDialog(errorMessage);
				}
			}
		});
	}
	
	
	/** Called when the build state changes so logging messages can be written */
	public void stateChange(StateChangeEvent event) {
		// Write out log messages depending on the new state
		int newState = event.getNewState();
		switch (newState) {
			case TaskManager.WORKING:
				if (generator.isInitialised()) {
					Log.getInstance().write(Log.APPLICATION,
						"*** Started building at file number " + (generator.getNumCurrentFile() + 1) + " ***"
					);
				}
				break;
			case TaskManager.PAUSED:
				Log.getInstance().write(Log.APPLICATION,
					"*** Stopped building after " + generator.getNumCurrentFile() + " files ***"
				);
				break;
		}
	}
	
	
	/** Called when user indicates that the build should pause */
	public void requestSuspend() {
		try {
			taskManager.requestPause();
		} catch (Exception ex) {
			generatorGUI.showErrorDialog(ex.getMessage());
		}
	}
	
	
	/** Called when user indicates work should continue */
	public void requestResume() {
		try {
			taskManager.requestWork();
		} catch (Exception ex) {
			generatorGUI.showErrorDialog(ex.getMessage());
		}
	}
	
	
	/** Called when user indicates that they want to exit the build dialog */
	public boolean requestExit() {
		boolean success = true;
		
		try {
			taskManager.requestDispose();
		} catch (Exception ex) {
			success = false;
			generatorGUI.showErrorDialog(ex.getMessage());
		}
		
		return success;
	}
	
	
	/** Determines if the application has a license */
	public boolean isValidLicense() {
		boolean valid = false;
		
		Properties properties = new Properties();
		
		// See if the properties file exists
		File file = new File(PROPERTIES_FILE_NAME);
		
		if (file.exists()) {
			
			try {
				properties.load(new FileInputStream(file));
			} catch (IOException ex) {
				Log.getInstance().write(Log.ERROR, "IOException: " + ex.getMessage());
			}
			if(properties.getProperty("LICENSE_KEY") != null) {
				valid = true;
			}
		}
		
		return(valid);
	}
	
	
	/** Gets the application version number */
	public String getVersion() {
		
		// Get specification version from package
		String specificationVersion = Package.getPackage("pts.sitegenerator").getSpecificationVersion();
		
		if (specificationVersion == null) {
			specificationVersion = DEFAULT_SPECIFICATION_VERSION;
		}
		
		// Get implementation version from package
		String implementationVersion = Package.getPackage("pts.sitegenerator").getImplementationVersion();
		
		if (implementationVersion == null) {
			implementationVersion = DEFAULT_IMPLEMENTATION_VERSION;
		}
		
		return("Version " + specificationVersion + " " + implementationVersion);
	}
}
