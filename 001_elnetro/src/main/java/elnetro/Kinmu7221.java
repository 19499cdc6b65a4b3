/*
 * Edits one row of jobgrouptbl with kind 0 in a Swing dialog whose behaviour depends on the mode
 * string passed in: "add" starts with blank fields and inserts, "mdy" loads the row with the given
 * id and updates it, "del" loads it and deletes it. The constructor builds the panel, labels,
 * buttons and fields, fills or clears them through setInitial, then sets enabled and focusable
 * states through setGroup. Each editable text field checks itself on focus loss, and the update
 * button runs chkItem over the name, mark, order, time and position fields before calling
 * dataInsert, dataUpdate or dataDelete. The check helpers share the kinmuItemCheck result object
 * and report failures in lblmsg. Every database step opens and closes its own connection, and
 * after a successful write the form switches to the "rtn" state, where only the back button stays
 * active.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbAccessMax;
import dbaccess.DbJobgroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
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

import subroutine.KinmuItemCheck;
import subroutine.LogWrite;

/*******************************************************/
/*  勤務メンテ　勤務マーク                             */
/*                                                     */
/*                   CLASS ＥＸ Kinmu7221              */
/*******************************************************/
public class Kinmu7221 extends JDialog {

	private static final long serialVersionUID = 1L;

	/******************************/
	/*  定数定義                  */
	/******************************/
	private final String prgname = "Kinmu7221";

	/******************************/
	/*  共通変数                  */
	/******************************/
	public static JFrame frame = null;              	// 親レファレンス
    /**
     * Panel with a null layout; setItem adds every label, button and field to it by absolute
     * bounds.
     */
    private JPanel jPanel = null;                   	// メイン基盤

	private String sqlQuery = "";                   	// SQL
	/**
	 * Name of the component that last took focus or was pressed; each focusLost handler validates
	 * only while this still names its own field, so pressing a button stops a pending field check.
	 */
	private String itemName = null;						// 項目名格納領域

	private JButton btnend = null;                  	// 戻る
	private JButton btncan = null;                  	// 取消
	private JButton btnupt = null;                  	// 更新

	private JTextField txtname = null;            		// 勤務内容
	private JTextField txtshort = null;            		// マーク
	private JTextField txtcode = null;            		// 表示順
	private JTextField txtstime1 = null;            	// 開始時間１
	private JTextField txtetime1 = null;            	// 終了時間１
	private JTextField txtstime2 = null;            	// 開始時間２
	private JTextField txtetime2 = null;            	// 終了時間２
	private JTextField txtrowpos1 = null;            	// 合計行１
	private JTextField txtrowpos2 = null;            	// 合計行２
	private JTextField txtrowpos3 = null;            	// 合計行３
	private JTextField txtcolpos = null;            	// 合計列
	private JTextField txtcolor = null;            		// 色

	private JLabel lblname = null;
	private JLabel lblshort = null;
	private JLabel lblcode = null;
	private JLabel lblstime1 = null;
	private JLabel lbletime1 = null;
	private JLabel lblstime2 = null;
	private JLabel lbletime2 = null;
	private JLabel lblrowpos1 = null;
	private JLabel lblrowpos2 = null;
	private JLabel lblrowpos3 = null;
	private JLabel lblcolpos = null;
	private JLabel lblcolor = null;
	private JLabel lblmsg = null;

	/**
	 * Mode string ("add", "mdy" or "del") given to the constructor; setInitial, setGroup, chkJob
	 * and the update button all branch on it.
	 */
	private static String savmode = null;
	/**
	 * Row id given to the constructor; it is the WHERE key in setInitial, is excluded from the
	 * duplicate search in chkJob, and is the key passed to dataUpdate and dataDelete.
	 */
	private static int savid = 0;
	/**
	 * Red, green and blue of the row colour; setInitial sets them to 255 in add mode or from the
	 * loaded row, the colour chooser replaces them, and the write methods store them.
	 */
	private int tblred = 0;
	private int tblgreen = 0;
	private int tblblue = 0;
	/**
	 * Creation and update stamps kept from the loaded row, so dataUpdate can keep the creation
	 * stamp and dataDelete can pass both back unchanged.
	 */
	private String tbladddate;
	private String tbluptdate;
	/**
	 * Field text at focus gain and at focus loss, set by every text field's focus handlers.
	 */
	private String oldString = null;
	private String newString = "";

	/**
	 * Connection and table helpers are replaced with fresh objects by each database method and
	 * closed in its finally block, so none stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbJobgroup dbJobgroup;
	private DbAccessMax dbAccessMax;
	private ResultSet rsJobgroup;
	private ResultSet rsAccessMax;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Holds the latest check result; each chk method replaces it with the object returned by the
	 * check, and the write methods call its timetominute.
	 */
	private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();

	/******************************/
	/*  初期処理                  */
	/******************************/
	public Kinmu7221(JDialog f,String title,boolean modal,String lnkmode,int lnkid) {
		// The third argument sets modality, which decides whether setVisible(true) at the end of
		// this constructor blocks until the dialog is hidden.
		super(f,title,modal);

		// 有効変数退避
    	savmode = lnkmode;
    	savid = lnkid;

        // Picks the dialog size by platform name: a name starting with "Win" gets 280 by 390, any
        // other gets 270 by 380.
        if (subroutine.CommonArea.osName.substring(0, 3).equals("Win")) {
        	// for windows
			this.setSize(280, 390);
        }
        else {
        	// for linux Unix ...
			this.setSize(270, 380);
        }
		this.setLocationRelativeTo(null);     // 画面の中央に表示

        /******************************/
        /*  初期処理                  */
        /******************************/
        this.add(getJPanel(), null);
        // setItem adds components to the jPanel field directly, so the panel must already exist
        // from the call above; setItem ends by filling the fields through setInitial.
        setItem();						// 項目の作成
        // Applies the enabled and focus state for the starting mode; on a later successful write
        // the button handler calls this again with "rtn".
        setGroup(savmode);

        // For a modal dialog this call returns only after the back button hides the dialog.
        setVisible(true);
	}

