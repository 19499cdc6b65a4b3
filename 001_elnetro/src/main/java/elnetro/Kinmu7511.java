/*
 * A modal dialog for viewing and editing one cntltbl row, selected by the id passed to the
 * constructor: a name plus eight integer counts labelled Sunday through Saturday and holiday. The
 * constructor builds the panel, setItem lays out labels, buttons and fields, setInitial loads the
 * row, and setGroup enables or locks controls for the given mode. The update button runs chkItem,
 * which checks every field in a fixed order. It then runs dataUpdate, which writes the row back in
 * a manual transaction, and locks the form. itemName, oldString, tblno and tbladddate are shared
 * between the listeners, the read and the write.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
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
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

/**
 * 集計行項目設定画面
 */
public class Kinmu7511 extends JDialog {

		private static final long serialVersionUID = 1L;

	    private		final	String			prgname = "Kinmu7511";

		public 		static	JFrame 			frame = null;
		private 	JPanel 		jPanel = null;
		private 	String		sqlQuery = "";
		/**
		 * Set to the field's name on focus gain and to the button's name on click; each number
		 * field's focusLost runs its own check only when this still names that field.
		 */
		private 	String 		itemName = null;		//フォーカスを取得した項目

		private 	JButton 	btnend = null;
		private 	JButton 	btncan = null;
		private 	JButton 	btnupt = null;

		private 	JTextField 	txtname = null;
		private 	JTextField 	txtsunnum = null;
		private 	JTextField 	txtmonnum = null;
		private 	JTextField 	txttuenum = null;
		private 	JTextField 	txtwednum = null;
		private 	JTextField 	txtthunum = null;
		private 	JTextField 	txtfrinum = null;
		private 	JTextField 	txtsatnum = null;
		private		JTextField	txtholnum = null;

		private 	JLabel 		lblname = null;
		private 	JLabel 		lblsunnum = null;
		private 	JLabel 		lblmonnum = null;
		private 	JLabel 		lbltuenum = null;
		private 	JLabel 		lblwednum = null;
		private 	JLabel 		lblthunum = null;
		private 	JLabel 		lblfrinum = null;
		private 	JLabel 		lblsatnum = null;
		private 	JLabel 		lblholnum = null;

		private 	JLabel		lblmsg = null;

		/**
		 * Mode passed in by the caller: "mdy" makes the form editable, "rtn" locks it, and any
		 * other value leaves the controls as created; the cancel button reapplies this same mode.
		 */
		private 	String		tblmode = null;
		/**
		 * Key of the cntltbl row; setInitial reads it and dataUpdate writes it back.
		 */
		private 	int			tblid = 0;
		/**
		 * Copied from the row read in setInitial so that dataUpdate can write the same no and
		 * adddate back.
		 */
		private 	double		tblno = 0.0;
		private 	String		tbladddate = null;

		/**
		 * Field text captured at focus gain; the key and focus handlers compare it with newString.
		 */
		private 	String		oldString = null;
		private		String		newString = null;

		/**
		 * Replaced by the object that each checkname or checknumber call returns; setRtnCode reads
		 * the result and message from it.
		 */
		private	KinmuItemCheck 		kinmuItemCheck = new KinmuItemCheck();

		/**
		 * Both are created anew in setInitial and dataUpdate and closed in their finally blocks,
		 * so no connection stays open between calls.
		 */
		private	CnSQLite			cnSQLite;
		private	DbCntl				dbCntl;
		private	ResultSet			rsCntl = null;

	    private LogWrite		 	logWrite = new LogWrite();

