/*
 * Writes a comma-separated "Codes Down" results file with one header row and then, for each time
 * bin, one row per behaviour and modifier. The header builder and the row builder both read the
 * same reporter flags from the focal analysis master, in the same order. Each optional column
 * therefore lines up with the cell written for it. The four state reporters share
 * appendStateResults, and the event reporter has its own method because it adds a column and
 * blanks cells for behaviours that are not events.
 */
package mq.psy.jwatch.core.report;

import java.util.Collection;
import java.util.Iterator;

import java.io.PrintWriter;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.ResultsFile;
import mq.psy.jwatch.core.ResultsPrinter;
import mq.psy.jwatch.core.analysis.EventNaturalIntervalReporter;
import mq.psy.jwatch.core.analysis.StateReporter;
import mq.psy.jwatch.core.analysis.TimeBin;
import mq.psy.jwatch.core.analysis.Trace;
import mq.psy.jwatch.core.analysis.TraceKey;
import mq.psy.jwatch.util.FileFormat;

/**
 * Prints out the requested summary data for a similarly requested set
 * of  behaviours. Each row summarizes one behaviour (and modifier) within
 * a TimeBin; the header row lists the time bin, behaviour, modifier and
 * each requested statistic.
 */
public class CodesDownPrinter extends ResultsPrinter {

    /**
     * Describes this output type with the ".cd.res" extension and display names; getFileFormat
     * hands out this single shared instance.
     */
    private static final FileFormat myFormat =
        new FileFormat(".cd.res", "Codes Down", "Codes Down Results File", "1.0");
    
    /**
     * Separator used between cells. The header literals end in the same two characters, so one
     * trailing-separator check works for both headers and rows.
     */
    private static final String commaSpace = ", ";
    

    public static FileFormat getFileFormat() {
        return myFormat;
    }
    
    
    public boolean isPrintByBin() {
        return true;
    }


