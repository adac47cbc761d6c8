package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.util.Properties;

import mq.psy.jwatch.core.FocalDataFile;

public class PanelFocalDataFile
    extends JWatchTabletRootPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  TabbedPaneDataCapture focalDataFilePN = new TabbedPaneDataCapture();
  Properties tooltips = getTabletFrame().getTooltips();

  PanelDataCapture captureDataPN = new PanelDataCapture();
  PanelFocalDataCapturePath capturePathPN = new PanelFocalDataCapturePath();
  PanelFocalQuestionAnswers questionsAnswersPN = new PanelFocalQuestionAnswers();

  public String getLongLabel()
  {
    return tooltips.getProperty("PanelFocalDataFile");
  }


  public String getHelpLabel()
  {
    return("DataCapture");
  }


  public PanelFocalDataFile()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  void jbInit()
      throws Exception
  {
    setLayout(
        borderLayout1);
    add(focalDataFilePN, BorderLayout.CENTER);
    focalDataFilePN.setFont(TabletFrame.TAB_PAGE_FONT);
  }


  public Object getNewSubject()
  {
    // Each new subject starts as an empty FocalDataFile.
    return new FocalDataFile();
  }

  /**
   * This method is called before closing the tablet in order to give
   * the panel the opportunity to cancel the close operation. Closing is
   * refused while logging into the subject's file is in progress.
   *
   * @return boolean iff the tablet root can be closed
   */
  public boolean canClose()
  {
    FocalDataFile subject = (FocalDataFile)getSubject();
    // With no subject yet, closing is always allowed.
    return ((subject == null) || !subject.getLog().isLoggingInProgress());
  }
}
