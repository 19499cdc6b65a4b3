/*
 * Shows the stored expiry limit and lets the user register a password that rewrites it. The limit
 * is kept encrypted as a yyyymmdd integer in the cntltbl row whose code is 'LIMIT'. The
 * constructor builds the panel, computes two month indexes and reads the limit into a label. When
 * the register button is pressed, the three CommonArea.chkPass checks are tried in order, and the
 * first that returns 0 picks one of three update methods. Each update writes a new encrypted limit
 * and a date seven days earlier; the label is then refreshed from the table. Each database method
 * opens its own CnSQLite and DbCntl, keeps them in the shared fields and closes both in its
 * finally block.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;

public class Kinmu7Z10 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl call as the caller's program name.
	 */
	private final String prgname = "Kinmu7Z10";

	public static JFrame frame;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnpass = null;
	private JTextField txtpass = null;
	private JLabel lbllimit = null;
	private JLabel lblmax = null;
	private JLabel lblpass = null;
	private JLabel lblmail = null;
	private JLabel lblmsg = null;

	/**
	 * Index for the current month in a two-year cycle, from 0 to 23, set in setItem and handed to
	 * each password check.
	 */
	private int saveix1 = 0;   //  2カ月有効期限スライディング
	/**
	 * Same index for the month after the current one; it may fall in the other half of the cycle
	 * when the year rolls over.
	 */
	private int saveix2 = 0;   //  2カ月有効期限スライディング

	/**
	 * These three fields are reassigned by every database method, so no two of those methods may
	 * run at once.
	 */
	private CnSQLite cnSQLite;     //  接続クラス
	private DbCntl dbCntl;         //  DB項目クラス(コード管理テーブル)
	private ResultSet rsCntl;      //  ResultSet(コード管理テーブル)

	public Kinmu7Z10(JFrame frame, String s, boolean b) {
		super(frame, s, b);
		// Non-Windows systems get a dialog 10 pixels smaller in each direction.
		if (! CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(290,270);
		} else {
			setSize(300,280);
		}
		//  表示位置をコンソール画面の中央に置く
		setLocationRelativeTo(null);

		// The panel must be created here, before setItem, because setItem adds its labels to the
		// jPanel field directly.
		add(getJPanel(), null);
		// setVisible comes last because, for a modal dialog, it blocks until the dialog is hidden,
		// so all set-up has to be finished first.
		setItem();

		//  表示
		super.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			//  パネルサイズ
			jPanel.setPreferredSize(new Dimension(290,270));
			// A null layout means every child is placed only by its setBounds values.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(190,10,80,30);
			btnend.setText("戻　る");
			//  ボタンにフォーカスを移動させない
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding the dialog ends the blocking setVisible call in the constructor and
					// returns control to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnpass() {
		if (btnpass == null) {
			btnpass = new JButton();
			btnpass.setBounds(20,150,250,30);
			btnpass.setText("登　　　録");
			//  ボタンにフォーカスを移動させない
			btnpass.setFocusable(false);
			btnpass.addActionListener(new java.awt.event.ActionListener() {
				// The checks run in order: chkPass1, then chkPass2, then chkPass3. Only the first
				// check that returns 0 triggers an update. If none matches, nothing is written and
				// no message is shown.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//  パスワードテキスト取得
					String wkpass = txtpass.getText();
					//  パスワード確認
					if (CommonArea.chkPass1(wkpass,saveix1,saveix2) == 0) {
						// After any successful update, readCntl runs again so the label shows the
						// value just stored, not the one read at start-up.
						uprsCntl1();
						lblmax.setText(readCntl());
					} else if (CommonArea.chkPass2(wkpass,saveix1,saveix2) == 0) {
						uprsCntl2();
						lblmax.setText(readCntl());
					} else if (CommonArea.chkPass3(wkpass,saveix1,saveix2) == 0) {
						uprsCntl3();
						lblmax.setText(readCntl());
					}
				}
			});
		}
		return btnpass;
	}

	private JTextField getTxtpass() {
		if (txtpass == null) {
			txtpass = new JTextField();
			txtpass.setBounds(20,120,250,30);
			txtpass.setBackground(Color.white);
			txtpass.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					e.getKeyCode();
				}
			});
		}
		return txtpass;
	}

	//  各項目の編集
	private void setItem() {

		int yy,mm,dd;
		yy = 0;
		mm = 0;
		dd = 0;

		Calendar nowDate = Calendar.getInstance();

		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);

		// 12*(yy%2) puts odd years at 12 to 23 and even years at 0 to 11. For example, month 3 of
		// an odd year gives 14, and December of an even year gives 11.
		saveix1 = 12 * (yy % 2) + mm - 1;

		// Resets the calendar to the same day while keeping the time. Adding one month then clamps
		// the day to the target month's last day, so the 31st moves to the end of a shorter month.
		nowDate.set(yy,mm - 1, dd);
		//  1カ月追加
		nowDate.add(Calendar.MONTH, 1);
		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);
		// When December of an even year rolls into January of an odd year, the index goes from 11
		// to 12 rather than back to 0.
		saveix2 = 12 * (yy % 2) + mm - 1;

		lbllimit = new JLabel();
		lbllimit.setBounds(20,50,79,29);
		lbllimit.setHorizontalAlignment(SwingConstants.CENTER);
		lbllimit.setBackground(new Color(230,230,230));
		lbllimit.setOpaque(true);
		lbllimit.setBorder(new LineBorder(Color.BLACK));
		lbllimit.setText("有効期限");

		lblmax = new JLabel();
		lblmax.setBounds(100,50,169,29);
		lblmax.setHorizontalAlignment(SwingConstants.CENTER);
		lblmax.setBackground(new Color(230,230,230));
		lblmax.setOpaque(true);
		lblmax.setBorder(new LineBorder(Color.BLACK));
		lblmax.setText("");

		lblpass = new JLabel();
		lblpass.setBounds(20,100,249,19);
		lblpass.setHorizontalAlignment(SwingConstants.CENTER);
		lblpass.setBackground(new Color(230,230,230));
		lblpass.setOpaque(true);
		lblpass.setBorder(new LineBorder(Color.BLACK));
		lblpass.setText("バスワード");

		lblmail = new JLabel();
		lblmail.setBounds(20,200,249,29);
		lblmail.setHorizontalAlignment(SwingConstants.CENTER);
		lblmail.setBackground(new Color(255,245,245));
		lblmail.setOpaque(true);
		lblmail.setText("E_mail：support@mail.example");

		lblmsg = new JLabel();
		lblmsg.setBounds(20,180,300,20);
		lblmsg.setForeground(Color.RED);
		lblmsg.setText("");

		jPanel.add(lbllimit, null);
		jPanel.add(lblmax, null);
		jPanel.add(lblpass, null);
		jPanel.add(lblmail, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnpass(), null);
		jPanel.add(getTxtpass(), null);

		// The limit is read only after all components are added, so lblmax already exists when its
		// text is set.
		lblmax.setText(readCntl());

	}

	//  コード管理テーブルからの読み込み
	private String readCntl() {

		// Stays null if decryption or parsing throws, so the label then shows empty text.
		String maxymd = null;

		try {
			cnSQLite = new CnSQLite();     //  接続クラス
			dbCntl = new DbCntl();         //  DB項目クラス(コード管理テーブル)
			rsCntl = null;                 //  ResultSet

			//  コード管理テーブル オープン
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";
			//**************************************************************
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			//**************************************************************
			if (rsCntl != null) {    //  値をセット
				//  暗号化した文字列を取り出して復号
				String wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem01"), CommonArea.key);
				//  Format：yyyymmdd
				int wkymd = Integer.parseInt(wkpass);
				//  期限なし Format：yyyymmdd
				int wkmax = Integer.parseInt("32051203");
				// The stored value is compared against the same constant that uprsCntl1 writes; a
				// match is shown as having no limit.
				if (wkymd == wkmax) {
					maxymd = "期限設定なし";
				} else {
					// The integer is split by place value. For example, if the last four digits
					// are 0314, the month is 3 and the day is 14, shown without zero padding.
					int wkyy = wkymd/10000;
					int wkmm = wkymd%10000/100;
					int wkdd = wkymd%100;
					maxymd = wkyy + "年" + wkmm + "月" + wkdd + "日";
				}
			} else {
				// A null result from readSequential means no LIMIT row was returned, and this
				// error text is shown instead of a date.
				maxymd = "期限エラー";
			}
		} catch (Exception ex) {
			// Exceptions are only printed, and the finally block still closes both the table and
			// the connection.
			ex.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);         //  コード管理テーブルクローズ
			cnSQLite.closeCN();              //  接続クラス クローズ
		}

		return maxymd;
	}

	//  コード管理テーブルの更新 更新するレコードを選択
	private void uprsCntl1() {

		// The update timestamp is taken to the millisecond in the same layout as the adddate
		// column.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			// Autocommit is turned off before the read, so the read and the rewrite fall in one
			// transaction.
			cnSQLite = new CnSQLite();     //  接続クラス
			dbCntl = new DbCntl();         //  DB項目クラス(コード管理テーブル)
			rsCntl = null;                 //  ResultSet

			//  トランザクション開始
			cnSQLite.dataAutoCommit(false);

			//  コード管理テーブル オープン
			//  更新するレコードを選択
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";
			//**************************************************************
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			//**************************************************************
			//  ID
			dbCntl.id = rsCntl.getInt("id");		//  ID
			//  KEY項目
			dbCntl.code = "LIMIT";					//  コード
			// Every column is set, because the whole row is rewritten; all unused items are
			// cleared to empty strings or zeros.
			dbCntl.no = 0;							//  ＮＯ
			dbCntl.name = "限度";					//  名称
			//  文字項目１５個  期限なしを暗号化
			dbCntl.stritem01 = DoCrypto.doEncrypt("32051203", CommonArea.key);
			// Both limit columns get the no-limit constant, so no warning date is stored either.
			dbCntl.stritem02 = DoCrypto.doEncrypt("32051203", CommonArea.key);
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			//  整数項目１０個
			dbCntl.intitem01 = 0;
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			//  小数項目５個
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			//  保守項目
			dbCntl.adddate = rsCntl.getString("adddate");	//  作成年月日時分秒ミリ秒
			// id and adddate come from the row just read, so only the update time and the data
			// items change.
			dbCntl.uptdate = nowDate;	//  更新年月日時分秒ミリ秒

			//  レコードを更新
			//********************************************************************
			dbCntl.dataUpdate(prgname);
			//********************************************************************

			cnSQLite.dataCommit();
			// Autocommit is restored only on success. If no LIMIT row exists, getInt on a null
			// ResultSet throws, and the catch rolls back with nothing written.
			cnSQLite.dataAutoCommit(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Undoes any partial write before the finally block closes the connection.
			cnSQLite.dataRollback();
		} finally {
			dbCntl.closeDB(prgname);         //  コード管理テーブルクローズ
			cnSQLite.closeCN();              //  接続クラス クローズ
		}
	}

	//  コード管理テーブルの更新 更新するレコードを選択
	private void uprsCntl2() {

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		int yy,mm,dd;
		yy = 0;
		mm = 0;
		dd = 0;

		Calendar today = Calendar.getInstance();
		//  1カ月追加
		today.add(Calendar.MONTH, 1);
		//  1日減
		today.add(Calendar.DATE, -1);
		// Adding a month clamps the day to the month's end before the one day is taken away. A
		// start on day 14 of month 3 ends on day 13 of month 4.
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		// Packs the date as a yyyymmdd integer; the example above gives yyyy0413.
		int wkmax = yy * 10000 + mm * 100 + dd;		//  yyyymmdd

		//  7日減
		today.add(Calendar.DATE, -7);
		// Counting back seven days from the limit gives, in the same example, day 6 of month 4.
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		// This earlier date goes into the second limit column, stritem02.
		int wkmid = yy * 10000 + mm * 100 + dd;		//  yyyymmdd

		// Apart from the two dates, this follows the same read-then-rewrite transaction as
		// uprsCntl1.
		try {
			cnSQLite = new CnSQLite();     //  接続クラス
			dbCntl = new DbCntl();         //  DB項目クラス(コード管理テーブル)
			rsCntl = null;                 //  ResultSet

			//  トランザクション開始
			cnSQLite.dataAutoCommit(false);

			//  コード管理テーブル オープン
			//  更新するレコードを選択
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";
			//**************************************************************
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			//**************************************************************
			//  ID
			dbCntl.id = rsCntl.getInt("id");		//  ID
			//  KEY項目
			dbCntl.code = "LIMIT";					//  コード
			dbCntl.no = 0;							//  ＮＯ
			dbCntl.name = "限度";					//  名称
			//  文字項目１５個  暗号化
			dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax), CommonArea.key);
			// Both values are converted to their decimal strings before encryption, so readCntl
			// can parse stritem01 back with Integer.parseInt.
			dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid), CommonArea.key);
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			//  整数項目１０個
			dbCntl.intitem01 = 0;
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			//  小数項目５個
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			//  保守項目
			dbCntl.adddate = rsCntl.getString("adddate");	//  作成年月日時分秒ミリ秒
			dbCntl.uptdate = nowDate;	//  更新年月日時分秒ミリ秒

			//  レコードを更新
			//********************************************************************
			dbCntl.dataUpdate(prgname);
			//********************************************************************

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			cnSQLite.dataRollback();
		} finally {
			dbCntl.closeDB(prgname);         //  コード管理テーブルクローズ
			cnSQLite.closeCN();              //  接続クラス クローズ
		}
	}

	//  コード管理テーブルの更新 更新するレコードを選択
	private void uprsCntl3() {

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		int yy,mm,dd;
		yy = 0;
		mm = 0;
		dd = 0;

		Calendar today = Calendar.getInstance();
		//  1年追加
		today.add(Calendar.YEAR, 1);
		//  1日減
		today.add(Calendar.DATE, -1);
		// A start on day 14 of month 3 gives day 13 of month 3 in the following year. A start on
		// February 29 is clamped to February 28 before the day is subtracted.
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		// Same yyyymmdd packing as in uprsCntl2, but one year ahead instead of one month.
		int wkmax = yy * 10000 + mm * 100 + dd;		//  yyyymmdd

		//  7日減
		today.add(Calendar.DATE, -7);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);

		// Again seven days before the limit; it is stored in stritem02 as in uprsCntl2.
		int wkmid = yy * 10000 + mm * 100 + dd;		//  yyyymmdd

		try {
			cnSQLite = new CnSQLite();     //  接続クラス
			dbCntl = new DbCntl();         //  DB項目クラス(コード管理テーブル)
			rsCntl = null;                 //  ResultSet

			//  トランザクション開始
			cnSQLite.dataAutoCommit(false);

			//  コード管理テーブル オープン
			//  更新するレコードを選択
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";
			//**************************************************************
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			//**************************************************************
			//  ID
			dbCntl.id = rsCntl.getInt("id");		//  ID
			//  KEY項目
			dbCntl.code = "LIMIT";					//  コード
			dbCntl.no = 0;							//  ＮＯ
			dbCntl.name = "限度";					//  名称
			//  文字項目１５個  暗号化
			dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax), CommonArea.key);
			// Only the period differs from uprsCntl2; the rest of the row is rewritten the same
			// way.
			dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid), CommonArea.key);
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			//  整数項目１０個
			dbCntl.intitem01 = 0;
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			//  小数項目５個
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			//  保守項目
			dbCntl.adddate = rsCntl.getString("adddate");	//  作成年月日時分秒ミリ秒
			dbCntl.uptdate = nowDate;	//  更新年月日時分秒ミリ秒

			//  レコードを更新
			//********************************************************************
			dbCntl.dataUpdate(prgname);
			//********************************************************************

			cnSQLite.dataCommit();
			// As in the other update methods, autocommit is restored only after a successful
			// commit.
			cnSQLite.dataAutoCommit(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any failure, such as a missing row or an encryption error, the transaction is
			// rolled back.
			cnSQLite.dataRollback();
		} finally {
			// The finally block closes the table before the connection, in the same order as every
			// other method here.
			dbCntl.closeDB(prgname);         //  コード管理テーブルクローズ
			cnSQLite.closeCN();              //  接続クラス クローズ
		}
	}
}
