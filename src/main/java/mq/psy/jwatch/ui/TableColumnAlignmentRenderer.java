/*
 * Renders table cells with a horizontal alignment chosen by column index. Columns that were never
 * configured fall back to a shared default.
 */
package mq.psy.jwatch.ui;

import java.util.Hashtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableColumnAlignmentRenderer extends DefaultTableCellRenderer {
    public static int DEFAULT_HORIZONTAL_ALIGNMENT = SwingConstants.LEFT;
    /**
     * Maps a column index to a SwingConstants alignment, and entries are kept for the renderer's
     * lifetime.
     */
    Hashtable columnAlignment = new Hashtable();
    
    public Component getTableCellRendererComponent(
        JTable table, 
        Object value, 
        boolean isSelected, 
        boolean hasFocus, 
        int row, 
        int column) {
        //figure out which column we are rendering
        Integer alignment = (Integer)columnAlignment.get(new Integer(column));
        // The alignment is reset on every call because one renderer component draws all cells;
        // without this, a column with no entry would keep the alignment of the last cell drawn.
        if (alignment == null) {
            //if there is no alignment for this column, set to the default
            setHorizontalAlignment(DEFAULT_HORIZONTAL_ALIGNMENT);
        }
        else {
            setHorizontalAlignment(alignment.intValue());
        }
        return super.getTableCellRendererComponent(
            table, 
            value, 
            isSelected, 
            hasFocus, 
            row, 
            column);
    }

    /**
     * Takes a column index, unlike the inherited one-argument setter, which sets the current cell.
     */
    public void setHorizontalAlignment(int column, int alignment) {
        columnAlignment.put(new Integer(column), new Integer(alignment));
    }

}
