/*
 * Lays out a three-column grid of row labels and twelve check boxes: one column for the natural
 * interval reporter and one for the natural duration reporter, each with six measures (occurrence,
 * total time, average, standard deviation, proportion of time and proportion of time in sight).
 * loadFromSubject copies each reporter's reported flags from the FocalAnalysisMasterFile subject
 * into the matching boxes, and saveToSubject writes the boxes back. Each box is therefore paired
 * with one getter and one setter on the same reporter. setupForEvents hooks every box to the
 * tablet root's dirty action listener, and tooltips are looked up by key in the tablet frame's
 * tooltip properties.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.StateNaturalDurationReporter;
import mq.psy.jwatch.core.analysis.StateNaturalIntervalReporter;

/**
 * PanelNaturalIntervalDuration is a panel that holds the controls
 * for modifying the attributes of a FocalAnalysisMasterFile object.
 */
public class PanelNaturalIntervalDuration extends TabletPanel
{
   /**
    * Creates a new PanelNaturalIntervalDuration object.
    */
   public PanelNaturalIntervalDuration()
   {
      // If jbInit throws, the exception is printed and swallowed, setToolTips is skipped, and the
      // panel is left as far as jbInit got, so no Exception reaches the caller.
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
      // Each key is the class name, a dot and the field name. A key absent from the properties
      // gives null, which leaves that box with no tooltip. An exception here ends up in the
      // constructor's catch.
      Properties tooltips = getTabletFrame().getTooltips();
      intervalAverageCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.intervalAverageCH"));
      intervalDeviationCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.intervalDeviationCH"));
      intervalOccurenceCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.intervalOccurenceCH"));
      intervalProportionTimeCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.intervalProportionTimeCH"));
      intervalProportionTimeSightCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.intervalProportionTimeSightCH"));
      intervalTotalTimeCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.intervalTotalTimeCH"));
      durationAverageCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.durationAverageCH"));
      durationDeviationCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.durationDeviationCH"));
      durationOccurenceCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.durationOccurenceCH"));
      durationProportionTimeCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.durationProportionTimeCH"));
      durationProportionTimeSightCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.durationProportionTimeSightCH"));
      durationTotalTimeCH.setToolTipText(tooltips.getProperty("PanelNaturalIntervalDuration.durationTotalTimeCH"));
   }

   /**
    * Six row labels name the measures in column 0. The boxes carry no text of their own, so each
    * box is identified only by the label in its row and the heading above its column.
    */
   JLabel Label1ST = new JLabel();
   JLabel Label2ST = new JLabel();
   JLabel Label3ST = new JLabel();
   JLabel Label4ST = new JLabel();
   JLabel Label5ST = new JLabel();
   JLabel Label6ST = new JLabel();
   JLabel duration2ST = new JLabel();
   /**
    * Twelve check boxes, six per reporter, declared in matching duration and interval name pairs.
    * Each box is placed, loaded, saved, listened to and given a tooltip by name in each of the
    * other methods.
    */
   JCheckBox durationAverageCH = new JCheckBox();
   JCheckBox durationDeviationCH = new JCheckBox();
   JCheckBox durationOccurenceCH = new JCheckBox();
   JCheckBox durationProportionTimeCH = new JCheckBox();
   JCheckBox durationProportionTimeSightCH = new JCheckBox();
   JLabel durationST = new JLabel();
   JCheckBox durationTotalTimeCH = new JCheckBox();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   JLabel interval2ST = new JLabel();
   JCheckBox intervalAverageCH = new JCheckBox();
   JCheckBox intervalDeviationCH = new JCheckBox();
   JCheckBox intervalOccurenceCH = new JCheckBox();
   JCheckBox intervalProportionTimeCH = new JCheckBox();
   JCheckBox intervalProportionTimeSightCH = new JCheckBox();
   JLabel intervalST = new JLabel();
   JCheckBox intervalTotalTimeCH = new JCheckBox();

