/*
 * Links the installed sqlite3 binary into the working folder, fills staffworktbl with 20000 rows
 * and deletes all but 10. It then runs the compress menu item and waits for the database file to
 * shrink below a quarter of its size.
 */
package cytezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** データベース圧縮は 作業フォルダ/sqlite/Linux/sqlite3 で vacuum し、削除後のデータベースが縮む */
class Kinmu8030Test {

	@Test
	void compressShrinksDatabaseAfterDelete() throws Exception {
		File dir = workDir();
		// README のとおり Debian の sqlite3 を作業フォルダにリンクする
		Process which = new ProcessBuilder("sh", "-c", "command -v sqlite3").start();
		// The shell prints sqlite3's path, and exit status 0 means it was found.
		String sqlite3 = new String(which.getInputStream().readAllBytes()).trim();
		assertEquals(0, which.waitFor(), "sqlite3 is not installed");
		new File(dir, "sqlite/Linux").mkdirs();
		Files.createSymbolicLink(new File(dir, "sqlite/Linux/sqlite3").toPath(), Paths.get(sqlite3));

		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		exec(db, "WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 20000)"
				+ " INSERT INTO staffworktbl (staffid, date, jobgroupid, restflg, adddate) SELECT i, 20240401, 3, 0, '2024/04/01 12:00:00' FROM n");
		exec(db, "DELETE FROM staffworktbl WHERE staffid > 10");
		// The size is taken after the delete, because SQLite keeps freed pages and the file has
		// not shrunk yet.
		long before = db.length();

		menu(menu, "データベース圧縮");
		assertEquals("データベースの圧縮が終了しました。", answer(null));
		// sqlite3 は待たずに動くので、縮むまで待つ
		for (int i = 0; i < 6 && db.length() >= before; i++) {
			try {
				waitFor("vacuum", () -> db.length() < before);
			} catch (AssertionError e) {
				// もう少し待つ
			}
		}
		assertTrue(db.length() < before / 4, before + " -> " + db.length());
		// Exactly the 10 rows with staffid up to 10 must survive.
		assertEquals("10", rows(db, "SELECT count(*) FROM staffworktbl").get(0));
	}
}
