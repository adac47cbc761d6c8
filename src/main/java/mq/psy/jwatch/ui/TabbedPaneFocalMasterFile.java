/*
 * Builds a tab pane of test details, questions and code definition panels. Each panel gets an
 * empty inner border before it is added, and the first tab is selected.
 */
package mq.psy.jwatch.ui;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class TabbedPaneFocalMasterFile extends TabbedTabletPane {
    PanelFocalDetails focalDetailsPN = new PanelFocalDetails();
    PanelFocalQuestion focalQuestionPN = new PanelFocalQuestion();
    PanelFocalCodeDefinition codeDefinitionPN = new PanelFocalCodeDefinition();
    public TabbedPaneFocalMasterFile() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        focalDetailsPN.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
        codeDefinitionPN.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
        // The questions panel gets an even 8-pixel border, while the other two use 8 on top and 4
        // on the other sides.
        focalQuestionPN.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        this.addTab("Test Details", null, focalDetailsPN, getTooltips().getProperty("TabbedPaneFocalMasterFile.focalDetailsPN"));
        this.addTab("Questions", null, focalQuestionPN, getTooltips().getProperty("TabbedPaneFocalMasterFile.focalQuestionPN"));
        this.addTab("Define Codes", null, codeDefinitionPN, getTooltips().getProperty("TabbedPaneFocalMasterFile.codeDefinitionPN"));
        // Unlike the sibling panes, placement is set after the tabs are added; JTabbedPane applies
        // it to the existing tabs as well.
        this.setTabPlacement(JTabbedPane.BOTTOM);
        this.setSelectedIndex(0);
    }
    
}
