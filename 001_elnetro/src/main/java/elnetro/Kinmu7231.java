/*
 * A modal dialog for adding, changing or deleting one kind-1 row of jobgrouptbl, chosen by the id
 * and mode ("add", "mdy" or "del") that the caller passes in. The constructor builds
 * fixed-position labels and fields, fills them from the row (or blanks them for add), then enables
 * controls to suit the mode. The update button runs chkItem, which checks in turn name, mark,
 * display order (with a duplicate-code query), and row and column against the largest ROW/COL
 * numbers in cntltbl. It then runs the insert, update or delete in its own transaction and
 * switches to the "rtn" group. Each database step opens a new CnSQLite connection and closes it in
 * finally.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbAccessMax;
import dbaccess.DbJobgroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

public class Kinmu7231 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbJobgroup/DbAccessMax call and prefixed to each log line written by the
	 * catch blocks.
	 */
	private final String  prgname = "Kinmu7231";
	public  static JFrame frame   = null;

	private JPanel  jPanel    = null;

	/**
	 * Shared query buffer; each database method resets it to empty before building its own SELECT.
	 */
	private String  sqlQuery  = "";
	/**
	 * Set by each focusGained (and by the two action buttons), so a focusLost handler validates
	 * only when the field losing focus is the one last recorded here.
	 */
	private String  itemName  = null;

	private JButton btnend    = null;
	private JButton btncan    = null;
	private JButton btnupt    = null;
	private JTextField txtname    = null;
	private JTextField txtshort   = null;
	private JTextField txtcode    = null;
	private JTextField txtrowpos1 = null;
	private JTextField txtcolpos  = null;
	private JTextField txtcolor   = null;
	private JLabel  lblname   = null;
	private JLabel  lblshort  = null;
	private JLabel  lblcode   = null;
	private JLabel  lblrowpos = null;
	private JLabel  lblcolpos = null;
	private JLabel  lblcolor  = null;
	private JLabel  lblmsg    = null;

	/**
	 * Static, so the mode and id set by the newest instance replace the values seen by every
	 * instance; setInitial, setGroup, the update button and chkJob all branch on them.
	 */
	private static String  savmode = null;
	private static int     savid   = 0;

	/**
	 * Colour stored with the row: white (255,255,255) for add, loaded values for mdy/del, and
	 * replaced whenever a colour is picked in txtcolor.
	 */
	private int     tblred  = 0;
	private int     tblgreen = 0;
	private int     tblblue  = 0;

	/**
	 * Creation stamp loaded from the row; dataUpdate writes it back unchanged, and only dataDelete
	 * sends tbluptdate back.
	 */
	private String  tbladddate;
	private String  tbluptdate;

	/**
	 * Field text captured on focus gain and on focus loss; the handlers compare the two but take
	 * no action on either outcome.
	 */
	private String  oldString = null;
	private String  newString = "";

	private CnSQLite    cnSQLite;

	private DbJobgroup  dbJobgroup;
	private DbAccessMax dbAccessMax;

	private ResultSet   rsJobgroup;
	private ResultSet   rsAccessMax;

	private LogWrite          logWrite = new LogWrite();
	private KinmuItemCheck    kinmuItemCheck = new KinmuItemCheck();

	/**
	 * Order matters: savmode must be set before setItem, whose setInitial branches on it, and
	 * setItem must run before setGroup, which uses the buttons and fields setItem creates. When
	 * modal is true, setVisible blocks until the back button hides the dialog.
	 */
	public Kinmu7231(JDialog f,String title,boolean modal,String lnkmode,int lnkid) {
		super(f,title,modal);

		savmode = lnkmode;
		savid   = lnkid;

		// Windows gets a dialog 10 pixels larger each way than other systems.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(280,270);
		} else {
			setSize(270,260);
		}
		setLocationRelativeTo(null);

		this.add(getJPanel(),null);

		setItem();
		setGroup(savmode);

		setVisible(true);
	}

	/**
	 * Created once; the null layout means every child below is placed by its own setBounds.
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(270,340));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * Only hides the dialog, which lets a blocking modal setVisible call return to the caller; the
	 * dialog object itself is kept.
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(170,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					itemName = "btnend";
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * Runs the full validation, then exactly one of insert, update or delete according to savmode.
	 * On success it switches to the "rtn" group so nothing more can be edited or saved, and shows
	 * the result message. On failure the controls stay as they were.
	 */
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(90,190,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					itemName = "btnupt";
					//更新処理
					if (chkItem()) {
						if (savmode.equals("add")) {
							if(dataInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if(dataUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if(dataDelete()) {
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
	 * Reloads the fields (blank for add, the stored row for mdy/del) and reapplies the mode's
	 * control group; setGroup disables this button in the "del" and "rtn" groups.
	 */
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(170,190,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					//入力のクリア
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtname() {
		if(txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,50,150,19);
			// Enter runs the whole chkItem sequence, which shows the first error and moves focus
			// to that field; it never saves anything.
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
			    	// While this field has focus, the input method is limited to the KANJI subset
			    	// and the background turns yellow; focusLost clears the subset with null so
			    	// other fields are not affected.
			    	Character.Subset[] subsets = null;
			    	subsets = new Character.Subset[] {InputSubset.KANJI};
			    	txtname.getInputContext().setCharacterSubsets(subsets);
			    	txtname.setBackground(new Color(255,255,0));
					oldString = txtname.getText();
					itemName = "txtname";
				}
				public void focusLost(FocusEvent e) {
			    	txtname.getInputContext().setCharacterSubsets(null);
			    	txtname.setBackground(new Color(255,255,255));
					newString = txtname.getText();
					// Runs only this field's own check, so leaving it shows only its error in
					// lblmsg.
					if (itemName.equals("txtname")) {
						if (chkName()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
		}
		return txtname;
	}

	private JTextField getTxtshort() {
		if(txtshort == null) {
			txtshort = new JTextField();
			txtshort.setBounds(100,70,40,19);
			txtshort.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
			txtshort.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
			    	Character.Subset[] subsets = null;
			    	subsets = new Character.Subset[] {InputSubset.KANJI};
			    	txtshort.getInputContext().setCharacterSubsets(subsets);
			    	txtshort.setBackground(new Color(255,255,0));
					oldString = txtshort.getText();
					itemName = "txtshort";
				}
				public void focusLost(FocusEvent e) {
			    	txtshort.getInputContext().setCharacterSubsets(null);
			    	txtshort.setBackground(new Color(255,255,255));
					newString = txtshort.getText();
					if (itemName.equals("txtshort")) {
						if (chkShort()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
		}
		return txtshort;
	}

	private JTextField getTxtcode() {
		if(txtcode == null) {
			txtcode = new JTextField();
			txtcode.setBounds(100,90,40,19);
			// Right-aligned because it holds the numeric display order, shown by setInitial with
			// one decimal place.
			txtcode.setHorizontalAlignment(JTextField.RIGHT);
			txtcode.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
			txtcode.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
			    	// Numeric fields clear the input-method subset instead of restricting it to
			    	// KANJI.
			    	txtcode.getInputContext().setCharacterSubsets(null);
			    	txtcode.setBackground(new Color(255,255,0));
					oldString = txtcode.getText();
					itemName = "txtcode";
				}
				public void focusLost(FocusEvent e) {
			    	txtcode.getInputContext().setCharacterSubsets(null);
			    	txtcode.setBackground(new Color(255,255,255));
					newString = txtcode.getText();
					if (itemName.equals("txtcode")) {
						// chkCode also runs the duplicate-code query, so leaving this field reads
						// the database.
						if (chkCode()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
		}
		return txtcode;
	}

	private JTextField getTxtrowpos() {
		if(txtrowpos1 == null) {
			txtrowpos1 = new JTextField();
			txtrowpos1.setBounds(100,110,50,19);
			txtrowpos1.setHorizontalAlignment(JTextField.RIGHT);
			txtrowpos1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
			txtrowpos1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
			    	txtrowpos1.getInputContext().setCharacterSubsets(null);
			    	txtrowpos1.setBackground(new Color(255,255,0));
					oldString = txtrowpos1.getText();
					itemName = "txtrowpos1";
				}
				public void focusLost(FocusEvent e) {
			    	txtrowpos1.getInputContext().setCharacterSubsets(null);
			    	txtrowpos1.setBackground(new Color(255,255,255));
					newString = txtrowpos1.getText();
					if (itemName.equals("txtrowpos1")) {
						// chkRowpos also queries cntltbl for the largest ROW number.
						if (chkRowpos()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
		}
		return txtrowpos1;
	}

	private JTextField getTxtcolpos() {
		if(txtcolpos == null) {
			txtcolpos = new JTextField();
			txtcolpos.setBounds(100,130,50,19);
			txtcolpos.setHorizontalAlignment(JTextField.RIGHT);
			txtcolpos.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
			txtcolpos.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
			    	txtcolpos.getInputContext().setCharacterSubsets(null);
			    	txtcolpos.setBackground(new Color(255,255,0));
					oldString = txtcolpos.getText();
					itemName = "txtcolpos";
				}
				public void focusLost(FocusEvent e) {
			    	txtcolpos.getInputContext().setCharacterSubsets(null);
			    	txtcolpos.setBackground(new Color(255,255,255));
					newString = txtcolpos.getText();
					if (itemName.equals("txtcolpos")) {
						// chkColpos also queries cntltbl for the largest COL number.
						if (chkColpos()) {
							if(newString.equals(oldString)) {
								//--- データ無変更のため、処理しない
							}
						}
					}
				}
			});
		}
		return txtcolpos;
	}

	private JTextField getTxtcolor() {
		if(txtcolor == null) {
			txtcolor = new JTextField();
			txtcolor.setBounds(100,150,50,19);
			// Not editable by typing; the colour is chosen by clicking, and setGroup disables the
			// field in "del" and "rtn" so the click is then ignored.
			txtcolor.setEditable(false);
			txtcolor.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (txtcolor.isEnabled()) {
						// The chooser always starts at white; closing it without a choice returns
						// null, which leaves the current colour and tbl values as they were.
						Color color = JColorChooser.showDialog(null, "JColorChooser", Color.WHITE);
						if ((color!=null)) {
							txtcolor.setBackground(color);
							tblred   = color.getRed();
							tblgreen = color.getGreen();
							tblblue  = color.getBlue();
						}
					}
				}
			});
		}
		return txtcolor;
	}

	//----------------------------------------------------------------
	//    項目の構築
	//----------------------------------------------------------------
	private void setItem() {
		// Labels sit at x=20 with width 79 and fields at x=100, in 20-pixel rows starting at y=50;
		// an asterisk on a label marks a required field. The panel must already exist from
		// getJPanel.
		lblname = new JLabel();
		lblname.setBounds(20,50,79,19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230,230,230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("休み内容*");

		lblshort  = new JLabel();
		lblshort.setBounds(20,70,79,19);
		lblshort.setHorizontalAlignment(JLabel.CENTER);
		lblshort.setBackground(new Color(230,230,230));
		lblshort.setOpaque(true);
		lblshort.setBorder(new LineBorder(Color.BLACK));
		lblshort.setText("マーク*");

		lblcode  = new JLabel();
		lblcode.setBounds(20,90,79,19);
		lblcode.setHorizontalAlignment(JLabel.CENTER);
		lblcode.setBackground(new Color(230,230,230));
		lblcode.setOpaque(true);
		lblcode.setBorder(new LineBorder(Color.BLACK));
		lblcode.setText("表示順*");

		lblrowpos = new JLabel();
		lblrowpos.setBounds(20,110,79,19);
		lblrowpos.setHorizontalAlignment(JLabel.CENTER);
		lblrowpos.setBackground(new Color(230,230,230));
		lblrowpos.setOpaque(true);
		lblrowpos.setBorder(new LineBorder(Color.BLACK));
		lblrowpos.setText("合計行*");

		lblcolpos = new JLabel();
		lblcolpos.setBounds(20,130,79,19);
		lblcolpos.setHorizontalAlignment(JLabel.CENTER);
		lblcolpos.setBackground(new Color(230,230,230));
		lblcolpos.setOpaque(true);
		lblcolpos.setBorder(new LineBorder(Color.BLACK));
		lblcolpos.setText("合計列*");

		lblcolor = new JLabel();
		lblcolor.setBounds(20,150,79,19);
		lblcolor.setHorizontalAlignment(JLabel.CENTER);
		lblcolor.setBackground(new Color(230,230,230));
		lblcolor.setOpaque(true);
		lblcolor.setBorder(new LineBorder(Color.BLACK));
		lblcolor.setText("カラー");

		lblmsg = new JLabel();
		lblmsg.setBounds(20,170,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblname,null);
		jPanel.add(lblshort,null);
		jPanel.add(lblcode,null);
		jPanel.add(lblrowpos,null);
		jPanel.add(lblcolpos,null);
		jPanel.add(lblcolor,null);
		jPanel.add(lblmsg,null);

		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);

		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtshort(),null);
		jPanel.add(getTxtcode(),null);
		jPanel.add(getTxtrowpos(),null);
		jPanel.add(getTxtcolpos(),null);
		jPanel.add(getTxtcolor(),null);

		// Must come after the text field getters above, because setInitial writes into those
		// fields.
		setInitial();
	}

	//----------------------------------------------------------------
	//    項目の初期設定処理
	//----------------------------------------------------------------
	private void setInitial() {
		// Shows the stored code with one decimal place, for example 3 becomes "3.0".
		DecimalFormat fmt1 = new DecimalFormat("#0.0");

		// Add mode starts with empty fields and a white colour and never touches the database.
		if (savmode.equals("add")) {
			tblred   = 255;
			tblgreen = 255;
			tblblue  = 255;
			tbladddate = "";
			tbluptdate = "";
			txtname.setText("");
			txtshort.setText("");
			txtcode.setText("");
			txtrowpos1.setText("");
			txtcolpos.setText("");
			txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
		} else {
			// For "mdy" and "del" the row with id savid is read. The code treats a non-null result
			// as positioned on that row and reads its columns directly; a null result leaves the
			// fields as they were.
			try {
				cnSQLite = new CnSQLite();
				dbJobgroup = new DbJobgroup();
				rsJobgroup = null;
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " jobgrouptbl AS jobgroup";
				sqlQuery += " WHERE";
				sqlQuery += " id = " + savid;

				rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
				if (rsJobgroup != null) {
					tblred   = rsJobgroup.getInt("red");
					tblgreen = rsJobgroup.getInt("green");
					tblblue  = rsJobgroup.getInt("blue");
					tbladddate = rsJobgroup.getString("adddate");
					tbluptdate = rsJobgroup.getString("uptdate");
					txtcode.setText(fmt1.format(rsJobgroup.getDouble("code")));
					txtname.setText(rsJobgroup.getString("name"));
					txtshort.setText(rsJobgroup.getString("shortname"));
					txtrowpos1.setText(Integer.toString(rsJobgroup.getInt("rowpos1")));
					txtcolpos.setText(Integer.toString(rsJobgroup.getInt("colpos")));
					txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
				}
			} catch (Exception e) {
				// Log line format is prgname=line ClassName: message, with the line taken from the
				// throw site in st[0].
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " +
								e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				// Closed on both success and failure so each read leaves no connection open.
				dbJobgroup.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
	}

	//----------------------------------------------------------------
	//    項目のグループ設定処理
	//----------------------------------------------------------------
	private void setGroup(String lnkgrp) {
		// "add" and "mdy" make all fields editable and put the cursor in the display-order field
		// first. "del" keeps the back and update buttons but makes the fields unfocusable, so the
		// row is only shown and confirmed. "rtn" leaves only the back button. Any other value
		// changes nothing.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			txtcolor.setEnabled(true);

			txtname.setFocusable(true);
			txtshort.setFocusable(true);
			txtcode.setFocusable(true);
			txtrowpos1.setFocusable(true);
			txtcolpos.setFocusable(true);

			txtcode.requestFocus(true);
		}
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);

			txtcolor.setEnabled(false);

			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtcode.setFocusable(false);
			txtrowpos1.setFocusable(false);
			txtcolpos.setFocusable(false);
			txtcolor.setFocusable(false);
		}
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			txtcolor.setEnabled(false);

			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtcode.setFocusable(false);
			txtrowpos1.setFocusable(false);
			txtcolpos.setFocusable(false);
			txtcolor.setFocusable(false);
		}
	}

	/**
	 * Copies the checker's error message into lblmsg when its result is false, and returns that
	 * result unchanged.
	 */
	private boolean setRtnCode(KinmuItemCheck lnkobj) {
		boolean rtncode = true;

		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	private boolean chkName() {
		lblmsg.setText("");
		// The checker returns a new result object that replaces the kinmuItemCheck field;
		// setRtnCode then reads its result and message.
		kinmuItemCheck = kinmuItemCheck.checkjobname(txtname.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}

	private boolean chkShort() {
		lblmsg.setText("");
		kinmuItemCheck = kinmuItemCheck.checkjobshort(txtshort.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}

	/**
	 * The duplicate query runs only after the format check passes, so chkJob parses text already
	 * accepted by checkseq.
	 */
	private boolean chkCode() {
		lblmsg.setText("");
		kinmuItemCheck = kinmuItemCheck.checkseq(txtcode.getText(),true);
		if (!setRtnCode(kinmuItemCheck)) {
			return false;
		}
		// 重複チェック
		if (!chkJob())  {
			return false;
		}
		return true;
	}

	/**
	 * Counts kind-1 rows whose code equals the entered one, excluding the row being edited (id !=
	 * savid). Example: while editing id 5 with code 3.0, if id 8 also has code 3.0 then wkcnt is 1
	 * and the value is rejected. In "del" mode the count is taken but not used to reject.
	 */
	private boolean chkJob() {
		int wkcnt = 0;

		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " jobgrouptbl AS jobgroup";
			sqlQuery += " WHERE";
			sqlQuery += "     id != " + savid;
			// The parsed double is written into the SQL as its Java text, so an entry of "3"
			// becomes code = 3.0.
			sqlQuery += " AND code = " + Double.parseDouble(txtcode.getText());
			sqlQuery += " AND kind = 1";
			rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
			// Walks the whole result; readSequential and readNext return null once no row is left,
			// which ends the loop.
			while (rsJobgroup != null) {
				wkcnt++;
				rsJobgroup = dbJobgroup.readNext(prgname);
			}
			if (savmode.equals("add") && wkcnt != 0) {
				lblmsg.setText("同じ勤務グループが存在します。");
				return false;
			}
			if (savmode.equals("mdy") && wkcnt != 0) {
				lblmsg.setText("同じ勤務グループが存在します。");
				return false;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// A database error counts as a failed check, so the field stays invalid.
			return false;
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/**
	 * First checks the format. It then rejects a row number above the largest ROW number in
	 * cntltbl; for example, with a maximum of 10, an entry of 11 fails and 10 passes. A null
	 * result leaves the maximum at 0, so any position above 0 is then rejected.
	 */
	private boolean chkRowpos() {
		lblmsg.setText("");
		kinmuItemCheck = kinmuItemCheck.checkrowpos(txtrowpos1.getText(),true);
		if (kinmuItemCheck.getRtncode()) {
			// 合計最大行取得
			// 行番号が合計行最終を超える場合はエラー
			int wrkpos = Integer.parseInt(txtrowpos1.getText());
			try {
				cnSQLite = new CnSQLite();
				dbAccessMax = new DbAccessMax();
				rsAccessMax = null;
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " MAX(no) AS objectmax";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += " code = 'ROW'";
				rsAccessMax = dbAccessMax.readSequential(sqlQuery,prgname);

				double wrkmax = 0;
				if (rsAccessMax != null) {
					wrkmax = rsAccessMax.getDouble("objectmax");
				}
				if(wrkpos > wrkmax) {
					lblmsg.setText("集計内容の行番号以上を指定しています。");
					return false;
				}
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " +
								e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbAccessMax.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
		// Reached when the format check failed (this shows its message) or when the range check
		// passed.
		return setRtnCode(kinmuItemCheck);
	}

	/**
	 * Same steps as chkRowpos, but it checks the column against the largest COL number in cntltbl.
	 */
	private boolean chkColpos() {
		lblmsg.setText("");
		kinmuItemCheck = kinmuItemCheck.checkcolpos(txtcolpos.getText(),true);
		if (kinmuItemCheck.getRtncode()) {
			// 合計最大列取得
			// 列番号が合計列最終を超える場合はエラー
			int wrkpos = Integer.parseInt(txtcolpos.getText());
			try {
				cnSQLite = new CnSQLite();
				dbAccessMax = new DbAccessMax();
				rsAccessMax = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " MAX(no) AS objectmax";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += " code = 'COL'";
				rsAccessMax = dbAccessMax.readSequential(sqlQuery,prgname);

				int wrkmax = 0;
				if (rsAccessMax != null) {
					wrkmax = rsAccessMax.getInt("objectmax");
				}
				if(wrkpos > wrkmax) {
					lblmsg.setText("集計内容の列番号以上を指定しています。");
					return false;
				}
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " +
								e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbAccessMax.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
		return setRtnCode(kinmuItemCheck);
	}

	/**
	 * Stops at the first failing check and puts focus on that field, so lblmsg shows a single
	 * message. The later checks, and the database reads they make, are skipped.
	 */
	private boolean chkItem() {
		lblmsg.setText("");
		if(!chkName())    {txtname.requestFocus();return false;}
		if(!chkShort())   {txtshort.requestFocus();return false;}
		if(!chkCode())    {txtcode.requestFocus();return false;}
		if(!chkRowpos())  {txtrowpos1.requestFocus();return false;}
		if(!chkColpos())  {txtcolpos.requestFocus();return false;}
		return true;
	}

	/**
	 * Builds the row from the screen: id 0, kind 1, times and rowpos2/rowpos3 set to 0, and
	 * adddate equal to uptdate. Both dates are a 17-digit yyyyMMddHHmmssSSS stamp taken from the
	 * current time. The parseDouble and parseInt calls rely on chkItem having already passed.
	 */
	private boolean dataInsert() {
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			// Autocommit is turned off before writing, so the rollback on a false result or an
			// exception can undo the insert.
			cnSQLite.dataAutoCommit(false);

			dbJobgroup.id	   = 0;
			dbJobgroup.kind	   = 1;
			dbJobgroup.code	   = Double.parseDouble(txtcode.getText());
			dbJobgroup.name	   = txtname.getText();
			dbJobgroup.shortname= txtshort.getText();
			dbJobgroup.stime1	   = 0;
			dbJobgroup.etime1	   = 0;
			dbJobgroup.stime2	   = 0;
			dbJobgroup.etime2	   = 0;
			dbJobgroup.rowpos1 = Integer.parseInt(txtrowpos1.getText());
			dbJobgroup.rowpos2 = 0;
			dbJobgroup.rowpos3 = 0;
			dbJobgroup.colpos  = Integer.parseInt(txtcolpos.getText());
			dbJobgroup.red	   = tblred;
			dbJobgroup.green   = tblgreen;
			dbJobgroup.blue	   = tblblue;
			dbJobgroup.adddate = nowDate;
			dbJobgroup.uptdate = nowDate;
			boolean rtncode = dbJobgroup.dataInsert(prgname);

			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			// Autocommit is turned back on only after a commit; the failure paths go straight to
			// closing the connection in finally.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/**
	 * Same row layout as dataInsert, but it targets savid, keeps the loaded creation stamp and
	 * sets only uptdate to the current time.
	 */
	private boolean dataUpdate() {
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			cnSQLite.dataAutoCommit(false);

			dbJobgroup.id	   = savid;
			dbJobgroup.kind	   = 1;
			dbJobgroup.code	   = Double.parseDouble(txtcode.getText());
			dbJobgroup.name	   = txtname.getText();
			dbJobgroup.shortname= txtshort.getText();
			dbJobgroup.stime1	   = 0;
			dbJobgroup.etime1	   = 0;
			dbJobgroup.stime2	   = 0;
			dbJobgroup.etime2	   = 0;
			dbJobgroup.rowpos1 = Integer.parseInt(txtrowpos1.getText());
			dbJobgroup.rowpos2 = 0;
			dbJobgroup.rowpos3 = 0;
			dbJobgroup.colpos  = Integer.parseInt(txtcolpos.getText());
			dbJobgroup.red	   = tblred;
			dbJobgroup.green   = tblgreen;
			dbJobgroup.blue	   = tblblue;
			dbJobgroup.adddate = tbladddate;
			dbJobgroup.uptdate = nowDate;
			boolean rtncode = dbJobgroup.dataUpdate(prgname);

			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/**
	 * Fills every field from the screen and the loaded values, including the loaded uptdate, then
	 * asks DbJobgroup to delete row savid inside the same commit/rollback pattern as insert and
	 * update.
	 */
	private boolean dataDelete() {
		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			cnSQLite.dataAutoCommit(false);

			dbJobgroup.id	   = savid;
			dbJobgroup.kind	   = 1;
			dbJobgroup.code	   = Double.parseDouble(txtcode.getText());
			dbJobgroup.name	   = txtname.getText();
			dbJobgroup.shortname= txtshort.getText();
			dbJobgroup.stime1	   = 0;
			dbJobgroup.etime1	   = 0;
			dbJobgroup.stime2	   = 0;
			dbJobgroup.etime2	   = 0;
			dbJobgroup.rowpos1 = Integer.parseInt(txtrowpos1.getText());
			dbJobgroup.rowpos2 = 0;
			dbJobgroup.rowpos3 = 0;
			dbJobgroup.colpos  = Integer.parseInt(txtcolpos.getText());
			dbJobgroup.red	   = tblred;
			dbJobgroup.green   = tblgreen;
			dbJobgroup.blue	   = tblblue;
			dbJobgroup.adddate = tbladddate;
			dbJobgroup.uptdate = tbluptdate;
			boolean rtncode = dbJobgroup.dataDelete(prgname);

			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
}
