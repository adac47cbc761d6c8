/*
 * Edits a focal master file's sampling duration, count direction and notes. loadFromSubject copies
 * the subject's values into the timer fields, radio buttons and notes area, showing blanks when
 * the stored duration is not positive. saveToSubject reads the same controls back, turning the
 * hour, minute and second texts into one millisecond value through getLongDuration. setupForEvents
 * adds the tablet root's dirty key listener to the notes area.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import mq.psy.jwatch.core.FocalMasterFile;

public class PanelFocalDetails
    extends TabletPanel
{
  /**
   * Column and row counts used to size the notes text area when it is created.
   */
  private static int DEFAULTCOLUMNSNUMBER = 50;
  private static int DEFAULTROWSNUMBER = 2;



  /**
   * Supplies the hour, minute and second fields and the count-up and count-down radio buttons that
   * loadFromSubject fills and saveToSubject reads.
   */
  PanelDataCaptureDuration focalDataDurationPN = new PanelDataCaptureDuration();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel noteLabelST = new JLabel();
  JPanel notePN = new JPanel();

  JTextArea notesEF = new JTextArea(DEFAULTROWSNUMBER, DEFAULTCOLUMNSNUMBER);
  JScrollPane notesSP = new JScrollPane();
  JLabel notesST = new JLabel();



  /**
   * Any exception from jbInit or setToolTips is only printed, so the panel can still be built with
   * a partial layout or without tooltips.
   */
  public PanelFocalDetails()
  {
    try
    {
      jbInit();
      setToolTips();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  protected void setToolTips()
  {
    Properties tooltips = getTabletFrame().getTooltips();
    notesEF.setToolTipText(tooltips.getProperty("PanelFocalDetails.notesEF"));
  }


  void jbInit()
      throws Exception
  {
    noteLabelST.setText(
        "This and the following two tabbed sheets define the parameters for your focal sample." );
    notesST.setText("Notes:");
    notePN.setLayout(gridBagLayout1);
    setLayout(gridBagLayout2);
    add(noteLabelST,
        new JWGridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                 ,GridBagConstraints.WEST,
                                 GridBagConstraints.NONE,
                                 new Insets(2, 7, 2, 2), 0, 0));
    // Weights of 1.0 and BOTH fill let the notes panel take all spare space below the introductory
    // label.
    add(notePN,
        new JWGridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                 , GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 new Insets(8, 7, 8, 8), 0, 0));
    notePN.add(notesST,
               new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
               , GridBagConstraints.WEST,
               GridBagConstraints.NONE, new Insets(2, 2, 2, 0),
               0, 0));
    notePN.add(notesSP,
               new JWGridBagConstraints(0, 2, 2, 1, 1.0, 1.0
               , GridBagConstraints.WEST,
               GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
               0, 0));
    notesEF.setLineWrap(true);
    notesEF.setWrapStyleWord(true);
    // The text area sits in the scroll pane's viewport, so notes longer than two rows scroll
    // instead of growing the layout.
    notesSP.setViewportView(notesEF);
    // Placed in row 0 of the notes panel, above the "Notes:" label in row 1 and the scroll pane in
    // row 2.
    notePN.add(focalDataDurationPN, new JWGridBagConstraints(0, 0, 2, 1, 0.0, 0.0
        , GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(4, 2, 10, 0), 0, 0));
    notePN.setBorder(BorderFactory.createCompoundBorder(
                         BorderFactory.createEtchedBorder(),
                         BorderFactory.createEmptyBorder(2, 4, 2, 4)));
  }


  protected void loadFromSubject()
  {
    // Assumes the subject is a FocalMasterFile; any other type makes this cast throw
    // ClassCastException.
    FocalMasterFile subject = (FocalMasterFile)getSubject();
    // get the duration time values.
    if (subject.getDuration() > 0)
    {
      focalDataDurationPN.timerPN.hoursEF.setText
          (String.valueOf(subject.getDurationHours()));
      focalDataDurationPN.timerPN.minutesEF.setText
          (String.valueOf(subject.getDurationMinutes()));
      focalDataDurationPN.timerPN.secondsEF.setText
          (String.valueOf(subject.getDurationSeconds()));
    }
    else
    {
      // A zero or negative duration leaves the fields blank, and saving blanks back gives a
      // duration of 0.
      focalDataDurationPN.timerPN.hoursEF.setText("");
      focalDataDurationPN.timerPN.minutesEF.setText("");
      focalDataDurationPN.timerPN.secondsEF.setText("");
    }

    // get the notes field
    notesEF.setText(subject.getNotes());
    // Update fields assiocated with the subject.
    focalDataDurationPN.countUpRB.setSelected(subject.isCountUp());
    // The two buttons are always set opposite to each other, so exactly one shows the stored
    // direction.
    focalDataDurationPN.countDownRB.setSelected(!subject.isCountUp());
  }


  protected void saveToSubject()
  {
    FocalMasterFile subject = (FocalMasterFile)getSubject();
    // get the duration time values.
    String hourString = focalDataDurationPN.timerPN.hoursEF.getText();
    String minuteString = focalDataDurationPN.timerPN.minutesEF.getText();
    String secondString = focalDataDurationPN.timerPN.secondsEF.getText();
    // Replaces the stored duration with the value rebuilt from whatever text the three fields
    // currently hold.
    subject.setDuration(getLongDuration(hourString, minuteString, secondString));
    // get the notes field
    subject.setNotes(notesEF.getText());

    // Saves modified fields back to the subject.
    subject.setCountUp(
      focalDataDurationPN.countUpRB.isSelected()
        );
  }


  /**
   * Combines the hour, minute and second field texts into one long integer
   * value that represents the total number of elapsed milliseconds.
   * Empty texts count as zero.
   *
   * @param hourStr, the hour component text
   * @param minuteStr, the minute component text.
   * @param secondStr, the second component text.
   * @return a long value that represents total duration in milliseconds.
   */
  private long getLongDuration(
      String hourStr,
      String minuteStr,
      String secondStr)
  {
    long hours = 0;
    // Only an exactly empty text counts as zero; text with spaces or non-digits makes
    // Long.parseLong throw NumberFormatException, which this method does not catch.
    if (hourStr.equals("")) {
      hours = 0;
    }
    else {
      hours = Long.parseLong(hourStr);
    }

    long minutes = 0;
    if (minuteStr.equals("")) {
      minutes = 0;
    }
    else {
      minutes = Long.parseLong(minuteStr);
    }

    long seconds = 0;
    if (secondStr.equals("")) {
      seconds = 0;
    }
    else {
      seconds = Long.parseLong(secondStr);
    }

    // For example, "1", "30" and "" give (1*3600 + 30*60 + 0)*1000 = 5,400,000 milliseconds.
    return ((hours * 3600) +
                     (minutes * 60) + seconds) * 1000;
  }


  protected void setupForEvents()
  {
    super.setupForEvents();

    // The listener comes from the tablet root, so key presses in the notes area are passed to that
    // root's dirty key listener.
    notesEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
  }

}