	/******************************/
	/*  Jpanel生成                */
	/******************************/
	private JPanel getJPanel() {
		// Lazily creates the panel once; later calls return the same instance.
		if (jPanel == null) {
		    jPanel = new JPanel();
	    	jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(270, 340));
	    	jPanel.setLayout(null);
		}
		return jPanel;
	}

	/*************************************/
	/*  戻るボタン作成                   */
	/*************************************/
	private JButton getBtnend() {
		// Builds the back button once; it is not focusable, so pressing it leaves keyboard focus
		// on the current field.
		if (btnend == null) {
			btnend = new JButton();
		        btnend.setBounds(170, 10, 80, 30);
		        btnend.setText("戻る");
		        btnend.setFocusable(false);
		        btnend.addActionListener(new java.awt.event.ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent e) {
		                // Setting itemName before hiding means the focusLost fired when the dialog
		                // hides skips its field check, so no validation message or lookup runs on
		                // exit.
		                itemName = "btnend";
		                // Hiding the dialog ends the blocking setVisible(true) in the constructor
		                // when the dialog is modal.
		                setVisible(false);
		            }
		        });
		}
		return btnend;
	}

	/*************************************/
	/*  更新ボタン作成                   */
	/*************************************/
	private JButton getBtnupt() {
		// Builds the update button once; it runs the full check and then the write that matches
		// savmode, one of the three branches below.
		if (btnupt == null) {
			btnupt = new JButton();
		        btnupt.setBounds(90, 310, 80, 30);
		        btnupt.setText("更新");
		        btnupt.setFocusable(false);
		        btnupt.addActionListener(new java.awt.event.ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent e) {
		                // With itemName no longer naming a field, the focusLost fired when chkItem
		                // moves focus to a failing field skips its own check, so the message from
		                // chkItem stays in lblmsg.
		                itemName = "btnupt";
		                // Nothing is written unless every field check passes; on failure chkItem
		                // has already set the message and focused the field.
		                if (chkItem() == true) {
		                	// In add mode a successful insert locks the form with "rtn" and
		                	// reports success; a failed insert leaves the form as it was.
		                	if (savmode.equals("add") == true) {
			                	if (dataInsert() == true) {
			                		setGroup("rtn");
			                		lblmsg.setText("登録しました。");
			                	}
		                	}
		                	// In mdy mode the row with id savid is rewritten from the fields.
		                	if (savmode.equals("mdy") == true) {
					        	if (dataUpdate() == true) {
					        		setGroup("rtn");
					        		lblmsg.setText("更新しました。");
					        	}
		                	}
		                	// In del mode chkItem still runs on the loaded values before the row
		                	// is removed.
		                	if (savmode.equals("del") == true) {
					        	if (dataDelete() == true) {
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

	/*************************************/
	/*  取消ボタン作成                   */
	/*************************************/
	private JButton getBtncan() {
		// Builds the cancel button once, shown in red.
		if (btncan == null) {
			btncan = new JButton();
		        btncan.setBounds(170, 310, 80, 30);
		        btncan.setText("取消");
    			btncan.setForeground(Color.RED);
		        btncan.setFocusable(false);
		        btncan.addActionListener(new java.awt.event.ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent e) {
		            	// Reverts the fields: add mode clears them, other modes reload the row
		            	// from the database, then the mode's enabled and focus state is applied
		            	// again.
		            	setInitial();
		            	setGroup(savmode);
		            }
		        });
		}
		return btncan;
	}

	/********************************/
	/*  テキスト項目の設定          */
	/********************************/
	private JTextField getTxtname() {
		// Builds the name field; it switches the input method to kanji while focused and checks
		// itself through chkName on focus loss.
		if (txtname == null) {
			txtname = new JTextField();
				txtname.setBounds(100, 50, 150, 19);
				txtname.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						// Enter runs the full check over every field, not just this one.
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtname.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						Character.Subset[] subsets = null;
						// Restricts the input method to kanji while the field has focus; focusLost
						// resets it to null so other fields are not affected.
						subsets = new Character.Subset[] { InputSubset.KANJI };
						txtname.getInputContext().setCharacterSubsets(subsets);
						txtname.setBackground(new Color(255, 255, 0));
						// Remembers the text at entry and claims itemName, which lets the matching
						// focusLost run its check.
						oldString = txtname.getText();
						itemName = "txtname";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtname.getInputContext().setCharacterSubsets(null);
						txtname.setBackground(new Color(255, 255, 255));
						newString = txtname.getText();
						// The check runs only if focus left this field directly; if a button or
						// chkItem changed itemName first, the check is skipped.
						if (itemName.equals("txtname") == true) {
							if (chkName() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtname;
	}
	/**
	 * Builds the mark field, handled the same way as the name field but checked through chkShort.
	 */
	private JTextField getTxtshort() {
		if (txtshort == null) {
			txtshort = new JTextField();
				txtshort.setBounds(100, 70, 40, 19);
				txtshort.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtshort.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						Character.Subset[] subsets = null;
						subsets = new Character.Subset[] { InputSubset.KANJI };
						txtshort.getInputContext().setCharacterSubsets(subsets);
						txtshort.setBackground(new Color(255, 255, 0));
						oldString = txtshort.getText();
						itemName = "txtshort";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtshort.getInputContext().setCharacterSubsets(null);
						txtshort.setBackground(new Color(255, 255, 255));
						newString = txtshort.getText();
						if (itemName.equals("txtshort") == true) {
							if (chkShort() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtshort;
	}
	/**
	 * Builds the display-order field, right aligned; focus loss checks it through chkCode, which
	 * also searches the database for a duplicate order value.
	 */
	private JTextField getTxtcode() {
		if (txtcode == null) {
			txtcode = new JTextField();
				txtcode.setBounds(100, 90, 40, 19);
				txtcode.setHorizontalAlignment(JTextField.RIGHT);
				txtcode.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtcode.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						// Clears any input-method restriction left by the name or mark field.
						txtcode.getInputContext().setCharacterSubsets(null);
						txtcode.setBackground(new Color(255, 255, 0));
						oldString = txtcode.getText();
						itemName = "txtcode";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtcode.getInputContext().setCharacterSubsets(null);
						txtcode.setBackground(new Color(255, 255, 255));
						newString = txtcode.getText();
						if (itemName.equals("txtcode") == true) {
							if (chkCode() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtcode;
	}
	/**
	 * Builds the first start-time field, centred; the four time fields differ only in position and
	 * in which chk method runs on focus loss.
	 */
	private JTextField getTxtstime1() {
		if (txtstime1 == null) {
			txtstime1 = new JTextField();
				txtstime1.setBounds(100, 110, 60, 19);
				txtstime1.setHorizontalAlignment(JTextField.CENTER);
				txtstime1.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtstime1.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtstime1.getInputContext().setCharacterSubsets(null);
						txtstime1.setBackground(new Color(255, 255, 0));
						oldString = txtstime1.getText();
						itemName = "txtstime1";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtstime1.getInputContext().setCharacterSubsets(null);
						txtstime1.setBackground(new Color(255, 255, 255));
						newString = txtstime1.getText();
						if (itemName.equals("txtstime1") == true) {
							if (chkStime1() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtstime1;
	}
	/**
	 * First end-time field, checked through chkEtime1.
	 */
	private JTextField getTxtetime1() {
		if (txtetime1 == null) {
			txtetime1 = new JTextField();
				txtetime1.setBounds(100, 130, 60, 19);
				txtetime1.setHorizontalAlignment(JTextField.CENTER);
				txtetime1.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtetime1.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtetime1.getInputContext().setCharacterSubsets(null);
						txtetime1.setBackground(new Color(255, 255, 0));
						oldString = txtetime1.getText();
						itemName = "txtetime1";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtetime1.getInputContext().setCharacterSubsets(null);
						txtetime1.setBackground(new Color(255, 255, 255));
						newString = txtetime1.getText();
						if (itemName.equals("txtetime1") == true) {
							if (chkEtime1() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtetime1;
	}
	/**
	 * Second start-time field; chkStime2 accepts it empty.
	 */
	private JTextField getTxtstime2() {
		if (txtstime2 == null) {
			txtstime2 = new JTextField();
				txtstime2.setBounds(100, 150, 60, 19);
				txtstime2.setHorizontalAlignment(JTextField.CENTER);
				txtstime2.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtstime2.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtstime2.getInputContext().setCharacterSubsets(null);
						txtstime2.setBackground(new Color(255, 255, 0));
						oldString = txtstime2.getText();
						itemName = "txtstime2";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtstime2.getInputContext().setCharacterSubsets(null);
						txtstime2.setBackground(new Color(255, 255, 255));
						newString = txtstime2.getText();
						if (itemName.equals("txtstime2") == true) {
							if (chkStime2() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtstime2;
	}
	/**
	 * Second end-time field; chkEtime2 accepts it empty.
	 */
	private JTextField getTxtetime2() {
		if (txtetime2 == null) {
			txtetime2 = new JTextField();
				txtetime2.setBounds(100, 170, 60, 19);
				txtetime2.setHorizontalAlignment(JTextField.CENTER);
				txtetime2.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtetime2.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtetime2.getInputContext().setCharacterSubsets(null);
						txtetime2.setBackground(new Color(255, 255, 0));
						oldString = txtetime2.getText();
						itemName = "txtetime2";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtetime2.getInputContext().setCharacterSubsets(null);
						txtetime2.setBackground(new Color(255, 255, 255));
						newString = txtetime2.getText();
						if (itemName.equals("txtetime2") == true) {
							if (chkEtime2() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtetime2;
	}
	/**
	 * Builds the first total-row field; all three row fields share chkRowpos, each passing itself
	 * as the argument.
	 */
	private JTextField getTxtrowpos1() {
		if (txtrowpos1 == null) {
			txtrowpos1 = new JTextField();
				txtrowpos1.setBounds(100, 190, 50, 19);
				txtrowpos1.setHorizontalAlignment(JTextField.RIGHT);
				txtrowpos1.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								 }
							}
						}
					}
				});
				txtrowpos1.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtrowpos1.getInputContext().setCharacterSubsets(null);
						txtrowpos1.setBackground(new Color(255, 255, 0));
						oldString = txtrowpos1.getText();
						itemName = "txtrowpos1";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtrowpos1.getInputContext().setCharacterSubsets(null);
						txtrowpos1.setBackground(new Color(255, 255, 255));
						newString = txtrowpos1.getText();
						if (itemName.equals("txtrowpos1") == true) {
							if (chkRowpos(txtrowpos1) == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtrowpos1;
	}
	/**
	 * Second total-row field, checked against the same database maximum.
	 */
	private JTextField getTxtrowpos2() {
		if (txtrowpos2 == null) {
			txtrowpos2 = new JTextField();
				txtrowpos2.setBounds(100, 210, 50, 19);
				txtrowpos2.setHorizontalAlignment(JTextField.RIGHT);
				txtrowpos2.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtrowpos2.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtrowpos2.getInputContext().setCharacterSubsets(null);
						txtrowpos2.setBackground(new Color(255, 255, 0));
						oldString = txtrowpos2.getText();
						itemName = "txtrowpos2";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtrowpos2.getInputContext().setCharacterSubsets(null);
						txtrowpos2.setBackground(new Color(255, 255, 255));
						newString = txtrowpos2.getText();
						if (itemName.equals("txtrowpos2") == true) {
							if (chkRowpos(txtrowpos2) == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtrowpos2;
	}
	/**
	 * Third total-row field, checked against the same database maximum.
	 */
	private JTextField getTxtrowpos3() {
		if (txtrowpos3 == null) {
			txtrowpos3 = new JTextField();
				txtrowpos3.setBounds(100, 230, 50, 19);
				txtrowpos3.setHorizontalAlignment(JTextField.RIGHT);
				txtrowpos3.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtrowpos3.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtrowpos3.getInputContext().setCharacterSubsets(null);
						txtrowpos3.setBackground(new Color(255, 255, 0));
						oldString = txtrowpos3.getText();
						itemName = "txtrowpos3";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtrowpos3.getInputContext().setCharacterSubsets(null);
						txtrowpos3.setBackground(new Color(255, 255, 255));
						newString = txtrowpos3.getText();
						if (itemName.equals("txtrowpos3") == true) {
							if (chkRowpos(txtrowpos3) == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtrowpos3;
	}
	/**
	 * Builds the total-column field, checked through chkColpos against the column maximum.
	 */
	private JTextField getTxtcolpos() {
		if (txtcolpos == null) {
			txtcolpos = new JTextField();
				txtcolpos.setBounds(100, 250, 50, 19);
				txtcolpos.setHorizontalAlignment(JTextField.RIGHT);
				txtcolpos.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							if (chkItem() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
				txtcolpos.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtcolpos.getInputContext().setCharacterSubsets(null);
						txtcolpos.setBackground(new Color(255, 255, 0));
						oldString = txtcolpos.getText();
						itemName = "txtcolpos";
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtcolpos.getInputContext().setCharacterSubsets(null);
						txtcolpos.setBackground(new Color(255, 255, 255));
						newString = txtcolpos.getText();
						if (itemName.equals("txtcolpos") == true) {
							if (chkColpos() == true) {
								if (newString.equals(oldString) == false) {
								}
							}
						}
					}
				});
		}
		return txtcolpos;
	}
	/**
	 * Builds the colour swatch; it takes no typing and shows the chosen colour as its background.
	 */
	private JTextField getTxtcolor() {
		if (txtcolor == null) {
			txtcolor = new JTextField();
				txtcolor.setBounds(100, 270, 50, 19);
				// Not editable, so the colour can change only through the chooser opened by a
				// click.
				txtcolor.setEditable(false);
				txtcolor.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent e) {
						// setGroup disables the swatch in del and rtn states, so clicks then do
						// nothing.
						if (txtcolor.isEnabled() == true) {
							// The chooser opens with white preselected, whatever colour the row
							// already has.
							Color color = JColorChooser.showDialog(null, "JColorChooser", Color.WHITE);
							// A null result means the chooser was cancelled, which leaves the
							// stored colour values unchanged.
							if (color != null) {
								txtcolor.setBackground(color);
								tblred = color.getRed();
								tblgreen = color.getGreen();
								tblblue = color.getBlue();
							}
						}
					}
				});
		}
		return txtcolor;
	}

	/*************************************/
	/*  ラベル　作成                     */
	/*************************************/
	private void setItem() {
		// Builds the label column at x 20, each label 79 wide and 19 high and set opaque so the
		// grey background shows; fields sit beside them at x 100 on the same rows.
		lblname = new JLabel();
			lblname.setBounds(20, 50, 79, 19);
			lblname.setHorizontalAlignment(JLabel.CENTER);
			lblname.setBackground(new Color(230, 230, 230));
			lblname.setOpaque(true);
			lblname.setBorder(new LineBorder(Color.BLACK));
			lblname.setText("勤務内容*");
		lblshort = new JLabel();
			lblshort.setBounds(20, 70, 79, 19);
			lblshort.setHorizontalAlignment(JLabel.CENTER);
			lblshort.setBackground(new Color(230, 230, 230));
			lblshort.setOpaque(true);
			lblshort.setBorder(new LineBorder(Color.BLACK));
			lblshort.setText("マーク*");
		lblcode = new JLabel();
			lblcode.setBounds(20, 90, 79, 19);
			lblcode.setHorizontalAlignment(JLabel.CENTER);
			lblcode.setBackground(new Color(230, 230, 230));
			lblcode.setOpaque(true);
			lblcode.setBorder(new LineBorder(Color.BLACK));
			lblcode.setText("表示順*");
		lblstime1 = new JLabel();
			lblstime1.setBounds(20, 110, 79, 19);
			lblstime1.setHorizontalAlignment(JLabel.CENTER);
			lblstime1.setBackground(new Color(230, 230, 230));
			lblstime1.setOpaque(true);
			lblstime1.setBorder(new LineBorder(Color.BLACK));
			lblstime1.setText("開始時間１*");
		lbletime1 = new JLabel();
			lbletime1.setBounds(20, 130, 79, 19);
			lbletime1.setHorizontalAlignment(JLabel.CENTER);
			lbletime1.setBackground(new Color(230, 230, 230));
			lbletime1.setOpaque(true);
			lbletime1.setBorder(new LineBorder(Color.BLACK));
			lbletime1.setText("終了時間１*");
        lblstime2 = new JLabel();
			lblstime2.setBounds(20, 150, 79, 19);
			lblstime2.setHorizontalAlignment(JLabel.CENTER);
			lblstime2.setBackground(new Color(230, 230, 230));
			lblstime2.setOpaque(true);
			lblstime2.setBorder(new LineBorder(Color.BLACK));
			// The second time pair has no asterisk because chkStime2 and chkEtime2 accept these
			// fields empty.
			lblstime2.setText("開始時間２");
		lbletime2 = new JLabel();
			lbletime2.setBounds(20, 170, 79, 19);
			lbletime2.setHorizontalAlignment(JLabel.CENTER);
			lbletime2.setBackground(new Color(230, 230, 230));
			lbletime2.setOpaque(true);
			lbletime2.setBorder(new LineBorder(Color.BLACK));
			lbletime2.setText("終了時間２");
		lblrowpos1 = new JLabel();
			lblrowpos1.setBounds(20, 190, 79, 19);
			lblrowpos1.setHorizontalAlignment(JLabel.CENTER);
			lblrowpos1.setBackground(new Color(230, 230, 230));
			lblrowpos1.setOpaque(true);
			lblrowpos1.setBorder(new LineBorder(Color.BLACK));
			lblrowpos1.setText("合計行１*");
		lblrowpos2 = new JLabel();
			lblrowpos2.setBounds(20, 210, 79, 19);
			lblrowpos2.setHorizontalAlignment(JLabel.CENTER);
			lblrowpos2.setBackground(new Color(230, 230, 230));
			lblrowpos2.setOpaque(true);
			lblrowpos2.setBorder(new LineBorder(Color.BLACK));
			lblrowpos2.setText("合計行２*");
		lblrowpos3 = new JLabel();
			lblrowpos3.setBounds(20, 230, 79, 19);
			lblrowpos3.setHorizontalAlignment(JLabel.CENTER);
			lblrowpos3.setBackground(new Color(230, 230, 230));
			lblrowpos3.setOpaque(true);
			lblrowpos3.setBorder(new LineBorder(Color.BLACK));
			lblrowpos3.setText("合計行３*");
		lblcolpos = new JLabel();
			lblcolpos.setBounds(20, 250, 79, 19);
			lblcolpos.setHorizontalAlignment(JLabel.CENTER);
			lblcolpos.setBackground(new Color(230, 230, 230));
			lblcolpos.setOpaque(true);
			lblcolpos.setBorder(new LineBorder(Color.BLACK));
			lblcolpos.setText("合計列*");
		lblcolor = new JLabel();
			lblcolor.setBounds(20, 270, 79, 19);
			lblcolor.setHorizontalAlignment(JLabel.CENTER);
			lblcolor.setBackground(new Color(230, 230, 230));
			lblcolor.setOpaque(true);
			lblcolor.setBorder(new LineBorder(Color.BLACK));
			lblcolor.setText("カラー");
		// Message line in red, 300 wide, shared by every check and by the success messages of the
		// update button.
		lblmsg = new JLabel();
	    	lblmsg.setBounds(20, 290, 300, 20);
			lblmsg.setForeground(Color.red);
			lblmsg.setOpaque(false);
			lblmsg.setText("");
			jPanel.add(lblname, null);
			jPanel.add(lblshort, null);
			jPanel.add(lblcode, null);
			jPanel.add(lblstime1, null);
			jPanel.add(lbletime1, null);
			jPanel.add(lblstime2, null);
			jPanel.add(lbletime2, null);
			jPanel.add(lblrowpos1, null);
			jPanel.add(lblrowpos2, null);
			jPanel.add(lblrowpos3, null);
			jPanel.add(lblcolpos, null);
			jPanel.add(lblcolor, null);
			jPanel.add(lblmsg, null);
			// The get methods build each button and field on first call, so these adds create
			// them; setInitial below relies on them existing.
			jPanel.add(getBtnend(), null);
			jPanel.add(getBtncan(), null);
			jPanel.add(getBtnupt(), null);
			jPanel.add(getTxtname(), null);
			jPanel.add(getTxtshort(), null);
			jPanel.add(getTxtcode(), null);
			jPanel.add(getTxtstime1(), null);
			jPanel.add(getTxtetime1(), null);
			jPanel.add(getTxtstime2(), null);
			jPanel.add(getTxtetime2(), null);
			jPanel.add(getTxtrowpos1(), null);
			jPanel.add(getTxtrowpos2(), null);
			jPanel.add(getTxtrowpos3(), null);
			jPanel.add(getTxtcolpos(), null);
			jPanel.add(getTxtcolor(), null);

        // 初期値の設定
		setInitial();
	}

	/********************************/
	/*  テキスト項目の初期化        */
	/********************************/
	private void setInitial() {
		// Fills the fields for the current mode: cleared in add mode, otherwise loaded from the
		// row with id savid.
		int wkhh = 0;
		int wkmm = 0;
		String wkhm = "";

        // fmt1 shows the order value with one decimal place, so 3 becomes "3.0"; fmt2 pads hours
        // and minutes to two digits.
        DecimalFormat fmt1 = new DecimalFormat("#0.0");
        DecimalFormat fmt2 = new DecimalFormat("00");

		// A new entry starts with white as its colour and empty stamps and fields.
		if (savmode.equals("add")) {
			tblred  = 255;
			tblgreen  = 255;
	        tblblue  = 255;
	        tbladddate  = "";
	        tbluptdate  = "";
			txtname.setText("");
			txtshort.setText("");
			txtcode.setText("");
			txtstime1.setText("");
	        txtetime1.setText("");
	        txtstime2.setText("");
	        txtetime2.setText("");
	        txtrowpos1.setText("");
	        txtrowpos2.setText("");
	        txtrowpos3.setText("");
	        txtcolpos.setText("");
			// Paints the swatch white to match the default colour values.
			txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
		}
		else {
			try {
				// ＤＢオープン）
				cnSQLite = new CnSQLite();
	        	dbJobgroup = new DbJobgroup();
	        	rsJobgroup = null;

				// 勤務グループマスタよりデータを取得する
				sqlQuery = "";
				// Selects the row by its numeric id, which is joined into the query text.
				sqlQuery = sqlQuery + "SELECT";
				sqlQuery = sqlQuery + " *";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
	            sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " id = "+savid;

				// A null result is treated as no row, leaving the fields as they were.
				rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
				if (rsJobgroup != null) {

					// The colour and stamps are kept in fields so the write methods can send them
					// back.
					tblred  = rsJobgroup.getInt("red");
					tblgreen  = rsJobgroup.getInt("green");
			        tblblue  = rsJobgroup.getInt("blue");
					tbladddate  = rsJobgroup.getString("adddate");
					tbluptdate  = rsJobgroup.getString("uptdate");

			        wkhh = 0;
			        wkmm = 0;
			        wkhm = "";
			        // The order column is read as a double and shown with one decimal place.
			        txtcode.setText(fmt1.format(rsJobgroup.getDouble("code")));
			        txtname.setText(rsJobgroup.getString("name"));
			        txtshort.setText(rsJobgroup.getString("shortname"));
			        // A pair whose start and end are both 0 shows as two blank fields; if only one
			        // is 0 it shows as "00:00".
			        if (rsJobgroup.getInt("stime1") == 0 && rsJobgroup.getInt("etime1") == 0) {
			        	txtstime1.setText("");
			        	txtetime1.setText("");
			        }
			        else {
				        // Times are stored as minutes from midnight; for example 510 gives 510/60
				        // = 8 and 510%60 = 30, shown as "08:30".
				        wkhh = rsJobgroup.getInt("stime1")/60;
				        wkmm = rsJobgroup.getInt("stime1")%60;
				        wkhm = fmt2.format(wkhh)+":"+fmt2.format(wkmm);
				        txtstime1.setText(wkhm);
				        wkhh = rsJobgroup.getInt("etime1")/60;
				        wkmm = rsJobgroup.getInt("etime1")%60;
				        wkhm = fmt2.format(wkhh)+":"+fmt2.format(wkmm);
				        txtetime1.setText(wkhm);
			        }
			        if (rsJobgroup.getInt("stime2") == 0 && rsJobgroup.getInt("etime2") == 0) {
			        	txtstime2.setText("");
			        	txtetime2.setText("");
			        }
			        else {
				        wkhh = rsJobgroup.getInt("stime2")/60;
				        wkmm = rsJobgroup.getInt("stime2")%60;
				        wkhm = fmt2.format(wkhh)+":"+fmt2.format(wkmm);
				        txtstime2.setText(wkhm);
				        wkhh = rsJobgroup.getInt("etime2")/60;
				        wkmm = rsJobgroup.getInt("etime2")%60;
				        wkhm = fmt2.format(wkhh)+":"+fmt2.format(wkmm);
				        txtetime2.setText(wkhm);
			        }
			        // Position columns are shown as plain integers.
			        txtrowpos1.setText(Integer.toString(rsJobgroup.getInt("rowpos1")));
			        txtrowpos2.setText(Integer.toString(rsJobgroup.getInt("rowpos2")));
			        txtrowpos3.setText(Integer.toString(rsJobgroup.getInt("rowpos3")));
			        txtcolpos.setText(Integer.toString(rsJobgroup.getInt("colpos")));
			        txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
				}

			} catch (Exception e) {
				// Logs the program name, the line of the first stack frame, the exception class
				// and its message, and does not rethrow, so the dialog still opens.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				// Closes the table helper and then the connection whether or not the load
				// succeeded.
				dbJobgroup.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
	}

	/********************************/
	/*  テキスト項目のセット        */
	/********************************/
	private void setGroup(String lnkgrp) {

        // Sets which buttons work and which fields take focus for the given state; add and mdy
        // open everything and put focus on the order field.
        if (lnkgrp.equals("add") == true || lnkgrp.equals("mdy") == true) {
        	// 各ボタン活性化・非活性化
            btnend.setEnabled(true);
            btncan.setEnabled(true);
            btnupt.setEnabled(true);

            txtcolor.setEnabled(true);

            // 各Text FOCUS 設定
            txtname.setFocusable(true);
            txtshort.setFocusable(true);
            txtcode.setFocusable(true);
            txtstime1.setFocusable(true);
            txtetime1.setFocusable(true);
            txtstime2.setFocusable(true);
            txtetime2.setFocusable(true);
            txtrowpos1.setFocusable(true);
            txtrowpos2.setFocusable(true);
            txtrowpos3.setFocusable(true);
            txtcolpos.setFocusable(true);
        	// Starts editing at the display-order field.
        	txtcode.requestFocus(true);
        }

        // Delete mode locks every field and the colour but keeps update enabled, so the same
        // button confirms the delete; cancel is disabled because there is nothing to revert.
        if (lnkgrp.equals("del") == true) {
        	// 各ボタン活性化・非活性化
            btnend.setEnabled(true);
            btncan.setEnabled(false);
            btnupt.setEnabled(true);

            txtcolor.setEnabled(false);

            // 各Text FOCUS 設定
            txtname.setFocusable(false);
            txtshort.setFocusable(false);
            txtcode.setFocusable(false);
            txtstime1.setFocusable(false);
            txtetime1.setFocusable(false);
            txtstime2.setFocusable(false);
            txtetime2.setFocusable(false);
            txtrowpos1.setFocusable(false);
            txtrowpos2.setFocusable(false);
            txtrowpos3.setFocusable(false);
            txtcolpos.setFocusable(false);
            txtcolor.setFocusable(false);
        }

        // State after a successful write: cancel and update are disabled and fields cannot take
        // focus, so only the back button remains.
        if (lnkgrp.equals("rtn") == true) {
        	// 各ボタン活性化・非活性化
            btnend.setEnabled(true);
            btncan.setEnabled(false);
            btnupt.setEnabled(false);

            txtcolor.setEnabled(false);

            // 各Text FOCUS 設定
            txtname.setFocusable(false);
            txtshort.setFocusable(false);
            txtcode.setFocusable(false);
            txtstime1.setFocusable(false);
            txtetime1.setFocusable(false);
            txtstime2.setFocusable(false);
            txtetime2.setFocusable(false);
            txtrowpos1.setFocusable(false);
            txtrowpos2.setFocusable(false);
            txtrowpos3.setFocusable(false);
            txtcolpos.setFocusable(false);
            txtcolor.setFocusable(false);
        }
	}

	/*****************************************************/
	/*  関連　エラーチェック                             */
	/*****************************************************/
	private boolean setRtnCode(KinmuItemCheck lnkobj) {
		// Returns the check's pass flag; on failure it also copies the check's message into
		// lblmsg.
		boolean rtncode = true;
		if (lnkobj.getRtncode() == true) {
			rtncode = true;
		}
		else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * Clears the message line, then checks the name text through the shared check object.
	 */
	private boolean chkName() {
		lblmsg.setText("");
        // The check returns the object that holds the result, which then replaces the field.
        kinmuItemCheck = kinmuItemCheck.checkjobname(txtname.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}
	/**
	 * Same pattern as chkName for the mark field.
	 */
	private boolean chkShort() {
		lblmsg.setText("");
    	kinmuItemCheck = kinmuItemCheck.checkjobshort(txtshort.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}
	/**
	 * The format check runs first, so the database search only ever parses text that passed it.
	 */
	private boolean chkCode() {
    	lblmsg.setText("");
    	kinmuItemCheck = kinmuItemCheck.checkseq(txtcode.getText(),true);
    	if (setRtnCode(kinmuItemCheck) == false) {
    		return false;
    	}
    	// A valid order value must also be unused by any other kind-0 row.
    	if (chkJob() == false) {
    		return false;
    	}
		return true;
	}
	/**
	 * Counts kind-0 rows, other than the one being edited, that share the entered order value; add
	 * and mdy fail on any match.
	 */
	private boolean chkJob() {

		int wkcnt = 0;
        try {
			// ＤＢオープン）
			cnSQLite = new CnSQLite();
        	dbJobgroup = new DbJobgroup();
        	rsJobgroup = null;

			// 勤務グループ件数カウント
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
	        // Excluding id savid lets an edited row keep its own order value.
	        sqlQuery = sqlQuery + "     id != " + savid;
	        // The text is parsed as a double, so "3" and "3.0" both match a stored 3.
	        sqlQuery = sqlQuery + " AND code = " + Double.parseDouble(txtcode.getText());
	        sqlQuery = sqlQuery + " AND kind = 0";

	        rsJobgroup = this.dbJobgroup.readSequential(sqlQuery,prgname);
			// readSequential and readNext return null when rows run out, so each pass counts one
			// matching row.
			while (rsJobgroup != null) {
				wkcnt = wkcnt + 1;
				rsJobgroup = dbJobgroup.readNext(prgname);
			}

			// Delete mode reaches neither branch, so a duplicate never blocks a delete.
			if (savmode.equals("add") == true  && wkcnt != 0) {
				lblmsg.setText("同じ勤務グループが存在します。");
				return false;
			}
			if (savmode.equals("mdy") == true  && wkcnt != 0) {
				lblmsg.setText("同じ勤務グループが存在します。");
				return false;
			}

		} catch (Exception e) {
			// A failed search is logged and treated as a failed check.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {
			// The connection is closed on every path, including the early returns above.
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/**
	 * Same pattern for the first start time, which must pass the time check.
	 */
	private boolean chkStime1() {
		lblmsg.setText("");
        kinmuItemCheck = kinmuItemCheck.checktime(txtstime1.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}
	/**
	 * Same pattern for the first end time.
	 */
	private boolean chkEtime1() {
		lblmsg.setText("");
        kinmuItemCheck = kinmuItemCheck.checktime(txtetime1.getText(),true);
		return setRtnCode(kinmuItemCheck);
	}

	/**
	 * An empty second start time skips the time check, and setRtnCode then reports the result
	 * already held in kinmuItemCheck; within chkItem that is the passing result of chkEtime1.
	 */
	private boolean chkStime2() {
		lblmsg.setText("");
		if (txtstime2.getText().length() != 0) {
			kinmuItemCheck = kinmuItemCheck.checktime(txtstime2.getText(),true);
		}
		return setRtnCode(kinmuItemCheck);
	}
	/**
	 * Same handling for the second end time.
	 */
	private boolean chkEtime2() {
		lblmsg.setText("");
		if (txtetime2.getText().length() != 0) {
			kinmuItemCheck = kinmuItemCheck.checktime(txtetime2.getText(),true);
		}
		return setRtnCode(kinmuItemCheck);
	}

	/**
	 * Checks a total-row field in two steps: the format check, then the number must not exceed the
	 * highest ROW entry in cntltbl.
	 */
	private boolean chkRowpos(JTextField txtrow) {

		int wrkpos  = 0;
		int wrkmax  = 0;
    	lblmsg.setText("");
    	kinmuItemCheck = kinmuItemCheck.checkrowpos(txtrow.getText(),true);
    	if (kinmuItemCheck.getRtncode() == true) {
    		// Parsed only after the format check passed.
    		wrkpos  = Integer.parseInt(txtrow.getText());

    		try {
    			// ＤＢオープン）
    			cnSQLite = new CnSQLite();
            	dbAccessMax = new DbAccessMax();
	    		rsAccessMax = null;

    	        // 範囲卸内容から最大行番号を取得する
            	sqlQuery = "";
            	sqlQuery = sqlQuery + " SELECT";
            	// Takes the largest no among the ROW entries of cntltbl.
            	sqlQuery = sqlQuery + " MAX(no) AS objectmax";
            	sqlQuery = sqlQuery + " FROM";
            	sqlQuery = sqlQuery + " cntltbl";
            	sqlQuery = sqlQuery + " WHERE";
            	sqlQuery = sqlQuery + " code = 'ROW'";

                rsAccessMax = dbAccessMax.readSequential(sqlQuery, prgname);
    			// With no result row the maximum stays 0, so any position above 0 is rejected.
    			if (rsAccessMax != null) {
    				wrkmax  = rsAccessMax.getInt("objectmax");
    			}
    	        // For example, with a maximum of 5 an entry of 6 fails with the message and 5
    	        // passes.
    	        if (wrkpos > wrkmax) {
    	        	lblmsg.setText("集計内容の行番号以上を指定しています。");
    	        	return false;
    	        }

    		} catch (Exception e) {
    			// If the lookup throws, the error is logged and the result falls back to the
    			// format check alone.
    			StackTraceElement[] st = e.getStackTrace();
    			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
    			logWrite.logWrite(strLog);
    			e.printStackTrace();
    		} finally {
    			dbAccessMax.closeDB(prgname);
    			cnSQLite.closeCN();
    		}
    	}
		// Reached when the format check failed or the position is within range; reports the format
		// check result.
		return setRtnCode(kinmuItemCheck);
	}
	/**
	 * Same two steps as chkRowpos for the column field, against the largest no among COL entries.
	 */
	private boolean chkColpos() {

		double wrkpos = 0;
		double wrkmax = 0;
    	lblmsg.setText("");
    	kinmuItemCheck = kinmuItemCheck.checkcolpos(txtcolpos.getText(),true);
    	if (kinmuItemCheck.getRtncode() == true) {
    		// The integer is held as a double to compare with the maximum read by getDouble.
    		wrkpos = Integer.parseInt(txtcolpos.getText());
    		try {
    			// ＤＢオープン）
    			cnSQLite = new CnSQLite();
            	dbAccessMax = new DbAccessMax();
	    		rsAccessMax = null;

    	        // 範囲卸内容から最大列番号を取得する
            	sqlQuery = "";
            	sqlQuery = sqlQuery + " SELECT";
            	sqlQuery = sqlQuery + " MAX(no) AS objectmax";
            	sqlQuery = sqlQuery + " FROM";
            	sqlQuery = sqlQuery + " cntltbl";
            	sqlQuery = sqlQuery + " WHERE";
            	sqlQuery = sqlQuery + " code = 'COL'";

                rsAccessMax = dbAccessMax.readSequential(sqlQuery, prgname);
    			if (rsAccessMax != null) {
    				wrkmax  = rsAccessMax.getDouble("objectmax");
    			}
    	        // As with rows, a value equal to the maximum passes and any larger value fails.
    	        if (wrkpos > wrkmax) {
    	        	lblmsg.setText("集計内容の列番号以上を指定しています。");
    	        	return false;
    	        }

    		} catch (Exception e) {
    			StackTraceElement[] st = e.getStackTrace();
    			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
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
	 * Runs the field checks in screen order and stops at the first failure, moving focus to that
	 * field; the failing check has already set lblmsg.
	 */
	private boolean chkItem() {
		lblmsg.setText("");

		// Each check clears lblmsg before running, so only the first failure's message remains.
		if (chkName() == false) {
			txtname.requestFocus();
			return false;
		}
		if (chkShort() == false) {
			txtshort.requestFocus();
			return false;
		}
		if (chkCode() == false) {
			txtcode.requestFocus();
			return false;
		}
		if (chkStime1() == false) {
			txtstime1.requestFocus();
			return false;
		}
		if (chkEtime1() == false) {
			txtetime1.requestFocus();
			return false;
		}
		if (chkStime2() == false) {
			txtstime2.requestFocus();
			return false;
		}
		if (chkEtime2() == false) {
			txtetime2.requestFocus();
			return false;
		}
		if (chkRowpos(txtrowpos1) == false) {
			txtrowpos1.requestFocus();
			return false;
		}
		if (chkRowpos(txtrowpos2) == false) {
			txtrowpos2.requestFocus();
			return false;
		}
		if (chkRowpos(txtrowpos3) == false) {
			txtrowpos3.requestFocus();
			return false;
		}
		if (chkColpos() == false) {
			txtcolpos.requestFocus();
			return false;
		}
		return true;
	}

	/*************************************/
	/* データ追加                        */
	/*************************************/
	private boolean dataInsert() {

		// Inserts a new row from the fields inside a manual transaction; the creation and update
		// stamps both get the current time.
		Date now = new Date(); 								//現在時刻
		// Stamps are 17-digit strings of date and time down to milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now); 					//表示形式変換

        try {
			// ＤＢオープン）AutoCommitをOff
			cnSQLite = new CnSQLite();
        	dbJobgroup = new DbJobgroup();
        	rsJobgroup = null;
			// Auto-commit is turned off so the insert can be rolled back if it fails.
			cnSQLite.dataAutoCommit(false);

			// 追加
			dbJobgroup.id = 0;
			// This screen always writes kind 0, the kind that chkJob searches.
			dbJobgroup.kind = 0;
			dbJobgroup.code = Double.parseDouble(txtcode.getText());
			dbJobgroup.name = txtname.getText();
			dbJobgroup.shortname = txtshort.getText();
			// The times go through kinmuItemCheck, which at this point is the object returned by
			// the last check chkItem ran.
			dbJobgroup.stime1 = kinmuItemCheck.timetominute(txtstime1);
			dbJobgroup.etime1 = kinmuItemCheck.timetominute(txtetime1);
			dbJobgroup.stime2 = kinmuItemCheck.timetominute(txtstime2);
			dbJobgroup.etime2 = kinmuItemCheck.timetominute(txtetime2);
			dbJobgroup.rowpos1 = Integer.parseInt(txtrowpos1.getText());
			dbJobgroup.rowpos2 = Integer.parseInt(txtrowpos2.getText());
			dbJobgroup.rowpos3 = Integer.parseInt(txtrowpos3.getText());
			dbJobgroup.colpos = Integer.parseInt(txtcolpos.getText());
			dbJobgroup.red = tblred;
			dbJobgroup.green = tblgreen;
			dbJobgroup.blue = tblblue;
			dbJobgroup.adddate = nowDate;
			dbJobgroup.uptdate = nowDate;

			// A false return from the table helper rolls back and reports failure to the button
			// handler, which then keeps the form editable.
			boolean rtncode = dbJobgroup.dataInsert(prgname);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			// Commits and restores auto-commit before the finally block closes the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// Any exception, such as a parse failure, is logged, rolled back and reported as
			// failure.
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/***********************************/
	/*  データ更新                     */
	/***********************************/
	private boolean dataUpdate() {

		// Rewrites the row with id savid from the fields in a manual transaction, with the same
		// commit and rollback steps as dataInsert.
		Date now = new Date(); 								//現在時刻
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now); 					//表示形式変換

        try {
			// ＤＢオープン）AutoCommitをOff
			cnSQLite = new CnSQLite();
        	dbJobgroup = new DbJobgroup();
        	rsJobgroup = null;
			cnSQLite.dataAutoCommit(false);

			// 更新
			dbJobgroup.id = savid;
			// Kind stays 0, matching the rows this screen loads and searches.
			dbJobgroup.kind = 0;
			dbJobgroup.code = Double.parseDouble(txtcode.getText());
			dbJobgroup.name = txtname.getText();
			dbJobgroup.shortname = txtshort.getText();
			dbJobgroup.stime1 = kinmuItemCheck.timetominute(txtstime1);
			dbJobgroup.etime1 = kinmuItemCheck.timetominute(txtetime1);
			dbJobgroup.stime2 = kinmuItemCheck.timetominute(txtstime2);
			dbJobgroup.etime2 = kinmuItemCheck.timetominute(txtetime2);
			dbJobgroup.rowpos1 = Integer.parseInt(txtrowpos1.getText());
			dbJobgroup.rowpos2 = Integer.parseInt(txtrowpos2.getText());
			dbJobgroup.rowpos3 = Integer.parseInt(txtrowpos3.getText());
			dbJobgroup.colpos = Integer.parseInt(txtcolpos.getText());
			dbJobgroup.red = tblred;
			dbJobgroup.green = tblgreen;
			dbJobgroup.blue = tblblue;
			// Keeps the creation stamp from the loaded row and sets a new update stamp.
			dbJobgroup.adddate = tbladddate;
			dbJobgroup.uptdate = nowDate;

			// The helper's return decides commit or rollback.
			boolean rtncode = dbJobgroup.dataUpdate(prgname);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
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

	/***************************************/
	/*  データ削除                         */
	/***************************************/
	private boolean dataDelete()  {

        // Deletes the row with id savid in a manual transaction; all field values are passed as
        // well, read from the loaded form.
        try {
			// ＤＢオープン）AutoCommitをOff
			cnSQLite = new CnSQLite();
        	dbJobgroup = new DbJobgroup();
        	rsJobgroup = null;
			cnSQLite.dataAutoCommit(false);

			// 削除
			dbJobgroup.id = savid;
			// The field values mirror the loaded row; chkItem has already checked them, so the
			// parses here get checked text.
			dbJobgroup.kind = 0;
			dbJobgroup.code = Double.parseDouble(txtcode.getText());
			dbJobgroup.name = txtname.getText();
			dbJobgroup.shortname = txtshort.getText();
			dbJobgroup.stime1 = kinmuItemCheck.timetominute(txtstime1);
			dbJobgroup.etime1 = kinmuItemCheck.timetominute(txtetime1);
			dbJobgroup.stime2 = kinmuItemCheck.timetominute(txtstime2);
			dbJobgroup.etime2 = kinmuItemCheck.timetominute(txtetime2);
			dbJobgroup.rowpos1 = Integer.parseInt(txtrowpos1.getText());
			dbJobgroup.rowpos2 = Integer.parseInt(txtrowpos2.getText());
			dbJobgroup.rowpos3 = Integer.parseInt(txtrowpos3.getText());
			dbJobgroup.colpos = Integer.parseInt(txtcolpos.getText());
			dbJobgroup.red = tblred;
			dbJobgroup.green = tblgreen;
			dbJobgroup.blue = tblblue;
			dbJobgroup.adddate = tbladddate;
			// Both stamps are passed back exactly as loaded.
			dbJobgroup.uptdate = tbluptdate;

			// A false return rolls back and leaves the form in delete mode; success lets the
			// button handler lock the form.
			boolean rtncode = dbJobgroup.dataDelete(prgname);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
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
