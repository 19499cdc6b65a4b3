/*
 * Tests the DB-to-CSV export window, and also holds helpers shared by the other conversion tests:
 * schemaDb builds a database from the main project's schema.sql, choose answers whichever file
 * chooser is showing, and values reads rows in SQL literal form. The test fills resttbl and
 * requesttbl with edge cases and checks that nothing is written until both a database and a folder
 * are chosen. It then checks the exact CSV text, an export of one selected table, and the failure
 * message for a folder that does not exist.
 */
package conv2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** ＤＢからＣＳＶ: 全テーブル / 1テーブルを <table>.csv に書き出す (終了 の System.exit は押さない) */
public class DbtoCSVTest {

	/** schema.sql(勤務表のテーブル定義)でデータベースを作る */
	public static File schemaDb(File db) throws Exception {
		// The path is relative to the working directory, so the tests expect to run from the
		// 002_conv2000 module directory.
		String sql = Files.readString(new File("../001_elnetro/src/main/resources/schema.sql").toPath());
		// Line comments are stripped first, so that a semicolon inside a comment does not split a
		// statement.
		for (String s : sql.replaceAll("--[^\\n]*", "").split(";")) {
			if (!s.isBlank()) {
				exec(db, s);
			}
		}
		return db;
	}

	/** 表示中のファイル選択で f を選んで「選択」する */
	public static void choose(File f) throws Exception {
		// Polls until a showing dialog whose first content component is a JFileChooser appears,
		// and returns that chooser.
		JFileChooser fc = waitFor("file chooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
					return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
			return null;
		});
		onEdt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
			return null;
		});
	}

	/** テーブルの行を SQL の値の形(quote)で読む: NULL と文字列 'null'、数と文字列を分けて比べる */
	public static List<String> values(File db, String table) throws Exception {
		// Builds a list such as quote("id"),quote("kind") from the table's columns, so that NULL,
		// the string 'null', and a number versus a numeric string all read differently.
		String cols = rows(db, "SELECT group_concat('quote(\"' || name || '\")', ',') FROM pragma_table_info('"
				+ table + "')").get(0);
		// Ordering by id makes the comparison independent of insertion order; each table read this
		// way needs an id column.
		return rows(db, "SELECT " + cols + " FROM " + table + " ORDER BY id");
	}

	static List<String> lines(File dir, String table) throws Exception {
		// A quoted field holding a newline is split across two list entries, as the expected
		// resttbl lines show.
		return Files.readAllLines(new File(dir, table + ".csv").toPath());
	}

	@Test
	void exportsAllTablesThenOne() throws Exception {
		File dir = workDir();
		File db = schemaDb(new File(dir, "staffwork.sqlite"));
		exec(db, "INSERT INTO resttbl VALUES (1, 1, 20250101, 0, '2025/01/01', '2025/01/02')");
		exec(db, "INSERT INTO resttbl VALUES (2, 2, 0, 1, '2025/01/03', '2025/01/04')");
		// カンマ・引用符・改行を含む文字列、NULL、32ビットを超える数、文字列の null、空で終わる行
		exec(db, "INSERT INTO resttbl VALUES (3, NULL, 12345678901, 0, 'a,b \"c\"', 'x' || char(10) || 'y')");
		exec(db, "INSERT INTO resttbl VALUES (4, 1, 0, NULL, 'null', '')");
		// NUMERIC の列
		exec(db, "ALTER TABLE requesttbl ADD COLUMN rate NUMERIC");
		exec(db, "INSERT INTO requesttbl VALUES (7, 1, 20250105, 3, '2025/01/05', '2025/01/06', 1.5)");
		File out = new File(dir, "csv");
		out.mkdir();

		DbtoCSV.main(new String[0]);
		Window w = window("ＤＢからＣＳＶ");
		// データベース未選択の 作成 は何もしない
		click(w, "作　成");
		onEdt(() -> null);
		// The folder is still empty, which proves that create did nothing without a database.
		assertEquals(0, out.list().length);

		click(w, "旧データベース");
		choose(db);
		JComboBox<?> cmb = find(w, JComboBox.class, 0, k -> true);
		waitFor("tables", () -> cmb.getItemCount() == 8);
		// 出力先フォルダ未選択の 作成 も何もしない
		click(w, "作　成");
		onEdt(() -> null);
		// The red status label stays empty, so the missing folder is ignored silently rather than
		// reported.
		assertEquals("", text(find(w, JLabel.class, 0, l -> Color.red.equals(l.getForeground()))));
		click(w, "出力先フォルダ");
		choose(out);
		click(w, "作　成");
		find(w, JLabel.class, 0, l -> "「全テーブル」を移出しました。".equals(l.getText()));

		assertEquals(7, out.list().length);
		// NULL is written as a bare null, while the string null is quoted; the comma-and-quote
		// field is quoted with doubled quotes; the newline stays inside quotes; and the empty
		// final field leaves a trailing comma.
		assertEquals(List.of("id,kind,date,week,adddate,uptdate",
				"1,1,20250101,0,2025/01/01,2025/01/02", "2,2,0,1,2025/01/03,2025/01/04",
				"3,null,12345678901,0,\"a,b \"\"c\"\"\",\"x", "y\"", "4,1,0,null,\"null\","), lines(out, "resttbl"));
		assertEquals(List.of("id,line,date,number,adddate,uptdate,rate", "7,1,20250105,3,2025/01/05,2025/01/06,1.5"),
				lines(out, "requesttbl"));
		assertEquals(1 + 5, lines(out, "cntltbl").size());
		// An empty table still gets its header line.
		assertEquals(List.of("id,staffid,date,jobgroupid,restflg,adddate,uptdate"), lines(out, "staffworktbl"));

		// 1テーブルだけ選ぶと、そのテーブルだけ書き出す
		File one = new File(dir, "one");
		one.mkdir();
		click(w, "出力先フォルダ");
		choose(one);
		onEdt(() -> {
			cmb.setSelectedItem("requesttbl");
			return null;
		});
		click(w, "作　成");
		find(w, JLabel.class, 0, l -> "「requesttbl」を移出しました。".equals(l.getText()));
		// Only the selected table is written into the new folder.
		assertEquals(List.of("requesttbl.csv"), List.of(one.list()));
		assertEquals(lines(out, "requesttbl"), lines(one, "requesttbl"));

		// 出力先フォルダがない: 移出しましたと出さない
		click(w, "出力先フォルダ");
		// The folder "gone" was never created, so writing into it must fail and report failure for
		// requesttbl.
		choose(new File(dir, "gone"));
		click(w, "作　成");
		find(w, JLabel.class, 0, l -> "「requesttbl」の移出に失敗しました。".equals(l.getText()));
	}
}
