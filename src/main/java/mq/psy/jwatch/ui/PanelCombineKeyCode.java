/*
 * Collects a combinations master file, one or more focal data files or a folder of them, an output
 * prefix and an output folder, then runs a Combiner over them. The chooser buttons fill the text
 * fields, and document listeners on the master and focal fields refresh which actions are enabled.
 * The Combine action calls doCombine, which validates every input, gathers all problems in the
 * error list and shows them together in one reusable dialog. If the inputs pass, it creates the
 * output folder, confirms overwrites, and then starts the Combiner with this panel and a progress
 * dialog as listeners. When progressStop arrives, the panel offers the combiner's log and clears
 * the in-progress flag that gates Reset and View Log.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.CombinationsMasterFile;
import mq.psy.jwatch.core.Combiner;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.core.LogFile;
import mq.psy.jwatch.core.Processor;
import mq.psy.jwatch.util.AppResource;
import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.FileFormatFilter;
import mq.psy.jwatch.util.ProgressDialogListener;
import mq.psy.jwatch.util.ProgressListener;

/**
 * Panel for combining focal data files according to a combinations
 * master file.
 */

public class PanelCombineKeyCode extends PanelProcessor implements ProgressListener {

    // Instance variables for PanelCombineKeyCode
    JTextField combinationMasterFileEF = new JTextField();
    /**
     * Holds the output folder path: doSelectCombinedDataFileFolder and setDefaultOutputFolder fill
     * it, and doCombine passes its text to getOutputFolder.
     */
    JTextField combineDataFileEF = new JTextField();
    JButton combineDataFolderPB = new JButton(AppResource.smallIconFor(this, "folder"));
    JLabel combineDataST = new JLabel();
    JLabel combineFocalDataST = new JLabel();
    JButton combineMasterFilePB = new JButton(AppResource.smallIconFor(this, "document"));
    JLabel combineMasterFileST = new JLabel();
    JLabel combinePrefixST = new JLabel();
    /**
     * Holds one file path, one folder path, or several file paths separated by ";", which
     * getDatFiles tells apart.
     */
    JTextField focalDataFileEF = new JTextField();
    JButton focalDataFilePB = new JButton(AppResource.smallIconFor(this, "document"));
    JButton focalDataFolderPB = new JButton(AppResource.smallIconFor(this, "folder"));
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Starts as "c" through jbInit; doCombine copies its text into prefix before each run.
     */
    JTextField prefixEF = new JTextField();

    // Tooltips
    Properties tooltips = getTabletFrame().getTooltips();

    /**
     * Messages from one combine attempt, added by doCombine and getDatFiles, cleared at the start
     * of each doCombine and shown all together by showErrorListDialog.
     */
    private ArrayList error = new ArrayList();
    private String cmfPath;
    private String datPath;
    private File outputFolder;
    /**
     * Default prefix, copied into prefixEF by jbInit; afterwards it only mirrors the field's text
     * as read by doCombine.
     */
    private String prefix = "c";
    /**
     * Null until the first doCombine that passes every check; View Log stays disabled until then,
     * and each new run replaces it.
     */
    Combiner combiner;
    /**
     * Taken from the combiner when a run starts; doViewLog reads its lines.
     */
    private LogFile log;
    /**
     * Error dialog built once by showErrorListDialog and reused; doCombine disposes and nulls it
     * when a later attempt finds no errors.
     */
    private JDialog dialog = null;
    private JTextArea text;
    /**
     * Set by getDatFiles to the first accepted file of a ";" list, or to the single file or folder
     * that was entered.
     */
    File datFile = null;
    /**
     * Created once by doViewLog and only hidden by doReset, so the same frame and text area serve
     * every later log view.
     */
    JFrame logFrame;
    JTextArea logText;

    /**
     * True from just before combiner.start in doCombine until progressStop; Reset and View Log
     * check it.
     */
    private boolean combinationInProgress;

