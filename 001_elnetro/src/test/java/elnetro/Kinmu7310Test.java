/*
 * Exercises the staff list and its input dialog: adding two staff, refusing a duplicate full name,
 * changing and deleting through table clicks, and renumbering on 戻る. Two CONTRACT items and two
 * kind 0 work marks are seeded so the combo boxes have entries. The ids of the marks are read back
 * to predict job1 to job7. Unlabelled fields and combo boxes are found by their position in the
 * dialog, so any layout change breaks enter and select.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import valriria.KinmuMenu;

/** スタッフ(Kinmu7310/7311) の追加・同姓同名の拒否・変更・削除・戻るの seq 再採番 */
class Kinmu7310Test {

	private static final String DETAIL = "スタッフ入力(Kinmu7311)";

	@Test
	void addChangeDeleteStaff() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		// 職務内容(Kinmu7111 と同じ値で)と勤務マーク
		exec(db, "INSERT INTO cntltbl (code, no, name, stritem01) VALUES ('CONTRACT', 1, '職種', '看護師')");
		exec(db, "INSERT INTO cntltbl (code, no, name, stritem01) VALUES ('CONTRACT', 2, '職種', '介護士')");
		exec(db, "INSERT INTO jobgrouptbl (kind, code, name, shortname) VALUES (0, 1, '日勤', '日')");
		exec(db, "INSERT INTO jobgrouptbl (kind, code, name, shortname) VALUES (0, 2, '夜勤', '夜')");
		String day = rows(db, "SELECT id FROM jobgrouptbl WHERE name = '日勤'").get(0);
		String night = rows(db, "SELECT id FROM jobgrouptbl WHERE name = '夜勤'").get(0);

		menu(menu, "スタッフ");
		Window w = window("スタッフ(Kinmu7310)");
		// This is contract index 2, with work marks 日 夜 夜 日 夜 日 夜 for the seven slots, and days 1
		// to 5 plus 7, that is Monday to Friday and the holiday.
		enter(w, "山田", "太郎", "ヤマダ", "タロウ", "5", "3", 2, new int[] { 1, 2, 2, 1, 2, 1, 2 }, 1, 2, 3, 4, 5, 7);
		back(DETAIL, "登録しました。");
		enter(w, "佐藤", "花子", "サトウ", "ハナコ", "1", "1", 1, new int[] { 2 }, 0, 6);
		back(DETAIL, "登録しました。");
		// 同姓同名は拒否される
		enter(w, "山田", "太郎", "ヤマダ", "タロウ", "9", "9", 1, new int[] { 1 }, 1);
		// The different numbers 9 do not help; the same 山田 太郎 is rejected, leaving two rows sorted
		// by display number.
		back(DETAIL, "同姓同名の利用者が存在します。");
		JTable table = find(w, JTable.class, 0, t -> true);
		assertEquals(List.of("1.0 佐藤　花子", "5.0 山田　太郎"), cells(table, 2));

		// 変更: 山田 の勤務表行・勤務内容３・勤務可(月を外す)
		clickCell(table, 1, 1);
		JDialog d = (JDialog) window(DETAIL);
		type(field(d, "勤務表行*"), "4");
		// y 190 is the third work slot (150 + 20*2), and index 1 turns its 夜 into 日; clicking box
		// 1 clears Monday.
		select(d, 190, 1);
		onEdt(() -> {
			all(d, JCheckBox.class).get(1).doClick();
			return null;
		});
		click(d, "更新");
		back(DETAIL, "更新しました。");
		// 削除: 佐藤
		clickCell(table, 0, 2);
		click(window(DETAIL), "更新");
		back(DETAIL, "削除しました。");
		assertEquals(List.of("5.0 山田　太郎"), cells(table, 2));

		// 戻る: seq だけ 1 から振り直す(outline はそのまま)
		click(w, "戻る");
		closed(w);
		// seq goes from 5.0 to 1.0 but outline keeps 4.0, and the flags read Sunday 0, Monday 0,
		// Tuesday to Friday 1, Saturday 0, holiday 1.
		assertEquals(List.of("1.0\t山田\t太郎\tヤマダ\tタロウ\t4.0\t2\t" + String.join("\t", day, night, day, day, night, day, night)
				+ "\t0\t0\t1\t1\t1\t1\t0\t1"),
				rows(db, "SELECT seq, name1, name2, kana1, kana2, outline, contract, job1, job2, job3, job4, job5, job6, job7,"
						+ " sunflg, monflg, tueflg, wedflg, thuflg, friflg, satflg, holflg FROM stafftbl"));
	}

	/** 新規 → 氏名・カナ・表示順・勤務表行・職務内容・勤務内容・勤務可(0=日..7=祝)を入れて更新 */
	private void enter(Window w, String name1, String name2, String kana1, String kana2, String seq, String outline,
			int contract, int[] jobs, int... days) throws Exception {
		click(w, "新規");
		JDialog d = (JDialog) window(DETAIL);
		type(field(d, "氏名*"), name1);
		// The second name field has no label of its own and is picked by its position at x 170.
		type(find(d, JTextField.class, 0, t -> t.getX() == 170 && t.getY() == 50), name2);
		type(field(d, "ｶﾅ氏名*"), kana1);
		type(find(d, JTextField.class, 0, t -> t.getX() == 170 && t.getY() == 70), kana2);
		type(field(d, "表示順*"), seq);
		type(field(d, "勤務表行*"), outline);
		select(d, 130, contract);
		for (int i = 0; i < jobs.length; i++) {
			select(d, 150 + 20 * i, jobs[i]);
		}
		List<JCheckBox> week = all(d, JCheckBox.class);
		onEdt(() -> {
			// doClick toggles, so an index listed twice would leave its box as it was.
			for (int i : days) {
				week.get(i).doClick();
			}
			return null;
		});
		click(d, "更新");
	}

	/** 位置 y の選択欄(職務内容 130、勤務内容１.. 150,170,..)で index を選ぶ */
	private void select(JDialog d, int y, int index) throws Exception {
		JComboBox<?> c = find(d, JComboBox.class, 0, k -> k.getY() == y);
		onEdt(() -> {
			c.setSelectedIndex(index);
			return null;
		});
	}
}
