/*
 * Drives the year tab of 休日設定 by typing the month and day into its first two text fields and
 * pressing 登録, 変更, 削除 and finally 更新. Invalid input is confirmed by the shown message and must add
 * no table row. Valid dates are listed sorted, and the resttbl kind 1 rows are checked only after
 * 更新.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 休日設定 年タブ(Kinmu7411) 会社休日(resttbl kind 1)の登録・変更・削除、月日の誤りは断る */
class Kinmu7411Test {

	@Test
	void addChangeDeleteRestDates() throws Exception {
		File dir = workDir();
		File db = new File(dir, "folderDB/staffwork.sqlite");
		KinmuMenu.main(new String[0]);
		menu(window("勤務表 05.01"), "休日設定");
		Container dlg = ((javax.swing.JDialog) window("休日設定(Kinmu7410)")).getContentPane();
		JTextField mm = find(dlg, JTextField.class, 0, t -> true);
		JTextField dd = find(dlg, JTextField.class, 1, t -> true);
		JTable table = find(dlg, JTable.class, 0, t -> true);

		// 誤り: 月・日の未入力、存在しない月日、整数でない日
		String[][] bad = { { "", "3", "月が未入力です。" }, { "5", "", "日が未入力です。" },
				{ "2", "30", "対象の月日が存在しません。" }, { "5", "x", "日は整数で入力。" } };
		for (String[] b : bad) {
			type(mm, b[0]);
			type(dd, b[1]);
			click(dlg, "登録");
			// Each rejection is confirmed by finding its message; February 30 is the date that
			// does not exist.
			find(dlg, JLabel.class, 0, l -> b[2].equals(l.getText()));
		}
		assertEquals(0, (int) onEdt(table::getRowCount));

		// 登録 3件(並べ替えて表示)
		String[][] add = { { "12", "31" }, { "1", "1" }, { "5", "3" } };
		for (int i = 0; i < add.length; i++) {
			int n = i + 1;
			type(mm, add[i][0]);
			type(dd, add[i][1]);
			click(dlg, "登録");
			waitFor("row " + n, () -> table.getRowCount() == n);
		}
		// The dates are entered as 12/31, 1/1, 5/3 but listed as 1/1, 5/3, 12/31; the check reads
		// row 0's month and day, then the months of rows 1 and 2.
		assertEquals("1 1 5 12 ", onEdt(() -> table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " "
				+ table.getValueAt(1, 0) + " " + table.getValueAt(2, 0) + " "));
		// 変更: 5/3 -> 5/4
		clickCell(table, 1, 0);
		waitFor("mdy", () -> "5".equals(mm.getText()) && "3".equals(dd.getText()));
		type(dd, "4");
		click(dlg, "変更");
		waitFor("changed", () -> "4".equals(table.getValueAt(1, 1)));
		// 削除: 12/31
		clickCell(table, 2, 2);
		waitFor("del", () -> "12".equals(mm.getText()));
		click(dlg, "削除");
		waitFor("deleted", () -> table.getRowCount() == 2);
		click(dlg, "更新");
		find(dlg, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));

		// date is month*100+day, so 1/1 is 101 and the changed 5/4 is 504, while 12/31 is gone.
		assertEquals(List.of("1\t101\t0", "1\t504\t0"), rows(db, "SELECT kind, date, week FROM resttbl ORDER BY date"));
	}
}
