/*
 * Drives 日付設定, whose arrows move the shown month and whose 更新 writes that month as intitem01 of a
 * single cntltbl DATE row. The first visit inserts the row and the second updates it. After each
 * save, CommonArea's yymm, month and year fields follow the stored month. 取消 returns the display
 * to the saved month.
 */
package norlaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.time.YearMonth;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import valriria.KinmuMenu;

/** 日付設定 ― < > で月を動かし、更新で cntltbl DATE に保存、作業月が追従する */
class Kinmu1010Test {

	/**
	 * The Reiwa year is the western year minus 2018, so March 2025 gives 令和 07 年 03 月.
	 */
	private static String wareki(YearMonth ym) {
		return String.format("令和 %02d 年 %02d 月", ym.getYear() - 2018, ym.getMonthValue());
	}

	private static JTextField yymm(Window w) throws Exception {
		return find(w, JTextField.class, 0, t -> true);
	}

	@Test
	void movesMonthAndSavesDate() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		YearMonth now = YearMonth.now();

		// 初回(DATE なし): 当月を表示し、> > < で翌月へ、更新で登録
		menu(menu, "日付設定");
		Window w = window("日付設定(Kinmu1010)");
		JTextField t = yymm(w);
		assertEquals(wareki(now), text(t));
		click(w, ">");
		click(w, ">");
		click(w, "<");
		// Two steps forward and one back leave a net move of one month.
		waitFor("翌月", () -> wareki(now.plusMonths(1)).equals(t.getText()));
		refused(db, "INSERT ON cntltbl", w);
		click(w, "更新");
		find((Container) w, JLabel.class, 0, l -> "登録しました。".equals(l.getText()));
		YearMonth next = now.plusMonths(1);
		// year*100+month gives, for example, 202601 for January 2026, and YearMonth carries the
		// year over in December.
		int yymm = next.getYear() * 100 + next.getMonthValue();
		assertEquals(List.of(yymm + "\t日付設定"), rows(db, "SELECT intitem01, name FROM cntltbl WHERE code = 'DATE'"));
		assertEquals(yymm, CommonArea.commonyymm);
		assertEquals(next.getMonthValue(), CommonArea.commonmm);
		click(w, "戻る");
		closed(w);

		// 2回目: 保存した月を表示し、取消で戻り、> で翌々月へ、更新は同じ行を書き換える
		menu(window("勤務表 05.01"), "日付設定");
		Window w2 = window("日付設定(Kinmu1010)");
		JTextField t2 = yymm(w2);
		assertEquals(wareki(next), text(t2));
		click(w2, "<");
		waitFor("当月", () -> wareki(now).equals(t2.getText()));
		// 取消 brings back the saved next month, not the current one.
		click(w2, "取消");
		waitFor("取消", () -> wareki(next).equals(t2.getText()));
		click(w2, ">");
		waitFor("翌々月", () -> wareki(now.plusMonths(2)).equals(t2.getText()));
		refused(db, "UPDATE ON cntltbl", w2);
		click(w2, "更新");
		find((Container) w2, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));
		YearMonth next2 = now.plusMonths(2);
		int yymm2 = next2.getYear() * 100 + next2.getMonthValue();
		assertEquals(List.of(yymm2 + "\t日付設定"), rows(db, "SELECT intitem01, name FROM cntltbl WHERE code = 'DATE'"));
		assertEquals(yymm2, CommonArea.commonyymm);
		assertEquals(next2.getYear(), CommonArea.commonyy);
		click(w2, "戻る");
		closed(w2);
	}
}
