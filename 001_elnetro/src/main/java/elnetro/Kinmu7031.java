/*
 * A modal Swing dialog that adds, modifies or deletes one row of cntltbl, holding a name
 * (stritem01) and a numeric column value (no) under code "COL". The constructor stores the mode
 * and row id and builds the panel. setItem adds the controls and calls setInitial, which loads the
 * existing row unless the mode is "add"; setGroup then enables the controls for that mode. The
 * update button runs chkItem, which checks the name and then the line value through
 * KinmuItemCheck, and then calls dataInsert, dataUpdate or dataDelete as tblmode selects. Each of
 * those opens its own database objects, commits or rolls back, and closes them in finally. On
 * success, setGroup("rtn") locks the form so that only the back button stays enabled.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

/**
 * Modal dialog for a single "COL" row; the caller picks the mode and the row id through the
 * constructor.
 */
public class Kinmu7031 extends JDialog {
		
	private static final long serialVersionUID = 1L;
	
	//============================================================================
	//●プログラム名宣言
	//============================================================================
	private final String prgname = "Kinmu7031";
	
	//============================================================================
	//●画面関連
	//============================================================================
	public static JFrame frame = null;
	/**
	 * Created once by getJPanel; it has a null layout, so every child is placed by its own
	 * setBounds call.
	 */
	private JPanel jPanel = null;
	
	//============================================================================
	//●共通フィールド
	//============================================================================
	private String sqlQuery = "";
	/**
	 * Records the control that acted last. focusGained on a text field stores that field's name,
	 * and a button handler overwrites it with the button's name; each focusLost validates only
	 * when itemName still holds its own field's name.
	 */
	private String itemName = null;
	
	//============================================================================
	//●共通クラスフィールド
	//============================================================================
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JTextField txtline = null;
	private JLabel lblname = null;
	private JLabel lblline = null;
	private JLabel lblmsg = null;
	/**
	 * One of "add", "mdy" or "del" from the caller; it drives setInitial, setGroup and which data
	 * method the update button runs.
	 */
	private String tblmode = null;
	/**
	 * Row id used in the SELECT of setInitial and as dbCntl.id in dataUpdate and dataDelete;
	 * dataInsert does not read it.
	 */
	private int tblid = 0;
	/**
	 * Add date read in setInitial so that update and delete write the row's original add date
	 * back; it stays null in "add" mode.
	 */
	private String tbladddate = null;
	/**
	 * Text of the focused field as it was on focus gain, compared against newString when focus or
	 * Enter leaves the field.
	 */
	private String oldString = null;
	private String newString = null;
    /**
     * Reassigned to the object returned by each checkname or checkline call, which setRtnCode then
     * reads.
     */
    private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();
    /**
     * These three database fields are replaced with new instances in setInitial and in each data
     * method, so no connection outlives one operation.
     */
    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private ResultSet rsCntl;
    private LogWrite logWrite = new LogWrite();
    
    /**
     * Order matters: getJPanel must run before setItem, which adds children to the jPanel field
     * directly. setItem must create the buttons and fields before setGroup touches them.
     * setVisible comes last, and with modal true it blocks until the dialog is hidden.
     */
    public Kinmu7031(JDialog f, String title, boolean modal, String lnkmode, int lnkid) {
        super(f, title, modal);
        tblmode = lnkmode;
        tblid = lnkid;

        // osName needs at least three characters here or substring throws; a "Win" prefix gets a
        // slightly larger window.
        if (CommonArea.osName.substring(0, 3).equals("Win")) {
        	this.setSize(250, 190);
        }else {
            this.setSize(240,180);
		}
        this.setLocationRelativeTo(null);
        add(getJPanel(), null);
        setItem();
        setGroup(tblmode);
        this.setVisible(true);
    }

