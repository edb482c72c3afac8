package pts.sitegenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import pts.pattern.AbstractTask;
import pts.util.FileUtils;
import pts.util.Log;
import pts.util.StringUtils;

/**
 * The SiteGenerator class is responsible for constructing a web site.
 */
public class SiteGenerator extends AbstractTask
{

    //Constants
    /**
     * generate pages with filenames inserted to link other pages
     */
    public static final int FILENAME_INSERT_GENERATION = 1;

    /**
     * generate pages with entire text of linked pages inserted
     */
    public static final int TEXT_INSERT_GENERATION = 2;

    /**
     * The default generation method set to FILENAME_INSERT_GENERATION
     */
    public static final int DEFAULT_GENERATION_METHOD 
                                = FILENAME_INSERT_GENERATION;

    /**
     * The file extension for the source fragments to be built
     */
    public static final String DEFAULT_INPUT_FILE_TYPE = ".frag";

    /**
     * The file extension for the pages to be built
     */
    public static final String DEFAULT_OUTPUT_FILE_TYPE = ".jsp";

    /**
     * The file path separator for constructing relative paths
     */
    public static final String DEFAULT_OUTPUT_FILE_SEPARATOR = "/";

    /**
     * setOutputFileSeparator accepts only this value or DOS_FILE_SEPARATOR. Links inside pages use
     * it, while files on disk use the local separator.
     */
    public static final String UNIX_FILE_SEPARATOR = "/";

    public static final String DOS_FILE_SEPARATOR = "\\";

    /** Error Messages **/
    public static final String 
        SOURCE_DIRECTORY_ERROR_MESSAGE =   "Source directory is invalid";

    public static final String 
        DESTINATION_DIRECTORY_ERROR_MESSAGE =   "Destination directory is invalid";

    public static final String 
        TEMPLATE_FILE_ERROR_MESSAGE   =   "Template file is invalid";

    public static final String 
        TAG_NOT_FOUND_ERROR_MESSAGE   =   "Tag cannot be found in template";

    public static final String 
        TAG_INVALID_ERROR_MESSAGE =   "The tag is invalid. " +
                                                   "It must be at least 1 " +
                                                   "character in length";

    // Instance Variables
    
    /** The root of the source directory containing the fragments to be built */
    protected String source = null;

    /** The root of the destination directory */
    protected String dest = null;

    /** The template file for generating the site pages */
    protected String template = null;

    /** The tag in the template that will be replaced with the fragment content */
    protected String tag = null;

    /** The file extension for the source fragments to be built */
    protected String inputFileType = null;

    /** The file extension for the pages to be built */
    protected String outputFileType = null;

    /** The path seperator for specifying relative directories when generating,
    * this can be either a unix seperator or a dos seperator.
    * It defaults to UNIX separator.
    **/

    protected String outputFileSeparator = UNIX_FILE_SEPARATOR;

    /** The number of the current file being generated */
    private int numCurrentFile = 0;

    // The number of files to generate
    private int numTotalFiles = 0;

    // The template is split into two parts; the prefix and suffix
    private String templatePrefix = "";
    private String templateSuffix = "";

    /** details to calculate relative paths */
    private String relativePathPrefix = "";

    /** The File which corresponds to the root of the destination directory */ 
    private File destination = null;

    /** The fragment files to be generated */
    private File[] fragments = null;

    /** the progress of the build (0% to 100%) */
    private int percentComplete = 0;
    
    /** the selected method of site generation */
    private int generationMethod = DEFAULT_GENERATION_METHOD;

    /** The time when the task is started in milliseconds */
    private long startTime = (new Date()).getTime();

    /** Whether initialisation has been perfomed or not */
    public boolean isInitialised() {
        return initialised;
    }
    private boolean initialised = false;
    
