package gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Fits the column widths of a table with AUTO_RESIZE_OFF to their contents.
 */
public class AutofitTableColumns {

    /**
     * Sets each column's preferred width to its widest rendered cell, and its header when
     * includeColumnHeaderWidth is true, plus columnPadding.
     */
    public static void autoResizeTable(JTable table, boolean includeColumnHeaderWidth, int columnPadding) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            int width = 0;
            if (includeColumnHeaderWidth) {
                TableCellRenderer header = column.getHeaderRenderer();
                if (header == null) {
                    header = table.getTableHeader().getDefaultRenderer();
                }
                Component c = header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, c.getPreferredSize().width);
            }
            column.setPreferredWidth(width + columnPadding);
        }
    }
}
