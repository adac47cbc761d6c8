package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LogFile;
import mq.psy.jwatch.core.Processor;
import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.FileFormatFilter;
import mq.psy.jwatch.util.ProgressListener;

/**
 * PanelProcessor is an abstract extension of the TabletPanel base class
 * for those TabletPanel subclasses that are used to process JWatch files.
 * It holds their common code, such as checking the user-entered filenames
 * of the input and output files.
 */

public abstract class PanelProcessor extends TabletPanel implements ProgressListener
{
	public PanelProcessor(){}
   
   /**
    * If suggestedPath is an existing file, its folder is used; otherwise the path itself is used,
    * whether or not it exists. Either /data/obs1 (a file) or /data (a folder) with "out" gives
    * /data/out.
    */
   protected String getDefaultOutputFolder(File suggestedPath, String subFolderName)
   {
      String folder = (suggestedPath.isFile() ? suggestedPath.getParent() : suggestedPath.getAbsolutePath());
      folder += (File.separator + subFolderName);
      return folder;
   }
   
   // Checks that the output folder exists.
   // If the folder does not exist, offers to create it.
   
   protected File getOutputFolder(String selectedPath)
   {
      // A null return means the user has to pick again. An empty path, a refused or failed
      // creation or a path that is not a folder all give null.
      File result = new File(selectedPath);
      
      if (selectedPath.length() == 0)
      {
         result = null;
         JOptionPane.showMessageDialog(this, "Please select a folder for the output files.", 
                "Checking Output Folder", JOptionPane.ERROR_MESSAGE);
      }
      
      else if (!result.exists())
      {
         int retval = JOptionPane.showConfirmDialog(this, "Do you want to create the output folder \n" + 
            selectedPath + " ?", "Create New Output Folder", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);
         
         // JOptionPane.OK_OPTION equals YES_OPTION, so pressing OK passes this test. Cancel or
         // closing the dialog gives null.
         if (retval == JOptionPane.YES_OPTION)
         {
            // This also creates any missing parent folders. A folder that cannot be made gives null.
            if (!result.mkdirs())
            {
               result = null;
               JOptionPane.showMessageDialog(this, "Unable to create the output folder\n" + selectedPath,
                  "Create New Output Folder", JOptionPane.ERROR_MESSAGE);
            }
         }
         else
         {
            result = null;
         }   
      }
      
      else if (!result.isDirectory()) // not a folder
      {
         result = null;
         JOptionPane.showMessageDialog(this, selectedPath + " is not a Folder.", 
            "Checking Output Folder", JOptionPane.ERROR_MESSAGE);
      }
      
      else if (result.exists() && result.isDirectory())
      {}
      
      return result;
   }

   // Checks that the focal data files or folders exist.
   // Returns a list of the focal data files named directly or found in the named folders,
   // or null if any path is wrong or no files were found.
   // dataPathList is a list of paths separated by ';' or ','.
   
   protected List getFocalDataFiles(String dataPathList)
   {
      ArrayList result = new ArrayList();
      StringBuffer errors = new StringBuffer();
      Iterator i;
      File f;
      String pathToken;
      StringTokenizer tokenizer;

      // Filter out all but focal data files.
      FileFormatFilter filter = new FileFormatFilter(LoadSaveBroker.getformatFor(FocalDataFile.class));

      // Paths may be separated by ';' or ','. Empty tokens are skipped, and a token of only spaces
      // trims to "" and becomes an error line. Empty input yields no tokens and so the "none
      // found" error.
      tokenizer = new StringTokenizer(dataPathList, ";,");
      while (tokenizer.hasMoreTokens())
      {
         pathToken = tokenizer.nextToken().trim();
         f = new File(pathToken);
         // An existing file the filter rejects falls through to the error branch.
         if (f.isFile() && filter.accept(f))
         {
            result.add(f);
         }
         else if (f.isDirectory()) // it's a folder
         {
            // Only names directly inside the folder are listed; subfolders are not searched. A
            // file named twice, or also found in a named folder, is added twice.
            for (i = Arrays.asList(f.list(filter)).iterator(); i.hasNext(); )
            {
               File matchFile = new File(f.getAbsolutePath() + File.separator + (String)i.next());
               result.add(matchFile); // the filter only lets focal data files through, so don't check.
            }
         }
         else // don't recognise as a focal data file or a folder
         {
            errors.append(pathToken + " is not a focal data file or a folder.\n");
         }
      }
      
      if (result.size() == 0)
         errors.append("No focal data files have been found.\n");
      
      // Any single error throws away every file found, so callers get either a full list or null,
      // never a partial one.
      if (errors.length() > 0)
      {
         result = null;
         JOptionPane.showMessageDialog(this, errors.toString(), 
            "Checking Focal Data Files", JOptionPane.ERROR_MESSAGE);
      }
      
      return result;  
   }

