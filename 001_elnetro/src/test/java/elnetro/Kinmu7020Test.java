/*
 * Tests one tab of the summary-content screen through a shared routine. The routine covers a
 * rejected entry, two additions, a change made by clicking a row, a refused and then accepted
 * delete from the delete column, and renumbering on close. The list is read as its first two
 * columns and compared with cntltbl rows. input fills the entry dialog by finding fields next to
 * their labels. ix selects the tab, and the other arguments give the table code, number label,
 * dialog title, and the bad input with its message.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 集計内容の各タブ: 新規・行クリック・削除列で cntltbl を追加・変更・削除し、戻るで番号を振り直す */
class Kinmu7020Test {

	/** 「行」タブ(Kinmu7020/7021)、cntltbl ROW。名称なしは断られる */
	@Test
	void rowItems() throws Exception {
		addChangeDeleteAndRenumber(0, "ROW", "集計行", "行集計入力(Kinmu7021)", "", "1", "名称が未入力です。");
	}

	static void addChangeDeleteAndRenumber(int ix, String code, String label, String input,
			String badName, String badLine, String badMsg) throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		// Sorting by no keeps the database order the same as the list's order.
		String sql = "SELECT no, name, stritem01 FROM cntltbl WHERE code = '" + code + "' ORDER BY no";

		menu(menu, "集計内容");
		Window w = window("集計内容(Kinmu7010)");
		Container tab = tab(w, ix);
		// In each tab the list is the table with three columns.
		JTable list = find(tab, JTable.class, 0, t -> t.getColumnCount() == 3);

		// 誤りは断られ、何も書かれない
		click(tab, "新規");
		input(input, label, badName, badLine, badMsg);
		assertEquals(List.of(), rows(db, sql));

		click(tab, "新規");
		input(input, label, "日勤", "1", "登録しました。");
		click(tab, "新規");
		input(input, label, "夜勤", "2", "登録しました。");
		waitFor("list", () -> cells(list, 2).equals(List.of("日勤 1.0", "夜勤 2.0")));

		clickCell(list, 0, 0);
		// The first row, 日勤, gets number 5 and the name 早番, so it moves after 夜勤.
		input(input, label, "早番", "5", "更新しました。");
		waitFor("list", () -> cells(list, 2).equals(List.of("夜勤 2.0", "早番 5.0")));

		// Column 2 is the delete column; clicking it opens the dialog for deletion.
		clickCell(list, 0, 2);
		// The first delete is refused by the trigger, and the dialog stays open for the real
		// delete.
		refused(db, "DELETE ON cntltbl", (Container) window(input));
		input(input, label, null, null, "削除しました。");
		waitFor("list", () -> cells(list, 2).equals(List.of("早番 5.0")));
		assertEquals(List.of("5.0\t" + label + "項目\t早番"), rows(db, sql));

		// 戻るで 1 から振り直す
		click(tab, "戻る");
		closed(w);
		// Closing the screen renumbers the remaining rows from 1.
		assertEquals(List.of("1.0\t" + label + "項目\t早番"), rows(db, sql));
		menu(menu, "集計内容");
		JTable list2 = find(tab(window("集計内容(Kinmu7010)"), ix), JTable.class, 0, t -> t.getColumnCount() == 3);
		waitFor("list", () -> cells(list2, 2).equals(List.of("早番 1.0")));
	}

	static Container tab(Window w, int i) throws Exception {
		JTabbedPane tp = find(w, JTabbedPane.class, 0, t -> true);
		return onEdt(() -> {
			tp.setSelectedIndex(i);
			return (Container) tp.getComponentAt(i);
		});
	}

	/** 入力画面: 名称・番号を入れて更新し、文言を待って戻る(name null は削除の確認のみ) */
	static void input(String title, String label, String name, String line, String done) throws Exception {
		Container d = (Container) window(title);
		if (name != null) {
			JTextComponent n = field(d, "名称");
			// The number goes in before the name, and focus then waits on the name field, so a
			// late focus-loss check from the number field cannot interrupt the update.
			type(field(d, label), line);
			type(n, name);
			focus(n);
		}
		JLabel msg = find(d, JLabel.class, 0, l -> Color.red.equals(l.getForeground()));
		click(d, "更新");
		waitFor(done, () -> text(msg).equals(done));
		click(d, "戻る");
		closed((Window) d);
	}
}
