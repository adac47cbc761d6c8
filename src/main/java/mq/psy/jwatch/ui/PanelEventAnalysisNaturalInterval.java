/*
 * Shows three check boxes that mirror the reporting flags of the subject's
 * EventNaturalIntervalReporter: occurrence count, average interval and standard deviation.
 * loadFromSubject copies the flags into the boxes, and saveToSubject copies the box states back.
 * The subject must therefore be a FocalAnalysisMasterFile whose reporter exists. Clicking a box
 * only notifies the root's dirty action listener; the subject changes only when saveToSubject is
 * called. The layout is a two-column grid, with descriptions in column 0 and boxes in column 1
 * under a two-line "Natural"/"Interval" heading.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.EventNaturalIntervalReporter;

public class PanelEventAnalysisNaturalInterval extends TabletPanel {
        JCheckBox averageCH = new JCheckBox();
        JCheckBox countCH = new JCheckBox();
        JCheckBox deviationCH = new JCheckBox();
        GridBagLayout gridBagLayout1 = new GridBagLayout();

        JLabel countST = new JLabel();
        JLabel averageST = new JLabel();
        JLabel deviationST = new JLabel();
        JLabel naturalST = new JLabel();
        JLabel intervalST = new JLabel();

        public PanelEventAnalysisNaturalInterval() {
                try {
                        jbInit();
                        setToolTips();
                } catch (Exception e) {
                        // Any exception from building is printed, and construction continues.
                        e.printStackTrace();
                }
        }
        protected void setToolTips() {
                // The three check boxes get tooltips. The labels get none.
                Properties tooltips = getTabletFrame().getTooltips();
                averageCH.setToolTipText(tooltips.getProperty("PanelEventAnalysisNaturalInterval.averageCH"));
                deviationCH.setToolTipText(tooltips.getProperty("PanelEventAnalysisNaturalInterval.deviationCH"));
                countCH.setToolTipText(tooltips.getProperty("PanelEventAnalysisNaturalInterval.countCH"));
        }
        private void jbInit() throws Exception {
                naturalST.setText("Natural");
                this.setLayout(gridBagLayout1);
                intervalST.setText("Interval");
                // All three boxes start checked. loadFromSubject replaces these defaults with the
                // reporter's flags.
                countCH.setSelected(true);
                averageCH.setSelected(true);
                deviationCH.setSelected(true);
                countST.setText("Event Count and Interval Occurrence:");
                averageST.setText("Average Interval Between Events:");
                deviationST.setText("Standard Deviation:");
                // Description labels fill rows 2 to 4 of column 0, each on the same row as its
                // check box in column 1.
                this.add(countST, new JWGridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new
                                Insets(4, 2, 2, 2), 0, 0));
                this.add(averageST, new JWGridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new
                                Insets(4, 2, 2, 2), 0, 0));
                this.add(deviationST, new JWGridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new
                                Insets(4, 2, 2, 2), 0, 0));
                // Rows 0 and 1 of column 1 hold the heading, with no bottom inset so the two words
                // sit close together.
                this.add(naturalST, new JWGridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                , GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                new Insets(2, 2, 0, 2), 0, 0));
                this.add(intervalST, new JWGridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                , GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                new Insets(2, 2, 0, 2), 0, 0));
                // Each box shares its row with its description: count in row 2, average in row 3,
                // deviation in row 4.
                this.add(countCH, new JWGridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                , GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                new Insets(2, 2, 2, 2), 0, 0));
                this.add(averageCH, new JWGridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                , GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                new Insets(2, 2, 2, 2), 0, 0));
                this.add(deviationCH, new JWGridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                                , GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                new Insets(2, 2, 2, 2), 0, 0));

        }
        protected void loadFromSubject() {
                // The cast fails if the subject is not a FocalAnalysisMasterFile.
                FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
                EventNaturalIntervalReporter eni = subject.getEventNaturalInterval();
                // Each box takes exactly one reporter flag, pairing countCH with occurrence.
                countCH.setSelected(eni.isOccurrenceReported());
                averageCH.setSelected(eni.isAvgReported());
                deviationCH.setSelected(eni.isStdDevReported());
        }
        protected void saveToSubject() {
                FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
                EventNaturalIntervalReporter eni = subject.getEventNaturalInterval();
                // Writes the same box-to-flag pairing that loadFromSubject reads, so a load
                // followed by a save leaves the flags unchanged.
                eni.setOccurrenceReported(countCH.isSelected());
                eni.setAvgReported(averageCH.isSelected());
                eni.setStdDevReported(deviationCH.isSelected());
        }
        protected void setupForEvents() {
                // Runs the parent's event setup before adding this panel's listeners.
                super.setupForEvents();
                // Each box click is reported to the root's dirty action listener only.
                countCH.addActionListener(getTabletRoot().getDirtyActionListener());
                averageCH.addActionListener(getTabletRoot().getDirtyActionListener());
                deviationCH.addActionListener(getTabletRoot().getDirtyActionListener());
        }
}