		public Kinmu7511(JDialog f,String title,boolean modal,
				String lnkmode,int lnkid) {

			// The owner dialog and the modal flag go straight to JDialog.
			super(f, title , modal);

			tblmode = lnkmode;
			tblid = lnkid;

			//OSの判定
			if (CommonArea.osName.substring(0, 3).equals("Win")) {
				setSize(250 , 330);
			} else {
				setSize(240 , 320);
			}
			// A null argument centres the dialog on the screen.
			setLocationRelativeTo(null);

			// Order matters: the panel must exist before setItem adds to it, and setItem must
			// create the fields before setGroup touches them.
			add(getJPanel() ,null);
			setItem();
			setGroup(tblmode);
			// For a modal dialog this call blocks, so the constructor returns to its caller only
			// after the dialog is hidden.
			setVisible(true);

		}

		/**
		 * This method initializes jPanel
		 *
		 * @return javax.swing.JPanel
		 */
		private JPanel getJPanel() {
			if (jPanel == null) {
				//ベースとなるパネルを作成
				jPanel = new JPanel();
				jPanel.setBackground(new Color(240, 255, 255));
				jPanel.setPreferredSize(new Dimension(240 , 320));
				// With a null layout, every child is placed only by its setBounds call.
				jPanel.setLayout(null);
			}
			return jPanel;
		}