    // Setters
    /**
     * Generate the site using the default fragment file type .frag
     * and page file type .jsp and the default generation method.
     * @see DEFAULT_INPUT_FILE_TYPE
     * @see DEFAULT_OUTPUT_FILE_TYPE
     * @see DEFAULT_GENERATION_METHOD
     */
    public SiteGenerator( String source, String dest,
                          String template, String tag )
                                            throws IOException {
        // Each setter validates its argument and throws IOException, so one bad argument fails
        // construction.
        this(source, dest, template, tag,
                            DEFAULT_INPUT_FILE_TYPE,
                            DEFAULT_OUTPUT_FILE_TYPE,
                            DEFAULT_GENERATION_METHOD);
    }

    /**
     * Generate the site with the given file types and generation method.
     */
    public SiteGenerator( String source, String dest,
                          String template, String tag,
                          String inputFileType, String outputFileType,
                          int generationMethod )
                                            throws IOException {

        // Setters run in this order, and the first invalid argument throws, leaving later fields
        // unset. The input and output types must be non-empty because their setters read the first
        // character.
        setSource(source);
        setDestination(dest);
        setTemplate(template);
        setTag(tag);
        setInputFileType(inputFileType);
        setOutputFileType(outputFileType);
        setGenerationMethod(generationMethod);

    }

    /**
     * A default constructor.
     */
    public SiteGenerator()
    {
        // noop
    }

    /**
     * Set the source directory.
     * Source directry is where the fragments are to be found
     */
    public void setSource(String source) throws IOException
    {
        // The path must already exist as a directory. On failure an IOException is thrown and the
        // field keeps its previous value.
        File sourceFile = new File(source);
        if ((sourceFile.exists() == true) &&
                (sourceFile.isDirectory() == true)) {
            this.source = source;
            Log.getInstance().write(Log.APPLICATION,
                    "Source Directory set to " + source);
        } else {
            Log.getInstance().write(Log.ERROR,
                   SOURCE_DIRECTORY_ERROR_MESSAGE);
        throw new IOException(SOURCE_DIRECTORY_ERROR_MESSAGE);
        }
    }

    /**
     * Set the destination directory.
     * Destination directory is the root of web site.
     */
    public void setDestination(String dest) throws IOException
    {
        // Same rule as setSource: the path must be an existing directory, or an IOException is
        // thrown and the old value is kept.
        File destFile = new File(dest);
        if ((destFile.exists() == true) &&
                (destFile.isDirectory() == true)) {
            this.dest = dest;
            Log.getInstance().write(Log.APPLICATION,
                    "Destination Directory set to " + dest);
        } else {
            Log.getInstance().write(Log.ERROR,
                   DESTINATION_DIRECTORY_ERROR_MESSAGE);
        throw new IOException(DESTINATION_DIRECTORY_ERROR_MESSAGE);
        }
    }

    /**
     * Set the template file location.
     * The template text file contains the style instructions and contains
     * a template tag where the fragment text should be inserted
     */
    public void setTemplate(String template) throws IOException
    {
        // The template must be an existing regular file here; getTemplate later also requires it
        // to be readable.
        File templateFile = new File(template);
        if ((templateFile.exists() == true) &&
                (templateFile.isFile() == true)) {
            this.template = template;
            Log.getInstance().write(Log.APPLICATION,
                    "Template file set to " + template);
        } else {
            Log.getInstance().write(Log.ERROR,
                   TEMPLATE_FILE_ERROR_MESSAGE);
        throw new IOException(TEMPLATE_FILE_ERROR_MESSAGE);
        }
    }

    /**
     * Set the tag to be replaced in the template file
     */
    public void setTag(String tag) throws IOException
    {
        // An empty tag is refused because indexOf("") matches at position 0 in any template. A
        // null tag throws NullPointerException.
        if (tag.length()>0) {
            this.tag = tag;
            Log.getInstance().write(Log.APPLICATION,
                    "Tag set to " + tag );
        } else {
            Log.getInstance().write(Log.ERROR,
                   TAG_INVALID_ERROR_MESSAGE);
        throw new IOException(TAG_INVALID_ERROR_MESSAGE);
        }
    }

