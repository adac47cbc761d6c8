package mq.psy.jwatch.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;
import mq.psy.jwatch.util.MillisecondFormatter;
import mq.psy.jwatch.util.ProgressListener;

/**
 * Runs the analysis job on files made and saved here, and checks its output against figures
 * worked out by hand. Codes: behaviours a, b, o (out of sight) and e (an event), modifier x (a is
 * modified); all behaviours are mutually exclusive; bins of 10 s from the beginning.
 */
class AnalyserTest {

    private static final long START = 1000000000000L;

    @TempDir
    File dir;

    private FocalMasterFile fmf;
    private FocalAnalysisMasterFile faf;
    private final List<String> progress = new ArrayList<>();
    private String logAtStop;
    private int runs;

    @BeforeEach
    void makeMasters() throws Exception {
        fmf = new FocalMasterFile();
        for (String k : new String[] {"a", "b", "e", "o", "x"}) {
            CodeDescription d = k.equals("x") ? new Modifier() : new Behaviour();
            d.setName("code " + k);
            fmf.getCodes().addMap(new CodeMap(new Code(k), d));
        }
        fmf.setDuration(20000);
        save(fmf, "test.fmf");

        FocalAnalysisMasterFile master = new FocalAnalysisMasterFile(fmf);
        master.getBehaviourDetail(new Code("e")).setEvent(true);
        master.getBehaviourDetail(new Code("a")).setModified(true);
        master.setOutOfSight(new Code("o"));
        master.getTimeDetail().setTimeBinDuration(10);
        master.getStateNaturalDuration().setOccurrenceReported(true);
        master.getStateNaturalDuration().setTotalTimeReported(true);
        master.getStateAllInterval().setOccurrenceReported(true);
        master.getStateAllInterval().setTotalTimeReported(true);
        master.getStateAllDuration().setOccurrenceReported(true);
        master.getStateAllDuration().setTotalTimeReported(true);
        master.getStateAllDuration().setProportionOfTimeInSightReported(true);
        master.getEventNaturalInterval().setOccurrenceReported(true);
        master.getEventNaturalInterval().setAvgReported(true);
        save(master, "test.faf");

        // loaded back as the Analyse Data panel loads it
        faf = new FocalAnalysisMasterFile();
        File f = new File(dir, "test.faf");
        faf.setFileHandle(f);
        LoadSaveBroker.load(new LoadSaveOption(faf, LoadSaveBroker.getformatFor(faf), f));
    }

    @Test
    void writesBothResultFilesPerDataFileAndTheLog() throws Exception {
        File d1 = data("d1.dat", 20000, "1000 a 3000 e 4000 b 6000 e 8000 a 12000 b 15000 e 17000 a");
        File d2 = data("d2.dat", 20000, "2000 b 9000 e 14000 a");
        File out = analyse(faf, true, d1, d2);

        assertEquals(List.of("start 0 2", "report 0", "report 1", "stop"), progress);
        assertTrue(logAtStop.contains("Analysis completed"), "log complete before the stop is told");
        String[] names = out.list();
        Arrays.sort(names);
        assertTrue(names[0].matches("analysis\\d{14}\\.log"), names[0]);
        assertEquals(List.of("d1.cd.res", "d1.tr.res", "d2.cd.res", "d2.tr.res"),
                     Arrays.asList(names).subList(1, names.length));
        String log = log(out);
        assertFalse(log.contains("Error"), log);
        assertTrue(log.contains("Results saved to " + new File(out, "d2.tr.res").getAbsolutePath()));

        // summary shown, only the behaviours that occur printed (o and ax never do)
        for (String name : new String[] {"d1.cd.res", "d1.tr.res"}) {
            List<String> lines = Files.readAllLines(new File(out, name).toPath());
            assertTrue(lines.containsAll(List.of("Focal Data File = d1.dat", "Focal Analysis Master File = test.faf",
                                                 "Focal Analysis Master File summary for test.faf.")), name);
        }
        List<String> cd = body(out, "d1.cd.res");
        assertEquals("Time Bin, Behaviour, Modifier, StateNatDur N, StateNatDur TT, StateAllInt N, StateAllInt TT, "
                     + "StateAllDur N, StateAllDur TT, StateAllDur PropIS, Event N, EventNatInt N, EventNatInt X", cd.get(0));
        assertEquals(List.of(
                row("0, a, ", 1, 2000, 2, 6000, 2, 4000, 0.4),
                row("0, b, ", 1, 2000, 2, 8000, 1, 2000, 0.2),
                row("0, e, ", 2, 3000, 3, 7000, 2, 3000, 0.3, 2, 1, 3000),
                row("1, a, ", 0, 0, 1, 5000, 2, 5000, 0.5),
                row("1, b, ", 1, 3000, 2, 7000, 1, 3000, 0.3),
                row("1, e, ", 1, 2000, 2, 8000, 1, 2000, 0.2, 1, 0, 0)), rows(out, "d1"));
        assertEquals(List.of(
                row("0, a, ", 0, 0, 1, 10000, 0, 0, 0),
                row("0, b, ", 1, 7000, 2, 3000, 1, 7000, 0.7),
                row("0, e, ", 0, 0, 1, 9000, 1, 1000, 0.1, 1, 0, 0),
                row("1, a, ", 0, 0, 1, 4000, 1, 6000, 0.6),
                row("1, b, ", 0, 0, 1, 10000, 0, 0, 0),
                row("1, e, ", 0, 0, 1, 6000, 1, 4000, 0.4, 0, 0, 0)), rows(out, "d2"));

        List<String> trace = body(out, "d1.tr.res");
        assertTrace(trace, "Bin, 0, Offset, 0, 1000, 1000, 3000, 3000, 8000, 8000, 10000",
                           "Trace, a, State, 0, 0, 1, 1, 0, 0, 1, 1");
        assertTrace(trace, "Bin, 1, Offset, 0, 2000, 2000, 7000, 7000, 10000", "Trace, a, State, 1, 1, 0, 0, 1, 1");
    }

