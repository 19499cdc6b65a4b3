/*
 * A modal dialog that adds, changes or deletes one row of cntltbl holding a numeric display order
 * and a name, chosen by the mode string ("add", "mdy" or "del") and row id the caller passes in.
 * The constructor builds the widgets, loads the row for non-add modes through setInitial, then
 * enables controls per mode through setGroup. The update button first validates both fields
 * through KinmuItemCheck, then runs dataInsert, dataUpdate or dataDelete. Each of these opens its
 * own CnSQLite and DbCntl, fills DbCntl's public fields, and commits or rolls back. Success
 * switches to the "rtn" group, which leaves only the back button active.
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

public class Kinmu7111 extends JDialog{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed to every DbCntl call and used as the prefix of each log line.
	 */
	private final String prgname = "Kinmu7111";
	
	public static JFrame frame = null;
  private JPanel jPanel = null;
  private String sqlQuery = "";
  
  /**
   * Set to the field name on focusGained and to a button name on click; focusLost validates a
   * field only while this still names that field.
   */
  private String itemName = null; 
  
  private JButton btnend = null;
  private JButton btncan = null;
  private JButton btnupt = null;
  
  private JTextField txtline = null;
  private JTextField txtname = null;
   
  private JLabel lblline = null;
  private JLabel lblname = null;
  private JLabel lblmsg = null;
  
  /**
   * One of "add", "mdy" or "del"; it decides whether setInitial reads the row and which write the
   * update button runs.
   */
  private String tblmode = null;
  /**
   * Key of the edited row; not used when adding, where dbCntl.id is set to 0 instead.
   */
  private int tblid = 0;
  /**
   * Creation timestamp read in setInitial and written back unchanged by update and delete, so only
   * uptdate moves.
   */
  private String tbladddate = null;
  
  /**
   * Text of the focused field when it gains focus; newString holds it again on Enter or focus
   * loss.
   */
  private String oldString = null;
  private String newString = null;
  
  /**
   * Recreated for each database operation and closed in that operation's finally block.
   */
  private CnSQLite cnSQLite;
  private DbCntl dbCntl;
  private ResultSet rsCntl;
  
  private LogWrite logWrite = new LogWrite();
  private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();

	/**
	 * Order matters: jPanel must exist before setItem adds to it, and setItem must create the
	 * buttons and fields before setGroup touches them. With modal true, setVisible(true) blocks
	 * here until the dialog is hidden.
	 */
	public Kinmu7111(JDialog f, String title, boolean modal, String lnkmode, int lnkid){
    super(f, title, modal);
    tblmode = lnkmode;
    tblid   = lnkid;
    // Windows gets a 10-pixel larger window in each direction; substring(0,3) needs osName to have
    // at least three characters.
    if (CommonArea.osName.substring(0,3).equals("Win")) {
      this.setSize(250,210);
    }else{
      this.setSize(240,200);
    }
    this.setLocationRelativeTo(null);
    this.add(getJPanel(), null);
    setItem();
    setGroup(tblmode);
    this.setVisible(true);
  }

	/**
	 * Null layout, so every child is placed by its setBounds call.
	 */
	private JPanel getJPanel(){
  	if (jPanel == null) {
    	jPanel = new JPanel();
      jPanel.setBackground(new Color(240,255,255));
      jPanel.setPreferredSize(new Dimension(240,220));
      jPanel.setLayout(null);
    }
    return jPanel;
  }
	
	private JButton getBtnend(){
    if(btnend == null){
      btnend = new JButton();
      btnend.setBounds(140, 10, 80, 30);
      btnend.setText("戻る");
      // Non-focusable buttons leave focus in the text field, so clicking a button does not fire
      // that field's focusLost check.
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e) {
            // Hiding the modal dialog returns control to the code that constructed it.
            itemName = "btnend";
            setVisible(false);
          }
        });      
      }
    return btnend;
  }
  
	private JButton getBtnupt(){
    if(btnupt == null){
      btnupt = new JButton();
      btnupt.setBounds(60, 120, 80, 30);
      btnupt.setText("更新");
      btnupt.setFocusable(false);
      btnupt.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
					itemName = "btnupt";
					// No write is attempted unless both fields pass; tblmode never changes here,
					// so at most one of the three branches can run. Moving to "rtn" disables
					// update and cancel, so the same record is not written twice.
					if (chkItem()){
						if (tblmode.equals("add") && dataInsert()){
						  setGroup("rtn");
						  lblmsg.setText("登録しました。");
						}
						if (tblmode.equals("mdy") && dataUpdate()){
						  setGroup("rtn");
						  lblmsg.setText("更新しました。");
						}
						if (tblmode.equals("del") && dataDelete()){
						  setGroup("rtn");
						  lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
  	return btnupt;
  }
  
  private JButton getBtncan(){
    if(btncan == null){
      btncan = new JButton();
      btncan.setBounds(140, 120, 80, 30);
      btncan.setText("取消");
      btncan.setForeground(Color.RED);
      btncan.setFocusable(false);
      btncan.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
          // Reloads the stored values, or clears the fields in add mode, and restores the controls
          // for the original mode.
          setInitial();
          setGroup(tblmode);
				}
			});
		}
  	return btncan;
  }

  private JTextField getTxtline(){
    if (txtline == null){
      txtline = new JTextField();
      txtline.setBounds(100, 60, 40, 19);
      txtline.setHorizontalAlignment(SwingConstants.RIGHT);
      txtline.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            if (chkItem()){
            	newString = txtline.getText();
              if (newString.equals(oldString));
            }
          }
        }
      });
      txtline.addFocusListener(new FocusAdapter(){
        public void focusGained(FocusEvent e){
        	// A null subset list lifts any input-method restriction left by the name field.
        	txtline.getInputContext().setCharacterSubsets(null);
        	txtline.setBackground(new Color(255, 255, 0));
          oldString = txtline.getText();
        	itemName = "txtline";        
        }
        public void focusLost(FocusEvent e){
          txtline.setBackground(new Color(255, 255, 255));
          newString = txtline.getText();
          // Checks only this field with chkLine rather than both fields, so leaving the order
          // field reports only its own error.
          if (itemName.equals("txtline")){
            if (chkLine()){
            	if (newString.equals(oldString));
            }
          }
        }
      });
    }
    return txtline;
  }
  
  private JTextField getTxtname(){
    if (txtname == null){
      txtname = new JTextField();
      txtname.setBounds(100, 80, 120, 19);
      txtname.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
          if (e.getKeyCode() == KeyEvent.VK_ENTER){
            if (chkItem()){
            	newString = txtname.getText();
              if (newString.equals(oldString));
            }
          }
        }
      });
      txtname.addFocusListener(new FocusAdapter(){
        public void focusGained(FocusEvent e){
        	Character.Subset[] subsets = null;
        		// Restricts the input method to kanji while the name field has focus.
        		subsets = new Character.Subset[] {InputSubset.KANJI};
        	txtname.getInputContext().setCharacterSubsets(subsets);
        	txtname.setBackground(new Color(255, 255, 0));
          oldString = txtname.getText();
        	itemName = "txtname";        
        }
        public void focusLost(FocusEvent e){
          txtname.setBackground(new Color(255, 255, 255));
          newString = txtname.getText();
          if (itemName.equals("txtname")){
            if (chkName()){
            	newString = txtname.getText();    
              if (newString.equals(oldString));
            }
          }
        }
      });
    }
    return txtname;
  }
   
  /**
   * Builds the labels, message line, buttons and fields. It calls setInitial last because that
   * method writes into txtline and txtname.
   */
  private void setItem(){
		this.lblline = new JLabel();
    this.lblline.setBounds(20, 60, 79, 19);
    this.lblline.setHorizontalAlignment(JLabel.CENTER);
    this.lblline.setBackground(new Color(230,230,230));
    this.lblline.setOpaque(true);
    this.lblline.setBorder(new LineBorder(Color.BLACK));
    this.lblline.setText("表示順");
    
    this.lblname = new JLabel();
    this.lblname.setBounds(20, 80, 79, 19);
    this.lblname.setHorizontalAlignment(JLabel.CENTER);
    this.lblname.setBackground(new Color(230,230,230));
    this.lblname.setOpaque(true);
    this.lblname.setBorder(new LineBorder(Color.BLACK));
    this.lblname.setText("名称");

    this.lblmsg = new JLabel();
    this.lblmsg.setBounds(20, 100, 300, 20);
    this.lblmsg.setForeground(Color.red);
    this.lblmsg.setOpaque(false);
    this.lblmsg.setText("");

    jPanel.add(this.lblline, null);
    jPanel.add(this.lblname, null);
    jPanel.add(this.lblmsg, null);
    jPanel.add(getBtnend(), null);
    jPanel.add(getBtncan(), null);
    jPanel.add(getBtnupt(), null);
    jPanel.add(getTxtline(), null);
    jPanel.add(getTxtname(), null);
    setInitial();
	}
	
	/**
	 * In add mode both fields are cleared; otherwise the row with id tblid is read. "#0.0" keeps
	 * one decimal, so a stored 3 shows as "3.0" and 0.5 as "0.5".
	 */
	private void setInitial(){
		DecimalFormat fmt = new DecimalFormat("#0.0");

		if (tblmode.equals("add")){
			txtline.setText("");
			txtname.setText("");
		} else{
			try{
			  cnSQLite = new CnSQLite();
			  dbCntl = new DbCntl();
			  rsCntl = null;

			  sqlQuery = "";
			  sqlQuery = sqlQuery + "SELECT";
			  sqlQuery = sqlQuery + " *";
			  sqlQuery = sqlQuery + " FROM";
			  sqlQuery = sqlQuery + " cntltbl AS cntl";
			  sqlQuery = sqlQuery + " WHERE";
			  // tblid is an int, so only digits are appended to the query.
			  sqlQuery = sqlQuery + " id = " + tblid;

			  rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			  
			  // A null result leaves the fields as they were; otherwise the values come from the
			  // result set's current row.
			  if (rsCntl != null){
			    txtname.setText(rsCntl.getString("stritem01"));
			    txtline.setText(fmt.format(rsCntl.getDouble("no")));
			    tbladddate = rsCntl.getString("adddate");
			  }
			} catch (Exception e){
		  	StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " "
						+  e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
		    e.printStackTrace();
		  } finally {
			  dbCntl.closeDB(prgname);
			  cnSQLite.closeCN();
			}
		}
	}
	
  /**
   * "add" and "mdy" make both fields editable and focus the order field. "del" locks the fields
   * and disables cancel, so only back and update remain. "rtn" leaves only back. Any other string
   * changes nothing.
   */
  private void setGroup(String lnkgrp){

    if (lnkgrp.equals("add") || lnkgrp.equals("mdy")){
      btnend.setEnabled(true);
      btncan.setEnabled(true);
      btnupt.setEnabled(true);
      txtline.setFocusable(true);
      txtname.setFocusable(true);
      txtline.requestFocus(true);
    }
    
    if (lnkgrp.equals("del")){
      btnend.setEnabled(true);
      btncan.setEnabled(false);
      btnupt.setEnabled(true);
      txtline.setFocusable(false);
      txtname.setFocusable(false);
    }
    
    if (lnkgrp.equals("rtn")){
      btnend.setEnabled(true);
      btncan.setEnabled(false);
      btnupt.setEnabled(false);
      txtline.setFocusable(false);
      txtname.setFocusable(false);
    }
  }

	/**
	 * On failure it copies the checker's error message into lblmsg, so the caller only needs the
	 * boolean.
	 */
	private boolean setRtnCode(KinmuItemCheck lnkobj){
		boolean rtncode = true;
    if(lnkobj.getRtncode()){
      rtncode =  true;
  	} else {
      lblmsg.setText(lnkobj.getErrmsg());
      rtncode =  false;
  	}
    return rtncode;
	}
	
  private boolean chkLine(){
  	lblmsg.setText("");
  	// The checker returns a result object that replaces the field, and setRtnCode then reads its
  	// code and message.
  	kinmuItemCheck = kinmuItemCheck.checkline(txtline.getText(),true);
  	return setRtnCode(kinmuItemCheck);
  }
  
  private boolean chkName(){
  	lblmsg.setText("");
  	kinmuItemCheck = kinmuItemCheck.checkname(txtname.getText(),true);
  	return setRtnCode(kinmuItemCheck);
  }
  
  /**
   * Stops at the first failing field, so lblmsg shows only that field's message.
   */
  private boolean chkItem(){
    lblmsg.setText("");
    if(!chkLine()){
      return false;
    }
    if(!chkName()){
      return false;
    }
    return true;
  }
  
  private boolean dataInsert(){
		boolean rtnCode = false;
		
		Date now = new Date();
		// A 17-digit stamp running from the year down to milliseconds, used for adddate and
		// uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
		
		try{
		  cnSQLite = new CnSQLite();
		  dbCntl = new DbCntl();
		  rsCntl = null;
		  // Auto-commit is turned off so the insert is committed or rolled back explicitly below.
		  cnSQLite.dataAutoCommit( false );

		  // Zero for a new row; the stored key is decided inside DbCntl.dataInsert.
		  dbCntl.id = 0;
		
		  dbCntl.code = "CONTRACT";
		  // chkItem has already run; any NumberFormatException is caught below and the method
		  // returns false.
		  dbCntl.no   =  Double.parseDouble(txtline.getText());
		  dbCntl.name = "職種";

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

		  dbCntl.decitem01 = 0.0;
		  dbCntl.decitem02 = 0.0;
		  dbCntl.decitem03 = 0.0;
		  dbCntl.decitem04 = 0.0;
		  dbCntl.decitem05 = 0.0;

		  // A new row gets the same stamp for creation and last update.
		  dbCntl.adddate = nowDate;
	    dbCntl.uptdate = nowDate;

  		rtnCode = dbCntl.dataInsert(prgname);
  		// A reported failure is rolled back; returning from inside the try still runs the finally
  		// block.
  		if(! rtnCode){
        cnSQLite.dataRollback();
        return rtnCode ;
      }
  		// Commits, then restores auto-commit before the handles are closed.
  		cnSQLite.dataCommit();
  		cnSQLite.dataAutoCommit( true );
  		rtnCode = true;
    } catch (Exception e){
	  	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+  e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
	    e.printStackTrace();
	  } finally {
		  dbCntl.closeDB(prgname);
		  cnSQLite.closeCN();
		}
  	return rtnCode;
  }
  
	/**
	 * Same field fill as dataInsert, but it targets row tblid and keeps the creation stamp loaded
	 * by setInitial.
	 */
	private boolean dataUpdate(){

		boolean rtnCode = false;
		
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
		
		try{
		  cnSQLite = new CnSQLite();
		  dbCntl = new DbCntl();
		  rsCntl = null;
		  cnSQLite.dataAutoCommit( false );

		  dbCntl.id = tblid;
		
		  dbCntl.code = "CONTRACT";
		  dbCntl.no   =  Double.parseDouble(txtline.getText());
		  dbCntl.name = "職種";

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
		  
		  dbCntl.decitem01 = 0.0;
		  dbCntl.decitem02 = 0.0;
		  dbCntl.decitem03 = 0.0;
		  dbCntl.decitem04 = 0.0;
		  dbCntl.decitem05 = 0.0;

		  // Still null if setInitial found no row or failed.
		  dbCntl.adddate = tbladddate;
	    dbCntl.uptdate = nowDate;

  		rtnCode = dbCntl.dataUpdate(prgname);
  		if(! rtnCode){
        cnSQLite.dataRollback();
        return rtnCode ;
      }
  		cnSQLite.dataCommit();
  		cnSQLite.dataAutoCommit( true );
  		rtnCode = true;
    } catch (Exception e){
	  	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+  e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
	    e.printStackTrace();
	  } finally {
		  dbCntl.closeDB(prgname);
		  cnSQLite.closeCN();
		}
  	return rtnCode;
  }
  
	/**
	 * Fills the same fields as dataUpdate for row tblid, then calls DbCntl.dataDelete with the
	 * same commit and rollback handling.
	 */
	private boolean dataDelete(){

		boolean rtnCode = false;
		
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
		
		try{
		  cnSQLite = new CnSQLite();
		  dbCntl = new DbCntl();
		  rsCntl = null;
		  cnSQLite.dataAutoCommit( false );

		  dbCntl.id = tblid;
		
		  dbCntl.code = "CONTRACT";
		  dbCntl.no   =  Double.parseDouble(txtline.getText());
		  dbCntl.name = "職種";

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
		  
		  dbCntl.decitem01 = 0.0;
		  dbCntl.decitem02 = 0.0;
		  dbCntl.decitem03 = 0.0;
		  dbCntl.decitem04 = 0.0;
		  dbCntl.decitem05 = 0.0;

		  dbCntl.adddate = tbladddate;
	    dbCntl.uptdate = nowDate;

  		rtnCode = dbCntl.dataDelete(prgname);
  		if(! rtnCode){
        cnSQLite.dataRollback();
        return rtnCode ;
      }
  		cnSQLite.dataCommit();
  		cnSQLite.dataAutoCommit( true );
  		rtnCode = true;
    } catch (Exception e){
	  	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+  e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
	    e.printStackTrace();
	  } finally {
		  dbCntl.closeDB(prgname);
		  cnSQLite.closeCN();
		}
  	return rtnCode;
  }
	
}
