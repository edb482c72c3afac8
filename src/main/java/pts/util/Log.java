package pts.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;

import sun.net.smtp.SmtpClient;

/**
 * Simple class providing thread-safe logging functionality to a file.
 * The concept of a log level is introduced, such that selected messages
 * can be logged based on how important or urgent they are.
 * Where a message is logged, it is also given a log level that represents
 * the importance or urgency. For example, if a message represents the 
 * immediate shut-down of the system then it needs to be noted and should
 * have a log level of SERIOUS. If the message represents a massive performance
 * drop then it is important but not likely to stop the system completely
 * so it will have a level of ERROR. Less important or urgent information will
 * have entries of other levels. 
 * This allows the logging of a large amount of detailed information while
 * ignoring unimportant messages.
 * The higher the level, the more messages will be printed out,
 * for example if NONE is set for a log level, no messages will ever
 * get printed. If DEBUG is set, every message (including those with SERIOUS or
 * ERROR levels), will get printed to the selected destination. 
*/

public class Log
{
  /**
   * Lower numbers are more urgent. A message is written when its level is at or below the current
   * log level, so this order must be kept.
   */
  public static int NONE            =0; //Never print messages
  public static int SERIOUS         =1; //Urgent - stop the servers
  public static int APPLICATION     =2; //Fine - purely application logic/validity tests.
  public static int ERROR           =3; //Bad boy - used an error-handling routine
  public static int WARNING         =4; //Out of the ordinary, but not directly related to the app.
  public static int DEBUG           =5; //anything goes.

  //************************************************************************************
  //Static variables
  //************************************************************************************
  //Set up defaults for the tool. -- can be changed PRIOR to instantiating the singleton
  protected static int DEFAULT_LOG_LEVEL=Log.DEBUG;
  /**
   * These defaults are read only by the constructor, so changes after the first getInstance() do
   * not reach the existing instance.
   */
  protected static String DEFAULT_LOG_FILE="/tmp/log.txt";
  protected static String DEFAULT_APP_NAME="UNKNOWN";
  protected static String DEFAULT_EMAIL_RECIPIENT="root";
  protected static int DEFAULT_EMAIL_NOTIFY_LEVEL=Log.SERIOUS;
  //************************************************************************************
  //Instance variables
  //************************************************************************************
  protected int logLevel;
  protected PrintWriter logFile;
  protected String fileName;
  protected String applicationName;
  protected DateFormat df;
  protected static Log log=null; //Singleton instance of the Log class
  protected String emailRecipient; //e-mail address where notification messages will be sent
  protected int emailNotifyLevel; //Levels at which email gets sent to the recipient

  //************************************************************************************
  //Public Static Accessor method to get a Log object
  //************************************************************************************
  public static synchronized Log getInstance()
  {
    // The instance is created on first use, and every later call returns that same object.
    if (log==null)
    {
      log=new Log();
    }
    return log;
  }

  public void setRecipient(String emailRecipient)
  {
     this.emailRecipient=emailRecipient; 
  }

  //************************************************************************************
  //Constructor
  //************************************************************************************
  protected Log()
  {
    df=DateFormat.getDateTimeInstance();
    this.logLevel=DEFAULT_LOG_LEVEL;
    this.fileName=DEFAULT_LOG_FILE; //Default destination file.
    this.logFile=null; //Not logging anything yet.
    this.applicationName=DEFAULT_APP_NAME;
    this.emailRecipient=DEFAULT_EMAIL_RECIPIENT;
    this.emailNotifyLevel=DEFAULT_EMAIL_NOTIFY_LEVEL;
  }

  //************************************************************************************
  //OTHER PUBLIC METHODS
  //************************************************************************************
  public synchronized void setLogLevel(int logLevel) { this.logLevel=logLevel; }

  public synchronized void setApplicationName(String applicationName) { this.applicationName=applicationName; }

  public synchronized int getLogLevel() { return this.logLevel; }

  public synchronized void setFileName(String fileName){ this.fileName=fileName; }

