/*
 * Starts the program in an empty work folder and checks what the first start leaves: the database
 * file, one encrypted trial-limit row and the two kind-2 marks. It then checks the six top menu
 * nodes and the office label. Finally it opens the staffing screen with no summary rows and
 * returns to the menu.
 */
package valriria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import subroutine.DoCrypto;

/** 空のフォルダで起動し、データベース・試用期限・休日マークが作られ、メニューが揃う */
class KinmuMenuTest {

	@Test
	void firstStartCreatesDatabaseAndMenu() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		assertTrue(db.exists());

		// 試用期限: 本日の２ヶ月後の前日
		List<String> limit = rows(db, "SELECT stritem01 FROM cntltbl WHERE code = 'LIMIT'");
		assertEquals(1, limit.size());
		// The expected limit is today plus two months less one day in yyyyMMdd, compared after
		// decrypting with CommonArea.key.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 2);
		c.add(Calendar.DATE, -1);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(c.getTime()), DoCrypto.doDecrypt(limit.get(0), CommonArea.key));
		// The code column comes back with a decimal part, hence 1.0 and 2.0.
		assertEquals(List.of("1.0\t会社休日", "2.0\tスタッフ制限"),
				rows(db, "SELECT code, name FROM jobgrouptbl WHERE kind = 2 ORDER BY code"));

		JTree tree = find(menu, JTree.class, 0, t -> true);
		DefaultMutableTreeNode root = onEdt(() -> (DefaultMutableTreeNode) tree.getModel().getRoot());
		// Each top-level label is followed by a space, hence the trailing space in the expected
		// string.
		StringBuilder top = new StringBuilder();
		for (int i = 0; i < root.getChildCount(); i++) {
			top.append(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).append(' ');
		}
		assertEquals("日付設定 人員配置 入力 印刷 マスタ データベース ", top.toString());
		// The first non-empty label on the menu is the office name.
		assertEquals("サンプル事業所", text(find(menu, JLabel.class, 0, l -> !"".equals(l.getText()))));

		// 集計行がまだ無くても 人員配置 は開き、戻るでメニューに戻る
		menu(menu, "人員配置");
		Window w = window("人員配置(Kinmu1020)");
		click(w, "戻る");
		closed(w);
		waitFor("menu", () -> menu.isShowing());
	}
}
