/*
 * Lays out one question/answer pair as two text areas in a right-hand column, with a "Q1:" label
 * to the left of the question. The question area is disabled, so it can be read but not edited,
 * and the answer area is where the user types.
 */
package mq.psy.jwatch.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Allows the entry of an individual question/answer pair.
 */
public class PanelIndividualQuestionAnswer extends TabletPanel {

  /**
   * Used as the preferred size of both text areas: 2 rows by 50 columns.
   */
  private static int DEFAULT_COLUMNS_NUMBER = 50;
  private static int DEFAULT_ROWS_NUMBER = 2;

  JTextArea answerEF = new JTextArea( DEFAULT_ROWS_NUMBER, DEFAULT_COLUMNS_NUMBER);
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JTextArea questionEF = new JTextArea( DEFAULT_ROWS_NUMBER, DEFAULT_COLUMNS_NUMBER);
  JLabel questionST = new JLabel();

  public PanelIndividualQuestionAnswer() {
    try  {
      jbInit();
      setToolTips();
    }
    catch( Exception ex)  {
      ex.printStackTrace();
    }
  }

  /**
   * Looks up each tooltip by class name and field name; a key with no entry leaves that component
   * without a tooltip.
   */
  protected void setToolTips() {
    Properties tooltips = getTabletFrame().getTooltips();
    questionEF.setToolTipText( tooltips.getProperty(
        "PanelIndividualQuestionAnswer.questionEF"));
    answerEF.setToolTipText( tooltips.getProperty(
        "PanelIndividualQuestionAnswer.answerEF"));
  }
  
  void jbInit()
  throws Exception  {
    this.setLayout( gridBagLayout1);
    questionST.setText( "Q1:");
    questionEF.setBorder( BorderFactory.createLoweredBevelBorder());
    // Disabling blocks editing, and the black disabled colour keeps the question as readable as
    // normal text.
    questionEF.setEnabled( false);
    questionEF.setDisabledTextColor( Color.black);
    answerEF.setBorder( BorderFactory.createLoweredBevelBorder());
    // Question and answer sit in column 1 on rows 0 and 1, sharing extra space equally through
    // their 1.0 weights.
    this.add( questionEF, new JWGridBagConstraints( 1, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 2, 0, 2
        , 2), 0, 0));
    this.add( answerEF, new JWGridBagConstraints( 1, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 2
        , 2), 0, 0));
    // NORTHEAST anchoring puts the label against the top right of its cell, beside the first line
    // of the question.
    this.add( questionST, new JWGridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 0, 0, 0
        ,1), 0, 0));
  }
}
