/*
 * Builds a tab pane, with tabs at the bottom, holding the data file, questions and answers, and
 * capture panels in that order, with the data file tab selected first.
 */
package mq.psy.jwatch.ui;

import javax.swing.JTabbedPane;

public class TabbedPaneDataCapture extends TabbedTabletPane {
    PanelDataCapture captureDataPN = new PanelDataCapture();
    PanelFocalDataCapturePath dataFilePN = new PanelFocalDataCapturePath();
    PanelFocalQuestionAnswers questionsAnswersPN = new PanelFocalQuestionAnswers();
    public TabbedPaneDataCapture() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setTabPlacement(JTabbedPane.BOTTOM);
        this.addTab("Data File", null, dataFilePN, getTooltips().getProperty("TabbedPaneDataCapture.dataFilePN"));
        this.addTab("Questions & Answers", null, questionsAnswersPN, getTooltips().getProperty("TabbedPaneDataCapture.questionsAnswersPN"));
        this.addTab("Capture Data", null, captureDataPN, getTooltips().getProperty("TabbedPaneDataCapture.captureDataPN"));
        this.setSelectedIndex(0);
    } 
    /**
     * Overrides the parent, which enables every tab, so that only the selected tab stays enabled;
     * e.g. with tab 2 selected, tabs 0 and 1 are disabled and cannot be chosen.
     */
    protected void enableSelectedTab() {
        int selectedIndex = getSelectedIndex();
        for (int i = 0; i < getTabCount(); i++) {
            if (i == selectedIndex) {
                setEnabledAt(i, true);
            }
            else {
                setEnabledAt(i, false);
            }
        }
    }
}
