/*
 * Exercises the 勤務マーク tab of 勤務・休日マーク: adding marks through create and enter, rejecting a total
 * row beyond the highest ROW number, changing a mark by clicking its row, and deleting through the
 * delete column. ROW 1 and 2, COL 1 and one kind 1 rest mark are seeded first. The dialog checks
 * total rows against cntltbl, and renumbering must leave the other kinds alone. Results are
 * checked in the tab's table and in jobgrouptbl, and 戻る is expected to renumber only the kind 0
 * codes.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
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

/** 勤務・休日マーク > 勤務マーク(Kinmu7220/7221) の追加・変更・削除・戻るの再採番 */
class Kinmu7220Test {

	@Test
	void addChangeDeleteWorkMarks() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		// 集計行 1,2 と 集計列 1 (Kinmu7021/7031 と同じ値で)
		for (String s : new String[] { "'ROW', 1, '集計行項目', '日勤'", "'ROW', 2, '集計行項目', '夜勤'", "'COL', 1, '集計列項目', '出勤'" }) {
			exec(db, "INSERT INTO cntltbl (code, no, name, stritem01) VALUES (" + s + ")");
		}
		// 休みマーク(kind 1)は勤務マークの再採番に含まれない
		exec(db, "INSERT INTO jobgrouptbl (kind, code, name, shortname) VALUES (1, 7, '有給', '有')");

		menu(menu, "勤務・休日マーク");
		Window w = window("勤務・休日マーク(Kinmu7210)");
		JTabbedPane tp = find(w, JTabbedPane.class, 0, t -> true);
		Container tab = onEdt(() -> (Container) tp.getComponentAt(0));

		// Yellow is chosen in the colour chooser, which later shows up as red 255, green 255, blue
		// 0.
		enter(create(tab, Color.YELLOW), "日勤", "日", "2", "09:00", "17:00", "", "", "1", "0", "0", "1");
		back("勤務マーク(Kinmu7221)", "登録しました。");
		// 色を選んでから取消: 枠は白に戻り、白で登録される
		JDialog n = create(tab, Color.RED);
		click(n, "取消");
		assertEquals(Color.WHITE, onEdt(() -> field(n, "カラー").getBackground()));
		enter(n, "夜勤", "夜", "1", "17:00", "22:00", "23:00", "33:00", "2", "1", "0", "0");
		back("勤務マーク(Kinmu7221)", "登録しました。");
		assertEquals(List.of("255\t255\t255"), rows(db, "SELECT red, green, blue FROM jobgrouptbl WHERE name = '夜勤'"));

		// 合計行が集計行の最大番号(2)を超えると拒否され、書き込まれない
		enter(create(tab, null), "早出", "早", "3", "07:00", "15:00", "", "", "3", "0", "0", "0");
		back("勤務マーク(Kinmu7221)", "集計内容の行番号以上を指定しています。");
		JTable table = find(tab, JTable.class, 0, t -> true);
		assertEquals(List.of("夜勤 夜 1.0 2 0", "日勤 日 2.0 1 1"), cells(table, 5));

		// 変更: 行をクリック(日勤 → 日勤Ａ 08:30-17:30)
		clickCell(table, 1, 0);
		JDialog d = (JDialog) window("勤務マーク(Kinmu7221)");
		type(field(d, "勤務内容*"), "日勤Ａ");
		type(field(d, "開始時間１*"), "08:30");
		type(field(d, "終了時間１*"), "17:30");
		click(d, "更新");
		back("勤務マーク(Kinmu7221)", "更新しました。");

		// 削除: 削除列をクリック(夜勤)
		clickCell(table, 0, 5);
		window("勤務マーク(Kinmu7221)");
		click(window("勤務マーク(Kinmu7221)"), "更新");
		back("勤務マーク(Kinmu7221)", "削除しました。");
		assertEquals(List.of("日勤Ａ 日 2.0 1 1"), cells(table, 5));
		// Times are stored as minutes from midnight: 08:30 is 8*60+30 = 510 and 17:30 is 1050,
		// while the empty second times are 0.
		assertEquals(List.of("0\t2.0\t日勤Ａ\t日\t510\t1050\t0\t0\t1\t0\t0\t1\t255\t255\t0"),
				rows(db, "SELECT kind, code, name, shortname, stime1, etime1, stime2, etime2, rowpos1, rowpos2, rowpos3, colpos,"
						+ " red, green, blue FROM jobgrouptbl WHERE kind = 0"));

		// 戻る: kind 0 だけ 1 から振り直す
		click(tab, "戻る");
		closed(w);
		// Only kind 0 is renumbered, from 2.0 to 1.0; the kind 1 mark keeps 7.0, and the two kind
		// 2 rows, which the test never inserts, keep 1.0 and 2.0.
		assertEquals(List.of("0\t1.0\t日勤Ａ", "1\t7.0\t有給", "2\t1.0\t会社休日", "2\t2.0\tスタッフ制限"),
				rows(db, "SELECT kind, code, name FROM jobgrouptbl ORDER BY kind, code"));
	}

	/** 各欄を入れて更新を押す */
	private void enter(JDialog d, String name, String mark, String code, String s1, String e1, String s2, String e2,
			String r1, String r2, String r3, String col) throws Exception {
		String[] labels = { "勤務内容*", "マーク*", "表示順*", "開始時間１*", "終了時間１*", "開始時間２", "終了時間２", "合計行１*", "合計行２*",
				"合計行３*", "合計列*" };
		// values is read in the same order as labels, so the two arrays must stay aligned.
		String[] values = { name, mark, code, s1, e1, s2, e2, r1, r2, r3, col };
		for (int i = 0; i < labels.length; i++) {
			type(field(d, labels[i]), values[i]);
		}
		click(d, "更新");
	}

	/** 新規 → 勤務マーク画面(color があれば JColorChooser で選ぶ) */
	private JDialog create(Container tab, Color color) throws Exception {
		click(tab, "新規");
		JDialog d = (JDialog) window("勤務マーク(Kinmu7221)");
		if (color != null) {
			JTextField c = (JTextField) field(d, "カラー");
			// The click is posted with invokeLater and handed straight to the field's mouse
			// listeners. The test thread stays free to find the chooser window even if the
			// listener waits on a modal chooser.
			SwingUtilities.invokeLater(() -> {
				java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 2, 2, 1, false, java.awt.event.MouseEvent.BUTTON1);
				for (java.awt.event.MouseListener m : c.getMouseListeners()) {
					m.mouseClicked(e);
				}
			});
			JDialog cc = (JDialog) window("JColorChooser");
			JColorChooser ch = find(cc, JColorChooser.class, 0, k -> true);
			onEdt(() -> {
				ch.setColor(color);
				return null;
			});
			// The chooser's default button is pressed to accept the set colour, and the chooser
			// must be closed before create returns.
			SwingUtilities.invokeLater(() -> cc.getRootPane().getDefaultButton().doClick());
			closed(cc);
		}
		return d;
	}
}
