package mq.psy.jwatch.ui;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table in a scroll pane. Inside a root, the table's model is bound to the root's subject on
 * every reset, and a cell the user edits marks the root dirty.
 */
public class PanelScrollableTable extends TabletPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane tableSP = new JScrollPane();
	JTable codeDescriptionTA = new JTable()
	{
		public void setValueAt(Object value, int row, int column)
		{
			super.setValueAt(value, row, column);
			if (getTabletRoot() != null)
			{
				getTabletRoot().setDirty();
			}
		}
	};

	public PanelScrollableTable()
	{
		setLayout(borderLayout1);
		add(tableSP, BorderLayout.CENTER);
		tableSP.getViewport().add(codeDescriptionTA);
	}

	/**
	 * Runs before the owner's own load, since the owner registered first.
	 */
	protected void loadFromSubject()
	{
		TableModel model = codeDescriptionTA.getModel();
		Object subject = getSubject();
		if (model instanceof JWatchTableModel && subject != null)
		{
			JWatchTableModel tableModel = (JWatchTableModel) model;
			if (tableModel.getSubject() != subject)
			{
				tableModel.setSubject(subject);
			}
			else
			{
				tableModel.fireTableDataChanged();
			}
		}
	}
}
