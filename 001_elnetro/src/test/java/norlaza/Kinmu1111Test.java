/*
 * Exercises the per-staff input dialog opened from a staff name on the schedule. Marks are chosen
 * from a two-column list and pressed onto day fields, then 一括, 更新, 削除, 複製, 取消 and 戻る are checked
 * against staffworktbl and the confirmation prompts. Fields are found by size and position because
 * each day's date field sits directly above its mark field. The test runs as one sequence, so each
 * step relies on the screen and database state left by the step before.
 */
package norlaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static screen.Screen.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** 勤務表でスタッフ名をクリック → 期間の勤務を日ごとに設定、一括、更新、削除、複製 → staffworktbl */
class Kinmu1111Test {

	/** マウスを押す(この画面は mousePressed で選ぶ) */
	static void press(Component c, int x, int y) throws Exception {
		// The event goes straight to the component on the event thread, at component-relative x
		// and y, as a left-button press.
		onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	static void pick(Window w, int row) throws Exception {
		// The mark list is found as the two-column table, and the press lands 2 px inside the
		// top-left corner of the row's first cell.
		JTable list = find(w, JTable.class, 0, t -> t.getColumnCount() == 2);
		Rectangle r = onEdt(() -> list.getCellRect(row, 0, true));
		press(list, r.x + 2, r.y + 2);
	}

	/** d 日のマーク欄(期間 5/21～6/20 では日の数字で一意) */
	static JTextField mark(Window w, int d) throws Exception {
		// Date fields are the visible 59 by 19 fields whose text is the day number; the mark field
		// is 39 high and sits 20 px below.
		JTextField date = find(w, JTextField.class, 0,
				t -> t.isVisible() && t.getWidth() == 59 && t.getHeight() == 19 && String.valueOf(d).equals(t.getText()));
		return find(w, JTextField.class, 0, t -> t.getHeight() == 39 && t.getX() == date.getX() && t.getY() == date.getY() + 20);
	}

	/** d 日のマーク欄を押す */
	static JTextField day(Window w, int d) throws Exception {
		JTextField mark = mark(w, d);
		press(mark, 2, 2);
		return mark;
	}

	static final String ROWS = "SELECT date, jobgroupid, restflg FROM staffworktbl WHERE staffid = 1 AND date BETWEEN 20270521 AND 20270620 ORDER BY date";

	@Test
	void setMarksBatchUpdateDeleteAndCopy() throws Exception {
		File db = Kinmu1110Test.start();
		// 開始日付 21: 期間は 5/21～6/20、前期間は 4/21～5/20(4/21 日勤、4/22 夜勤、4/25 日曜 会社休日)
		exec(db, "INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg) VALUES (1,20270421,3,0),(1,20270422,4,0),(1,20270425,1,2)");
		Kinmu1110Test.startDay("21");
		Window schedule = Kinmu1110Test.open();
		JTable staff = find(schedule, JTable.class, 0, t -> t.getColumnCount() == 33);
		clickCell(staff, 0, 0);
		Window w = window("勤務表入力:Kinmu1111");

		pick(w, 0);						// 日 日勤
		day(w, 24);
		day(w, 25);
		pick(w, 1);						// 夜 夜勤
		// With the night mark selected, pressing a day writes the mark's short name into that
		// day's field.
		assertEquals("夜", text(day(w, 27)));
		assertEquals("Ｘ", text(day(w, 23)));	// 日曜の会社休日は変えられない
		click(w, "休日");
		pick(w, 0);						// 公 公休
		JTextField first = mark(w, 21);
		// 一括 fills the still-empty days with the selected day-off mark, while days already set
		// keep their marks.
		click(w, "一括");
		waitFor("一括", () -> "公".equals(first.getText()));
		click(w, "更新");
		JLabel msg = find(w, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));
		List<String> rows = rows(db, ROWS);
		// 31 rows means every day of the period now holds a work mark, a day off or a company
		// holiday.
		assertEquals(31, rows.size());
		assertEquals(List.of("20270521\t5\t0", "20270522\t5\t0", "20270523\t1\t2", "20270524\t3\t0", "20270525\t3\t0",
				"20270526\t5\t0", "20270527\t4\t0"), rows.subList(0, 7));

		// 削除: 確認して期間の行を消す
		click(w, "削除");
		answer(null);
		waitFor("削除", () -> rows(db, ROWS).isEmpty());

		// 複製: 前期間の勤務を期間の初日から休日以外の日へ順に写す(4/21→5/21、4/22→5/22)
		JTextField second = mark(w, 22);
		click(w, "複製");
		waitFor("複製", () -> "夜".equals(second.getText()));
		click(w, "更新");
		waitFor("更新", () -> msg.isShowing() && rows(db, ROWS).size() == 7);
		assertEquals(List.of("20270521\t3\t0", "20270522\t4\t0", "20270523\t1\t2", "20270530\t1\t2"), rows(db, ROWS).subList(0, 4));

		// 一括は変更: 戻ると確認が出て、いいえなら画面に残る
		String no = UIManager.getString("OptionPane.noButtonText");
		pick(w, 0);						// 公 公休
		JTextField empty = mark(w, 24);
		click(w, "一括");
		waitFor("一括", () -> "公".equals(empty.getText()));
		click(w, "戻る");
		assertTrue(answer(no).contains("データが変更されています。"));
		// 削除にいいえ: 未保存の一括はそのまま
		click(w, "削除");
		answer(no);
		assertEquals("公", text(empty));
		click(w, "戻る");
		assertTrue(answer(no).contains("データが変更されています。"));
		// 書けない更新: 更新しました。は出ず、未保存の一括も残る
		exec(db, "CREATE TRIGGER refuse BEFORE INSERT ON staffworktbl BEGIN SELECT RAISE(ABORT, 'refused'); END");
		click(w, "更新");
		answer(null);
		assertEquals("", text(msg));
		assertEquals("公", text(empty));
		assertEquals(7, rows(db, ROWS).size());
		exec(db, "DROP TRIGGER refuse");

		// 取消で読み直し、複製は変更: 戻ると確認が出て、はいなら複製は保存されずに閉じる
		click(w, "取消");
		waitFor("取消", () -> "".equals(empty.getText()));
		click(w, "複製");
		waitFor("複製", () -> "日".equals(empty.getText()));
		click(w, "戻る");
		assertTrue(answer(UIManager.getString("OptionPane.yesButtonText")).contains("データが変更されています。"));
		closed(w);
		assertEquals(7, rows(db, ROWS).size());
		// Closing refreshes the schedule: indexes 2 and 3 are the period's first two days and
		// index 4 is its first Sunday.
		waitFor("勤務表", () -> "夜".equals(staff.getValueAt(0, 3)));
		assertEquals(List.of("日", "夜", "Ｘ", ""), Kinmu1110Test.row(staff, 0).subList(2, 6));
	}
}
