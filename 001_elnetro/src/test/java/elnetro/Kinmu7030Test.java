package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** J04: 集計内容の「列」タブ: 新規・行クリック・削除列で cntltbl COL を追加・変更・削除し、戻るで番号を振り直す */
class Kinmu7030Test {

	static final String INPUT = "列集計入力(Kinmu7031)";

	@Test
	void addChangeDeleteAndRenumber() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		String sql = "SELECT no, name, stritem01 FROM cntltbl WHERE code = 'COL' ORDER BY no";

		menu(menu, "集計内容");
		Window w = window("集計内容(Kinmu7010)");
		Container tab = tab(w, 1);
		JTable list = find(tab, JTable.class, 0, t -> t.getColumnCount() == 3);

		// 数字でない集計列は断られ、何も書かれない
		click(tab, "新規");
		input("日勤", "x", "番号は半角数値で入力。");
		assertEquals(List.of(), rows(db, sql));

		click(tab, "新規");
		input("早出", "1", "登録しました。");
		click(tab, "新規");
		input("遅出", "2", "登録しました。");
		waitFor("list", () -> shown(list).equals(List.of("早出\t1.0", "遅出\t2.0")));

		clickCell(list, 0, 0);
		input("日勤", "5", "更新しました。");
		waitFor("list", () -> shown(list).equals(List.of("遅出\t2.0", "日勤\t5.0")));

		clickCell(list, 0, 2);
		input(null, null, "削除しました。");
		waitFor("list", () -> shown(list).equals(List.of("日勤\t5.0")));
		assertEquals(List.of("5.0\t集計列項目\t日勤"), rows(db, sql));

		// 戻るで 1 から振り直す
		click(tab, "戻る");
		closed(w);
		assertEquals(List.of("1.0\t集計列項目\t日勤"), rows(db, sql));
		menu(menu, "集計内容");
		JTable list2 = find(tab(window("集計内容(Kinmu7010)"), 1), JTable.class, 0, t -> t.getColumnCount() == 3);
		waitFor("list", () -> shown(list2).equals(List.of("日勤\t1.0")));
	}

	static Container tab(Window w, int i) throws Exception {
		JTabbedPane tp = find(w, JTabbedPane.class, 0, t -> true);
		return onEdt(() -> {
			tp.setSelectedIndex(i);
			return (Container) tp.getComponentAt(i);
		});
	}

	/** 入力画面: 名称・集計列を入れて更新し、文言を待って戻る(name null は削除の確認のみ) */
	static void input(String name, String line, String done) throws Exception {
		Container d = (Container) window(INPUT);
		if (name != null) {
			JTextComponent n = field(d, "名称");
			type(field(d, "集計列"), line);
			type(n, name);
			focus(n);
		}
		JLabel msg = find(d, JLabel.class, 0, l -> Color.red.equals(l.getForeground()));
		click(d, "更新");
		waitFor(done, () -> text(msg).equals(done));
		click(d, "戻る");
		closed((Window) d);
	}

	static List<String> shown(JTable t) throws Exception {
		return onEdt(() -> {
			List<String> out = new ArrayList<String>();
			for (int r = 0; r < t.getRowCount(); r++) {
				out.add(t.getValueAt(r, 0) + "\t" + t.getValueAt(r, 1));
			}
			return out;
		});
	}
}
