package mq.psy.jwatch.core.report;

import java.util.Collection;
import java.util.Iterator;

import java.io.PrintWriter;

import mq.psy.jwatch.core.ResultsFile;
import mq.psy.jwatch.core.ResultsPrinter;
import mq.psy.jwatch.core.analysis.TimeBin;
import mq.psy.jwatch.core.analysis.Trace;
import mq.psy.jwatch.core.analysis.TraceKey;
import mq.psy.jwatch.core.analysis.Transition;
import mq.psy.jwatch.util.FileFormat;

/**
 * Prints out the  behaviour  trace data of each time bin as an offset line
 * and a state line per behaviour.
 */
public class TracePrinter extends ResultsPrinter {

    /**
     * Files in this format use the .tr.res extension.
     */
    private static final FileFormat myFormat =
        new FileFormat(".tr.res", "Behaviour Trace", "Behaviour Trace Results File", "1.0");
    
    private static final String COMMA_SPACE = ", ";
    

    public static FileFormat getFileFormat() {
        return myFormat;
    }
    
    
    protected void doPrintBodyHeader(PrintWriter out, ResultsFile results) {
        // No body header required
    }
    
    
    /**
     * For each key that is not ignored and has a trace, writes an offset line and a state line
     * whose values pair up by position, then a blank line. For example, a bin starting at 100 with
     * duration 50, an initial state of off and one transition to on at 120 gives offsets 0, 20,
     * 20, 50 and states 0, 0, 1, 1.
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
            
            StringBuffer offsetLine = new StringBuffer();
            StringBuffer stateLine  = new StringBuffer();
            Trace trace = bin.getTraceFor(traceKey);
            // A key with no trace writes nothing and logs nothing.
            if (trace == null) {
                // nothing to print without a trace
                continue;
            }

            offsetLine.append("Bin, "
                    + binNumber + COMMA_SPACE
                    + "Offset");
            stateLine.append("Trace, "
                    + traceKey.getKey() + COMMA_SPACE
                    + "State");
            boolean isFirstTransition = true;
            long offset = bin.getEndTime();
            Transition transition = null;
            int initialStateVal = stateValue(trace.isInitialStateOn(),
                                             trace.isInitialStateOutOfSight());
            int prevStateVal = initialStateVal;
            for (Iterator j = trace.getTransitions().iterator(); j.hasNext(); ) {
                transition = (Transition) j.next();
                offset = transition.getTime() - bin.getStartTime();
                // A transition before the bin start is logged but still plotted at its negative
                // offset.
                if (offset < 0) {
                    // report transitions that lie before the bin start
                    System.out.println(
                            "TracePrinter.doPrintTimeBin: negative offset for transition at "
                            + transition.getTime() + " in bin " + binNumber
                            + " trace " + traceKey.getKey());
                }
                if (isFirstTransition) {
                    // When the first transition is not at the bin start, the initial state is
                    // placed at offset 0 so the plot begins at the start of the bin.
                    if (offset != 0) {
                        // start a non-transition point at offset 0 with trace's 
                        // initial state
                        addPoint(offsetLine, 0, stateLine, initialStateVal);
                    }
                    isFirstTransition = false;
                }
                // Two points at the same offset draw a vertical step from the old state to the new
                // one.
                int stateVal = stateValue(transition.isOn(),
                                          transition.isOutOfSight());
                // end the previous state at the transition point
                addPoint(offsetLine, offset, stateLine, prevStateVal);
                // start the current (new) state at the transition point
                addPoint(offsetLine, offset, stateLine, stateVal);
                prevStateVal = stateVal;
            }
            // With no transitions, the initial state holds for the whole bin, drawn from 0 to the
            // bin duration.
            if (isFirstTransition) {
                addPoint(offsetLine, 0, stateLine, initialStateVal);  
                addPoint(offsetLine, bin.getDuration(), stateLine, initialStateVal);
            } else if (offset < bin.getDuration()) {
                // terminate the last state unless the last transition lies at the bin end (offset
                // is relative to the bin start)
                addPoint(offsetLine, bin.getDuration(), stateLine, prevStateVal);
            }
            // append the offset line and the state line
            printLine(out, offsetLine.toString());
            printLine(out, stateLine.toString());
            // append an empty line
            printEmptyLine(out);
        }
    }

    


    public boolean isPrintByBin() {
        return true;
    }

    
    /**
     * Appends to both lines together so the nth offset always matches the nth state.
     */
    private void addPoint(StringBuffer offsetLine, long offset, 
            StringBuffer stateLine, int stateValue) {
        offsetLine.append(COMMA_SPACE + offset);
        stateLine.append(COMMA_SPACE + stateValue);
    }
    

    /**
     * Encodes a state as 1 for on, -1 for out of sight and 0 for off. On wins when both flags are
     * set.
     */
    private int stateValue(boolean isOn, boolean isOutOfSight) {
        int result;
        if (isOn) {
            result = 1;
        }
        else if (isOutOfSight) {
            result = -1;
        }
        else {
            result = 0;
        }
        return result; 
    }

    
}
