/*
 * Copies the database into three backup names and deletes two of them through the chooser. It then
 * tries to delete one that is already gone and expects the failure box, with the remaining file
 * untouched.
 */
package cytezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 退避データベース削除は選んだ .bak だけを消す(消せないものはその旨を出す) */
class Kinmu8040Test {

	@Test
	void deletesChosenBackupsOnly() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File save = new File(dir, "folderSAVE");
		save.mkdirs();
		for (String n : new String[] { "240401-0900.bak", "240402-0900.bak", "240403-0900.bak" }) {
			Files.copy(new File(dir, "folderDB/staffwork.sqlite").toPath(), new File(save, n).toPath());
		}

		choose(menu, new File(save, "240401-0900.bak"), new File(save, "240403-0900.bak"));
		window("勤務表 05.01");
		// One remaining file means the undefined order of save.list does not matter.
		assertEquals(List.of("240402-0900.bak"), Arrays.asList(save.list()));

		// もう無いファイルを選ぶと、削除に失敗したと出る
		choose(menu, new File(save, "240401-0900.bak"));
		assertEquals("ファイルの削除に失敗しました。", answer(null));
		window("勤務表 05.01");
		assertEquals(List.of("240402-0900.bak"), Arrays.asList(save.list()));
	}

	private static void choose(Window menu, File... files) throws Exception {
		menu(menu, "退避データベース削除");
		JFileChooser fc = find(window("データベース削除"), JFileChooser.class, 0, k -> true);
		onEdt(() -> {
			// setSelectedFiles followed by approveSelection acts as a confirmed multiple choice
			// without clicking in the dialog.
			fc.setSelectedFiles(files);
			fc.approveSelection();
			return null;
		});
	}
}