    /**
     * Header columns start with three fixed columns, then add one column per reported statistic.
     * The order here must match the order in which printRow and its helpers append cells, or
     * values will sit under the wrong headings.
     */
    protected void doPrintBodyHeader(PrintWriter out, ResultsFile results) {
        StringBuffer columns = new StringBuffer();

        FocalAnalysisMasterFile faf = getFocalAnalysisMaster();
        columns.append("Time Bin, ");
        columns.append("Behaviour, ");
        columns.append("Modifier, ");
        
        // The six state checks follow the order used in appendStateResults: N, TT, X, SD, Prop,
        // PropIS. The same block repeats for each of the four state reporters.
        if (faf.getStateNaturalInterval().isOccurrenceReported()) {
            columns.append("StateNatInt N, ");
        }
        if (faf.getStateNaturalInterval().isTotalTimeReported()) {
            columns.append("StateNatInt TT, ");
        }
        if (faf.getStateNaturalInterval().isAvgReported()) {
            columns.append("StateNatInt X, ");
        }
        if (faf.getStateNaturalInterval().isStdDevReported()) {
            columns.append("StateNatInt SD, ");
        }
        if (faf.getStateNaturalInterval().isProportionOfTimeReported()) {
            columns.append("StateNatInt Prop, ");
        }
        if (faf.getStateNaturalInterval().isProportionOfTimeInSightReported()) {
            columns.append("StateNatInt PropIS, ");
        }
        
        if (faf.getStateNaturalDuration().isOccurrenceReported()) {
            columns.append("StateNatDur N, ");
        }
        if (faf.getStateNaturalDuration().isTotalTimeReported()) {
            columns.append("StateNatDur TT, ");
        }
        if (faf.getStateNaturalDuration().isAvgReported()) {
            columns.append("StateNatDur X, ");
        }
        if (faf.getStateNaturalDuration().isStdDevReported()) {
            columns.append("StateNatDur SD, ");
        }
        if (faf.getStateNaturalDuration().isProportionOfTimeReported()) {
            columns.append("StateNatDur Prop, ");
        }
        if (faf.getStateNaturalDuration().isProportionOfTimeInSightReported()) {
            columns.append("StateNatDur PropIS, ");
        }
        
        if (faf.getStateAllInterval().isOccurrenceReported()) {
            columns.append("StateAllInt N, ");
        }
        if (faf.getStateAllInterval().isTotalTimeReported()) {
            columns.append("StateAllInt TT, ");
        }
        if (faf.getStateAllInterval().isAvgReported()) {
            columns.append("StateAllInt X, ");
        }
        if (faf.getStateAllInterval().isStdDevReported()) {
            columns.append("StateAllInt SD, ");
        }
        if (faf.getStateAllInterval().isProportionOfTimeReported()) {
            columns.append("StateAllInt Prop, ");
        }
        if (faf.getStateAllInterval().isProportionOfTimeInSightReported()) {
            columns.append("StateAllInt PropIS, ");
        }
        
        if (faf.getStateAllDuration().isOccurrenceReported()) {
            columns.append("StateAllDur N, ");
        }
        if (faf.getStateAllDuration().isTotalTimeReported()) {
            columns.append("StateAllDur TT, ");
        }
        if (faf.getStateAllDuration().isAvgReported()) {
            columns.append("StateAllDur X, ");
        }
        if (faf.getStateAllDuration().isStdDevReported()) {
            columns.append("StateAllDur SD, ");
        }
        if (faf.getStateAllDuration().isProportionOfTimeReported()) {
            columns.append("StateAllDur Prop, ");
        }
        if (faf.getStateAllDuration().isProportionOfTimeInSightReported()) {
            columns.append("StateAllDur PropIS, ");
        }
        
        // The event occurrence flag adds two columns, matching the two cells appendEventResults
        // writes under the same flag: the event count, then the interval occurrence.
        if (faf.getEventNaturalInterval().isOccurrenceReported()) {
            columns.append("Event N, ");
            columns.append("EventNatInt N, ");
        }
        if (faf.getEventNaturalInterval().isAvgReported()) {
            columns.append("EventNatInt X, ");
        }
        if (faf.getEventNaturalInterval().isStdDevReported()) {
            // This column is appended without a separator, so the trim below only changes the
            // header when the SD column is absent.
            columns.append("EventNatInt SD");
        }

        // Drops the separator left by the last appended column. For example, with no statistics
        // reported, "Time Bin, Behaviour, Modifier, " becomes "Time Bin, Behaviour, Modifier".
        if (columns.toString().endsWith(commaSpace)) {
            // trim the ending comma space
            columns.setLength(columns.length() - commaSpace.length());
        }
        printLine(out, columns.toString());
    }


