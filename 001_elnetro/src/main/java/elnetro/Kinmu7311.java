/*
 * A modal Swing dialog that adds, modifies or deletes one row of the stafftbl table. The
 * constructor receives a mode string ("add", "mdy" or "del") and a row id. It loads the combo-box
 * choices, builds every label and input on an absolute-layout panel, fills the inputs with blanks
 * or with the stored row, and enables the controls that suit the mode before it shows itself.
 * Focus and Enter-key listeners run per-field or whole-form checks, and every check reports into
 * one red message label. The update button runs the whole-form check and then the insert, update
 * or delete routine, each of which opens its own connection and transaction. After a successful
 * save the form becomes read-only and only the back button stays enabled.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

/**
 * Extends JDialog so that another dialog can own it. The constructor ends with setVisible(true),
 * so a modal instance blocks its caller until the back button hides it.
 */
public class Kinmu7311
extends JDialog
{
	//log
	private static final long serialVersionUID = 1L;
	/**
	 * Program name passed to every DbStaff call and placed at the start of each log line written
	 * by the catch blocks.
	 */
	private final String prgname = "Kinmu7311";
	//外部パネル
	public static JFrame frame = null;
	/**
	 * Content panel with a null layout, so each child is placed only by the setBounds coordinates
	 * given when it is created.
	 */
	private JPanel jPanel = null;
	//検索条件
	private String sqlQuery  = "";
	//テキストオブジェクト
	private String itemName = null;
	/**
	 * Back, cancel and update buttons; setGroup switches their enabled state for each mode.
	 */
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	/**
	 * Each name and kana is split over two text fields, stored as the name1/name2 and kana1/kana2
	 * columns.
	 */
	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;
	private JTextField txtseq = null;
	private JTextField txtoutline = null;
	/**
	 * Its selected index is stored as the contract column and is restored by index, so the item
	 * order loaded in setItem has to match the stored numbers.
	 */
	private JComboBox<String> cmbcontract = null;
	/**
	 * All seven job combos share aryjobgroup as their items. A selected index is turned into the
	 * stored id through the parallel array aryjobgroupid.
	 */
	private JComboBox<String> cmbjob1 = null;
	private JComboBox<String> cmbjob2 = null;
	private JComboBox<String> cmbjob3 = null;
	private JComboBox<String> cmbjob4 = null;
	private JComboBox<String> cmbjob5 = null;
	private JComboBox<String> cmbjob6 = null;
	private JComboBox<String> cmbjob7 = null;
	/**
	 * Eight day checkboxes in the order of aryweek: 0 to 6 are Sunday to Saturday and 7 is
	 * holidays. The same indices map to the sunflg to holflg columns in setInitial and in the data
	 * methods.
	 */
	private JCheckBox chkweek[] = new JCheckBox[8];
	/**
	 * Its selected index is written to the sex column and read back with setSelectedIndex, so the
	 * item order set in getCmbsex is the stored code.
	 */
	private JComboBox<String> cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtmemo = null;
	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblseq = null;
	private JLabel lbloutline = null;
	private JLabel lblcontract = null;
	private JLabel lbljob = null;
	private JLabel lblflg = null;
	private JLabel lblsex = null;
	private JLabel lblzip = null;
	private JLabel lbladdr = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblmemo = null;
	/**
	 * Shared message line. Every check clears it before it runs, so only the most recent message
	 * stays visible.
	 */
	private JLabel lblmsg = null;
	/**
	 * Header labels above chkweek; each one has the same x position as the checkbox with the same
	 * index.
	 */
	private JLabel lblweek[] = new JLabel[8];
    //共有エリア
	private String[] arycontract = null;
    /**
     * Filled in setItem together with aryjobgroup and used as a parallel array: aryjobgroupid[i]
     * is the id of the name aryjobgroup[i]. getJobname and the three data methods depend on this
     * pairing.
     */
    private int[] aryjobgroupid = null;
	private String[] aryjobgroup = null;
	/**
	 * Header texts for lblweek in the order of the flag columns: Sunday through Saturday, then
	 * holiday.
	 */
	private String[] aryweek = {"日","月","火","水","木","金","土","祝"};
    //リンク変数
	private static String  savmode = null;
	/**
	 * savmode and savid are static, so every instance of this dialog shares them and they hold the
	 * values from the latest constructor call. The update and cancel handlers read savmode again
	 * when clicked.
	 */
	private static int     savid = 0;
    //保存
	private String tbladddate;
	private String tbluptdate;
	/**
	 * Holds the control's value when it gained focus, and newString its value when focus was lost.
	 * All controls share the pair, so each focus event overwrites what the previous control left.
	 */
	private String oldString = null;
	private String newString = null;
	//CN関係
	private CnSQLite cnSQLite;
	//Access関係
	private DbStaff dbStaff;
	/**
	 * Result cursor set by readSequential and advanced by readNext. Each database routine resets
	 * it to null before querying.
	 */
	private ResultSet rsStaff;
	//サブルーチン
	private LogWrite logWrite = new LogWrite();
	private KinmuComboData kinmuComboData = new KinmuComboData();
	private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();

    /**
     * コンストラクタ
     * 
     * @param  f
     * @param  title
     * @param  modal
     * @param  lnkmode
     * @param  lnkid
     */
	public Kinmu7311(JDialog f, String title, boolean modal, String lnkmode, int lnkid)
	{
	    // super(frame, 'テキスト', 'モード')
		super(f,title,modal);
		//リンク変数
		savmode = lnkmode;
		savid = lnkid;
		// The OS name needs at least three characters for substring(0,3). If it starts with "Win",
		// the dialog is 10 pixels wider and taller: 450 by 590 instead of 440 by 580.
		if(CommonArea.osName.substring(0,3).equals("Win"))
		{
			this.setSize(450,590);
		}
		else
		{
			this.setSize(440,580);
		}
		// Passing null centres the dialog on the screen instead of over its owner.
		this.setLocationRelativeTo(null);
		// The panel has to exist before setItem runs, because setItem adds every control to jPanel
		// directly.
		this.add(this.getJPanel(),null);
		// setItem builds all controls and ends by calling setInitial, so the fields are filled
		// before setGroup runs. setGroup dereferences the buttons and inputs, so it has to come
		// after setItem.
		setItem();
		//リンク変数でボタン制御
		setGroup(savmode);
		// For a modal dialog this call does not return until setVisible(false) runs in the back
		// button's handler, so the constructor finishes only after the user leaves the form.
		this.setVisible(true);
	}

    /**
     * 外部パネル
     * 
     * @return JPanel
     */
	private JPanel getJPanel() {
		// Built on the first call only, so the light cyan background and the 440 by 580 preferred
		// size are applied once.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(440, 580));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		// The back button only hides the dialog. It neither saves nor disposes, so a blocked modal
		// caller resumes from the setVisible call in the constructor.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(340, 10, 80, 30);
			btnend.setText("戻る");
			// A non-focusable button does not take focus when clicked, so the text field that has
			// focus keeps it and its focusLost check does not fire on the click.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				//ボタン押下
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The new itemName means a later focusLost on the field that had focus no
					// longer sees its own name, and that field's single-field check is skipped.
					itemName = "btnend";
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 更新ボタン
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(260, 510, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				//ボタン押下
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The whole-form check runs in every mode, delete included, and then the
					// handler dispatches on savmode. Only one branch can match a given mode.
					// setGroup("rtn") locks the form only when the chosen data method returns
					// true; on false the form stays editable with whatever message was set.
					itemName = "btnupt";
					// 要検討
					if(chkItem())
					{
						if(savmode.equals("add"))
						{
							if(dataInsert())
							{
								// In the rtn state the update button is disabled, so the same data
								// cannot be submitted again from this dialog.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if(savmode.equals("mdy"))
						{
							if(dataUpdate())
							{
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if(savmode.equals("del"))
						{
							if(dataDelete())
							{
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * 取消ボタン
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			// Cancel sits beside the update button on the bottom row at y 510. Its red text sets
			// it apart.
			btncan.setBounds(340, 510, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				//ボタン押下
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Restores the starting values, which are blanks in add mode and a fresh
					// database read of the row otherwise, then re-applies the enabled state for
					// the current mode.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * 漢字氏名テキスト1
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname1() {
		if (txtname1 == null)
		{
			txtname1 = new JTextField();
			// The two 69-pixel name fields sit side by side at x 100 and 170, on the same row as
			// lblname.
			txtname1.setBounds(100, 50, 69, 19);
			//キー入力
			txtname1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the full form check, not only this field's check. The first
					// failing control gets focus and its message; here newString is refreshed from
					// the field before the check.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						//新テキスト
						newString = txtname1.getText();
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			//要検討
			txtname1.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
				    // 日本語入力開始
					java.lang.Character.Subset[] subsets = null;
					// Limits the input method to kanji while this field has focus; focusLost sets
					// the subset back to null.
					subsets = new Character.Subset[]
					{
						java.awt.im.InputSubset.KANJI
					};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					// A yellow background marks the field with focus, and focusLost sets it back
					// to white.
					txtname1.setBackground(new Color(255,255,0));
					//旧テキスト
					oldString = txtname1.getText();
					// Marks this field as the current item so that the matching focusLost knows
					// focus started here.
					itemName = "txtname1";
				}
				public void focusLost(FocusEvent e)
				{
				    // 日本語入力終了
					txtname1.getInputContext().setCharacterSubsets(null);
					txtname1.setBackground(new Color(255,255,255));
					//新テキスト
					newString = txtname1.getText();
					// The field is checked only if itemName still names it. A button click or
					// another control gaining focus in between changes itemName and skips the
					// check.
					if(itemName.equals("txtname1"))
					{
						// chkName1 only writes error text into lblmsg; it does not move focus back
						// to the field.
						if(chkName1())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
		}
		return txtname1;
	}


	/**
	 * 漢字氏名テキスト2
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname2() {
		if (txtname2 == null)
		{
			txtname2 = new JTextField();
			// Second name field at x 170; its handlers match txtname1's except that focusLost
			// calls chkName2.
			txtname2.setBounds(170, 50, 69, 19);
			//キー入力
			txtname2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Unlike txtname1, Enter here does not refresh newString first, so the
						// comparison uses whatever value the last focus event stored.
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			txtname2.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
				    // 日本語入力開始
					java.lang.Character.Subset[] subsets = null;
					subsets = new Character.Subset[]
					{
						java.awt.im.InputSubset.KANJI
					};
					// Same kanji restriction as txtname1 while the field has focus.
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));
					//旧テキスト
					oldString = txtname2.getText();
					itemName = "txtname2";
				}
				public void focusLost(FocusEvent e)
				{
				    // 日本語入力終了
					txtname2.getInputContext().setCharacterSubsets(null);
					txtname2.setBackground(new Color(255,255,255));
					//新テキスト
					newString = txtname2.getText();
					// The same itemName guard as txtname1, keyed on this field's own name.
					if(itemName.equals("txtname2"))
					{
						if(chkName2())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
		}
		return txtname2;
	}


	/**
	 * カタカナ氏名テキスト1
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana1() {
		if (txtkana1 == null)
		{
			txtkana1 = new JTextField();
			// First kana field on the row below the name fields, at the same x positions of 100
			// and 170.
			txtkana1.setBounds(100, 70, 69, 19);
			//キー入力
			txtkana1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
				    // カタカナ入力開始
					java.lang.Character.Subset[] subsets = null;
					// The kana fields limit input to the Unicode KATAKANA block instead of the
					// kanji subset used for names and addresses.
					subsets = new Character.Subset[]
					{
						Character.UnicodeBlock.KATAKANA
					};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));
					//旧テキスト
					oldString = txtkana1.getText();
					itemName = "txtkana1";
				}
				public void focusLost(FocusEvent e)
				{
				    // 日本語入力終了
					txtkana1.getInputContext().setCharacterSubsets(null);
					txtkana1.setBackground(new Color(255,255,255));
					//新テキスト
					newString = txtkana1.getText();
					// The check runs only when focus started in this field, and it then uses
					// chkKana1.
					if(itemName.equals("txtkana1"))
					{
						if(chkKana1())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
		}
		return txtkana1;
	}


	/**
	 * カタカナ氏名テキスト2
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana2() {
		if (txtkana2 == null)
		{
			txtkana2 = new JTextField();
			// Second kana field; it matches txtkana1 except that focusLost calls chkKana2.
			txtkana2.setBounds(170, 70, 69, 19);
			//キー入力
			txtkana2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			txtkana2.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
				    // カタカナ入力開始
					java.lang.Character.Subset[] subsets = null;
					subsets = new Character.Subset[]
					{
						Character.UnicodeBlock.KATAKANA
					};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));
					//旧テキスト
					oldString = txtkana2.getText();
					itemName = "txtkana2";
				}
				public void focusLost(FocusEvent e)
				{
				    // 日本語入力終了
					txtkana2.getInputContext().setCharacterSubsets(null);
					txtkana2.setBackground(new Color(255,255,255));
					//新テキスト
					newString = txtkana2.getText();
					// Same itemName guard as the other text fields, keyed on "txtkana2".
					if(itemName.equals("txtkana2"))
					{
						if(chkKana2())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
		}
		return txtkana2;
	}

	/**
	 * 表示順番テキスト
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtseq() {
		if (txtseq == null)
		{
			txtseq = new JTextField();
			// Right-aligned numeric field. The data methods parse its text with
			// Double.parseDouble, so chkSeq has to pass before any save.
			txtseq.setBounds(100, 90, 40, 19);
			txtseq.setHorizontalAlignment(JTextField.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Clears any character subset so that plain digits can be typed.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255,255,0));
					//旧テキスト
					oldString = txtseq.getText();
					itemName = "txtseq";
				}
				public void focusLost(FocusEvent e)
				{
				    // 日本語入力終了
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255,255,255));
					//新テキスト
					newString = txtseq.getText();
					if(itemName.equals("txtseq"))
					{
						// chkSeq sends the text to KinmuItemCheck.checkseq with true as its second
						// argument.
						if(chkSeq())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
		}
		return txtseq;
	}

	/**
	 * 勤務表行数テキスト
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtoutline() {
		if (txtoutline == null)
		{
			txtoutline = new JTextField();
			// Right-aligned field for the outline column; like seq, its text is parsed as a double
			// when the form is saved.
			txtoutline.setBounds(100, 110, 40, 19);
			txtoutline.setHorizontalAlignment(JTextField.RIGHT);
			txtoutline.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			txtoutline.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Clears the subset the same way txtseq does, leaving free input for a number.
					txtoutline.getInputContext().setCharacterSubsets(null);
					txtoutline.setBackground(new Color(255,255,0));
					//旧テキスト
					oldString = txtoutline.getText();
					itemName = "txtoutline";
				}
				public void focusLost(FocusEvent e)
				{
				    // 日本語入力終了
					txtoutline.getInputContext().setCharacterSubsets(null);
					txtoutline.setBackground(new Color(255,255,255));
					//新テキスト
					newString = txtoutline.getText();
					if(itemName.equals("txtoutline"))
					{
						// chkOutline passes true as the second argument, as chkSeq does.
						if(chkOutline())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
		}
		return txtoutline;
	}


	/**
	 * 雇用内容コンボボックス
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbcontract() {
		if (cmbcontract == null)
		{
			// Built from arycontract, which setItem loads before it calls this getter.
			cmbcontract = new JComboBox<String>(this.arycontract);
			cmbcontract.setBounds(100, 130, 120, 19);
			cmbcontract.setBackground(Color.white);
			// Up to 20 items are shown in the drop-down list before it scrolls.
			cmbcontract.setMaximumRowCount(20);
			cmbcontract.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbcontract.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Combos store the selected item's text as oldString, the same way text fields
					// store their contents.
					oldString = (String)cmbcontract.getSelectedItem();
					itemName = "cmbcontract";
				}
				public void focusLost(FocusEvent e)
				{
					// The same itemName guard that the text fields use, so the value is compared
					// only when focus started here.
					if(itemName.equals("cmbcontract"))
					{
						//新テキスト
						newString = (String)cmbcontract.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return cmbcontract;
	}


	/**
	 * 内容コンボボックス1
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob1() {
		if (cmbjob1 == null) {
			// The items are the job names in aryjobgroup order, so the selected index also indexes
			// aryjobgroupid when the form is saved.
			cmbjob1 = new JComboBox<String>(this.aryjobgroup);
			cmbjob1.setBounds(100, 150, 120, 19);
			cmbjob1.setBackground(Color.white);
			cmbjob1.setMaximumRowCount(20);
			cmbjob1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter on a combo runs the same whole-form check as on the text fields.
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob1.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob1.getSelectedItem();
					itemName = "cmbjob1";
				}
				public void focusLost(FocusEvent e)
				{
					if(itemName.equals("cmbjob1"))
					{
						//新テキスト
						newString = (String)cmbjob1.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return this.cmbjob1;
	}


	/**
	 * 内容コンボボックス2
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob2() {
		if (cmbjob2 == null) {
			// Same construction as cmbjob1, one 20-pixel row lower at y 170.
			cmbjob2 = new JComboBox<String>(this.aryjobgroup);
			cmbjob2.setBounds(100, 170, 120, 19);
			cmbjob2.setBackground(Color.white);
			cmbjob2.setMaximumRowCount(20);
			cmbjob2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob2.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob2.getSelectedItem();
					itemName = "cmbjob2";
				}
				public void focusLost(FocusEvent e)
				{
					if(itemName.equals("cmbjob2"))
					{
						//新テキスト
						newString = (String)cmbjob2.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return cmbjob2;
	}


	/**
	 * 内容コンボボックス3
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob3() {
		if (cmbjob3 == null) {
			// Same list as the other job combos, at y 190; this one is 20 pixels tall where its
			// neighbours are 19.
			cmbjob3 = new JComboBox<String>(this.aryjobgroup);
			cmbjob3.setBounds(100, 190, 120, 20);
			cmbjob3.setBackground(Color.white);
			cmbjob3.setMaximumRowCount(20);
			cmbjob3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob3.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob3.getSelectedItem();
					itemName = "cmbjob3";
				}
				public void focusLost(FocusEvent e)
				{
					if(itemName.equals("cmbjob3"))
					{
						//新テキスト
						newString = (String)cmbjob3.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return cmbjob3;
	}


	/**
	 * 内容コンボボックス4
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob4() {
		if (cmbjob4 == null) {
			// Fourth job combo at y 210, with the same shared list and handlers.
			cmbjob4 = new JComboBox<String>(this.aryjobgroup);
			cmbjob4.setBounds(100, 210, 120, 19);
			cmbjob4.setBackground(Color.white);
			cmbjob4.setMaximumRowCount(20);
			cmbjob4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob4.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob4.getSelectedItem();
					itemName = "cmbjob4";
				}
				public void focusLost(FocusEvent e)
				{
					if(itemName.equals("cmbjob4"))
					{
						//新テキスト
						newString = (String)cmbjob4.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return cmbjob4;
	}


	/**
	 * 内容コンボボックス5
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob5() {
		if (cmbjob5 == null) {
			// Fifth job combo at y 230.
			cmbjob5 = new JComboBox<String>(this.aryjobgroup);
			cmbjob5.setBounds(100, 230, 120, 19);
			cmbjob5.setBackground(Color.white);
			cmbjob5.setMaximumRowCount(20);
			cmbjob5.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob5.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob5.getSelectedItem();
					itemName = "cmbjob5";
				}
				public void focusLost(FocusEvent e)
				{
					if(itemName.equals("cmbjob5"))
					{
						//新テキスト
						newString = (String)cmbjob5.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return cmbjob5;
	}


	/**
	 * 内容コンボボックス6
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob6() {
		if (cmbjob6 == null) {
			// Sixth job combo at y 250.
			cmbjob6 = new JComboBox<String>(this.aryjobgroup);
			cmbjob6.setBounds(100, 250, 120, 19);
			cmbjob6.setBackground(Color.white);
			cmbjob6.setMaximumRowCount(20);
			cmbjob6.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob6.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob6.getSelectedItem();
					itemName = "cmbjob6";
				}
				public void focusLost(FocusEvent e)
				{
					if(itemName.equals("cmbjob6"))
					{
						//新テキスト
						newString = (String)cmbjob6.getSelectedItem();
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return cmbjob6;
	}


	/**
	 * 内容コンボボックス7
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbjob7() {
		if (cmbjob7 == null) {
			// Seventh and last job combo at y 270. Its bottom edge at 289 is where lbljob ends.
			cmbjob7 = new JComboBox<String>(this.aryjobgroup);
			cmbjob7.setBounds(100, 270, 120, 19);
			cmbjob7.setBackground(Color.white);
			cmbjob7.setMaximumRowCount(20);
			cmbjob7.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if(chkItem())
						{
							//要検討
							if(newString.equals(oldString))
							{
							}
							else
							{
							}
						}
					}
				}
			});
			cmbjob7.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					oldString = (String)cmbjob7.getSelectedItem();
					itemName = "cmbjob7";
				}
				public void focusLost(FocusEvent e)
				{
					//新テキスト
					newString = (String)cmbjob7.getSelectedItem();
					// This focusLost reads the selection without the itemName guard that cmbjob1
					// to cmbjob6 use, so it runs on every focus loss of cmbjob7.
					if(newString.equals(oldString))
					{
					}
					else
					{
					}
				}
			});
		}
		return cmbjob7;
	}


	/**
	 * チェックボックス
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkweek(final int ix) {
		// ix has to be 0 to 7, the length of chkweek. It is final so that the anonymous listener
		// can capture it.
		if (chkweek[ix] == null)
		{
			chkweek[ix] = new JCheckBox();
			// Each checkbox is 40 pixels to the right of the one before, starting at x 100. Index
			// 0 is at x 100 and index 7 at 380, below the lblweek header with the same index.
			int posx = (ix * 40) + 100;
			int posy = 310;
			chkweek[ix].setBounds(posx, posy, 40, 19);
			// Transparent, so the panel's background shows through around the box.
			chkweek[ix].setOpaque(false);
			chkweek[ix].setHorizontalAlignment(JCheckBox.CENTER);
			chkweek[ix].addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Checkbox state is recorded as the strings "on" or "off" so it can share
					// oldString and newString with the text fields.
					if (chkweek[ix].isSelected())
					{
						//要検討
						oldString = "on";
					} else
					{
						//要検討
						oldString = "off";
					}
					itemName = "chkweek";
				}
				public void focusLost(FocusEvent e)
				{
					// The guard uses one name for all eight boxes, so moving focus from one box to
					// another still passes the check.
					if(itemName.equals("chkweek"))
					{
						//新テキスト
						if (chkweek[ix].isSelected())
						{
							//要検討
							newString = "on";
						} else
						{
							//要検討
							newString = "off";
						}
						if(newString.equals(oldString))
						{
						}
						else
						{
						}
					}
				}
			});
		}
		return chkweek[ix];
	}


    /**
     * 性別コンボボックス
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox<String> getCmbsex()
    {
        if(cmbsex == null)
        {
            cmbsex = new JComboBox<String>();
            cmbsex.setBounds(100, 330, 70, 19);
            cmbsex.setBackground(Color.white);
    		// The item order fixes the stored code: 0 is blank, 1 is 男性 and 2 is 女性. setInitial
    		// reads it back by index.
    		cmbsex.addItem("");
    		cmbsex.addItem("男性");
    		cmbsex.addItem("女性");
    		//キー入力
            cmbsex.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            cmbsex.addFocusListener(new FocusAdapter()
            							{
            								//フォーカス取得
            								public void focusGained(FocusEvent e)
            								{
            									// Like cmbjob7, this combo's focusLost below
            									// compares values without an itemName guard.
            									oldString = (String)cmbsex.getSelectedItem();
            									itemName = "cmbsex";
            								}
            								//フォーカス喪失
            								public void focusLost(FocusEvent e)
            								{
            									//新テキスト
            									newString = (String)cmbsex.getSelectedItem();
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							});
        }
        return cmbsex;
    }


    /**
     * 郵便番号テキスト
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtzip()
    {
        if(txtzip == null)
        {
            txtzip = new JTextField();
            // The zip field is 70 pixels wide on the row at y 350, next to the 〒 label.
            txtzip.setBounds(100, 350, 70, 19);
    		//キー入力
            txtzip.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txtzip.addFocusListener(new FocusAdapter()
            							{
            								//フォーカス取得
            								public void focusGained(FocusEvent e)
            								{
            									// The zip, phone, fax and mail fields clear the
            									// input subset, while the address and memo fields
            									// switch to kanji.
            									txtzip.getInputContext().setCharacterSubsets(null);
            									txtzip.setBackground(new Color(255,255,0));
            									//旧テキスト
            									oldString = txtzip.getText();
            									itemName = "txtzip";
            								}
            								//フォーカス喪失
            								public void focusLost(FocusEvent e)
            								{
            									// 日本語入力終了
            									txtzip.getInputContext().setCharacterSubsets(null);
            									txtzip.setBackground(new Color(255,255,255));
            									//新テキスト
            									newString = txtzip.getText();
            									if(itemName.equals("txtzip"))
            									{
            										// chkZip passes false as the second argument, as
            										// every contact and memo check does.
            										if(chkZip())
            										{
            											//要検討
            											if(newString.equals(oldString))
            											{
            											}
            											else
            											{
            											}
            										}
            									}
            								}
            							});
        }
        return txtzip;
    }


    /**
     * 住所テキスト1
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtaddr1()
    {
        if(txtaddr1 == null)
        {
            txtaddr1 = new JTextField();
            // The two address fields are 280 pixels wide and stacked at y 370 and 390, both
            // covered by the 39-pixel lbladdr.
            txtaddr1.setBounds(100, 370, 280, 19);
    		//キー入力
            txtaddr1.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txtaddr1.addFocusListener(new FocusAdapter()
            							{
            								//フォーカス取得
            								public void focusGained(FocusEvent e)
            								{
            									//要検討　日本語入力開始
            									java.lang.Character.Subset[] subsets = null;
            									subsets = new Character.Subset[]
            									{
            										java.awt.im.InputSubset.KANJI
            									};
            									// Kanji input is switched on for address entry and
            									// switched off again in focusLost.
            									txtaddr1.getInputContext().setCharacterSubsets(subsets);
            									txtaddr1.setBackground(new Color(255,255,0));
            									//旧テキスト
            									oldString = txtaddr1.getText();
            									itemName = "txtaddr1";
            								}
            								//フォーカス喪失
            								public void focusLost(FocusEvent e)
            								{
            									// 日本語入力終了
            									txtaddr1.getInputContext().setCharacterSubsets(null);
            									txtaddr1.setBackground(new Color(255,255,255));
            									//新テキスト
            									newString = txtaddr1.getText();
            									if(itemName.equals("txtaddr1"))
            									{
            										// The address check runs through
            										// KinmuItemCheck.checkaddr1 with false as the second
            										// argument.
            										if(chkAddr1())
            										{
            											//要検討
            											if(newString.equals(oldString))
            											{
            											}
            											else
            											{
            											}
            										}
            									}
            								}
            							});
        }
        return txtaddr1;
    }


    /**
     * 住所テキスト2
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtaddr2()
    {
        if(txtaddr2 == null)
        {
            txtaddr2 = new JTextField();
            // Second address line; same handlers as txtaddr1 except that focusLost calls chkAddr2.
            txtaddr2.setBounds(100, 390, 280, 19);
    		//キー入力
            txtaddr2.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e)
            						{
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txtaddr2.addFocusListener(new FocusAdapter()
            			{
    								//フォーカス取得
            					public void focusGained(FocusEvent e)
            					{
            						//要検討　日本語入力開始
            						java.lang.Character.Subset[] subsets = null;
            						subsets = new Character.Subset[]
            						{
            							java.awt.im.InputSubset.KANJI
            						};
            						txtaddr2.getInputContext().setCharacterSubsets(subsets);
            						txtaddr2.setBackground(new Color(255,255,0));
            						//旧テキスト
            						oldString = txtaddr2.getText();
            						itemName = "txtaddr2";
            					}
    								//フォーカス喪失
            					public void focusLost(FocusEvent e)
    							{
    								// 日本語入力終了
    								txtaddr2.getInputContext().setCharacterSubsets(null);
    								txtaddr2.setBackground(new Color(255,255,255));
    								//新テキスト
    								newString = txtaddr2.getText();
    								if(itemName.equals("txtaddr2"))
    								{
    									if(chkAddr2())
    									{
    										//要検討
    										if(newString.equals(oldString))
    										{
    										}
    										else
    										{
    										}
    									}
    								}
    							}
            				});
        }
        return txtaddr2;
    }


    /**
     * TEL番号テキスト
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxttel()
    {
        if(txttel == null)
        {
            txttel = new JTextField();
            // The phone field is 110 pixels wide, as the fax field below it is.
            txttel.setBounds(100, 410, 110, 19);
    		//キー入力
            txttel.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txttel.addFocusListener(new FocusAdapter()
            			{
    								//フォーカス取得
            					public void focusGained(FocusEvent e)
            					{
            						txttel.getInputContext().setCharacterSubsets(null);
            						txttel.setBackground(new Color(255,255,0));
            						//旧テキスト
            						oldString = txttel.getText();
            						itemName = "txttel";
            					}
    								//フォーカス喪失
            					public void focusLost(FocusEvent e)
    							{
    								// 日本語入力終了
    								txttel.getInputContext().setCharacterSubsets(null);
    								txttel.setBackground(new Color(255,255,255));
    								//新テキスト
    								newString = txttel.getText();
    								if(itemName.equals("txttel"))
    								{
    									// Phone text is validated by KinmuItemCheck.checktel.
    									if(chkTel())
    									{
    										//要検討
    										if(newString.equals(oldString))
    										{
    										}
    										else
    										{
    										}
    									}
    								}
    							}
            				});
        }
        return txttel;
    }


    /**
     * FAX番号テキスト
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtfax()
    {
        if(txtfax == null)
        {
            txtfax = new JTextField();
            // The fax field has the same width and handlers as the phone field, one row lower.
            txtfax.setBounds(100, 430, 110, 19);
    		//キー入力
            txtfax.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txtfax.addFocusListener(new FocusAdapter()
            			{
    								//フォーカス取得
            				public void focusGained(FocusEvent e)
            				{
            					txtfax.getInputContext().setCharacterSubsets(null);
            					txtfax.setBackground(new Color(255,255,0));
            					//旧テキスト
            					oldString = txtfax.getText();
            					itemName = "txtfax";
            				}
    								//フォーカス喪失
            				public void focusLost(FocusEvent e)
    						{
    							// 日本語入力終了
    							txtfax.getInputContext().setCharacterSubsets(null);
    							txtfax.setBackground(new Color(255,255,255));
    							//新テキスト
    							newString = txtfax.getText();
    							if(itemName.equals("txtfax"))
    							{
    								// chkFax runs the fax text through the same checktel method as
    								// the phone number.
    								if(chkFax())
    								{
    									//要検討
    									if(newString.equals(oldString))
    									{
    									}
    									else
    									{
    									}
    								}
    							}
    						}
            				});
        }
        return txtfax;
    }


    /**
     * メールテキスト
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtmail()
    {
        if(txtmail == null)
        {
            txtmail = new JTextField();
            // The mail field is 280 pixels wide and clears the input subset on focus.
            txtmail.setBounds(100, 450, 280, 19);
    		//キー入力
            txtmail.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txtmail.addFocusListener(new FocusAdapter()
            			{
    								//フォーカス取得
            				public void focusGained(FocusEvent e)
            				{
            					//要検討
            					txtmail.getInputContext().setCharacterSubsets(null);
            					txtmail.setBackground(new Color(255,255,0));
            					//旧テキスト
            					oldString = txtmail.getText();
            					itemName = "txtmail";
            				}
    								//フォーカス喪失
            				public void focusLost(FocusEvent e)
    						{
    							// 日本語入力終了
    							txtmail.getInputContext().setCharacterSubsets(null);
    							txtmail.setBackground(new Color(255,255,255));
    							//新テキスト
    							newString = txtmail.getText();
    							if(itemName.equals("txtmail"))
    							{
    								// The mail check runs through KinmuItemCheck.checkmail.
    								if(chkEmail())
    								{
    									//要検討
    									if(newString.equals(oldString))
    									{
    									}
    									else
    									{
    									}
    								}
    							}
    						}
            				});
        }
        return txtmail;
    }


    /**
     * 
     * メモテキスト
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtmemo()
    {
        if(txtmemo == null)
        {
            txtmemo = new JTextField();
            // Memo field, 280 pixels wide, at y 470 just above the message line.
            txtmemo.setBounds(100, 470, 280, 19);
    		//キー入力
            txtmemo.addKeyListener(new KeyAdapter() {
            						public void keyPressed(KeyEvent e) {
            							if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            								if(chkItem())
            								{
            									//要検討
            									if(newString.equals(oldString))
            									{
            									}
            									else
            									{
            									}
            								}
            							}
            						}
            					});
            txtmemo.addFocusListener(new FocusAdapter()
            			{
    								//フォーカス取得
            				public void focusGained(FocusEvent e)
            				{
            					//要検討　日本語入力開始
            					java.lang.Character.Subset[] subsets = null;
            					subsets = new Character.Subset[]
            					{
            						java.awt.im.InputSubset.KANJI
            					};
            					// Memo entry uses kanji input, as the address fields do.
            					txtmemo.getInputContext().setCharacterSubsets(subsets);
            					txtmemo.setBackground(new Color(255,255,0));
            					//旧テキスト
            					oldString = txtmemo.getText();
            					itemName = "txtmemo";
            				}
    								//フォーカス喪失
            				public void focusLost(FocusEvent e)
    						{
    							// 日本語入力終了
    							txtmemo.getInputContext().setCharacterSubsets(null);
    							txtmemo.setBackground(new Color(255,255,255));
    							//新テキスト
    							newString = txtmemo.getText();
    							if(itemName.equals("txtmemo"))
    							{
    								// chkMemo passes the memo text to checkmail's sibling method
    								// checkmemo with false as the second argument.
    								if(chkMemo())
    								{
    									//要検討
    									if(newString.equals(oldString))
    									{
    									}
    									else
    									{
    									}
    								}
    							}
    						}
            				});
        }
        return txtmemo;
    }


    /**
     * 表項目設定
     * 
     * @param なし
     * @return なし
     */
    private void setItem()
    {
        // 雇用内容
        KinmuComboData.DtCmbcntlData dtCmbcntlData = kinmuComboData.getCmbcntlData("CONTRACT");
        // The combo lists are loaded before any combo exists. The combo getters called further
        // down read these arrays when they construct their JComboBox, so this loading has to stay
        // ahead of them.
        this.arycontract = dtCmbcntlData.getSavstritem01();
        // 職務内容
        KinmuComboData.DtCmbjobgroupData dtCmbjobgroupData = kinmuComboData.getCmbjobgroupData(0);
        // getCmbjobgroupData(0) supplies an id array and a name array that are kept here side by
        // side, and are used as parallel arrays from then on.
        this.aryjobgroupid    = dtCmbjobgroupData.getSavid();
        this.aryjobgroup      = dtCmbjobgroupData.getSavname();
        lblname = new JLabel();
        // Row labels fill the left column, x 20 to 99, and each input starts at x 100 on the same
        // y as its label.
        lblname.setBounds(20, 50, 79, 19);
        lblname.setHorizontalAlignment(JLabel.CENTER);
        lblname.setBackground(new Color(230,230,230));
        lblname.setOpaque(true);
        lblname.setBorder(new LineBorder(Color.BLACK));
        lblname.setText("氏名*");
        lblkana = new JLabel();
        lblkana.setBounds(20, 70, 79, 19);
        lblkana.setHorizontalAlignment(JLabel.CENTER);
        lblkana.setBackground(new Color(230,230,230));
        lblkana.setOpaque(true);
        lblkana.setBorder(new LineBorder(Color.BLACK));
        lblkana.setText("ｶﾅ氏名*");
        lblseq = new JLabel();
        lblseq.setBounds(20, 90, 79, 19);
        lblseq.setHorizontalAlignment(JLabel.CENTER);
        lblseq.setBackground(new Color(230,230,230));
        lblseq.setOpaque(true);
        lblseq.setBorder(new LineBorder(Color.BLACK));
        lblseq.setText("表示順*");
        lbloutline = new JLabel();
        lbloutline.setBounds(20, 110, 79, 19);
        lbloutline.setHorizontalAlignment(JLabel.CENTER);
        lbloutline.setBackground(new Color(230,230,230));
        lbloutline.setOpaque(true);
        lbloutline.setBorder(new LineBorder(Color.BLACK));
        lbloutline.setText("勤務表行*");
        lblcontract = new JLabel();
        lblcontract.setBounds(20, 130, 79, 19);
        lblcontract.setHorizontalAlignment(JLabel.CENTER);
        lblcontract.setBackground(new Color(230,230,230));
        lblcontract.setOpaque(true);
        lblcontract.setBorder(new LineBorder(Color.BLACK));
        lblcontract.setText("職務内容*");
        lbljob = new JLabel();
        // One label 139 pixels tall spans all seven job rows, from y 150 to 289.
        lbljob.setBounds(20, 150, 79, 139);
        lbljob.setHorizontalAlignment(JLabel.CENTER);
        lbljob.setBackground(new Color(230,230,230));
        lbljob.setOpaque(true);
        lbljob.setBorder(new LineBorder(Color.BLACK));
        lbljob.setText("勤務内容*");
        lblflg = new JLabel();
        // This label is 39 pixels tall so it covers both the day header row at y 290 and the
        // checkbox row at y 310.
        lblflg.setBounds(20, 290, 79, 39);
        lblflg.setHorizontalAlignment(JLabel.CENTER);
        lblflg.setBackground(new Color(230,230,230));
        lblflg.setOpaque(true);
        lblflg.setBorder(new LineBorder(Color.BLACK));
        lblflg.setText("勤務可*");
        for(int i=0;i<8;i++)
        {
            lblweek[i] = new JLabel();
            // Header i sits at x = 100 + 40 * i, so i 3 is at 220. The width of 39 leaves a
            // one-pixel gap before the next header.
            int posx = (i * 40) + 100;
            int posy = 290;
        	lblweek[i].setBounds(posx, posy, 39, 19);
        	lblweek[i].setHorizontalAlignment(JLabel.CENTER);
        	lblweek[i].setBackground(new Color(230,230,230));
        	lblweek[i].setOpaque(true);
        	lblweek[i].setBorder(new LineBorder(Color.BLACK));
        	// The header text comes from aryweek in the same order as the flag columns.
        	lblweek[i].setText(aryweek[i]);
        }
        lblsex = new JLabel();
        lblsex.setBounds(20, 330, 79, 19);
        lblsex.setHorizontalAlignment(JLabel.CENTER);
        lblsex.setBackground(new Color(230,230,230));
        lblsex.setOpaque(true);
        lblsex.setBorder(new LineBorder(Color.BLACK));
        lblsex.setText("性別");
        lblzip = new JLabel();
        lblzip.setBounds(20, 350, 79, 19);
        lblzip.setHorizontalAlignment(JLabel.CENTER);
        lblzip.setBackground(new Color(230,230,230));
        lblzip.setOpaque(true);
        lblzip.setBorder(new LineBorder(Color.BLACK));
        lblzip.setText("〒");
        lbladdr = new JLabel();
        // 39 pixels tall, covering both address rows at y 370 and 390.
        lbladdr.setBounds(20, 370, 79, 39);
        lbladdr.setHorizontalAlignment(JLabel.CENTER);
        lbladdr.setBackground(new Color(230,230,230));
        lbladdr.setOpaque(true);
        lbladdr.setBorder(new LineBorder(Color.BLACK));
        lbladdr.setText("住所");
        lbltel = new JLabel();
        lbltel.setBounds(20, 410, 79, 19);
        lbltel.setHorizontalAlignment(JLabel.CENTER);
        lbltel.setBackground(new Color(230,230,230));
        lbltel.setOpaque(true);
        lbltel.setBorder(new LineBorder(Color.BLACK));
        lbltel.setText("電話番号");
        lblfax = new JLabel();
        lblfax.setBounds(20, 430, 79, 19);
        lblfax.setHorizontalAlignment(JLabel.CENTER);
        lblfax.setBackground(new Color(230,230,230));
        lblfax.setOpaque(true);
        lblfax.setBorder(new LineBorder(Color.BLACK));
        lblfax.setText("FAX番号");
        lblmail = new JLabel();
        lblmail.setBounds(20, 450, 79, 19);
        lblmail.setHorizontalAlignment(JLabel.CENTER);
        lblmail.setBackground(new Color(230,230,230));
        lblmail.setOpaque(true);
        lblmail.setBorder(new LineBorder(Color.BLACK));
        lblmail.setText("ﾒｰﾙｱﾄﾞﾚｽ");
        lblmemo = new JLabel();
        lblmemo.setBounds(20, 470, 79, 19);
        lblmemo.setHorizontalAlignment(JLabel.CENTER);
        lblmemo.setBackground(new Color(230,230,230));
        lblmemo.setOpaque(true);
        lblmemo.setBorder(new LineBorder(Color.BLACK));
        lblmemo.setText("メモ");
        lblmsg = new JLabel();
        // The message line sits at y 490, directly above the update and cancel buttons at y 510.
        lblmsg.setBounds(20, 490, 300, 20);
        lblmsg.setForeground(Color.red);
        lblmsg.setOpaque(false);
        lblmsg.setText("");
        // With a null layout the order of add calls does not decide where a control appears; its
        // setBounds does.
        jPanel.add(lblname       , null);
        jPanel.add(lblkana       , null);
        jPanel.add(lblsex        , null);
        jPanel.add(lblzip        , null);
        jPanel.add(lbladdr       , null);
        jPanel.add(lbltel        , null);
        jPanel.add(lblfax        , null);
        jPanel.add(lblmail       , null);
        jPanel.add(lblmemo       , null);
        jPanel.add(lblseq        , null);
        jPanel.add(lbloutline    , null);
        jPanel.add(lblcontract   , null);
        jPanel.add(lbljob        , null);
        jPanel.add(lblflg        , null);
        for(int i=0;i<8;i++)
        {
        	jPanel.add(lblweek[i]    , null);
        }
        jPanel.add(lblmsg        , null);
        // Each getter builds its control and attaches its listeners on the first call, which
        // happens here.
        jPanel.add(getBtnend()  , null);
        jPanel.add(getBtncan()  , null);
        jPanel.add(getBtnupt()  , null);
        jPanel.add(getTxtname1(), null);
        jPanel.add(getTxtname2(), null);
        jPanel.add(getTxtkana1(), null);
        jPanel.add(getTxtkana2(), null);
        jPanel.add(getCmbsex   (), null);
        jPanel.add(getTxtzip  (), null);
        jPanel.add(getTxtaddr1 (), null);
        jPanel.add(getTxtaddr2 (), null);
        jPanel.add(getTxttel  (), null);
        jPanel.add(getTxtfax  (), null);
        jPanel.add(getTxtmail () , null);
        jPanel.add(getTxtmemo  (), null);
        jPanel.add(getTxtseq      (), null);
        jPanel.add(getTxtoutline      (), null);
        jPanel.add(getCmbcontract      (), null);
        jPanel.add(getCmbjob1  (), null);
        jPanel.add(getCmbjob2  (), null);
        jPanel.add(getCmbjob3  (), null);
        jPanel.add(getCmbjob4  (), null);
        jPanel.add(getCmbjob5  (), null);
        jPanel.add(getCmbjob6  (), null);
        jPanel.add(getCmbjob7  (), null);
    	for(int i=0;i<8;i++)
    	{
            // The checkboxes are created in index order 0 to 7, filling chkweek.
            jPanel.add(getChkweek(i)   , null);
    	}
    	// setInitial has to run after every control exists, because it writes to all of them.
    	setInitial();
    }
    
    
    /**
     * 表項目初期値
     * 
     * @param なし
     * @return なし
     */
    private void setInitial()
    {
        // Formats seq and outline with at least one digit before the point and exactly one after,
        // so 3 shows as "3.0" and 12.5 as "12.5".
        DecimalFormat fmt = new DecimalFormat("##0.0");
        //追加の場合
        if(savmode.equals("add"))
        {
        	// Add mode clears every text field and selects index 0, the first item, in every
        	// combo.
        	txtname1.setText("");
        	txtname2.setText("");
        	txtkana1.setText("");
        	txtkana2.setText("");
        	txtseq.setText("");
        	txtoutline.setText("");
        	cmbcontract.setSelectedIndex(0);
        	cmbjob1.setSelectedIndex(0);
        	cmbjob2.setSelectedIndex(0);
        	cmbjob3.setSelectedIndex(0);
        	cmbjob4.setSelectedIndex(0);
        	cmbjob5.setSelectedIndex(0);
        	cmbjob6.setSelectedIndex(0);
        	cmbjob7.setSelectedIndex(0);
        	for(int i=0;i<8;i++)
        	{
            	// All eight day boxes start unchecked for a new row.
            	chkweek[i].setSelected(false);
        	}
			cmbsex.setSelectedIndex(0);
			txtzip.setText("");
			txtaddr1.setText("");
			txtaddr2.setText("");
			txttel.setText("");
			txtfax.setText("");
			txtmail.setText("");
			txtmemo.setText("");
			// Timestamps are empty in add mode; dataInsert stamps the current time instead.
			tbladddate = "";
			tbluptdate = "";
        }
        else
        {
        	// Any mode other than "add" reads the row whose id is savid, so "mdy" and "del" both
        	// land here.
        	try
        	{
        		//接続
        		cnSQLite = new CnSQLite();
        		//使用クラスインスタンス
        		dbStaff = new DbStaff();
        		//空
        		rsStaff = null;
        		//ＳＱＬ文作成
        		this.sqlQuery = "";
        		sqlQuery += "SELECT";
        		sqlQuery += " *";
        		sqlQuery += " FROM";
        		sqlQuery += " stafftbl AS staff";
        		sqlQuery += " WHERE";
        		// savid is an int, so concatenating it gives a plain numeric literal such as id =
        		// 42.
        		sqlQuery += " id = " + savid;
        		// 対象項目読込 
        		rsStaff = dbStaff.readSequential(this.sqlQuery,prgname);
        		//有り
        		if(rsStaff != null)
        		{
        			// A null result counts as no row found, and the fields then keep their current
        			// contents.
        			this.txtname1.setText(rsStaff.getString("name1"));
        			this.txtname2.setText(rsStaff.getString("name2"));
        			this.txtkana1.setText(rsStaff.getString("kana1"));
        			this.txtkana2.setText(rsStaff.getString("kana2"));
            		// Both numeric columns are read as doubles and shown through the one-decimal
            		// format.
            		this.txtseq.setText(fmt.format(rsStaff.getDouble("seq")));
            		this.txtoutline.setText(fmt.format(rsStaff.getDouble("outline")));
        			// The contract column is used directly as a combo index. setSelectedIndex
        			// throws IllegalArgumentException for an index outside the list, and the catch
        			// below logs it.
        			this.cmbcontract.setSelectedIndex(rsStaff.getInt("contract"));
        			String wrkname = "";
        			// Each job id is turned back into a name. An id that is not found yields an
        			// empty string, and setSelectedItem on an uneditable combo ignores an item
        			// that is not in its list, so the previous selection stays.
        			wrkname = getJobname(rsStaff.getInt("job1"));
        			this.cmbjob1.setSelectedItem(wrkname);
        			wrkname = getJobname(rsStaff.getInt("job2"));
        			this.cmbjob2.setSelectedItem(wrkname);
        			wrkname = getJobname(rsStaff.getInt("job3"));
        			this.cmbjob3.setSelectedItem(wrkname);
        			wrkname = getJobname(rsStaff.getInt("job4"));
        			this.cmbjob4.setSelectedItem(wrkname);
        			wrkname = getJobname(rsStaff.getInt("job5"));
        			this.cmbjob5.setSelectedItem(wrkname);
        			wrkname = getJobname(rsStaff.getInt("job6"));
        			this.cmbjob6.setSelectedItem(wrkname);
        			wrkname = getJobname(rsStaff.getInt("job7"));
        			this.cmbjob7.setSelectedItem(wrkname);
        			//日曜日
        			if(rsStaff.getInt("sunflg") == 1)
        			{
            			// A box is checked only when its flag is exactly 1; 0 or any other number
            			// leaves it unchecked.
            			chkweek[0].setSelected(true);
        			}
        			else
        			{
            			chkweek[0].setSelected(false);
        			}
        			//月曜日
        			if(rsStaff.getInt("monflg") == 1)
        			{
            			chkweek[1].setSelected(true);
        			}
        			else
        			{
            			chkweek[1].setSelected(false);
        			}
        			//火曜日
        			if(rsStaff.getInt("tueflg") == 1)
        			{
            			chkweek[2].setSelected(true);
        			}
        			else
        			{
            			chkweek[2].setSelected(false);
        			}
        			//水曜日
        			if(rsStaff.getInt("wedflg") == 1)
        			{
            			chkweek[3].setSelected(true);
        			}
        			else
        			{
            			chkweek[3].setSelected(false);
        			}
        			//木曜日
        			if(rsStaff.getInt("thuflg") == 1)
        			{
            			chkweek[4].setSelected(true);
        			}
        			else
        			{
            			chkweek[4].setSelected(false);
        			}
        			//金曜日
        			if(rsStaff.getInt("friflg") == 1)
        			{
            			chkweek[5].setSelected(true);
        			}
        			else
        			{
            			chkweek[5].setSelected(false);
        			}
        			//土曜日
        			if(rsStaff.getInt("satflg") == 1)
        			{
            			chkweek[6].setSelected(true);
        			}
        			else
        			{
            			chkweek[6].setSelected(false);
        			}
        			//祝日
        			if(rsStaff.getInt("holflg") == 1)
        			{
            			chkweek[7].setSelected(true);
        			}
        			else
        			{
            			chkweek[7].setSelected(false);
        			}
        			//性別
        			this.cmbsex.setSelectedIndex(rsStaff.getInt("sex"));
               		// Contact and memo columns are copied as strings straight into their fields.
               		this.txtzip.setText(rsStaff.getString("zip"));
               		this.txtaddr1.setText(rsStaff.getString("addr1"));
                	this.txtaddr2.setText(rsStaff.getString("addr2"));
                	this.txttel.setText(rsStaff.getString("tel"));
                	this.txtfax.setText(rsStaff.getString("fax"));
                	this.txtmail.setText(rsStaff.getString("mail"));
                	this.txtmemo.setText(rsStaff.getString("memo"));
                	//保存
        			this.tbladddate    = rsStaff.getString("adddate");
        			// Both stored timestamps are kept for dataUpdate and dataDelete.
        			this.tbluptdate    = rsStaff.getString("uptdate");
        		}
        	}
        	catch(Exception e)
        	{
        		// The log line holds the program name, the source line of the topmost stack frame,
        		// the exception class and its message, written through LogWrite and also printed
        		// to standard error.
        		StackTraceElement[] st  = e.getStackTrace();
        		String strLog = null;
        		strLog =  prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
        		logWrite.logWrite(strLog);
        		e.printStackTrace();
        	}
        	finally
        	{
        		//クローズ
        		dbStaff.closeDB(prgname);
        		//切断
        		cnSQLite.closeCN();
        	}
        }
    }
    
    
    /**
     * モード毎の初期値
     * 
     * @param String
     * @return なし
     */
    private void setGroup(String lnkgrp)
    {
    	// "add" and "mdy" open every input for editing and put focus in the first name field.
    	if(lnkgrp.equals("add") || lnkgrp.equals("mdy"))
    	{
            btnend.setEnabled(true);
            btncan.setEnabled(true);
            btnupt.setEnabled(true);
           	cmbcontract.setEnabled(true);
        	cmbjob1.setEnabled(true);
        	cmbjob2.setEnabled(true);
        	cmbjob3.setEnabled(true);
        	cmbjob4.setEnabled(true);
        	cmbjob5.setEnabled(true);
        	cmbjob6.setEnabled(true);
        	cmbjob7.setEnabled(true);
        	for(int i=0;i<8;i++)
        	{
            	chkweek[i].setEnabled(true);
        	}
			cmbsex.setEnabled(true);
			// Text fields are locked by making them non-focusable instead of disabling them, so
			// they stay readable but cannot take keyboard focus for editing.
			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);
			txtseq.setFocusable(true);
			txtoutline.setFocusable(true);
			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtmemo.setFocusable(true);
			txtname1.requestFocus(true);
    	}
        // Delete mode shows the row read-only. The update button stays enabled so it can carry out
        // the delete, while cancel is turned off.
        if(lnkgrp.equals("del"))
        {
            btnend.setEnabled(true);
   			btncan.setEnabled(false);
            btnupt.setEnabled(true);
           	cmbcontract.setEnabled(false);
        	cmbjob1.setEnabled(false);
        	cmbjob2.setEnabled(false);
        	cmbjob3.setEnabled(false);
        	cmbjob4.setEnabled(false);
        	cmbjob5.setEnabled(false);
        	cmbjob6.setEnabled(false);
        	cmbjob7.setEnabled(false);
        	for(int i=0;i<8;i++)
        	{
            	chkweek[i].setEnabled(false);
        	}
			cmbsex.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtseq.setFocusable(false);
			txtoutline.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);
        }
        // State after a successful save: only the back button can be used. A mode that matches
        // none of the three blocks changes nothing.
        if(lnkgrp.equals("rtn"))
        {
            btnend.setEnabled(true);
        	btncan.setEnabled(false);
            btnupt.setEnabled(false);
        	cmbcontract.setEnabled(false);
        	cmbjob1.setEnabled(false);
        	cmbjob2.setEnabled(false);
        	cmbjob3.setEnabled(false);
        	cmbjob4.setEnabled(false);
        	cmbjob5.setEnabled(false);
        	cmbjob6.setEnabled(false);
        	cmbjob7.setEnabled(false);
        	for(int i=0;i<8;i++)
        	{
            	chkweek[i].setEnabled(false);
        	}
			cmbsex.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtseq.setFocusable(false);
			txtoutline.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);
        }
    }
    

    private String getJobname(int lnkid)
    {
    	// Linear search for the first index whose id equals lnkid. It returns the name at that
    	// index, or an empty string if none matches; with ids {0, 5, 9} and lnkid 9 it returns
    	// aryjobgroup[2].
    	String wrkname = "";
    	for(int i=0;i<aryjobgroupid.length;i++)
    	{
    		if(aryjobgroupid[i] == lnkid)
    		{
    			wrkname = aryjobgroup[i];
    			break;
    		}
    	}
    	return wrkname;
    }


    /**
     * rtncode
     * 
     * @param KinmuItemCheck
     * @return boolean
     **/
	private boolean setRtnCode(KinmuItemCheck lnkobj)
	{
		// Returns the checker's result unchanged, and on failure it also copies the checker's
		// error text into lblmsg for the user.
		boolean rtncode = true;
		if(lnkobj.getRtncode())
		{
			rtncode = true;
		}
		else
		{
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	

    /**
     * item名１チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkName1()
	{
		// Clears the message, then has KinmuItemCheck validate the text. true is passed as the
		// second argument only for name1, kana1, seq and outline; every other text check passes
		// false.
		lblmsg.setText("");
		// The returned object replaces the field, so setRtnCode and any later check read this
		// result.
		kinmuItemCheck = kinmuItemCheck.checkname1(txtname1.getText(), true);
		if(setRtnCode(kinmuItemCheck))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	

	
    /**
     * item名２チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkName2()
	{
		lblmsg.setText("");
		// Same pattern as chkName1 with checkname2, and false as the second argument.
		kinmuItemCheck = kinmuItemCheck.checkname2(txtname2.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

    /**
     * 重複チェック
     * 
     * @param  なし
     * @return boolean
     **/
	private boolean chkExists()
	{
			// Counts other rows, those whose id differs from savid, that have the same name1 and
			// name2. Any match in "add" or "mdy" mode sets a message and returns false.
			lblmsg.setText("");
			int wk_cnt = 0;
        	try
        	{
        		//接続
        		cnSQLite = new CnSQLite();
        		//使用クラスインスタンス
        		dbStaff = new DbStaff();
        		//空
        		rsStaff = null;
        		//ＳＱＬ文作成（引用符はエスケープ）
        		this.sqlQuery = "";
        		sqlQuery += "SELECT";
        		sqlQuery += " *";
        		sqlQuery += " FROM";
        		sqlQuery += " stafftbl AS staff";
        		sqlQuery += " WHERE";
        		sqlQuery += "     id !=" + savid;
        		// Single quotes in the names are doubled, so a name containing a quote stays
        		// inside the SQL string literal.
        		sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
        		sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
        		// 対象項目読込 
        		rsStaff = dbStaff.readSequential(this.sqlQuery,prgname);
            	// readSequential returns the first row or null, and readNext the next row or null
            	// at the end, so the loop counts matching rows; two namesakes give a count of 2.
            	while(rsStaff != null)
            	{
            		wk_cnt++;
            		rsStaff = dbStaff.readNext(prgname);
            	}
        		//追加の場合
        		if(savmode.equals("add"))
        		{
        			// In "del" mode neither branch runs, so the count is ignored and the check
        			// passes.
        			if(wk_cnt != 0)
        			{
        	        	lblmsg.setText("同姓同名の利用者が存在します。");
        	        	return false;
        			}
        		}
        		//修正の場合
        		if(savmode.equals("mdy"))
        		{
        			if(wk_cnt != 0)
        			{
        	        	lblmsg.setText("同姓同名の利用者が存在します。");
        	        	return false;
        			}
        		}
        	}
        	finally
        	{
        		//クローズ
        		dbStaff.closeDB(prgname);
        		//切断
        		cnSQLite.closeCN();
        	}
        	// Exceptions are not caught here. After the finally block closes the connection, they
        	// pass up through chkItem to the handler that called it.
        	return true;
	}

	
    /**
     * item名１チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkKana1()
	{
		lblmsg.setText("");
		// Kana check with true as the second argument, matching chkName1.
		kinmuItemCheck = kinmuItemCheck.checkkana1(txtkana1.getText(), true);
		if(setRtnCode(kinmuItemCheck))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	

	
    /**
     * item名２チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkKana2()
	{
		lblmsg.setText("");
		// Second kana check with false as the second argument, matching chkName2.
		kinmuItemCheck = kinmuItemCheck.checkkana2(txtkana2.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

    /**
     * 表示順チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkSeq()
	{
		lblmsg.setText("");
		// The seq text is checked before dataInsert, dataUpdate or dataDelete parses it as a
		// double.
		kinmuItemCheck     = kinmuItemCheck.checkseq(txtseq.getText(), true);
		if(setRtnCode(kinmuItemCheck))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
    /**
     * 勤務表行チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkOutline()
	{
		lblmsg.setText("");
		// Same role as chkSeq for the outline text, which is also parsed as a double on save.
		kinmuItemCheck = kinmuItemCheck.checkoutline(txtoutline.getText(), true);
		return setRtnCode(kinmuItemCheck);
	}
	

    /**
     * 雇用内容チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkContract()
	{
		lblmsg.setText("");
		boolean rtncode = true;
		// Index 0 counts as nothing selected, so a new row has to have a different contract item
		// chosen before it can be saved.
		if(cmbcontract.getSelectedIndex() == 0)
		{
        	lblmsg.setText("雇用内容を選択してください。");
			rtncode = false;
		}
		return rtncode;
	}


    /**
     * 職務内容１チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkJob1()
	{
		lblmsg.setText("");
		boolean rtncode = true;
		// Only the first job combo is required; cmbjob2 to cmbjob7 may stay at index 0.
		if(cmbjob1.getSelectedIndex() == 0)
		{
            lblmsg.setText("勤務内容を選択してください。");
			rtncode = false;
		}
		return rtncode;
	}


    /**
     * 郵便番号チェック
     * 
     * @param  なし
     * @return boolean
     **/
	private boolean chkZip()
	{
			lblmsg.setText("");
			// Zip check through KinmuItemCheck.checkzip with false as the second argument.
			kinmuItemCheck = kinmuItemCheck.checkzip(txtzip.getText(), false);
			return setRtnCode(kinmuItemCheck);
	}

	
    /**
     * 住所1チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkAddr1()
	{
		lblmsg.setText("");
		// First address line check with false as the second argument.
		kinmuItemCheck = kinmuItemCheck.checkaddr1(txtaddr1.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

	
    /**
     * 住所2チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkAddr2()
	{
		lblmsg.setText("");
		// Second address line check, with the same false argument.
		kinmuItemCheck = kinmuItemCheck.checkaddr2(txtaddr2.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

	
    /**
     * 電話番号チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkTel()
	{
		lblmsg.setText("");
		// Phone check through checktel with false as the second argument.
		kinmuItemCheck = kinmuItemCheck.checktel(txttel.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

	
    /**
     * FAX番号チェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkFax()
	{
		lblmsg.setText("");
		// The fax text goes through the same checktel rule as the phone number.
		kinmuItemCheck = kinmuItemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

	
    /**
     * メールチェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkEmail()
	{
		lblmsg.setText("");
		// Mail check through checkmail with false as the second argument.
		kinmuItemCheck = kinmuItemCheck.checkmail(txtmail.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

	
    /**
     * メモチェック
     * 
     * @param なし
     * @return boolean
     **/
	private boolean chkMemo()
	{
		lblmsg.setText("");
		// Memo check through checkmemo with false as the second argument.
		kinmuItemCheck = kinmuItemCheck.checkmemo(txtmemo.getText(), false);
		return setRtnCode(kinmuItemCheck);
	}
	

	
    /**
     * 関連項目チェック
     * 
     * @param
     * @return boolean
     **/
	private boolean chkItem()
	{
		// The checks run in screen order and stop at the first failure, which leaves its message
		// in lblmsg and moves focus to that control.
		lblmsg.setText("");
		int wrkcnt = 0;
		if(!chkName1())
		{
			txtname1.requestFocus();
			return false;
		}
		if(!chkName2())
		{
			txtname2.requestFocus();
			return false;
		}
		// The duplicate-name query runs only after both name fields pass. It queries the database
		// on every call, so every Enter press in any field runs it.
		if(!chkExists())
		{
			txtname1.requestFocus();
			return false;
		}
		if(!chkKana1())
		{
			txtkana1.requestFocus();
			return false;
		}
		if(!chkKana2())
		{
			txtkana2.requestFocus();
			return false;
		}
		if(!chkSeq())
		{
			txtseq.requestFocus();
			return false;
		}
		if(!chkOutline())
		{
			txtoutline.requestFocus();
			return false;
		}
		if(!chkContract())
		{
			cmbcontract.requestFocus();
			return false;
		}
		if(!chkJob1())
		{
			cmbjob1.requestFocus();
			return false;
		}
		//勤務可の選択数（未選択は警告のみ）
		for(int i=0;i<8;i++)
		{
			// Counts checked days only; a count of zero does not fail the form.
			if(chkweek[i].isSelected())
			{
				wrkcnt++;
			}
		}
		if(!chkZip())
		{
			txtzip.requestFocus();
			return false;
		}
		if(!chkAddr1())
		{
			txtaddr1.requestFocus();
			return false;
		}
		if(!chkAddr2())
		{
			txtaddr2.requestFocus();
			return false;
		}
		if(!chkTel())
		{
			txttel.requestFocus();
			return false;
		}
		if(!chkFax())
		{
			txtfax.requestFocus();
			return false;
		}
		if(!chkEmail())
		{
			txtmail.requestFocus();
			return false;
		}
		if(!chkMemo())
		{
			txtmemo.requestFocus();
			return false;
		}
		// The day warning is set last because every check above clears lblmsg, so an earlier
		// warning would be erased. The method still returns true, so a save goes ahead and the
		// success text then replaces the warning.
		if(wrkcnt == 0)
		{
            lblmsg.setText("勤務可能が選択されていません。");
		}
		return true;
	}
	

    /**
     * 追加
     * 
     * @param
     * @return boolean
     **/
	private boolean dataInsert()
	{
		//時間取得
		java.util.Date now = new java.util.Date();
	    // The timestamp runs from year to milliseconds as 17 digits, and it is used for both
	    // adddate and uptdate.
	    java.text.SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = fmt.format(now);
    	// Opens a new connection and turns auto-commit off, so the insert is committed or rolled
    	// back as one unit.
    	try
    	{
    		//接続
    		cnSQLite = new CnSQLite();
    		//使用クラスインスタンス
    		dbStaff = new DbStaff();
    		//空
    		rsStaff = null;
    		//オートコミット
    		cnSQLite.dataAutoCommit(false);
    		//職員マスタ
        	dbStaff.id      = 0;
        	// seq and outline are parsed as doubles, so non-numeric text throws and ends in the
        	// catch below; id 0 is set just before for the new row.
        	dbStaff.seq     = Double.parseDouble(txtseq.getText());
        	dbStaff.name1  = txtname1.getText();
        	dbStaff.name2  = txtname2.getText();
        	dbStaff.kana1  = txtkana1.getText();
        	dbStaff.kana2  = txtkana2.getText();
        	dbStaff.sex   = cmbsex.getSelectedIndex();
        	dbStaff.zip      = txtzip.getText();
        	dbStaff.addr1  = txtaddr1.getText();
        	dbStaff.addr2  = txtaddr2.getText();
        	dbStaff.tel      = txttel.getText();
        	dbStaff.fax      = txtfax.getText();
        	dbStaff.mail      = txtmail.getText();
        	dbStaff.memo      = txtmemo.getText();
        	dbStaff.outline      = Double.parseDouble(txtoutline.getText());
        	dbStaff.contract  = cmbcontract.getSelectedIndex();
        	// Each combo index is mapped to a stored job id through the parallel array, so index 2
        	// stores aryjobgroupid[2].
        	dbStaff.job1  = aryjobgroupid[cmbjob1.getSelectedIndex()];
        	dbStaff.job2  = aryjobgroupid[cmbjob2.getSelectedIndex()];
        	dbStaff.job3  = aryjobgroupid[cmbjob3.getSelectedIndex()];
        	dbStaff.job4  = aryjobgroupid[cmbjob4.getSelectedIndex()];
        	dbStaff.job5  = aryjobgroupid[cmbjob5.getSelectedIndex()];
        	dbStaff.job6  = aryjobgroupid[cmbjob6.getSelectedIndex()];
        	dbStaff.job7  = aryjobgroupid[cmbjob7.getSelectedIndex()];
        	// Every flag starts at 0 and each checked box sets its own flag to 1, so these columns
        	// only ever receive 0 or 1.
        	dbStaff.sunflg      = 0;
        	dbStaff.monflg      = 0;
        	dbStaff.tueflg      = 0;
        	dbStaff.wedflg      = 0;
        	dbStaff.thuflg      = 0;
        	dbStaff.friflg      = 0;
        	dbStaff.satflg      = 0;
        	dbStaff.holflg      = 0;
        	//日曜日
			if(chkweek[0].isSelected())
			{
            	dbStaff.sunflg      = 1;
			}
			//月曜日
			if(chkweek[1].isSelected())
			{
            	dbStaff.monflg      = 1;
			}
			//火曜日
			if(chkweek[2].isSelected())
			{
            	dbStaff.tueflg      = 1;
			}
			//水曜日
			if(chkweek[3].isSelected())
			{
            	dbStaff.wedflg      = 1;
			}
			//木曜日
			if(chkweek[4].isSelected())
			{
            	dbStaff.thuflg      = 1;
			}
			//金曜日
			if(chkweek[5].isSelected())
			{
            	dbStaff.friflg      = 1;
			}
			//土曜日
			if(chkweek[6].isSelected())
			{
            	dbStaff.satflg      = 1;
			}
			//祝日
			if(chkweek[7].isSelected())
			{
            	dbStaff.holflg      = 1;
			}
			//追加日付時分追加
			dbStaff.adddate   = nowDate;
			//更新日付時分追加
			dbStaff.uptdate   = nowDate;
			//追加処理
			boolean rtncode = dbStaff.dataInsert(prgname);
			// A false result rolls back and returns false, and the finally block still closes the
			// statement and the connection.
			if(rtncode == false)
			{
				cnSQLite.dataRollback();
        		return false;
			}
			//コミット
			cnSQLite.dataCommit();
			//オートコミット
			cnSQLite.dataAutoCommit(true);
    	}
		catch(Exception e)
		{
        	// Any exception, including a number-parse failure, is logged and rolled back, and
        	// false is returned so the form stays editable.
        	StackTraceElement[] st  = e.getStackTrace();
        	String strLog = null;
        	strLog =  prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
        	cnSQLite.dataRollback();
        	return false;
		}
    	finally
    	{
    		//クローズ
    		dbStaff.closeDB(prgname);
    		//切断
    		cnSQLite.closeCN();
    	}
    	// Reached only after the commit; the update handler then locks the form with
    	// setGroup("rtn").
    	return true;
	}
	

    /**
     * 更新
     * 
     * @param
     * @return boolean
     **/
	private boolean dataUpdate()
	{
		//時間取得
		java.util.Date now = new java.util.Date();
	    // The current time becomes uptdate only, while adddate comes from the loaded row.
	    java.text.SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = fmt.format(now);
    	// Unlike dataInsert, this method has no catch block, so exceptions propagate to the update
    	// handler after the finally block closes the connection.
    	try
    	{
    		//接続
    		cnSQLite = new CnSQLite();
    		//使用クラスインスタンス
    		dbStaff = new DbStaff();
    		//空
    		rsStaff = null;
    		//オートコミット
    		cnSQLite.dataAutoCommit(false);
    		//職員マスタ
        	dbStaff.id      = savid;
        	// Same field mapping as dataInsert, but the id is savid so the update targets the
        	// loaded row.
        	dbStaff.seq     = Double.parseDouble(txtseq.getText());
        	dbStaff.name1  = txtname1.getText();
        	dbStaff.name2  = txtname2.getText();
        	dbStaff.kana1  = txtkana1.getText();
        	dbStaff.kana2  = txtkana2.getText();
        	dbStaff.sex   = cmbsex.getSelectedIndex();
        	dbStaff.zip      = txtzip.getText();
        	dbStaff.addr1  = txtaddr1.getText();
        	dbStaff.addr2  = txtaddr2.getText();
        	dbStaff.tel      = txttel.getText();
        	dbStaff.fax      = txtfax.getText();
        	dbStaff.mail      = txtmail.getText();
        	dbStaff.memo      = txtmemo.getText();
        	dbStaff.outline      = Double.parseDouble(txtoutline.getText());
        	dbStaff.contract  = cmbcontract.getSelectedIndex();
        	dbStaff.job1  = aryjobgroupid[cmbjob1.getSelectedIndex()];
        	dbStaff.job2  = aryjobgroupid[cmbjob2.getSelectedIndex()];
        	dbStaff.job3  = aryjobgroupid[cmbjob3.getSelectedIndex()];
        	dbStaff.job4  = aryjobgroupid[cmbjob4.getSelectedIndex()];
        	dbStaff.job5  = aryjobgroupid[cmbjob5.getSelectedIndex()];
        	dbStaff.job6  = aryjobgroupid[cmbjob6.getSelectedIndex()];
        	dbStaff.job7  = aryjobgroupid[cmbjob7.getSelectedIndex()];
        	dbStaff.sunflg      = 0;
        	dbStaff.monflg      = 0;
        	dbStaff.tueflg      = 0;
        	dbStaff.wedflg      = 0;
        	dbStaff.thuflg      = 0;
        	dbStaff.friflg      = 0;
        	dbStaff.satflg      = 0;
        	dbStaff.holflg      = 0;
        	//日曜日
			if(chkweek[0].isSelected())
			{
            	dbStaff.sunflg      = 1;
			}
			//月曜日
			if(chkweek[1].isSelected())
			{
            	dbStaff.monflg      = 1;
			}
			//火曜日
			if(chkweek[2].isSelected())
			{
            	dbStaff.tueflg      = 1;
			}
			//水曜日
			if(chkweek[3].isSelected())
			{
            	dbStaff.wedflg      = 1;
			}
			//木曜日
			if(chkweek[4].isSelected())
			{
            	dbStaff.thuflg      = 1;
			}
			//金曜日
			if(chkweek[5].isSelected())
			{
            	dbStaff.friflg      = 1;
			}
			//土曜日
			if(chkweek[6].isSelected())
			{
            	dbStaff.satflg      = 1;
			}
			//祝日
			if(chkweek[7].isSelected())
			{
            	dbStaff.holflg      = 1;
			}
			//追加日付時分追加
			dbStaff.adddate   = tbladddate;
			//更新日付時分追加
			dbStaff.uptdate   = nowDate;
			//更新処理
			boolean rtncode = dbStaff.dataUpdate(prgname);
			// A failed update rolls back and returns false, which leaves the form in its editable
			// state.
			if(rtncode == false)
			{
				cnSQLite.dataRollback();
        		return false;
			}
			//コミット
			cnSQLite.dataCommit();
			//オートコミット
			cnSQLite.dataAutoCommit(true);
    	}
    	finally
    	{
    		//クローズ
    		dbStaff.closeDB(prgname);
    		//切断
    		cnSQLite.closeCN();
    	}
    	// Reached only after commit; the handler then shows its success message.
    	return true;
	}
	

    /**
     * 削除
     * 
     * @param
     * @return boolean
     **/
	private boolean dataDelete()
	{
    	// Fills every DbStaff field from the form as the other two routines do, passing both
    	// stored timestamps back unchanged, and then calls dataDelete inside one transaction.
    	try
    	{
    		//接続
    		cnSQLite = new CnSQLite();
    		//使用クラスインスタンス
    		dbStaff = new DbStaff();
    		//空
    		rsStaff = null;
    		//オートコミット
    		cnSQLite.dataAutoCommit(false);
    		//職員マスタ
        	dbStaff.id      = savid;
        	// The parse of seq and outline runs here too, so those fields need numeric text even
        	// for a delete.
        	dbStaff.seq     = Double.parseDouble(txtseq.getText());
        	dbStaff.name1  = txtname1.getText();
        	dbStaff.name2  = txtname2.getText();
        	dbStaff.kana1  = txtkana1.getText();
        	dbStaff.kana2  = txtkana2.getText();
        	dbStaff.sex   = cmbsex.getSelectedIndex();
        	dbStaff.zip      = txtzip.getText();
        	dbStaff.addr1  = txtaddr1.getText();
        	dbStaff.addr2  = txtaddr2.getText();
        	dbStaff.tel      = txttel.getText();
        	dbStaff.fax      = txtfax.getText();
        	dbStaff.mail      = txtmail.getText();
        	dbStaff.memo      = txtmemo.getText();
        	dbStaff.outline      = Double.parseDouble(txtoutline.getText());
        	dbStaff.contract  = cmbcontract.getSelectedIndex();
        	dbStaff.job1  = aryjobgroupid[cmbjob1.getSelectedIndex()];
        	dbStaff.job2  = aryjobgroupid[cmbjob2.getSelectedIndex()];
        	dbStaff.job3  = aryjobgroupid[cmbjob3.getSelectedIndex()];
        	dbStaff.job4  = aryjobgroupid[cmbjob4.getSelectedIndex()];
        	dbStaff.job5  = aryjobgroupid[cmbjob5.getSelectedIndex()];
        	dbStaff.job6  = aryjobgroupid[cmbjob6.getSelectedIndex()];
        	dbStaff.job7  = aryjobgroupid[cmbjob7.getSelectedIndex()];
        	dbStaff.sunflg      = 0;
        	dbStaff.monflg      = 0;
        	dbStaff.tueflg      = 0;
        	dbStaff.wedflg      = 0;
        	dbStaff.thuflg      = 0;
        	dbStaff.friflg      = 0;
        	dbStaff.satflg      = 0;
        	dbStaff.holflg      = 0;
        	//日曜日
			if(chkweek[0].isSelected())
			{
            	dbStaff.sunflg      = 1;
			}
			//月曜日
			if(chkweek[1].isSelected())
			{
            	dbStaff.monflg      = 1;
			}
			//火曜日
			if(chkweek[2].isSelected())
			{
            	dbStaff.tueflg      = 1;
			}
			//水曜日
			if(chkweek[3].isSelected())
			{
            	dbStaff.wedflg      = 1;
			}
			//木曜日
			if(chkweek[4].isSelected())
			{
            	dbStaff.thuflg      = 1;
			}
			//金曜日
			if(chkweek[5].isSelected())
			{
            	dbStaff.friflg      = 1;
			}
			//土曜日
			if(chkweek[6].isSelected())
			{
            	dbStaff.satflg      = 1;
			}
			//祝日
			if(chkweek[7].isSelected())
			{
            	dbStaff.holflg      = 1;
			}
			//追加日付時分追加
			dbStaff.adddate   = tbladddate;
			//更新日付時分追加
			dbStaff.uptdate   = tbluptdate;
			//削除処理
			boolean rtncode = dbStaff.dataDelete(prgname);
			// A false result from the delete rolls back and returns false.
			if(rtncode == false)
			{
				cnSQLite.dataRollback();
        		return false;
			}
			//コミット
			cnSQLite.dataCommit();
			//オートコミット
			cnSQLite.dataAutoCommit(true);
    	}
		catch(Exception e)
		{
        	// Exceptions are logged in the same format as in setInitial, the transaction is rolled
        	// back, and false is returned.
        	StackTraceElement[] st  = e.getStackTrace();
        	String strLog = null;
        	strLog =  prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
        	cnSQLite.dataRollback();
        	return false;
		}
    	finally
    	{
    		//クローズ
    		dbStaff.closeDB(prgname);
    		//切断
    		cnSQLite.closeCN();
    	}
    	// Reached only after the delete has been committed.
    	return true;
	}
	

}
