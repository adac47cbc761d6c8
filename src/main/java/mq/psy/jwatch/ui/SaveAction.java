package mq.psy.jwatch.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.JWatchFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.FileFormatFilter;

/**
 * Saves the tablet's subject. It asks for a path when the file is not on disk yet, or when the
 * action is Save As.
 */
public class SaveAction extends Action {
    public static final String SAVE_LABEL = "Save"; 
    public static final String SAVE_AS_LABEL = "Save As"; 
    public SaveAction(TabletPanel p) {
        super(p);
    }

    /**
     * Enabled only while the subject has unsaved changes.
     */
    public boolean canExecute() {
        return ((JWatchFile)owner.getSubject()).isDirty();
    }

    /**
     * Returns 0 after a save. Returns 2 when the user cancels the dialog or saving fails.
     */
    protected int doSave(JWatchFile subject) {
        int result = JOptionPane.OK_OPTION;
        //Make sure the subject settings are up to date
        owner.getTabletRoot().fireUpdateSubject();
        //Check the file save location
        File path = subject.getFileHandle();
        FileFormat fmt = LoadSaveBroker.getformatFor(subject);
        // Taken before any dialog, so the chooser opens on the current file's location.
        String defaultPath = path.getPath();
        //If the file does not exist on disk, or the user has selected Save As
        if (!path.exists() || isSaveAs()) {
            //Ask the user where they want to save the file
            path = getSavePath(fmt, defaultPath);
            if (path == null) {
                //User cancelled the save
                result = JOptionPane.CANCEL_OPTION;
                return result;
            }
            //Change the owning document's file handle to the new path
            subject.setFileHandle(path);                
        }
        // Built after setFileHandle, so the option carries the path the user chose.
        LoadSaveOption option = new LoadSaveOption(subject, fmt, path);
        // The dirty flag is cleared and postSave runs only if save throws no LoadSaveException, so
        // a failed save leaves the file marked dirty.
        try {
            //Save the file
            LoadSaveBroker.save(option);
            //Mark the subject as not dirty
            subject.setDirty(false);
            //result is already OK, although we may not have saved anything
            postSave();
        }
        catch (LoadSaveException e) {
            //An error occurred saving the file, warn the user
            result = JOptionPane.CANCEL_OPTION;
            String topic = "Saving " + subject.getTypeName();
            // The rethrown exception keeps only the message, shown under a topic such as "Saving "
            // plus the type name.
            owner.showLoadSaveException(
                new LoadSaveException(
                    e.getMessage(),
                    null,
                    topic));
        }
        return result;
    }

    /**
     * Returns null when the dialog is cancelled or an overwrite is declined. An empty default path
     * falls back to the application's remembered selection path.
     */
    protected File getSavePath(FileFormat fmt, String dfltPath) {
        File result = null;
        String selectionDir = dfltPath.equals("")
            ? JWatchApp.getCurrent().getSelectionPath()
            : dfltPath;
        JFileChooser fc = new JFileChooser(selectionDir);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileFormatFilter(fmt));
        fc.setDialogTitle(SAVE_AS_LABEL);
        fc.setSelectedFile(new File(dfltPath));
        int returnVal = fc.showSaveDialog(owner);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            //Remember where we were for next time
            result = fc.getSelectedFile();
            // Remembers the path as chosen, before any extension is appended.
            JWatchApp.getCurrent().setSelectionPath(
                result.getAbsolutePath());
            //Make sure result ends with the correct extension
            if (!result.getAbsolutePath().endsWith(fmt.getExtension())) {
                String revisedPath = result.getAbsolutePath() + fmt.getExtension();
                result = new File(revisedPath);
            }
            if (result.exists()) {
                int retval = JOptionPane.showConfirmDialog(
                    owner,
                    result.getName()
                        + " already exists. OK to overwrite it?",
                    "Saving " + fmt.getName(),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
                // Only OK keeps the path; Cancel or closing the dialog aborts.
                if (retval != JOptionPane.OK_OPTION) {
                    result = null;
                }
            }
        }
        return result;
    }

    protected void run() {
        JWatchFile subject = (JWatchFile)owner.getSubject();
        doSave(subject);
        // The title is refreshed after every attempt, whether or not anything was saved.
        owner.getTabletFrame().setTitle(owner.getLabel());
    }

    public String getLabel() {
        return SAVE_LABEL;
    }

    /**
     * Returns true if the action = "Save As".
     * @return boolean
     */
    protected boolean isSaveAs() {
        // Save As mode is decided by the label, so a subclass switches mode by overriding
        // getLabel.
        return getLabel().equals(SAVE_AS_LABEL);
    }
    
    /**
     * Hook for subclasses, called only after a successful save.
     */
    protected void postSave() {
        //do nothing here
    }
}
