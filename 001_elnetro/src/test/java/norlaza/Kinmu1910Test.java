/*
 * Seeds the error-status screen with one mark whose summary row does not exist and one staff
 * member whose contract has no entry. It checks the two error rows listed, then repairs both and
 * expects an empty list. The database comes from Kinmu1020Test.newDb, and the rows come from cntl
 * plus the mark and staff helpers here.
 */
package norlaza;

import static norlaza.Kinmu1020Test.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** エラー状況 ― 集計項目にない合計行のマーク、未登録の職務内容のスタッフを一覧する */
class Kinmu1910Test {

	/** 勤務マーク画面(Kinmu7221)と同じ形の jobgrouptbl 行 */
	static String mark(int kind, int code, String name, String shortname, int row1, int col) {
		// Every mark gets times 540 to 1020, rowpos2 and rowpos3 of 0, and the colour 255,255,255;
		// only kind, code, names, first row and column vary.
		return "INSERT INTO jobgrouptbl (kind,code,name,shortname,stime1,etime1,stime2,etime2,rowpos1,rowpos2,rowpos3,colpos,"
				+ "red,green,blue,adddate,uptdate) VALUES (" + kind + "," + code + ".0,'" + name + "','" + shortname
				+ "',540,1020,0,0," + row1 + ",0,0," + col + ",255,255,255," + NOW + "," + NOW + ")";
	}

	/** スタッフ画面(Kinmu7311)と同じ形の stafftbl 行 */
	static String staff(int seq, String name1, String name2, int contract, String job1) {
		// job1 is spliced in as a parenthesised subquery so the staff member points to a mark
		// looked up by name; outline copies seq and every later flag is 0.
		return "INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,sex,zip,addr1,addr2,tel,fax,mail,memo,outline,contract,"
				+ "job1,job2,job3,job4,job5,job6,job7,sunflg,monflg,tueflg,wedflg,thuflg,friflg,satflg,holflg,adddate,uptdate)"
				+ " VALUES (" + seq + ".0,'" + name1 + "','" + name2 + "','','',1,'','','','','','',''," + seq + ".0," + contract
				+ ",(" + job1 + "),0,0,0,0,0,0,0,0,0,0,0,0,0,0," + NOW + "," + NOW + ")";
	}

	/**
	 * Opens the screen from the menu, joins columns 0 to 2 of each row with |, and then closes the
	 * screen so the next call can open it again.
	 */
	static List<String> shown(Window menu) throws Exception {
		menu(menu, "エラー状況");
		Window w = window("エラー状況(Kinmu1910)");
		JTable t = find(w, JTable.class, 0, k -> true);
		List<String> out = onEdt(() -> {
			List<String> l = new ArrayList<String>();
			for (int r = 0; r < t.getRowCount(); r++) {
				l.add(t.getValueAt(r, 0) + "|" + t.getValueAt(r, 1) + "|" + t.getValueAt(r, 2));
			}
			return l;
		});
		click(w, "戻る");
		closed(w);
		return out;
	}

	@Test
	void listsMarksAndStaffPointingNowhere() throws Exception {
		File dir = workDir();
		File db = newDb(dir);
		exec(db, cntl("ROW", 1, "集計行項目", "日勤"));
		exec(db, cntl("COL", 1, "集計列項目", "勤務日数"));
		exec(db, cntl("CONTRACT", 1, "職種", "常勤"));
		exec(db, mark(0, 1, "日勤", "日", 1, 1));
		// rowpos1 3 points to a summary row that has no ROW entry, since only row 1 exists.
		exec(db, mark(0, 2, "夜勤", "夜", 3, 1));
		exec(db, mark(1, 1, "公休", "公", 0, 0));
		exec(db, staff(1, "山田", "花子", 1, "SELECT id FROM jobgrouptbl WHERE name = '日勤'"));
		// contract 4 has no CONTRACT entry, since only 1 does.
		exec(db, staff(2, "鈴木", "一郎", 4, "SELECT id FROM jobgrouptbl WHERE name = '日勤'"));

		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		// The value after ⇒ in the mark error is the missing row number, 3.
		assertEquals(List.of("勤務・休日マーク|夜勤|合計行１が集計項目にありません。⇒　3",
				"スタッフ|鈴木一郎|職務内容未登録です。⇒職務を選択してください。"), shown(menu));

		// 整合したデータでは空
		exec(db, "UPDATE jobgrouptbl SET rowpos1 = 1 WHERE name = '夜勤'");
		exec(db, "UPDATE stafftbl SET contract = 1");
		assertEquals(List.of(), shown(window("勤務表 05.01")));
	}
}