    /**
     * Specify the type of files to be used as the input to the
     * generation (ie, file extension). Usually .frag
     */
    public void setInputFileType(String inputFileType)
    {
        // A missing leading dot is added, so "frag" and ".frag" are equivalent; an empty string
        // throws StringIndexOutOfBoundsException. The dot guarantees work() finds one in every
        // matched file name.
        if (inputFileType.charAt(0)=='.') {
            this.inputFileType = inputFileType;
        } else {
            this.inputFileType = "." + inputFileType;
        }

        Log.getInstance().write(Log.APPLICATION,
                "Input File type set to " + inputFileType );
    }

    /**
     * Specify the type of files to be generated as the output
     * to the generation (ie, file extension). Usually .jsp
     */
    public void setOutputFileType(String outputFileType)
    {
        // Same normalisation as the input type: "jsp" becomes ".jsp".
        if (outputFileType.charAt(0)=='.') {
            this.outputFileType = outputFileType;
        } else {
            this.outputFileType = "." + outputFileType;
        }

        Log.getInstance().write(Log.APPLICATION,
                "Output File type set to " + outputFileType );
    }

    /**
     * Specify the type separator for the file paths in the final site. *nix is 
     * used by default. If you are deploying on a MS machine the you should 
     * change it to DOS.
     */
    public void setOutputFileSeparator(String outputFileSeparator) 
            throws IOException
    {
        // Only the exact strings "/" and "\\" are accepted, not the words unix or dos; main
        // translates those words.
        if (UNIX_FILE_SEPARATOR.equals(outputFileSeparator) 
                || DOS_FILE_SEPARATOR.equals(outputFileSeparator)) {
            this.outputFileSeparator = outputFileSeparator;
        } else {
            Log.getInstance().write(Log.APPLICATION, 
                    "Invalid type of file separator specified");
            throw new IOException("Invalid type of file separator specified");
        }

        Log.getInstance().write(Log.APPLICATION,
                "Output File Separator set to " 
                + outputFileSeparator);
    }


    /**
     * Specify the type of generation method required.
     */
    public void setGenerationMethod(int generationMethod) throws IOException
    {
        // The value is checked before assignment, so an invalid value leaves the current method
        // unchanged.
        if (generationMethod!= FILENAME_INSERT_GENERATION 
                && generationMethod != TEXT_INSERT_GENERATION ) {
            Log.getInstance().write(Log.APPLICATION,
                    "Invalid type of generation method specified");
            throw new IOException("Invalid type of page generation method specified");
        }

        this.generationMethod = generationMethod;

        Log.getInstance().write(Log.APPLICATION,
                "Page generation method set to " 
                + generationMethod );
    }

    //****************************************************************//
    //** Event Handling
    //****************************************************************//

    /** A vector of SiteGeneratorListeners which have registered an interest in this object */
    private Vector siteGeneratorListeners = new Vector();

    /**
     * Registers the given SiteGeneratorListener with the invoking object.
     */
    public synchronized void addSiteGeneratorListener
                                    ( SiteGeneratorListener sgl ) {
        siteGeneratorListeners.addElement(sgl);
    }

    /**
     * Removes the given SiteGeneratorListener from the invoking object.
     */
    public synchronized void removeSiteGeneratorListener
                                        (SiteGeneratorListener sgl) {
        siteGeneratorListeners.removeElement(sgl);
    }

    /** A vector of ExceptionListeners which have registered an interest in this object */
    private Vector exceptionListeners = new Vector();

    /**
     * Registers the given ExceptionListener with the invoking object.
     */
    public synchronized void addExceptionListener
                                    ( ExceptionListener el ) {
        exceptionListeners.addElement( el );
    }

    /**
     * Removes the given ExceptionListener from the invoking object.
     */
    public synchronized void removeExceptionListener
                                ( ExceptionListener el ) {
        exceptionListeners.removeElement( el );
    }

    //****************************************************************//
    //** Action Handling
    //****************************************************************//


        /**
        * Reset the task back to its pre-initialisation state.
        *
        */
    public void reset()
    {
        // Counters, fragments and template parts are not cleared here. The next work() call sees
        // initialised as false and rebuilds them through initialise().
        completed = false;
        valid = true;
        initialised = false;
    }

