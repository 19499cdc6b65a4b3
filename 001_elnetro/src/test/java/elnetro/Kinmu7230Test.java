/*
 * Exercises the 休みマーク tab, index 1, of 勤務・休日マーク: adding kind 1 rest marks, refusing a duplicate
 * display number, changing and deleting through table clicks, and renumbering on 戻る. One ROW and
 * one COL item are seeded so that total row and column 1 are accepted. A kind 0 mark is also
 * seeded to show that renumbering leaves it untouched.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 勤務・休日マーク > 休みマーク(Kinmu7230/7231) の追加・変更・削除・戻るの再採番 */
class Kinmu7230Test {

	private static final String DETAIL = "休日マーク(Kinmu7231)";

	@Test
	void addChangeDeleteRestMarks() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		exec(db, "INSERT INTO cntltbl (code, no, name, stritem01) VALUES ('ROW', 1, '集計行項目', '休み')");
		exec(db, "INSERT INTO cntltbl (code, no, name, stritem01) VALUES ('COL', 1, '集計列項目', '休日')");
		// 勤務マーク(kind 0)は休みマークの再採番に含まれない
		exec(db, "INSERT INTO jobgrouptbl (kind, code, name, shortname) VALUES (0, 5, '日勤', '日')");

		menu(menu, "勤務・休日マーク");
		Window w = window("勤務・休日マーク(Kinmu7210)");
		JTabbedPane tp = find(w, JTabbedPane.class, 0, t -> true);
		Container tab = onEdt(() -> {
			tp.setSelectedIndex(1);
			return (Container) tp.getComponentAt(1);
		});
		assertEquals("休みマーク", onEdt(() -> tp.getTitleAt(1)));

		enter(tab, "公休", "公", "3", "1", "1");
		back(DETAIL, "登録しました。");
		enter(tab, "有給休暇", "有", "2", "0", "0");
		back(DETAIL, "登録しました。");
		// 同じ表示順は拒否される
		enter(tab, "特休", "特", "3", "0", "0");
		back(DETAIL, "同じ勤務グループが存在します。");
		JTable table = find(tab, JTable.class, 0, t -> true);
		assertEquals(List.of("有給休暇 有 2.0 0 0", "公休 公 3.0 1 1"), cells(table, 5));

		// 変更: 有給休暇のマークと合計行
		clickCell(table, 0, 0);
		JDialog d = (JDialog) window(DETAIL);
		type(field(d, "マーク*"), "年");
		type(field(d, "合計行*"), "1");
		click(d, "更新");
		back(DETAIL, "更新しました。");
		// 削除: 公休
		clickCell(table, 1, 5);
		click(window(DETAIL), "更新");
		back(DETAIL, "削除しました。");
		assertEquals(List.of("有給休暇 年 2.0 1 0"), cells(table, 5));
		// No colour is picked on this tab, and the row is expected to be white, 255 in each
		// channel.
		assertEquals(List.of("1\t2.0\t有給休暇\t年\t1\t0\t255\t255\t255"),
				rows(db, "SELECT kind, code, name, shortname, rowpos1, colpos, red, green, blue FROM jobgrouptbl WHERE kind = 1"));

		click(tab, "戻る");
		closed(w);
		// Only kind 1 is renumbered, from 2.0 to 1.0, while 日勤 keeps 5.0.
		assertEquals(List.of("0\t5.0\t日勤", "1\t1.0\t有給休暇", "2\t1.0\t会社休日", "2\t2.0\tスタッフ制限"),
				rows(db, "SELECT kind, code, name FROM jobgrouptbl ORDER BY kind, code"));
	}

	/**
	 * Opens a new rest-mark dialog from the tab's 新規, fills the five fields and presses 更新,
	 * leaving the caller to check the result with back.
	 */
	private void enter(Container tab, String name, String mark, String code, String row, String col) throws Exception {
		click(tab, "新規");
		JDialog d = (JDialog) window(DETAIL);
		type(field(d, "休み内容*"), name);
		type(field(d, "マーク*"), mark);
		type(field(d, "表示順*"), code);
		type(field(d, "合計行*"), row);
		type(field(d, "合計列*"), col);
		click(d, "更新");
	}
}
