/*
 * Shows and edits the fixed weekly days off and the public-holiday flag, kept in resttbl as kind 2
 * rows (one per weekday, week 1 to 7) and one kind 3 row (week 8). The first getJp call builds the
 * panel, its labels, buttons and checkboxes, then loads the current rows into the checkboxes; the
 * no-argument getJp reloads an existing panel. The update button deletes every kind 2 and 3 row
 * and rewrites them from the checkboxes in one transaction, then reloads; the cancel button just
 * reloads. readRest and updateData share the connection, DbRest and ResultSet fields, each opening
 * them itself and closing them in its finally block.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbRest;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import subroutine.LogWrite;

public class Kinmu7412 {
	// ***************************************************
	// 固定週休・祝日
	// ***************************************************
	private final String prgname = "Kinmu7412";

	/**
	 * Dialog that hosts the panel; the back button hides it, so the caller can show it again and
	 * call getJp() to refresh.
	 */
	protected JDialog jDialog;

	// 共通
	private String sqlQuery = "";

	// スタティック変数
	private JButton btnend = null; // [戻る]ボタン
	private JButton btncan = null; // [取消]ボタン
	private JButton btnupt = null; // [更新]ボタン

	// 各アイテム
	private JCheckBox[] chkbox = new JCheckBox[7];
	private JCheckBox chkhol = null; // 祝日
	private JLabel[] lbltitl = new JLabel[7]; // タイトル
	private JLabel lblhol = null; // 祝日
	private JLabel lblmsg = null; // メッセージ

	// 固定データ
	private String[] aryweek = new String[] { "日曜", "月曜", "火曜", "水曜", "木曜", "金曜", "土曜" };

	// 共通
	private CnSQLite cnSQLite;
	private DbRest dbRest;
	private ResultSet rsRest;

	// Log書込
	private LogWrite logWrite = new LogWrite();

	// ***************************************************
	// JPanel作成[最初]
	// ***************************************************
	public JPanel getJp(JPanel jp, JDialog jd) {
		// The dialog is stored even when jp is reused, so the back button always hides the latest
		// dialog passed in.
		jDialog = jd;
		if (jp == null) {
			jp = new JPanel();

			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255)); // 水色

			// 初期情報再取得
			initClear();

			// 各アイテムセット
			setItem(jp);

			// 各項目の初期設定
			setGroup();

			chkbox[0].requestFocus(true); // 初フォーカス

		}

		return jp;
	}

	// ***************************************************
	// JPanel作成[再利用]
	// ***************************************************
	public void getJp() {
		// 初期表示
		readRest();

		// 各項目の初期設定
		setGroup();

		chkbox[0].requestFocus(true); // 初フォーカス
	}

	// ***************************************************
	// [戻る]ボタン
	// ***************************************************
	private JButton getBtnend() {
		if (btnend == null) {

			btnend = new JButton();

			btnend.setBounds(120, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					jDialog.setVisible(false);
				}
			});
		}

		return btnend;
	}

	// ***************************************************
	// [更新]ボタン
	// ***************************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();

			btnupt.setBounds(40, 260, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);

			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// 完了・テーブル更新
					if (0 == chkItem() && updateData()) {
						// 再表示
						readRest();
						// 各項目の初期設定
						setGroup();

						chkbox[0].requestFocus(true); // 初フォーカス

						// Set after setGroup, because setGroup clears the message label.
						lblmsg.setText("更新しました。");

					}
				}
			});
		}

		return btnupt;
	}

	// ***************************************************
	// [取消]ボタン
	// ***************************************************
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();

			btncan.setBounds(120, 260, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED); // 赤
			btncan.setFocusable(false);

			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 再表示
					readRest();
					// 各項目の初期設定
					setGroup();

					chkbox[0].requestFocus(true); // 初フォーカス

					lblmsg.setText("取消しました。");
				}
			});
		}

		return btncan;
	}

	// ***************************************************
	// [チェックボックス]
	// ***************************************************
	private JCheckBox getChkbox(int ix) {
		if (chkbox[ix] == null) {
			chkbox[ix] = new JCheckBox();

			int posx = 120;
			// Stacks rows 20 pixels apart from y=60, in line with the labels in setItem: Sunday
			// (0) at 60, Saturday (6) at 180.
			int posy = ix * 20 + 60;

			chkbox[ix].setBounds(posx, posy, 70, 20);
			chkbox[ix].setOpaque(false);
			chkbox[ix].setHorizontalAlignment(JCheckBox.CENTER); // センター表示

			// キー入力
			chkbox[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter only clears the message via chkItem; it does not save.
						chkItem();
					}
				}
			});

			// マウス入力
			chkbox[ix].addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// 選択して初期化をやる
					setGroup();
				}
			});

		}

		return chkbox[ix];
	}

	// ***************************************************
	// [チェックボックス 祝日]
	// ***************************************************
	private JCheckBox getChkhol() {
		if (chkhol == null) {
			chkhol = new JCheckBox();

			int posx = 120;
			// Placed 30 pixels below Saturday's row at 180, level with the holiday label.
			int posy = 210;

			chkhol.setBounds(posx, posy, 70, 20);
			chkhol.setOpaque(false);
			chkhol.setHorizontalAlignment(JCheckBox.CENTER); // センター表示

			// キー入力
			chkhol.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			// マウス入力
			chkhol.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// 選択して初期化をやる
					setGroup();
				}
			});

		}

		return chkhol;
	}

	// ***************************************************
	// 各アイテム情報の初期化
	// ***************************************************
	private void initClear() {
		// 戻る・更新・取消
		btnend = null;
		btncan = null;
		btnupt = null;

		// 退避
		for (int i = 0; i < 7; i++) {
			chkbox[i] = null;
		}
		chkhol = null;
	}

	// ***************************************************
	// JPanelアイテムセット
	// ***************************************************
	private void setItem(JPanel jp) {

		// 各表示項目
		for (int i = 0; i < 7; i++) {
			lbltitl[i] = new JLabel();
			int posx = 40;
			int posy = i * 20 + 60;
			lbltitl[i].setBounds(posx, posy, 69, 19);
			lbltitl[i].setHorizontalAlignment(JLabel.CENTER); // センター表示
			lbltitl[i].setBackground(new Color(230, 230, 230)); // 灰色
			lbltitl[i].setOpaque(true);
			lbltitl[i].setBorder(new LineBorder(Color.BLACK));

			// 名前取得
			lbltitl[i].setText(aryweek[i]);
		}
		lblhol = new JLabel();
		lblhol.setBounds(40, 210, 69, 19);
		lblhol.setHorizontalAlignment(JLabel.CENTER); // センター表示
		lblhol.setBackground(new Color(230, 230, 230)); // 灰色
		lblhol.setOpaque(true);
		lblhol.setBorder(new LineBorder(Color.BLACK));
		lblhol.setText("祝日");

		// 終了メッセージ
		lblmsg = new JLabel();
		// The message label spans the width between the last checkbox row and the update/cancel
		// buttons at y=260.
		lblmsg.setBounds(20, 240, 300, 20);
		lblmsg.setForeground(Color.red); // 赤
		lblmsg.setText("");

		// 組み込み
		// タイトル
		for (int i = 0; i < 7; i++) {
			jp.add(lbltitl[i]);
		}
		jp.add(lblhol);
		// 終了メッセージ
		jp.add(lblmsg);

		// スタティック
		jp.add(getBtnend(), null);
		jp.add(getBtncan(), null);
		jp.add(getBtnupt(), null);

		// 各アイテム
		for (int i = 0; i < 7; i++) {
			jp.add(getChkbox(i), null);
		}
		jp.add(getChkhol(), null);

		// 各データ読み込み
		readRest();
	}

	// ***************************************************
	// 全ての固定項目の操作不可
	// ***************************************************
	private void lockAll() {
		// Disables every control; setGroup calls this first and then enables them again.
		btnend.setEnabled(false);
		btncan.setEnabled(false);
		btnupt.setEnabled(false);

		// 各固定項目
		for (int i = 0; i < 7; i++) {
			chkbox[i].setEnabled(false);
		}
		chkhol.setEnabled(false); // 祝日
	}

	// ***************************************************
	// 各項目の操作
	// ***************************************************
	private void setGroup() {
		// 全ての固定項目の操作不可
		lockAll();

		// 許可
		btnend.setEnabled(true);
		btncan.setEnabled(true);
		btnupt.setEnabled(true);

		// 各固定項目
		for (int i = 0; i < 7; i++) {
			chkbox[i].setEnabled(true);
		}
		chkhol.setEnabled(true); // 祝日

		// メッセージリセット
		lblmsg.setText("");
	}

	// ***************************************************
	// 終了時の完全チェックOK
	// ***************************************************
	private int chkItem() {
		// メッセージリセット
		lblmsg.setText("");

		// とりあえずOK
		return 0;
	}

	// ***************************************************
	// 各固定項目読み込み
	// ***************************************************
	private void readRest() {
		// 新規選択を想定
		for (int i = 0; i < 7; i++) {
			// Clears all boxes first so a day with no stored row shows unchecked.
			chkbox[i].setSelected(false);
		}
		chkhol.setSelected(false);

		try {
			// データベース接続作成
			cnSQLite = new CnSQLite();

			// インスタンス作成
			dbRest = new DbRest();
			rsRest = null;

			// ==========================================
			// 退避情報
			// ==========================================
			this.sqlQuery = "";
			this.sqlQuery += "SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " resttbl AS rest";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " kind = 2";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " week"; // 曜日の昇順

			// レコード取得
			rsRest = dbRest.readSequential(this.sqlQuery, this.prgname);
			// readSequential and readNext return null when no more rows remain, which ends the
			// loop.
			while (rsRest != null) {
				// 選択
				switch (rsRest.getInt("week")) {
				case 1: // 日曜日
					chkbox[0].setSelected(true);
					break;
				case 2: // 月曜日
					chkbox[1].setSelected(true);
					break;
				case 3: // 火曜日
					chkbox[2].setSelected(true);
					break;
				case 4: // 水曜日
					chkbox[3].setSelected(true);
					break;
				case 5: // 木曜日
					chkbox[4].setSelected(true);
					break;
				case 6: // 金曜日
					chkbox[5].setSelected(true);
					break;
				case 7: // 土曜日
					chkbox[6].setSelected(true);
					break;
				}
				rsRest = dbRest.readNext(this.prgname);
			}

			// ==========================================
			// 祝日
			// ==========================================
			this.sqlQuery = "";
			this.sqlQuery += "SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " resttbl AS rest";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " kind = 3";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " week"; // 曜日の昇順

			// レコード取得
			rsRest = dbRest.readSequential(this.sqlQuery, this.prgname);
			// Any kind 3 row at all ticks the holiday box; its week value is not checked.
			if (rsRest != null)
				chkhol.setSelected(true);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Log line holds the program name, the line number from the top stack frame, the
			// exception class and its message.
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// Runs on success and on failure, so the connection is released after each read.
			dbRest.closeDB(this.prgname);
			cnSQLite.closeCN();

		}
	}

	// ***************************************************
	// 各固定項目書込
	// ***************************************************
	private boolean updateData() {
		// 登録時間
		Date now = new Date();
		// Timestamp of 17 digits, year down to milliseconds, e.g. 20240131235959123, used for both
		// the add and update columns.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);

		try {
			// データベース接続作成
			cnSQLite = new CnSQLite();

			// インスタンス作成
			dbRest = new DbRest();
			rsRest = null;

			// オートコミットを停止
			cnSQLite.dataAutoCommit(false);

			// ==========================================
			// 退避情報
			// ==========================================
			String sqlQuery = "";
			sqlQuery += "DELETE FROM resttbl";
			sqlQuery += " WHERE";
			// Rows of every other kind in resttbl are left untouched.
			sqlQuery += " kind IN(2,3)"; // 2(退避)、3(祝日)

			// SQL文実行
			if (dbRest.dataDelete(sqlQuery, this.prgname) == false) {
				cnSQLite.dataRollback();
				return false;
			}

			// ==========================================
			// チェックした曜日
			// ==========================================
			for (int i = 0; i < 7; i++) {
				if (chkbox[i].isSelected() == true) {
					// The same DbRest fields are overwritten for each insert; id 0 and date 0 are
					// the values stored for these rows.
					dbRest.id = 0;
					dbRest.kind = 2;
					dbRest.date = 0;
					// Index converts back to the stored week value, e.g. chkbox[0] (Sunday) writes
					// week 1.
					dbRest.week = i + 1;
					dbRest.adddate = nowDate;
					dbRest.uptdate = nowDate;

					// データ挿入
					boolean rtncode = dbRest.dataInsert(this.prgname);

					// データベース異常
					if (rtncode == false) {
						JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);

						// Undoes the delete and any earlier inserts; the finally block still
						// closes the connection after this return.
						cnSQLite.dataRollback();

						return false; // 処理終了
					}
				}
			}

			// ==========================================
			// 祝日
			// ==========================================
			if (chkhol.isSelected() == true) {
				dbRest.id = 0;
				dbRest.kind = 3;
				dbRest.date = 0;
				// Week 8 marks the holiday row, outside the 1 to 7 range used for weekdays.
				dbRest.week = 8; // 祝日
				dbRest.adddate = nowDate;
				dbRest.uptdate = nowDate;

				// データ挿入
				boolean rtncode = dbRest.dataInsert(this.prgname);

				// データベース異常
				if (rtncode == false) {
					JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);

					cnSQLite.dataRollback();

					return false; // 処理終了
				}
			}

			// データベースのコミット
			cnSQLite.dataCommit();
			// Auto-commit is restored only on this success path; the error paths roll back and
			// close the connection instead.
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
			// Any exception thrown after the connection opens discards the partial delete and
			// inserts.
			cnSQLite.dataRollback();
			return false;

		} finally {
			dbRest.closeDB(this.prgname);
			cnSQLite.closeCN();

		}
		return true;
	}
}// @jve:decl-index=0:visual-constraint="10,10"
