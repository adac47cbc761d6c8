package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.Iterator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.EventListenerList;

import mq.psy.jwatch.util.ProgressListener;

/**
 * A threaded class for producing combined focal data files from set of input focal
 * data and their original focal masters in conjunction with a single Combinations Master.<br><br>
 * The Combiner runs in its own thread, so the caller should register
 * progress listeners to be notified when a specified set of data has been combined.<br>
 * The client should define its own class that implements ProgressListener
 * and then register an instance with the combiner, by calling addProgressListener
 * @see ProgressListener
 */
public class Combiner extends Thread {

	/**
	 * Runs on its own thread through start(), reporting progress to ProgressListener instances
	 * registered before starting.
	 */
	private LogFile log;
	private CombinationsMasterFile cmf;
   private EventListenerList listenerList = new EventListenerList();
	
   String prefix, outputFolder;
   ArrayList datFiles;
   int count;
   
	public Combiner (CombinationsMasterFile cmf, ArrayList datFiles, String prefix, String outputFolder){
		this.cmf = cmf;
      this.prefix = prefix;
      this.outputFolder = outputFolder;
      this.datFiles = datFiles;
		log = new LogFile();
	}

   /**
     Checks that the operation can proceed, then combines and saves each focal data file,
     pointing each combined file at the combined focal master.
    */
	public void run (){
      // No Runnable target is passed to Thread, so this call does nothing.
      super.run();  // call superclass operation 
      // Counts code entries replaced across all files in this run, incremented in combinedDataFor.
      count = 0; 
		// With nothing to replace, a log is saved and progressStop is fired without a matching
		// progressStart.
		if (cmf.getReplacedCodes().size () == 0)
      {
			log.addLogLine ("Combinations master " + cmf.getFileHandle().getAbsolutePath()
							+ " does not specify any codes to replace.");
         saveLogFile();
         fireProgressStop();
		}
      else // now do combination
      {
			log.addLogLine ("Combining key codes as specified in combinations master " + cmf.getFileHandle().getAbsolutePath() + ".");
         FocalDataFile dat = new FocalDataFile();
         // Progress runs from 0 to the file count. Each file reports its 0-based index, so three
         // files report 0, 1 and 2.
         int max = datFiles.size();
         int min = 0;
         int newValue = 0;
         
         fireProgressStart(min, max);

			Iterator i = datFiles.iterator();
			while (i.hasNext())
			{
            final File f = (File) i.next();
				log.addSeparatorLine();
				log.addLogLine ("Processing focal data file ".concat(f.getAbsolutePath()));
				// Missing files and files that fail to load are logged as errors and skipped, but
				// still count toward progress.
				dat = getDATFile(f);
				if (dat.exists())
            {
					if (dat.getLog().getEntries().size() == 0)
               {
						log.addWarningLine ("The focal data file does not contain any key codes to combine.");
               }
					else 
               {
						if (dat.getFocalMasterFile().getCurrentBaseName().length() > 0 
							&& !dat.getFocalMasterFile().getCurrentBaseName().equals(cmf.getFocalMasterFile().getCurrentBaseName()))
						{
							log.addWarningLine("The focal master for focal data is " + dat.getFocalMasterFile().getCurrentBaseName()
											  + ". This does not match the focal master " + cmf.getFocalMasterFile().getCurrentBaseName()
                                   + " in combinations master. Combining anyway.");
						}
						combineSave(dat);
					}
				}
            
            // Reported for every file, including skipped ones, so after the loop newValue equals
            // the number of files given.
            fireProgressReport(newValue);
            newValue++;
			}
         
         log.addSeparatorLine();
			
			// getLog() returns the same log as the log field.
			getLog().addSeparatorLine();
			getLog().addLogLine ("Combination completed");
			getLog().addIndentedLine (1, "Focal Data files processed: ".concat (String.valueOf(newValue)));
			if (count == 0)
         {
				log.addIndentedLine (1, "No codes have been replaced.");
         }
			else 
         {
				log.addIndentedLine (1, "A total of " + count
                             + " code(s) have been replaced.");
			}
			if (getLog().hasErrors())
         {
				getLog().addIndentedLine(1, "Errors: ".concat (String.valueOf(getLog().getErrorCount())));
			}
			if (getLog().hasWarnings())
         {
				getLog().addIndentedLine(1, "Warnings: ".concat (String.valueOf(getLog().getWarningCount())));
			}
			getLog().addSeparatorLine();
         saveLogFile();
            
         fireProgressStop();
      }	
	}

   protected void saveLogFile()
   {
      // save the log
      SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
      Date currentTime = new Date();
      String dateString = formatter.format(currentTime);
      
      cmf.getFileHandle();
      // The timestamp has one-second resolution, so two runs with the same prefix and folder in
      // the same second get the same log path.
      final String logPath = outputFolder + File.separator + prefix +
                             dateString + LoadSaveBroker.getformatFor(log).getExtension();
      File f = new File(logPath);
      LoadSaveOption o = new LoadSaveOption(log, LoadSaveBroker.getformatFor(log), f);
      try
      {
         LoadSaveBroker.save(o);
      }
      catch (LoadSaveException e)
      {
         // a log that cannot be saved is ignored
      }
   }