    /**
    * This method must be called before any work can be done.
    * Extending classes might wish to override this method in
    * order to perform some initialisation tasks.  This particular
    * initialisation method performs all the necessary initialisation
    * tasks for the building of a site. 
    * @return returns true if the Abstract Task can be initialised.
    */
    public boolean initialise(){

        boolean ok = false;
        // Build time reported at completion is measured from here, so a re-initialisation restarts
        // the clock.
        startTime = (new Date()).getTime();

	    // Reports 0 of 1 (0%) before the real file count is known.
	    notifyProgress(1,0);
        // initialise the build
        try {
            // Errors are not thrown. They mark the task invalid and go to ExceptionListeners.
            // TagNotFoundException is not logged here because initialiseBuild already logs it.
            initialiseBuild();
            ok = true;
        } catch (TagNotFoundException e) {
            valid = false;
            notifyException(e);
        } catch (IOException ioe) {
            Log.getInstance().write(
                            Log.APPLICATION,
                            "Unexpected Error: " + ioe.getMessage() );
            valid = false;
            notifyException(ioe);
        }

        // Stays false after a failure, so the next work() call runs initialise again.
        initialised = ok;

        return ok;

    }

    /**
     * prepare all build parameters
     */
    private void initialiseBuild()
                throws IOException, TagNotFoundException {

        // The tag check comes last, so a missing tag still leaves fragments, numTotalFiles and the
        // relative path set.
        Log.getInstance().write(
            Log.APPLICATION,
            "Preparing and initializing build parameters");

        // initialise location of the destination directory
        destination = new File( dest );

        // obtain the files to process
        fragments = getSourceFilenames( inputFileType );

        // retrieve the template page from the file
        String template = getTemplate(this.template);

        // calculate relative path details to insert into the pages
        relativePathPrefix = 
            FileUtils.calculateRelativePath( 
                                    new File(source).getAbsolutePath(),
                                    destination.getAbsolutePath() );

        // The computed path uses the local separator. It is rewritten to outputFileSeparator so
        // links match the server the site is deployed on.
        relativePathPrefix = 
            StringUtils.stringReplace( relativePathPrefix, 
                                       File.separator,
                                       outputFileSeparator );

        // setup the number of files to process
        numTotalFiles = fragments.length;
        Log.getInstance().write(
                Log.APPLICATION,
                "*** Total number of files to build: " 
                        + numTotalFiles + " ***");

        // Restarts the counters so a re-initialised task builds from the first fragment again.
        numCurrentFile = 0;
        percentComplete = 0;

        // initialize the template prefix and suffix
        int tagStart = template.indexOf( this.tag );
        // Only the first occurrence of the tag splits the template; later occurrences stay in the
        // suffix as plain text. Example: template "<b>@@</b>\n" with tag "@@" gives tagStart 3,
        // tagEnd 5, prefix "<b>" and suffix "</b>\n".
        int tagEnd = 0;
        if (tagStart == -1) {
            // tag not found in the template - throw exception
            Log.getInstance().write( Log.APPLICATION, 
                    TAG_NOT_FOUND_ERROR_MESSAGE );
            throw new TagNotFoundException( TAG_NOT_FOUND_ERROR_MESSAGE );
        } else {
            tagEnd = tagStart + this.tag.length();
        }

        // set the prefix
        this.templatePrefix = template.substring( 0, tagStart );

        // set the suffix
        this.templateSuffix = template.substring( tagEnd );

    }

