/*
 * Drives the staffing screen end to end: a fresh database is made through the program's own
 * start-up path, then seeded by SQL with office, period, summary-row, rest-day and request rows.
 * The menu is launched and the screen is read through its Swing components, which are located by
 * pixel position. The test checks headings, the locked holiday cells, the weekly fill, the range
 * errors and a failing write. It ends by comparing requesttbl with a table rebuilt from the same
 * weekly numbers. Kinmu1910Test reuses cntl, newDb and NOW through a static import.
 */
package norlaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import subroutine.CommonArea;
import valriria.KinmuMenu;

/** 人員配置 ― 集計行×期間の日、月設定で週間人員配置から埋め、更新で requesttbl に保存 */
public class Kinmu1020Test {

	/**
	 * Timestamp literal, already quoted for SQL, used for every adddate and uptdate value these
	 * helpers write.
	 */
	public static final String NOW = "'20400101000000000'";

	/** 集計内容・週間人員配置の画面と同じ形の cntltbl 行 */
	public static String cntl(String code, int no, String name, String item, int... n) {
		// Pads the given counts out to the ten intitem columns; counts that are not given stay 0,
		// and more than ten makes arraycopy throw.
		int[] v = new int[10];
		System.arraycopy(n, 0, v, 0, n.length);
		StringBuilder s = new StringBuilder("INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,"
				+ "stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,"
				+ "intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,"
				+ "decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate) VALUES ('" + code + "'," + no + ".0,'"
				+ name + "','" + item + "'");
		// stritem01 takes item, and these fourteen empty strings fill stritem02 to stritem15 so
		// the value count matches the column list.
		for (int i = 0; i < 14; i++) {
			s.append(",''");
		}
		for (int x : v) {
			s.append(',').append(x);
		}
		// The five decitem columns get 0.0, then adddate and uptdate both get NOW.
		return s.append(",0.0,0.0,0.0,0.0,0.0,").append(NOW).append(',').append(NOW).append(')').toString();
	}

	/** 空の作業フォルダに、プログラムの初回起動と同じ手順でデータベースを作る */
	public static File newDb(File dir) throws Exception {
		// The database location is read from the static CommonArea.dtbsPath, so it must be set
		// before the connection is opened; the connection is closed at once and only the file path
		// under that folder is returned.
		CommonArea.dtbsPath = dir + "/folderDB";
		new CnSQLite().closeCN();
		return new File(dir, "folderDB/staffwork.sqlite");
	}

	/**
	 * Writes the single office row with start day sdate and a DATE control row whose intitem01 is
	 * yymm; here sdate 21 with yymm 204004 gives the 30-day period that the test walks through.
	 */
	public static void office(File db, int sdate, int yymm) throws Exception {
		exec(db, "INSERT INTO officetbl (code,name,zip,addr1,addr2,tel,fax,mail,smtp,port,user,password,sdate,adddate,uptdate)"
				+ " VALUES ('OFFICE','テスト事業所','','','','','','','',0,'',''," + sdate + "," + NOW + "," + NOW + ")");
		exec(db, cntl("DATE", 0, "日付設定", "", yymm));
	}