  /**
   * Any open log is closed first, and the file is opened without append, so each start overwrites
   * the previous contents.
   */
  public synchronized void startLog()
  {
    try
    {
      //If we already have a log file open, close and reopen (i.e. overwrite old log)
      if (logFile!=null) stopLog();
      //Instantiate the PrintWriter and Filewriter
      logFile=new PrintWriter(new BufferedWriter(new FileWriter(fileName,false)));

      //Print start of log details
      logFile.println("####\t####\t####\t####\t####\t####\t####");
      logFile.println("Log started at: \t"+df.format(new Date()));

      String logLevelName=null;
      if (logLevel==DEBUG) logLevelName="DEBUG";
      else if (logLevel==NONE) logLevelName="NONE";
      else if (logLevel==WARNING) logLevelName="WARNING";
      else if (logLevel==ERROR) logLevelName="ERROR";
      else if (logLevel==APPLICATION) logLevelName="APPLICATION";
      else if (logLevel==SERIOUS) logLevelName="SERIOUS";
      else logLevelName="UNKNOWN";
      logFile.println("Log level: \t\t"+logLevelName);
      logFile.println("Log for Application: \t"+applicationName);
      logFile.println("####\t####\t####\t####\t####\t####\t####");
      logFile.flush();
    }
    catch (IOException ioe) { }
  }

  /**
   * Once logFile is null, every write method silently does nothing until startLog is called again.
   */
  public synchronized void stopLog()
  {
     if (logFile!=null)
     {
       logFile.flush();
       logFile.close();
       logFile=null;
     }
  }

  public synchronized void write(int level, String msg)
  {
    if (level<=this.logLevel) //only log the message if its level is not ABOVE the preset value
    {
      // Until startLog has succeeded, messages are dropped even when their level passes.
      if (logFile!=null) //ensure that we have a connection...
      {
        try
        {
          logFile.println(df.format(new Date())+"("+level+"): "+msg);
          logFile.flush();
          //Send the message to the recipient if it is of appropriate level, unless it's a 'NONE' level msg.
          if ( (level<=emailNotifyLevel)&&(emailNotifyLevel!=NONE) )
          {
             emailNotify(msg);
          }
        }
        catch (Exception e) { }
      }
    }
  }

  /**
   * Appends a stack trace & date/time to the log, useful for exception logging
   */
  public synchronized void write(Throwable e)
  {
    // Exceptions are written at every log level, but only while a log file is open.
    if (logFile!=null) //ensure that we have a connection...
    {
      try
      {
        logFile.println(df.format(new Date())+"(E): EXCEPTION RAISED");
        e.printStackTrace(logFile);
        logFile.flush();
      }
      catch (Exception ex) { }
    }
  }

  public synchronized void write(int level, String msg, Object source)
  {
    // The source object must be non-null, since its class name is prefixed to the message.
    write(level, source.getClass().getName()+" : "+msg);
  }


  protected void emailNotify(String msg)
  {
    try
    {
      // The mail holds the message followed by every system property as key = value lines.
      SmtpClient smtp = new SmtpClient();
      smtp.from("error@notify.example");
      smtp.to(emailRecipient);
      PrintStream ps = smtp.startMessage();
      ps.println("To: " + emailRecipient );
      ps.println("From: error@notify.example");
      ps.println("Subject: AUTOMATIC NOTIFICATION");
      ps.println();
      ps.println("This message has been sent automatically and probably requires your immediate action.");
      ps.println();
      ps.println("System date and time: "+df.format(new Date()));
      ps.println();
      ps.println(msg);
      ps.println();
      ps.println("----");
      ps.println();
      //Put in system settings
      Enumeration e=System.getProperties().keys();
      while (e.hasMoreElements())
      {
        String key=(String)e.nextElement();
        String value=System.getProperty(key);
        ps.println(key + " = "+ value);
      }
      //Done
      ps.println();
      ps.println("END OF MESSAGE");
      smtp.closeServer();
    }
    catch (IOException ioe)
    {
      // This is reported at ERROR, so it raises no further email while the notify level stays
      // below ERROR, such as the SERIOUS default.
      write(ERROR, "COULD NOT SEND EMAIL NOTIFICATION", this);
      write(ioe);
    }
  }
}
