/*
 * Drives the week tab of 休日設定, whose eight checkboxes stand for Sunday to Saturday and the
 * holiday. A save writes each ticked weekday as resttbl kind 2 with week set to its index plus
 * one, and the holiday box as kind 3 with week 8. The kind 1 year row inserted by the test is left
 * in place. Buttons are pressed through press because the year tab has buttons with the same
 * names.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 休日設定 週タブ(Kinmu7412) 固定週休(resttbl kind 2)と祝日(kind 3) */
class Kinmu7412Test {

	@Test
	void weeklyRestDaysAndHolidays() throws Exception {
		File dir = workDir();
		File db = new File(dir, "folderDB/staffwork.sqlite");
		KinmuMenu.main(new String[0]);
		menu(window("勤務表 05.01"), "休日設定");
		Container dlg = ((JDialog) window("休日設定(Kinmu7410)")).getContentPane();
		exec(db, "INSERT INTO resttbl (kind, date, week) VALUES (1, 101, 0)");	// 年の休日は残る
		JTabbedPane tp = find(dlg, JTabbedPane.class, 0, t -> true);
		onEdt(() -> { tp.setSelectedIndex(1); return null; });
		List<JCheckBox> box = all(dlg, JCheckBox.class);	// 日曜..土曜, 祝日
		assertEquals(8, box.size());

		// 日曜・土曜・祝日
		for (int i : new int[] { 0, 6, 7 }) {
			onEdt(() -> { box.get(i).doClick(); return null; });
		}
		press(dlg, "更新");
		find(dlg, JLabel.class, 0, l -> l.isShowing() && "更新しました。".equals(l.getText()));
		// Sunday, index 0, becomes week 1; Saturday, index 6, becomes week 7; the holiday box,
		// index 7, becomes kind 3 with week 8.
		assertEquals(List.of("1\t101\t0", "2\t0\t1", "2\t0\t7", "3\t0\t8"),
				rows(db, "SELECT kind, date, week FROM resttbl ORDER BY kind, week"));

		// 土曜・祝日を外し水曜を加える
		for (int i : new int[] { 6, 7, 3 }) {
			onEdt(() -> { box.get(i).doClick(); return null; });
		}
		press(dlg, "更新");
		waitFor("saved", () -> rows(db, "SELECT week FROM resttbl WHERE kind IN (2, 3) ORDER BY week").equals(List.of("1", "4")));
		assertEquals(List.of("1\t101\t0"), rows(db, "SELECT kind, date, week FROM resttbl WHERE kind = 1"));

		// 取消で読み直すと保存した通りに表示される
		press(dlg, "取消");
		find(dlg, JLabel.class, 0, l -> l.isShowing() && "取消しました。".equals(l.getText()));
		// With Sunday and Wednesday ticked the result is 10010000, one digit per box in order.
		assertEquals("10010000", onEdt(() -> {
			StringBuilder sb = new StringBuilder();
			box.forEach(b -> sb.append(b.isSelected() ? 1 : 0));
			return sb.toString();
		}));

		// データベースが書込み(追加・削除)を断ると 更新しました は出ず、保存済みの週休は残る
		JLabel msg = find(dlg, JLabel.class, 0, l -> l.isShowing() && l.getY() == 240);
		// Ticking Saturday gives each refused press a change to write.
		onEdt(() -> { box.get(6).doClick(); return null; });
		for (String op : new String[] { "INSERT", "DELETE" }) {
			// The trigger aborts every INSERT or DELETE on resttbl. Dropping it at the end of each
			// pass lets the next pass refuse only its own operation.
			exec(db, "CREATE TRIGGER refuse BEFORE " + op + " ON resttbl BEGIN SELECT RAISE(ABORT, 'refused'); END");
			press(dlg, "更新");
			answer(null);	// データベース異常(DbRest)
			if (op.equals("INSERT")) {
				answer(null);	// 追加の失敗は画面からも知らせる
			}
			assertEquals("", text(msg));
			assertEquals(List.of("1", "4"), rows(db, "SELECT week FROM resttbl WHERE kind IN (2, 3) ORDER BY week"));
			exec(db, "DROP TRIGGER refuse");
		}
	}

	/** 見えているタブのボタンを押す(年タブにも同じ名のボタンがある) */
	private static void press(Container c, String text) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, 0, k -> k.isShowing() && text.equals(k.getText()));
		// invokeLater keeps the test thread free to answer any message box the click opens.
		SwingUtilities.invokeLater(b::doClick);
	}
}