    /**
    * Performs the next increment of the task. After running, notifies any 
    * listeners of the updated progress and whether progress was made.
    */
    public void work() {


        // The first call only initialises, and each later call writes one page, so n fragments
        // need n+1 calls.
        if (isInitialised() == false) {
            initialise();
            // With no fragments there is nothing to write, so the task completes without any
            // writing call.
            if (numTotalFiles == 0) {
                completed = true;
            }
        } else {

          try {

                     // fragments is only indexed while numCurrentFile is below numTotalFiles,
                     // because the counter stops at numTotalFiles-1.
                     String fileName = fragments[numCurrentFile].getName();
                    // The page name is the file name up to its first dot: "index.en.frag" becomes
                    // "index" and is written as "index.jsp". Two fragments sharing that prefix
                    // write the same page. A dot is always present because matched names end in
                    // the input type.
                    String fragmentName = fileName.substring(0, fileName.indexOf("."));
                    // Links keep the fragment's own name and extension, not the generated page
                    // name.
                    String urlPageName = fileName;
                    String pageContents = "";

                  Log.getInstance().write( 
                         Log.APPLICATION, 
                         "Building " 
                         + fragmentName + outputFileType );
                    
                    // read fragment content!
                    if (generationMethod == TEXT_INSERT_GENERATION) {
                        // TEXT mode reads the fragment through getTemplate, so fragments must be
                        // readable too, and every line comes back ending in "\n".
                        pageContents = 
                            getTemplate( source + File.separatorChar + 
                                         fragments[numCurrentFile].getName() );
                    }

                  // Pages go directly into the destination directory, joined with the local
                  // separator, and an existing page is overwritten. FileWriter uses the platform
                  // default encoding.
                  FileWriter fw = new FileWriter(
                                    destination.getPath() 
                                    + File.separator  
                                    + fragmentName + outputFileType);

                    BufferedWriter bw = new BufferedWriter(fw);
                    
                    // write header of template
                    fw.write(templatePrefix);

                    // insert fragment link or content into template
                    if (generationMethod == FILENAME_INSERT_GENERATION) {
                        // The inserted link is relativePathPrefix followed directly by the
                        // fragment file name, with nothing between them.
                        fw.write(relativePathPrefix + urlPageName);
                    } else if (generationMethod == TEXT_INSERT_GENERATION) {
                        fw.write(pageContents);
                    }

                    // write tail of template
                    fw.write(templateSuffix);

                    fw.close();

                  // progress is above the recorded percentage
                  if ( getProgress() > percentComplete ) {
                              // percentComplete stays 0 after initialiseBuild, so every file after
                              // the first fires an event. Progress is read before the counter
                              // advances: with 6 files the events report 1 to 5 of 6 (16% to 83%).
                              notifyProgress( numTotalFiles, numCurrentFile );
                  }

          } catch (IOException ioe) {
                    // A failed page is reported, but the counter still advances below, so one bad
                    // file does not stop the build.
                    Log.getInstance().write(
                                    Log.APPLICATION,
                                    "Unexpected IOException: " 
                                    + ioe.getMessage() );
                    ioe.printStackTrace();
                    notifyException(ioe);
          }

            // Ensure number currently being processed is one less than 
            // total.  Otherwise current file number of 6 out of 6 will
            // never happen.
          if (numCurrentFile == (numTotalFiles-1) ) {
                // The counter is not advanced on the last file, so getNumCurrentFile ends at
                // numTotalFiles-1 and the log adds one to show the real count.
                completed = true;
                  Log.getInstance().write(
                          Log.APPLICATION, 
                          "*** Finished building " 
                          + (numCurrentFile+1) + " files ***" );
                    Log.getInstance().write(Log.APPLICATION,
                                "*** Build took "
                            + ((new Date()).getTime()-startTime)
                            + " milliseconds ***");
          } else {
              // Ensure that there are no more files to build than expected number
                  if (numCurrentFile > numTotalFiles ) {
                        valid = false;
                        Log.getInstance().write( Log.SERIOUS, 
                            "*** MAJOR ERROR - current file number is greater than total files! **" );
                  } else {
                        numCurrentFile++;
                  }
            }
        }
    }

    //****************************************************************//
    //** Getters
    //****************************************************************//

    /**
     * Get the percentage complete. This is synonymous with the getProgress()
     * method of the AbstractTask class.
     * @return The percentage complete. Value will be in the range of 0 to 100.
     */
    public int getProgress()
    {
        int percentage = 0;

        // Float division keeps fractions before truncation; 2 of 6 gives 33. With 0 total files,
        // 0/0 is NaN, which casts to 0. Because the counter stops at total-1, this peaks at 83 for
        // 6 files.
        percentage = (int)(((float)numCurrentFile/numTotalFiles)*100);

        return percentage;
    }

