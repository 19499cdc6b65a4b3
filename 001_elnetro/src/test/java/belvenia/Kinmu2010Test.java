/*
 * Checks the schedule print screen end to end. A fresh database is filled with an office period,
 * summary items, marks, two staff and their work rows. The menu is then started, and each printed
 * workbook is opened with Apache POI. Printing without a background is refused first. Then the
 * working month is printed with coloured backgrounds, and the next month without them. The work
 * builder finds ids by staff name and short mark through subqueries.
 */
package belvenia;

import static norlaza.Kinmu1020Test.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static screen.Screen.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 勤務表印刷 ― 背景を選んで folderEXCEL/勤務表_<元号><yy>年<mm>月.xlsx を書く */
class Kinmu2010Test {

	/** 勤務・休日マーク画面(Kinmu7221/7231)と同じ形の jobgrouptbl 行 */
	static String mark(int kind, int code, String name, String shortname, int row1, int col, String rgb) {
		// code is inserted as a decimal literal such as 1.0, and rgb is spliced in as three
		// comma-separated numbers filling red, green and blue.
		return "INSERT INTO jobgrouptbl (kind,code,name,shortname,stime1,etime1,stime2,etime2,rowpos1,rowpos2,rowpos3,colpos,"
				+ "red,green,blue,adddate,uptdate) VALUES (" + kind + "," + code + ".0,'" + name + "','" + shortname
				+ "',0,0,0,0," + row1 + ",0,0," + col + "," + rgb + "," + NOW + "," + NOW + ")";
	}

	/** スタッフ画面(Kinmu7311)と同じ形の stafftbl 行(職務内容 1) */
	static String staff(int seq, String name1, String name2) {
		// seq also fills outline. contract is 1, the number of the CONTRACT item inserted by the
		// test, which is why 常勤 shows on each staff line.
		return "INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,sex,zip,addr1,addr2,tel,fax,mail,memo,outline,contract,"
				+ "job1,job2,job3,job4,job5,job6,job7,sunflg,monflg,tueflg,wedflg,thuflg,friflg,satflg,holflg,adddate,uptdate)"
				+ " VALUES (" + seq + ".0,'" + name1 + "','" + name2 + "','','',1,'','','','','','',''," + seq + ".0,1"
				+ ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + NOW + "," + NOW + ")";
	}

	/** 勤務表画面(Kinmu1111/1112)と同じ形の staffworktbl 行 */
	static String work(String staff, int date, String mark) {
		// If no staff or mark matches, the SQL subquery yields NULL for that id.
		return "INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg,adddate,uptdate) VALUES ((SELECT id FROM stafftbl WHERE name1 = '"
				+ staff + "')," + date + ",(SELECT id FROM jobgrouptbl WHERE shortname = '" + mark + "'),0," + NOW + "," + NOW + ")";
	}

	static String str(Row r, int c) {
		Cell x = r.getCell(c);
		// Numeric cells are truncated to int text so days and counts compare as "21" rather than
		// "21.0"; a missing cell gives null, which lets assertions tell an absent cell from an
		// empty one.
		return x == null ? null : x.getCellTypeEnum() == CellType.NUMERIC ? String.valueOf((int) x.getNumericCellValue())
				: x.getStringCellValue();
	}

	/** 1行のセル(列 from..to)を文字で */
	static String[] line(XSSFSheet s, int row, int from, int to) {
		// from and to are inclusive column indexes.
		String[] out = new String[to - from + 1];
		for (int c = from; c <= to; c++) {
			out[c - from] = str(s.getRow(row), c);
		}
		return out;
	}

	static XSSFSheet print(File xlsx, int mode, String month) throws Exception {
		// Each call reopens the screen from the menu. mode is the background combo index, and
		// month, when given, is the caption of a button pressed before printing.
		menu(window("勤務表 05.01"), "勤務表印刷");
		Window w = window("勤務表印刷(Kinmu2010)");
		JComboBox<?> cmb = find(w, JComboBox.class, 0, k -> true);
		onEdt(() -> { cmb.setSelectedIndex(mode); return null; });
		if (month != null) {
			click(w, month);
		}
		click(w, "印刷");
		// The workbook is read only after the screen has closed, and the first sheet is returned.
		closed(w);
		try (FileInputStream in = new FileInputStream(xlsx)) {
			return new XSSFWorkbook(in).getSheetAt(0);
		}
	}