    @Test
    void scoresFromTheOffsetOrBehaviourInBinsOfTheSetLength() throws Exception {
        File d = data("t.dat", 30000, "2000 a 15000 b 27000 a");
        TimeAnalysisDetail time = faf.getTimeDetail();
        time.setScoreFromBeginning(false);
        time.setScoreFromOffset(true);
        time.setOffset(5);
        time.setEndWithLastCompleteBin(false);
        // 25 s scored in bins of 10, 10 and 5 s: a at 2 s precedes the offset, b at 15 s ends bin 0
        assertEquals(List.of(
                row("0, a, ", 0, 0, 1, 10000, 0, 0, 0),
                row("0, b, ", 0, 0, 1, 10000, 1, 0, 0),
                row("1, a, ", 0, 0, 1, 10000, 0, 0, 0),
                row("1, b, ", 0, 0, 0, 0, 1, 10000, 1),
                row("2, a, ", 0, 0, 1, 2000, 1, 3000, 0.6),
                row("2, b, ", 0, 0, 1, 3000, 1, 2000, 0.4)), rows(analyse(faf, false, d), "t"));

        // complete bins only: a at 27 s lies beyond them, so it never occurs
        time.setEndWithLastCompleteBin(true);
        assertEquals(List.of(
                row("0, b, ", 0, 0, 1, 10000, 1, 0, 0),
                row("1, b, ", 0, 0, 0, 0, 1, 10000, 1)), rows(analyse(faf, false, d), "t"));

        // from the first b, in one bin of the 15 s left
        time.setScoreFromOffset(false);
        time.setScoreFromBehaviour(true);
        time.setBehaviourToScoreFrom(new Code("b"));
        time.setTimeBinDuration(0);
        assertEquals(List.of(
                row("0, a, ", 0, 0, 1, 12000, 1, 3000, 0.2),
                row("0, b, ", 1, 12000, 1, 3000, 1, 12000, 0.8)), rows(analyse(faf, false, d), "t"));
    }

    @Test
    void leavesOutOfSightTimeOutOfIntervalsAndTimeInSight() throws Exception {
        // o from 4 to 7 s: a's interval across it, a's duration ended by it and e's gap over it
        // are not counted, and 3 s are taken off the time in sight
        File d = data("s.dat", 10000, "1000 e 2000 a 4000 o 7000 b 8000 e");
        assertEquals(List.of(
                row("0, a, ", 0, 0, 2, 5000, 1, 2000, 2000 / 7000.0),
                row("0, b, ", 1, 1000, 2, 6000, 1, 1000, 1000 / 7000.0),
                row("0, e, ", 1, 1000, 3, 4000, 2, 3000, 3000 / 7000.0, 2, 0, 0),
                row("0, o, ", 1, 3000, 2, 7000, 1, 3000, Double.NaN)), rows(analyse(faf, false, d), "s"));

        // out of sight subtracted: its 3 s are taken off the time in sight once, not twice
        faf.getBehaviourDetail(new Code("o")).setSubtracted(true);
        assertEquals(row("0, a, ", 0, 0, 2, 5000, 1, 2000, 2000 / 7000.0), rows(analyse(faf, false, d), "s").get(0));
    }

    @Test
    void logsDataFilesThatFailAndAnalysesTheOthers() throws Exception {
        File missing = new File(dir, "missing.dat");
        File corrupt = new File(dir, "corrupt.dat");
        Files.writeString(corrupt.toPath(), "FirstLineOfData=3\nStartTime=never\n");
        File good = data("good.dat", 20000, "2000 b 9000 e 14000 a");
        File out = analyse(new FocalAnalysisMasterFile(fmf), false, missing, corrupt, good);

        assertEquals(List.of("start 0 3", "report 0", "report 1", "report 2", "stop"), progress);
        String[] names = out.list();
        Arrays.sort(names);
        assertEquals(List.of("good.cd.res", "good.tr.res"), Arrays.asList(names).subList(1, names.length));
        String log = log(out);
        assertTrue(log.contains("Warning: The focal analysis master specifies no results to report."), log);
        assertTrue(log.contains("Error: Unable to find focal data file " + missing.getAbsolutePath()), log);
        assertTrue(log.contains("Error: Unable to analyse focal data file " + corrupt.getAbsolutePath()), log);
        assertTrue(log.contains("Errors: 2"), log);
    }

