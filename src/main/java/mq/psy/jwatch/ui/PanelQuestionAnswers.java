/*
 * Shows a data file's answers beside the questions of its master file, with one sub-panel per
 * position for up to six pairs. loadFromSubject first fills the question areas from the master
 * file, or blanks them when that file does not exist. It then fills the answer areas from the data
 * file's own answer list. saveToSubject writes back answers only, so question text edited here is
 * never saved by this class. Both lists are matched by index, and entries past the sixth are
 * skipped.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.util.StringExtensions;

public class PanelQuestionAnswers extends TabletPanel {

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Each sub-panel bundles a question label, a question area and an answer area. This class
   * reaches them directly through the sub-panel's fields.
   */
  PanelIndividualQuestionAnswer qa1PN = new PanelIndividualQuestionAnswer();
  PanelIndividualQuestionAnswer qa2PN = new PanelIndividualQuestionAnswer();
  PanelIndividualQuestionAnswer qa3PN = new PanelIndividualQuestionAnswer();
  PanelIndividualQuestionAnswer qa4PN = new PanelIndividualQuestionAnswer();
  PanelIndividualQuestionAnswer qa5PN = new PanelIndividualQuestionAnswer();
  PanelIndividualQuestionAnswer qa6PN = new PanelIndividualQuestionAnswer();

  public String getLabel() {
    return "Questions & Answers";
  }

  //Construct the panel
  public PanelQuestionAnswers() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  //Component initialization
  void jbInit() throws Exception  {
    this.setLayout(gridBagLayout1);
    qa1PN.questionST.setText("Q1:");
    qa2PN.questionST.setText("Q2:");
    qa3PN.questionST.setText("Q3:");
    qa4PN.questionST.setText("Q4:");
    qa5PN.questionST.setText("Q5:");
    qa6PN.questionST.setText("Q6:");
    // The sub-panels sit in one column at grid rows 0 and 2 to 6. Row 1 holds no component, and
    // GridBagLayout gives an empty row no height, so the first two panels still sit together. Each
    // panel stretches both ways with equal weight, so extra height is shared evenly.
    this.add(qa1PN
      , new JWGridBagConstraints(0, 0, 1, 1, 1.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 2, 2, 2), 0, 0) );
    this.add(qa2PN
      , new JWGridBagConstraints(0, 2, 1, 1, 1.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 2, 2, 2), 0, 0) );
    this.add(qa3PN
      , new JWGridBagConstraints(0, 3, 1, 1, 1.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 2, 2, 2), 0, 0) );
    this.add(qa4PN
      , new JWGridBagConstraints(0, 4, 1, 1, 1.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 2, 2, 2), 0, 0) );
    this.add(qa5PN
      , new JWGridBagConstraints(0, 5, 1, 1, 1.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 2, 2, 2), 0, 0) );
    this.add(qa6PN
      , new JWGridBagConstraints(0, 6, 1, 1, 1.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH
      ,new Insets(0, 2, 2, 2), 0, 0) );

  }

  protected void loadFromSubject() {
    // The cast expects a data file as the subject; it carries both the answers and a link to its
    // master file.
    FocalDataFile subject = (FocalDataFile)getSubject();
    FocalMasterFile fmf = subject.getFocalMasterFile();
    // exists decides whether questions are read at all. When it is false, the question areas are
    // blanked and only the answers load.
    if(fmf.exists()) {
      ArrayList questions = subject.getFocalMasterFile().getQuestions();
      Iterator i = questions.iterator();
      int count = 0;
      while(i.hasNext()) {
        Object item = i.next();
        String question = "";
        if(item instanceof String) {
          question = (String)item;
        }
        // length is compared with the area's column count below to decide on wrapping.
        int length = question.length();
        int rowNumber = 0;
        // Each question area is reset to 2 rows first, so a short question loaded after a long one
        // shrinks the area back. A multi-line question then overrides this: "x\ny" gives 2 rows
        // and "a\nb\nc\nd" gives 4.
        int defaultRowNumber = 2;
        // Same newline rule as the question editor: "a\nb\nc" gives 3 rows, and a newline only at
        // index 0 gives none.
        if(question.indexOf("\n") > 0) {
          rowNumber = StringExtensions.countOf(question,"\n") + 1;
        }
        switch(count) {
          case 0:
            qa1PN.questionEF.setRows(defaultRowNumber);
            if(rowNumber > 0) {
              qa1PN.questionEF.setRows(rowNumber);
            }
            // capacity is declared in this case but assigned anew in each later case. The whole
            // switch body is one scope, so the later cases depend on this declaration. If an area
            // reports 40 columns, a 60-character question turns on word wrapping. Wrapping is only
            // ever turned on here and never off, so an area that wrapped once keeps wrapping on
            // later loads.
            int capacity = qa1PN.questionEF.getColumns();
            if(length > capacity) {
              qa1PN.questionEF.setLineWrap(true);
              qa1PN.questionEF.setWrapStyleWord(true);
            }
            qa1PN.questionEF.setText(question);
            break;
          case 1:
            qa2PN.questionEF.setRows(defaultRowNumber);
            if(rowNumber > 0) {
              qa2PN.questionEF.setRows(rowNumber);
            }
            capacity = qa2PN.questionEF.getColumns();
            if(length > capacity) {
              qa2PN.questionEF.setLineWrap(true);
              qa2PN.questionEF.setWrapStyleWord(true);
            }
            qa2PN.questionEF.setText(question);
            break;
          case 2:
            qa3PN.questionEF.setRows(defaultRowNumber);
            if(rowNumber > 0) {
              qa3PN.questionEF.setRows(rowNumber);
            }
            capacity = qa3PN.questionEF.getColumns();
            if(length > capacity) {
              qa3PN.questionEF.setLineWrap(true);
              qa3PN.questionEF.setWrapStyleWord(true);
            }
            qa3PN.questionEF.setText(question);
            break;
          case 3:
            qa4PN.questionEF.setRows(defaultRowNumber);
            if(rowNumber > 0) {
              qa4PN.questionEF.setRows(rowNumber);
            }
            capacity = qa4PN.questionEF.getColumns();
            if(length > capacity) {
              qa4PN.questionEF.setLineWrap(true);
              qa4PN.questionEF.setWrapStyleWord(true);
            }
            qa4PN.questionEF.setText(question);
            break;
          case 4:
            qa5PN.questionEF.setRows(defaultRowNumber);
            if(rowNumber > 0) {
              qa5PN.questionEF.setRows(rowNumber);
            }
            capacity = qa5PN.questionEF.getColumns();
            if(length > capacity) {
              qa5PN.questionEF.setLineWrap(true);
              qa5PN.questionEF.setWrapStyleWord(true);
            }
            qa5PN.questionEF.setText(question);
            break;
          case 5:
            qa6PN.questionEF.setRows(defaultRowNumber);
            if(rowNumber > 0) {
              qa6PN.questionEF.setRows(rowNumber);
            }
            capacity = qa6PN.questionEF.getColumns();
            if(length > capacity) {
              qa6PN.questionEF.setLineWrap(true);
              qa6PN.questionEF.setWrapStyleWord(true);
            }
            qa6PN.questionEF.setText(question);
            break;
        }
        count++;
      }
    } else {
      //no master file has been assigned
      qa1PN.questionEF.setText("");
      // Only the text is cleared; rows and wrapping keep their earlier settings.
      qa2PN.questionEF.setText("");
      qa3PN.questionEF.setText("");
      qa4PN.questionEF.setText("");
      qa5PN.questionEF.setText("");
      qa6PN.questionEF.setText("");
    }
    // Answers load whether or not the master file exists, by position in the data file's own list.
    ArrayList answers = subject.getAnswers();
    Iterator j = answers.iterator();
    int count = 0;
    while(j.hasNext()) {
      Object item = j.next();
      String answer = "";
      if(item instanceof String) {
        answer = (String)item;
      }
      int length = answer.length();
      int defaultRowNumber = 2;
      switch(count) {
        case 0:
          // An empty answer resets its area to 2 rows. A non-empty answer keeps whatever row count
          // the area already has.
          if(length == 0) {
            qa1PN.answerEF.setRows(defaultRowNumber);
          }
          qa1PN.answerEF.setText(answer);
          break;
        case 1:
          if(length == 0) {
            qa2PN.answerEF.setRows(defaultRowNumber);
          }
          qa2PN.answerEF.setText(answer);
          break;
        case 2:
          if(length == 0) {
            qa3PN.answerEF.setRows(defaultRowNumber);
          }
          qa3PN.answerEF.setText(answer);
          break;
        case 3:
          if(length == 0) {
            qa4PN.answerEF.setRows(defaultRowNumber);
          }
          qa4PN.answerEF.setText(answer);
          break;
        case 4:
          if(length == 0) {
            qa5PN.answerEF.setRows(defaultRowNumber);
          }
          qa5PN.answerEF.setText(answer);
          break;
        case 5:
          if(length == 0) {
            qa6PN.answerEF.setRows(defaultRowNumber);
          }
          qa6PN.answerEF.setText(answer);
          break;
      }
      count++;
    }
  }

  protected void saveToSubject() {
    FocalDataFile subject = (FocalDataFile)getSubject();
    // Only answers are written back. The list's length limits how many areas are saved, and set
    // keeps the size fixed, so the iterator keeps working.
    Iterator i = subject.getAnswers().iterator();
    int count = 0;
    while(i.hasNext()) {
      switch(count) {
        case 0:
          subject.getAnswers().set(count,qa1PN.answerEF.getText());
          break;
        case 1:
          subject.getAnswers().set(count,qa2PN.answerEF.getText());
          break;
        case 2:
          subject.getAnswers().set(count,qa3PN.answerEF.getText());
          break;
        case 3:
          subject.getAnswers().set(count,qa4PN.answerEF.getText());
          break;
        case 4:
          subject.getAnswers().set(count,qa5PN.answerEF.getText());
          break;
        case 5:
          subject.getAnswers().set(count,qa6PN.answerEF.getText());
          break;
      }
      i.next();
      count++;
    }
  }

}
