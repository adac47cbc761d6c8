/*
 * Shows a fixed instruction line above a scroll pane that holds a PanelQuestion, where questions
 * are entered before data capture.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * View of the JWatchTablet data interface, allows entry of questions
 */
public class PanelFocalQuestion extends TabletPanel {

  PanelQuestion focalQuestionPN = new PanelQuestion();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel questionLabelST = new JLabel();
  JScrollPane questionsSP = new JScrollPane();

  public PanelFocalQuestion() {
    try  {
      jbInit();
    }
    catch( Exception ex)  {
      ex.printStackTrace();
    }
  }
  
  void jbInit()
    throws Exception  {
    questionLabelST.setText( "Define questions you would like to be prompted with prior to data capture.");
    this.setLayout( gridBagLayout1);
    this.add( questionLabelST, new JWGridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2
        ,10, 0), 0, 0));
    // Weights of 1.0 and BOTH fill make the scroll pane take all extra space, while the label
    // above keeps its preferred size.
    this.add( questionsSP, new JWGridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 2, 2
        ,2, 2), 0, 0));
    questionsSP.setViewportView( focalQuestionPN);
  }
  
}