    private JPanel getJPanel(){
		// Lazy creation keeps one panel instance however often the getter is called.
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(240,220));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    
	/**
	 * Back button; hiding a modal dialog returns control to the code that constructed it.
	 */
	private JButton getBtnend() {
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(140,10,80,30);
			btnend.setText("戻る");
			// Non-focusable, so clicking it does not pull focus away from the active text field.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					//-------------------------------------
					// 処理中断
					//-------------------------------------
					itemName = "btnend";
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * Update button. It runs only if both checks pass, and the three mode tests are independent,
	 * but tblmode is fixed so at most one matches. A failed data call leaves the form editable
	 * with the message label empty, as chkItem left it.
	 */
	private JButton getBtnupt() {
		if(btnupt == null){
			btnupt = new JButton();
			btnupt.setBounds(60,110,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					//-------------------------------------
					// 更新処理
					//-------------------------------------
					itemName = "btnupt";
					if (chkItem()) {
						// 追加
						if (tblmode.equals("add") && dataInsert()) {
							// After success the form is locked so the same change cannot be
							// submitted twice.
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						// 更新
						if (tblmode.equals("mdy") && dataUpdate()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						//削除
						if (tblmode.equals("del") && dataDelete()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}
	/**
	 * Cancel clears the fields in "add" mode or reloads the stored row otherwise, then reapplies
	 * the mode's control states; setGroup disables it in "del" and after a result.
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(140,110,80,30);
			btncan.setText("取消");
			btncan.setForeground(java.awt.Color.red);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					//-------------------------------------
					// 入力欄を元に戻す
					//-------------------------------------
					itemName = "btncan";
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,50,120,19);
			txtname.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					// Enter runs the full chkItem, so the message shows the first error across
					// both fields.
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						if (chkItem()) {
	                        newString = txtname.getText();
							if (newString.equals(oldString)) {
								return;
							}else {
								return;
							}
						}
					}
				}
			});
			txtname.addFocusListener(new java.awt.event.FocusAdapter(){
				public void focusGained(FocusEvent e) {
					// Asks the input method to favour kanji entry while the name field has focus;
					// the field is also highlighted yellow.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new java.awt.Color(255,255,000));
				    // Snapshot taken on focus gain, so a later comparison can tell whether the
				    // text changed.
				    oldString = txtname.getText();
					itemName = "txtname";
				}
				public void focusLost(FocusEvent e) {
					txtname.setBackground(new java.awt.Color(255,255,255));
                    newString = txtname.getText();
					// Validates only the name field on leaving it, and only when itemName still
					// names this field.
					if (itemName.equals("txtname")){
						if (chkName()) {
							if (newString.equals(oldString)) {
								return;
							}else {
								return;
							}
						}
					}
				}
			});
		}
		return txtname;
	}
	private JTextField getTxtline() {
		if (txtline == null) {
			txtline = new JTextField();
			txtline.setBounds(100,70,40,19);
			txtline.setHorizontalAlignment(JTextField.RIGHT);
			txtline.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						if (chkItem()) {
	                        newString = txtline.getText();
							if (newString.equals(oldString)) {
								return;
							}else {
								return;
							}
						}
					}
				}
			});
			txtline.addFocusListener(new java.awt.event.FocusAdapter(){
				public void focusGained(FocusEvent e) {
					// A null subset list lifts the kanji preference, because the line field takes
					// a number.
					txtline.getInputContext().setCharacterSubsets(null);
					txtline.setBackground(new java.awt.Color(255,255,000));
				    oldString = txtline.getText();
					itemName = "txtline";
				}
				public void focusLost(FocusEvent e) {
					txtline.setBackground(new java.awt.Color(255,255,255));
					// Validates only the line field and only when itemName still names it;
					// newString is not re-read from the field here, unlike in the name handler.
					if (itemName.equals("txtline")){
						if (chkLine()) {
							if (newString.equals(oldString)) {
								return;
							}else {
								return;
							}
						}
					}
				}
			});
		}
		return txtline;
	}
	/**
	 * Builds the two caption labels and the red message label, adds every control to jPanel, then
	 * fills the fields.
	 */
	private void setItem() {
		lblname = new JLabel();
		lblname.setBounds(20,50,79,19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new java.awt.Color(230,230,230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblname.setText("名称");
		lblline = new JLabel();
		lblline.setBounds(20,70,79,19);
		lblline.setHorizontalAlignment(JLabel.CENTER);
		lblline.setBackground(new java.awt.Color(230,230,230));
		lblline.setOpaque(true);
		lblline.setBorder(new LineBorder(java.awt.Color.BLACK));
		lblline.setText("集計列");
		lblmsg = new JLabel();
		// The message label is 300 wide, wider than the dialog, so long error text is clipped at
		// the window edge.
		lblmsg.setBounds(20,90,300,20);
		lblmsg.setForeground(java.awt.Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		//------------------
		// 親画面へ追加
		//------------------
		jPanel.add(lblname, null);
		jPanel.add(lblline, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtline(), null);
		// Must follow the getTxtname and getTxtline calls above, because setInitial writes into
		// those fields.
		setInitial();
	}
	//--------------------------------------------------------------------
	// 表示初期化
	//--------------------------------------------------------------------
	private void setInitial() {
		// Shows no with one decimal place, for example 3 becomes "3.0" and 12.34 becomes "12.3".
		DecimalFormat fmt = new DecimalFormat("#0.0");

        if (tblmode.equals("add")) {
	    	txtname.setText("");
	    	txtline.setText("");
        }else {
        	// In "mdy" and "del" modes the stored row is read by id so that the user sees what
        	// will be changed or deleted.
        	try {
        		cnSQLite = new CnSQLite();
        		dbCntl = new DbCntl();
				rsCntl = null;
				//--------------------------------------------------------------------
				// 操作データーを表示
				//--------------------------------------------------------------------
		    	sqlQuery = "";
		    	sqlQuery += "SELECT";
		    	sqlQuery += " *";
		    	sqlQuery += " FROM";
		    	sqlQuery += " cntltbl AS cntl";
			  	sqlQuery += " WHERE";
		    	// tblid is an int, so only digits enter the query text.
		    	sqlQuery += " id = " + tblid;
				rsCntl = dbCntl.readSequential(sqlQuery, prgname);
				// If no result set comes back, both fields keep their current text.
				if (rsCntl != null) {
			    	txtname.setText(rsCntl.getString("stritem01"));
			    	txtline.setText(fmt.format(rsCntl.getDouble("no")));
					tbladddate = rsCntl.getString("adddate");
				}
			}catch (Exception ex) {
	           	//---------------------------------------------------
				// ログファイル書き込み
				//---------------------------------------------------
				StackTraceElement[] st = ex.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
				logWrite.logWrite(strLog);
				ex.printStackTrace();
			}finally {
				// Runs on success and on failure, so the connection opened above is closed either
				// way.
				dbCntl.closeDB(prgname);
				cnSQLite.closeCN();
			}
        }
	}
	//--------------------------------------------------------------------
	// ボタンを制御
	//--------------------------------------------------------------------
	private void setGroup(String lnkgrp) {
		//--------------------------------------------------------------------
		// 追加 変更
		//--------------------------------------------------------------------
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtname.setFocusable(true);
			txtline.setFocusable(true);
			// Requesting focus fires focusGained on the name field, which sets oldString and
			// itemName for the first edit.
			txtname.requestFocus();
		}
		//--------------------------------------------------------------------
		// 削除
		//--------------------------------------------------------------------
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtname.setFocusable(false);
			txtline.setFocusable(false);
		}
		//--------------------------------------------------------------------
		// 実行結果
		//--------------------------------------------------------------------
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtname.setFocusable(false);
			txtline.setFocusable(false);
		}
	}
	//--------------------------------------------------------------------
	// チェック結果
	//--------------------------------------------------------------------
	private boolean setRtnCode(KinmuItemCheck lnkobj) {
		boolean rtncode = true;

	    if (lnkobj.getRtncode()) {
	    	rtncode = true;
	    }else {
	    	lblmsg.setText(lnkobj.getErrmsg());
	    	rtncode = false;
	    }
		return rtncode;
	}
	//------------------------------------------------------------------------------
	// 入力チェック
	//------------------------------------------------------------------------------
	private boolean chkName() {
		
		// Clears the last error first so that a passing check leaves no stale message.
		lblmsg.setText("");

	    kinmuItemCheck = kinmuItemCheck.checkname(txtname.getText(), true);
	    return setRtnCode(kinmuItemCheck);
	}
	private boolean chkLine() {
		
		lblmsg.setText("");

	    kinmuItemCheck = kinmuItemCheck.checkline(txtline.getText(), true);
	    return setRtnCode(kinmuItemCheck);
	}
	private boolean chkItem() {
				
		lblmsg.setText("");

		// The name is checked before the line value and the first failure stops the chain, so only
		// one error is shown at a time.
		if (!chkName())return false;
		if (!chkLine())return false;

		return true;
	}
	//------------------------------------------------------------------------------
	// データー追加
	//------------------------------------------------------------------------------
	private boolean dataInsert() {

		boolean rtnCode = false;

		//------------------
		// システム日付取得
		//------------------
    	Date now = new Date();
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	String nowDate = fmt.format(now);

		try {
        	//---------------------------------------------------
			// メインＤＢオープン
			//---------------------------------------------------
        	cnSQLite = new CnSQLite();
    		dbCntl = new DbCntl();
			rsCntl = null;

        	// トランザクション開始
        	cnSQLite.dataAutoCommit(false);

        	// レコード項目を設定
         	dbCntl.id = 0;
         	dbCntl.code = "COL";
         	// The text has already passed chkLine. A parse failure would still land in the catch
         	// block, and the method would return false.
         	dbCntl.no = Double.parseDouble(txtline.getText());
         	dbCntl.name = "集計列項目";
         	dbCntl.stritem01 = txtname.getText();
         	// Every unused column is set to an empty string or zero so that the whole record is
         	// defined before the write.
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
         	dbCntl.decitem01 = 0;
         	dbCntl.decitem02 = 0;
         	dbCntl.decitem03 = 0;
         	dbCntl.decitem04 = 0;
         	dbCntl.decitem05 = 0;
         	dbCntl.adddate = nowDate;
         	dbCntl.uptdate = nowDate;

         	rtnCode = dbCntl.dataInsert(prgname);
 			// On a failed write the transaction is rolled back and false is returned; finally
 			// still closes both objects.
 			if (!rtnCode) {
            	cnSQLite.dataRollback();
 				return rtnCode;
 			}
        	cnSQLite.dataCommit();
        	// Auto-commit is turned back on only after a successful commit.
        	cnSQLite.dataAutoCommit(true);
        	rtnCode = true;
        }catch (Exception ex) {
           	//---------------------------------------------------
			// ログファイル書き込み
			//---------------------------------------------------
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
        	ex.printStackTrace();
        }finally {
  			dbCntl.closeDB(prgname);
        	cnSQLite.closeCN();
		}
        
        return rtnCode;
	}
	//------------------------------------------------------------------------------
	// データー更新
	//------------------------------------------------------------------------------
	private boolean dataUpdate() {

		boolean rtnCode = false;

		//------------------
		// システム日付取得
		//------------------
    	Date now = new Date();
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	String nowDate = fmt.format(now);

		try {
        	//---------------------------------------------------
			// メインＤＢオープン
			//---------------------------------------------------
        	cnSQLite = new CnSQLite();
    		dbCntl = new DbCntl();
			rsCntl = null;

        	// トランザクション開始
        	cnSQLite.dataAutoCommit(false);

        	// レコード項目を設定
         	dbCntl.id = tblid;
         	dbCntl.code = "COL";
         	dbCntl.no = Double.parseDouble(txtline.getText());
         	dbCntl.name = "集計列項目";
         	dbCntl.stritem01 = txtname.getText();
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
         	dbCntl.decitem01 = 0;
         	dbCntl.decitem02 = 0;
         	dbCntl.decitem03 = 0;
         	dbCntl.decitem04 = 0;
         	dbCntl.decitem05 = 0;
         	// Null if setInitial found no row, since tbladddate is set only from a loaded result.
         	dbCntl.adddate = tbladddate;
         	dbCntl.uptdate = nowDate;

         	rtnCode = dbCntl.dataUpdate(prgname);
 			if (!rtnCode) {
            	cnSQLite.dataRollback();
 				return rtnCode;
 			}
        	cnSQLite.dataCommit();
        	cnSQLite.dataAutoCommit(true);
        	rtnCode = true;
        }catch (Exception ex) {
           	//---------------------------------------------------
			// ログファイル書き込み
			//---------------------------------------------------
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
        	ex.printStackTrace();
        }finally{
  			dbCntl.closeDB(prgname);
        	cnSQLite.closeCN();
		}
		return rtnCode;
	}
	//------------------------------------------------------------------------------
	// データー削除
	//------------------------------------------------------------------------------
	private boolean dataDelete() {

		boolean rtnCode = false;

		//------------------
		// システム日付取得
		//------------------
    	Date now = new Date();
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	String nowDate = fmt.format(now);

		try {
        	//---------------------------------------------------
			// メインＤＢオープン
			//---------------------------------------------------
        	cnSQLite = new CnSQLite();
    		dbCntl = new DbCntl();
			rsCntl = null;
			
        	// トランザクション開始
        	cnSQLite.dataAutoCommit(false);

        	// レコード項目を設定
         	dbCntl.id = tblid;
         	dbCntl.code = "COL";
         	dbCntl.no = Double.parseDouble(txtline.getText());
         	dbCntl.name = "集計列項目";
         	dbCntl.stritem01 = txtname.getText();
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
         	dbCntl.decitem01 = 0;
         	dbCntl.decitem02 = 0;
         	dbCntl.decitem03 = 0;
         	dbCntl.decitem04 = 0;
         	dbCntl.decitem05 = 0;
         	dbCntl.adddate = tbladddate;
         	dbCntl.uptdate = nowDate;
         	
         	// A false result rolls the transaction back, so a failed delete leaves the table
         	// unchanged.
         	rtnCode = dbCntl.dataDelete(prgname);
 			if (!rtnCode){
            	cnSQLite.dataRollback();
 				return rtnCode;
 			}
	      	cnSQLite.dataCommit();
	       	cnSQLite.dataAutoCommit(true);
	      	rtnCode = true;
        }catch(Exception ex){
           	//---------------------------------------------------
			// ログファイル書き込み
			//---------------------------------------------------
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
        	ex.printStackTrace();
        }finally{
  			dbCntl.closeDB(prgname);
        	cnSQLite.closeCN();
		}
        
        return rtnCode;
	}
}
