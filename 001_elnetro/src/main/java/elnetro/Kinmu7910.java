/*
 * Runs a modal Swing dialog for editing the single office record kept in the office table, looked
 * up by the fixed code OFFICE. Construction builds the labels, buttons and text fields, then
 * readOffice fills the fields from the database and sets tblmode to "mdy" when a row exists or
 * "add" when none does. Each field is validated on focus loss or Enter through KinmuItemCheck,
 * with the error text shown in lblmsg. The update button runs all checks, then updateData inserts
 * or updates the row in a transaction, re-reads it and locks the form with setGroup("rtn"). The
 * cancel button reloads the stored values, discarding edits.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbOffice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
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
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

/*
 * ***********************************
 * 勤務 - オプション - 事業所
 * ***********************************
 */

public class Kinmu7910 extends JDialog {

	/**
	 * 事業所
	 */
	private static final long serialVersionUID = 1L;

	/*
	 ********************************
	 *	変数
	 ********************************
	 */
	private final String prgname = "Kinmu7910";
	public static JFrame frame = null;
	private JPanel jPanel  = null;
	/**
	 * Rebuilt from scratch on every readOffice call, so no query text carries over between loads.
	 */
	private String sqlQuery = "";
	/**
	 * Name of the component that last took focus or the button last pressed; each focusLost
	 * handler validates only while this still names its own field.
	 */
	private String itemName = null;
	// ボタン
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	// テキスト
	private JTextField txtname = null;
	private JTextField txtzip  = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtsdate = null;
	// ラベル
	private JLabel lblname = null;
	private JLabel lblzip = null;
	private JLabel lbladdr1 = null;
	private JLabel lbladdr2 = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblstart = null;
	private JLabel lblmsg = null;
	// 変数
	private int     tblid = 0;
	/**
	 * Either "add" (no row yet, so updateData inserts) or "mdy" (row loaded, so updateData
	 * updates); readOffice sets it and setGroup reads it.
	 */
	private String  tblmode = "";
	/**
	 * Shared by all seven fields: holds the field's text captured at focus gain, and newString
	 * holds the text at focus loss or Enter.
	 */
	private String  oldString = null;
	private String  newString = null;
	// クラス
	private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();
	private CnSQLite cnSQLite;
	private DbOffice dbOffice;
	private ResultSet rsOffice;
	private LogWrite logWrite = new LogWrite();


	/*
	 ********************************
	 *  	コンストラクタ
	 ********************************
	 */

	public Kinmu7910(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);

