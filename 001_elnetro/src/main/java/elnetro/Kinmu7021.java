/*
 * A modal dialog that adds, modifies or deletes one record of cntltbl with code "ROW", editing its
 * name (stritem01) and its numeric aggregate line (no). The mode string passed to the constructor
 * ("add", "mdy" or "del") decides whether the record is loaded and which insert, update or delete
 * path the update button takes. The constructor builds the components through lazy getters in
 * setItem, fills them in setInitial, and then applies the mode through setGroup. The update button
 * validates both fields with chkItem before any database call. After a successful write the dialog
 * switches to the "rtn" state, where only the back button stays enabled. Each database step opens
 * its own CnSQLite and DbCntl, runs inside a manual transaction where it writes, and closes both
 * in finally.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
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
 * The listeners share state only through the fields below, so the order in which focus and button
 * events arrive decides which values they see.
 */
public class Kinmu7021 extends JDialog 
{
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kinmu7021";

	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	/**
	 * Holds the last control that gained focus or was clicked; each focusLost handler validates
	 * only while this still names its own field.
	 */
	private String itemName = null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JTextField txtline = null;
	private JLabel lblname = null;
	private JLabel lblline = null;
	private JLabel lblmsg = null;
	private String tblmode = null;
	/**
	 * Primary key of the record being edited; it is ignored in add mode, where the insert sends id
	 * 0.
	 */
	private int tblid = 0;
	/**
	 * Creation timestamp read in setInitial and written back unchanged by dataUpdate and
	 * dataDelete.
	 */
	private String tbladddate = null;
	/**
	 * Field text captured on focus gain, compared with newString after Enter or focus loss.
	 */
	private String oldString = null;
	private String newString = null;

