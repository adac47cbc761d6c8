/*
 * Writes a results file as text: saveToFile stores the focal analysis master and summary through
 * setupFor, writes a header, then writes a body laid out either per time bin or per behaviour. The
 * header holds the file names, optional summary lines and one line per answer, and ends with a
 * marker line; its first line gives the line number where the results begin. Subclasses supply the
 * body header, the choice of layout and the printing of each bin. The per-behaviour printer here
 * writes nothing unless a subclass overrides it. setupFor must run before the header is built,
 * because the header reads the stored master and summary text.
 */
package mq.psy.jwatch.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import mq.psy.jwatch.core.analysis.TimeBin;
import mq.psy.jwatch.core.analysis.TraceKey;
import mq.psy.jwatch.util.StringExtensions;

    public abstract class ResultsPrinter extends JWatchFileLoadSaver {

        /**
         * Each label joins a series prefix with a statistic suffix. The four state series share
         * six suffixes: N, TT, X, SD, Prop and PropIS.
         */
        public final static String LABEL_SNI_OCCURRENCE = "StateNatInt N";
        public final static String LABEL_SNI_TOTAL_TIME = "StateNatInt TT";
        public final static String LABEL_SNI_AVERAGE = "StateNatInt X";
        public final static String LABEL_SNI_STD_DEV = "StateNatInt SD";
        public final static String LABEL_SNI_PROPORTION_TIME = "StateNatInt Prop";
        public final static String LABEL_SNI_PROPORTION_TIME_IN_SIGHT = "StateNatInt PropIS";

        public final static String LABEL_SND_OCCURRENCE = "StateNatDur N";
        public final static String LABEL_SND_TOTAL_TIME = "StateNatDur TT";
        public final static String LABEL_SND_AVERAGE = "StateNatDur X";
        public final static String LABEL_SND_STD_DEV = "StateNatDur SD";
        public final static String LABEL_SND_PROPORTION_TIME = "StateNatDur Prop";
        public final static String LABEL_SND_PROPORTION_TIME_IN_SIGHT = "StateNatDur PropIS";

        public final static String LABEL_SAD_OCCURRENCE = "StateAllDur N";
        public final static String LABEL_SAD_TOTAL_TIME = "StateAllDur TT";
        public final static String LABEL_SAD_AVERAGE = "StateAllDur X";
        public final static String LABEL_SAD_STD_DEV = "StateAllDur SD";
        public final static String LABEL_SAD_PROPORTION_TIME = "StateAllDur Prop";
        public final static String LABEL_SAD_PROPORTION_TIME_IN_SIGHT = "StateAllDur PropIS";

        public final static String LABEL_SAI_OCCURRENCE = "StateAllInt N";
        public final static String LABEL_SAI_TOTAL_TIME = "StateAllInt TT";
        public final static String LABEL_SAI_AVERAGE = "StateAllInt X";
        public final static String LABEL_SAI_STD_DEV = "StateAllInt SD";
        public final static String LABEL_SAI_PROPORTION_TIME = "StateAllInt Prop";
        public final static String LABEL_SAI_PROPORTION_TIME_IN_SIGHT = "StateAllInt PropIS";

        /**
         * The event series has only a count label and three natural-interval labels. It has no
         * total-time or proportion columns.
         */
        public final static String LABEL_ENI_COUNT = "Event N";
        public final static String LABEL_ENI_OCCURRENCE = "EventNatInt N";
        public final static String LABEL_ENI_AVERAGE = "EventNatInt X";
        public final static String LABEL_ENI_STD_DEV = "EventNatInt SD";

        /**
         * Set by setupFor and read by getResultsHeader through getFocalAnalysisMaster.
         */
        private FocalAnalysisMasterFile currentFocalAnalysisMaster;
        /**
         * Starts empty, so getSummaryText returns an empty string until setupFor has run.
         */
        private String summaryText = "";

        public String getSummaryText() {
            return summaryText;
        }

        public void setupFor(FocalAnalysisMasterFile faf, boolean showSummary) {
            // The summary follows showSummary on every call. A null faf throws NullPointerException
            // here.
            if (! faf.equals(currentFocalAnalysisMaster)) {
                // A master equal to the current one keeps the earlier reference; only an unequal
                // master replaces it.
                currentFocalAnalysisMaster = faf;
            }
            if (showSummary) {
                summaryText = faf.getSummaryText();
            }
            else {
                summaryText = "";
            }
        }

        public FocalAnalysisMasterFile getFocalAnalysisMaster() {
            return currentFocalAnalysisMaster;
        }

        /**
         * The option must be a LoadSaveResultsOption whose subject is a ResultsFile, or the casts
         * throw ClassCastException.
         */
        public void saveToFile(LoadSaveOption o)
        throws LoadSaveException {
            ResultsFile results = (ResultsFile) o.getSubject();
            PrintWriter out = getPrintWriterFromFile(o.getFilePath());
            LoadSaveResultsOption resultsOption = (LoadSaveResultsOption) o;
            // This must come before doPrintHeader, because the header takes the master file name
            // and the summary text from the state set here.
            this.setupFor(results.getFocalAnalysisMaster(), resultsOption.showFocalAnalysisMasterSummary());
            doPrintHeader(out, (LoadSaveResultsOption) o);
            doPrintBody(out, results, resultsOption.printAllBehaviours());
            out.close();
        }

        protected void doPrintHeader(PrintWriter out, LoadSaveResultsOption or) {
            printLines(out, getResultsHeader(or));
        }

        /**
         * Builds every header line in order and then fills in the first line, which can only be
         * done once the final size of the header is known.
         */
        private List getResultsHeader(LoadSaveResultsOption or)
        {
            java.util.ArrayList result = new java.util.ArrayList();
            ResultsFile resultsFile = (ResultsFile)or.getSubject();
            FocalAnalysisMasterFile faf = getFocalAnalysisMaster();
            // Reserves index 0. It is overwritten with the FirstLineOfResults line at the end, so
            // it still counts toward the line total.
            result.add(" ");
            result.addAll(getHeader(or));
            result.add("Focal Data File = " + resultsFile.getFocalDataFile().getCurrentBaseName());
            result.add("Focal Analysis Master File = " + faf.getCurrentBaseName());
            if(or.showFocalAnalysisMasterSummary())
            {
                result.add(" ");
                // Splits the summary on newlines. StringTokenizer skips empty tokens, so blank
                // lines in the summary are left out of the header.
                StringTokenizer st = new StringTokenizer(getSummaryText(), "\n");
                while(st.hasMoreTokens())
                {
                    String summaryLine = st.nextToken();
                    result.add(summaryLine);
                }

                result.add(" ");
            }
            int answerCount = 0;
            for(Iterator answers = resultsFile.getFocalDataFile().getAnswers().iterator(); answers.hasNext();)
            {
                String answer = (String)answers.next();
                // Replaces newlines inside an answer with spaces so that each answer takes exactly
                // one header line.
                answer = StringExtensions.replaceAll(answer, "\n", " ");
                answerCount++;
                result.add("Answer " + answerCount + " = " + answer);
            }

            result.add("#BEGIN RESULTS");
            // Counting from 1, the results start on the line after the marker. For example:
            // placeholder, two getHeader lines, two file lines, one answer and the marker make 7
            // entries, so the value is 8.
            int firstDataLine = result.size() + 1;
            String totalLinesStr = "FirstLineOfResults=" + firstDataLine;
            result.set(0, totalLinesStr);
            return result;
        }

        /**
         * The body header is always printed first, before either layout.
         */
        protected void doPrintBody(PrintWriter out, ResultsFile results, boolean printAll) {
            doPrintBodyHeader(out, results);

            if (isPrintByBin()) {
                doPrintBodyByBin(out, results, printAll);
            }
            else {
                doPrintBodyByBehaviour(out, results, printAll);
            }
        }

        protected abstract void doPrintBodyHeader(PrintWriter out, ResultsFile results);
        public abstract boolean isPrintByBin();

        /**
         * Bins are numbered from 0 in the order getBins returns them. One key collection is chosen
         * up front and passed to every bin, so each bin prints the same set of behaviours.
         */
        protected void doPrintBodyByBin(PrintWriter out, ResultsFile results, boolean printAll) {
            int binNum = 0;
            final Collection traceKeys;

            // When printAll is true, every trace key is printed; otherwise only the keys returned
            // by getOccurringTraceKeys are printed.
            if (printAll) {
                traceKeys = results.getTraceKeys();
            }
            else {
                traceKeys = results.getOccurringTraceKeys();
            }

            for (Iterator i = results.getBins().iterator(); i.hasNext();) {
                TimeBin bin = (TimeBin)(i.next());
                doPrintTimeBin(out, bin, binNum, traceKeys);
                binNum++;
            }
        }

        protected abstract void doPrintTimeBin(PrintWriter out, TimeBin bin, int binNum, Collection traceKeys);

        /**
         * Makes one doPrintBehaviour call per chosen key, each time passing the full list of bins.
         */
        protected void doPrintBodyByBehaviour(PrintWriter out, ResultsFile results, boolean printAll) {
            final Iterator i;

            if (printAll) {
                i = results.getTraceKeys().iterator();
            }
            else {
                i = results.getOccurringTraceKeys().iterator();
            }

            while (i.hasNext()) {
                TraceKey agg = (TraceKey)(i.next());
                doPrintBehaviour(out, agg, results.getBins());
            }
        }

        /**
         * Empty by default, so the per-behaviour layout prints nothing after the body header
         * unless a subclass overrides this.
         */
        protected void doPrintBehaviour(PrintWriter out, TraceKey agg, List timeBins) {
        }

        /**
         * Loading does nothing, so results can be written but not read back through this class.
         */
        public void loadFromFile(LoadSaveOption o)
        throws LoadSaveException {
        }

        /**
         * The pattern keeps at least one integer digit and exactly two decimals. DecimalFormat
         * rounds half-even by default, so 0.5 becomes "0.50" and 0.125 becomes "0.12".
         */
        private java.text.DecimalFormat double2PlacesFormat = new java.text.DecimalFormat("#0.00");

        public String toTwoPlaces(double d)
        {
            return double2PlacesFormat.format(d);
        }

        /**
         * Four fixed decimals, for example 0.3 becomes "0.3000".
         */
        private java.text.DecimalFormat double4PlacesFormat = new java.text.DecimalFormat("#0.0000");

        public String toFourPlaces(double d)
        {
            return double4PlacesFormat.format(d);
        }

}
