/*
 * Root panel for a CombinationsMasterFile subject, which is built from a FocalMasterFile. Its New
 * action asks for an existing focal master file, loads it and builds a new CMF from it, marked
 * dirty. Open shows a notice when the related focal master is missing. Save and Save As, after
 * saving, also convert the CMF to a focal master file and write it to the CMF's combined focal
 * master path. Load and save errors are reported in dialogs and not thrown.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.CombinationsMasterFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.JWatchFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.FileFormatFilter;

public class PanelCombinationMasterFile
    extends JWatchTabletRootPanel
{
    
    public String getLongLabel(){ return tooltips.getProperty("PanelCombinationMasterFile");}
   
    public String getHelpLabel(){ return "CombinationsMaster";} 

    public PanelCombinationMasterFile()
    {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds New, Open, Save and Save As after the superclass defaults, each labelled from the
     * tooltips properties.
     */
    protected void createDefaultActions()
    {
        super.createDefaultActions();
        Action action = new NewAction(this) {
            protected void doNew() {
                createNewCMF();
            }
            public String getLongLabel() {
                return tooltips.getProperty("PanelCombinationMasterFile.NewAction");
            }
        };
        actions.add(action);

        action = new OpenAction(this) {
            public boolean isValidOnOpen(JWatchFile file) {
                return validateCombinationsMaster((CombinationsMasterFile)file);
            }
            public String getLongLabel() {
                return tooltips.getProperty("PanelCombinationMasterFile.OpenAction");
            }
        };
        actions.add(action);

        action = new SaveAction(this) {
            public void postSave() {
                doSaveFMF();
            }
            public String getLongLabel() {
                return tooltips.getProperty("PanelCombinationMasterFile.SaveAction");
            }
        };
        actions.add(action);

        action = new SaveAsAction(this) {
            public void postSave() {
                doSaveFMF();
            }
            public String getLongLabel() {
                return tooltips.getProperty("PanelCombinationMasterFile.SaveAsAction");
            }
        };
        actions.add(action);
    }

    /**
     * The chosen path is stored as the application's selection path even when the file does not
     * exist. Cancelling the dialog does nothing, and a missing file gets an error dialog.
     * Otherwise the new CMF becomes the subject and is marked dirty so it counts as unsaved.
     */
    protected void createNewCMF() {
        String selectionDir = JWatchApp.getCurrent().getSelectionPath();

        final JFileChooser fc = new JFileChooser(selectionDir);
        fc.setDialogTitle("Select an existing FMF for a new CMF");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileFormatFilter(LoadSaveBroker.getformatFor(FocalMasterFile.class)));
        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File fmfFile = fc.getSelectedFile();
            JWatchApp.getCurrent().setSelectionPath(fmfFile.getAbsolutePath());

            if (!fmfFile.exists()) {
                showWarningDialog();
            } else {
                FocalMasterFile fmf = load(fmfFile);
                CombinationsMasterFile cmf = new CombinationsMasterFile(fmf);
                setSubject(cmf);
                cmf.setDirty(true);
            }
        }

    }

    /**
     * A LoadSaveException is shown in a dialog and the FocalMasterFile is still returned, so the
     * caller builds the CMF from it either way.
     */
    protected FocalMasterFile load(File fmfFile)
    {
        FocalMasterFile fmf = new FocalMasterFile();
        fmf.setFileHandle(fmfFile);
        LoadSaveOption o = new LoadSaveOption(fmf,
            LoadSaveBroker.getformatFor(fmf), fmfFile);
        try {
            LoadSaveBroker.load(o);
        } catch (LoadSaveException e) {
            showLoadSaveException(e, "Loading Focal Master File");
        }
        return fmf;
    }

    protected void showWarningDialog() {
        JOptionPane.showMessageDialog(this,
            "Please select an existing Focal Master File.",
            "Creating New Combinations Master",
            JOptionPane.ERROR_MESSAGE);

    }

    void jbInit() throws Exception
    {
        setLayout(borderLayout1);
        add(cmfPN, BorderLayout.CENTER);
    }

    /**
     * Returns a new, empty CombinationsMasterFile on each call.
     */
    public Object getNewSubject()
    {
        return new CombinationsMasterFile();
    }


    /**
     * Always returns true, so opening is never refused; a missing focal master only brings up an
     * information dialog saying the file can be viewed but not edited.
     */
    protected boolean validateCombinationsMaster(CombinationsMasterFile cmf)
    {
        boolean result = true;
        if(!cmf.getFocalMasterFile().exists()) {
            String message = "Unable to find related focal master:\n"
                + cmf.getFocalMasterFile().getCurrentAbsolutePath()
                + "\nYou may view but cannot edit.";
            String title = "Opening Combinations Master File";
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
        return result;
    }

    /**
     * Converts the current CMF subject with toFocalMasterFile and saves the result, in the format
     * registered for that file, at the path given by combinedFocalMasterPath.
     */
    protected void doSaveFMF() {
        CombinationsMasterFile cmf = (CombinationsMasterFile)getSubject();
        FocalMasterFile fmf = cmf.toFocalMasterFile();
        LoadSaveOption o = new LoadSaveOption(fmf,
            LoadSaveBroker.getformatFor(fmf),
            new File(cmf.combinedFocalMasterPath()));
        try {
            LoadSaveBroker.save(o);
        } catch (LoadSaveException e) {
            showLoadSaveException(e, "Error saving new Focal Master File");
        }
    }



    BorderLayout borderLayout1 = new BorderLayout();
    PanelCombinationLabel cmfPN = new PanelCombinationLabel();

    /**
     * Read once, while the panel is constructed, from the tablet frame's tooltips.
     */
    Properties tooltips = getTabletFrame().getTooltips();

}
