/*
 * Builds a Swing panel that keeps the month/day entries stored in resttbl with kind 1. readRest
 * loads them into a three-column table, and the text fields with the add button insert, change or
 * delete rows only in the table model; the update button then writes the whole table back.
 * Clicking a row picks the mode in tblmode and copies its values into the fields; the add button
 * validates them with chkmd, applies the mode in setTable and re-sorts by month and day.
 * updateData replaces every kind 1 row in one transaction, while the cancel button reloads from
 * the database and drops unsaved table edits. getJp(JPanel, JDialog) must build the panel before
 * the no-argument getJp or any handler runs, since they use the components it creates.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbRest;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

// 休日登録

public class Kinmu7411 {

	private final String prgname = "Kinmu7411";
	protected JDialog jDialog;
	private String sqlQuery = "";
	/**
	 * Set to 1 after update or cancel so the next Enter in the month or day field skips its check
	 * once and shows the stored result again; chkmm and chkdd reset it to 0.
	 */
	private int sw_function = 0;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btnadd = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Headers for month, day and a delete column drawn by BtnCellRenderer; the single blank
	 * starter row in rowData1 is removed in setItem before data is loaded.
	 */
	private String[] cname1 = {"月","日","削除"};
	private String[][] rowData1 = {{"","",""}};
	/**
	 * Model index of the row last clicked; setTable uses it for change and delete, so it only
	 * matters while tblmode is "mdy" or "del".
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Insert position while loading; readRest resets it to 0 and counts rows as they are read.
	 */
	private int row = 0;
	private JTextField txtmm = null;
	private JTextField txtdd = null;
	private JLabel lblmm = null;
	private JLabel lbldd = null;
	private JLabel lblmsg = null;
	/**
	 * Pending action for the add button: "new" appends, "mdy" overwrites row rowNo, "del" removes
	 * it.
	 */
	private String tblmode = "";
	/**
	 * Latest validation result; setRtnCode shows its message and returns its code, and update or
	 * cancel replace it with a success result.
	 */
	private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();
	private CnSQLite cnSQLite;
	private DbRest dbRest;
	private ResultSet rsRest;
	private LogWrite logWrite = new LogWrite();

	// 休日登録
	public JPanel getJp(JPanel jp, JDialog jd) {

		// The dialog is stored even when an existing panel is passed in, so the back button hides
		// the dialog supplied last.
		this.jDialog = jd;
		
		// Only a null panel is built; a non-null one is returned as is without reloading, which
		// the no-argument getJp does instead.
		if(jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240,255,255));
			// Nulls the lazily created components so the getters called from setItem build fresh
			// ones for the new panel.
			initClear();		// 項目初期化
			setItem(jp);		// アイテムセット
			tblmode = "new";
			setGroup();			// アイテムグループ化
			txtmm.requestFocus(true);	
		}
		return jp;
	}
	public void getJp() {
		// Re-reads the saved entries and returns to add mode; relies on the components built by
		// getJp(JPanel, JDialog).
		readRest();
		setGroup();			// アイテムグループ化
		tblmode = "new";
		txtmm.requestFocus(true);	
	}

	// 戻るボタン
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(120, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Only hides the dialog; unsaved table edits stay in the model until
						// readRest runs again.
						jDialog.setVisible(false);
					}
			});
		}
		return btnend;
	}
	
	// 更新ボタン クリックイベント
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(40, 260, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// chkItem only clears the message and returns true, so the outcome rests on
					// updateData; on failure the table keeps the user's edits.
					if(chkItem() && updateData()) {		// アイテムチェック・ファイル更新
						readRest();		// 画面クリア・データ再読込
						// Makes the next Enter in a field skip its check once, so the success
						// message set below is shown again instead of being replaced.
						sw_function = 1;
						txtmm.setText("");
						txtdd.setText("");
						btnadd.setText("登録");
						tblmode = "new";
						setGroup();		// グループセット
						kinmuItemCheck = new KinmuItemCheck(true,"更新しました。");
						setRtnCode(kinmuItemCheck);
					}
				}
			});
		}
		return btnupt;
	}
	
	// 取消ボタン
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(120, 260, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Discards table edits by reloading from the database; nothing is written.
					readRest();		// データ再読込
					sw_function = 1;
					txtmm.setText("");
					txtdd.setText("");
					btnadd.setText("登録");
					tblmode = "new";
					setGroup();		// グループセット
					kinmuItemCheck = new KinmuItemCheck(true,"取消しました。");
					setRtnCode(kinmuItemCheck);
				}
			});
		}
		return btncan;
	}
	
	// 登録・変更・削除ボタン
	private JButton getBtnadd() {
		if(btnadd == null) {
			btnadd = new JButton();
			btnadd.setBounds(120, 220, 60, 20);
			btnadd.setText("登録");
			btnadd.setFocusable(false);
			btnadd.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Validation runs for all three modes, so a delete also needs valid month and
					// day values, which dataDel copied from the chosen row.
					if(chkmd()) {
						setTable();
						jTable1.clearSelection();	// 選択色解除
						dataNew();
						// The form goes back to add mode so the next press appends instead of
						// reusing a stale rowNo after the sort has moved rows.
						tblmode = "new";
						btnadd.setText("登録");
						setGroup();
						lblmsg.setText("");
					}
				}
			});
		}
		return btnadd;
	}

	// スクロール
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 180, 150);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	// テーブル1
	private JTable getJTable1() {
		if(jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				// Cells are read-only; every edit goes through the text fields and setTable.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(20);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(50);// 列幅
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);// 列幅
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);// 列幅
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));	// レンダラ追加

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int i = jTable1.getSelectedRow();
					// getSelectedRow is -1 when nothing is selected. Month and day columns arm a
					// change and the third column arms a delete; in both cases nothing changes
					// until the add button is pressed.
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();

						if(colNo != 2) {
							dataMdy();		// 変更対象セット
							tblmode = "mdy";
							btnadd.setText("変更");
						}
						if(colNo == 2) {
							dataDel();		// 削除対象セット
							tblmode = "del";
							btnadd.setText("削除");
						}
					}
				}
			});
		}
		return jTable1;
	}

	// 月テキスト
	private JTextField getTxtmm() {
		if(txtmm == null) {
			txtmm = new JTextField();
			txtmm.setBounds(20, 220, 50, 20);
			txtmm.setHorizontalAlignment(JTextField.CENTER);

			txtmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter only validates the month; the value reaches the table only through the
					// add button.
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkmm();
					}
				}
			});

			txtmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent evt) {
					txtmm.getInputContext().setCharacterSubsets(null);		// 入力文字制限解除
					txtmm.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent evt) {
					txtmm.setBackground(new Color(255,255,255));
				}
			});
		}
		return txtmm;
	}

	// 日テキスト
	private JTextField getTxtdd() {
		if(txtdd == null) {
			txtdd = new JTextField();
			txtdd.setBounds(70, 220, 50, 20);
			txtdd.setHorizontalAlignment(JTextField.CENTER);

			txtdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {
						chkdd();
					}
				}
			});

			txtdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent evt) {
					txtmm.getInputContext().setCharacterSubsets(null);		// 入力文字制限解除
					txtdd.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent evt) {
					txtdd.setBackground(new Color(255,255,255));
				}
			});
		}
		return txtdd;
	}

	// 変数クリア
	private void initClear() {
		// Only components with lazy getters are cleared; the labels are created anew in setItem
		// each time.
		btnend = null;
		btncan = null;
		btnupt = null;
		btnadd = null;
		jTable1 = null;
		txtmm = null;
		txtdd = null;
	}
	
	// アイテムセット
	private void setItem(JPanel jp) {

		lblmm = new JLabel();
		lblmm.setBounds(20, 200, 49, 19);
		lblmm.setHorizontalAlignment(JLabel.CENTER);
		lblmm.setBackground(new Color(230,230,230));
		lblmm.setOpaque(true);
		lblmm.setBorder(new LineBorder(Color.BLACK));
		lblmm.setText("月");

		lbldd = new JLabel();
		lbldd.setBounds(70, 200, 49, 19);
		lbldd.setHorizontalAlignment(JLabel.CENTER);
		lbldd.setBackground(new Color(230,230,230));
		lbldd.setOpaque(true);
		lbldd.setBorder(new LineBorder(Color.BLACK));
		lbldd.setText("日");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 240, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		
		jp.add(lblmm);
		jp.add(lbldd);
		jp.add(lblmsg);
		
		// The scroll pane getter creates jTable1 and model1, so it must run before the
		// row-clearing loop and readRest below, which both use model1.
		jp.add(getJScrollPane1(), null);
		// テーブル行クリア
		for(int i = model1.getRowCount() -1; i >= 0; i--) {
			 model1.removeRow(i);
		}

		jp.add(getBtnend(), null);
		jp.add(getBtncan(), null);
		jp.add(getBtnupt(), null);
		jp.add(getBtnadd(), null);
		jp.add(getTxtmm(), null);
		jp.add(getTxtdd(), null);
		
		// Runs after every component exists, since readRest also installs the row renderer on
		// jTable1.
		readRest();		// データ取得
	}
	
	// アイテムロック
	private void lockAll() {
		btnend.setEnabled(false);
		btncan.setEnabled(false);
		btnupt.setEnabled(false);
		btnadd.setEnabled(false);
		txtmm.setFocusable(false);
		txtdd.setFocusable(false);
	}
	
	// グループセット
	private void setGroup() {

		// Everything is locked and then re-enabled, so after this call all four buttons are
		// enabled and both fields focusable, with focus on the month field.
		lockAll();			// アイテムロック
		btnend.setEnabled(true);
		btncan.setEnabled(true);
		btnupt.setEnabled(true);
		btnadd.setEnabled(true);
		txtmm.setFocusable(true);
		txtdd.setFocusable(true);
		txtmm.requestFocus();
		lblmsg.setText("");
	}
	
	// データクリア  アイテムセット
	private void dataNew() {
		txtmm.setText("");
		txtdd.setText("");
	}

	// 選択行を変更用にテキストへセットする
	private void dataMdy() {
		 // Copies the clicked row into the fields so the user can edit them before the change is
		 // applied.
		 int ix = rowNo;
		 String wkmm = (String) jTable1.getValueAt(ix, 0);
		 String wkdd = (String) jTable1.getValueAt(ix, 1);
 		 txtmm.setText(wkmm);
		 txtdd.setText(wkdd);
	}

	// 選択行を削除用にテキストへセットする
	private void dataDel() {
		 // Same copy as dataMdy; the fields only show which row will go, since setTable deletes by
		 // rowNo, not by the field values.
		 int ix = rowNo;
		 String wkmm = (String) jTable1.getValueAt(ix, 0);
		 String wkdd = (String) jTable1.getValueAt(ix, 1);
		 txtmm.setText(wkmm);
		 txtdd.setText(wkdd);
	}

	// テーブルセット
	private void setTable() {
		// One branch runs for each known mode; any other tblmode leaves the table unchanged.
		String wkkb = tblmode;

		if (wkkb.equals("new")) {

			Vector<String> vec = new Vector<String>();
			// Appends at the end with only month and day; sortTable then moves the row into place.
			row = model1.getRowCount();
			vec.add(txtmm.getText());			// 月
			vec.add(txtdd.getText());			// 日
			model1.insertRow(row, vec);
			sortTable();	// テーブル編集
		}

		if (wkkb.equals("mdy")) {
			int ix = rowNo;
			// Writes at view index rowNo; the table has no row sorter, so view and model indexes
			// match.
			jTable1.setValueAt(txtmm.getText(), ix, 0);
			jTable1.setValueAt(txtdd.getText(), ix, 1);
			jTable1.clearSelection();	// 選択色解除
			sortTable();				// テーブル編集
		}

		if (wkkb.equals("del")) {
			int ix = rowNo;
			model1.removeRow(ix);
			sortTable();				// テーブル編集
		}
	}
	
	// テーブルをソートする
	private void sortTable() {

		int sw_sort = 0;
		// Every cell is parsed as an integer, so each month and day cell must hold digits; chkmd
		// checks that for rows it adds.
		int wkmax = model1.getRowCount();
		int wkix1 = 0;
		int wkix2 = 0;
		int[] savmm = new int[wkmax];
		int[] savdd = new int[wkmax];
		int i;
		
		for(i = 0; i < wkmax; i++) {
			String wkmm =(String)jTable1.getValueAt(i, 0);
			savmm[i] = Integer.parseInt(wkmm);
			String wkdd =(String)jTable1.getValueAt(i, 1);
			savdd[i] = Integer.parseInt(wkdd);
		}

		int wk1mm = 0;
		int wk1dd = 0;
		int wk2mm = 0;
		int wk2dd = 0;

		String key1 = null;
		String key2 = null;

		// ゼロうめ2桁
		DecimalFormat fmt = new DecimalFormat("00");
		
		// Bubble sort that repeats passes until one makes no swap. Keys are zero-padded month then
		// day, so 3/15 becomes "0315" and 12/1 becomes "1201", and string order matches calendar
		// order within a year.
		sw_sort = 1;
		while (sw_sort != 0) {
			sw_sort = 0;
			wkix1 = 0;
			wkix2 = 1;
			for (i = 0; i < wkmax; i++) {
				// A pass compares adjacent pairs up to indexes wkmax-2 and wkmax-1; with zero or
				// one row nothing is compared and the sort ends at once.
				if (wkix2 == wkmax)
					break;
				key1 = fmt.format(savmm[wkix1]) + fmt.format(savdd[wkix1]);
				key2 = fmt.format(savmm[wkix2]) + fmt.format(savdd[wkix2]);
				// Equal keys are not swapped, so a duplicate month/day stays as two rows.
				if (key1.compareTo(key2) > 0) {		// ソート
					wk1mm = savmm[wkix1];
					wk1dd = savdd[wkix1];
					wk2mm = savmm[wkix2];
					wk2dd = savdd[wkix2];
					savmm[wkix1] = wk2mm;
					savdd[wkix1] = wk2dd;
					savmm[wkix2] = wk1mm;
					savdd[wkix2] = wk1dd;
					sw_sort = 1;
				}
				wkix1++;
				wkix2++;
			}
		}

		// テーブル行クリア
		for(i = model1.getRowCount() -1; i >= 0; i--) {
			 model1.removeRow(i);
		}
		
		// 画面セット
		for(i = 0; i < wkmax; i++) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(savmm[i]));
			vec.add(Integer.toString(savdd[i]));
			model1.insertRow(i, vec);
		}
	}

	// メッセージ表示とリターンコードセット
	private boolean setRtnCode(KinmuItemCheck lnkobj) {
		
		// Shows the result's message, even an empty one, and passes on its return code.
		lblmsg.setText(lnkobj.getErrmsg());		// 戻りメッセージ
		if(lnkobj.getRtncode() == false) {
			return false;
		}	else {
			return true;
		}
	}
	
	// 月チェック
	private boolean  chkmm() {
		
		// With sw_function at 1 the previous result is reused without reading the field, and the
		// flag drops back to 0 for the next call.
		if(sw_function == 0) {
			kinmuItemCheck = kinmuItemCheck.checkmonth(txtmm.getText(),true);
		}	else {
			sw_function = 0;
		}
		return setRtnCode(kinmuItemCheck);
	}

	// 日チェック
	private boolean chkdd() {

		if(sw_function == 0) {
			kinmuItemCheck = kinmuItemCheck.checkday(txtdd.getText(),true);
		}	else {
			sw_function = 0;
		}
		return setRtnCode(kinmuItemCheck);
	}

	// 月日チェック
	private boolean chkmd() {
		
		DecimalFormat fmt4 = new DecimalFormat("0000");
		DecimalFormat fmt2 = new DecimalFormat("00");

		sw_function = 0;	// 登録時は月を必ずチェック
		// Empty fields get their own message here before KinmuItemCheck runs.
		if(txtmm.getText().length() == 0) {
			lblmsg.setText("月が未入力です。");
			return false;
		}
		if(chkmm() == false) {
			return false;
		}

		if(txtdd.getText().length() == 0) {
			lblmsg.setText("日が未入力です。");
			return false;
		}
		if(chkdd() == false) {
			return false;
		}
		// The entry is checked against the current year: non-lenient parsing rejects impossible
		// dates, so month 2 day 30 fails and month 2 day 29 passes only in a leap year.
		Calendar nowDate = Calendar.getInstance();
		String yy = fmt4.format(nowDate.get(Calendar.YEAR));
		String mm = fmt2.format(Integer.parseInt(txtmm.getText()));
		String dd = fmt2.format(Integer.parseInt(txtdd.getText()));
		String ymd = yy + "/" + mm + "/" + dd;
		DateFormat datefmt = new SimpleDateFormat("yyyy/MM/dd");	// 日付フォーマット
		datefmt.setLenient(false);
		try {
			datefmt.parse(ymd);
		} catch(Exception e) {
			lblmsg.setText("対象の月日が存在しません。");
			return false;
		}
		return true;
	}

	// アイテムチェック
	private boolean chkItem() {

		// 入力項目のチェック（エラーはリターンfalse返す）

		lblmsg.setText("");
		
		// Always succeeds after clearing the message; per-entry checks happen in chkmd when rows
		// are added.
		return true;
	}
	
	// テーブルデータ取得
	private void readRest() {

		// テーブルクリア
		for(int i = model1.getRowCount() -1; i >= 0; i--) {
			 model1.removeRow(i);
		}
		row = 0;
		try {
			// A new connection and DbRest are opened for each load and closed in finally, even
			// when the query fails.
			cnSQLite = new CnSQLite();
			dbRest  = new DbRest();
			rsRest = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " resttbl AS rest";
			sqlQuery += " WHERE";
			sqlQuery += " kind = 1";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";
	
			rsRest = dbRest.readSequential(sqlQuery, prgname);
			// The loop treats a null result set as the end of the rows. Each date is an integer
			// month*100+day, so 1123 becomes month 11, day 23.
			while(rsRest != null) {
				Vector<String> vec = new Vector<String>();
				int wrkmm = rsRest.getInt("date") / 100;
				int wrkdd = rsRest.getInt("date") % 100;
				String wkmm = Integer.toString(wrkmm);
				String wkdd = Integer.toString(wrkdd);
				vec.add(wkmm);		// 月
				vec.add(wkdd);		// 日
				model1.insertRow(row, vec);
				row++;
				rsRest = dbRest.readNext(prgname);
			}
			// テーブル編集１
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		} catch(Exception e) {
			// Logs program name, line of the first stack frame, exception class and message; the
			// table keeps whatever rows were read before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRest.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	// ファイル更新
	private boolean updateData() {

		int i;
		Date now = new Date();					// 現在日付
		// One timestamp is used for both the add and update stamps of every row written in this
		// call.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbRest  = new DbRest();
			rsRest = null;
			// Auto-commit is turned off so the delete and all inserts are committed together or
			// rolled back together.
			cnSQLite.dataAutoCommit(false);

			String sqlQuery = "";
			// Every saved kind 1 row is removed and the table is then written back in full, so
			// rows dropped from the table disappear and kept rows get fresh timestamps.
			sqlQuery += "DELETE FROM resttbl";
			sqlQuery += " WHERE";
			sqlQuery += " kind = 1";
			if(dbRest.dataDelete(sqlQuery, prgname) == false) {
				cnSQLite.dataRollback();
				return false;
			}

			int wkmax = model1.getRowCount();		// テーブル行数

			for (i = 0; i < wkmax; i++) {
				// id and week are written as 0 for every row; date packs month and day as
				// month*100+day, e.g. month 3 day 5 becomes 305.
				dbRest.id = 0;
				dbRest.kind = 1;
				String wkmm = (String) jTable1.getValueAt(i, 0);		// 月
				int wrkmm = Integer.parseInt(wkmm);
				String wkdd = (String) jTable1.getValueAt(i, 1);	// 日
				int wrkdd = Integer.parseInt(wkdd);
				dbRest.date = wrkmm * 100 + wrkdd;
				dbRest.week = 0;
				dbRest.adddate = nowDate;
				dbRest.uptdate = nowDate;
				boolean rtncode = dbRest.dataInsert(prgname);
				if(rtncode == false) {
					// The first failed insert shows an error dialog and rolls back, undoing the
					// earlier delete as well.
					JOptionPane.showMessageDialog(null,"データベース異常","確認",JOptionPane.ERROR_MESSAGE);
					cnSQLite.dataRollback();
					return false;
				}
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// Any exception, such as a non-numeric cell reaching parseInt, is logged and rolled
			// back; finally still closes the connection on every return path.
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbRest.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	
	// テーブル編集
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {

			this.setHorizontalAlignment(JLabel.CENTER);
			// Even rows are white and odd rows light grey; this becomes the unselected color, and
			// the superclass still paints selected rows with the table's selection color.
			if (row % 2 == 0) {
				this.setBackground(new Color(255,255,255));	// 偶数行の色
			} else {
				this.setBackground(new Color(245,245,245));	// 奇数行の色
			}
			return super.getTableCellRendererComponent(table, value,
										isSelected, hasFocus, row, column);
		}
	}
}
