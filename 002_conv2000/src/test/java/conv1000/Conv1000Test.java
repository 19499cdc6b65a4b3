/*
 * Drives the database migration window end to end: it builds an old and a new database from
 * schema.sql, fills the old one with edge-case rows, picks both files through the file chooser and
 * presses migrate. It then checks that every table reads the same in both, with jobgrouptbl
 * gaining a NULL for the column that exists only in the new schema. It also checks that no work
 * CSV is left behind and that nothing in the work directory stays open. A last pass makes the new
 * database reject inserts and checks that the failure leaves it as it was.
 */
package conv1000;

import static conv2000.DbtoCSVTest.choose;
import static conv2000.DbtoCSVTest.schemaDb;
import static conv2000.DbtoCSVTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** データベース移行処理: 旧データベースの全テーブルの行を、列の多い新データベースへ移す */
class Conv1000Test {

	@Test
	void copiesEveryTableIntoWiderDatabase() throws Exception {
		File dir = workDir();
		// 旧: 元号の初期行(NULL を含む)と、勤務表が書くとおり全項目を埋めた行
		File old = schemaDb(new File(dir, "old.sqlite"));
		// The doubled quote in 'It''s' stores one apostrophe, so the copy must carry a quote
		// character through intact.
		exec(old, "INSERT INTO cntltbl SELECT 10, 'ROW', 1, 'It''s', 'a','','','','','','','','','','','','','','',"
				+ " 1,2,3,4,5,6,7,8,9,10, 1.5,0,0,0,0, '2025/01/01','2025/01/02'");
		exec(old, "INSERT INTO jobgrouptbl VALUES (3, 0, 1, '日勤', '日', 900, 1700, 0, 0, 1, 0, 0, 2, 255, 0, 0, 'a', 'b')");
		exec(old, "INSERT INTO jobgrouptbl VALUES (4, 1, 2, '公休', '公', 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 255, 'c', 'd')");
		exec(old, "INSERT INTO resttbl VALUES (1, 1, 20250101, 0, 'e', 'f')");
		exec(old, "INSERT INTO resttbl VALUES (2, 2, 0, 1, 'g', 'h')");
		// NULL、32ビットを超える数、NUMERIC の列
		exec(old, "INSERT INTO resttbl VALUES (3, NULL, 12345678901, 0, 'null', NULL)");
		exec(old, "ALTER TABLE requesttbl ADD COLUMN rate NUMERIC");
		exec(old, "INSERT INTO requesttbl VALUES (7, 1, 20250105, 3, 'i', 'j', 1.5)");
		// 新: 列が1つ多いテーブルと、置き換えられる既存の行(元号の初期行、resttbl の1行)
		File neu = schemaDb(new File(dir, "new.sqlite"));
		exec(neu, "ALTER TABLE jobgrouptbl ADD COLUMN memo TEXT");
		exec(neu, "ALTER TABLE requesttbl ADD COLUMN rate NUMERIC");
		// Row id 9 is absent from the old database, so the equality check on resttbl below proves
		// it was replaced rather than kept.
		exec(neu, "INSERT INTO resttbl VALUES (9, 1, 20991231, 0, 'x', 'y')");

		Conv1000.main(new String[0]);
		Window w = window("データベース移行処理");
		click(w, "旧データベース");
		choose(old);
		JComboBox<?> cmb = find(w, JComboBox.class, 0, k -> true);
		// Eight entries mean the table list of the old database has been loaded.
		waitFor("tables", () -> cmb.getItemCount() == 8);
		// 新データベース未選択の 移行 は何もしない
		click(w, "移　行");
		onEdt(() -> null);
		// Only the pre-existing row is present, which proves the first migrate did nothing.
		assertEquals(List.of("9"), rows(neu, "SELECT id FROM resttbl"));

		click(w, "新データベース");
		choose(neu);
		click(w, "移　行");
		find(w, JLabel.class, 0, l -> "「全テーブル」を移行しました。".equals(l.getText()));

		for (String t : new String[] { "cntltbl", "resttbl", "requesttbl", "stafftbl" }) {
			assertEquals(values(old, t), values(neu, t), t);
		}
		List<String> wide = new ArrayList<String>();
		// The memo column exists only in the new table, so each migrated row is expected to end
		// with one extra NULL field.
		for (String r : values(old, "jobgrouptbl")) {
			wide.add(r + "\tNULL");
		}
		assertEquals(wide, values(neu, "jobgrouptbl"));
		// 作業用の CSV は消え、データベースを開いたままにしない
		assertEquals(List.of("new.sqlite", "old.sqlite"), List.of(dir.list()).stream().sorted().toList());
		assertEquals(0, openFiles(dir));

		// 新データベースが登録を拒む: 移行しましたと出さず、新データベースはそのまま
		exec(neu, "CREATE TRIGGER stop BEFORE INSERT ON resttbl BEGIN SELECT RAISE(ABORT, 'stop'); END");
		List<String> before = values(neu, "resttbl");
		click(w, "移　行");
		// The answer helper returns the failure message that the migration shows.
		assertEquals("「全テーブル」の移行に失敗しました。", answer(null));
		assertEquals("", text(find(w, JLabel.class, 0, l -> Color.red.equals(l.getForeground()))));
		assertEquals(before, values(neu, "resttbl"));
		assertEquals(List.of("new.sqlite", "old.sqlite"), List.of(dir.list()).stream().sorted().toList());
	}

	/** この JVM が dir の中で開いたままのファイルの数(/proc/self/fd) */
	private static long openFiles(File dir) throws Exception {
		// The path is resolved to its real form because the targets of /proc/self/fd links are
		// real paths, and a symlinked temp directory would otherwise never match.
		Path in = dir.toPath().toRealPath();
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					// Each fd entry is a link to the opened file; an entry closed between listing
					// and reading throws, and is not counted.
					return Files.readSymbolicLink(fd).startsWith(in);
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}
}
