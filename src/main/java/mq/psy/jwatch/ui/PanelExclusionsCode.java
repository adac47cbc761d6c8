/*
 * Pairs an "All codes are mutually exclusive" check box with a table bound to a TableModelState,
 * checkbox above and table filling the rest. loadFromSubject sets the box from the subject and
 * sizes the table columns. saveToSubject writes the box state back. Each click on the box also
 * saves at once and tells the table its data changed, so the table redraws from the updated
 * subject.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;

public class PanelExclusionsCode extends TabletPanel {
        BorderLayout borderLayout1 = new BorderLayout();
        JCheckBox codeCH = new JCheckBox();
        PanelScrollableTable codeTablePN = new PanelScrollableTable();

        TableModelState model = new TableModelState();
       public PanelExclusionsCode() {
                try {
                        jbInit();
                        setToolTips();
                        // Runs after jbInit, so the table already holds the state model when the
                        // renderer is set.
                        setTableColumnRenderer(codeTablePN.codeDescriptionTA,1,4);
                } catch (Exception ex) {
                        // Any exception from building is printed, and construction continues.
                        ex.printStackTrace();
                }
        }
        protected void setToolTips() {
                Properties tooltips = getTabletFrame().getTooltips();
                codeTablePN.setToolTipText(tooltips.getProperty("PanelExclusionsCode.codeTablePN"));
                codeTablePN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelExclusionsCode.codeTablePN.codeDescriptionTA"));
                codeCH.setToolTipText(tooltips.getProperty("PanelExclusionsCode.codeCH"));
        }
        void jbInit() throws Exception {
                codeCH.setText("All codes are mutually exclusive");
                codeCH.setFont(new Font("Dialog", Font.PLAIN, 12));
                // 5-pixel gaps separate the check box from the table.
                borderLayout1.setVgap(5);
                borderLayout1.setHgap(5);

                this.setLayout(borderLayout1);
                this.add(codeCH, BorderLayout.NORTH);
                this.add(codeTablePN, BorderLayout.CENTER);

                // Binds the table to the state model used by setTableColumnWidths and by the click
                // handler.
                codeTablePN.codeDescriptionTA.setModel(model);

        }
        protected void loadFromSubject() {
                FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
                // The cast needs a FocalAnalysisMasterFile subject. Column widths are set on each
                // load, after the box is set.
                codeCH.setSelected(subject.areAllCodesMutuallyExclusive());
                setTableColumnWidths(codeTablePN.codeDescriptionTA,model);
        }
        protected void saveToSubject() {
                FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
                // Writes only the mutual-exclusion flag. The table model is not saved here.
                subject.setAllCodesMutuallyExclusive(codeCH.isSelected());
        }
        /**
         * <p><b>setupForEvents</b> </p>
         * <p>overriden method.</p>
         */
        protected void setupForEvents() {
                // Runs the parent's event setup before adding this panel's listeners.
                super.setupForEvents();
                // Each click is reported to the root's dirty action listener.
                codeCH.addActionListener(getTabletRoot().getDirtyActionListener());
                // save the option and refresh the table when it changes
                codeCH.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Saves before firing, so the table redraws from the subject's updated
                        // flag.
                        saveToSubject();
                        JWatchTableModel tm = (JWatchTableModel)codeTablePN.
                                              codeDescriptionTA.getModel();
                        // fireTableDataChanged makes the table re-read every cell.
                        tm.fireTableDataChanged();
                    }
                });
        }
}
