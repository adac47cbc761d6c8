/*
 * Drives the real application window end to end. JWatchApp.main starts it once for the whole
 * class, and every test works on that same frame. Each test selects a root tab with root, changes
 * fields and table cells on the event thread through edt, and presses the buttons of the bar. It
 * answers file choosers and dialogs from the test thread by polling for them with showing. Clicks
 * that open a modal dialog are posted with invokeLater, leaving the test thread free to find the
 * dialog. Other clicks use invokeAndWait so they are done before the next step. Results are
 * checked by loading the saved files through LoadSaveBroker, with the fixtures written to each
 * test's temporary directory.
 */
package mq.psy.jwatch.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.StringJoiner;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeDefinitionFile;
import mq.psy.jwatch.core.CodeDescription;
import mq.psy.jwatch.core.CodeEntry;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.CombinationsMasterFile;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.GlobalDefinitionFile;
import mq.psy.jwatch.core.JWatchFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.core.Modifier;

/**
 * The window as the program starts it, and each job done through its panels and the buttons of
 * its button bar. File choosers and questions are answered from the test thread, as a user would.
 */
@Timeout(60)
class WindowTest {
    /**
     * Base time for data logs; entries read back relative to it, so T0 + 1000 reads as 1000.
     */
    static final long T0 = 1_700_000_000_000L;
    /**
     * Set once in start and shared by every test and helper. Changes a test leaves on it, such as
     * the selected tab or settings, are seen by later tests.
     */
    static FrameJWatch frame;

    /**
     * JUnit makes a new directory for each test, so fixture names such as focal.fmf can be reused
     * without clashing.
     */
    @TempDir
    File dir;

    @BeforeAll
    static void start() {
        // main runs on the test thread. The frame it shows is then fetched from
        // TabletFrame.getCurrent and cast to FrameJWatch, which every helper depends on.
        JWatchApp.main(new String[0]);
        frame = (FrameJWatch) TabletFrame.getCurrent();
    }