    /**
     * Prints a row for each key in the order the collection yields them. A key whose behaviour the
     * master marks as ignored gets no row.
     */
    protected void doPrintTimeBin(PrintWriter out, TimeBin bin, int binNumber, 
            Collection keys) {
        TraceKey traceKey = null;
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            traceKey = (TraceKey) i.next();
            if (getFocalAnalysisMaster().isIgnored(traceKey.getBehaviour())) {
                // skip the ignored behaviour
                continue;
            }
            printRow(out, bin, binNumber, traceKey);
        }
    }


    /**
     * Each row starts with three fixed cells: the bin number, the behaviour key, and the modifier
     * key, which is an empty cell when the key is unmodified. For bin 3 and an unmodified
     * behaviour the prefix is "3, <behaviour key>, , ".
     */
    protected void printRow(PrintWriter out, TimeBin bin, int binNum, 
            TraceKey traceKey) {
        StringBuffer row = new StringBuffer();
        
        FocalAnalysisMasterFile faf = getFocalAnalysisMaster();

        row.append(binNum);
        row.append(commaSpace);

        row.append(traceKey.getBehaviour().getKey() + commaSpace);
        row.append((traceKey.isModified() ? traceKey.getModifier().getKey()
                                                      : "") + commaSpace);

        Trace t = bin.getTraceFor(traceKey);
        // If the bin has no trace for this key, a message goes to standard output and the method
        // returns. No row is printed, so the file simply lacks that line for the bin.
        if (t == null) {
            System.out.println("Missing trace for "
                    + traceKey.getKey() + " in bin " + binNum);
            return;
        }
        
        // The call order matches the header: natural interval, natural duration, all interval, all
        // duration, then event.
        appendStateResults(row, t, faf.getStateNaturalInterval());
        appendStateResults(row, t, faf.getStateNaturalDuration());
        appendStateResults(row, t, faf.getStateAllInterval());
        appendStateResults(row, t, faf.getStateAllDuration());
        appendEventResults(row, t, faf.getEventNaturalInterval(), traceKey.getBehaviour());

        // Every appended cell ends in the separator, so this removes the last one before the row
        // is printed.
        if (row.toString().endsWith(commaSpace)) {
            // trim the ending comma space
            row.setLength(row.length() - commaSpace.length());
        }
        printLine(out, row.toString());
    }

    

    /**
     * Appends one cell per statistic the reporter flags, each followed by the separator. Counts,
     * times, averages and deviations go through toTwoPlaces, and the two proportions through
     * toFourPlaces.
     */
    private void appendStateResults(StringBuffer row, Trace t,
                                    StateReporter reporter) {
        // A null trace fills every enabled cell with a zero literal instead of asking the
        // reporter, which would otherwise receive null.
        boolean printZeros = t == null;
        if (reporter.isOccurrenceReported()) {
            if (printZeros) {
                row.append(" 0.0");
            } else {
                row.append(toTwoPlaces(reporter.getOccurrence(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isTotalTimeReported()) {
            if (printZeros) {
                row.append(" 0.0");
            } else {
                row.append(toTwoPlaces(reporter.getTotalTime(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isAvgReported()) {
            if (printZeros) {
                row.append("0.0");
            } else {
                row.append(toTwoPlaces(reporter.getAverage(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isStdDevReported()) {
            if (printZeros) {
                row.append("0.0");
            } else {
                row.append(toTwoPlaces(reporter.getStdDev(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isProportionOfTimeReported()) {
            if (printZeros) {
                row.append("0.0");
            } else {
                row.append(toFourPlaces(reporter.getProportionOfTime(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isProportionOfTimeInSightReported()) {
            // The proportion-in-sight cell is left as spaces for a behaviour the master marks as
            // out of sight. The zero case is checked first, so a null trace still prints "0.0".
            boolean printBlank = (t != null) && 
                                 getFocalAnalysisMaster().isOutOfSight(t.getKey().getBehaviour());
            if (printZeros) {
                row.append("0.0");
            } else if (printBlank) {
                row.append("   ");
            } else {
                row.append(toFourPlaces(reporter.getProportionOfTimeInSight(t)));
            }
            row.append(commaSpace);
        }
    }

    

    /**
     * For a behaviour the master does not treat as an event, every enabled cell holds a single
     * space. The row keeps its full column count either way, so later columns stay aligned.
     */
    private void appendEventResults(StringBuffer row, Trace t,
                                    EventNaturalIntervalReporter reporter, Code behaviour) {
        // The event check uses the behaviour passed in rather than the trace, so the trace is only
        // read when the behaviour is an event.
        boolean printBlank = !getFocalAnalysisMaster().isEvent(behaviour);
        if (reporter.isOccurrenceReported()) {
            if (printBlank) {
                row.append(" ");
            } else {
                row.append(toTwoPlaces(reporter.getEventCount(t)));
            }
            row.append(commaSpace);
            if (printBlank) {
                row.append(" ");
            } else {
                row.append(toTwoPlaces(reporter.getOccurrence(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isAvgReported()) {
            if (printBlank) {
                row.append(" ");
            } else {
                row.append(toTwoPlaces(reporter.getAverage(t)));
            }
            row.append(commaSpace);
        }
        if (reporter.isStdDevReported()) {
            if (printBlank) {
                row.append(" ");
            } else {
                row.append(toTwoPlaces(reporter.getStdDev(t)));
            }
            row.append(commaSpace);
        }
    }


}