   void jbInit() throws Exception
   {
      Label1ST.setText("Occurrence:");
      Label2ST.setText("Total Time:");
      Label3ST.setText("Average:");
      Label4ST.setText("Standard Deviation:");
      Label5ST.setText("Proportion of Time:");
      Label6ST.setText("Proportion of Time in Sight:");
      // Each column heading is split over two labels, one in row 0 and one in row 1, so "Natural "
      // and "Interval" stack as two lines above the interval boxes.
      intervalST.setText("Natural ");
      durationST.setText("Natural ");
      interval2ST.setText("Interval");
      duration2ST.setText("Duration");
      // The first two values in each constraint are column and row. Column 0 holds the measure
      // labels in rows 2 to 7, column 1 holds the interval boxes and column 2 the duration boxes,
      // in the same row order. For example, durationAverageCH at column 2, row 4 lines up with
      // Label3ST "Average:" at column 0, row 4. Moving a measure means changing the row in all
      // three of its constraints.
      this.setLayout(gridBagLayout1);
      this.add(Label1ST, new JWGridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
      this.add(Label2ST, new JWGridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
      this.add(Label3ST, new JWGridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
      this.add(Label4ST, new JWGridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
      this.add(Label5ST, new JWGridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
      this.add(Label6ST, new JWGridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));
      // Headings use a bottom inset of 0 so their two lines sit close together. Boxes keep an
      // inset of 2 on every side, and labels do the same apart from a top inset of 4.
      this.add(intervalST, new JWGridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
      this.add(interval2ST, new JWGridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
      this.add(intervalOccurenceCH, new JWGridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(intervalTotalTimeCH, new JWGridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(intervalAverageCH, new JWGridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(intervalDeviationCH, new JWGridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(intervalProportionTimeCH, new JWGridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(intervalProportionTimeSightCH, new JWGridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(durationST, new JWGridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
      this.add(duration2ST, new JWGridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
      this.add(durationOccurenceCH, new JWGridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(durationTotalTimeCH, new JWGridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(durationAverageCH, new JWGridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(durationDeviationCH, new JWGridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(durationProportionTimeCH, new JWGridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(durationProportionTimeSightCH, new JWGridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
   }

   /**
    * The subject must be a FocalAnalysisMasterFile, or the cast throws ClassCastException. A null
    * subject passes the cast and then throws NullPointerException at the first getter. Each box is
    * set from the flag for the same measure on its column's reporter.
    */
   protected void loadFromSubject()
   {
      FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
      StateNaturalIntervalReporter sni = subject.getStateNaturalInterval();
      StateNaturalDurationReporter snd = subject.getStateNaturalDuration();

      // setSelected fires no action event, so loading does not reach the listeners added in
      // setupForEvents.
      intervalOccurenceCH.setSelected(sni.isOccurrenceReported());
      intervalTotalTimeCH.setSelected(sni.isTotalTimeReported());
      intervalAverageCH.setSelected(sni.isAvgReported());
      intervalDeviationCH.setSelected(sni.isStdDevReported());
      intervalProportionTimeCH.setSelected(sni.isProportionOfTimeReported());
      intervalProportionTimeSightCH.setSelected(sni.isProportionOfTimeInSightReported());
      durationOccurenceCH.setSelected(snd.isOccurrenceReported());
      durationTotalTimeCH.setSelected(snd.isTotalTimeReported());
      durationAverageCH.setSelected(snd.isAvgReported());
      durationDeviationCH.setSelected(snd.isStdDevReported());
      durationProportionTimeCH.setSelected(snd.isProportionOfTimeReported());
      durationProportionTimeSightCH.setSelected(snd.isProportionOfTimeInSightReported());
   }

   /**
    * Writes every flag back on each save, whether or not its box changed. The setters run in a
    * different order from the getters in loadFromSubject, but each box still maps to the measure
    * it was loaded from; for example, intervalDeviationCH goes to setStdDevReported and comes from
    * isStdDevReported.
    */
   protected void saveToSubject()
   {
      FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
      StateNaturalIntervalReporter sni = subject.getStateNaturalInterval();
      StateNaturalDurationReporter snd = subject.getStateNaturalDuration();

      sni.setAvgReported(intervalAverageCH.isSelected());
      sni.setOccurrenceReported(intervalOccurenceCH.isSelected());
      sni.setStdDevReported(intervalDeviationCH.isSelected());
      sni.setTotalTimeReported(intervalTotalTimeCH.isSelected());
      sni.setProportionOfTimeReported(intervalProportionTimeCH.isSelected());
      sni.setProportionOfTimeInSightReported(intervalProportionTimeSightCH.isSelected());
      snd.setAvgReported(durationAverageCH.isSelected());
      snd.setOccurrenceReported(durationOccurenceCH.isSelected());
      snd.setStdDevReported(durationDeviationCH.isSelected());
      snd.setTotalTimeReported(durationTotalTimeCH.isSelected());
      snd.setProportionOfTimeReported(durationProportionTimeCH.isSelected());
      snd.setProportionOfTimeInSightReported(durationProportionTimeSightCH.isSelected());
   }

   /**
    * Keeps the base class's event setup by calling it first. Then each of the twelve boxes gets
    * the action listener that getTabletRoot returns, so a user click on any box reaches that
    * listener.
    */
   protected void setupForEvents()
   {
      super.setupForEvents();
      intervalOccurenceCH.addActionListener(getTabletRoot().getDirtyActionListener());
      intervalTotalTimeCH.addActionListener(getTabletRoot().getDirtyActionListener());
      intervalAverageCH.addActionListener(getTabletRoot().getDirtyActionListener());
      intervalDeviationCH.addActionListener(getTabletRoot().getDirtyActionListener());
      intervalProportionTimeCH.addActionListener(getTabletRoot().getDirtyActionListener());
      intervalProportionTimeSightCH.addActionListener(getTabletRoot().getDirtyActionListener());
      durationOccurenceCH.addActionListener(getTabletRoot().getDirtyActionListener());
      durationTotalTimeCH.addActionListener(getTabletRoot().getDirtyActionListener());
      durationAverageCH.addActionListener(getTabletRoot().getDirtyActionListener());
      durationDeviationCH.addActionListener(getTabletRoot().getDirtyActionListener());
      durationProportionTimeCH.addActionListener(getTabletRoot().getDirtyActionListener());
      durationProportionTimeSightCH.addActionListener(getTabletRoot().getDirtyActionListener());
   }

} // END OF PanelNaturalIntervalDuration
