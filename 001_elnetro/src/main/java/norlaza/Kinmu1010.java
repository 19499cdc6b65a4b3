/*
 * Modal dialog for choosing the working year and month and saving it as the "DATE" row of cntltbl.
 * The constructor builds the panel. setInitial then reads that row, or falls back to the current
 * calendar month, packs year, month and CommonArea.commondd into the yyyymmdd integer savdate, and
 * shows the formatted text. The arrow buttons step savdate through KinmuSetDate, whose static
 * savdate and fmtyymm fields are read back after each call. The update button inserts or updates
 * the row according to tblmode, copies the chosen year and month into CommonArea's static fields,
 * and leaves only the back button enabled.
 */
package norlaza;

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
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuSetDate;
import subroutine.LogWrite;

//**********************************
// 日付設定
//**********************************
public class Kinmu1010 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbCntl call and put at the start of each log line, so errors name this
	 * dialog.
	 */
	private final String prgname = "Kinmu1010";
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;																			//  戻る      *****
	private JButton btncan = null;																			//  取消      *****
	private JButton btnupt = null;																			//  更新      *****
	private JButton btnprev = null;																			//  <         *****
	private JButton btnnext = null;																			//  >         *****
	private JTextField txtyymm = null;																		//  Text      *****
	private JLabel lblyymm = null;																			//  Label     *****
	private JLabel lblmsg = null;																			//  msg       *****

	/**
	 * Id of the row read by setInitial, reused by updateCntl to target the same row; 0 when no row
	 * exists.
	 */
	private int tblid = 0;
	/**
	 * "add" when no DATE row was found, "mdy" when one was, and "rtn" after a read failure;
	 * setGroup and the update button branch on this value.
	 */
	private String tblmode = null;
	/**
	 * Creation timestamp of the existing row, written back unchanged on update so that only
	 * uptdate changes.
	 */
	private String tbladddate = null;
	/**
	 * Packed yyyymmdd integer, e.g. year 1234, month 7, day 5 gives 12340705; only savdate / 100
	 * (yyyymm) is ever stored.
	 */
	private int savdate = 0;
	private String fmtyymm = "";

	private CnSQLite cnSQLite;																				//  SQLite
	private DbCntl dbCntl;
	private ResultSet rsCntl;																				//  SQLResult


	private LogWrite logWrite = new LogWrite();
	private final KinmuSetDate kinmuSetDate = new KinmuSetDate();

	//**********************************
	// ⇒ 初期処理
	//**********************************
	public Kinmu1010(JFrame parent,String title,boolean modal) {
		super(parent, title, modal);
		// The dialog is 10 pixels wider and taller when the OS name starts with "Win".
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(270,190);
		} else {
			setSize(260,180);
		}
        setLocationRelativeTo(null);
        add(getJPanel(),null);
		// setItem creates every component and calls setInitial, which sets tblmode, so setGroup
		// must come after it to see the mode just read.
		setItem();
		setGroup(tblmode);
		// Shown last, after all state is ready; for a modal dialog this call blocks until the
		// dialog is hidden.
		setVisible(true);
	}

	//**********************************
	// ⇒ パネル生成
	//**********************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(240,180));
			// With a null layout every component is placed only by its setBounds values.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//**********************************
	// ⇒ ボタン生成
	//**********************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(160,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; for a modal dialog this lets the constructor's
					// setVisible(true) call return.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(80,110,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The two checks are independent, but a successful insert leaves tblmode as
					// "add", so only one branch can run per click. On failure nothing changes on
					// screen and the error is only logged.
					if (tblmode.equals("add") && insertCntl()) {
						// After a save every button but back is disabled, so this dialog cannot
						// save again.
						setGroup("rtn");
						lblmsg.setText("登録しました。");
					} 	
					if (tblmode.equals("mdy") && updateCntl()) {
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					} 	
				}
			});
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(160,110,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Re-reads the stored row, discarding any arrow-button changes, and restores
					// the button set for the resulting mode; the message label keeps its text.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,70,49,19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each step starts from the current savdate, so both savdate and the display
					// text must be read back from KinmuSetDate's static fields right after the
					// call.
					kinmuSetDate.addMonth(savdate,-1);
					savdate = KinmuSetDate.savdate;
					fmtyymm = KinmuSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190,70,49,19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					kinmuSetDate.addMonth(savdate,1);
					savdate = KinmuSetDate.savdate;
					fmtyymm = KinmuSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
				}
			});
		}
		return btnnext;
	}

	//**********************************
	// ⇒ テキスト生成・パネル1
	//**********************************
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70,70,119,19);
			// Not focusable, so the month can only be changed with the arrow buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	//**********************************
	// ⇒ ラベル生成
	//**********************************
	private void setItem() {
		lblyymm = new JLabel();
		lblyymm.setBounds(20,50,219,19);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new Color(230,230,230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("予定年月");
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20,90,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		
		jPanel.add(lblyymm,null);
		jPanel.add(lblmsg,null);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtyymm(),null);
		
		// setInitial writes into txtyymm, so it has to run after getTxtyymm has created the field
		// above.
		setInitial();
		
	}

	//**********************************
	// ⇒ 初期化
	//**********************************
	private void setInitial() {
		int yy = 0;
		int mm = 0;
		int dd = 0;
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";
			// SQL文の発行
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			// A null result means no DATE row exists; otherwise the columns are read from the
			// returned row.
			if (rsCntl != null) {
				// intitem01 holds yyyymm: 123407 / 100 gives year 1234 and 123407 % 100 gives
				// month 7.
				yy = (rsCntl.getInt("intitem01") / 100);
				mm = (rsCntl.getInt("intitem01") % 100);
				// In both branches the day comes from CommonArea.commondd, never from the table.
				dd = CommonArea.commondd;
				tblid = rsCntl.getInt("id");
				tblmode = "mdy";
				tbladddate = rsCntl.getString("adddate");
			} else {
				Calendar cal = Calendar.getInstance();											// カレンダー取得
				yy = cal.get(Calendar.YEAR);													// 年を取得
				// Calendar.MONTH is zero-based, so one is added.
				mm = cal.get(Calendar.MONTH) + 1;												// 月（ +1 ：１足す）
				dd = CommonArea.commondd;
				tblid = 0;
				tblmode = "add";
				tbladddate = "";
			}
			// Repacks the parts: 1234, 7 and 5 become 12340000 + 700 + 5 = 12340705.
			savdate = (yy * 10000) + (mm * 100) + (dd);
			// The value actually kept is whatever fmtDate leaves in KinmuSetDate's static fields,
			// not the one computed above.
			kinmuSetDate.fmtDate(savdate);
			savdate = KinmuSetDate.savdate;
			fmtyymm = KinmuSetDate.fmtyymm;
			
			txtyymm.setText(fmtyymm);
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// After a read failure the constructor's setGroup call leaves only the back button
			// enabled.
			tblmode = "rtn";																	// 読めない時は戻るのみ
		} finally {
			// Each database method opens its own CnSQLite and DbCntl and closes both here on every
			// path; no connection is kept between calls.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//**********************************
	// ⇒ ボタンサブセット
	//**********************************
	private void setGroup(String lnkgrp) {
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnprev.setEnabled(true);
			btnnext.setEnabled(true);
		}
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
		}
	}

	//**********************************
	// ⇒ 登録処理
	//**********************************
	private boolean insertCntl() {
		boolean rtnCode = false;
		Date now = new Date();
		// A 17-digit timestamp down to milliseconds, used as both creation and update time for a
		// new row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			// データ登録 ----START-------------------------------	
			// AUTO_COMMITの解除(コミットを明示的に行うように) 
			cnSQLite.dataAutoCommit(false);	  

			//------------------------------------------------------	
			dbCntl.id = 0; 				    //_ID AI
			dbCntl.code = "DATE";		    //コード
			dbCntl.no = 0;			    	//序列番号
			dbCntl.name = "日付設定";
			//ブランク設定
			dbCntl.stritem01 = "";
			dbCntl.stritem02 = "";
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
			// Dropping the day: 12340705 / 100 = 123407.
			dbCntl.intitem01 = savdate / 100;	//年月度
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate = nowDate;	//登録日
			dbCntl.uptdate = nowDate;	//更新日
			rtnCode = dbCntl.dataInsert(prgname);
			// On failure the method rolls back and returns false; the finally block still closes
			// both objects.
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			//コミットをする
			cnSQLite.dataCommit();
			// AUTO_COMMITの再設定
			cnSQLite.dataAutoCommit(true);
			// 年月再設定
			CommonArea.commonyymm = (savdate / 100);
			int wrkyy = (savdate / 10000);
			int wrkmm = (savdate % 10000) / 100;
			CommonArea.commonyy = wrkyy;
			CommonArea.commonmm = wrkmm;
			rtnCode = true;
		} catch (Exception e) {
			// The log line holds the line of the first stack frame, the exception class and its
			// message; rtnCode stays false.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	//**********************************
	// ⇒ 更新処理
	//**********************************
	private boolean updateCntl() {
		boolean rtnCode = false;
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			// データ更新 ----START-------------------------------	
			// AUTO_COMMITの解除(コミットを明示的に行うように) 
			cnSQLite.dataAutoCommit(false);		
			//------------------------------------------------------	
			dbCntl.id = tblid; 				    //_ID AI
			dbCntl.code = "DATE";		    //コード
			dbCntl.no = 0;			    	//序列番号
			dbCntl.name = "日付設定";
			//ブランク設定
			dbCntl.stritem01 = "";
			dbCntl.stritem02 = "";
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
			dbCntl.intitem01 = savdate / 100;	//年月度
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// The original creation timestamp is kept, and only uptdate takes the current time.
			dbCntl.adddate = tbladddate;	//登録日
			dbCntl.uptdate = nowDate;	//更新日
			rtnCode = dbCntl.dataUpdate(prgname);
			// On failure the method rolls back and returns false, and no shared year or month
			// value changes.
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}
			//コミットをする
			cnSQLite.dataCommit();
			// AUTO_COMMITの再設定
			cnSQLite.dataAutoCommit(true);
			// 年月再設定
			CommonArea.commonyymm = (savdate / 100);
			int wrkyy = (savdate / 10000);
			int wrkmm = (savdate % 10000) / 100;
			CommonArea.commonyy = wrkyy;
			CommonArea.commonmm = wrkmm;
			rtnCode = true;
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
}
