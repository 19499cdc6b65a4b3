/*
 * Picks the last month offered by the clean-up screen and inserts five work rows around that
 * month. It answers No, then Yes, to the confirmation. Only rows dated after the month may remain.
 */
package cytezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** データベース整理は確認のあと、選んだ月の末日までの staffworktbl を消す */
class Kinmu8110Test {

	@Test
	void deletesWorkRowsUpToChosenMonth() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");

		menu(menu, "データベース整理");
		Window w = window("データベース整理(Kinmu8110)");
		@SuppressWarnings("unchecked")
		JComboBox<String> cmb = find(w, JComboBox.class, 0, k -> true);
		// 一覧の最後の月(年月名 "yyyy 年 MM 月")を選ぶ
		String last = onEdt(() -> {
			cmb.setSelectedIndex(cmb.getItemCount() - 1);
			return (String) cmb.getSelectedItem();
		});
		// Characters 0 to 3 are the year and 7 to 8 the month, joined as yyyymm.
		int ym = Integer.parseInt(last.substring(0, 4) + last.substring(7, 9));
		// December must roll into January of the next year, and yyyy12 + 89 gives (yyyy+1)01.
		int next = ym % 100 == 12 ? ym + 89 : ym + 1;
		// Staff 1 to 3 are dated before or inside the month, using day 31 as a plain number, and
		// staff 4 and 5 after it.
		exec(db, "INSERT INTO staffworktbl (staffid, date, jobgroupid, restflg) VALUES"
				+ " (1, " + (ym - 1) + "15, 3, 0), (2, " + ym + "01, 3, 0), (3, " + ym + "31, 4, 1),"
				+ " (4, " + next + "01, 3, 0), (5, " + (ym + 100) + "20, 4, 1)");

		// いいえ: 何も消さない
		click(w, "更新");
		assertEquals(last + "以前を削除しますか？。", answer(UIManager.getString("OptionPane.noButtonText")));
		assertEquals("5", rows(db, "SELECT count(*) FROM staffworktbl").get(0));

		click(w, "更新");
		assertEquals(last + "以前を削除しますか？。", answer(null));
		window("勤務表 05.01");
		assertEquals(List.of("4\t" + next + "01", "5\t" + (ym + 100) + "20"),
				rows(db, "SELECT staffid, date FROM staffworktbl ORDER BY staffid"));
	}
}
