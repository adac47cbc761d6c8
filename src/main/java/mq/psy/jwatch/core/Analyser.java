package mq.psy.jwatch.core;

import java.util.List;

import java.io.File;

import mq.psy.jwatch.core.report.CodesDownPrinter;
import mq.psy.jwatch.core.report.TracePrinter;
import mq.psy.jwatch.util.FileFormat;

/**
 * Analyses focal data files in its own thread, as a focal analysis master specifies, and writes a
 * codes down and a trace results file for each into the output folder. Register progress
 * listeners before calling start().
 */
public class Analyser extends Processor {

  private FocalAnalysisMasterFile faf;
  private List dataFiles;
  private boolean showSummary;
  private boolean printAll;

  /**
  * Prepares the analysis; the log is opened in the output folder at once.
  */
  public Analyser(FocalAnalysisMasterFile faf, List dataFiles, String outputFolder,
                  boolean showSummary, boolean printAll) {
    super(outputFolder, "analysis");
    this.faf = faf;
    this.dataFiles = dataFiles;
    this.showSummary = showSummary;
    this.printAll = printAll;
  }

  /**
   * Analyses each focal data file and saves its results. A file that cannot be loaded or analysed
   * is logged and skipped, but still counts toward progress. The log is closed before the
   * listeners are told the analysis has stopped, so they can read it.
   */
  public void run() {
    try {
      getLog().addLogLine("Analysing focal data as specified in focal analysis master " + faf.getCurrentAbsolutePath() + ".");
      if (!faf.hasResultsReported()) {
        getLog().addWarningLine("The focal analysis master specifies no results to report.");
      }
      fireProgressStart(0, dataFiles.size());

      for (int i = 0; i < dataFiles.size(); i++) {
        File f = (File) dataFiles.get(i);
        try {
          FocalDataFile dat = loadFocalDataFrom(f);
          if (dat != null) {
            ResultsFile results = new ResultsFile(dat, faf);
            results.analyze(getLog());
            // the same names the overwrite check looked for: the data file's name less ".dat"
            String baseName = f.getName().substring(0, f.getName().lastIndexOf(LoadSaveBroker.getformatFor(FocalDataFile.class).getExtension()));
            saveResults(results, new CodesDownPrinter(), CodesDownPrinter.getFileFormat(), baseName);
            // TracePrinter is not registered with LoadSaveBroker, so it is called directly
            saveResults(results, new TracePrinter(), TracePrinter.getFileFormat(), baseName);
          }
        } catch (RuntimeException e) {
          getLog().addErrorLine("Unable to analyse focal data file " + f.getAbsolutePath() + ". " + e);
        }
        fireProgressReport(i);
      }

      getLog().addSeparatorLine();
      getLog().addLogLine("Analysis completed");
      getLog().addIndentedLine(1, "Focal Data files processed: " + dataFiles.size());
      if (getLog().hasErrors()) {
        getLog().addIndentedLine(1, "Errors: " + getLog().getErrorCount());
      }
      if (getLog().hasWarnings()) {
        getLog().addIndentedLine(1, "Warnings: " + getLog().getWarningCount());
      }
      getLog().addSeparatorLine();
    } finally {
      getLog().close();
      fireProgressStop();
    }
  }

  private void saveResults(ResultsFile results, ResultsPrinter printer, FileFormat format, String baseName) {
    File resultsFile = new File(getOutputFolder(), baseName + format.getExtension());
    try {
      printer.saveToFile(new LoadSaveResultsOption(results, format, resultsFile, showSummary, printAll));
      getLog().addIndentedLine(1, "Results saved to " + resultsFile.getAbsolutePath());
    } catch (LoadSaveException e) {
      getLog().addErrorLine("Unable to save results to " + resultsFile.getAbsolutePath() + ". " + e.getMessage());
    }
  }
}
