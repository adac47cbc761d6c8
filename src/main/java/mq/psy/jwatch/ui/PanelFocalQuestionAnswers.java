/*
 * Lets the user answer the questions in a PanelQuestionAnswers inside a scroll pane, and adds Back
 * and Next actions to move between tabbed siblings. Both actions first push pending edits to the
 * tablet root's subject, then change page.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * View of the JWatchTablet data interface, will allow entry of answers to
 * questions.
 */
public class PanelFocalQuestionAnswers extends TabletPanel {

  JLabel answersLabelST = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  PanelQuestionAnswers questionAnswersPN = new PanelQuestionAnswers();
  JScrollPane questionAnswersSP = new JScrollPane();
  /**
   * Read once, when the field is initialised; each action's getLongLabel looks up its own key here
   * when called, so a missing key gives a null long label.
   */
  Properties tooltips = getTabletFrame().getTooltips();

  public PanelFocalQuestionAnswers()  {
    try  {
      jbInit();
    }
    catch( Exception ex) {
      ex.printStackTrace();
    }
  }
  
  protected void createDefaultActions() {
    super.createDefaultActions();
    actions.add(new Action(this) {
      public void run() { PanelFocalQuestionAnswers.this.doBack(); } 
      public String getLabel() { return "< Back"; }
      public String getLongLabel() {
        return tooltips.getProperty("PanelFocalQuestionAnswers.BackAction");
      }
    } );
    actions.add(new Action(this) {
      public void run() { PanelFocalQuestionAnswers.this.doNext(); }
      public String getLabel() { return "Next >"; }
      public String getLongLabel() {
        return tooltips.getProperty("PanelFocalQuestionAnswers.NextAction");
      }
    } );
  }

  /**
   * fireUpdateSubject runs before the page changes, so answers typed on this page reach the parent
   * file before the sibling is shown.
   */
  public void doNext() {
    // Updates the parent file(s) of changes.
    getTabletRoot().fireUpdateSubject();
    doNextTabbedSibling();
  }

  public void doBack() {
    // Updates the parent file(s) of changes.
    getTabletRoot().fireUpdateSubject();
    doBackTabbedSibling();
  }
  
  /**
   * Takes its label from the tablet root, cast to JWatchTabletRootPanel; a root of another type
   * would throw ClassCastException here.
   */
  public String getLabel() {
    return ((JWatchTabletRootPanel)getTabletRoot()).getLabel(); 
  }

  void jbInit() throws Exception {
    answersLabelST.setText( "Please answer the following questions:");
    this.setLayout( gridBagLayout1);
    this.add( answersLabelST, new JWGridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2, 10
        , 0), 0, 0));
    this.add( questionAnswersSP, new JWGridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 2, 2
        , 2), 0, 0));
    questionAnswersSP.setViewportView( questionAnswersPN);
    // Starts the viewport at the top-left corner, so the first questions are visible.
    questionAnswersSP.getViewport().setViewPosition( new Point( 0, 0));
    questionAnswersSP.setHorizontalScrollBarPolicy( 
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }
}
