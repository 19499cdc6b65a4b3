/*
 * Changes the two kind 2 holiday marks on the 休日設定 tab, index 2, of 勤務・休日マーク, which the working
 * database already lists as 会社休日 and スタッフ制限. Only ROW 1 is seeded, so total row 1 is accepted
 * while total column 1 is refused because no COL item exists. The result is checked in the table
 * and in jobgrouptbl, including the colour picked through JColorChooser.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 勤務・休日マーク > 休日設定(Kinmu7240/7241) で kind 2 の 会社休日/スタッフ制限 を変える */
class Kinmu7240Test {

	private static final String DETAIL = "休日設定(Kinmu7241)";

	@Test
	void changeHolidayMarks() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		exec(db, "INSERT INTO cntltbl (code, no, name, stritem01) VALUES ('ROW', 1, '集計行項目', '休み')");

		menu(menu, "勤務・休日マーク");
		Window w = window("勤務・休日マーク(Kinmu7210)");
		JTabbedPane tp = find(w, JTabbedPane.class, 0, t -> true);
		Container tab = onEdt(() -> {
			tp.setSelectedIndex(2);
			return (Container) tp.getComponentAt(2);
		});
		JTable table = find(tab, JTable.class, 0, t -> true);
		assertEquals(List.of("会社休日 Ｘ 1.0 0 0", "スタッフ制限 ／ 2.0 0 0"), cells(table, 5));

		// 会社休日: マーク・合計行・色を変える
		clickCell(table, 0, 0);
		JDialog d = (JDialog) window(DETAIL);
		type(field(d, "マーク*"), "休");
		type(field(d, "合計行*"), "1");
		JTextField c = (JTextField) field(d, "カラー");
		// The click reaches the field's mouse listeners through invokeLater so the test thread can
		// go on to find the chooser window.
		SwingUtilities.invokeLater(() -> {
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener m : c.getMouseListeners()) {
				m.mouseClicked(e);
			}
		});
		JDialog cc = (JDialog) window("JColorChooser");
		JColorChooser ch = find(cc, JColorChooser.class, 0, k -> true);
		onEdt(() -> {
			ch.setColor(Color.PINK);
			return null;
		});
		// Pressing the chooser's default button accepts pink, which is stored as 255, 175, 175.
		SwingUtilities.invokeLater(() -> cc.getRootPane().getDefaultButton().doClick());
		closed(cc);
		click(d, "更新");
		back(DETAIL, "更新しました。");

		// スタッフ制限: 集計列が無いのに合計列 1 は拒否され、変わらない
		clickCell(table, 1, 0);
		d = (JDialog) window(DETAIL);
		type(field(d, "マーク*"), "制");
		type(field(d, "合計列*"), "1");
		click(d, "更新");
		back(DETAIL, "集計内容の列番号以上を指定しています。");

		// The refused change leaves スタッフ制限 with its original mark ／ and column 0.
		assertEquals(List.of("会社休日 休 1.0 1 0", "スタッフ制限 ／ 2.0 0 0"), cells(table, 5));
		click(tab, "戻る");
		closed(w);
		// 戻る leaves codes 1.0 and 2.0 as they were.
		assertEquals(List.of("2\t1.0\t会社休日\t休\t1\t0\t255\t175\t175", "2\t2.0\tスタッフ制限\t／\t0\t0\t255\t255\t255"),
				rows(db, "SELECT kind, code, name, shortname, rowpos1, colpos, red, green, blue FROM jobgrouptbl ORDER BY kind, code"));
	}
}
