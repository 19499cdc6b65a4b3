/*
 * Paints one shared JButton in every cell of a column, labelled 削除 for kind "del" and blank
 * otherwise; it ignores value and selection and only draws, so clicks go to the table's own
 * listener.
 */
package subroutine;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BtnCellRenderer extends JButton implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	// 表のセルに削除ボタンを描く(クリックは各表のマウスリスナで処理する)
	public BtnCellRenderer(String lnkKind) {
		super();
		if ( lnkKind.equals("del") ){
			setText("削除");
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
}
