/*
 * Drives the 職務内容 list and its input dialog end to end against the working database, checking both
 * the on-screen list and the cntltbl CONTRACT rows. Each add, change or delete goes through input,
 * which fills the dialog, waits for the result message and closes the dialog. The display numbers
 * are rewritten only when the list is left with 戻る, so the database still holds 5.0 before that
 * and 1.0 after.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 職務内容: 新規・行クリック・削除列で cntltbl CONTRACT を追加・変更・削除し、戻るで表示順を振り直す */
class Kinmu7110Test {

	@Test
	void addChangeDeleteAndRenumber() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		String sql = "SELECT no, name, stritem01 FROM cntltbl WHERE code = 'CONTRACT' ORDER BY no";

		menu(menu, "職務内容");
		Window w = window("職務内容(Kinmu7110)");
		JTable list = find(w, JTable.class, 0, t -> t.getColumnCount() == 3);

		// 名称なしは断られ、何も書かれない
		click(w, "新規");
		input("1", "", "名称が未入力です。");
		assertEquals(List.of(), rows(db, sql));

		click(w, "新規");
		input("1", "正社員", "登録しました。");
		click(w, "新規");
		input("2", "パート", "登録しました。");
		waitFor("list", () -> cells(list, 2).equals(List.of("1.0 正社員", "2.0 パート")));

		// Row 0 is 正社員; giving it number 5 moves it below パート, so the list order flips.
		clickCell(list, 0, 1);
		input("5", "契約社員", "更新しました。");
		waitFor("list", () -> cells(list, 2).equals(List.of("2.0 パート", "5.0 契約社員")));

		// Column 2 is the delete column, and row 0 is now パート.
		clickCell(list, 0, 2);
		refused(db, "DELETE ON cntltbl", window("職務内容入力(Kinmu7111)"));
		input(null, null, "削除しました。");
		waitFor("list", () -> cells(list, 2).equals(List.of("5.0 契約社員")));
		// The name column holds 職種, and the typed name is kept in stritem01.
		assertEquals(List.of("5.0\t職種\t契約社員"), rows(db, sql));

		// 戻るで 1 から振り直す
		click(w, "戻る");
		closed(w);
		assertEquals(List.of("1.0\t職種\t契約社員"), rows(db, sql));
		menu(menu, "職務内容");
		JTable list2 = find(window("職務内容(Kinmu7110)"), JTable.class, 0, t -> t.getColumnCount() == 3);
		waitFor("list", () -> cells(list2, 2).equals(List.of("1.0 契約社員")));
	}

	/** 入力画面: 表示順・名称を入れて更新し、文言を待って戻る(null は削除の確認のみ) */
	static void input(String line, String name, String done) throws Exception {
		Window d = window("職務内容入力(Kinmu7111)");
		if (name != null) {
			JTextComponent n = field(d, "名称");
			type(field(d, "表示順"), line);
			type(n, name);
			focus(n);
		}
		// The message label has no fixed text, so it is found by its red foreground.
		JLabel msg = find(d, JLabel.class, 0, l -> Color.red.equals(l.getForeground()));
		click(d, "更新");
		waitFor(done, () -> text(msg).equals(done));
		click(d, "戻る");
		closed(d);
	}
}
