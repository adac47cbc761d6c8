package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;

public class PanelStateAnalysisOutline extends TabletPanel {

  /**
   * Sentinel shown as the first choice; saveToSubject maps it to no out-of-sight code.
   */
  private static final String NONE = "<none>";
  PanelStateAnalysisLabel analysisPN = new PanelStateAnalysisLabel();
  JLabel basicAnalysisST = new JLabel();
  JWGridBagConstraints codeListConstraints;
  JComboBox codeList = new JComboBox();
  JLabel codeST = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JPanel outOfSightPN = new JPanel();

  /**
   * Every selection change marks the root dirty. The listener is registered in setupForEvents and
   * registered again at the end of each load.
   */
  ItemListener codeListListener =
    new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        getTabletRoot().setDirty();
      }
    };

  //Construct the panel
  public PanelStateAnalysisOutline() {
    try {
      jbInit();
      setToolTips();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void setToolTips() {
    Properties tooltips = getTabletFrame().getTooltips();
    codeList.setToolTipText(tooltips.getProperty("PanelStateAnalysisOutline.codeList"));
  }

  //Component initialization
  void jbInit() throws Exception  {
    basicAnalysisST.setText("Please select state analysis options to display in the results file.");
    codeST.setText("Key code representing out of sight:");

    outOfSightPN.setLayout(gridBagLayout2);
    outOfSightPN.add(codeST
      , new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(2, 2, 0, 0), 0, 0) );
    codeListConstraints = new JWGridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(2, 4, 0, 0), 0, 0);
    outOfSightPN.add(codeList, codeListConstraints);

    this.setLayout(gridBagLayout1);
    this.add(basicAnalysisST
      , new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(2, 2, 2, 0), 0, 0) );

    this.add(analysisPN
      , new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(2, 2, 2, 0), 0, 0) );

    this.add(outOfSightPN
      , new JWGridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(2, 2, 2, 0), 0, 0) );
  }

  protected void loadFromSubject() {
    FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
    //load the codeList; with no master file it holds NONE alone
    ArrayList bCodeMaps = new ArrayList();
    if(subject.getFocalMasterFile().exists()) {
      // Each CodeMap in the behaviour list adds its code's key as one choice.
      bCodeMaps = (ArrayList)subject.getFocalMasterFile().getCodes().getBehaviourList();
    }
    ArrayList codes = getCodeStrList(bCodeMaps);
    // Detached while the list is refilled, so loading does not mark the file changed.
    codeList.removeItemListener(codeListListener);
    codeList.removeAllItems();
    codeList.setModel(new DefaultComboBoxModel(codes.toArray()));
    if(subject.getOutOfSight() != null) {
      codeList.setSelectedItem(subject.getOutOfSight().getKey());
    } else {
      codeList.setSelectedIndex(0);
    }
    codeList.addItemListener(codeListListener);
  }

  protected ArrayList getCodeStrList(ArrayList maps) {
    // The list is sized one past the map count to hold NONE, which always comes first, so three
    // maps give four strings.
    ArrayList codeStr = new ArrayList(maps.size()+1);
    codeStr.add(NONE);
    Iterator i = maps.iterator();
    while(i.hasNext()) {
      CodeMap cm = (CodeMap)i.next();
      codeStr.add(cm.getCode().getKey());
    }
    return codeStr;
  }

  protected void saveToSubject() {
    FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
    String selectedCodeStr = (String)codeList.getSelectedItem();
    if(selectedCodeStr != null && !selectedCodeStr.equals(NONE) ) {
      // The new Code is built from the key string alone.
      Code c = new Code(selectedCodeStr);
      subject.setOutOfSight(c);
    } else  {
      subject.setOutOfSight(null);
    }
  }

  protected void setupForEvents() {
    super.setupForEvents();
    codeList.addItemListener(codeListListener);
  }

}