		/**
		 * This method initializes btnend
		 *
		 * @return javax.swing.JButton
		 */
		private JButton getBtnend() {
			if (btnend == null) {
				btnend = new JButton();
				//位置・大きさ設定
				btnend.setBounds(140, 10, 80, 30);			//(x	,y	,w	,h)
				//ボタン名称
				btnend.setText("戻る");
				// A non-focusable button does not take focus when clicked, so a number field's
				// focusLost check does not run just because the user pressed a button.
				btnend.setFocusable(false);
				//ボタンイベント
				btnend.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Changing itemName makes any later focusLost of a number field skip its
						// check, because the name no longer matches that field.
						itemName = "btnend";
						//自身を非表示にする
						setVisible(false);
					}
				});
			}
			return btnend;
		}

		private	JButton getBtnupt() {

			if (btnupt == null) {
				btnupt = new JButton();
				btnupt.setBounds(60, 250, 80, 30);
				btnupt.setText("更新");

				btnupt.setFocusable(false);

				btnupt.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						itemName = "btnupt";
						// All fields are checked before writing; on a failure the checker's
						// message is already shown in lblmsg and nothing is written.
						if (!chkItem())
							return;
						//更新処理
						if (!dataUpdate())
							return;
						//ボタンのon,off
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
				});
			}
			return btnupt;
		}

		private	JButton getBtncan() {

			if (btncan == null) {
				btncan = new JButton();
				btncan.setBounds(140, 250, 80, 30);
				btncan.setText("取消");
				btncan.setForeground(Color.RED);

				btncan.setFocusable(false);

				btncan.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						itemName = "btncan";
						//画面項目設定
						setInitial();
						//ボタンのon,off
						setGroup(tblmode);
					}
				});
			}
			return btncan;
		}

		private	JTextField getTxtname() {

			if (txtname == null) {
				txtname = new JTextField();
				txtname.setBounds(100, 50, 120, 19);
				txtname.setHorizontalAlignment(JTextField.LEFT);		//LEFT,CENTER,RIGHT
				txtname.setBackground(new Color(240, 240, 240));

				// The name field never takes focus, so it can only be set from code, in
				// setInitial.
				txtname.setFocusable(false);
			}
			return txtname;
		}

		private	JTextField getTxtsunnum() {

			if (txtsunnum == null) {
				txtsunnum = new JTextField();
				// The number fields sit at x = 100, just right of the 79-pixel labels that start
				// at x = 20; rows are 20 pixels apart, from y = 70 (Sunday) down to y = 210
				// (holiday).
				txtsunnum.setBounds(100, 70, 40, 19);
				txtsunnum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtsunnum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						// Pressing Enter checks the whole form, not just this field, so an error
						// in any field is reported here.
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtsunnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtsunnum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						// A null subset lets the input method enter any characters again.
						txtsunnum.getInputContext().setCharacterSubsets(null);

						// The field is yellow while focused and turns white again in focusLost.
						txtsunnum.setBackground(new java.awt.Color(255, 255, 0));
						// Saved so the text on leaving can be compared with the text on entering.
						oldString = txtsunnum.getText();
						itemName = "txtsunnum";
					}
				    public void focusLost(FocusEvent e) {
						txtsunnum.setBackground(new java.awt.Color(255, 255, 255));
						// Checks only this field, and only if no button click changed itemName
						// since this field gained focus.
						if (itemName.equals("txtsunnum")) {				//自コンポーネント
							if (!chkSunnum())
								return;
							newString = txtsunnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtsunnum;
		}

		private	JTextField getTxtmonnum() {

			if (txtmonnum == null) {
				txtmonnum = new JTextField();
				// Same pattern as the Sunday field, one row lower, using chkMonnum on focus loss.
				txtmonnum.setBounds(100, 90, 40, 19);
				txtmonnum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtmonnum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtmonnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtmonnum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txtmonnum.getInputContext().setCharacterSubsets(null);

						txtmonnum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txtmonnum.getText();
						itemName = "txtmonnum";
					}
				    public void focusLost(FocusEvent e) {
						txtmonnum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txtmonnum")) {				//自コンポーネント
							if (!chkMonnum())
								return;
							newString = txtmonnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtmonnum;
		}

		private	JTextField getTxttuenum() {

			if (txttuenum == null) {
				txttuenum = new JTextField();
				// Same pattern at y = 110, using chkTuenum.
				txttuenum.setBounds(100, 110, 40, 19);
				txttuenum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txttuenum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txttuenum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txttuenum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txttuenum.getInputContext().setCharacterSubsets(null);

						txttuenum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txttuenum.getText();
						itemName = "txttuenum";
					}
				    public void focusLost(FocusEvent e) {
						txttuenum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txttuenum")) {				//自コンポーネント
							if (!chkTuenum())
								return;
							newString = txttuenum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txttuenum;
		}

		private JTextField getTxtwednum() {

			if (txtwednum == null) {
				txtwednum = new JTextField();
				// Same pattern at y = 130, using chkWednum.
				txtwednum.setBounds(100, 130, 40, 19);
				txtwednum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtwednum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtwednum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtwednum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txtwednum.getInputContext().setCharacterSubsets(null);

						txtwednum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txtwednum.getText();
						itemName = "txtwednum";
					}
				    public void focusLost(FocusEvent e) {
						txtwednum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txtwednum")) {				//自コンポーネント
							if (!chkWednum())
								return;
							newString = txtwednum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtwednum;
		}

		private JTextField getTxtthunum() {

			if (txtthunum == null) {
				txtthunum = new JTextField();
				// Same pattern at y = 150, using chkThunum.
				txtthunum.setBounds(100, 150, 40, 19);
				txtthunum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtthunum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtthunum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtthunum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txtthunum.getInputContext().setCharacterSubsets(null);

						txtthunum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txtthunum.getText();
						itemName = "txtthunum";
					}
				    public void focusLost(FocusEvent e) {
						txtthunum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txtthunum")) {				//自コンポーネント
							if (!chkThunum())
								return;
							newString = txtthunum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtthunum;
		}

		private JTextField getTxtfrinum() {

			if (txtfrinum == null) {
				txtfrinum = new JTextField();
				// Same pattern at y = 170, using chkFrinum.
				txtfrinum.setBounds(100, 170, 40, 19);
				txtfrinum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtfrinum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtfrinum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtfrinum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txtfrinum.getInputContext().setCharacterSubsets(null);

						txtfrinum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txtfrinum.getText();
						itemName = "txtfrinum";
					}
				    public void focusLost(FocusEvent e) {
						txtfrinum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txtfrinum")) {				//自コンポーネント
							if (!chkFrinum())
								return;
							newString = txtfrinum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtfrinum;
		}

		private JTextField getTxtsatnum() {

			if (txtsatnum == null) {
				txtsatnum = new JTextField();
				// Same pattern at y = 190, using chkSatnum.
				txtsatnum.setBounds(100, 190, 40, 19);
				txtsatnum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtsatnum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtsatnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtsatnum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txtsatnum.getInputContext().setCharacterSubsets(null);

						txtsatnum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txtsatnum.getText();
						itemName = "txtsatnum";
					}
				    public void focusLost(FocusEvent e) {
						txtsatnum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txtsatnum")) {				//自コンポーネント
							if (!chkSatnum())
								return;
							newString = txtsatnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtsatnum;
		}


		private	JTextField	getTxtholnum() {

			if (txtholnum == null) {
				txtholnum = new JTextField();
				// Same pattern at y = 210 for the holiday count, using chkHolnum.
				txtholnum.setBounds(100, 210, 40, 19);
				txtholnum.setHorizontalAlignment(JTextField.RIGHT);		//LEFT,CENTER,RIGHT

				//キーアダプタ
				txtholnum.addKeyListener(new KeyAdapter( ) {
					public void keyPressed(KeyEvent e){
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (!chkItem())
								return;
							newString = txtholnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

				txtholnum.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						txtholnum.getInputContext().setCharacterSubsets(null);

						txtholnum.setBackground(new java.awt.Color(255, 255, 0));
						oldString = txtholnum.getText();
						itemName = "txtholnum";
					}
				    public void focusLost(FocusEvent e) {
						txtholnum.setBackground(new java.awt.Color(255, 255, 255));
						if (itemName.equals("txtholnum")) {				//自コンポーネント
							if (!chkHolnum())
								return;
							newString = txtholnum.getText();
							if (newString.equals(oldString) == true)		//一致ならﾁｪｯｸなし
								return;
						}
					}
				});

			}
			return txtholnum;
		}



		//--------------------------------------------------------------
		// 画面アイテムの設定
		//--------------------------------------------------------------
		//【メソッド】画面アイテムの設定
		private void setItem() {

			//名称
			lblname = new JLabel();
			// Each label is 79 pixels wide from x = 20, ending just before its field at x = 100,
			// with the same y and height as its field.
			lblname.setBounds(20, 50, 79, 19);
			lblname.setHorizontalAlignment(JLabel.CENTER);
			lblname.setBackground(new java.awt.Color(230,230,230));
			lblname.setOpaque(true);
			lblname.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblname.setText("名称");

			lblsunnum = new JLabel();
			lblsunnum.setBounds(20, 70, 79, 19);
			lblsunnum.setHorizontalAlignment(JLabel.CENTER);
			lblsunnum.setBackground(new java.awt.Color(230,230,230));
			lblsunnum.setOpaque(true);
			lblsunnum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblsunnum.setText("日曜人員");

			lblmonnum = new JLabel();
			lblmonnum.setBounds(20, 90, 79, 19);
			lblmonnum.setHorizontalAlignment(JLabel.CENTER);
			lblmonnum.setBackground(new java.awt.Color(230,230,230));
			lblmonnum.setOpaque(true);
			lblmonnum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblmonnum.setText("月曜人員");

			lbltuenum = new JLabel();
			lbltuenum.setBounds(20, 110, 79, 19);
			lbltuenum.setHorizontalAlignment(JLabel.CENTER);
			lbltuenum.setBackground(new java.awt.Color(230,230,230));
			lbltuenum.setOpaque(true);
			lbltuenum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lbltuenum.setText("火曜人員");

			lblwednum = new JLabel();
			lblwednum.setBounds(20, 130, 79, 19);
			lblwednum.setHorizontalAlignment(JLabel.CENTER);
			lblwednum.setBackground(new java.awt.Color(230,230,230));
			lblwednum.setOpaque(true);
			lblwednum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblwednum.setText("水曜人員");

			lblthunum = new JLabel();
			lblthunum.setBounds(20, 150, 79, 19);
			lblthunum.setHorizontalAlignment(JLabel.CENTER);
			lblthunum.setBackground(new java.awt.Color(230,230,230));
			lblthunum.setOpaque(true);
			lblthunum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblthunum.setText("木曜人員");

			lblfrinum = new JLabel();
			lblfrinum.setBounds(20, 170, 79, 19);
			lblfrinum.setHorizontalAlignment(JLabel.CENTER);
			lblfrinum.setBackground(new java.awt.Color(230,230,230));
			lblfrinum.setOpaque(true);
			lblfrinum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblfrinum.setText("金曜人員");

			lblsatnum = new JLabel();
			lblsatnum.setBounds(20, 190, 79, 19);
			lblsatnum.setHorizontalAlignment(JLabel.CENTER);
			lblsatnum.setBackground(new java.awt.Color(230,230,230));
			lblsatnum.setOpaque(true);
			lblsatnum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblsatnum.setText("土曜人員");

			lblholnum = new JLabel();
			lblholnum.setBounds(20, 210, 79, 19);
			lblholnum.setHorizontalAlignment(JLabel.CENTER);
			lblholnum.setBackground(new java.awt.Color(230,230,230));
			lblholnum.setOpaque(true);
			lblholnum.setBorder(new LineBorder(Color.BLACK));			//線を引く
			lblholnum.setText("祝日人員");

			//ステータスメッセージ
			lblmsg = new JLabel();
			// The message line sits under the last row at y = 230, above the update and cancel
			// buttons at y = 250.
			lblmsg.setBounds(20, 230, 300, 20);
			lblmsg.setForeground(Color.red);
			lblmsg.setOpaque(false);						//背景を塗りつぶさない
			lblmsg.setText("");

			jPanel.add(lblname, null);
			jPanel.add(lblsunnum, null);
			jPanel.add(lblmonnum, null);
			jPanel.add(lbltuenum, null);
			jPanel.add(lblwednum, null);
			jPanel.add(lblthunum, null);
			jPanel.add(lblfrinum, null);
			jPanel.add(lblsatnum, null);
			jPanel.add(lblholnum, null);

			jPanel.add(lblmsg, null);

			// The get methods create each component on first call; these are their first calls, so
			// the listeners are attached here.
			jPanel.add(getBtnend(), null);
			jPanel.add(getBtncan(), null);
			jPanel.add(getBtnupt(), null);

			jPanel.add(getTxtname(), null);
			jPanel.add(getTxtsunnum(), null);
			jPanel.add(getTxtmonnum(), null);
			jPanel.add(getTxttuenum(), null);
			jPanel.add(getTxtwednum(), null);
			jPanel.add(getTxtthunum(), null);
			jPanel.add(getTxtfrinum(), null);
			jPanel.add(getTxtsatnum(), null);
			jPanel.add(getTxtholnum(), null);


			// Runs last because it fills the text fields created just above.
			setInitial();

		}

		private void setInitial() {
			try {
				cnSQLite = new CnSQLite();
				dbCntl = new DbCntl();
				rsCntl = null;

				//クエリーの作成（指定idの行を取り出す）
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " " + "cntltbl" + " AS cntl";
				sqlQuery += " WHERE";
				// tblid is an int, so only digits are joined into the query text.
				sqlQuery += " id = " + tblid;
				//DB接続
				rsCntl = dbCntl.readSequential(sqlQuery,this.prgname);
				// When readSequential returns null, the fields keep their current text and tblno
				// and tbladddate are not changed.
				if (rsCntl != null) {
					txtname.setText(rsCntl.getString("stritem01"));
					txtsunnum.setText(Integer.toString(rsCntl.getInt("intitem01")));
					txtmonnum.setText(Integer.toString(rsCntl.getInt("intitem02")));
					txttuenum.setText(Integer.toString(rsCntl.getInt("intitem03")));
					txtwednum.setText(Integer.toString(rsCntl.getInt("intitem04")));
					txtthunum.setText(Integer.toString(rsCntl.getInt("intitem05")));
					txtfrinum.setText(Integer.toString(rsCntl.getInt("intitem06")));
					txtsatnum.setText(Integer.toString(rsCntl.getInt("intitem07")));
					txtholnum.setText(Integer.toString(rsCntl.getInt("intitem08")));
					//行転送
					tblno = rsCntl.getDouble("no");
					tbladddate = rsCntl.getString("adddate");
				}
			} catch (Exception e) {
				//【処理】例外処理
	            StackTraceElement[] st = e.getStackTrace();
	           	// The log entry holds the program name, the line number of the first stack frame,
	           	// the exception class and its message.
	           	String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
						+ ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				//cntltblのクローズ(rsCntl)
				dbCntl.closeDB(this.prgname);
				cnSQLite.closeCN();
			}

		}

		//--------------------------------------------------------------
		// ボタン制御
		//--------------------------------------------------------------
		//【メソッド】ボタン制御
		private void setGroup(String lnkgrp) {
			// lnkgrp selects the state: "mdy" enables all three buttons and makes the eight number
			// fields focusable; "rtn" keeps only the back button and makes the number fields
			// unfocusable; any other string changes nothing.
			if (lnkgrp.equals("mdy")) {		//更新(mdy)

				btnend.setEnabled(true);
				btncan.setEnabled(true);
				btnupt.setEnabled(true);
				//クリック可の項目
				txtsunnum.setFocusable(true);
				txtmonnum.setFocusable(true);
				txttuenum.setFocusable(true);
				txtwednum.setFocusable(true);
				txtthunum.setFocusable(true);
				txtfrinum.setFocusable(true);
				txtsatnum.setFocusable(true);
				txtholnum.setFocusable(true);
				//フォーカス
				txtname.requestFocus();
			}
			if (lnkgrp.equals("rtn")) {
				btnend.setEnabled(true);
				btncan.setEnabled(false);
				btnupt.setEnabled(false);

				//クリック不可の項目
				txtsunnum.setFocusable(false);
				txtmonnum.setFocusable(false);
				txttuenum.setFocusable(false);
				txtwednum.setFocusable(false);
				txtthunum.setFocusable(false);
				txtfrinum.setFocusable(false);
				txtsatnum.setFocusable(false);
				txtholnum.setFocusable(false);
			}
		}

		//--------------------------------------------------------------
		// チェック
		//--------------------------------------------------------------
		//【メソッド】リターンコードのセット
		//引数：KinmuItemCheck	lnkobj	情報取得元
		private boolean setRtnCode(KinmuItemCheck lnkobj) {
			// The result is the checker's own result; on failure its error message is also put
			// into lblmsg.
			boolean rtncode = true;
			//判別
			if (lnkobj.getRtncode()) {
				rtncode = true;
			} else {
				//エラーメッセージ
				lblmsg.setText(lnkobj.getErrmsg());
				rtncode = false;
			}
			return rtncode;

		}

		private boolean	chkName() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			//チェック
			kinmuItemCheck = kinmuItemCheck.checkname(txtname.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkSunnum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			// The returned checker replaces kinmuItemCheck, and setRtnCode then reads its result.
			kinmuItemCheck = kinmuItemCheck.checknumber(txtsunnum.getText(),true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkMonnum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txtmonnum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}


		private boolean	chkTuenum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txttuenum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkWednum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txtwednum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkThunum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txtthunum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkFrinum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txtfrinum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkSatnum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txtsatnum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}

		private boolean	chkHolnum() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");
			kinmuItemCheck = kinmuItemCheck.checknumber(txtholnum.getText(), true);
			return setRtnCode(kinmuItemCheck);
		}


		//チェック項目検索
		private boolean	chkItem() {

			//直前のエラーメッセージをクリア
			lblmsg.setText("");

			// Checks run in the order name, Sunday to Saturday, then holiday, and stop at the
			// first failure; for example, if chkMonnum fails, Tuesday through holiday are not
			// checked and lblmsg holds Monday's message.
			if (!chkName())
				return false;
			if (!chkSunnum())
				return false;
			if (!chkMonnum())
				return false;
			if (!chkTuenum())
				return false;
			if (!chkWednum())
				return false;
			if (!chkThunum())
				return false;
			if (!chkFrinum())
				return false;
			if (!chkSatnum())
				return false;
			if (!chkHolnum())
				return false;

			// True only when all nine checks passed.
			return true;
		}


		//==============================================================
		// DB更新処理
		//--------------------------------------------------------------
		//【メソッド】データ更新
		private boolean dataUpdate() {

			//戻り値
			boolean rtnCode = false;

			Date now = new Date();
			//日付フォーマット
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			//現在日付の設定
			String nowDate = fmt.format(now);

			try {
				cnSQLite = new CnSQLite();
				dbCntl = new DbCntl();
				rsCntl = null;

				//cntltblの更新
				cnSQLite.dataAutoCommit(false);

				// The row is identified by tblid; the code and name are fixed, stritem02 to
				// stritem15 are blanked and intitem09, intitem10 and decitem01 to decitem05 are
				// zeroed, so any other values in those columns are overwritten.
				dbCntl.id = tblid;

				dbCntl.code = "ROW";		//固定値
				dbCntl.no = tblno;
				dbCntl.name = "集計行項目";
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
				dbCntl.stritem11 = "";		//固定値
				dbCntl.stritem12 = "";		//固定値
				dbCntl.stritem13 = "";		//固定値
				dbCntl.stritem14 = "";		//固定値
				dbCntl.stritem15 = "";		//固定値
				// parseInt throws NumberFormatException on text that is not an integer; that would
				// jump to the catch block, which logs it and leaves the result false.
				dbCntl.intitem01 = Integer.parseInt(txtsunnum.getText());
				dbCntl.intitem02 = Integer.parseInt(txtmonnum.getText());
				dbCntl.intitem03 = Integer.parseInt(txttuenum.getText());
				dbCntl.intitem04 = Integer.parseInt(txtwednum.getText());
				dbCntl.intitem05 = Integer.parseInt(txtthunum.getText());
				dbCntl.intitem06 = Integer.parseInt(txtfrinum.getText());
				dbCntl.intitem07 = Integer.parseInt(txtsatnum.getText());
				dbCntl.intitem08 = Integer.parseInt(txtholnum.getText());
				dbCntl.intitem09 = 0;		//固定値
				dbCntl.intitem10 = 0;		//固定値
				dbCntl.decitem01 = 0;		//固定値
				dbCntl.decitem02 = 0;		//固定値
				dbCntl.decitem03 = 0;		//固定値
				dbCntl.decitem04 = 0;		//固定値
				dbCntl.decitem05 = 0;		//固定値
				// adddate keeps the value read in setInitial, while uptdate gets the stamp made
				// above.
				dbCntl.adddate = tbladddate;
				dbCntl.uptdate = nowDate ;
				//更新処理
				rtnCode = dbCntl.dataUpdate(this.prgname);
				// On failure the transaction is rolled back and false is returned; the return
				// still runs the finally block, so both handles are closed.
				if (rtnCode != true) {
					//ロールバック
					cnSQLite.dataRollback();
					return rtnCode;
				} else {
					//コミット
					cnSQLite.dataCommit();
					// Auto-commit is turned back on only after a successful commit.
					cnSQLite.dataAutoCommit(true);
				}
				//戻り値
				rtnCode = true;
			} catch(Exception e) {
				//例外処理
	            StackTraceElement[] st = e.getStackTrace();
	           	String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
						+": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				//ローカルDBのクローズ
				dbCntl.closeDB(this.prgname);
				cnSQLite.closeCN();
			}

			// False unless dbCntl.dataUpdate succeeded and the commit ran without an exception.
			return rtnCode;
		}

}