	/**
	 * Changes the input's entries in place and returns the same object. Every replaced entry is
	 * counted, so a code occurring five times adds five.
	 */
	private FocalDataFile combinedDataFor (FocalDataFile input){
		FocalDataFile result = input;
		ArrayList dat = result.getLog().getEntries();
		for (int i = 0; i < dat.size(); i++)
      {
			CodeEntry entry = (CodeEntry) dat.get(i);
			Code oldCode = entry.getCode();
			Code newCode = (Code) cmf.getReplacementMap().get (oldCode);
			if (newCode != null)
			{
				entry.setCode(newCode);
				count++;
			}
		}
		return result;
	}
	
	public LogFile getLog(){
		return log;
	}

	private FocalDataFile getDATFile(File dat){

		FocalDataFile result = new FocalDataFile();
		if (dat.exists())
		{
			result = new FocalDataFile();
			LoadSaveOption o = new LoadSaveOption (result, LoadSaveBroker.getformatFor(result), dat);
			try
			{
				LoadSaveBroker.load(o);
				log.addLogLine ("Loaded data from " + result.getFileHandle().getAbsolutePath()
							+ " successfully.");
			}
			// A malformed file is logged like an unreadable one, so the run still ends and reports.
			catch (LoadSaveException | RuntimeException e)
			{
				result.setFileHandle (null);
				log.addErrorLine (e.getMessage());
			}
		}
		else
		{
			log.addErrorLine ("Unable to find focal data file ".concat(dat.getAbsolutePath()));
		}
		return result;
	}


    /**
      Replaces the codes in the focal data file with their combined codes and saves it
      to the output folder with the prefix added to its name.
      @precondition the log for the FocalDataFile is not empty
     */
	private void combineSave (FocalDataFile dat){

		FocalDataFile updatedDat = combinedDataFor (dat); // changes datFile in situ.

      String combinedFocalMasterPath = "";
      // When the data file's focal master does not exist, the combined file's focal master handle
      // gets an empty path.
      if (dat.getFocalMasterFile().exists())
      {
         combinedFocalMasterPath = cmf.combinedFocalMasterPath();
      }
      updatedDat.getFocalMasterFile().setFileHandle(new File(combinedFocalMasterPath));

		// save combined dat
		final String filePath = outputFolder + File.separator + prefix + dat.getCurrentBaseName();
		LoadSaveOption o = new LoadSaveOption(updatedDat, LoadSaveBroker.getformatFor(updatedDat), new File (filePath));
		try {
			LoadSaveBroker.save (o);
			log.addLogLine ("Combined data saved to " + filePath + ".");
		}
		catch (LoadSaveException e)
		{
			log.addErrorLine ("Unable to save combined data to " + filePath + ". " + e.getMessage());
		}

			
	}
	
	public boolean getLogMessage(){
		return log.hasErrors() || log.hasWarnings();
	}

   /**
     Adds a listener that wishes to be notified of data processing progress.
     @param l the progress listener instance to add (an instance is only added once)
    */
   public void addProgressListener (ProgressListener l)
   {
      // check if already added
      Object[] listeners = listenerList.getListenerList();
      // Checks only the instance slots, so a listener is registered at most once.
      for (int i = listeners.length - 1; i >= 0; i -= 2)
      {
         if (listeners[i] == l)
         {
            return;
         }
      }
      listenerList.add(ProgressListener.class, l);
   }
   
   protected void fireProgressStart(int min, int max)
   {
      // Get event listener list iterate ONCE, backwards, for best efficiency
      Object[] listeners = listenerList.getListenerList();
      // Each entry contains two entries:
      //  (1) Class of the listener, used as a sort of command field
      //  (2) Actual instance of the listener 
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         // The Class entries ought never to be null
         if (listeners[i] == ProgressListener.class)
         {
            ((ProgressListener) listeners[i + 1]).progressStart(min, max);
         }
      }
   }
    
   /**
    * Notifies the progress listeners that processing has stopped.
    */
   protected void fireProgressStop()
   {
      // Get event listener list iterate ONCE, backwards, for best efficiency
      Object[] listeners = listenerList.getListenerList();
      // Each entry contains two entries:
      //  (1) Class of the listener, used as a sort of command field
      //  (2) Actual instance of the listener 
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         // The Class entries ought never to be null
         if (listeners[i] == ProgressListener.class)
         {
            ((ProgressListener) listeners[i + 1]).progressStop();
         }
      }      
   }
   
   /**
    * @param report the actual 0-based count of a data file that has been processed, should
    * range from 0 to N-1, where N is the total number of files to combine 
    */
   protected void fireProgressReport(int report)
   {
      // Get event listener list iterate ONCE, backwards, for best efficiency
      final Object[] listeners = listenerList.getListenerList();
      // Each entry contains two entries:
      //  (1) Class of the listener, used as a sort of command field
      //  (2) Actual instance of the listener 
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         // The Class entries ought never to be null
         if (listeners[i] == ProgressListener.class)
         {
            ((ProgressListener) listeners[i + 1]).progressReport(report);
         }
      }
   }
}