    /**
     * @return The number of the current file being generated
     */
    public int getNumCurrentFile()
    {
        return numCurrentFile;
    }

    /**
     * @return The number of total files to be generated
     */
    public int getNumTotalFiles(){
        return numTotalFiles;
    }

    //****************************************************************//
    //** Utility Methods
    //****************************************************************//

    /** Retrieve the template page from the file */
    protected String getTemplate(String template) 
        throws IOException {

        // initialise the template file for reading
        File templateFile = new File(template);

        // The template and, in TEXT mode, each fragment must exist, be a regular file and be
        // readable, or this throws.
        if ((templateFile.exists() != true) ||
                (templateFile.isFile() != true) ||
                (templateFile.canRead() != true)) {

            // The template file is missing, not a file or not readable
            throw new IOException(TEMPLATE_FILE_ERROR_MESSAGE);
        }

        // read the template contents
        StringBuffer currentLine = new StringBuffer(4096);
        String templateLine = null;
        BufferedReader templateIn = null;

        try {

            templateIn = new BufferedReader(new FileReader(template));

            // readLine drops each line ending and one "\n" is appended per line, so "a\r\nb" comes
            // back as "a\nb\n". Endings become "\n", and a final newline is always present.
            while ((templateLine = templateIn.readLine()) != null) {
                // save the contents of the template file to memory
                currentLine.append(templateLine).append("\n");
            }

            templateIn.close();

        } catch (IOException ioe) {

            // Close errors are swallowed so the original read error is the one rethrown.
            try {
                    if (templateIn != null) {
                        templateIn.close();
                    }
            } catch (IOException ioeIgnore) { }

            throw ioe;
        }

        return currentLine.toString();

    }

    /** 
     * Discover all the files in the source directory with
     * the given extension relative to the source directory root.
     */
    protected File[] getSourceFilenames(String extension)
        throws IOException {
        
        // listFiles gives no ordering guarantee, so the order in which pages are built and
        // reported may vary between systems.
        File fragmentSourceDirectory = new File( source );
            
        // initialise the fragments to be built
        File[] fragments = new File[0];
        
        // obtain the filenames to be built
        fragments = fragmentSourceDirectory.listFiles( 
                                    new FragFilter( extension ) );

        return fragments;
    }

    // **************************************************
    // Main Application Test Methods:
    // **************************************************

