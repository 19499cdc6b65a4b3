/*
 * Round-trips data through two windows: DbtoCSV exports a schema.sql database with awkward values
 * into a folder, and CsvtoDb imports that folder into a fresh database. The quoted values of each
 * table are then compared with the source. A second import into another empty database with only
 * jobgrouptbl selected must leave the other tables empty. Importing the same table again must fail
 * on duplicate ids without touching the rows already there.
 */
package conv2000;

import static conv2000.DbtoCSVTest.choose;
import static conv2000.DbtoCSVTest.schemaDb;
import static conv2000.DbtoCSVTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** ＣＳＶからＤＢ: DbtoCSV の書き出しを schema.sql のデータベースへ移入し、元と同じ行が読める */
class CsvtoDbTest {

	/**
	 * These tables hold rows in the source, so comparing them proves the import reproduced the
	 * data.
	 */
	static final String[] TABLES = { "cntltbl", "jobgrouptbl", "resttbl", "requesttbl" };

	@Test
	void importsDbtoCsvExport() throws Exception {
		File dir = workDir();
		// 元: 元号の初期行(NULL を含む)と、勤務表が書くとおり全項目を埋めた行
		File src = schemaDb(new File(dir, "src.sqlite"));
		exec(src, "INSERT INTO cntltbl SELECT 10, 'ROW', 1, '日勤', 'a','','','','','','','','','','','','','','',"
				+ " 1,2,3,4,5,6,7,8,9,10, 1.5,0,0,0,0, '2025/01/01','2025/01/02'");
		exec(src, "INSERT INTO cntltbl SELECT 11, 'COL', 2, '夜勤', 'b','c','','','','','','','','','','','','','',"
				+ " 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,2.25, '2025/01/03','2025/01/04'");
		exec(src, "INSERT INTO jobgrouptbl VALUES (3, 0, 1, '日勤', '日', 900, 1700, 0, 0, 1, 0, 0, 2, 255, 0, 0, 'a', 'b')");
		exec(src, "INSERT INTO jobgrouptbl VALUES (4, 1, 2, '公休', '公', 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 255, 'c', 'd')");
		exec(src, "INSERT INTO resttbl VALUES (1, 1, 20250101, 0, 'e', 'f')");
		exec(src, "INSERT INTO resttbl VALUES (2, 2, 0, 1, 'g', 'h')");
		// カンマ・引用符・改行を含む文字列、文字列の null、空で終わる行、NUMERIC の列
		exec(src, "INSERT INTO resttbl VALUES (3, NULL, 20250102, 0, 'a,b \"c\"', 'x' || char(10) || 'y')");
		// A string 'null' must stay a string, distinct from the NULL in the row above, and the
		// empty last field ends the CSV line with a comma.
		exec(src, "INSERT INTO resttbl VALUES (4, 1, 20250103, 0, 'null', '')");
		exec(src, "ALTER TABLE requesttbl ADD COLUMN rate NUMERIC");
		exec(src, "INSERT INTO requesttbl VALUES (7, 1, 20250105, 3, 'i', 'j', 1.5)");
		File csv = new File(dir, "csv");
		csv.mkdir();
		DbtoCSV.main(new String[0]);
		Window exp = window("ＤＢからＣＳＶ");
		click(exp, "旧データベース");
		choose(src);
		click(exp, "出力先フォルダ");
		choose(csv);
		click(exp, "作　成");
		find(exp, JLabel.class, 0, l -> "「全テーブル」を移出しました。".equals(l.getText()));

		// 移入先: schema.sql で作った空のデータベース(元号の初期行は外す: 同じ id で重なるため)
		File dst = schemaDb(new File(dir, "dst.sqlite"));
		// The export already carries the schema's initial cntltbl rows, so leaving them in the
		// destination would collide on id.
		exec(dst, "DELETE FROM cntltbl");
		// The destination needs the rate column so that requesttbl.csv has somewhere to put its
		// seventh field.
		exec(dst, "ALTER TABLE requesttbl ADD COLUMN rate NUMERIC");
		CsvtoDb.main(new String[0]);
		Window w = window("ＣＳＶからＤＢ");
		click(w, "入力元フォルダ");
		choose(csv);
		// 新データベース未選択の 移行 は何もしない
		click(w, "移　行");
		onEdt(() -> null);
		assertEquals(0, rows(dst, "SELECT * FROM resttbl").size());

		click(w, "新データベース");
		choose(dst);
		JComboBox<?> cmb = find(w, JComboBox.class, 0, k -> true);
		// Here the table list fills only after the new database is chosen.
		waitFor("tables", () -> cmb.getItemCount() == 8);
		click(w, "移　行");
		find(w, JLabel.class, 0, l -> "「全テーブル」を移入しました。".equals(l.getText()));
		for (String t : TABLES) {
			assertEquals(values(src, t), values(dst, t), t);
		}
		// The expected count is the five schema rows exported from the source plus the two rows
		// inserted above.
		assertEquals(5 + 2, rows(dst, "SELECT * FROM cntltbl").size());

		// 2回目の 移行: 別の空のデータベースへ 1テーブルだけ
		File dst2 = schemaDb(new File(dir, "dst2.sqlite"));
		click(w, "新データベース");
		choose(dst2);
		waitFor("tables", () -> cmb.getItemCount() == 8);
		// The selection is changed on the event thread, as Swing components require.
		onEdt(() -> {
			cmb.setSelectedItem("jobgrouptbl");
			return null;
		});
		click(w, "移　行");
		find(w, JLabel.class, 0, l -> "「jobgrouptbl」を移入しました。".equals(l.getText()));
		String sql = "SELECT * FROM jobgrouptbl ORDER BY id";
		assertEquals(rows(src, sql), rows(dst2, sql));
		// Choosing one table must not import the others, even though their CSV files are in the
		// folder.
		assertEquals(0, rows(dst2, "SELECT * FROM resttbl").size());

		// もう一度: 同じ id の行がもうあるので登録できない。移入しましたと出さない
		click(w, "移　行");
		// The import of duplicate ids fails, and the rows from the previous import stay as they
		// were.
		find(w, JLabel.class, 0, l -> "「jobgrouptbl」の移入に失敗しました。".equals(l.getText()));
		assertEquals(rows(src, sql), rows(dst2, sql));
	}
}