	@Test
	void writesScheduleWorkbook() throws Exception {
		File dir = workDir();
		File db = newDb(dir);
		office(db, 21, 204004);	// 期間 2040/04/21～05/20
		exec(db, cntl("ROW", 1, "集計行項目", "日勤"));
		exec(db, cntl("ROW", 2, "集計行項目", "夜勤"));
		exec(db, cntl("COL", 1, "集計列項目", "勤務日数"));
		exec(db, cntl("CONTRACT", 1, "職種", "常勤"));
		exec(db, mark(0, 1, "日勤", "日", 1, 1, "200,230,255"));
		exec(db, mark(0, 2, "夜勤", "夜", 2, 1, "255,230,200"));
		exec(db, mark(1, 1, "公休", "公", 0, 0, "255,255,255"));
		exec(db, staff(1, "山田", "花子"));
		exec(db, staff(2, "鈴木", "一郎"));
		exec(db, work("山田", 20400421, "日"));
		exec(db, work("山田", 20400423, "夜"));
		exec(db, work("山田", 20400520, "日"));
		exec(db, work("鈴木", 20400421, "日"));
		exec(db, work("鈴木", 20400422, "公"));
		exec(db, work("鈴木", 20400521, "日"));	// 期間外

		KinmuMenu.main(new String[0]);
		File xlsx = new File(dir, "folderEXCEL/勤務表_令和22年04月.xlsx");

		// 背景を選ばずに印刷 → 断る
		menu(window("勤務表 05.01"), "勤務表印刷");
		Window w = window("勤務表印刷(Kinmu2010)");
		click(w, "印刷");
		// The refusal shows as a label, and no file may have been written.
		find((Container) w, JLabel.class, 0, l -> "背景を選択してください。".equals(l.getText()));
		assertFalse(xlsx.exists());
		click(w, "戻る");
		closed(w);

		// 背景あり: 作業月(期間 04/21～05/20)
		XSSFSheet s = print(xlsx, 2, null);
		assertEquals("テスト事業所", str(s.getRow(0), 1));
		assertEquals("令和22年04月 勤務表", str(s.getRow(1), 1));
		// Thirty days from the 21st cover the whole period; day j sits in column 3+j of rows 2 and
		// 3.
		for (int j = 0; j < 30; j++) {
			LocalDate d = LocalDate.of(2040, 4, 21).plusDays(j);
			// getValue gives 1 for Monday through 7 for Sunday, so % 7 maps Sunday to 0, matching
			// the weekday string that begins with 日.
			int wd = d.getDayOfWeek().getValue() % 7;
			assertEquals(String.valueOf(d.getDayOfMonth()), str(s.getRow(2), 3 + j));
			assertEquals("日月火水木金土".substring(wd, wd + 1), str(s.getRow(3), 3 + j));
		}
		// Past the 30 days, column 33 is left empty and column 34 holds the first summary column.
		assertNull(s.getRow(2).getCell(33));
		assertEquals("勤務日数", str(s.getRow(3), 34));
		// スタッフ行: 名前、職務内容、日ごとのマーク、集計列
		assertArrayEquals(new String[] { "山田花子", "常勤", "日", "", "夜" }, line(s, 4, 1, 5));
		// 山田 has 日 on the last day (column 32) and three work days. 鈴木 counts 1, because 公 is a
		// rest mark and the row on the 21st of the next month is outside the period.
		assertArrayEquals(new String[] { "日", "", "3" }, line(s, 4, 32, 34));
		assertArrayEquals(new String[] { "鈴木一郎", "常勤", "日", "公", "" }, line(s, 5, 1, 5));
		assertArrayEquals(new String[] { "", "", "1" }, line(s, 5, 32, 34));
		// 合計: 日付と集計行ごとの人数
		assertArrayEquals(new String[] { "合計", "", "21", "22", "23" }, line(s, 6, 1, 5));
		// Two 日 on the 21st give 2, and one 夜 on the 23rd gives 1 in the 夜勤 row.
		assertArrayEquals(new String[] { "日勤", "", "2", "0", "0" }, line(s, 7, 1, 5));
		// The last day, column 32, has 山田's 日, so the count is 1.
		assertEquals("1", str(s.getRow(7), 32));
		assertArrayEquals(new String[] { "夜勤", "", "0", "0", "1" }, line(s, 8, 1, 5));
		// マーク説明
		assertArrayEquals(new String[] { "日", "日勤" }, line(s, 9, 1, 2));
		assertArrayEquals(new String[] { "夜", "夜勤" }, line(s, 10, 1, 2));
		// The fill of 山田's first day equals the 日 mark's colour 200,230,255.
		assertArrayEquals(new byte[] { (byte) 200, (byte) 230, (byte) 255 },
				s.getRow(4).getCell(3).getCellStyle().getFillForegroundXSSFColor().getRGB());

		// 背景なし、> で翌月(期間 05/21～06/20)
		File may = new File(dir, "folderEXCEL/勤務表_令和22年05月.xlsx");
		// Mode 1 prints without a background, and > moves one month, so the file name changes to
		// 05月. 鈴木's row outside the first period now shows on the first day.
		s = print(may, 1, ">");
		assertEquals("令和22年05月 勤務表", str(s.getRow(1), 1));
		assertArrayEquals(new String[] { "21", "22" }, line(s, 2, 3, 4));
		assertArrayEquals(new String[] { "山田花子", "常勤", "", "" }, line(s, 4, 1, 4));
		assertArrayEquals(new String[] { "鈴木一郎", "常勤", "日", "" }, line(s, 5, 1, 4));
		assertEquals(FillPatternType.NO_FILL, s.getRow(5).getCell(3).getCellStyle().getFillPatternEnum());
	}
}
