/*
 * Sets the per-weekday headcount of each ROW item through the 週間人員配置 list and its 人員配置 edit
 * dialog. Two ROW items are seeded with every column filled so the list shows two rows. The eight
 * DAYS fields map in order onto intitem01 to intitem08 and onto table columns 1 to 8, with column
 * 0 holding the name. Counts above 99 are refused, and each save is checked both in cntltbl and in
 * the list.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** 週間人員配置(Kinmu7510/7511) 集計行項目ごとの曜日・祝日の人員(cntltbl ROW intitem01..08) */
class Kinmu7510Test {

	/**
	 * Order matters: index i is intitem0(i+1) and table column i+1.
	 */
	private static final String[] DAYS = { "日曜人員", "月曜人員", "火曜人員", "水曜人員", "木曜人員", "金曜人員", "土曜人員", "祝日人員" };

	@Test
	void headcountPerWeekday() throws Exception {
		File dir = workDir();
		File db = new File(dir, "folderDB/staffwork.sqlite");
		KinmuMenu.main(new String[0]);
		java.awt.Window menu = window("勤務表 05.01");
		// 集計行項目(Kinmu7021 の dataInsert と同じ形)
		String[] names = { "日勤", "夜勤" };
		for (int i = 0; i < names.length; i++) {
			exec(db, "INSERT INTO cntltbl (code, no, name, stritem01, stritem02, intitem01, intitem02, intitem03, intitem04,"
					+ " intitem05, intitem06, intitem07, intitem08, intitem09, intitem10, adddate, uptdate) VALUES ('ROW', "
					+ (i + 1) + ", '集計行項目', '" + names[i] + "', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '20250101', '20250101')");
		}
		menu(menu, "週間人員配置");
		Container list = ((JDialog) window("週間人員配置(Kinmu7510)")).getContentPane();
		JTable table = find(list, JTable.class, 0, t -> true);
		waitFor("2 items", () -> table.getRowCount() == 2);

		// 夜勤: 日..土, 祝
		clickCell(table, 1, 0);
		Container edit = ((JDialog) window("人員配置(Kinmu7511)")).getContentPane();
		assertEquals("夜勤", text(field(edit, "名称")));
		// 夜勤 gets 1 to 8, so the holiday column 8 should read 8.
		for (int i = 0; i < DAYS.length; i++) {
			type(field(edit, DAYS[i]), Integer.toString(i + 1));
		}
		click(edit, "更新");
		find(edit, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));
		click(edit, "戻る");
		waitFor("listed", () -> Integer.valueOf(8).equals(table.getValueAt(1, 8)));

		// 日勤: 99 を超える人員は断る
		clickCell(table, 0, 0);
		Container edit2 = ((JDialog) window("人員配置(Kinmu7511)")).getContentPane();
		assertEquals("日勤", text(field(edit2, "名称")));
		type(field(edit2, "月曜人員"), "5");
		// 100 is one over the limit of 99.
		type(field(edit2, "祝日人員"), "100");
		click(edit2, "更新");
		find(edit2, JLabel.class, 0, l -> "人員は99以下で入力。".equals(l.getText()));
		type(field(edit2, "祝日人員"), "2");
		refused(db, "UPDATE ON cntltbl", edit2);
		click(edit2, "更新");
		find(edit2, JLabel.class, 0, l -> "更新しました。".equals(l.getText()));
		click(edit2, "戻る");
		// Monday is column 2, so the list shows the 5 once the dialog closes.
		waitFor("listed", () -> Integer.valueOf(5).equals(table.getValueAt(0, 2)));

		assertEquals(List.of("日勤\t0\t5\t0\t0\t0\t0\t0\t2", "夜勤\t1\t2\t3\t4\t5\t6\t7\t8"),
				rows(db, "SELECT stritem01, intitem01, intitem02, intitem03, intitem04, intitem05, intitem06, intitem07, intitem08"
						+ " FROM cntltbl WHERE code = 'ROW' ORDER BY no"));
		// Column 0 is the name and columns 1 to 8 are the counts.
		assertEquals("日勤 0 5 0 0 0 0 0 2", onEdt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < 9; c++) {
				sb.append(c > 0 ? " " : "").append(table.getValueAt(0, c));
			}
			return sb.toString();
		}));
	}
}
