/*
 * Writes today's log through LogWrite and adds two empty dated files to folderLOG. It deletes
 * today's file and one dated file through the chooser. It then picks a file that never existed and
 * expects the failure box instead of the success one.
 */
package cytezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

import subroutine.LogWrite;
import valriria.KinmuMenu;

/** ログファイル削除は選んだ folderLOG/*.txt を消す(消せないものはその旨を出す) */
class Kinmu8210Test {

	@Test
	void deletesChosenLogFiles() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File log = new File(dir, "folderLOG");
		// Built with yyyyMMdd so it names the file logWrite creates for today; the final listing
		// depends on it being removed.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt";
		new LogWrite().logWrite("Kinmu8210Test=today");
		// createNewFile needs folderLOG to exist, which the logWrite call before it provides.
		new File(log, "20240401.txt").createNewFile();
		new File(log, "20240402.txt").createNewFile();

		// 本日のログと 20240401.txt を選ぶ
		choose(menu, new File(log, today), new File(log, "20240401.txt"));
		assertEquals("ログファイルを削除しました。", answer(null));
		window("勤務表 05.01");
		assertEquals(List.of("20240402.txt"), Arrays.asList(log.list()));

		// もう無いファイルを選ぶと、削除に失敗したと出る(削除したとは出ない)
		choose(menu, new File(log, "20230101.txt"));
		assertEquals("ファイルの削除に失敗しました。", answer(null));
		window("勤務表 05.01");
		assertEquals(List.of("20240402.txt"), Arrays.asList(log.list()));
	}

	private static void choose(Window menu, File... files) throws Exception {
		menu(menu, "ログファイル削除");
		// The chooser is found inside the window titled Kare8210.
		JFileChooser fc = find(window("Kare8210"), JFileChooser.class, 0, k -> true);
		onEdt(() -> {
			fc.setSelectedFiles(files);
			fc.approveSelection();
			return null;
		});
	}
}