		// Windows gets a dialog 10 pixels wider and taller than other systems, 400x290 against
		// 390x280.
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(400,290);
		}else{
			setSize(390,280);
		}

		// Passing null centers the dialog on the screen instead of over the owner frame.
		setLocationRelativeTo(null);

		this.add(getJPanel(), null);

		// 変数初期化
		initClear();

		// アイテム画面表示
		setItem();

		// ボタン（活性非活性）
		setGroup(tblmode);

		// Requested before setVisible because a modal dialog's setVisible(true) blocks until the
		// dialog is hidden.
		txtname.requestFocus(true);

		setVisible(true);

	}

	/*
	 ********************************
	 *   Panelオブジェクト取得
	 ********************************
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(390, 280));
			// With a null layout, every component placed on this panel needs explicit setBounds
			// coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	

	/*
	 ********************************
	 *         ボタン
	 ********************************
	 */

	// 戻るボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290,10,80,30);
			btnend.setText("戻る");
			// All three buttons are non-focusable, so clicking one leaves focus in the current
			// text field and fires no focusLost there.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Setting itemName before hiding means the focused field's focusLost, fired as
					// the dialog closes, no longer matches its own name and skips validation.
					itemName = "btnend";
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// 更新ボタン
	private JButton getBtnupt(){
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210,210,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				// 更新処理
				public void actionPerformed(java.awt.event.ActionEvent e) {
					itemName = "btnupt";
					// chkItem runs first, so a failing field stops the save with its message
					// shown; updateData runs only when every check passes, and the form reloads
					// and locks only when the save succeeds.
					if (chkItem() && updateData()) {
						readOffice();
						// "rtn" disables cancel and update and makes the fields non-focusable, so
						// a second save needs the dialog reopened.
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btnupt;
	}

	// 取消ボタン
	private JButton getBtncan(){
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290,210,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				// 事業所の再セット
				public void actionPerformed(java.awt.event.ActionEvent e) {
					itemName = "btncan";
					// Re-reading the table overwrites any edits with the stored values, or blanks
					// the fields when no row exists; the success or error message in lblmsg is
					// left as it was.
					readOffice();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	/*
	 ********************************
	 *   Textfieldオブジェクト取得
	 ********************************
	 */

	// 事業所名
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,50,270,19);
			// Enterボタン
			txtname.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter checks the whole form, not only this field, so the message shown is
					// that of the first failing field in chkItem's order.
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txtname.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txtname.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				// 漢字変換できるように
				public void focusGained(FocusEvent e){
					// The KANJI input subset asks the input method to allow kanji conversion while
					// this field has focus.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ java.awt.im.InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					// Yellow marks the field with focus; focusLost resets it to white.
					txtname.setBackground(new Color(255, 255, 0));
					oldString = txtname.getText();
					itemName = "txtname";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txtname.setBackground(new Color(255, 255, 255));
					newString = txtname.getText();
					// Validation happens only if this field was the last to take focus; see
					// itemName and the back button.
					if (itemName.equals("txtname")){
						if(chkName()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txtname;
	}

	// 郵便番号
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100,70,80,19);
			// Enterボタン
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txtzip.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txtzip.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				public void focusGained(FocusEvent e){
					// A null subset list lets the input method accept any characters, clearing the
					// kanji setting left by the name or address fields.
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					oldString = txtzip.getText();
					itemName = "txtzip";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txtzip.setBackground(new Color(255, 255, 255));
					newString = txtzip.getText();
					if (itemName.equals("txtzip")){
						if(chkZip()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txtzip;
	}

	// 住所１
	private JTextField getTxtaddr1() {
		if (txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100,90,270,19);
			// Enterボタン
			txtaddr1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txtaddr1.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txtaddr1.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				// 漢字変換できるように
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ java.awt.im.InputSubset.KANJI };
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255, 255, 0));
					oldString = txtaddr1.getText();
					itemName = "txtaddr1";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txtaddr1.setBackground(new Color(255, 255, 255));
					newString = txtaddr1.getText();
					// Only this field's own check runs on focus loss, so moving between fields
					// reports one field at a time.
					if (itemName.equals("txtaddr1")){
						if(chkAddr1()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txtaddr1;
	}


	// 住所２
	private JTextField getTxtaddr2() {
		if (txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100,110,270,19);
			// Enterボタン
			txtaddr2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txtaddr2.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txtaddr2.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				// 漢字変換できるように
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ java.awt.im.InputSubset.KANJI };
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255, 255, 0));
					oldString = txtaddr2.getText();
					itemName = "txtaddr2";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txtaddr2.setBackground(new Color(255, 255, 255));
					newString = txtaddr2.getText();
					if (itemName.equals("txtaddr2")){
						if(chkAddr2()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txtaddr2;
	}

	// 電話番号
	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100,130,110,19);
			// Enterボタン
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txttel.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txttel.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				public void focusGained(FocusEvent e){
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					oldString = txttel.getText();
					itemName = "txttel";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txttel.setBackground(new Color(255, 255, 255));
					newString = txttel.getText();
					if (itemName.equals("txttel")){
						if(chkTel()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txttel;
	}

	// ＦＡＸ番号
	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100,150,110,19);
			// Enterボタン
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txtfax.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txtfax.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				public void focusGained(FocusEvent e){
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					oldString = txtfax.getText();
					itemName = "txtfax";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txtfax.setBackground(new Color(255, 255, 255));
					newString = txtfax.getText();
					if (itemName.equals("txtfax")){
						if(chkFax()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txtfax;
	}


	// 開始日付
	private JTextField getTxtsdate() {
		if (txtsdate == null) {
			txtsdate = new JTextField();
			txtsdate.setBounds(100,170,50,19);
			// Centered text for the short numeric start value; readOffice fills it from an integer
			// column.
			txtsdate.setHorizontalAlignment(SwingConstants.CENTER);
			// Enterボタン
			txtsdate.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ENTER){
						if (chkItem()){
							newString = txtsdate.getText();
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
			// フォーカス
			txtsdate.addFocusListener(new java.awt.event.FocusAdapter(){
				// フォーカスゲイン
				public void focusGained(FocusEvent e){
					txtsdate.getInputContext().setCharacterSubsets(null);
					txtsdate.setBackground(new Color(255, 255, 0));
					oldString = txtsdate.getText();
					itemName = "txtsdate";
				}
				// フォーカスロスト
				// チェック処理
				public void focusLost(FocusEvent e){
					txtsdate.setBackground(new Color(255, 255, 255));
					newString = txtsdate.getText();
					if (itemName.equals("txtsdate")){
						if(chkSdate()){
							if(newString.equals(oldString)){
							}else{
							}
						}
					}
				}
			});
		}
		return txtsdate;
	}

	/**
	 ********************************
	 *            	変数初期化
	 ********************************
	 */
	private void initClear(){

		// txtname is not cleared here, so its getter returns any field already created.
		txtzip = null;
		txtaddr1 = null;
		txtaddr2 = null;
		txttel = null;
		txtfax = null;
		txtsdate = null;

	}

	/**
	 ********************************
	 *            	アイテム画面
	 ********************************
	 */
	private void setItem(){

		/*
		 ************************
		 * ラベル
		 ************************
		 */

		// 事業所名
		lblname = new JLabel();
		lblname.setBounds(20,50,79,19);
		// Required fields, name and start date, use the darker grey background 210,210,210;
		// optional ones use 240,240,240.
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.black));
		lblname.setText("事業所名*");

		// 郵便番号
		lblzip = new JLabel();
		lblzip.setBounds(20,70,79,19);
		lblzip.setHorizontalAlignment(SwingConstants.CENTER);
		lblzip.setBackground(new Color(240, 240, 240));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder(Color.black));
		lblzip.setText("郵便番号");

		// 住所１
		lbladdr1 = new JLabel();
		lbladdr1.setBounds(20,90,79,19);
		lbladdr1.setHorizontalAlignment(SwingConstants.CENTER);
		lbladdr1.setBackground(new Color(240, 240, 240));
		lbladdr1.setOpaque(true);
		lbladdr1.setBorder(new LineBorder(Color.black));
		lbladdr1.setText("住所１");

		// 住所２
		lbladdr2 = new JLabel();
		lbladdr2.setBounds(20,110,79,19);
		lbladdr2.setHorizontalAlignment(SwingConstants.CENTER);
		lbladdr2.setBackground(new Color(240, 240, 240));
		lbladdr2.setOpaque(true);
		lbladdr2.setBorder(new LineBorder(Color.black));
		lbladdr2.setText("住所２");

		// 電話番号
		lbltel = new JLabel();
		lbltel.setBounds(20,130,79,19);
		lbltel.setHorizontalAlignment(SwingConstants.CENTER);
		lbltel.setBackground(new Color(240, 240, 240));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder(Color.black));
		lbltel.setText("電話番号");

		// ＦＡＸ番号
		lblfax = new JLabel();
		lblfax.setBounds(20,150,79,19);
		lblfax.setHorizontalAlignment(SwingConstants.CENTER);
		lblfax.setBackground(new Color(240, 240, 240));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder(Color.black));
		lblfax.setText("FAX番号");

		// 開始日付
		lblstart = new JLabel();
		lblstart.setBounds(20,170,79,19);
		lblstart.setHorizontalAlignment(SwingConstants.CENTER);
		lblstart.setBackground(new Color(210, 210, 210));
		lblstart.setOpaque(true);
		lblstart.setBorder(new LineBorder(Color.black));
		lblstart.setText("開始日付*");

		// メッセージ
		lblmsg = new JLabel();
		// Single shared message line: every check and a successful update write their text here.
		lblmsg.setBounds(20,190,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		// ラベル貼り付け

		jPanel.add(lblname);
		jPanel.add(lblzip);
		jPanel.add(lbladdr1);
		jPanel.add(lbladdr2);
		jPanel.add(lbltel);
		jPanel.add(lblfax);
		jPanel.add(lblstart);
		jPanel.add(lblmsg);


		/*
		 ************************
		 * ボタン
		 ************************
		 */

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		/*
		 ************************
		 * テキスト
		 ************************
		 */

		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtaddr1(), null);
		jPanel.add(getTxtaddr2(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtsdate(), null);

		// Loading last, after every text field exists, since readOffice writes into all seven
		// fields.
		readOffice();

	}

	/**
	 ********************************
	 *		ボタン活性非活性処理
	 ********************************
	 */

	private void setGroup(String lnkgrp){

		//lnkgrp = "add" or "mdy"
		if(lnkgrp.equals("add") || lnkgrp.equals("mdy")){
			// ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			// 活性
			txtname.setFocusable(true);
			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtsdate.setFocusable(true);
		}

		//lnkgrp = "rtn"
		if(lnkgrp.equals("rtn")){
			// ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			// 非活性
			txtname.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtsdate.setFocusable(false);

		}

	}

	/**
	 *****************************
	 * 		チェック共通処理
	 *****************************
	 * エラーメッセージを表示する
	 * @param  lnkobj クラスオブジェクト
	 * @return true/false
	 */

	private boolean setRtnCode(KinmuItemCheck lnkobj){
		boolean rtncode = true;
		// The message is written even when the check passes, so a passing check replaces an
		// earlier error with the checker's message for success.
		lblmsg.setText(lnkobj.getErrmsg());
		if(!lnkobj.getRtncode()){
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 ********************************
	 *         	チェック処理
	 ********************************
	 * @return boolean
	 */

	// 事業所名
	// 必須
	private boolean chkName(){
		// The second argument is true only for the required fields, name here and start date in
		// chkSdate; the others pass false.
		kinmuItemCheck = kinmuItemCheck.checkoffice(txtname.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}

	// 郵便番号
	private boolean chkZip(){
		kinmuItemCheck = kinmuItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(kinmuItemCheck);
	}

	// 住所１
	private boolean chkAddr1(){
		kinmuItemCheck = kinmuItemCheck.checkaddr1(txtaddr1.getText(),false);
		return setRtnCode(kinmuItemCheck);
	}

	// 住所２
	private boolean chkAddr2(){
		kinmuItemCheck = kinmuItemCheck.checkaddr2(txtaddr2.getText(),false);
		return setRtnCode(kinmuItemCheck);
	}

	// 電話番号
	private boolean chkTel(){
		kinmuItemCheck = kinmuItemCheck.checktel(txttel.getText(),false);
		return setRtnCode(kinmuItemCheck);
	}
	// ＦＡＸ番号
	private boolean chkFax(){
		kinmuItemCheck = kinmuItemCheck.checkfax(txtfax.getText(),false);
		return setRtnCode(kinmuItemCheck);
	}

	// 開始日付
	// 必須
	private boolean chkSdate(){
		// An empty start date fails here with a fixed message without calling checkday.
		if(txtsdate.getText().length() == 0){
			kinmuItemCheck = new KinmuItemCheck(false,"ｽｹｼﾞｭｰﾙ開始日は必須入力です。");
		}else{
			kinmuItemCheck = kinmuItemCheck.checkday(txtsdate.getText(),true);
		}
		return setRtnCode(kinmuItemCheck);
	}

	// 総合チェック
	private boolean chkItem(){

		// Checks run in screen order, name, zip, address 1, address 2, phone, fax, start date, and
		// stop at the first failure, whose message stays in lblmsg.
		if(!chkName()){
			return false;
		}
		if(!chkZip()){
			return false;
		}
		if(!chkAddr1()){
			return false;
		}
		if(!chkAddr2()){
			return false;
		}
		if(!chkTel()){
			return false;
		}
		if(!chkFax()){
			return false;
		}
		if(!chkSdate()){
			return false;
		}
		return true;

	}

	/**
	 ********************************
	 * 		officeテーブル参照処理
	 ********************************
	 */
	private void readOffice(){

		try{

			// クラス

			cnSQLite = new CnSQLite();
			dbOffice = new DbOffice();
			rsOffice = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " officetbl AS office";
			sqlQuery += " WHERE";
			// The office row is found by the fixed code OFFICE, the same code updateData writes,
			// so the table is treated as holding one office record.
			sqlQuery += " code = 'OFFICE'";

			rsOffice = dbOffice.readSequential(sqlQuery, this.prgname);

			// A null result from readSequential is treated as no stored office, which switches the
			// form to insert mode.
			if(rsOffice != null){

				// テーブルから
				txtname.setText(rsOffice.getString("name"));
				txtzip.setText(rsOffice.getString("zip"));
				txtaddr1.setText(rsOffice.getString("addr1"));
				txtaddr2.setText(rsOffice.getString("addr2"));
				txttel.setText(rsOffice.getString("tel"));
				txtfax.setText(rsOffice.getString("fax"));
				// The start value is stored as an integer and shown as its decimal text, for
				// example 1 becomes "1".
				txtsdate.setText(Integer.toString(rsOffice.getInt("sdate")));
				// 現状保持
				tblid = rsOffice.getInt("id");
				tblmode = "mdy";

			}else{

				// 変数
				txtname.setText("");
				txtzip.setText("");
				txtaddr1.setText("");
				txtaddr2.setText("");
				txttel.setText("");
				txtfax.setText("");
				txtsdate.setText("");
				// 現状保持
				tblid = 0;
				tblmode = "add";

			}


		}catch(Exception e){

			// The log line is the program name, the line number of the exception's top stack
			// frame, the exception class and message, for example Kinmu7910=842 followed by the
			// exception's class name and message.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {

			// Runs on success and on exception alike, closing the DbOffice resources before the
			// connection.
			dbOffice.closeDB(this.prgname);
			cnSQLite.closeCN();

		}

	}

	/**
	 ********************************
	 * officeテーブル挿入・修正処理
	 ********************************
	 */
	private boolean updateData(){

		// Stays false unless the insert or update succeeds and the commit call is reached.
		boolean rtnCode = false; // default

		// 日付
		Date now = new Date();
		// A 17-digit timestamp down to milliseconds, year, month, day, hour, minute, second, then
		// three millisecond digits; the same value fills both adddate and uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format(now);

		try{

			// クラス

			cnSQLite = new CnSQLite();
			dbOffice = new DbOffice();
			rsOffice = null;

			// トランザクション
			cnSQLite.dataAutoCommit(false); // 自動トランザクションを無効

			// 変数

			dbOffice.id      = tblid;
			dbOffice.code    = "OFFICE";
			dbOffice.name    = txtname.getText();
			dbOffice.zip     = txtzip.getText();
			dbOffice.addr1   = txtaddr1.getText();
			dbOffice.addr2   = txtaddr2.getText();
			dbOffice.tel     = txttel.getText();
			dbOffice.fax     = txtfax.getText();
			// Mail, SMTP, port, user and password are not on this form and are written as empty
			// strings or 0 on every save.
			dbOffice.mail    = "";
			dbOffice.smtp    = "";
			dbOffice.port    = 0;
			dbOffice.user    = "";
			dbOffice.password = "";
			// parseInt throws NumberFormatException for non-numeric text; the catch below logs it
			// and the method returns false.
			dbOffice.sdate   = Integer.parseInt(txtsdate.getText());
			dbOffice.adddate = nowDate;
			dbOffice.uptdate = nowDate;

			// The mode chosen by the last readOffice decides between insert and update; after an
			// insert, the update button's handler calls readOffice, which reloads the row and
			// switches the mode to "mdy".
			if(tblmode.equals("add")){
				rtnCode = dbOffice.dataInsert(this.prgname);
				if(!rtnCode){
					// ロールバック
					cnSQLite.dataRollback();
					rtnCode = false;
					return rtnCode;
				}
			}else{
				rtnCode = dbOffice.dataUpdate(this.prgname);
				if(!rtnCode){
					// ロールバック
					cnSQLite.dataRollback();
					rtnCode = false;
					return rtnCode;
				}
			}
			// MDI-commondd
			CommonArea.commondd = dbOffice.sdate;
			// コミット
			cnSQLite.dataCommit();
			// Auto-commit is restored only on the success path, after the commit.
			cnSQLite.dataAutoCommit(true);
			// 戻り値
			rtnCode = true;


		}catch(Exception e){

			StackTraceElement st[] = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {

			dbOffice.closeDB(this.prgname);
			cnSQLite.closeCN();

		}

		return rtnCode;

	}

}
