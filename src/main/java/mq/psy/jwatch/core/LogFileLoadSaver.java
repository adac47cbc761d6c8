package mq.psy.jwatch.core;

import java.util.ArrayList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import mq.psy.jwatch.util.FileFormat;

public class LogFileLoadSaver extends JWatchFileLoadSaver {
  private static final FileFormat myFormat = 
    new FileFormat(".log","LOG1.0","JWatcher Log File","1.0");

  /**
   * Returns the format used for this object.
   * @return the format used.
   */
  public static FileFormat getFileFormat(){
    return myFormat;
  }

  /* (non-Javadoc)
   * @see mq.psy.jwatch.core.JWatchFileLoadSaver#saveIncrementToFile(mq.psy.jwatch.core.LoadSaveOption)
   */
  public void saveIncrementToFile(LoadSaveOption loadSaveOption) throws LoadSaveException {
    // This throws ClassCastException unless it is given an incremental option whose subject is a
    // LogFile.
    LoadSaveIncrementalOption option = (LoadSaveIncrementalOption)loadSaveOption;
    LogFile log = (LogFile)(loadSaveOption.getSubject());
  
    // if this is the first time save header and just this line
    if (option.isFirstSave()) {
      // The first call writes only the header and keeps the stream on the option for the calls
      // that follow.
      PrintWriter out = getPrintWriterFromFile(option.getFilePath());
      option.setOutStream(out);
      printHeader(out,loadSaveOption);
    }
    // otherwise just continue output of lines:
    else {
      if (option.isMore()) {
        PrintWriter out = option.getOutStream();
        // Only the newest line is written, so each call must follow exactly one addLogLine.
        printLine (out,log.getLastLine());
      }
      else {
        // close output stream and finish.
        PrintWriter out = option.getOutStream();
        out.close();
        // Once the stream is closed, the file is reopened and fully rewritten. It gets the header
        // plus every line held in memory, replacing what was written line by line.
        this.saveToFile(loadSaveOption);
    }
    }
  }

  /* (non-Javadoc)
   * @see mq.psy.jwatch.core.JWatchFileLoadSaver#saveToFile(mq.psy.jwatch.core.LoadSaveOption)
   */
  public void saveToFile(LoadSaveOption loadSaveOption) throws LoadSaveException {
    LogFile log = (LogFile)(loadSaveOption.getSubject());
    // now open the file and construct the printstream :
    PrintWriter out = getPrintWriterFromFile(loadSaveOption.getFilePath());
    printHeader(out,loadSaveOption); 
    ArrayList logs = log.getLogLines();
    printLines(out,logs);
    out.close();
  }
  
  /* (non-Javadoc)
   * @see mq.psy.jwatch.core.JWatchFileLoadSaver#loadFromFile(mq.psy.jwatch.core.LoadSaveOption)
   */
  public void loadFromFile(LoadSaveOption loadSaveOption)
    throws LoadSaveException {
      
      // A null file loads nothing. A missing or unreadable file throws, and the reader is closed
      // in every case.
      File file = loadSaveOption.getFilePath();
      
      LogFile logFile = (LogFile)(loadSaveOption.getSubject());
      
      // validity check
      if (file != null){

        // Create a buffered reader to read each line from the file
        BufferedReader in = null; 
         try {
          in = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e2) {
          e2.printStackTrace();
          throw new LoadSaveException("Unable to find " + logFile.getTypeName() + "\n" +
                                      file.getAbsolutePath());
        }
        if (in == null) {
          return;
        }
        String line;

        try {
          while ((line = in.readLine()) != null) {
            // No line is skipped, header included. Each one is appended to the lines the log
            // already holds; a read error throws after those read so far.
            logFile.addLogLine(line);
          }
        } catch (IOException e3) {
          e3.printStackTrace();
          throw new LoadSaveException("Unable to load " + logFile.getTypeName() + "\n" +
                                      file.getAbsolutePath() + "\n" + e3.getMessage());
        } finally {
          try { in.close(); } catch (IOException e4) {}
        }
      }
    


  } 



}
