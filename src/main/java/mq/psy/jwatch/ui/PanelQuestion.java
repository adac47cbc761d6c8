/*
 * Shows six stacked question text areas for a master file, fills them from its question list and
 * writes their text back by position. The constructor lays out the labels and areas first, then
 * sets tooltips from the frame's properties. Both loadFromSubject and saveToSubject walk the
 * subject's question list, so the list's length decides how many areas are read or written. Only
 * the first six entries are ever matched to an area. setupForEvents hooks every area to the root's
 * dirty key listener so that typing in it reaches the code that marks the file changed.
 */
package mq.psy.jwatch.ui;

import java.util.Iterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.util.StringExtensions;

public class PanelQuestion extends TabletPanel {

  /**
   * Each area starts at 2 rows of 45 columns. loadFromSubject may change the row count for each
   * question, but nothing in this class changes the column count.
   */
  private static int DEFAULTCOLUMNS = 45;
  private static int DEFAULTROWS = 2;

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Each EF area holds editable question text and the ST label after it captions it. The digit in
   * the name is the position in the question list that the pair maps to.
   */
  JTextArea question1EF = new JTextArea(DEFAULTROWS,DEFAULTCOLUMNS);
  JLabel question1ST = new JLabel();
  JTextArea question2EF = new JTextArea(DEFAULTROWS,DEFAULTCOLUMNS);
  JLabel question2ST = new JLabel();
  JTextArea question3EF = new JTextArea(DEFAULTROWS,DEFAULTCOLUMNS);
  JLabel question3ST = new JLabel();
  JTextArea question4EF = new JTextArea(DEFAULTROWS,DEFAULTCOLUMNS);
  JLabel question4ST = new JLabel();
  JTextArea question5EF = new JTextArea(DEFAULTROWS,DEFAULTCOLUMNS);
  JLabel question5ST = new JLabel();
  JTextArea question6EF = new JTextArea(DEFAULTROWS,DEFAULTCOLUMNS);
  JLabel question6ST = new JLabel();

  //Construct the panel
  public PanelQuestion() {
    // An exception from layout or tooltip setup is printed and swallowed, so the panel can still
    // be built with only some of its components added.
    try {
      jbInit();
      setToolTips();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void setToolTips() {
    // A key missing from the properties gives null from getProperty, and a null tooltip text shows
    // no tooltip for that area.
    Properties tooltips = getTabletFrame().getTooltips();
    question1EF.setToolTipText(tooltips.getProperty("PanelQuestion.question1EF"));
    question2EF.setToolTipText(tooltips.getProperty("PanelQuestion.question2EF"));
    question3EF.setToolTipText(tooltips.getProperty("PanelQuestion.question3EF"));
    question4EF.setToolTipText(tooltips.getProperty("PanelQuestion.question4EF"));
    question5EF.setToolTipText(tooltips.getProperty("PanelQuestion.question5EF"));
    question6EF.setToolTipText(tooltips.getProperty("PanelQuestion.question6EF"));
  }

  //Component initialization
  void jbInit() throws Exception  {
    question1ST.setText("Question 1:");
    question2ST.setText("Question 2:");
    question3ST.setText("Question 3:");
    question4ST.setText("Question 4:");
    question5ST.setText("Question 5:");
    question6ST.setText("Question 6:");

    question1EF.setBorder(BorderFactory.createLoweredBevelBorder());
    question2EF.setBorder(BorderFactory.createLoweredBevelBorder());
    question3EF.setBorder(BorderFactory.createLoweredBevelBorder());
    question4EF.setBorder(BorderFactory.createLoweredBevelBorder());
    question5EF.setBorder(BorderFactory.createLoweredBevelBorder());
    question6EF.setBorder(BorderFactory.createLoweredBevelBorder());
    // Each question takes two grid rows. Its label sits on even row 2n, anchored west and not
    // stretched. Its area sits on row 2n+1, spans two columns and takes extra space both ways.
    // Question 3, for example, uses rows 4 and 5.
    this.setLayout(gridBagLayout1);

    this.add(question1ST
      , new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 0, 0, 0), 0, 0) );

    // The 2-pixel bottom and right insets keep each area from touching the next label.
    this.add(question1EF
      , new JWGridBagConstraints(0, 1, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 2, 2), 0, 0) );

