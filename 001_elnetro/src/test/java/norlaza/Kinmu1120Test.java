/*
 * Checks the working-hours dialog opened from a day column of the lower table. Each staff row has
 * 48 half-hour cells starting at midnight, and each cell holds the short mark of the shift
 * covering that slot. Shifts from the previous day that run past 24:00 fill the early slots.
 */
package norlaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 勤務表(手配済人員)の日の列をクリック → 各スタッフのその日の勤務時間(３０分単位) */
class Kinmu1120Test {

	@Test
	void showsWorkingHalfHoursOfTheDay() throws Exception {
		File db = Kinmu1110Test.start();
		// 山田 5/2 分割 9:00-12:00 + 20:00-翌2:00 と 5/3 日勤 9:00-17:00、佐藤 5/2 と 5/3 夜勤 21:00-翌9:00
		exec(db, "INSERT INTO jobgrouptbl (kind,code,name,shortname,stime1,etime1,stime2,etime2) VALUES (0,3,'分割','分',540,720,1200,1560)");
		// jobgroupid 6 is the split mark inserted just above, coming after ids 1 to 5.
		exec(db, "INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg) VALUES (1,20270502,6,0),(1,20270503,3,0),(2,20270502,4,0),(2,20270503,4,0)");
		Window schedule = Kinmu1110Test.open();
		JTable lower = find(schedule, JTable.class, 0, t -> t.getColumnCount() == 32 && t.getRowCount() == 2);
		// Lower column 3 is day 3 of the month shown.
		clickCell(lower, 0, 3);
		Window w = window("勤務時間照会:Kinmu1120");

		find(w, JLabel.class, 0, l -> "令和 09 年 05 月 03 日".equals(l.getText()));
		find(w, JLabel.class, 0, l -> "月曜日".equals(l.getText()));
		find(w, JLabel.class, 0, l -> "憲法記念日".equals(l.getText()));
		JTable names = find(w, JTable.class, 0, t -> t.getColumnCount() == 2);
		JTable hours = find(w, JTable.class, 0, t -> t.getColumnCount() == 48);
		assertEquals(List.of("山田", "看護師"), Kinmu1110Test.row(names, 0));
		assertEquals(List.of("佐藤", "看護師"), Kinmu1110Test.row(names, 1));
		List<String> yamada = Kinmu1110Test.row(hours, 0);
		// The slot index is minutes / 30: 540 / 30 = 18 and 1020 / 30 = 34, so the day shift fills
		// indexes 18 to 33.
		assertEquals(Collections.nCopies(16, "日"), yamada.subList(18, 34));
		// 1560 - 1440 = 120 minutes carried over, which is 4 slots.
		assertEquals(Collections.nCopies(4, "分"), yamada.subList(0, 4));	// 前日の 24:00 を越える分だけ 0:00-2:00
		assertEquals(Collections.nCopies(14, ""), yamada.subList(4, 18));
		assertEquals(Collections.nCopies(14, ""), yamada.subList(34, 48));
		List<String> sato = Kinmu1110Test.row(hours, 1);
		assertEquals(Collections.nCopies(18, "夜"), sato.subList(0, 18));	// 前日からの夜勤 0:00-9:00
		assertEquals(Collections.nCopies(24, ""), sato.subList(18, 42));
		// 1260 / 30 = 42, so the night shift fills slots 42 to 47 and carries on into the next
		// day.
		assertEquals(Collections.nCopies(6, "夜"), sato.subList(42, 48));	// 21:00-24:00
		click(w, "戻る");
		closed(w);
	}
}
