/*
 * Tests the single-day input dialog opened from one staff-day cell, where a chosen mark plus 更新
 * writes, changes or removes that day's staffworktbl row. choose() opens the same cell and presses
 * 更新 every time, so each call is one complete edit. The stored rows are compared after each call.
 */
package norlaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 勤務表で日のセルをクリック → その日の勤務を設定・変更・取消 → staffworktbl */
class Kinmu1112Test {

	static final String ROWS = "SELECT date, jobgroupid, restflg FROM staffworktbl WHERE staffid = 1 ORDER BY date";

	/** 山田の６月３日を開き、一覧の row 行を選んで更新する */
	static Window choose(JTable staff, int row) throws Exception {
		clickCell(staff, 0, 15);
		Window w = window("勤務表入力:Kinmu1112");
		// A negative row skips the selection so that 更新 runs with nothing chosen.
		if (row >= 0) {
			clickCell(find(w, JTable.class, 0, t -> t.getColumnCount() == 2), row, 0);
		}
		click(w, "更新");
		return w;
	}

	@Test
	void setChangeAndClearOneDay() throws Exception {
		File db = Kinmu1110Test.start();
		// 開始日付 21: 期間は 5/21～6/20、６月３日は勤務表の 15 列目
		Kinmu1110Test.startDay("21");
		Window schedule = Kinmu1110Test.open();
		JTable staff = find(schedule, JTable.class, 0, t -> t.getColumnCount() == 33);

		// 何も選ばずに更新: 断られ、何も書かれない
		Window w = choose(staff, -1);
		find(w, JLabel.class, 0, l -> "勤務内容を選択してください。".equals(l.getText()));
		assertTrue(rows(db, ROWS).isEmpty());
		click(w, "戻る");
		closed(w);

		// 空の日に取消で更新: その日の行は書かれず、期間の会社休日(日曜)のうち行の無い日だけが書かれる
		// (5/30 日曜に既にある夜勤は残る)
		exec(db, "INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg) VALUES (1,20270530,4,0)");
		closed(choose(staff, 2));
		// Reused as the expected state after the final clear, which shows that the Sunday rows
		// stay while the day's own row goes.
		List<String> rest = List.of("20270523\t1\t2", "20270530\t4\t0", "20270606\t1\t2", "20270613\t1\t2",
				"20270620\t1\t2");
		assertEquals(rest, rows(db, ROWS));

		// 日勤を設定: その日の行が書かれる
		closed(choose(staff, 0));
		assertEquals(List.of("20270523\t1\t2", "20270530\t4\t0", "20270603\t3\t0", "20270606\t1\t2",
				"20270613\t1\t2", "20270620\t1\t2"), rows(db, ROWS));
		waitFor("日", () -> "日".equals(staff.getValueAt(0, 15)));

		// 夜勤に変更
		closed(choose(staff, 1));
		// In date order index 2 is the edited day, coming after the two earlier Sunday rows.
		assertEquals("20270603\t4\t0", rows(db, ROWS).get(2));
		waitFor("夜", () -> "夜".equals(staff.getValueAt(0, 15)));

		// 取消: その日の行が消える
		closed(choose(staff, 2));
		assertEquals(rest, rows(db, ROWS));
		waitFor("空", () -> "".equals(staff.getValueAt(0, 15)));
	}
}
