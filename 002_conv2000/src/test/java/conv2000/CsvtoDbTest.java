package conv2000;

import static conv2000.DbtoCSVTest.choose;
import static conv2000.DbtoCSVTest.schemaDb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** J29: ＣＳＶからＤＢ: DbtoCSV の書き出しを schema.sql のデータベースへ移入し、元と同じ行が読める */
class CsvtoDbTest {

	static final String[] TABLES = { "cntltbl", "jobgrouptbl", "resttbl", "requesttbl" };

	@Test
	void importsDbtoCsvExport() throws Exception {
		File dir = workDir();
		// CSV は NULL を運べない(null/0 と書く)ので、元の行は勤務表が書くとおり全項目を埋める
		File src = schemaDb(new File(dir, "src.sqlite"));
		exec(src, "DELETE FROM cntltbl");
		exec(src, "INSERT INTO cntltbl SELECT 10, 'ROW', 1, '日勤', 'a','','','','','','','','','','','','','','',"
				+ " 1,2,3,4,5,6,7,8,9,10, 1.5,0,0,0,0, '2025/01/01','2025/01/02'");
		exec(src, "INSERT INTO cntltbl SELECT 11, 'COL', 2, '夜勤', 'b','c','','','','','','','','','','','','','',"
				+ " 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,2.25, '2025/01/03','2025/01/04'");
		exec(src, "INSERT INTO jobgrouptbl VALUES (3, 0, 1, '日勤', '日', 900, 1700, 0, 0, 1, 0, 0, 2, 255, 0, 0, 'a', 'b')");
		exec(src, "INSERT INTO jobgrouptbl VALUES (4, 1, 2, '公休', '公', 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 255, 'c', 'd')");
		exec(src, "INSERT INTO resttbl VALUES (1, 1, 20250101, 0, 'e', 'f')");
		exec(src, "INSERT INTO resttbl VALUES (2, 2, 0, 1, 'g', 'h')");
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
		exec(dst, "DELETE FROM cntltbl");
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
		waitFor("tables", () -> cmb.getItemCount() == 8);
		click(w, "移　行");
		find(w, JLabel.class, 0, l -> "「全テーブル」を移入しました。".equals(l.getText()));
		for (String t : TABLES) {
			String sql = "SELECT * FROM " + t + " ORDER BY id";
			assertEquals(rows(src, sql), rows(dst, sql), t);
		}
		assertEquals(2, rows(dst, "SELECT * FROM cntltbl").size());

		// 2回目の 移行: 別の空のデータベースへ 1テーブルだけ
		File dst2 = schemaDb(new File(dir, "dst2.sqlite"));
		click(w, "新データベース");
		choose(dst2);
		waitFor("tables", () -> cmb.getItemCount() == 8);
		onEdt(() -> {
			cmb.setSelectedItem("jobgrouptbl");
			return null;
		});
		click(w, "移　行");
		find(w, JLabel.class, 0, l -> "「jobgrouptbl」を移入しました。".equals(l.getText()));
		String sql = "SELECT * FROM jobgrouptbl ORDER BY id";
		assertEquals(rows(src, sql), rows(dst2, sql));
		assertEquals(0, rows(dst2, "SELECT * FROM resttbl").size());
	}
}