    @Test
    void ignoresAModifierWhoseBehaviourStartedInAnEarlierBin() throws Exception {
        // x at 10.5 s follows a from bin 0; x at 16 s modifies a from 15 s
        File out = analyse(faf, false, data("m.dat", 20000, "9500 a 10500 x 13000 b 15000 a 16000 x"));
        assertTrue(rows(out, "m").contains(row("1, a, x", 0, 0, 1, 5000, 1, 5000, 0.5)), rows(out, "m").toString());
        assertTrue(log(out).contains("Warning: Modifier [x] at offset [" + MillisecondFormatter.getTimeString(10500)
                                     + "] does not follow a behaviour. Ignoring modifier."));
    }

    @Test
    void endsATraceOnceWhenItsLastTransitionIsAtTheEndOfALaterBin() throws Exception {
        List<String> trace = body(analyse(faf, false, data("z.dat", 30000, "5000 a 20000 b")), "z.tr.res");
        assertTrace(trace, "Bin, 1, Offset, 0, 10000, 10000", "Trace, a, State, 1, 1, 0");
        assertTrace(trace, "Bin, 1, Offset, 0, 10000, 10000", "Trace, b, State, 0, 0, 1");
    }

    private void save(JWatchFile file, String name) throws LoadSaveException {
        LoadSaveBroker.save(new LoadSaveOption(file, LoadSaveBroker.getformatFor(file), new File(dir, name)));
    }

    /** Saves a focal data file of the given length in ms, its entries given as "ms code" pairs. */
    private File data(String name, long duration, String entries) throws LoadSaveException {
        FocalDataFile dat = new FocalDataFile(fmf);
        dat.getLog().setStartTime(new Date(START));
        dat.getLog().setStopTime(new Date(START + duration));
        String[] e = entries.split(" ");
        for (int i = 0; i < e.length; i += 2) {
            dat.getLog().addForCode(new Code(e[i + 1]), START + Long.parseLong(e[i]));
        }
        save(dat, name);
        return new File(dir, name);
    }

    /** Runs the analysis as the Analyse Data panel starts it, into a new folder, and waits for it. */
    private File analyse(FocalAnalysisMasterFile master, boolean showSummary, File... dataFiles) throws Exception {
        File out = new File(dir, "results" + ++runs);
        out.mkdir();
        Analyser analyser = new Analyser(master, new ArrayList(Arrays.asList(dataFiles)),
                                         out.getAbsolutePath(), showSummary, false);
        progress.clear();
        analyser.addProgressListener(new ProgressListener() {
            public void progressStart(int min, int max) { progress.add("start " + min + " " + max); }
            public void progressReport(int value) { progress.add("report " + value); }
            public void progressStop() {
                progress.add("stop");
                try {
                    logAtStop = Files.readString(analyser.getLog().getFileHandle().toPath());
                } catch (IOException e) {
                    logAtStop = e.toString();
                }
            }
        });
        analyser.start();
        analyser.join();
        return out;
    }

    private static String log(File out) throws IOException {
        return Files.readString(out.listFiles((d, n) -> n.endsWith(".log"))[0].toPath());
    }

    /** The lines of a results file after #BEGIN RESULTS. */
    private static List<String> body(File out, String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(out, name).toPath());
        return lines.subList(lines.indexOf("#BEGIN RESULTS") + 1, lines.size());
    }

    /** The rows of a codes down file, without its column header. */
    private static List<String> rows(File out, String base) throws IOException {
        List<String> body = body(out, base + ".cd.res");
        return body.subList(1, body.size());
    }

    /**
     * A codes down row: bin, behaviour, modifier, then StateNatDur N TT, StateAllInt N TT,
     * StateAllDur N TT PropIS (NaN: blank) and, for an event, Event N, EventNatInt N X.
     */
    private static String row(String lead, double... v) {
        StringBuilder b = new StringBuilder(lead);
        for (int i = 0; i < 10; i++) {
            b.append(", ").append(i >= v.length ? " " : Double.isNaN(v[i]) ? "   "
                                  : String.format(i == 6 ? "%.4f" : "%.2f", v[i]));
        }
        return b.toString();
    }

    /** The trace has this state line, right after this offset line. */
    private static void assertTrace(List<String> trace, String offsets, String states) {
        int i = trace.indexOf(states);
        assertTrue(i > 0, trace.toString());
        assertEquals(offsets, trace.get(i - 1));
    }
}