    /**
     * @param arguments (from java command line)
     * - 0: source directory
     * - 1: destination directory
     * - 2: template file to use for the page
     * - 3: tag in template file to be replaced with fragment
     * - 4: separator for file paths [dos | unix]
     * - 5: generation method [text | filename]
     */
    public static void main(String args[]) throws IOException {

        // Set the logging information and start logging
        Log log = Log.getInstance();

        // args[6] is read here as a numeric log level and again below as the input file type. A
        // non-numeric value leaves the level at APPLICATION.
        int logLevel = Log.APPLICATION;

        if (args.length > 6) {
            try {
                logLevel = Integer.parseInt(args[6]);
            } catch (NumberFormatException nfe) {
                logLevel = Log.APPLICATION;
            }
        }

        log.setLogLevel(logLevel);
        log.setFileName("SiteGenerator.log");
        log.setApplicationName("SiteGeneratorGuiRunner");
        log.startLog();

        System.out.println("\n\nSite Generator");
        System.out.println("\nAcme Widget Co.");
        System.out.println("All Rights Reserved.");

        // Fewer than four arguments only prints usage; nothing is built.
        if (args.length < 4) {
            
            System.out.print("\nUsage:  ");
            System.out.print("java net.portaltech.generator.SiteGenerator ");
            System.out.print("source ");
            System.out.print("dest ");
            System.out.print("template ");
            System.out.print("tag\n");
            System.out.print("[file_separator : unix | dos]");
            System.out.println("[generation_method : text | filename]");
            System.out.println("[input_file_type]");
            System.out.println("[output_file_type]");

        } else {
            
            try {
                
                // Invalid arguments throw and land in the catch below, which logs the error and
                // ends main.
                SiteGenerator sg =  new SiteGenerator(
                                        args[0], 
                                        args[1],
                                        args[2],
                                        args[3]);
                
                // override path separator to specified type
                if (args.length > 4) {
                    String fileSeparator = args[4]; 
                    // The command-line words "unix" and "dos" map to the separator strings; any
                    // other word aborts.
                    if (fileSeparator.equals("unix")) {
                        sg.setOutputFileSeparator(UNIX_FILE_SEPARATOR);
                    } else if (fileSeparator.equals("dos")) {
                        sg.setOutputFileSeparator(DOS_FILE_SEPARATOR);
                    } else {
                        throw new IOException("Invalid type of file separator specified");
                    }
                }
                
                // override default generation method
                if (args.length > 5) {
                                    String generationMethod = args[5]; 
                    if (generationMethod.equals("text")) {
                        sg.setGenerationMethod(TEXT_INSERT_GENERATION);
                    } else if (generationMethod.equals("filename")) {
                        sg.setGenerationMethod(FILENAME_INSERT_GENERATION);
                    } else {
                        throw new IOException(
                                "Invalid type of page generation method specified");
                    }
                }
                
                // override default fragment file extension
                if (args.length > 6) {
                    sg.setInputFileType(args[6]);
                }
                
                // override default page file extension
                if (args.length > 7) {
                    sg.setOutputFileType(args[7]);
                }

                // Start the task and monitor process
                while (sg.isCompleted() != true && sg.isValid()) {
                    // Runs until completed or invalid, as TaskManager does; each call handles
                    // either initialisation or one page.
                    sg.work();
                }

            } catch (Exception e) {
                Log.getInstance().write( 
                    Log.ERROR, 
                    "Unexpected Error: " + e.getMessage() );
                e.printStackTrace();
            }
        }
    }

    /**
     * Filter for the files which have to end with the specified
     * extension
     */
    public class FragFilter implements FileFilter {

        protected String extension = null;
        
        /**
         * Construct the filter with the specified class
         * variables.
         */
        public FragFilter(String extension) {

            this.extension = extension;
        }
        
        /**
         * Is the path an existing file ending with the extension
         */
        public boolean accept(File pathName) {

            boolean result = false;
            // Matching is a case-sensitive suffix test on the absolute path, so "a.FRAG" is
            // skipped for ".frag". Directories are skipped even if their names match.
            if ((pathName.exists() == true) 
                && (pathName.isFile() == true) 
                && (pathName.getAbsolutePath().endsWith(extension)==true) ) {
                
                result = true;
            
            }

            return result;
        }
    }
        
    //****************************************************************//
    //** Support Methods
    //****************************************************************//

    /** Fires the progress event to all SiteGeneratorListeners that have
        registered an interest in this object. Which is interested in 
        <em>Number of Files Processed</em>
    */
    protected void notifyProgress (int total, int current) 
    {

        SiteGeneratorProgressEvent spe = 
                new SiteGeneratorProgressEvent(this, total, current);
        // Dispatch runs over a snapshot, so a listener may add or remove listeners during its
        // callback without disturbing this loop. Listeners run on the caller's thread.
        Object[] listeners = siteGeneratorListeners.toArray();

        // propagate the event
        for (int i=0; i < listeners.length; i++) {
            ((SiteGeneratorListener)listeners[i]).progressUpdate( spe );
        }
    }

    /** Fires the Exception event to all ExceptionListeners which have
        registered an interest in this object.
    */
    private void notifyException ( Exception e ) 
    {

        ExceptionEvent ie = new ExceptionEvent ( this, e );
        // Same snapshot dispatch as notifyProgress.
        Object[] listeners = exceptionListeners.toArray();

        // propagate the event
        for (int i=0; i < listeners.length; i++) 
        {
            ((ExceptionListener)listeners[i]).exceptionRaised( ie );
        }
    }

}
