/*
 * Checks the main schedule screen against rows written straight into the database. It covers staff
 * rows with marks and colours, the lower table in its three modes, the right-hand totals, month
 * moves with < and >, and a period starting on the 21st. start() launches the menu first so that
 * the program's own start-up builds the database, and only then inserts the masters. open() steps
 * from the shared CommonArea year and month to the target month. The static helpers start,
 * startDay, open and row are reused by the other schedule tests in this package.
 */
package norlaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import valriria.KinmuMenu;

/** 勤務表 スタッフ行・マーク・色・休日、下段の３表示、右の集計、< > の月移動、開始日付のある期間の列 */
class Kinmu1110Test {

	/** 起動して各マスタを画面の登録と同じ列値で入れる(勤務マーク id 3:日 4:夜 5:公、スタッフ id 1:山田 2:佐藤) */
	static File start() throws Exception {
		// The menu window is awaited before any insert so the tables exist; the database is then
		// addressed by its path under the work folder.
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		String cntl = "INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10) VALUES ";
		// ROW and COL entries name the two summary rows and two summary columns; their zero counts
		// leave no weekly staffing.
		exec(db, cntl + "('ROW',1,'集計行項目','日勤者',0,0,0,0,0,0,0,0,0,0),('ROW',2,'集計行項目','夜勤者',0,0,0,0,0,0,0,0,0,0)"
				+ ",('COL',1,'集計列項目','日',0,0,0,0,0,0,0,0,0,0),('COL',2,'集計列項目','夜',0,0,0,0,0,0,0,0,0,0)"
				+ ",('CONTRACT',1,'職種','看護師',0,0,0,0,0,0,0,0,0,0)");
		// kind 0 rows are work marks with times in minutes from midnight: 540 to 1020 is 9:00 to
		// 17:00, and 1260 to 1980 runs from 21:00 to 9:00 the next day. rowpos1 and colpos tie
		// each mark to summary row and column 1 or 2, and red, green and blue set its cell colour.
		exec(db, "INSERT INTO jobgrouptbl (kind,code,name,shortname,stime1,etime1,stime2,etime2,rowpos1,rowpos2,rowpos3,colpos,red,green,blue) VALUES"
				+ " (0,1,'日勤','日',540,1020,0,0,1,0,0,1,255,255,200),(0,2,'夜勤','夜',1260,1980,0,0,2,0,0,2,200,200,255)"
				+ ",(1,1,'公休','公',0,0,0,0,0,0,0,0,255,200,200)");
		String staff = "INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,sex,zip,addr1,addr2,tel,fax,mail,memo,outline,contract"
				+ ",job1,job2,job3,job4,job5,job6,job7,sunflg,monflg,tueflg,wedflg,thuflg,friflg,satflg,holflg) VALUES ";
		// outline 1 and 3 put 山田 on schedule row 0 and 佐藤 on row 2 with an empty row between them.
		// The last eight flags run Sunday to Saturday plus holidays, and 佐藤's Saturday 0 is what
		// shows as ／.
		exec(db, staff + "(1,'山田','','','',0,'','','','','','','',1,1,3,4,0,0,0,0,0,1,1,1,1,1,1,1,1)"
				+ ",(2,'佐藤','','','',1,'','','','','','','',3,1,3,0,0,0,0,0,0,1,1,1,1,1,1,0,1)");
		// Every Sunday and one fixed month-day become company holidays.
		exec(db, "INSERT INTO resttbl (kind,date,week) VALUES (1,505,0),(2,0,1)");
		// Requests for 2 day staff and 1 night staff on day 3 feed the lower table's modes.
		exec(db, "INSERT INTO requesttbl (line,date,number) VALUES (1,20270503,2),(2,20270503,1)");
		return db;
	}