   // Check that the new files won't overwrite existing ones.
   public boolean overwritesConfirmed(List dataFiles, File outputFolder, FileFormat outputFormat)
   {
      return overwritesConfirmed("", dataFiles, outputFolder, outputFormat, this);
   }

   /**
    * This is static so other owners can use it. Precondition: outputFolder must be an existing
    * folder, since list() is used on it.
    */
   public static boolean overwritesConfirmed(String prefix, List dataFiles, File outputFolder, FileFormat outputFormat, JPanel owner)
   {
      boolean result = true;
      File outputFile;
      File dataFile;
      String baseName;
      String[] outputFiles = outputFolder.list(new FileFormatFilter(outputFormat));
      FileFormat dataFormat = LoadSaveBroker.getformatFor(FocalDataFile.class);
      
      // If the folder has no files of the output format, nothing can be overwritten, so the
      // per-file check is skipped.
      if (outputFiles.length > 0)
      {
         for (Iterator i = dataFiles.iterator(); i.hasNext(); )
         {
            dataFile = (File)i.next();
            baseName = dataFile.getName(); 
            // trim last occurrence of extension, not first
            baseName = baseName.substring(0, baseName.lastIndexOf(dataFormat.getExtension()));
            baseName += outputFormat.getExtension(); 
            baseName = prefix + baseName;
            outputFile = new File(outputFolder, baseName);
            if (outputFile.exists())
            {
               // The first collision is enough, because a single dialog covers all files.
               result = false;
               break;
            }
         }
      }

      if (!result)
      {
         int retval = JOptionPane.showConfirmDialog(owner, "OK to overwrite existing " + 
            outputFormat.getExtension() + " files in \n" + outputFolder.getAbsolutePath() +
            " ?", "Confirm Overwrites", JOptionPane.OK_CANCEL_OPTION, 
            JOptionPane.QUESTION_MESSAGE);
         if (retval == JOptionPane.YES_OPTION)
            result = true;
      }
      return result;
   }

   // ProgressListener methods
   public void progressStart(int min, int max) {}
   public void progressReport(int value) {}
   /**
    * Only the end of processing is acted on; start and progress reports are ignored.
    */
   public void progressStop(){showProcessCompletionMessage();}
   
   public abstract Processor getProcessor(); // to access the LogFile
   
   public void showProcessCompletionMessage()
   {
      StringBuffer message = new StringBuffer();

      LogFile log = getProcessor().getLog();

      if (!log.hasErrors() && !log.hasWarnings())
      {
         message.append("No errors or warnings ");
      }
      else
      {
         int errCount = log.getErrorCount();
         int warnCount = log.getWarningCount();

         // The wording is built in parts; for example, 0 errors and 2 warnings gives "No errors
         // and 2 warnings occurred during processing."
         if (errCount == 0)
            message.append("No errors and ");
         else if (errCount == 1)
            message.append("One error and ");
         else
            message.append("" + errCount + " errors and ");

         if (warnCount == 0)
            message.append("no warnings ");
         else if (warnCount == 1)
            message.append("one warning ");
         else
            message.append("" + warnCount + " warnings ");
      }

      message.append("occurred during processing.\n");
      message.append("Do you want to view the log?");

      int answer = JOptionPane.showConfirmDialog(this, message.toString(), "View Log",
	 JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

      if (answer == JOptionPane.YES_OPTION)
         doViewLog();
   }

   protected void doViewLog()
   {
      LogFile log = getProcessor().getLog();

      JFrame logFrame = new JFrame("View Log");
      JScrollPane scrollPN = new JScrollPane();
      JTextArea logText = new JTextArea();
      logText.setLineWrap(true);
      logText.setWrapStyleWord(true);
      logText.setEditable(false);
      scrollPN.setViewportView(logText);

      logFrame.setIconImage(getTabletFrame().getIcon().getImage());

      logFrame.getContentPane().add(scrollPN);
      logFrame.setSize(550,300);

      // The frame is shown only if the whole log is read; on failure only the path is reported.
      try (FileReader reader = new FileReader(log.getFileHandle()))
      {
	 // The second argument is stored as the document's stream description.
	 logText.read(reader, log.getFileHandle());
	 logFrame.setVisible(true);
      }
      catch (IOException e)
      {
	 JOptionPane.showMessageDialog(this,
	    "Unable to display log file\n" + log.getCurrentAbsolutePath());
      }
   }

} // END OF PanelProcessor