    this.add(question2ST
      , new JWGridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 0, 0, 0), 0, 0) );

    this.add(question2EF
      , new JWGridBagConstraints(0, 3, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 2, 2), 0, 0) );

    this.add(question3ST
      , new JWGridBagConstraints(0, 4, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 0, 0, 0), 0, 0) );

    this.add(question3EF
      , new JWGridBagConstraints(0, 5, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 2, 2), 0, 0) );

    this.add(question4ST
      , new JWGridBagConstraints(0, 6, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 0, 0, 0), 0, 0) );

    this.add(question4EF
      , new JWGridBagConstraints(0, 7, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 2, 2), 0, 0) );

    this.add(question5ST
      , new JWGridBagConstraints(0, 8, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 0, 0, 0), 0, 0) );

    this.add(question5EF
      , new JWGridBagConstraints(0, 9, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 2, 2), 0, 0) );

    this.add(question6ST
      , new JWGridBagConstraints(0, 10, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE
      ,new Insets(0, 0, 0, 0), 0, 0) );

    this.add(question6EF
      , new JWGridBagConstraints(0, 11, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
      ,new Insets(0, 0, 2, 2), 0, 0) );

  }

  protected void loadFromSubject() {
    // The cast expects a master file as the subject; any other subject throws ClassCastException
    // here.
    FocalMasterFile subject = (FocalMasterFile)getSubject();
    Iterator i = subject.getQuestions().iterator();
    int count = 0;
    while(i.hasNext()) {
      Object item = i.next();
      // Non-string entries, including null, load as an empty area instead of failing.
      String question = "";
      if(item instanceof String) {
        question = (String)item;
      }
      int rowNumber = 0;
      // Rows are counted only when the first newline comes after position 0. "a\nb\nc" has three
      // lines and sets 3 rows. When no newline is counted, the area keeps whatever row count it
      // already had.
      if(question.indexOf("\n") > 0) {
        rowNumber = StringExtensions.countOf(question,"\n") + 1;
      }
      // count is the entry's position in the list. Entries past the sixth match no case and are
      // not shown, but count still advances.
      switch(count) {
        case 0:
          if(rowNumber > 0) {
            question1EF.setRows(rowNumber);
          }
          question1EF.setText(question);
          break;
        case 1:
          if(rowNumber > 0) {
            question2EF.setRows(rowNumber);
          }
          question2EF.setText(question);
          break;
        case 2:
          if(rowNumber > 0) {
            question3EF.setRows(rowNumber);
          }
          question3EF.setText(question);
          break;
        case 3:
          if(rowNumber > 0) {
            question4EF.setRows(rowNumber);
          }
          question4EF.setText(question);
          break;
        case 4:
          if(rowNumber > 0) {
            question5EF.setRows(rowNumber);
          }
          question5EF.setText(question);
          break;
        case 5:
          if(rowNumber > 0) {
            question6EF.setRows(rowNumber);
          }
          question6EF.setText(question);
          break;
      }
      count++;
    }
  }

  protected void saveToSubject() {
    // Write-back is driven by the list, not by the areas. A list of four entries saves only the
    // first four areas, and entries past the sixth keep their old values. The ArrayList set call
    // replaces an element without changing the size, so the open iterator keeps working.
    FocalMasterFile subject = (FocalMasterFile)getSubject();
    Iterator i = subject.getQuestions().iterator();
    int count = 0;
    while(i.hasNext()) {
      switch(count) {
        case 0:
          subject.getQuestions().set(count,question1EF.getText());
          break;
        case 1:
          subject.getQuestions().set(count,question2EF.getText());
          break;
        case 2:
          subject.getQuestions().set(count,question3EF.getText());
          break;
        case 3:
          subject.getQuestions().set(count,question4EF.getText());
          break;
        case 4:
          subject.getQuestions().set(count,question5EF.getText());
          break;
        case 5:
          subject.getQuestions().set(count,question6EF.getText());
          break;
      }
      // next only advances the loop here; the index written to comes from count.
      i.next();
      count++;
    }
  }

  protected void setupForEvents() {
    // The superclass setup runs first. Then each area gets the root's dirty key listener, so key
    // events in any of the six areas reach it.
    super.setupForEvents();
    question1EF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    question2EF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    question3EF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    question4EF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    question5EF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    question6EF.addKeyListener(getTabletRoot().getDirtyKeyListener());
  }

}
