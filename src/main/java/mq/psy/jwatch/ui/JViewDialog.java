/*
 * Shows a TableModel in a non-modal dialog whose table fills the space above a Close button,
 * placed near the top-right corner of the screen. The constructor reads the tooltips from the
 * owning frame before building, because setToolTips looks them up there. It then lays out and
 * packs the dialog, and only then positions it, since positioning uses the packed size. Closing
 * only hides the dialog, so the same instance can be shown again and given a new model through
 * setTableModel.
 */
package mq.psy.jwatch.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class JViewDialog extends JDialog {
  /**
   * Gap in pixels kept between the dialog's right edge and the screen's right edge.
   */
  private static final int HORIZONTAL_POSITION = 20;

  PanelScrollableTable scrollTablePN = new PanelScrollableTable();

  JPanel viewPN = new JPanel();
  JButton closePB = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  private static final int WIDTH = 200;
  private static final int HEIGHT = 150;
  Properties tooltips;

  public JViewDialog(TabletFrame frame, String title, TableModel model) {
    super(frame, title, false);
    tooltips = frame.getTooltips();
    dialogInit(frame, title, model);
    positionDialogTopRight();
  }

  /**
   * Uses the packed size, clamped to the screen. Example: on a 1920x1080 screen a 300x200 dialog
   * goes to x = 1920 - 300 - 20 = 1600 and y = (1080 - 200) / 15 = 58 after integer division.
   */
  public void positionDialogTopRight() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();

    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }

    setLocation(screenSize.width - frameSize.width - HORIZONTAL_POSITION,
        (screenSize.height - frameSize.height) / 15);
  }

  protected void dialogInit(TabletFrame frame, String title, TableModel model) {
    scrollTablePN.codeDescriptionTA.setModel(model);
    // Hiding instead of disposing keeps the dialog usable after the window's close button is
    // pressed.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    try {
      jbInit();
      setToolTips();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void setToolTips() {
    closePB.setToolTipText(tooltips.getProperty("JViewDialog.closePB"));
  }

  public void jbInit() throws Exception {
    viewPN.setLayout(gridBagLayout1);
    closePB.setText("Close");
    closePB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doClose();
      }
    });
    // This preferred size, not the table's, sets the size that pack gives the dialog.
    viewPN.setPreferredSize(new Dimension(WIDTH, HEIGHT));
    getContentPane().add(viewPN);
    viewPN.add(closePB,
               new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.EAST,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 0, 2, 2), 0, 0));
    // Weights of 1.0 and BOTH fill give the table all extra space in row 0, while the Close button
    // keeps its own size at the east side of row 1.
    viewPN.add(scrollTablePN,
               new JWGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 5, 0), 0, 0));
  }

  /**
   Override in subclasses, if necessary.
   */
  protected void doClose() {
    setVisible(false);
  }

  public void setTableModel(TableModel model) {
    scrollTablePN.codeDescriptionTA.setModel(model);
    // After swapping the model, the table is made as wide as its scroll panel currently is, while
    // keeping the table's current height.
    Dimension tableSize = scrollTablePN.codeDescriptionTA.getSize();
    Dimension scrollSize = scrollTablePN.getSize();
    scrollTablePN.codeDescriptionTA.setSize(scrollSize.width, tableSize.height);
  }
}
