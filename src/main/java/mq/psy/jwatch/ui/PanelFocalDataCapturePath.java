package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.AppResource;
import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.FileFormatFilter;

public class PanelFocalDataCapturePath
    extends TabletPanel
{
  JTextField fileNameEF = new JTextField();
  JLabel fileNameST = new JLabel();
  JButton filePathPB = new JButton(AppResource.smallIconFor(this, "document"));

  JTextField fmfEF = new JTextField();
  JButton fmfPathPB = new JButton(AppResource.smallIconFor(this, "document"));
  JLabel fmfST = new JLabel();
  JLabel fileButtonTipST = new JLabel();

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Initialised before the constructor body runs, so jbInit and setToolTips can already read the
   * tooltip texts.
   */
  Properties tooltips = getTabletFrame().getTooltips();

  public PanelFocalDataCapturePath()
  {
    try
    {
      // Layout comes first, then tooltips. An exception is only printed, so the panel can still be
      // shown partly built.
      jbInit();
      setToolTips();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  /**
   * Sets up the default actions for this panel, adding a 'Clear' action
   * and a 'Next' action.
   */
  protected void createDefaultActions()
  {
    super.createDefaultActions();

    actions.add( new Action(this)
        {
          public void run()
          {
            doNew();
          }

          public boolean canExecute()
          {
            return true;
          }

          public String getLabel()
          {
            return("Clear");
          }

          public String getLongLabel()
          {
            return tooltips.getProperty("PanelFocalDataCapturePath.NewAction");
          }

        });

    actions.add(new Action(this)
                {
                  public String getLabel()
                  {
                    return "Next >";
                  }

                  public String getLongLabel()
                  {
                    return tooltips.getProperty("PanelFocalDataCapturePath.NextAction");
                  }

                  public boolean canExecute()
                  {
                    // Next is enabled only while the data file field holds text. The document
                    // listener below keeps this state current as the user types.
                    return fileNameEF.getText().length() > 0;
                  }

                  public void run()
                  {
                    doNext();
                  }
                });
  }


  /**
   * Resets the tablet root to a new subject.
   */
  protected void doNew()
  {
    getTabletRoot().setNewSubject();
  }


  /**
   * Validates the contents and saves the new focal file information to the
   * FocalDataFile subject object.
   */
  protected void doNext()
  {
    FocalDataFile subject = (FocalDataFile) getSubject();
    String dataFilePath = fileNameEF.getText();
    FileFormat fmt = LoadSaveBroker.getformatFor(FocalDataFile.class);
    // Add the focal data file extension, if not supplied.
    if (!(dataFilePath.endsWith(fmt.getExtension())))
    {
      dataFilePath = dataFilePath + fmt.getExtension();
      fileNameEF.setText(dataFilePath);
    }

    File dataFile = new File(dataFilePath);
    // The handle is set before the overwrite prompt, so it stays on the subject even if the user
    // then cancels.
    subject.setFileHandle(dataFile);
    if (dataFile.exists())
    {
      int result = JOptionPane.showConfirmDialog(this,
                                                 dataFile.getName()
                                                 + " already exists. OK to overwrite it?",
                                                 "Creating Focal Data File",
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE);
      // Only OK carries on; Cancel or closing the dialog stops here.
      if (result != JOptionPane.OK_OPTION)
      {
        fileNameEF.requestFocus();
        return;
      }
    }

    // Check if focal master file has been supplied.
    if (fmfEF.getText().length() > 0)
    {
      // Check if focal master file exists; if not, report it.
      FocalMasterFile fmf;
      File fmfFile = new File(fmfEF.getText());
      // The match is on the path string, so a different spelling of the same file counts as a
      // change and triggers a reload.
      if (subject.getFocalMasterFile().exists() &&
          subject.getFocalMasterFile().getFileHandle().getPath().
          equals(fmfFile.getPath()))
      {
        // No change necessary to the focal master file for subject.
        ;
      }
      else if (!fmfFile.exists())
      {
        // A named but missing master file keeps the user on this panel with focus on that field.
        JOptionPane.showMessageDialog(
            this,
            fmfFile.getName() +
            " does not exist.",
            "Loading Focal Master File",
            JOptionPane.ERROR_MESSAGE
            );
        fmfEF.requestFocus();
        return;
      }
      else
      {
        // this is the case where there is an existing focal master file
        // selected.. so we read it into memory.
        fmf = new FocalMasterFile();
        fmf.setFileHandle(fmfFile);
        LoadSaveOption option = new LoadSaveOption(
            fmf,
            LoadSaveBroker.getformatFor(fmf),
            fmfFile
            );
        try
        {
          LoadSaveBroker.load(option);
        }
        catch (LoadSaveException e)
        {
          showLoadSaveException(e, "Loading Focal Master File");
          fmfEF.requestFocus();
          return;
        }
        subject.setFocalMasterFile(fmf);
        // Forces a redisplay for the data capture panel, which should
        // reflect the newly loaded focal (sampling) parameters.
        getTabletRoot().fireSubjectReset();
      }
    }
    // Else case is when no focal master file supplied: deletes the focal master
    // data in the subject.
    else
    {
      // Resets (empty) focal default data for subject.
      subject.setFocalMasterFile(new FocalMasterFile());
      // Forces a redisplay for the data capture panel, which should
      // reflect the reset focal (sampling) parameters.
      getTabletRoot().fireSubjectReset();
    }
    // Reached only when every check above passed; each failure returns without moving on.
    doNextTabbedSibling();
  }


  /**
   * Returns the selectable label for this tablet panel. Delegates to the
   * tablet root panel to do so.
   */
  public String getLabel()
  {
    // Assumes the tablet root is a JWatchTabletRootPanel; any other root throws
    // ClassCastException.
    return(( (JWatchTabletRootPanel) getTabletRoot()).getLabel());
  }


  protected void setToolTips()
  {
    fileNameEF.setToolTipText
        (tooltips.getProperty("PanelFocalDataCapturePath.fileNameEF"));
    fmfEF.setToolTipText
         (tooltips.getProperty("PanelFocalDataCapturePath.fmfEF"));
    filePathPB.setToolTipText
         (tooltips.getProperty("PanelFocalDataCapturePath.filePathPB"));
    fmfPathPB.setToolTipText
         (tooltips.getProperty("PanelFocalDataCapturePath.fmfPathPB"));
  }


  public void jbInit()
      throws Exception
  {
    setNextFocusableComponent(fileNameEF);
    fileNameST.setText("Focal data:");

    fmfST.setText("Focal master file:");
    fileButtonTipST.setText("Click on the icons at the end of each field to define file names and paths.");
    // Rows are the tip (row 0), the data file (row 1) and the master file (row 2). Fields span
    // columns 2 to 3 and buttons sit in column 4.
    setLayout(gridBagLayout1);
    add(fileButtonTipST,
        new JWGridBagConstraints(0, 0, 3, 1, 1.0, 0.0
         , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
         new Insets(2, 4, 2, 2), 0, 4));
    add(fileNameEF, new JWGridBagConstraints(2, 1, 2, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(2, 2, 2, 2), 0, 4));
    add(fileNameST, new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(2, 4, 2, 2), 0, 0));
    // The negative internal padding (-30, -6) shrinks the icon button below its preferred size.
    add(filePathPB,
        new JWGridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                                 , GridBagConstraints.CENTER,
                                 GridBagConstraints.NONE,
                                 new Insets(2, 2, 2, 4), -30, -6));
    add(fmfST,  new JWGridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(15, 4, 2, 4), 0, 0));
    add(fmfEF, new JWGridBagConstraints(2, 2, 2, 1, 1.0, 0.0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(15, 2, 2, 2), 0, 4));
    add(fmfPathPB,
        new JWGridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
                                 GridBagConstraints.CENTER, GridBagConstraints.
                                 NONE, new Insets(15, 2, 2, 4), -30, -6));
  }


  /**
   * Fills the file name fields from the subject, leaving them empty when
   * the corresponding files do not exist.
   */
  protected void loadFromSubject()
  {
    FocalDataFile subject = (FocalDataFile) getSubject();

    // Fields stay empty when the files do not exist yet, which leaves Next disabled for a new
    // subject.
    String datFileName = (!subject.exists()) ? "" :
        subject.getFileHandle().getPath();
    fileNameEF.setText(datFileName);

    String fmfFileName =
        (!subject.getFocalMasterFile().exists()) ?
        "" : subject.getFocalMasterFile().getCurrentAbsolutePath();
    fmfEF.setText(fmfFileName);
  }


  protected void setupForEvents()
  {
    super.setupForEvents();

    filePathPB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doSelectFocalDataFileName();
      }
    });

    fileNameEF.getDocument().addDocumentListener
        (new DocumentListener()
         {

           public void insertUpdate(DocumentEvent e)
           {
             fireActionsChanged();
           }

           public void removeUpdate(DocumentEvent e)
           {
             fireActionsChanged();
           }

           // Attribute changes do not alter the text length, so they cannot change whether Next is
           // enabled.
           public void changedUpdate(DocumentEvent e)
           {
           }
         });


    fmfPathPB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doSelectFocalMasterFile();
      }
    });
  }


  /**
   * Handles clicks on the file button, allowing user to select
   * a focal data file name from the file system
   * in a convenient way.
   */
  protected void doSelectFocalDataFileName()
  {
    // Both choosers share one remembered selection path, so each opens where the last choice was
    // made.
    String selectionDir = JWatchApp.getCurrent().getSelectionPath();

    JFileChooser fc = new JFileChooser(selectionDir);
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

    FileFormat datFormat = LoadSaveBroker.getformatFor(FocalDataFile.class);
    fc.setFileFilter
        (new FileFormatFilter
         (datFormat));
    int returnVal = fc.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      File result = fc.getSelectedFile();
      // Add the focal data file extension to path, if missing.
      if (!result.getAbsolutePath().endsWith(datFormat.getExtension()))
      {
        String revisedPath = result.getAbsolutePath() + datFormat.getExtension();
        result = new File(revisedPath);
      }
      JWatchApp.getCurrent().setSelectionPath(result.getAbsolutePath());
      fileNameEF.setText(result.getAbsolutePath());
      fireActionsChanged();
    }
  }

  /**
   * Handles clicks on the file button, allowing user to select
   * a focal master file from the file system
   * in a convenient way.
   */
  protected void doSelectFocalMasterFile()
  {
    String selectionDir = JWatchApp.getCurrent().getSelectionPath();

    JFileChooser fc = new JFileChooser(selectionDir);
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

    fc.setFileFilter
        (new FileFormatFilter
         (LoadSaveBroker.getformatFor(FocalMasterFile.class)));
    int returnVal = fc.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      // This path is neither extension-adjusted nor checked for existence here; doNext checks it.
      File file = fc.getSelectedFile();
      JWatchApp.getCurrent().setSelectionPath(file.getAbsolutePath());
      fmfEF.setText(file.getAbsolutePath());
    }
  }
}
