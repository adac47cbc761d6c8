package mq.psy.jwatch.core;

import java.io.File;

import javax.swing.event.EventListenerList;

import mq.psy.jwatch.util.ProgressListener;

/**
 * Each processor logs to a timestamped file in its output folder and reports progress to its
 * registered listeners.
 */
public abstract class Processor extends Thread {

  /**
   * overall log for finding out how processing went.
   */
  private LogFile log;

  /**
   * Registers the identity of listeners, so we can fire events. 
   */
  private EventListenerList listenerList = new EventListenerList();


  private String _outputFolder;
  private String _logPrefix;

  /**
  * Prepares processor to generate results
  */
  public Processor(String outputFolder, String logPrefix){ 

    // Both fields are set before the log is built from them. The log opens its incremental file
    // here, before the thread is ever started.
    _outputFolder = outputFolder;
    _logPrefix = logPrefix;
    
    // prepare logfile for logging the process of analyis
    log = new LogFile(_outputFolder,_logPrefix,true);


  } // end Constructor

  /**
  * Adds a listener of progress events - listen for start, report and stop
  */
  public void addProgressListener(ProgressListener listener) {
    // we will just match the listener contained within the list of listeners.

    Object[] listeners = listenerList.getListenerList();

    // EventListenerList stores class and listener pairs, with listeners in the odd slots. This
    // check skips a listener already registered, whatever class it was added under.
    for (int i = listeners.length-1; i>=0; i-=2) {
      if (listeners[i]==listener) return;
    }
    listenerList.add(ProgressListener.class, listener);
  }

  
  /**
   * notify the listeners that the processor is about to start, and how much work (units)
   * there is.
   */  
  protected void fireProgressStart(int min, int max) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      // Class keys sit in the even slots. Walking backwards notifies listeners in reverse order of
      // registration.
      if (listeners[i]==ProgressListener.class) {
        ((ProgressListener)listeners[i+1]).progressStart(min,max);
      }          
    }
  }

  /**
   * notify the listeners that progress has been made; based on the figure 
  * for how much of the processor work has been completed.
   */  
  protected void fireProgressReport(int value) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ProgressListener.class) {
        ((ProgressListener)listeners[i+1]).progressReport(value);
      }          
    }
  }

  /**
  * notify the listeners that the processor is stopping (finished).
  */  
  protected void fireProgressStop() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ProgressListener.class) {
        ((ProgressListener)listeners[i+1]).progressStop();
      }          
    }
  }


  /**
   * get access to the processor's record of what it has done. 
  * @return LogFile, a record of the processor's work.
   */
  public LogFile getLog() {
    return log;
  }

  /**
   * getter for the name of the folder in which the processor's
  * reports will be saved.
   * @return output folder name
   */
  public String getOutputFolder() {
    return _outputFolder;
  }

  /**
   * getter for the prefix used for the log file name.
  * @return log prefix
   */
  public String getLogPrefix() {
    return _logPrefix;
  }

  /**
   * Making a little utility function to load focal data a bit easier.
  * @param file focal data file to load
  * @return the loaded focal data, or null if it could not be loaded
   */
  protected FocalDataFile loadFocalDataFrom(File file) {
    // This returns null both when the file is missing and when loading fails. Each case also adds
    // an error line to the log.
    FocalDataFile result = null;

    getLog().addSeparatorLine();
    getLog().addLogLine("Loading Focal Data from "+file.getAbsolutePath());
    if (!file.exists()){
      getLog().addErrorLine("Unable to find focal data file "+file.getAbsolutePath());
    } else {
      // a file exists.  load it
      result  = new FocalDataFile();
      result.setFileHandle(file);
      LoadSaveOption loadSaveOption = 
        new LoadSaveOption(result,
          LoadSaveBroker.getformatFor(result),
          file);
      try {
        LoadSaveBroker.load(loadSaveOption);
        getLog().addIndentedLine(1,"Data loaded successfully");
      } catch (LoadSaveException e) {
        getLog().addErrorLine(e.getMessage());
        // The partly loaded object is dropped, so callers get either a loaded file or null.
        result = null;
      } 



    } // end if
    return result;
  }

}
