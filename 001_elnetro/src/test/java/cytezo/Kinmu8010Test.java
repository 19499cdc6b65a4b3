/*
 * Runs the backup menu item against a temp working folder and checks three outcomes. A plain
 * backup must match the database byte for byte. A declined replace must leave every backup file
 * unchanged. An accepted replace must copy the current database. Finally folderSAVE is turned into
 * an ordinary file so the copy fails, and the finished message must not appear.
 */
package cytezo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** データベース退避は folderSAVE/yyMMdd-HHmm.bak にデータベースをそのまま写す */
class Kinmu8010Test {

	@Test
	void backupCopiesDatabaseAndAsksBeforeReplacing() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		File save = new File(dir, "folderSAVE");
		// Rows are added so the copy has content to compare.
		exec(db, "INSERT INTO staffworktbl (staffid, date, jobgroupid, restflg) VALUES (1, 20240401, 3, 0), (2, 20240402, 4, 1)");

		menu(menu, "データベース退避");
		String msg = answer(null);
		assertTrue(msg.matches("\\d{6}-\\d{4}\\.bak で退避します。"), msg);
		assertEquals("データベースの退避が終了しました。", answer(null));
		// The first 15 characters of the message are the file name, yyMMdd-HHmm.bak.
		File bak = new File(save, msg.substring(0, 15));
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(bak.toPath()));

		// 同じ分の退避は置き換えを聞く(分が変わっても聞くよう、この先３分の名前も置いておく)
		for (int i = 0; i < 4; i++) {
			File f = new File(save, new SimpleDateFormat("yyMMdd-HHmm").format(new Date(System.currentTimeMillis() + i * 60000L)) + ".bak");
			// Existing names are left alone, so the backup just made keeps its real content.
			if (!f.exists()) {
				Files.write(f.toPath(), "old".getBytes());
			}
		}
		// Deleting rows changes the database, so an unwanted overwrite would show as changed
		// bytes.
		exec(db, "DELETE FROM staffworktbl WHERE staffid = 1");
		Map<String, byte[]> before = files(save);
		window("勤務表 05.01");
		menu(menu, "データベース退避");
		// noButtonText is the look and feel's caption for the No button.
		msg = answer(UIManager.getString("OptionPane.noButtonText"));
		assertTrue(msg.matches("\\d{6}-\\d{4}\\.bakはすでに退避しています。\\R置き換えますか！"), msg);
		assertEquals(before.keySet(), files(save).keySet());
		files(save).forEach((k, v) -> assertArrayEquals(before.get(k), v, k));

		window("勤務表 05.01");
		menu(menu, "データベース退避");
		msg = answer(null);
		assertTrue(msg.contains("はすでに退避しています。"), msg);
		answer(null);
		// After accepting, the named file must equal the current, reduced database.
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(new File(save, msg.substring(0, 15)).toPath()));

		// 保存先に書けない(folderSAVE がファイル)ときは、失敗と出て終了とは出ない
		for (File f : save.listFiles()) {
			f.delete();
		}
		save.delete();
		// A plain file named folderSAVE makes writing inside it impossible.
		Files.write(save.toPath(), "old".getBytes());
		window("勤務表 05.01");
		menu(menu, "データベース退避");
		msg = answer(null);
		assertTrue(msg.endsWith(".bak で退避します。"), msg);
		assertEquals("データベースの退避に失敗しました。", answer(null));
		window("勤務表 05.01");
	}

	private static Map<String, byte[]> files(File dir) throws Exception {
		Map<String, byte[]> m = new TreeMap<String, byte[]>();
		for (File f : dir.listFiles()) {
			m.put(f.getName(), Files.readAllBytes(f.toPath()));
		}
		return m;
	}
}