	/**
	 * Replaced by the object each check call returns; setRtnCode reads the result code and message
	 * from it.
	 */
	private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();
	/**
	 * These handles are recreated at the start of every database method, so none outlives a single
	 * operation.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	private LogWrite logWrite = new LogWrite();

	/**
	 * The order is required: setItem adds to jPanel directly, so getJPanel must run first, and
	 * setGroup dereferences the buttons and fields that setItem creates. setVisible comes last
	 * because a modal dialog blocks there until it is hidden.
	 */
	public Kinmu7021(JDialog f, String title, boolean modal, String lnkmode, int lnkid) 
	{
		super(f, title, modal);
		this.tblmode = lnkmode;
		this.tblid = lnkid;
		// On Windows the dialog is 250x190; elsewhere it is 240x180.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(250, 190);
		} else {
			setSize(240, 180);
		}
		setLocationRelativeTo(null);
		add(this.getJPanel(), null);
		setItem();
		setGroup(tblmode);
		setVisible(true);
	}

	private JPanel getJPanel() 
	{
		if (jPanel == null) 
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(240, 200));
			// With a null layout, every child is placed by its own setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() 
	{
		if (btnend == null) 
		{
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			// Buttons are not focusable, so clicking one does not fire a text field's focusLost;
			// the update handler therefore runs its own full chkItem.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					itemName = "btnend";
					// Hiding the modal dialog returns control to the code that constructed it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * Exactly one branch matches tblmode. A failed validation leaves its error in lblmsg, and a
	 * failed write keeps the current state so the user can retry.
	 */
	private JButton getBtnupt() 
	{
		if (btnupt == null) 
		{
			btnupt = new JButton();
			btnupt.setBounds(60, 110, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener()  
			{    
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					itemName = "btnupt";
					if (chkItem())
					{
						if (tblmode.equals("add") && dataInsert()) {
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						if (tblmode.equals("mdy") && dataUpdate()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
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
	 * Cancel reloads the stored values (or clears them in add mode), then reapplies the mode's
	 * enabled state.
	 */
	private JButton getBtncan() 
	{
		if (btncan == null) 
		{
			btncan = new JButton();
			btncan.setBounds(140, 110, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					itemName = "btncan";
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	
	private JTextField getTxtname() 
	{
		if (txtname == null) 
		{
			txtname = new JTextField();
			txtname.setBounds(100, 50, 120, 19);
			txtname.addKeyListener(new java.awt.event.KeyAdapter() 
			{
				public void keyPressed(java.awt.event.KeyEvent e) 
				{
					// Enter runs the same full check as the update button; a changed value is
					// detected but triggers no further action.
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						if (chkItem())
						{
							newString = txtname.getText();
							if (!(newString.equals(oldString)))
							{
							}
						}
					}
				}
			});
			txtname.addFocusListener(new java.awt.event.FocusAdapter()
			{
				public void focusGained(java.awt.event.FocusEvent e)
				{
					// 漢字入力に切り替える
					Character.Subset[] subsets = null;
					// Restricting the input method to the KANJI subset makes the name field start
					// in kanji input.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255,255,0));
					oldString = txtname.getText();
					itemName = "txtname";
				}
				public void focusLost(FocusEvent e)
				{
					txtname.setBackground(new Color(255,255,255));
					newString = txtname.getText();
					// Validation on focus loss is skipped when another control has since taken
					// over itemName.
					if (itemName.equals("txtname"))
					{
						if (chkName())
						{
							if (!(newString.equals(oldString)))
							{
							}
						}
					}
				}
			});
		}
		return txtname;
	}
	
	private JTextField getTxtline() 
	{
		if (txtline == null) 
		{
			txtline = new JTextField();
			txtline.setBounds(100, 70, 40, 19);
			// The line number is right-aligned like other numeric input.
			txtline.setHorizontalAlignment(JTextField.RIGHT);
			txtline.addKeyListener(new java.awt.event.KeyAdapter() 
			{
				public void keyPressed(java.awt.event.KeyEvent e) 
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						if (chkItem())
						{
							newString = txtline.getText();
							if (!(newString.equals(oldString)))
							{
							}
						}
					}
				}
			});
			txtline.addFocusListener(new java.awt.event.FocusAdapter()
			{
				public void focusGained(java.awt.event.FocusEvent e)
				{
					// Passing null lifts the character restriction left by the name field, so
					// plain digits can be typed.
					txtline.getInputContext().setCharacterSubsets(null);
					txtline.setBackground(new Color(255,255,0));
					oldString = txtline.getText();
					itemName = "txtline";
				}
				public void focusLost(FocusEvent e)
				{
					txtline.setBackground(new Color(255,255,255));
					if (itemName.equals("txtline"))
					{
						if (chkLine())
						{
							if (!(newString.equals(oldString)))
							{
							}
						}
					}
				}
			});
		}
		return txtline;
	}
	
	/**
	 * The getters create the text fields here, and setInitial relies on that because it writes to
	 * them.
	 */
	private void setItem()
  	{
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("名称");
		lblline = new JLabel();
		lblline.setBounds(20, 70, 79, 19);
		lblline.setHorizontalAlignment(JLabel.CENTER);
		lblline.setBackground(new Color(230, 230, 230));
		lblline.setOpaque(true);
		lblline.setBorder(new LineBorder(Color.BLACK));
		lblline.setText("集計行");
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 90, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblname, null);
		jPanel.add(lblline, null);
		jPanel.add(lblmsg, null);
		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getBtncan(), null);
		jPanel.add(this.getBtnupt(), null);
		jPanel.add(this.getTxtname(), null);
		jPanel.add(this.getTxtline(), null);
		setInitial();
  	}

	/**
	 * In add mode both fields are blanked; otherwise the record whose id equals tblid is read. The
	 * line number is shown with "#0.0", so a stored 3 displays as "3.0" and 0.5 as "0.5".
	 */
	private void setInitial() 
	{
		String strLog = null;
		DecimalFormat fmt1 = new DecimalFormat("#0.0");

		if (tblmode.equals("add")) 
		{
			txtname.setText("");
			txtline.setText("");
		} 
		else 
		{
			try 
			{
				cnSQLite = new CnSQLite();
				dbCntl = new DbCntl();
				rsCntl = null;
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				// tblid is an int, so the id is joined into the SQL as digits.
				sqlQuery += " id = " + tblid;
				rsCntl = dbCntl.readSequential(sqlQuery, prgname);
				// When no result set comes back, nothing is written and the fields keep their
				// previous text.
				if (rsCntl != null) 
				{
					txtname.setText(rsCntl.getString("stritem01"));
					txtline.setText(fmt1.format(rsCntl.getDouble("no")));
					tbladddate = rsCntl.getString("adddate");
				} // if (rsCntl != null
			} 
			catch (Exception e) 	
			{
				// The log entry has the form "Kinmu7021=<line> <exception class>: <message>",
				// where the line comes from the exception's top stack frame.
				StackTraceElement[] st = e.getStackTrace();
		        strLog = prgname + "=" + st[0].getLineNumber()
		                + " " + e.getClass().getName() + ": " + e.getMessage();
		        logWrite.logWrite(strLog);
		        e.printStackTrace();
			} 
			finally 
			{
				// Both handles are closed whether the read succeeded or threw.
				dbCntl.closeDB(prgname);
				cnSQLite.closeCN();
			}
		} // if (tblmode.equals("add"
	}

	/**
	 * Each known state name sets which buttons are enabled and whether the text fields can take
	 * focus; any other name changes nothing. In "del" the fields are read-only and update stays on
	 * to confirm the deletion; in "rtn" only back remains.
	 */
	private void setGroup(String lnkgrp) 
	{
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) 
		{
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtname.setFocusable(true);
			txtline.setFocusable(true);
			txtname.requestFocus();
		}
		if (lnkgrp.equals("del")) 
		{
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtname.setFocusable(false);
			txtline.setFocusable(false);
		}
		if (lnkgrp.equals("rtn")) 
		{
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtname.setFocusable(false);
			txtline.setFocusable(false);
		}
	}
	
	/**
	 * Returns the check result and, on failure, copies its error message into lblmsg.
	 */
	private boolean setRtnCode(KinmuItemCheck lnkobj) 
	{
		boolean rtncode = true;
		if (lnkobj.getRtncode()) 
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

	private boolean chkName() 
	{
		// The message line is cleared first, so a passing check leaves it empty.
		lblmsg.setText("");
		kinmuItemCheck = kinmuItemCheck.checkname(txtname.getText(), true);
		return setRtnCode(kinmuItemCheck);
	}
	
	private boolean chkLine() 
	{
		lblmsg.setText("");
		kinmuItemCheck = kinmuItemCheck.checkline(txtline.getText(), true);
		return setRtnCode(kinmuItemCheck);
	}
	
	/**
	 * The name is checked before the line and the first failure stops the check, so with a blank
	 * name and a bad line only the name error appears.
	 */
	private boolean chkItem() 
	{
		lblmsg.setText("");
		if (!chkName()) 
		{
			return false;
		}
		if (!chkLine()) 
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds a complete record with a fixed code and label, blanks or zeroes every other column,
	 * and inserts it. Both timestamps get the same 17-digit yyyyMMddHHmmssSSS value. Auto-commit
	 * is turned off so that a false return can be rolled back.
	 */
	private boolean dataInsert() 
	{
		boolean rtnCode = false;
		String strLog = null;
		Date now = new Date();
		SimpleDateFormat fmt2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt2.format(now);
		try 
		{
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			cnSQLite.dataAutoCommit(false);
			dbCntl.id = 0;
			dbCntl.code = "ROW";
			// chkItem has already passed, but if parsing still throws, the catch logs it and the
			// method returns false.
			dbCntl.no = Double.parseDouble(txtline.getText());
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
			if (!rtnCode) 
			{
				cnSQLite.dataRollback();
				// The early return still runs finally, so the handles are closed after the
				// rollback.
				return rtnCode;
			}
			cnSQLite.dataCommit();
			// Auto-commit is restored only on the success path.
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} 
		catch (Exception e) 
		{
			StackTraceElement[] st = e.getStackTrace();
	        strLog = prgname + "=" + st[0].getLineNumber()
	                + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
	        e.printStackTrace();
		} 
		finally 
		{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * Same record as dataInsert except that it targets tblid and keeps the creation timestamp
	 * loaded earlier, changing only the update time.
	 */
	private boolean dataUpdate() 
	{
		boolean rtnCode = false;
		String strLog = null;
		Date now = new Date();
		SimpleDateFormat fmt2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt2.format(now);
		try 
		{
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			cnSQLite.dataAutoCommit(false);
			dbCntl.id = tblid;
			dbCntl.code = "ROW";
			dbCntl.no = Double.parseDouble(txtline.getText());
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
			rtnCode = dbCntl.dataUpdate(prgname);
			if (!rtnCode) 
			{
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} 
		catch (Exception e) 
		{
			StackTraceElement[] st = e.getStackTrace();
	        strLog = prgname + "=" + st[0].getLineNumber()
	                + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
	        e.printStackTrace();
		} 
		finally 
		{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * The full record is filled exactly as in dataUpdate before the delete call, and it uses the
	 * same rollback-or-commit sequence.
	 */
	private boolean dataDelete() 
	{
		boolean rtnCode = false;
		String strLog = null;
		Date now = new Date();
		SimpleDateFormat fmt2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt2.format(now);
		try 
		{
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			cnSQLite.dataAutoCommit(false);
			dbCntl.id = tblid;
			dbCntl.code = "ROW";
			dbCntl.no = Double.parseDouble(txtline.getText());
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
			rtnCode = dbCntl.dataDelete(prgname);
			if (!rtnCode) 
			{
				cnSQLite.dataRollback();
				return rtnCode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		} 
		catch (Exception e) 
		{
			StackTraceElement[] st = e.getStackTrace();
	        strLog = prgname + "=" + st[0].getLineNumber()
	                + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
	        e.printStackTrace();
		} 
		finally 
		{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}
} // class Kinmu7021 end