    /**
     * Exceptions from layout or tooltip setup are printed, not rethrown, so the panel is still
     * built, possibly without all of its components.
     */
    public PanelCombineKeyCode() {
        try {
            jbInit();
            setToolTips();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends three actions to the inherited actions list, in the order Combine, Reset, View Log.
     */
    protected void createDefaultActions() {
        super.createDefaultActions();

        // Combine action
        Action action = new Action(this) {
            public boolean canExecute() {
                // Only the master file and focal data fields must be non-empty; the document
                // listeners in setupForEvents re-run this check as the user types.
                return ((focalDataFileEF.getText().length() > 0) &&
                        (combinationMasterFileEF.getText().length() >
                                0));
            }

            public void run() {
                doCombine();
            }

            public String getLabel() {
                return "Combine";
            }

            public String getLongLabel() {
                return tooltips.getProperty("PanelCombineKeyCode.CombineAction");
            }
        };
        actions.add(action);

        // Reset action
        action = new Action(this) {
            public boolean canExecute() {
                // Reset is blocked while a combination runs, so the fields cannot be cleared in
                // the middle of a run.
                return !isCombinationInProgress();
            }

            public void run() {
                doReset();
            }

            public String getLabel() { return "Reset"; }
            public String getLongLabel() { return tooltips.getProperty("PanelCombineKeyCode.ResetAction"); }
        };
        actions.add(action);

        // View Log action
        action = new Action(this) {
            public boolean canExecute() {
                // Needs a combiner from an earlier run; doViewLog reads the log taken from it.
                return (combiner != null) && !isCombinationInProgress();
            }

            public void run() {
                doViewLog();
            }

            public String getLabel() { return "View Log"; }
            public String getLongLabel() { return tooltips.getProperty("PanelCombineKeyCode.ViewLogAction"); }
        };

        actions.add(action);
    }

    /**
     * Each text comes from the frame's properties under "PanelCombineKeyCode." plus the component
     * name; a missing key yields null, which leaves that component without a tooltip.
     */
    protected void setToolTips() {
        combinationMasterFileEF.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.combinationMasterFileEF"));
        focalDataFileEF.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.focalDataFileEF"));
        combineDataFileEF.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.combineDataFileEF"));
        prefixEF.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.prefixEF"));
        combineMasterFilePB.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.combineMasterFilePB"));
        focalDataFilePB.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.focalDataFilePB"));
        focalDataFolderPB.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.focalDataFolderPB"));
        combineDataFolderPB.setToolTipText(tooltips.getProperty("PanelCombineKeyCode.combineDataFolderPB"));
    }

    public String getLabel() {
        // The cast throws ClassCastException if the tablet root is not a JWatchTabletRootPanel.
        return ((JWatchTabletRootPanel) getTabletRoot()).getLabel();
    }

    /**
     * Taking the constraint arguments in GridBagConstraints order, labels sit in column 0, the
     * text fields stretch across column 3, and the icon buttons sit in columns 4 and 5. Rows 0 to
     * 3 hold the master file, focal data, prefix and output folder. The negative padding shrinks
     * the icon buttons.
     */
    void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        combineMasterFileST.setText("Combinations master file:");
        combineDataST.setText("Place combined data file(s) in the " +
                "folder:");
        combinePrefixST.setText("Prefix for combined data file(s):");
        combineFocalDataST.setText("Focal data file(s) or folder:");
        this.add(focalDataFolderPB, new JWGridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 4), -30, -6));
        this.add(combineMasterFileST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 4, 0), 0, 0));
        this.add(combineDataST, new JWGridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 4, 4), 0, 0));
        this.add(focalDataFilePB, new JWGridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), -30, -6));
        this.add(combineDataFolderPB, new JWGridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), -30, -6));
        this.add(combineDataFileEF, new JWGridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 4));
        this.add(focalDataFileEF, new JWGridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 4));
        this.add(combinationMasterFileEF, new JWGridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 4));
        this.add(combineMasterFilePB, new JWGridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), -30, -6));
        this.add(combinePrefixST, new JWGridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 4, 0), 0, 0));
        this.add(combineFocalDataST, new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 4, 0), 0, 0));
        this.add(prefixEF, new JWGridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 4));

        // Seeds the prefix field with the default "c"; doReset later clears it to empty rather
        // than restoring this value.
        prefixEF.setText(prefix);
    }

    /**
     * Only the master and focal fields get document listeners, because Combine's canExecute reads
     * just those two fields.
     */
    protected void setupForEvents() {
        super.setupForEvents();

        focalDataFilePB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSelectFocalDataFileName();
            }
        });

        focalDataFolderPB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSelectFocalDataFileFolder();
            }
        });

        combinationMasterFileEF.getDocument().addDocumentListener(
                new DocumentListener() {
            // Inserts and removals both change whether Combine can run; changedUpdate reports
            // attribute changes, which do not affect the plain text checked there.
            public void insertUpdate(DocumentEvent e) {
                fireActionsChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                fireActionsChanged();
            }
            public void changedUpdate(DocumentEvent e) {
                // Not needed
            }
        });

        focalDataFileEF.getDocument().addDocumentListener(
                new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireActionsChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                fireActionsChanged();
            }
            public void changedUpdate(DocumentEvent e) {
                // Not needed
            }
        });

        combineDataFolderPB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSelectCombinedDataFileFolder();
            }
        });

        combineMasterFilePB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSelectCombinationsMasterFile();
            }
        });
    }

    /**
     * Opens at the application's remembered selection path and shows focal data files only. The
     * chosen path is stored as returned by getPath, while the other choosers store
     * getAbsolutePath.
     */
    protected void doSelectFocalDataFileName() {
        String selectionDir = JWatchApp.getCurrent().getSelectionPath();
        JFileChooser fc = new JFileChooser(selectionDir);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileFormatFilter(
                LoadSaveBroker.getformatFor(FocalDataFile.class)));
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            JWatchApp.getCurrent().setSelectionPath(file.getPath());

            focalDataFileEF.setText(file.getPath());

            // Suggest output folder
            if (combineDataFileEF.getText().equals("")) {
                setDefaultOutputFolder(file);
            }

            fireActionsChanged();
        }
    }

    /**
     * Stores the absolute path of the chosen master file in the field, and also as the next
     * starting point for any chooser.
     */
    protected void doSelectCombinationsMasterFile() {
        String selectionDir = JWatchApp.getCurrent().getSelectionPath();
        JFileChooser fc = new JFileChooser(selectionDir);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileFormatFilter(
                LoadSaveBroker.getformatFor(CombinationsMasterFile.class)));
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());

            combinationMasterFileEF.setText(file.getAbsolutePath());
            fireActionsChanged();
        }
    }

    /**
     * Picks a folder of focal data files; getDatFiles later treats a path naming a directory as
     * "every focal data file inside it".
     */
    protected void doSelectFocalDataFileFolder() {
        String selectionDir = JWatchApp.getCurrent().getSelectionPath();
        JFileChooser fc = new JFileChooser(selectionDir);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setFileFilter(new FileFormatFilter(
                LoadSaveBroker.getformatFor(FocalDataFile.class)));
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
            focalDataFileEF.setText(file.getAbsolutePath());

            // Suggest output folder
            if (combineDataFileEF.getText().equals("")) {
                setDefaultOutputFolder(file);
            }

            fireActionsChanged();
        }
    }

    /**
     * Output folder chooser, with no format filter because only directories can be picked.
     */
    protected void doSelectCombinedDataFileFolder() {
        String selectionDir = JWatchApp.getCurrent().getSelectionPath();
        JFileChooser fc = new JFileChooser(selectionDir);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
            combineDataFileEF.setText(file.getAbsolutePath());
            fireActionsChanged();
        }
    }

    /**
     * True only when f is an existing regular file whose absolute path is not already in path. For
     * example, with path "/d/a.dat;/d/b.dat", a file /d/b.dat gives false and /d/c.dat gives true;
     * a directory or a missing file always gives false.
     */
    private boolean isNewFile(File f, String path) {
        if (f.isFile()) {
            // The check string has several files separated by ";"
            if (path.indexOf(";") > 0) {
                boolean finish = false;
                StringTokenizer st = new StringTokenizer(path, ";");

                while (st.hasMoreTokens() && !finish) {
                    if (st.nextToken().equals(f.getAbsolutePath())) {
                        finish = true;
                    }
                }

                if (finish) {
                    return false;
                } else {
                    return true;
                }
            } else {
                // Exact string match: a relative or differently spelled path counts as new.
                if (!f.getAbsolutePath().equals(path)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Start the combination process. The files that need to be combined
     * are listed in the CMF. The files that will be searched for the CMF
     * entries are the focal data file(s) or those in the folder specified
     * at the focal data file input box.
     *
     * The user needs to indicate the prefix for the combined data file(s)
     * that will be created and their output folder.
     */
    protected void doCombine() {
        // Empties the list in place, so messages from the previous attempt are not shown again.
        error.removeAll(error);
        cmfPath = combinationMasterFileEF.getText();
        datPath = focalDataFileEF.getText();
        prefix = prefixEF.getText();

        // Get CMF
        cmfPath = getFullFilePath(CombinationsMasterFile.class, cmfPath);
        combinationMasterFileEF.setText(cmfPath);
        CombinationsMasterFile cmf = getCMF(cmfPath);

        // Checking goes on after a bad master file, so the user sees every input problem in one
        // dialog.
        if (!cmf.exists()) {
            error.add("Combinations master file "
                    + cmfPath
                    + " does not exist or could not be loaded.");
            combinationMasterFileEF.requestFocus();
        }

        // Get a list of Dat files
        ArrayList datFiles = new ArrayList();
        // getDatFiles may add its own, more specific messages to error before this size check adds
        // a general one.
        datFiles = getDatFiles(datPath);

        if (datFiles.size() == 0) {
            error.add("There are no focal data files to process.");
            focalDataFileEF.requestFocus();
        }

        // Any error stops the run before the output folder is touched; otherwise a dialog still
        // open from an earlier failed attempt is closed.
        if (error.size() > 0) {
            showErrorListDialog();

            return;
        } else if ((error.size() == 0) && (dialog != null)) {
            dialog.dispose();
            dialog = null;
        }

        // Create output folder
        outputFolder = getOutputFolder(combineDataFileEF.getText());

        // A null folder from the inherited getOutputFolder stops the run and moves focus to the
        // output field.
        if (outputFolder == null) {
            combineDataFileEF.requestFocus();
            return;
        }

        // Test for overwrites
        FileFormat dataFormat =
                LoadSaveBroker.getformatFor(new FocalDataFile().getClass());

        // If the user declines to overwrite existing output, the run ends before any Combiner is
        // made.
        if (!PanelProcessor.overwritesConfirmed(prefix,
                datFiles, outputFolder, dataFormat, this)) {
            combineDataFileEF.requestFocus();
            return;
        }

        // Listeners are added and the in-progress flag is set before start, so the panel can
        // receive progressStop and the actions that check the flag see it as running.
        combiner = new Combiner(cmf, datFiles, prefix,
                                outputFolder.getAbsolutePath());
        log = combiner.getLog();

        addProgressListener(combiner);
        setCombinationInProgress(true);
        combiner.start();
    }

    /**
     * The dialog is non-modal and built only on first use, and its text is rebuilt on every call.
     * For example, two errors produce the header line followed by one line per message.
     */
    private void showErrorListDialog() {
        String content;

        if (dialog == null) {
            dialog = new JDialog(getTabletFrame(), "Input Errors", false);

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            text = new JTextArea();
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            scrollPane.setViewportView(text);
            dialog.getContentPane().add(scrollPane, "Center");
            dialog.setSize(300, 200);
        }

        content = "The following problems have been detected:";

        for (Iterator i = error.iterator(); i.hasNext();) {
            content = content + "\n" + i.next();
        }

        text.setText(content);
        dialog.setVisible(true);
    }

    /**
     * Builds a sentence from the log's counts. For example, 1 error and 3 warnings gives "One
     * error and 3 warnings occurred during processing.", and a clean log gives "No errors or
     * warnings occurred during processing." OK then opens the log view.
     */
    protected void showViewLog() {
        StringBuffer message = new StringBuffer();
        LogFile log = combiner.getLog();

        if (!log.hasErrors() && !log.hasWarnings()) {
            message.append("No errors or warnings ");
        } else {
            int errCount = log.getErrorCount();
            int warnCount = log.getWarningCount();

            if (errCount == 0) {
                message.append("No errors and ");
            } else if (errCount == 1) {
                message.append("One error and ");
            } else {
                message.append(errCount + " errors and ");
            }

            if (warnCount == 0) {
                message.append("no warnings ");
            } else if (warnCount == 1) {
                message.append("one warning ");
            } else {
                message.append(warnCount + " warnings ");
            }
        }

        message.append("occurred during processing.\n");
        message.append("Do you want to view the log?");

        int answer = JOptionPane.showConfirmDialog(this, message.toString(),
                "View Log", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (answer == JOptionPane.OK_OPTION) {
            doViewLog();
        }
    }

    /**
     * A path that is not an existing file returns an empty, unloaded master file. A load failure
     * is reported to the user and the file handle is cleared, so doCombine's exists check can
     * reject it.
     */
    protected CombinationsMasterFile getCMF(String cmfPath) {
        File cmfFile = new File(cmfPath);
        CombinationsMasterFile cmf = new CombinationsMasterFile();

        if (cmfFile.isFile() && cmfFile.exists()) {
            // Get CombinationsMasterFile.
            LoadSaveOption option = new LoadSaveOption(cmf,
                    LoadSaveBroker.getformatFor(cmf), cmfFile);

            try {
                LoadSaveBroker.load(option);
            } catch (LoadSaveException e) {
                showLoadSaveException(e, "Error loading CMF");
                // We don't use the CMF.
                cmf.setFileHandle(null);
            }
        }

        return cmf;
    }

    /**
     * Handles three input forms: a ";" list of files, a folder, or one file. Each entry without
     * the focal extension has it appended and is kept only if it passes isDatFile. For example,
     * "s1; s2.dat" is trimmed and completed to "s1.dat" and "s2.dat".
     */
    protected ArrayList getDatFiles(String datPath) {
        ArrayList result = new ArrayList();

        // The focalDataFileEF has several datafiles separated by ;
        if (datPath.indexOf(";") > 0) {
            StringTokenizer st = new StringTokenizer(datPath, ";");
            boolean finish = false;

            while (st.hasMoreTokens()) {
                String path = st.nextToken().trim();

                path = getFullFilePath(FocalDataFile.class, path);

                File f = new File(path);

                if (isDatFile(f)) {
                    result.add(f);

                    if (!finish) {
                        datFile = f;
                        finish = true;
                    }
                } else {
                    error.add(path + " does not exist.");
                }
            }
        } else {
            // Only one folder or datafile at the focal data file input box.
            datFile = new File(datPath);

            // A folder contributes every file in it that passes both the locally built filter and
            // isDatFile, so a file must satisfy both extension checks.
            if (datFile.isDirectory() && datFile.exists()) {
                FileFormat format = new FileFormat(".dat",
                        "DAT1.0", "Focal Data File", "1.0");
                FileFormatFilter filter = new FileFormatFilter(format);
                if (getListFiles(filter, datFile).length > 0) {
                    File[] files = getListFiles(filter, datFile);
                    for (int i = 0; i < files.length; i++) {
                        result.add(files[i]);
                    }
                } else {
                    error.add(datPath
                            + " does not contain any focal data "
                            + "files.");
                    focalDataFileEF.requestFocus();
                }
            } else {
                // The extension is appended only in this single-file branch, after the directory
                // test, so a folder path is never changed.
                datPath = getFullFilePath(FocalDataFile.class, datPath);

                datFile = new File(datPath);

                if (isDatFile(datFile)) {
                    result.add(datFile);
                } else {
                    error.add(datPath + " does not exist.");
                    focalDataFileEF.requestFocus();
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the directory cannot be listed. With a null filter, isDatFile alone
     * decides. The files come back in the order of dir.list, which File does not guarantee.
     */
    protected File[] getListFiles(FileFormatFilter filter, File dir) {
        File f;
        String[] names = dir.list();
        String directory = dir.getAbsolutePath();

        if (names == null) {
            return null;
        }

        ArrayList files = new ArrayList();

        for (int i = 0; i < names.length; i++) {
            f = new File(directory + File.separator + names[i]);

			if (((filter == null) || filter.accept(f))
                    && isDatFile(f)) {
                files.add(f);
            }
		}

        return (File[]) files.toArray(new File[0]);
    }

    /**
     * Accepts any existing entry whose name ends with the focal data format's extension, compared
     * with case.
     */
    private boolean isDatFile(File aFile) {
        boolean result = false;

        if (aFile.exists()) {
            String filename = aFile.getName();

            FileFormat datFormat = LoadSaveBroker.getformatFor(FocalDataFile.class);
            if (filename.endsWith(datFormat.getExtension())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Clears all four fields, including the prefix, and closes the error dialog and the log
     * window. The dialog field keeps its reference and combiner is kept, so View Log still shows
     * the last run's log.
     */
    protected void doReset() {
		String empty = "";
		combinationMasterFileEF.setText(empty);
		focalDataFileEF.setText(empty);
		prefixEF.setText(empty);
		combineDataFileEF.setText(empty);

		if ((dialog != null) && dialog.isShowing()) {
			dialog.dispose();
		}

        if ((logFrame != null) && logFrame.isShowing()) {
            logFrame.setVisible(false);
        }
    }

    /**
     * Rebuilds the text from the log lines on every call, joined by "\n" with no trailing newline;
     * for example, the lines "A" and "B" give "A\nB". The log field is set in doCombine.
     */
    protected void doViewLog() {
        String text = "";

        if (logFrame == null) {
			logFrame = new JFrame("View Log");
            JScrollPane scrollPN = new JScrollPane();
            logText = new JTextArea();
            logText.setLineWrap(true);
            logText.setWrapStyleWord(true);
            logText.setEditable(false);
            scrollPN.setViewportView(logText);
            logFrame.setIconImage(getTabletFrame().getIcon().getImage());
			logFrame.getContentPane().add(scrollPN);
			logFrame.setSize(550, 300);
		}

        for (int i = 0; i < log.getLogLines().size(); i++){
            String logLine = (String) log.getLogLines().get(i);

            // No line break after the last line
            if (i != (log.getLogLines().size() - 1)) {
                text = text + logLine + "\n";
            } else {
                text = text + String.valueOf(logLine);
            }
        }

        logText.setText(text);
        logFrame.setVisible(true);
    }

    /**
     * mkdir creates only the last path element, and its result is not checked, so the returned
     * File may not exist.
     */
    private File makeDir(String filePath) {
        File file = new File(filePath);

        if (!file.exists()) {
            file.mkdir();
        }

        return file;
    }

    /**
     * Appends the format's extension for the given class unless path already ends with it. For
     * example, with extension ".dat", "s1" becomes "s1.dat" and "s1.dat" is left as is; an empty
     * path becomes just the extension.
     */
    private String getFullFilePath(Class JWatchClass, String path) {
        String result = path;
        FileFormat JWatchFormat =
                LoadSaveBroker.getformatFor(JWatchClass);

        if (!result.endsWith(JWatchFormat.getExtension())) {
            result = result + JWatchFormat.getExtension();
        }

        return result;
    }

    public boolean isCombinationInProgress() {
        return combinationInProgress;
    }

    /**
     * Only sets the flag; callers such as progressStop call fireActionsChanged themselves.
     */
    public void setCombinationInProgress(boolean flag) {
        this.combinationInProgress = flag;
    }

    /**
     * A new progress dialog listener is made for each run, and this panel registers first so its
     * progressStop also reaches the Combiner.
     */
    protected void addProgressListener(Combiner c) {
        ProgressDialogListener listener =
                new ProgressDialogListener(getTabletFrame(),
                "Progress -- Combine");

        c.addProgressListener(this);
        c.addProgressListener(listener);
    }

    public void progressStart(int min, int max) {
        // N.A. for Combine
    }

    /**
     * The confirm dialog is modal, so the flag stays set until the user answers and any log view
     * has opened; actions are refreshed only afterwards.
     */
    public void progressStop() {
        showViewLog();
        setCombinationInProgress(false);
        fireActionsChanged();
    }

    public void progressReport(int value) {
        // N.A. for Combine
    }

    /**
     * Combining goes through the combiner field rather than a Processor, so none is given to the
     * base class.
     */
    public Processor getProcessor() {
        return null;
    }

    /**
     * Fills the output field with whatever the inherited getDefaultOutputFolder derives from the
     * chosen path and "combined".
     */
    private void setDefaultOutputFolder(File suggestedPath) {
        combineDataFileEF.setText(
            getDefaultOutputFolder(suggestedPath, "combined"));
    }
}
