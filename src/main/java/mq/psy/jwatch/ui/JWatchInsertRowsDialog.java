/*
 * Asks, in a modal dialog, for a number of rows and where to insert them. A caller invokes one of
 * the showDialog overloads, which resets the result to cancel, enables and selects the position
 * radio buttons, sets the count to 1 and blocks in setVisible until OK or Cancel hides the dialog.
 * The caller then reads getDialogCloseOption, getInsertionLocation and getNumberofRows. Closing
 * the window only hides it and leaves the cancel result in place.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class JWatchInsertRowsDialog
    extends JDialog {
  /**
   * Results reported by getDialogCloseOption; dialogCloseOption starts as, and is reset to,
   * CANCEL_OPTION on every showing.
   */
  public static final int OK_OPTION = 0;
  public static final int CANCEL_OPTION = 1;

  public JWatchInsertRowsDialog(JFrame frame) {
    super(frame, "Insert Rows", true);
    // The fields declared below the constructor are initialized before this body runs, so jbInit
    // finds all components already built.
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Runs after pack so the size it reads is the dialog's real size.
    setDialogPosition();
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    setToolTips();
  }

  private int dialogCloseOption = CANCEL_OPTION;
  /**
   * Insertion positions passed to showDialog and returned by getInsertionLocation.
   */
  public static final int INSERT_AT_END = 0;
  public static final int INSERT_ABOVE = 1;
  public static final int INSERT_BELOW = 2;
  /**
   * Gap in pixels between the dialog's right edge and the screen's right edge.
   */
  final static int position = 50;

  ButtonGroup buttonGroup = new ButtonGroup();
  JButton okPB = new JButton("OK");
  JButton cancelPB = new JButton("Cancel");
  JRadioButton aboveRB = new JRadioButton("Above selection");
  JRadioButton belowRB = new JRadioButton("Below selection");
  JRadioButton atEndRB = new JRadioButton("At end of table");
  JLabel numberofRowsST = new JLabel("Number of rows:");
  NumericTextField numberofRowsEF = new NumericTextField(4);

  JPanel insertDialogPN = new JPanel();

  void jbInit() throws Exception {
    getContentPane().add(insertDialogPN);
    JPanel upperPanel = new JPanel();
    JPanel lowerPanel = new JPanel();
    insertDialogPN.setLayout(new BorderLayout());
    insertDialogPN.add(upperPanel, "North");
    insertDialogPN.add(lowerPanel, "South");
    upperPanel.setLayout(new GridBagLayout());
    // Row 0 holds the label and the count field, which alone has horizontal weight and so takes
    // any extra width; rows 1 to 3 hold the radio buttons in column 0.
    upperPanel.add(numberofRowsST,
                   new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(4, 4, 2, 2), 0, 0));
    upperPanel.add(numberofRowsEF,
                   new JWGridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(4, 0, 2, 4), 0, 0));
    upperPanel.add(aboveRB,
                   new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(2, 6, 2, 2), 0, 0));
    upperPanel.add(belowRB,
                   new JWGridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(2, 6, 2, 2), 0, 0));
    upperPanel.add(atEndRB,
                   new JWGridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(2, 6, 2, 2), 0, 0));
    upperPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createEmptyBorder(4, 4, 4, 4), BorderFactory.createEtchedBorder()));

    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setVgap(2);
    flowLayout.setAlignment(FlowLayout.RIGHT);
    flowLayout.setHgap(10);
    lowerPanel.setLayout(flowLayout);
    lowerPanel.add(okPB);
    lowerPanel.add(cancelPB);
    lowerPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    okPB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doOK();
      }
    });

    cancelPB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doCancel();
      }
    });

    // The group keeps at most one of the three radio buttons selected.
    buttonGroup.add(belowRB);
    buttonGroup.add(aboveRB);
    buttonGroup.add(atEndRB);
  }

  /**
   * Example: on a 1920x1080 screen a 250x180 dialog is placed at x = 1920 - 250 - 50 = 1620 and y
   * = (1080 - 180) / 15 = 60.
   */
  private void setDialogPosition() {
    // Get the size of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Determine the new location of the window
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }

    // Position the dialog at the top right of the screen
    setLocation(screenSize.width - frameSize.width - position,
                (screenSize.height - frameSize.height) / 15);
  }

  /**
   * Enables all three positions, so only rowSelected limits above and below.
   */
  protected void showDialog(int insertLocation, boolean rowSelected) {
    showDialog(insertLocation, rowSelected, true, true, true);
  }

  public void showDialog() {
    // With a selection assumed and every position enabled, the dialog opens with the at-end
    // position chosen.
    showDialog(INSERT_AT_END, true);
  }

  public void showDialog(int insertLocation,
                         boolean rowSelected,
                         boolean aboveEnabled,
                         boolean belowEnabled,
                         boolean atEndEnabled) {
    // Reset before showing so that closing the window, which calls neither doOK nor doCancel,
    // still reports cancel.
    dialogCloseOption = CANCEL_OPTION;
    setupInsertLocation(insertLocation,
                        rowSelected,
                        aboveEnabled,
                        belowEnabled,
                        atEndEnabled);
    // Every showing starts the count at 1, whatever was typed the last time.
    numberofRowsEF.setText("1");
    setVisible(true);
  }

  protected void setToolTips() {
    okPB.setToolTipText("Insert row(s)");
    cancelPB.setToolTipText("Cancel row insertion");
    aboveRB.setToolTipText("Insert row(s) above selection");
    belowRB.setToolTipText("Insert row(s) below selection");
    atEndRB.setToolTipText("Insert row(s) at end of table");
    numberofRowsEF.setToolTipText("Number of rows to insert");
  }

  /**
   * Above and below are usable only when a row is selected and their own flag is set; at end
   * depends only on atEndEnabled.
   */
  protected void setupInsertLocation(int location,
                                     boolean rowSelected,
                                     boolean aboveEnabled,
                                     boolean belowEnabled,
                                     boolean atEndEnabled) {
    aboveRB.setEnabled(rowSelected && aboveEnabled);
    belowRB.setEnabled(rowSelected && belowEnabled);
    atEndRB.setEnabled(atEndEnabled);
    int myLocation;
    // A requested position that is not usable falls back to INSERT_AT_END, as does any unknown
    // value. Example: INSERT_BELOW with rowSelected false disables belowRB and selects atEndRB.
    switch (location) {
      case INSERT_ABOVE:
        myLocation = (rowSelected && aboveEnabled) ? location : INSERT_AT_END;
        break;
      case INSERT_BELOW:
        myLocation = (rowSelected && belowEnabled) ? location : INSERT_AT_END;
        break;
      default:
        myLocation = INSERT_AT_END;
    }
    // Exactly one of the three buttons ends up selected.
    aboveRB.setSelected(myLocation == INSERT_ABOVE);
    belowRB.setSelected(myLocation == INSERT_BELOW);
    atEndRB.setSelected(myLocation == INSERT_AT_END);
  }

  /**
   * Checks above before below; when neither is selected the result is INSERT_AT_END.
   */
  protected int getInsertionLocation() {
    int result;
    if (aboveRB.isSelected()) {
      result = INSERT_ABOVE;
    }
    else
    if (belowRB.isSelected()) {
      result = INSERT_BELOW;
    }
    else {
      result = INSERT_AT_END;
    }
    return result;
  }

  protected int getNumberofRows() {
    String rowsStr = numberofRowsEF.getText();
    int result;
    // Text that does not parse as an int, such as an empty field or a value beyond the int range,
    // gives 1; a value that parses, such as "0", is returned as it is.
    try {
      Integer rows = new Integer(rowsStr);
      result = rows.intValue();
    }
    catch (NumberFormatException e) {
      result = 1;
    }
    return result;
  }

  /**
   * Hiding ends the modal wait in showDialog; the caller then reads the recorded option through
   * getDialogCloseOption, and doOK works the same way with OK_OPTION.
   */
  protected void doCancel() {
    setVisible(false);
    dialogCloseOption = CANCEL_OPTION;
  }

  protected void doOK() {
    setVisible(false);
    dialogCloseOption = OK_OPTION;
  }

  protected int getDialogCloseOption() {
    return dialogCloseOption;
  }
}