	@Test
	void fillsFromWeeklyNumbersAndSavesRequests() throws Exception {
		File dir = workDir();
		File db = newDb(dir);
		// 期間 2040/04/21～05/20(開始日 21)、日曜と 5/2 は会社休日
		office(db, 21, 204004);
		// The eight counts fill intitem01 to intitem08 and are read back below as index 0 Sunday
		// to 6 Saturday, with index 7 used on public holidays.
		exec(db, cntl("ROW", 1, "集計行項目", "日勤", 1, 3, 3, 3, 3, 3, 2, 1));
		exec(db, cntl("ROW", 2, "集計行項目", "夜勤", 0, 1, 1, 1, 1, 1, 1, 2));
		// kind 2 with week 1 makes every Sunday a company holiday; kind 1 with date 502 adds one
		// fixed month-day.
		exec(db, "INSERT INTO resttbl (kind,date,week,adddate,uptdate) VALUES (2,0,1," + NOW + "," + NOW + ")");
		exec(db, "INSERT INTO resttbl (kind,date,week,adddate,uptdate) VALUES (1,502,0," + NOW + "," + NOW + ")");
		// 前回の人員配置: 期間内(書き換わる)と期間外(残る)
		exec(db, "INSERT INTO requesttbl (line,date,number,adddate,uptdate) VALUES (2,20400423,7," + NOW + "," + NOW + ")");
		exec(db, "INSERT INTO requesttbl (line,date,number,adddate,uptdate) VALUES (1,20400420,9," + NOW + "," + NOW + ")");

		KinmuMenu.main(new String[0]);
		menu(window("勤務表 05.01"), "人員配置");
		Window w = window("人員配置(Kinmu1020)");
		LocalDate start = LocalDate.of(2040, 4, 21);
		// On these dates the holiday count at index 7 replaces the weekday count, unless the date
		// is also a company holiday.
		Set<LocalDate> holidays = Set.of(LocalDate.of(2040, 4, 29), LocalDate.of(2040, 4, 30), LocalDate.of(2040, 5, 3),
				LocalDate.of(2040, 5, 4), LocalDate.of(2040, 5, 5));

		// 見出し: 期間の日・曜日、祝日の説明
		assertEquals("令和 22 年 04 月", text(find(w, JLabel.class, 0, l -> l.getX() == 20 && l.getY() == 20)));
		// Column x is j*30+120, so day index 9 sits at x 390, the column whose weekday label
		// carries the substitute-holiday tooltip.
		for (int j = 0; j < 30; j++) {
			LocalDate d = start.plusDays(j);
			int x = j * 30 + 120;
			assertEquals(String.valueOf(d.getDayOfMonth()), text(find(w, JLabel.class, 0, l -> l.getX() == x && l.getY() == 50)));
			// getValue gives 1 for Monday up to 7 for Sunday, so value % 7 maps Sunday to 0 and
			// indexes the weekday string from Sunday.
			assertEquals("日月火水木金土".substring(d.getDayOfWeek().getValue() % 7, d.getDayOfWeek().getValue() % 7 + 1),
					text(find(w, JLabel.class, 0, l -> l.getX() == x && l.getY() == 70)));
		}
		assertEquals("振替休日", find(w, JLabel.class, 0, l -> l.getX() == 9 * 30 + 120 && l.getY() == 70).getToolTipText());
		// 会社休日の欄は色付きで入力できない
		JTextField mon1 = cell(w, 0, 2), mon2 = cell(w, 1, 2), tue1 = cell(w, 0, 10), sunday = cell(w, 0, 1);
		// Before 月設定 the grid shows the stored request, 7 for the second row on that Monday.
		assertEquals("7", text(mon2));
		assertEquals(new Color(255, 150, 150), onEdt(sunday::getBackground));
		assertFalse(onEdt(sunday::isFocusable));

		// 月設定: 週間人員配置(曜日・祝日)から埋める。0～99 以外は更新しない。直して更新
		click(w, "月設定");
		// 月設定 overwrites that Monday with the weekly Monday counts, 3 for the first row and 1 for
		// the second.
		waitFor("月設定", () -> "3".equals(mon1.getText()) && "1".equals(mon2.getText()));
		JLabel msg = find(w, JLabel.class, 0, l -> l.getX() == 20 && l.getY() == 130);
		// Each out-of-range value must produce its own message and write nothing; the count of 2
		// checked afterwards proves both seeded requests are still in place.
		for (String[] bad : new String[][] { { "100", "人員は99以下で入力。" }, { "-1", "人員は0以上で入力。" } }) {
			onEdt(() -> { tue1.setText(bad[0]); return null; });
			click(w, "更新");
			waitFor(bad[1], () -> bad[1].equals(msg.getText()));
		}
		assertEquals(2, rows(db, "SELECT * FROM requesttbl").size());
		// The cleared cell is expected to be stored as no row, which the expected list below
		// models by skipping counts of 0.
		onEdt(() -> { tue1.setText("5"); mon2.setText(""); return null; });
		// 書き込みが失敗: データベース異常が出て、消した行も戻り、更新しましたは出ない
		exec(db, "CREATE TRIGGER refuse BEFORE INSERT ON requesttbl BEGIN SELECT RAISE(ABORT, 'refused'); END");
		click(w, "更新");
		answer(null);
		assertEquals("データベース異常", answer(null));
		assertEquals("", text(msg));
		assertEquals(List.of("1\t20400420\t9", "2\t20400423\t7"), rows(db, "SELECT line, date, number FROM requesttbl ORDER BY line, date"));
		exec(db, "DROP TRIGGER refuse");
		click(w, "更新");
		find((Container) w, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));

		// Rebuilds what the update should store: Sundays and the fixed company day give 0, public
		// holidays take index 7, and then the two hand edits are applied.
		int[][] weekly = { { 1, 3, 3, 3, 3, 3, 2, 1 }, { 0, 1, 1, 1, 1, 1, 1, 2 } };
		// The request outside the period is expected to survive the update untouched.
		List<String> expect = new ArrayList<String>(List.of("1\t20400420\t9"));
		for (int line = 1; line <= 2; line++) {
			for (int j = 0; j < 30; j++) {
				LocalDate d = start.plusDays(j);
				// Example: day index 9 is a Monday public holiday, so the first row gets
				// weekly[0][7] = 1 instead of its Monday count of 3.
				int n = d.getDayOfWeek() == DayOfWeek.SUNDAY || d.equals(LocalDate.of(2040, 5, 2)) ? 0
						: holidays.contains(d) ? weekly[line - 1][7] : weekly[line - 1][d.getDayOfWeek().getValue() % 7];
				n = line == 1 && j == 10 ? 5 : line == 2 && j == 2 ? 0 : n;
				if (n != 0) {
					expect.add(line + "\t" + d.toString().replace("-", "") + "\t" + n);
				}
			}
		}
		assertEquals(expect, rows(db, "SELECT line, date, number FROM requesttbl ORDER BY line, date"));
	}

	/** 行 i(集計行)、列 j(期間の j 日目)の入力欄 */
	static JTextField cell(Window w, int i, int j) throws Exception {
		// Rows are 20 px apart starting at y 90 and columns 30 px apart starting at x 120, so
		// cell(w, 1, 2) is the field at (180, 110).
		return find(w, JTextField.class, 0, t -> t.getX() == j * 30 + 120 && t.getY() == i * 20 + 90);
	}
}
