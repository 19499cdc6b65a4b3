/*
 * Backs up the database to a named .bak, empties the table, then runs the program in a child JVM,
 * because restore ends with System.exit. The child cancels one chooser, then picks a .bak that
 * does not exist, then the real one. It prints each confirmation message to stdout, which the
 * parent captures in a file. The parent checks for exit status 0, for both the failure and the
 * success messages, and that the original rows are back.
 */
package cytezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** データベース復元は選んだ .bak をデータベースに写し、プログラムを終える(別プロセスで動かす)。読めない .bak は失敗と出てメニューに戻る */
class Kinmu8020Test {

	@Test
	void restoreCopiesBackupOverDatabaseAndExits() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		exec(db, "INSERT INTO staffworktbl (staffid, date, jobgroupid, restflg) VALUES (1, 20240401, 3, 0), (2, 20240402, 4, 1)");
		File bak = new File(dir, "folderSAVE/240402-1200.bak");
		bak.getParentFile().mkdirs();
		// Copying before the delete keeps the two rows in the backup.
		Files.copy(db.toPath(), bak.toPath());
		exec(db, "DELETE FROM staffworktbl");
		assertEquals(List.of(), rows(db, "SELECT * FROM staffworktbl"));

		// System.exit で終わるので、プログラムは子プロセスで動かす
		File out = new File(dir, "child.txt");
		// The child uses the same java binary and class path with dir as its working folder, and
		// stdout and stderr both go to child.txt.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), Child.class.getName(), new File(dir, "folderSAVE/240401-1200.bak").getPath(), bak.getPath())
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		// The wait is bounded at 180 seconds; a hung child is killed so that its log can still be
		// read.
		boolean ended = p.waitFor(180, TimeUnit.SECONDS);
		if (!ended) {
			p.destroyForcibly();
		}
		String log = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertTrue(ended, "the program did not exit: " + log);
		// Status 2 would mean the child caught a failure.
		assertEquals(0, p.exitValue(), log);
		assertTrue(log.contains("データベースの復元に失敗しました。"), log);
		assertTrue(log.contains("データベースの復元が終了しました。"), log);
		assertEquals(List.of("1\t20240401\t3\t0", "2\t20240402\t4\t1"),
				rows(db, "SELECT staffid, date, jobgroupid, restflg FROM staffworktbl ORDER BY id"));
	}

	/** 子プロセス: 利用者と同じく メニュー > データベース復元 で .bak を選ぶ(まず一度は取消、次に無い .bak) */
	public static class Child {
		public static void main(String[] args) {
			try {
				KinmuMenu.main(new String[0]);
				Window menu = window("勤務表 05.01");
				// null means cancel, and args[0] names a file that was never created.
				for (String choose : new String[] { null, args[0], args[1] }) {
					menu(menu, "データベース復元");
					JFileChooser fc = find(window("データベース復元"), JFileChooser.class, 0, k -> true);
					onEdt(() -> {
						if (choose == null) {
							fc.cancelSelection();
						} else {
							fc.setSelectedFile(new File(choose));
							fc.approveSelection();
						}
						return null;
					});
					if (choose != null) {
						// Only approved choices bring up the 確認 box, whose message is printed for
						// the parent to check.
						JOptionPane pane = find(window("確認"), JOptionPane.class, 0, k -> true);
						System.out.println(onEdt(pane::getMessage));
						answer(null);
					}
					window("勤務表 05.01");
				}
			} catch (Throwable e) {
				// Any failure prints a stack trace and exits with 2 so the parent sees a nonzero
				// status.
				e.printStackTrace();
				System.exit(2);
			}
		}
	}
}