	/** 基本設定(Kinmu7910)で開始日付を dd 日にする */
	static void startDay(String dd) throws Exception {
		menu(window("勤務表 05.01"), "基本設定");
		Window w = window("基本設定(Kinmu7910)");
		for (String[] item : new String[][] {{"事業所名*", "テスト事業所"}, {"開始日付*", dd}}) {
			JLabel l = find(w, JLabel.class, 0, k -> item[0].equals(k.getText()));
			type(find(w, JTextField.class, 0, t -> t.getY() == l.getY() && t.getX() > l.getX()), item[1]);
		}
		click(w, "更新");
		find(w, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));
		click(w, "戻る");
		closed(w);
	}

	/** メニューから勤務表を開き、< > で令和９年５月(開始日 1 なら 2027/05/01～05/31)にする */
	static Window open() throws Exception {
		menu(window("勤務表 05.01"), "勤務表");
		Window w = window("勤務表(Kinmu1110)");
		// Months are counted as year*12+month; for example, a shared month seven months before the
		// target gives seven presses of >.
		int months = (2027 * 12 + 5) - (CommonArea.commonyy * 12 + CommonArea.commonmm);
		for (int i = 0; i < Math.abs(months); i++) {
			click(w, months > 0 ? ">" : "<");
		}
		// The first text field is taken as the year-month display, and it is polled until the last
		// press has taken effect.
		JTextField yymm = find(w, JTextField.class, 0, t -> true);
		waitFor("令和 09 年 05 月", () -> "令和 09 年 05 月".equals(yymm.getText()));
		return w;
	}

	/**
	 * Reads a whole row on the event thread; String.valueOf turns a null cell into "null" instead
	 * of throwing.
	 */
	static List<String> row(JTable t, int row) throws Exception {
		return onEdt(() -> {
			List<String> out = new ArrayList<String>();
			for (int c = 0; c < t.getColumnCount(); c++) {
				out.add(String.valueOf(t.getValueAt(row, c)));
			}
			return out;
		});
	}

	@Test
	void scheduleShowsMarksRestDaysAndTotals() throws Exception {
		File db = start();
		// Marks 山田 on days 3, 4 and 6 and 佐藤 on day 3; ids 3, 4 and 5 follow the two marks created
		// at first start.
		exec(db, "INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg) VALUES (1,20270503,3,0),(1,20270504,4,0),(2,20270503,3,0),(1,20270506,5,0)");
		Window w = open();
		// Tables are told apart by shape: 33 columns (name, job and 31 days) for the staff grid,
		// and 32 columns with 2 or 3 rows for the lower and right tables.
		JTable staff = find(w, JTable.class, 0, t -> t.getColumnCount() == 33);
		JTable lower = find(w, JTable.class, 0, t -> t.getColumnCount() == 32 && t.getRowCount() == 2);
		JTable right = find(w, JTable.class, 0, t -> t.getColumnCount() == 32 && t.getRowCount() == 3);

		// 勤務表行(outline)順: 山田(1)、空行(2)、佐藤(3)。日曜と 5/5 は会社休日 Ｘ、佐藤の土曜はスタッフ制限 ／
		assertEquals(List.of("山田", "看護師", "", "Ｘ", "日", "夜", "Ｘ", "公", "", "", "Ｘ"), row(staff, 0).subList(0, 11));
		assertEquals(List.of("", "", "", "Ｘ", "", "", "Ｘ", "", "", "", "Ｘ"), row(staff, 1).subList(0, 11));
		assertEquals(List.of("佐藤", "看護師", "／", "Ｘ", "日", "", "Ｘ", "", "", "／", "Ｘ"), row(staff, 2).subList(0, 11));
		// prepareRenderer applies the renderer, so the background reflects the mark's stored
		// colour and not the table default.
		assertEquals(new Color(255, 255, 200), onEdt(() -> staff.prepareRenderer(staff.getCellRenderer(0, 4), 0, 4).getBackground()));
		assertEquals(new Color(200, 200, 255), onEdt(() -> staff.prepareRenderer(staff.getCellRenderer(0, 5), 0, 5).getBackground()));
		// 日付・曜日の見出しと祝日名
		JLabel week3 = find(w, JLabel.class, 0, l -> l.getX() == 220 + 2 * 30 && l.getY() == 70);
		assertEquals("月", text(week3));
		assertEquals("憲法記念日", onEdt(() -> week3.getToolTipText()));

		// 下段: 手配済人員 / 過不足人員(手配済 − 人員配置) / 人員配置
		assertEquals(List.of("日勤者", "", "Ｘ", "2", "", "Ｘ"), row(lower, 0).subList(0, 6));
		assertEquals(List.of("夜勤者", "", "Ｘ", "", "1", "Ｘ"), row(lower, 1).subList(0, 6));
		@SuppressWarnings("unchecked")
		JComboBox<String> mode = find(w, JComboBox.class, 0, c -> true);
		onEdt(() -> { mode.setSelectedIndex(1); return null; });
		// Mode 1 subtracts the requests: the day row gives 2 - 2 = 0 and the night row 0 - 1 = -1
		// on day 3, while day 4 keeps 1 - 0 = 1.
		assertEquals(List.of("日勤者", "", "Ｘ", "0", "", "Ｘ"), row(lower, 0).subList(0, 6));
		assertEquals(List.of("夜勤者", "", "Ｘ", "-1", "1", "Ｘ"), row(lower, 1).subList(0, 6));
		onEdt(() -> { mode.setSelectedIndex(2); return null; });
		assertEquals(List.of("日勤者", "", "Ｘ", "2", "", "Ｘ"), row(lower, 0).subList(0, 6));
		assertEquals(List.of("夜勤者", "", "Ｘ", "1", "", "Ｘ"), row(lower, 1).subList(0, 6));

		// 右の集計列: 山田 日1 夜1、佐藤 日1
		assertEquals(List.of("1", "1"), row(right, 0).subList(0, 2));
		assertEquals(List.of("1", ""), row(right, 2).subList(0, 2));

		// > で翌月(6月)に移ると５月の勤務は消え、< で戻ると再び出る
		click(w, ">");
		JTextField yymm = find(w, JTextField.class, 0, t -> true);
		waitFor("6月", () -> "令和 09 年 06 月".equals(yymm.getText()));
		assertEquals("", row(staff, 0).get(4));
		assertEquals(List.of("", ""), row(right, 0).subList(0, 2));
		assertEquals(List.of("", ""), List.of(row(lower, 0).get(3), row(lower, 1).get(3)));	// 6月の人員配置(requesttbl なし)
		click(w, "<");
		waitFor("5月", () -> "日".equals(staff.getValueAt(0, 4)));
		assertEquals(List.of("1", "1"), row(right, 0).subList(0, 2));
		click(w, "戻る");
		closed(w);

		// 開始日付 21 の６月期(6/21～7/20、30日): 期末の勤務・休日・人員配置はその日の列に出る
		startDay("21");
		exec(db, "INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg) VALUES (1,20270720,3,0)");
		exec(db, "INSERT INTO resttbl (kind,date,week) VALUES (1,719,0)");
		exec(db, "INSERT INTO requesttbl (line,date,number) VALUES (1,20270720,2)");
		Window w2 = open();
		// open() still stops on month 5 for the new start day, so one more > reaches the period
		// holding the late entries.
		click(w2, ">");
		JTable staff2 = find(w2, JTable.class, 0, t -> t.getColumnCount() == 33);
		JTable lower2 = find(w2, JTable.class, 0, t -> t.getColumnCount() == 32 && t.getRowCount() == 2);
		waitFor("6月期", () -> "日".equals(staff2.getValueAt(0, 31)));
		assertEquals("20", text(find(w2, JLabel.class, 0, l -> l.getX() == 220 + 29 * 30 && l.getY() == 50)));
		assertEquals("", text(find(w2, JLabel.class, 0, l -> l.getX() == 220 + 30 * 30 && l.getY() == 50)));
		assertEquals(List.of("Ｘ", "日", ""), row(staff2, 0).subList(30, 33));
		assertEquals(List.of("Ｘ", "1", ""), row(lower2, 0).subList(29, 32));
		@SuppressWarnings("unchecked")
		JComboBox<String> mode2 = find(w2, JComboBox.class, 0, c -> true);
		onEdt(() -> { mode2.setSelectedIndex(2); return null; });
		assertEquals(List.of("Ｘ", "2", ""), row(lower2, 0).subList(29, 32));
		onEdt(() -> { mode2.setSelectedIndex(0); return null; });

		// 日付の無い 31 列目のクリックは何も開かない。期末の日のクリックはその日を開く
		clickCell(staff2, 0, 32);
		clickCell(lower2, 0, 31);
		assertEquals(List.of(), onEdt(() -> Arrays.stream(Window.getWindows())
				.filter(x -> x.isShowing() && x != w2 && x instanceof JDialog).map(x -> ((JDialog) x).getTitle()).toList()));
		// Staff index 31 and lower index 30 are both the period's last day, so each dialog must
		// show that date.
		clickCell(staff2, 0, 31);
		Window day = window("勤務表入力:Kinmu1112");
		find(day, JTextField.class, 0, t -> "令和09年07月20日".equals(t.getText()));
		click(day, "戻る");
		closed(day);
		clickCell(lower2, 0, 30);
		Window hours = window("勤務時間照会:Kinmu1120");
		find(hours, JLabel.class, 0, l -> "令和 09 年 07 月 20 日".equals(l.getText()));
		click(hours, "戻る");
		closed(hours);
	}
}
