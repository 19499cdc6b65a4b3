/*
 * Opens パスワード設定 and checks the shown trial expiry, then checks that a wrong password changes
 * neither the LIMIT row nor the label.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Container;
import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** パスワード設定(Kinmu7Z10) 試用期限を年月日で表示し、誤ったパスワードでは何も変わらない */
class Kinmu7Z10Test {

	@Test
	void showsExpiryAndIgnoresWrongPassword() throws Exception {
		File dir = workDir();
		File db = new File(dir, "folderDB/staffwork.sqlite");
		KinmuMenu.main(new String[0]);
		menu(window("勤務表 05.01"), "パスワード設定");
		Container dlg = ((JDialog) window("パスワード設定(Kinmu7Z10)")).getContentPane();

		// 新しいデータベース: 本日の２ヶ月後の前日
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 2);
		c.add(Calendar.DATE, -1);
		// Calendar months start at 0, hence the +1.
		String limit = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
		JLabel max = find(dlg, JLabel.class, 0, l -> limit.equals(l.getText()));

		String sql = "SELECT stritem01, stritem02, uptdate FROM cntltbl WHERE code = 'LIMIT'";
		List<String> before = rows(db, sql);
		assertEquals(1, before.size());
		type(find(dlg, JTextField.class, 0, t -> true), "WRONG-PASS-0000");
		click(dlg, "登　　　録");
		// 押下の処理が終わるのを待ってから確かめる
		onEdt(() -> null);
		assertEquals(before, rows(db, sql));
		assertEquals(limit, text(max));
	}
}
