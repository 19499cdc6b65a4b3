/*
 * Drives 基本設定, which keeps a single OFFICE row in officetbl. Wrong input is reported in the red
 * message label and nothing is written. A valid save stores every field, and after 戻る the menu
 * shows the office name and CommonArea.commondd takes the start day. A second visit shows the
 * saved values and updates the same row, so the query still returns one row.
 */
package elnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static screen.Screen.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import valriria.KinmuMenu;

/** 基本設定 事業所を officetbl OFFICE に保存し、戻るでメニューの事業所名・開始日が変わる。誤入力は保存しない */
class Kinmu7910Test {

	@Test
	void savesOfficeAndRefusesMistakes() throws Exception {
		File dir = workDir();
		KinmuMenu.main(new String[0]);
		Window menu = window("勤務表 05.01");
		File db = new File(dir, "folderDB/staffwork.sqlite");
		String sql = "SELECT code, name, zip, addr1, addr2, tel, fax, sdate FROM officetbl";

		menu(menu, "基本設定");
		Container w = (Container) window("基本設定(Kinmu7910)");
		// The red-foreground label is the message area, and it has no fixed text to search for.
		JLabel msg = find(w, JLabel.class, 0, l -> Color.red.equals(l.getForeground()));
		// 誤入力: 事業所名なし、開始日付 32 は画面の文言で断られ、何も保存されない
		type(field(w, "開始日付*"), "10");
		// The name is checked first, so with only the day typed the name error is shown.
		update(w);
		waitFor("name refused", () -> text(msg).equals("事業所名が未入力です。"));
		type(field(w, "事業所名*"), "テスト事業所");
		type(field(w, "開始日付*"), "32");
		update(w);
		waitFor("day refused", () -> text(msg).equals("日は31以下で入力。"));
		assertEquals(List.of(), rows(db, sql));

		type(field(w, "郵便番号"), "123-4567");
		type(field(w, "住所１"), "東京都千代田区");
		type(field(w, "住所２"), "１－２－３");
		type(field(w, "電話番号"), "03-1234-5678");
		type(field(w, "FAX番号"), "03-1234-5679");
		type(field(w, "開始日付*"), "16");
		update(w);
		waitFor("saved", () -> text(msg).equals("更新しました。"));
		click(w, "戻る");
		closed((Window) w);
		assertEquals(List.of("OFFICE\tテスト事業所\t123-4567\t東京都千代田区\t１－２－３\t03-1234-5678\t03-1234-5679\t16"), rows(db, sql));
		// The menu's first non-empty label is taken as the office name.
		waitFor("menu label", () -> text(find(menu, JLabel.class, 0, l -> !"".equals(l.getText()))).equals("テスト事業所"));
		assertEquals(16, CommonArea.commondd);

		// 2回目は同じ行を修正する
		menu(menu, "基本設定");
		w = (Container) window("基本設定(Kinmu7910)");
		JLabel msg2 = find(w, JLabel.class, 0, l -> Color.red.equals(l.getForeground()));
		assertEquals("テスト事業所", text(field(w, "事業所名*")));
		type(field(w, "事業所名*"), "第二事業所");
		type(field(w, "開始日付*"), "1");
		// 更新が断られたら、入れた値を読み直さず、更新しましたも出さない
		focus(field(w, "開始日付*"));
		// refused is called with the dialog open before 更新, and the typed name must still be there
		// afterwards.
		refused(db, "UPDATE ON officetbl", w);
		assertEquals("第二事業所", text(field(w, "事業所名*")));
		click(w, "更新");
		waitFor("saved", () -> text(msg2).equals("更新しました。"));
		click(w, "戻る");
		closed((Window) w);
		assertEquals(List.of("OFFICE\t第二事業所\t123-4567\t東京都千代田区\t１－２－３\t03-1234-5678\t03-1234-5679\t1"), rows(db, sql));
		waitFor("menu label", () -> text(find(menu, JLabel.class, 0, l -> !"".equals(l.getText()))).equals("第二事業所"));
		assertEquals(1, CommonArea.commondd);
	}

	/** 最後に入れた開始日付にフォーカスが移ってから更新を押す */
	static void update(Container w) throws Exception {
		JTextComponent sdate = field(w, "開始日付*");
		focus(sdate);
		click(w, "更新");
	}
}
