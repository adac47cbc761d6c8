package mq.psy.jwatch.core;

import java.util.ArrayList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a very simple subclass of a JWatchFile. It is used to maintain log info 
 * for the application, and also maintain error lines, warning lines etc. 
 * At the end, the file is dumped to disk.
 */
public class LogFile extends JWatchFile{
  
  /**
   * List of strings of log lines.
   */
  private ArrayList logLines;
  
  /**
   * Count number of errors added, so we can check later. 
   */
  private int errorCount = 0;
  
  /**
   * Count number of warnings added, so we can check later. 
   */
  private int warningCount = 0;
  
  /** 
   * true if we are saving this incrementally 
   */
  private boolean savedIncrementally = false;
  
  /**
   * Opened save option
   */
  private LoadSaveIncrementalOption saveOption;
  
  /**
  * Create new log file.
  */
  public LogFile(){
    super();
    errorCount= 0;
    warningCount = 0;
  }
  
  /**
  * Create new log file; optionally save it directly as the log is updated.
   
  * @param logPath Path
  * @param logPrefix prefix to name of log file
  * @param saveIncrements true to save as the log is updated.
   
  */
  public LogFile(String logPath, String logPrefix, boolean saveIncrements){
    // construct file name based on prefix and date.
    SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss"); 
    String dateString = formatter.format(new Date()); 
    // The stamp is 14 digits and stops at seconds, so two logs with the same path and prefix
    // opened within one second get the same file name.
    String fullLogPath = logPath+File.separator+logPrefix+dateString+getFormat().getExtension();
    
    setFileHandle(new File(fullLogPath));
   
    // now: if saving incremental set up save Option as a IncrementalSave
    // rather than saving it all together
    savedIncrementally = saveIncrements;
    if (savedIncrementally) {
      saveOption = new LoadSaveIncrementalOption(this,getFormat(),getFileHandle(),true) ;
      try {
        LoadSaveBroker.save(saveOption);
      } catch (LoadSaveException e) {
        // A failed first save still leaves savedIncrementally true, so every later line tries to
        // save again and prints its own failure.
        System.out.println("Unable to create log: "+e.getMessage());
      }
    } 
  } // end constructor.
  
  
  
  
  
  /**
   * Add a line to the log
   * 
   *@param aLine log message to add
   */
  public void addLogLine(String aLine){
    // The line must be in the list before the save, because an incremental save writes only
    // getLastLine().
    getLogLines().add(aLine);
    
    // if the log is saved incrementally, just append the 
    // line to the existing file
    if (isSavedIncrementally()) 
      try {
        // Each added line triggers one save. If it fails, the line is echoed to the console so it
        // is still visible.
        LoadSaveBroker.save(saveOption);
      } catch (LoadSaveException e1) {
        System.out.println("Unable to save log line: "+e1.getMessage());
        System.out.println("Log line: "+aLine);
      }
  }
  
  
  
  /**
   * Add an error message to the log, and add to the error count.
   * 
   *@param aLine log error to add
   */
  public void addErrorLine(String aLine){
    addLogLine("Error: "+aLine);
    // Only lines added through this method are counted. Lines read back by loadFromFile are not
    // counted, even when they begin with "Error: ".
    errorCount++;
  }
  
  
  /**
   * Add a warning message to the log, and add to the warning count.
   * 
   *@param aLine log warning to add
   */
  public void addWarningLine(String aLine){
    addLogLine("Warning: "+aLine);
    warningCount++;
  }
  

  /**
  * Add a separator line to the log.
  */
  public void addSeparatorLine(){
    addLogLine("-----------------------------------------------------------------");
  }
  
  
  
  /**
  * Add an indented log to the log.
  * 
  *@param indentLevel level of indentation of log.
  *@param aLine log to add
  */
  public void addIndentedLine(int indentLevel, String aLine){
    StringBuffer buf = new StringBuffer();
    // Each level adds two spaces, so level 2 prefixes four spaces. A zero or negative level adds
    // none.
    for (int i = 0; i < indentLevel; i++) {
      buf.append("  ");
    }
    addLogLine(buf.toString()+aLine);
  }
  
  
  /**
   * Method getAbbreviatedTypeName. 
   * 
   * @return String
   */
  public String getAbbreviatedTypeName() {
    return "Log";
  }

  /**
   * Returns the log lines.
   * @return ArrayList
   */
  public ArrayList getLogLines() {
    // The list is created on first use, so callers never get null.
    if (logLines == null)
      logLines = new ArrayList();
    return logLines;
  }
  
  public String getLastLine() {
    // An empty log gives "" rather than null.
    String result = "";
    int numLines = getLogLines().size();
    if (numLines > 0)
      result = (String)getLogLines().get(numLines-1); 

    return result;
  }

  /**
   * Method getTypeName. 
   * 
   * @return String
   */
  public String getTypeName() {
    return "Log File";
  }

  
  /** 
   * getter for the number of errors.
   * @return error count.
   */
  public int getErrorCount(){
    return errorCount;
  }

  /** 
   * getter for the number of warnings.
   * @return warning count.
   */
  public int getWarningCount(){
    return warningCount;
  }
  
  
  /**
   * Quick test for whether errors are present.
   * 
   * @return true if has errors
   */
  public boolean hasErrors(){
    return errorCount > 0;
  }
  
  
  /**
   * Quick test for whether warnings are present.
   * 
   * @return true if has warnings
   */
  public boolean hasWarnings(){
    return warningCount > 0;
  }

  /**
   * Method isSavedIncrementally.
   * @return boolean
   */
  public boolean isSavedIncrementally() {
    return savedIncrementally;
  }

  
  
  /**
   * Ending an incremental log clears the more flag. LogFileLoadSaver then closes the open stream
   * and rewrites the whole file from the lines held in memory. A log that is not saved
   * incrementally is never written here.
   */
  public void close() {
    if (isSavedIncrementally()) {
      saveOption.setMore(false);
      try {
        LoadSaveBroker.save(saveOption);
      } catch (LoadSaveException e) {
        System.out.println("Unable to complete log file: "+e.getMessage());
      }
    }
    
  }

}