    @Test
    void startsWithTheSevenRootTabsAndTheirInnerTabsEachOfWhichShows() throws Exception {
        TabbedTabletPane tabs = frame.tabTP;
        StringJoiner seen = new StringJoiner("\n");
        assertTrue(frame.isShowing());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            int r = i;
            // Selecting a tab on the event thread shows its panel. An exception thrown while it is
            // shown comes back through invokeAndWait and fails the test.
            edt(() -> tabs.setSelectedIndex(r));
            assertTrue(frame.getTitle().startsWith(FrameJWatch.TITLE_PREFIX + " - " + tabs.getTitleAt(i)));
            // The root title is trimmed for the list, but the frame title is checked against the
            // untrimmed title.
            StringJoiner inner = new StringJoiner(", ", tabs.getTitleAt(i).trim() + ": ", "");
            // getTabbedChildren gives the inner tabbed panes of a root panel. Each inner tab is
            // selected in turn, so each of them is shown at least once.
            for (Object o : ((TabletPanel) tabs.getComponentAt(i)).getTabbedChildren()) {
                TabbedTabletPane p = (TabbedTabletPane) o;
                for (int j = 0; j < p.getTabCount(); j++) {
                    int c = j;
                    edt(() -> p.setSelectedIndex(c));
                    inner.add(p.getTitleAt(j));
                }
            }
            seen.add(inner.toString());
        }
        // A root tab with no inner tabs appears with nothing after its colon.
        assertEquals("Data Capture: Data File, Questions & Answers, Capture Data\n"
            + "Global Definition: \n"
            + "Focal Master: Test Details, Questions, Define Codes\n"
            + "Focal Analysis Master: Modifiers, States, Exclusions, Time, State Analysis, Event Analysis\n"
            + "Combinations Master: \n"
            + "Analysis: Analyse Data, Combine Key Codes\n"
            + "Edit Data: ", seen.toString());
    }

    @Test
    void globalDefinitionEditedInItsTableIsSavedBySave() throws Exception {
        PanelGlobalDefinitionFile root = root(PanelGlobalDefinitionFile.class);
        // The code table of the behaviour panel; column 0 holds the key and column 1 the name.
        JTable t = root.behaviourDefinePN.codeDescriptionPN.codeDescriptionTA;
        File f = new File(dir, "site.gdf");
        edt(root.behaviourDefinePN.addPB::doClick);
        // The add button has started editing the key cell of the new row. Setting two characters
        // leaves the field empty, so the key field refuses "ab".
        edt(() -> {
            JTextField key = (JTextField) t.getEditorComponent();
            key.setText("ab");
            assertEquals("", key.getText());
        });
        type(t, 0, 0, "a");
        // The first Save has no file yet, so it asks for one, and the chooser is answered with f.
        pressAndChoose("Save", f);
        // Right after saving, nothing is unsaved, so Save is disabled; editing the name enables it
        // again for the press below.
        assertFalse(button("Save").isEnabled());
        type(t, 0, 1, "eating");
        press("Save");
        assertEquals("a=eating", codes(load(new GlobalDefinitionFile(), f)));
        // the new, empty last row does not narrow the name column
        edt(root.behaviourDefinePN.addPB::doClick);
        assertEquals(6, ((JWatchTableModel) t.getModel()).getColumnMaxWidthList()[1]);
    }

    @Test
    void focalMasterMadeByNewFromAGlobalDefinitionIsSaved() throws Exception {
        File gdf = new File(dir, "site.gdf"), f = new File(dir, "focal.fmf");
        save(define(new GlobalDefinitionFile()), gdf);
        TabbedPaneFocalMasterFile tabs = root(PanelFocalMasterFile.class).focalMasterFileTabbedPN;
        // New asks for a global definition and fills the master's code tables from it.
        pressAndChoose("New", gdf);
        // define gives three behaviours (a, b, o) and one modifier (m), and this is the behaviour
        // table only.
        assertEquals(3, tabs.codeDefinitionPN.behaviourDefinePN.codeDescriptionPN.codeDescriptionTA.getRowCount());
        edt(() -> {
            JTextField minutes = tabs.focalDetailsPN.focalDataDurationPN.timerPN.minutesEF;
            // The minutes field refuses "2m" and accepts "2", which is saved as 120_000 ms.
            minutes.setText("2m");
            assertEquals("", minutes.getText());
            minutes.setText("2");
        });
        edt(() -> tabs.focalQuestionPN.focalQuestionPN.question1EF.setText("Group size?\nAdults\nYoung"));
        pressAndChoose("Save", f);
        FocalMasterFile fmf = load(new FocalMasterFile(), f);
        // getSortedMaps lists behaviours and modifiers together in key order, so m comes between b
        // and o.
        assertEquals("a=code a b=code b m=code m o=code o", codes(fmf));
        assertEquals(120_000, fmf.getDuration());
        // a question of three lines opens in three rows
        pressAndChoose("Open", f);
        assertEquals(3, tabs.focalQuestionPN.focalQuestionPN.question1EF.getRows());
    }

    @Test
    void focalAnalysisMasterStateAnalysisAndTimeTabsAreSaved() throws Exception {
        File fmf = master(), f = new File(dir, "a.faf");
        TabbedPaneFocalAnalysisMasterFile tabs = root(PanelFocalAnalysisMasterFile.class).fm;
        pressAndChoose("New", fmf);
        PanelStateAnalysisOutline state = tabs.stateAnalysisPN.outlinePN;
        PanelTimeOffsetBins time = tabs.timePN.timeOffsetBinsPN;
        edt(() -> {
            // Each change here is checked after the reload below: total time reported, o as out of
            // sight, scoring from the offset rather than the beginning, offset 5, bin 30.
            state.analysisPN.naturalIntervalDurationPN.durationTotalTimeCH.doClick();
            state.codeList.setSelectedItem("o");
            time.offsetCH.doClick();
            time.timeOffsetPN.offsetEF.setText("5");
            time.timeBinEF.setText("30");
        });
        pressAndChoose("Save", f);
        pressAndChoose("Open", f);
        // A file just opened has nothing unsaved, so Save is disabled.
        assertFalse(button("Save").isEnabled());
        FocalAnalysisMasterFile faf = load(new FocalAnalysisMasterFile(), f);
        assertTrue(faf.getStateNaturalDuration().isTotalTimeReported());
        assertEquals("o", faf.getOutOfSight().getKey());
        assertEquals("false true 5 30", faf.getTimeDetail().scoreFromBeginning() + " "
            + faf.getTimeDetail().scoreFromOffset() + " " + faf.getTimeDetail().getOffset() + " "
            + faf.getTimeDetail().getTimeBinDuration());
    }

    @Test
    void keysTypedWhileTheWatchRunsAreCapturedIntoTheDataFile() throws Exception {
        // The name has no extension, yet the file is read back as obs1.dat, so the capture adds
        // .dat.
        File fmf = master(), f = new File(dir, "obs1");
        TabbedPaneDataCapture tabs = root(PanelFocalDataFile.class).focalDataFilePN;
        JTable t = tabs.captureDataPN.codeEntryPN.codeDescriptionTA;
        edt(() -> {
            // The panel's first inner tab holds the master and data file fields, and the two Next
            // presses move on to capture.
            tabs.setSelectedIndex(0);
            tabs.dataFilePN.fmfEF.setText(fmf.getPath());
            tabs.dataFilePN.fileNameEF.setText(f.getPath());
        });
        press("Next >");
        press("Next >");
        // A click on Start gives it the focus; typed keys then reach the focus owner through the
        // focus manager that Start installs. The master sets no duration, so Count Down is
        // disabled and cannot take the focus.
        edt(button("Start")::requestFocusInWindow);
        focused();
        press("Start");
        focused();
        for (char k : "a b".toCharArray())
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new KeyEvent(t, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, k));
        // An empty invokeAndWait returns only after the events posted before it have been handled,
        // so both keys are logged before Stop.
        edt(() -> { });
        // The label is matched exactly as the bar shows it.
        press("STop");
        String e = entries(load(new FocalDataFile(), new File(dir, "obs1.dat")));
        // Capture times come from the clock, so only the digits, the order and the keys are
        // checked.
        assertTrue(e.matches("\\d+:a \\d+:b"), e);
    }

    @Test
    void dataEditedInItsTableIsSavedBySave() throws Exception {
        // The data file holds a at 1 s and b at 2 s. The table shows those two rows and one more,
        // hence the count of 3.
        File dat = data(load(new FocalMasterFile(), master()));
        PanelEditData root = root(PanelEditData.class);
        JTable t = root.editRowPN.editRowPN.codeDescriptionTA;
        pressAndChoose("Open", dat);
        assertEquals(3, t.getRowCount());
        // Column 0 of row 0 is the time of a, changed from 1000 to 1500.
        type(t, 0, 0, "1500");
        assertTrue(button("Save").isEnabled());
        // a row inserted below the row just before the last lands under it
        edt(() -> t.setRowSelectionInterval(1, 1));
        // The insert button opens a modal dialog, so its click is posted and the test thread goes
        // on to find the dialog.
        SwingUtilities.invokeLater(root.editRowPN.insertRowPB::doClick);
        JWatchInsertRowsDialog insert = showing(JWatchInsertRowsDialog.class);
        edt(() -> {
            insert.belowRB.setSelected(true);
            insert.okPB.doClick();
        });
        // Waits until the insert started by OK has reached the table.
        edt(() -> { });
        assertEquals("b", t.getValueAt(1, 2));
        assertEquals("", t.getValueAt(2, 2));
        edt(() -> {
            // Rows 1 and 2 are b and the inserted row. Deleting them leaves a and the last row, so
            // the save keeps only a.
            t.setRowSelectionInterval(1, 2);
            root.editRowPN.deleteRowPB.doClick();
        });
        assertEquals(2, t.getRowCount());
        press("Save");
        assertEquals("1500:a", entries(load(new FocalDataFile(), dat)));
    }

    @Test
    void combinationsMasterMadeByNewAndEditedInItsTableIsSaved() throws Exception {
        File fmf = master(), f = new File(dir, "c.cmf");
        PanelCombinationTable table = root(PanelCombinationMasterFile.class).cmfPN.combinationTablePN;
        JTable t = table.combinePN.codeDescriptionTA;
        pressAndChoose("New", fmf);
        edt(table.addPB::doClick);
        type(t, 0, 0, "z");
        type(t, 0, 1, "active");
        // a name typed in the new, empty last row adds nothing
        edt(table.addPB::doClick);
        // The add press starts editing the new row. Cancelling it lets type edit the name cell of
        // that row instead.
        edt(() -> t.getCellEditor().cancelCellEditing());
        type(t, 1, 1, "idle");
        // The name typed in the empty last row added no row, so the table still has only z's row.
        assertEquals(1, t.getRowCount());
        edt(() -> t.setRowSelectionInterval(0, 0));
        // The behaviour button opens a modal list of codes to replace. Rows 0 and 1 are a and b,
        // which become z's replaced codes.
        SwingUtilities.invokeLater(table.behaviourPB::doClick);
        JSelectionDialog codes = showing(JSelectionDialog.class);
        edt(() -> {
            codes.table.setRowSelectionInterval(0, 1);
            codes.okPB.doClick();
        });
        pressAndChoose("Save", f);
        CombinationsMasterFile cmf = load(new CombinationsMasterFile(), f);
        CodeMap z = (CodeMap) cmf.getCombinedCodes().get(0);
        assertEquals("z=active:a, b", z.getCode().getKey() + "=" + z.getValue().getName() + ":"
            + cmf.getReplacedStringFor(z.getCode()));
        // Saving the combinations master also writes the combined focal master at the path the
        // file derives for it.
        assertTrue(new File(cmf.combinedFocalMasterPath()).exists());
    }

    @Test
    void analyseDataWritesResultsForAFolderAndClosesItsProgressDialog() throws Exception {
        FocalMasterFile fmf = load(new FocalMasterFile(), master());
        // Analysis and combination take the folder holding obs.dat, not the file itself.
        File faf = new File(dir, "a.faf"), data = data(fmf).getParentFile(), out = new File(dir, "out");
        save(new FocalAnalysisMasterFile(fmf), faf);
        out.mkdir();
        PanelAnalysisFile panel = root(PanelAnalysis.class).analysisTabbedPN.analysisFilePN;
        edt(() -> {
            // Selects the panel's own inner tab before its fields are filled.
            panel.getTabbedParent().setSelectedIndex(0);
            panel.focalAnalysisMasterEF.setText(faf.getPath());
            panel.focalDataEF.setText(data.getPath());
            panel.resultsEF.setText(out.getPath());
        });
        press("Analyse");
        answerWhenDone("Analysing focal data");
        // One analysis of obs.dat writes two result files, named after it with the suffixes
        // .cd.res and .tr.res.
        assertTrue(new File(out, "obs.cd.res").exists() && new File(out, "obs.tr.res").exists());
    }

    @Test
    void combineKeyCodesWritesCombinedDataFilesForAFolder() throws Exception {
        FocalMasterFile fmf = load(new FocalMasterFile(), master());
        File f = new File(dir, "c.cmf"), data = data(fmf).getParentFile(), out = new File(dir, "out");
        CombinationsMasterFile cmf = new CombinationsMasterFile(fmf);
        // A bare CodeDescription with no name is enough for z to replace a and b in the run.
        cmf.getCombinedCodesMapSet().addMap(new CodeMap(new Code("z"), new CodeDescription()));
        cmf.getReplacedCodes().put(new Code("z"), cmf.getCodesList("a, b"));
        save(cmf, f);
        out.mkdir();
        PanelCombineKeyCode panel = root(PanelAnalysis.class).analysisTabbedPN.combineKeyCodePN;
        edt(() -> {
            panel.getTabbedParent().setSelectedIndex(1);
            panel.combinationMasterFileEF.setText(f.getPath());
            panel.focalDataFileEF.setText(data.getPath());
            panel.combineDataFileEF.setText(out.getPath());
        });
        press("Combine");
        answerWhenDone("Progress -- Combine");
        // Both a at 1 s and b at 2 s are replaced by z in cobs.dat, whose name is the data file's
        // name with c before it.
        assertEquals("1000:z 2000:z", entries(load(new FocalDataFile(), new File(out, "cobs.dat"))));
    }

    @Test
    void closingAnOverwriteQuestionKeepsTheExistingFile() throws Exception {
        File gdf = new File(dir, "kept.gdf"), dat = new File(dir, "kept.dat");
        Files.writeString(gdf.toPath(), "kept");
        Files.writeString(dat.toPath(), "kept");
        root(PanelGlobalDefinitionFile.class);
        // Save As asks for a file whatever the panel holds; choosing an existing one brings up the
        // overwrite question.
        SwingUtilities.invokeLater(button("Save As")::doClick);
        JFileChooser chooser = showing(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(gdf);
            chooser.approveSelection();
        });
        // Closing the question instead of answering it must leave the file's text as it was.
        close(showing(JOptionPane.class));
        assertEquals("kept", Files.readString(gdf.toPath()));

        File fmf = master();
        TabbedPaneDataCapture tabs = root(PanelFocalDataFile.class).focalDataFilePN;
        edt(() -> {
            tabs.setSelectedIndex(0);
            tabs.dataFilePN.fmfEF.setText(fmf.getPath());
            tabs.dataFilePN.fileNameEF.setText(dat.getPath());
        });
        // Next on the first tab with an existing data file name asks whether to overwrite. Closing
        // that question keeps the first tab selected.
        SwingUtilities.invokeLater(button("Next >")::doClick);
        close(showing(JOptionPane.class));
        assertEquals(0, tabs.getSelectedIndex());
        assertEquals("kept", Files.readString(dat.toPath()));
    }

    @Test
    void settingsWithoutALookAndFeelFallBackToMetal() throws Exception {
        // The settings are shared by the whole class. The look and feel entry is removed only for
        // this check and put back in finally, even if the check fails.
        Object lnf = frame.getSettings().remove("LNF");
        try {
            edt(frame::setupLNF);
            assertEquals("Metal", UIManager.getLookAndFeel().getID());
        } finally {
            frame.getSettings().put("LNF", lnf);
        }
    }

    @Test
    void aPanelWithNoActionsAndNoTabsLeavesTheButtonBarAsItIs() throws Exception {
        // An anonymous panel with no actions and no inner tabs. It is made active once empty and
        // once with a plain child panel, and afterwards the shared bar must still show Help.
        TabletPanel bare = new TabletPanel() { };
        edt(bare::setActive);
        bare.add(new JPanel());
        edt(bare::setActive);
        assertTrue(button("Help").isShowing());
    }

    @Test
    void helpHandsTheTabsPageToTheDesktopBrowser() throws Exception {
        // The path comes from the OPENED environment variable, which must be set. The file there
        // is expected to receive the help page's relative path, and it is deleted first so only
        // this press can create it.
        File opened = new File(System.getenv("OPENED"));
        opened.delete();
        root(PanelGlobalDefinitionFile.class);
        press("Help");
        // Polls up to 100 times at 50 ms, about 5 s, because the page is handed over after press
        // returns.
        for (int i = 0; i < 100 && !opened.exists(); i++)
            Thread.sleep(50);
        assertEquals("help/globaldefinition.htm\n", Files.readString(opened.toPath()));
    }

    // --- the window -----------------------------------------------------

    static void edt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread, and an exception from r comes back wrapped
        // and fails the test. invokeAndWait may not be called from the event thread itself, so
        // these helpers run only on the test thread.
        SwingUtilities.invokeAndWait(r);
    }

    /** Selects the root tab showing this class, as a click on the tab does. */
    static <T> T root(Class<T> type) throws Exception {
        // The loop has no bound of its own. If no tab shows the class, getComponentAt throws once
        // the index passes the last tab.
        for (int i = 0; ; i++)
            if (type.isInstance(frame.tabTP.getComponentAt(i))) {
                int r = i;
                edt(() -> frame.tabTP.setSelectedIndex(r));
                return type.cast(frame.tabTP.getComponentAt(i));
            }
    }

    /** Waits a while for an enabled component to hold the focus. */
    static void focused() throws Exception {
        // Polls up to 40 times at 50 ms, about 2 s. It returns without failing if no enabled owner
        // appears, and the caller goes on anyway.
        for (int i = 0; i < 40; i++, Thread.sleep(50)) {
            Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (c != null && c.isEnabled())
                return;
        }
    }

    /** A button of the tab's bar, or of the bar every tab shares. */
    static JButton button(String label) {
        // The tab's own bar is searched before the shared one, and the first button whose text
        // matches exactly is returned.
        for (TabletButtonPanel bar : new TabletButtonPanel[] {
                frame.buttonPN.getTabletButtonPanel(), frame.buttonPN.getDefaultButtonPanel() })
            for (Component b : bar.getComponents())
                if (b instanceof JButton && ((JButton) b).getText().equals(label))
                    return (JButton) b;
        throw new AssertionError(label);
    }

    static void press(String label) throws Exception {
        // doClick on a disabled button does nothing, so the check makes a disabled button fail the
        // test rather than be skipped.
        assertTrue(button(label).isEnabled(), label);
        edt(button(label)::doClick);
    }

    /** Presses a button whose action asks for a file, and chooses f. */
    static void pressAndChoose(String label, File f) throws Exception {
        assertTrue(button(label).isEnabled(), label);
        // Posted, not waited for, because the action opens a modal chooser that would block
        // invokeAndWait until it closed.
        SwingUtilities.invokeLater(button(label)::doClick);
        JFileChooser chooser = showing(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
        // The posted click finishes once the chooser closes. This empty call returns after it, so
        // the file has been saved or opened by then, unless the action opened a further dialog.
        edt(() -> { });
    }

    /** Closes a question's window with its close button, as a user can instead of answering. */
    static void close(JOptionPane question) throws Exception {
        edt(() -> {
            Window w = SwingUtilities.getWindowAncestor(question);
            // Dispatched straight to the question's window, as its close button would, so no
            // option of the question is chosen.
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        });
        edt(() -> { });
    }

    /** Answers the question a run asks at its end, once the run's progress dialog is gone. */
    static void answerWhenDone(String progressTitle) throws Exception {
        // The question appears only at the end of a run. At that point no dialog with the run's
        // progress title may still be showing.
        JOptionPane question = showing(JOptionPane.class);
        for (Window w : Window.getWindows())
            assertFalse(w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().equals(progressTitle));
        // Setting the value closes the question as if Cancel were pressed.
        edt(() -> question.setValue(JOptionPane.CANCEL_OPTION));
    }

    /** Types into a cell as a user does: in the cell's editor, then the edit is stopped. */
    static void type(JTable t, int row, int col, String text) throws Exception {
        edt(() -> {
            // An add button may already have started editing a cell, so editCellAt is called only
            // when nothing is being edited. Stopping the edit puts the text into the table model.
            if (!t.isEditing())
                t.editCellAt(row, col);
            ((JTextField) t.getEditorComponent()).setText(text);
            t.getCellEditor().stopCellEditing();
        });
    }

    /** Waits for a modal dialog holding (or being) a component of this type. */
    static <T> T showing(Class<T> type) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 s, over showing dialogs only. The first match
        // found in a dialog's component tree is returned.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find(w, type) != null)
                    return find(w, type);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static <T> T find(Component c, Class<T> type) {
        // A depth-first search in which the component itself counts, so the dialog can be the
        // match.
        if (type.isInstance(c))
            return type.cast(c);
        for (Component x : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
            if (find(x, type) != null)
                return find(x, type);
        return null;
    }

    // --- the files ------------------------------------------------------

    static <T extends JWatchFile> T load(T f, File path) throws Exception {
        // The broker fills f in place, so the caller gets back the same object, typed as it passed
        // it.
        LoadSaveBroker.load(new LoadSaveOption(f, LoadSaveBroker.getformatFor(f), path));
        return f;
    }

    static void save(JWatchFile f, File path) throws Exception {
        LoadSaveBroker.save(new LoadSaveOption(f, LoadSaveBroker.getformatFor(f), path));
    }

    /** Behaviours a, b and o and modifier m, each named "code" and its key. */
    static <T extends CodeDefinitionFile> T define(T f) {
        for (String k : "a b o m".split(" ")) {
            // Only m is a modifier; a, b and o are behaviours.
            CodeDescription d = k.equals("m") ? new Modifier() : new Behaviour();
            d.setName("code " + k);
            f.getCodes().addMap(new CodeMap(new Code(k), d));
        }
        return f;
    }

    File master() throws Exception {
        // The master has codes but no duration, which is why Count Down stays disabled during
        // capture.
        save(define(new FocalMasterFile()), new File(dir, "focal.fmf"));
        return new File(dir, "focal.fmf");
    }

    /** data/obs.dat: a at 1 s, b at 2 s, stopped at 60 s. */
    File data(FocalMasterFile fmf) throws Exception {
        FocalDataFile dat = new FocalDataFile(fmf);
        // The data file is put in its own folder, because the analysis and combine tests point at
        // the folder, not at the file.
        File f = new File(dir, "data/obs.dat");
        dat.getLog().setStartTime(new Date(T0));
        dat.getLog().addForCode(new Code("a"), T0 + 1000);
        dat.getLog().addForCode(new Code("b"), T0 + 2000);
        dat.getLog().setStopTime(new Date(T0 + 60_000));
        // The folder must exist before the save writes obs.dat into it.
        f.getParentFile().mkdir();
        save(dat, f);
        return f;
    }

    static String codes(CodeDefinitionFile f) {
        StringJoiner s = new StringJoiner(" ");
        // Behaviours and modifiers together, in key order, each as key=name.
        for (Object o : f.getCodes().getSortedMaps())
            s.add(((CodeMap) o).getCode().getKey() + "=" + ((CodeMap) o).getValue().getName());
        return s.toString();
    }

    static String entries(FocalDataFile dat) {
        StringJoiner s = new StringJoiner(" ");
        // Each entry as its relative time and its key, in logged order.
        for (Object o : dat.getLog().getEntries())
            s.add(((CodeEntry) o).getObservationTime() + ":" + ((CodeEntry) o).getCode().getKey());
        return s.toString();
    }
}
