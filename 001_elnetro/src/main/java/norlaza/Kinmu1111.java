/*
 * Provides a modal Swing dialog for planning one staff member's work and rest marks for a month on
 * a 6×7 calendar grid, with the previous month shown in small cells above for reference. The
 * constructor parses "staffid,name,yyyymmdd", works out the first and last day of the current and
 * previous months, builds the panel, then loads the mark lists, fixed rest days and saved rows
 * from SQLite. The user picks a mark from the left list (work or rest set, chosen by radio button)
 * and clicks day cells to apply it. 一括 fills every empty day, and 複製 copies the previous month's
 * working entries in order. All per-day state lives in parallel 42-slot arrays indexed by grid
 * position, and 更新 replaces the month's stored rows from those arrays in one transaction.
 */
package norlaza;

import connect.CnSQLite;

import dbaccess.DbJobgroup;
import dbaccess.DbStaff;
import dbaccess.DbStaffwork;
import dbaccess.DbStaffworkJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.KinmuSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetTerm;

//***************************************************************************************************************************************************************
//外部プログラムからＪＤＢＣ／ＳＱＬにて直接テーブルを参照しているプログラム
//
//***************************************************************************************************************************************************************

public class Kinmu1111 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database helper call and used as the prefix of each logged error line.
	 */
	private final String prgname = "Kinmu1110";
	public static JFrame frame = null;

	private JPanel jPanel = null;
	/**
	 * Shared query buffer; each database method resets it to "" and rebuilds it before running its
	 * statement.
	 */
	private String sqlQuery = "";

	/**
	 * Static, so every instance shares it. The constructor resets it to false; back, update,
	 * cancel, delete and copy set it to true, and callers can read it after the modal dialog
	 * returns.
	 */
	public static boolean swin = false;
	/**
	 * Unsaved-edit flag. Cell clicks, bulk fill and copy set it; update, cancel, delete and the
	 * end of setItem clear it. The back button asks before discarding when it is set.
	 */
	private boolean swupdate = false;

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btnbat = null;
	private JButton btndel = null;
	private JButton btncpy  = null;

	private JRadioButton rdoon = null;
	private JRadioButton rdooff = null;
	private ButtonGroup group = null;

	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	/**
	 * Two columns for the mark list: the short mark (column 0) and its full name (column 1).
	 */
	private String[] cname1  = {"",""};		//	項目列の見出し
	/**
	 * Placeholder row needed to build the model; setItem removes it before real rows are inserted.
	 */
	private String[][] rowData1 = {{"",""}};

	private JScrollPane jScrollPane2  = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * The hidden second table has one column that holds, row for row, the job group id of the
	 * entry shown in table 1.
	 */
	private String[] cname2  = {""};		//	項目列の見出し
	/**
	 * Placeholder row for the hidden id table; setItem removes it as well.
	 */
	private String[][] rowData2 = {{""}};

	private JTextField txtyymm = null;
	private JTextField txtname = null;

	/**
	 * Each array holds 42 fields, 6 weeks × 7 days, indexed row*7+col. The bef arrays are the
	 * small previous-month grid and the now arrays the editable current month.
	 */
	private JTextField[] txtbefdate = new JTextField[42];
	private JTextField[] txtbefmark = new JTextField[42];
	private JTextField[] txtnowdate = new JTextField[42];
	private JTextField[] txtnowmark = new JTextField[42];
	private JTextField txtscnt = null;
	private JTextField txthcnt = null;

	private JLabel lblbefr[] = new JLabel[7];
	private JLabel lblweek[] = new JLabel[7];
	private JLabel lblmsg = null;
	private JLabel lblscnt = null;
	private JLabel lblhcnt = null;

	/**
	 * Date of each current-month grid cell as returned by SetCalendar. Cells outside
	 * snowterm..enowterm belong to the neighbouring months and are hidden.
	 */
	private int[] tblnowyy		= new int[42];
	private int[] tblnowmm		= new int[42];
	private int[] tblnowdd	 	= new int[42];
	private int[] tblnowweek	= new int[42];
	/**
	 * Holiday name per cell; an empty string means an ordinary day, and any other text colours the
	 * date red and becomes its tooltip.
	 */
	private String[] tblnowholiday  = new String[42];

	/**
	 * The same calendar data for the previous-month grid; setWork and copyStaffWork match stored
	 * dates against it.
	 */
	private int[] tblbefyy		= new int[42];
	private int[] tblbefmm		= new int[42];
	private int[] tblbefdd	 	= new int[42];
	private int[] tblbefweek	= new int[42];
	private String[] tblbefholiday  = new String[42];

	/**
	 * Editing state per current-month cell. tblcode is the job group id (0 means empty), tblmark
	 * the short mark, tblkind 0 for work and 1 for rest, tblrest 0 for normal, 1 for a staff rest
	 * day and 2 for a company rest day, plus the background RGB.
	 */
	private int[] tblcode		= new int[42];
	private String[] tblmark	= new String[42];
	private int[] tblkind		= new int[42];
	private int[] tblrest		= new int[42];
	private int[] tblred  		= new int[42];
	private int[] tblgreen		= new int[42];
	private int[] tblblue  		= new int[42];

	/**
	 * Year, month and day split from savymd; the bef fields hold the same day one month earlier.
	 */
	private int savnowyy = 0;
	private int savnowmm = 0;
	private int savnowdd = 0;
	private int savbefyy = 0;
	private int savbefmm = 0;
	private int savbefdd = 0;
	/**
	 * Year-month text from KinmuSetDate with spaces removed, shown in the top-left field.
	 */
	private String fmtyymm = "";

	/**
	 * The mark currently chosen in the list, applied by cell clicks and by the bulk button.
	 * savkind is 0 when the work radio button is on and 1 otherwise.
	 */
	private int savid = 0;
	private String savmark = null;
	private int savkind = 0;

	/**
	 * Raw parameter string and its three parts: staff id, display name and the yyyymmdd that
	 * selects the month.
	 */
	private String savpara;
	private int savstaffid;
	private String savstaffname;
	private int savymd;

	/**
	 * Company rest rules from KinmuComboData. An entry with restkind 1 matches a month-day number
	 * in restdate, and an entry with restkind 2 matches a weekday value in restweek. A single
	 * mark, id and colour is used for every match.
	 */
	private int[] restkind;
	private int[] restdate;
	private int[] restweek;
	private int restid;
	private String restmark;
	private int restred;
	private int restgreen;
	private int restblue;

	/**
	 * The job group row with kind 2 and code 2, read by getRest and used to fill the staff
	 * member's own days off.
	 */
	private int staffrestid;
	private String staffrestname;
	private int staffrestred;
	private int staffrestgreen;
	private int staffrestblue;

	/**
	 * First and last day of the current (now) and previous (bef) month as yyyymmdd integers, so a
	 * plain numeric comparison tests whether a date is in the month.
	 */
	private int snowterm = 0;
	private int enowterm = 0;
	private int sbefterm = 0;
	private int ebefterm = 0;

	/**
	 * Work marks allowed for this staff member, with up to 25 slots; id 0 marks an unused slot.
	 * Rows past 25 would raise ArrayIndexOutOfBoundsException, which the catch logs, keeping the
	 * first 25.
	 */
	private String[] aryonmark = new String[25];
	private int[] 	  aryonid   = new int[25];
	private String[] aryonname = new String[25];

	/**
	 * Rest marks (job groups of kind 1), with the same 25-slot layout and limit as the work
	 * arrays.
	 */
	private String[] aryoffmark = new String[25];
	private int[] 	  aryoffid   = new int[25];
	private String[] aryoffname = new String[25];

	/**
	 * Database objects are created anew by each query method and closed in its finally block, so
	 * none stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbStaff dbStaff;
	private DbJobgroup dbJobgroup;
	private DbStaffworkJoin dbStaffworkJoin;
	private DbStaffwork dbStaffwork;
	private ResultSet rsStaff;
	private ResultSet rsJobgroup;
	private ResultSet rsStaffworkJoin;
	private ResultSet rsStaffwork;

	private LogWrite logWrite;
	private KinmuComboData    kinmuComboData;
	private KinmuSetDate	  kinmuSetDate;

	//	コンストラクタ
	public Kinmu1111(JFrame f, String title, boolean modal, String lnkpara) {

		super(f, title, modal);
		logWrite			= new LogWrite();
		kinmuComboData		= new KinmuComboData();
		kinmuSetDate		= new KinmuSetDate();

		// Reset on every construction so the static flag reflects only this dialog's session.
		swin = false;
		savpara = lnkpara;
		// lnkpara must hold at least three comma-separated parts with numeric first and third
		// parts, otherwise the constructor throws before the dialog appears.
		String[] lnkstr = savpara.split(",");
		savstaffid   = Integer.parseInt(lnkstr[0]);
		savstaffname = lnkstr[1];
		savymd		 = Integer.parseInt(lnkstr[2]);
		// savymd is yyyymmdd: dividing by 10000 gives the year, (mod 10000)/100 the month and mod
		// 100 the day.
		savnowyy = savymd/10000;
		savnowmm = (savymd%10000)/100;
		savnowdd = savymd%100;
		savbefyy = savnowyy;
		savbefmm = savnowmm;
		savbefdd = savnowdd;
		// Only the month is moved back, and the day is kept. Month 1 rolls over to month 12 of the
		// previous year.
		savbefmm -= 1;
		if(savbefmm == 0) {
			savbefyy -= 1;
			savbefmm = 12;
		}
		SetTerm setTerm = new SetTerm();
		// getDate returns a new SetTerm, which replaces the local reference before the bounds are
		// read.
		setTerm = setTerm.getDate(savnowyy, savnowmm, savnowdd);		//	月初、月末のＹＹＹＹＭＭＤＤを返す
		snowterm = setTerm.getSymd();
		enowterm = setTerm.getEymd();
		setTerm = setTerm.getDate(savbefyy, savbefmm, savbefdd);		//	月初、月末のＹＹＹＹＭＭＤＤを返す
		sbefterm = setTerm.getSymd();
		ebefterm = setTerm.getEymd();

		// Chooses a slightly larger window on Windows. osName must have at least three characters
		// or substring throws.
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(720, 520);
		} else {
			this.setSize(710, 510);
		}
		setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds every component to it. initClear nulls
		// the current-month fields so the lazy getters build fresh ones. setGroup needs the
		// buttons and cells that setItem creates.
		this.add(getJPanel(), null);
		initClear();
		setItem();
		setGroup();
		// With modal true this call blocks until the dialog is hidden, so the constructor returns
		// only after the user leaves.
		this.setVisible(true);

	}

	//	表示パネルの設定
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));	//	ＲＧＢ
			jPanel.setPreferredSize(new Dimension(710, 490));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//	戻るボタンの設定
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(610, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// With unsaved edits the user must confirm, and choosing No keeps the
						// dialog open with the edits intact.
						if(swupdate) {
							String msg =
							" データが変更されています。\n" +
							" データを破棄し戻りますか。";
							int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
							if (rtn == JOptionPane.YES_OPTION) {
								// The dialog is hidden, not disposed, and swin tells the caller
								// that it was left.
								setVisible(false);
								swin = true;
							} else {
								;
							}
						} else {
							setVisible(false);
							swin = true;
						}
					}
				}
			);
		}
		return btnend;
	}

	//	更新ボタンの設定
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(530, 440, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// On success the month is reloaded from the database so the grid shows
						// exactly what was stored. On failure the edits stay on screen and no
						// message is set.
						if (insertWork()) {
							swupdate = false;
							swin = true;
							setWork();
							lblmsg.setText("更新しました。");
						}
					}
				}
			);
		}
		return btnupt;
	}

	//	取消ボタンの設定
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(610, 440, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Discards in-memory edits by reloading the saved rows over the grid.
						swupdate = false;
						swin = true;
						setWork();
					}
				}
			);
		}
		return btncan;
	}

	//	削除ボタンの設定
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20, 440, 60, 30);
			btndel.setText("削除");
			btndel.setForeground(Color.RED);
			btndel.setFont(new Font("Monospaced",Font.BOLD,12));
			btndel.setFocusable(false);
			btndel.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// deleteStaffWork asks for confirmation itself. After a delete the reload
						// shows only the fixed staff and company rest days.
						if (deleteStaffWork()) {
							swupdate = false;
							swin = true;
							setWork();
						}
					}
				}
			);
		}
		return btndel;
	}

	//	複製ボタンの設定
	private JButton getBtncpy() {
		if (btncpy == null) {
			btncpy = new JButton();
			btncpy.setBounds(270, 440, 60, 30);
			btncpy.setText("複製");
			btncpy.setFont(new Font("Monospaced",Font.BOLD,12));
			btncpy.setFocusable(false);
			btncpy.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Copying fills only empty cells, yet the flag is set even when nothing
						// was copied.
						copyStaffWork();
						swupdate = true;
						swin = true;
					}
				}
			);
		}
		return btncpy;
	}

	//	一括ボタンの設定
	private JButton getBtnbat() {
		if (btnbat == null) {
			btnbat = new JButton();
			btnbat.setBounds(200, 200, 60, 20);
			btnbat.setText("一括");
			btnbat.setFocusable(false);
			btnbat.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Applies the chosen mark to every empty in-month cell.
						setMark();
					}
				}
			);
		}
		return btnbat;
	}

	//	出勤ラジオボタンの設定
	private JRadioButton getRdoon() {
		if (rdoon == null) {
			rdoon = new JRadioButton("", true);
			rdoon.setBounds(20, 50, 60, 20);
			rdoon.setBackground(new Color(255,255,240));	//	ＲＧＢ
			rdoon.setText("出勤");
			rdoon.setFocusable(false);
			rdoon.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Switching sets rebuilds the list and resets the chosen mark to its first
						// entry; setGroup then re-applies which cells are clickable.
						setTableList();
						setGroup();
					}
				}
			);
		}
		return rdoon;
	}

	//	休日ラジオボタンの設定
	private JRadioButton getRdooff() {
		if (rdooff == null) {
			rdooff = new JRadioButton("", false);
			rdooff.setBounds(80, 50, 60, 20);
			rdooff.setBackground(new Color(255,255,240));	//	ＲＧＢ
			rdooff.setText("休日");
			rdooff.setFocusable(false);
			rdooff.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setTableList();
						setGroup();
					}
				}
			);
		}
		return rdooff;
	}

	//	スクロールペイン１の設定
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 70, 175, 150);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	//	テーブル１の設定
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(55);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The selected row index is used to read the id from the hidden table, which
					// stays aligned because setTableList inserts into both models at the same
					// index. The last row, 取消, carries id 0 and an empty mark, so applying it
					// clears a cell.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						savid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
						savmark = (String)jTable1.getValueAt(i, 0);
						if(rdoon.isSelected()) {
							savkind = 0;
						} else {
							savkind = 1;
						}
						lblmsg.setText("");
					}
				}
			});
		}
		return jTable1;
	}

	//	スクロールペイン２の設定
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(195, 70, 35, 150);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it serves only as a row-aligned store of job group ids.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	// テーブル２の設定
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(20);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//	年月表示テキストの設定
	private JTextField getTxtyymm(String lnkname) {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(30, 20, 100, 20);
			txtyymm.setBackground(Color.white);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
			txtyymm.setText(lnkname);
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}

	//	名前表示テキストの設定
	private JTextField getTxtname(String lnkname) {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(160, 20, 100, 20);
			txtname.setBackground(Color.white);
			txtname.setText(lnkname);
			txtname.setFocusable(false);
		}
		return txtname;
	}

	//	前月予定日表示テキストの設定
	private JTextField getTxtbefdate(int idx, int posx, int posy) {
		// Created lazily and cached by idx; posx and posy are used only on first creation.
		if (txtbefdate[idx] == null) {
			txtbefdate[idx] = new JTextField();
			txtbefdate[idx].setBounds(posx, posy, 34, 14);
			txtbefdate[idx].setHorizontalAlignment(JTextField.CENTER);
			txtbefdate[idx].setBackground(new Color(230,230,230));
			txtbefdate[idx].setFont(new Font("Serif",Font.PLAIN,9));
			txtbefdate[idx].setFocusable(false);
		}
		return txtbefdate[idx];
	}

	//	前月予定表示テキストの設定
	private JTextField getTxtbefmark(int idx, int posx, int posy) {
		if (txtbefmark[idx] == null) {
			txtbefmark[idx] = new JTextField();
			txtbefmark[idx].setBounds(posx, posy, 34, 14);
			txtbefmark[idx].setHorizontalAlignment(JTextField.CENTER);
			txtbefmark[idx].setFont(new Font("Serif",Font.PLAIN,9));
			txtbefmark[idx].setFocusable(false);
		}
		return txtbefmark[idx];
	}

	//	今月予定日表示テキストの設定
	private JTextField getTxtdate(int idx, int posx, int posy) {
		if (txtnowdate[idx] == null) {
			txtnowdate[idx] = new JTextField();
			txtnowdate[idx].setBounds(posx, posy, 59, 19);
			txtnowdate[idx].setHorizontalAlignment(JTextField.CENTER);
			txtnowdate[idx].setBackground(new Color(230,230,230));
			txtnowdate[idx].setFocusable(false);
		}
		return txtnowdate[idx];
	}

	//	今月予定表示テキストの設定
	private JTextField getTxtmark(int idx, int posx, int posy) {
		if (txtnowmark[idx] == null) {
			txtnowmark[idx] = new JTextField();
			txtnowmark[idx].setBounds(posx, posy, 59, 39);
			txtnowmark[idx].setHorizontalAlignment(JTextField.CENTER);
			txtnowmark[idx].addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtnowmark[idx].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Only focusable cells react; setStaffRest and setGroup make fixed rest days
					// unfocusable so a click cannot overwrite them.
					if(txtnowmark[idx].isFocusable()) {
						// The cell's date is rebuilt as yyyymmdd so it can be compared with the
						// month bounds; hidden neighbour-month cells are not changed.
						int tblymd = tblnowyy[idx]*10000+tblnowmm[idx]*100+tblnowdd[idx];
						if(tblymd >= snowterm && tblymd <= enowterm) {
							txtnowmark[idx].setText(savmark);
							tblcode[idx] = savid;
							tblmark[idx] = savmark;
							tblkind[idx] = savkind;
							// A mark set by hand is always a normal entry, never a fixed rest day.
							tblrest[idx] = 0;
							// A work mark gets a white background. A rest mark reuses the RGB
							// already stored for this cell by setWork or setStaffRest (255,255,255
							// when it had none), not a colour looked up for the chosen mark.
							if(tblkind[idx] == 0) {
								txtnowmark[idx].setForeground(new Color(0,0,0));
								txtnowmark[idx].setBackground(new Color(255,255,255));
							} else {
								txtnowmark[idx].setForeground(new Color(0,0,0));
								txtnowmark[idx].setBackground(new Color(tblred[idx],tblgreen[idx],tblblue[idx]));
							}
							swupdate = true;
						}
						// Recounts the whole month on every click. Cells with tblkind 0, empty
						// ones included, count as work days and all others as rest; for example 30
						// in-month days with 8 rest marks show 22 and 8.
						int wrkscnt = 0;
						int wrkhcnt = 0;
						for(int i=0; i<42; i++) {
							int wrkymd = tblnowyy[i]*10000+tblnowmm[i]*100+tblnowdd[i];
							if(wrkymd >= snowterm && wrkymd <= enowterm) {
								if(tblkind[i] == 0) {
									++wrkscnt;
								} else {
									++wrkhcnt;
								}
							}
						}
						txtscnt.setText(Integer.toString(wrkscnt));
						txthcnt.setText(Integer.toString(wrkhcnt));
					}
				}
			});
		}
		return txtnowmark[idx];
	}

	//	出勤日数表示テキストの設定
	private JTextField getTxtscnt() {
		if (txtscnt == null) {
			txtscnt = new JTextField();
			txtscnt.setBounds(200, 90, 60, 20);
			txtscnt.setHorizontalAlignment(JTextField.RIGHT);
			txtscnt.setFocusable(false);
		}
		return txtscnt;
	}

	//	休日日数表示テキストの設定
	private JTextField getTxthcnt() {
		if (txthcnt == null) {
			txthcnt = new JTextField();
			txthcnt.setBounds(200, 140, 60, 20);
			txthcnt.setHorizontalAlignment(JTextField.RIGHT);
			txthcnt.setFocusable(false);
		}
		return txthcnt;
	}

	//	画面表示項目の初期化
	private void initClear() {
		// Only the current-month fields are nulled; the previous-month fields are left for their
		// getters to create on first use.
		for(int i=0; i<42; i++) {
			txtnowdate[i] = null;
			txtnowmark[i] = null;
		}
	}

	//	画面項目を設定する
	private void setItem() {

		// Must run before setWork, because setStaffRest reads the company rest rules and the staff
		// rest mark that this loads.
		getRest();

		kinmuSetDate.fmtDate(savymd);
		fmtyymm = KinmuSetDate.fmtyymm.replace(" ","");

		for(int i=0; i<7; i++) {
			// Weekday header for the small grid: 35 px per column from x=20, so column 3 sits at
			// x=125.
			int posx = i*35+20;
			int posy = 230;
			lblbefr[i] = new JLabel();
			lblbefr[i].setBounds(posx, posy, 34, 14);
			lblbefr[i].setHorizontalAlignment(JLabel.CENTER);
			lblbefr[i].setBackground(new Color(230,230,230));
			lblbefr[i].setOpaque(true);
			lblbefr[i].setBorder(new LineBorder(Color.BLACK));
			lblbefr[i].setFont(new Font("Serif",Font.PLAIN,9));
			lblbefr[i].setText("");
		}
		lblbefr[0].setText("日");
		lblbefr[0].setForeground(new Color(255,255,255));
		lblbefr[0].setBackground(new Color(255,0,0));
		lblbefr[1].setText("月");
		lblbefr[2].setText("火");
		lblbefr[3].setText("水");
		lblbefr[4].setText("木");
		lblbefr[5].setText("金");
		lblbefr[6].setText("土");
		lblbefr[6].setForeground(new Color(255,255,255));
		lblbefr[6].setBackground(new Color(0,0,255));

		for(int i=0; i<7; i++) {
			// Weekday header for the main grid: 60 px per column from x=270.
			int posx = i*60+270;
			int posy = 50;
			lblweek[i] = new JLabel();
			lblweek[i].setBounds(posx, posy, 59, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			lblweek[i].setBackground(new Color(230,230,230));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText("");
		}
		lblweek[0].setText("日");
		lblweek[0].setForeground(new Color(255,255,255));
		lblweek[0].setBackground(new Color(255,0,0));
		lblweek[1].setText("月");
		lblweek[2].setText("火");
		lblweek[3].setText("水");
		lblweek[4].setText("木");
		lblweek[5].setText("金");
		lblweek[6].setText("土");
		lblweek[6].setForeground(new Color(255,255,255));
		lblweek[6].setBackground(new Color(0,0,255));

		lblscnt = new JLabel();
		lblscnt.setBounds(200, 70, 59, 19);
		lblscnt.setHorizontalAlignment(JLabel.CENTER);
		lblscnt.setBackground(new Color(230,230,230));
		lblscnt.setOpaque(true);
		lblscnt.setBorder(new LineBorder(Color.BLACK));
		lblscnt.setText("勤務日数");

		lblhcnt = new JLabel();
		lblhcnt.setBounds(200,  120, 59, 19);
		lblhcnt.setHorizontalAlignment(JLabel.CENTER);
		lblhcnt.setBackground(new Color(230,230,230));
		lblhcnt.setOpaque(true);
		lblhcnt.setBorder(new LineBorder(Color.BLACK));
		lblhcnt.setText("休日日数");

		lblmsg = new JLabel();
		lblmsg.setBounds(270, 420, 370, 20);
		lblmsg.setForeground(Color.RED);
		lblmsg.setText("");

		for(int i=0; i<7; i++) {
			jPanel.add(lblbefr[i], null);
			jPanel.add(lblweek[i], null);
		}
		jPanel.add(lblscnt, null);
		jPanel.add(lblhcnt, null);
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtncpy(), null);
		jPanel.add(getBtnbat(), null);
		jPanel.add(getRdoon(), null);
		jPanel.add(getRdooff(), null);

		// The button group makes the work and rest radio buttons mutually exclusive.
		group = new ButtonGroup();
		group.add(rdoon);
		group.add(rdooff);

		jPanel.add(getTxtyymm(fmtyymm), null);
		jPanel.add(getTxtname(savstaffname), null);

		int ix1 = 0;
		// Previous-month cells: the date field sits at y=245+30*row and the mark 15 px below it,
		// and ix1 runs row*7+col, so row 2, column 3 is index 17.
		for(int row=0; row<6; row++) {
			for(int col=0; col<7; col++) {
				int posx1 = col*35+20;
				int posy1 = row*30+245;
				int posx2 = col*35+20;
				int posy2 = row*30+260;
				jPanel.add(getTxtbefdate(ix1, posx1, posy1), null);
				jPanel.add(getTxtbefmark(ix1, posx2, posy2), null);
				++ix1;
			}
		}

		int ix2 = 0;
		// Main grid cells are 60 px square: a 20 px date strip at y=70+60*row and a 40 px mark
		// field from y=90+60*row.
		for(int row=0; row<6; row++) {
			for(int col=0; col<7; col++) {
				int posx1 = col*60+270;
				int posy1 = row*60+70;
				int posx2 = col*60+270;
				int posy2 = row*60+90;
				jPanel.add(getTxtdate(ix2, posx1, posy1), null);
				jPanel.add(getTxtmark(ix2, posx2, posy2), null);
				++ix2;
			}
		}

		jPanel.add(getJScrollPane1(), null);
		// Each column of the mark list gets its own renderer for alignment.
		for (int i = 0; i < jTable1.getColumnCount(); i++) {
			TableColumn tc = jTable1.getColumn(jTable1.getColumnName(i));
			tc.setCellRenderer(new MyRenderer());
		}
		// Clears the placeholder rows before real entries are inserted.
		for (int i=model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i=model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		jPanel.add(getTxtscnt(), null);
		jPanel.add(getTxthcnt(), null);

		// The mark arrays must be loaded before setTableList reads them and picks the default
		// mark. setCalendar must fill the date arrays before setWork matches stored dates against
		// them.
		setTableOn();
		setTableOff();
		setTableList();

		setCalendar();

		setWork();

		// A fresh load starts with no unsaved edits.
		swupdate = false;

	}

	//	休日マスターを取得し
	//	休日テーブルに設定をする
	private void getRest() {

		KinmuComboData.DtCmbrestData dtCmbrestData = null;
		// Company rest rules and their single display mark and colour.
		dtCmbrestData = kinmuComboData.getCmbrestData();
		restkind = dtCmbrestData.getSavkind();
		restdate = dtCmbrestData.getSavdate();
		restweek = dtCmbrestData.getSavweek();
		restid = dtCmbrestData.getSavjobid();
		restmark = dtCmbrestData.getSavmark();
		restred = dtCmbrestData.getSavred();
		restgreen = dtCmbrestData.getSavgreen();
		restblue = dtCmbrestData.getSavblue();

		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			//	勤務グループマスタから各人休の項目を取得する
							sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
			// Only the first matching row is read; if none exists the staffrest fields keep their
			// defaults (0 and null).
			sqlQuery = sqlQuery + "     kind = 2";
			sqlQuery = sqlQuery + " AND code = 2";
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
			// The helper returns null when the query yields no row, as every read loop in this
			// class relies on.
			if(rsJobgroup != null) {
				staffrestid = rsJobgroup.getInt("id");
				staffrestname = rsJobgroup.getString("shortname");
				staffrestred = rsJobgroup.getInt("red");
				staffrestgreen = rsJobgroup.getInt("green");
				staffrestblue = rsJobgroup.getInt("blue");
			}
		} catch (Exception e) {
			// Errors are logged with the line of the first stack frame and then swallowed, so
			// loading continues with whatever was set before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//	職域別勤務マスターを取得し
	//	出勤用の一覧に設定をする
	private void setTableOn() {

		// Resets every slot so entries from an earlier call cannot linger.
		for (int i=0; i<25; i++) {
			aryonmark[i] = "";
			aryonid[i] = 0;
			aryonname[i] = "";
		}

		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			//	スタッフマスタの職域から出勤マーク項目を取得する
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     id IN";
			sqlQuery = sqlQuery + " (";
			// Collects the staff member's non-zero job1..job7 ids. A repeated id still yields its
			// job group row once, because IN only tests membership.
			sqlQuery = sqlQuery + " SELECT job1 AS jobid FROM stafftbl WHERE job1 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT job2 AS jobid FROM stafftbl WHERE job2 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT job3 AS jobid FROM stafftbl WHERE job3 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT job4 AS jobid FROM stafftbl WHERE job4 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT job5 AS jobid FROM stafftbl WHERE job5 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT job6 AS jobid FROM stafftbl WHERE job6 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT job7 AS jobid FROM stafftbl WHERE job7 != 0 AND id = " + savstaffid;
			sqlQuery = sqlQuery + " )";
			// List order follows the job group code.
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " code";
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
			int idx = 0;
			// Rows are stored from slot 0 upward until the helper returns null.
			while(rsJobgroup != null) {
				aryonmark[idx] = rsJobgroup.getString("shortname");
				aryonid[idx]  = rsJobgroup.getInt("id");
				aryonname[idx] = rsJobgroup.getString("name");
				++idx;
				rsJobgroup = dbJobgroup.readNext(prgname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//	職域別勤務マスターを取得し
	//	休日用の一覧に設定をする
	private void setTableOff() {

		// Resets the rest-mark slots before reloading.
		for (int i=0; i<25; i++) {
			aryoffmark[i] = "";
			aryoffid[i] = 0;
			aryoffname[i] = "";
		}

		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			//	勤務グループマスタから休日マーク項目を取得する
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
			// Rest marks are the job groups of kind 1, the same for every staff member.
			sqlQuery = sqlQuery + "     kind = 1";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " code";
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
			int idx = 0;
			while(rsJobgroup != null) {
				aryoffmark[idx] = rsJobgroup.getString("shortname");
				aryoffid[idx]  = rsJobgroup.getInt("id");
				aryoffname[idx] = rsJobgroup.getString("name");
				++idx;
				rsJobgroup = dbJobgroup.readNext(prgname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//  テーブルリストの設定を行う
	private void setTableList() {

		// Both models are emptied together so their rows stay index-aligned.
		for (int i=model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		int row = 0;
		// Slots with id 0 are skipped. Entries are read at index row, and since the load methods
		// fill slots from 0 upward, row tracks i as long as the ids are nonzero.
		if(rdoon.isSelected()) {
			for(int i=0; i<25; i++) {
				if(aryonid[i] != 0) {
					Vector<String> vec1 = new Vector<String>();		//	画面表示項目
					Vector<String> vec2 = new Vector<String>();		//	隠しＩＤ項目
					String wrkid   = Integer.toString(aryonid[row]);
					String wrkmark = aryonmark[row];
					String wrkname = aryonname[row];
					vec2.add(wrkid);
					vec1.add(wrkmark);
					vec1.add(wrkname);
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					++row;
				}
			}
			// The first entry becomes the default mark. With an empty list savid is 0 and savmark
			// is "", so clicks behave like 取消.
			savid = aryonid[0];
			savmark = aryonmark[0];
			savkind = 0;
		} else {
			for(int i=0; i<25; i++) {
				if(aryoffid[i] != 0) {
					Vector<String> vec1 = new Vector<String>();		//	画面表示項目
					Vector<String> vec2 = new Vector<String>();		//	隠しＩＤ項目
					String wrkid   = Integer.toString(aryoffid[row]);
					String wrkmark = aryoffmark[row];
					String wrkname = aryoffname[row];
					vec2.add(wrkid);
					vec1.add(wrkmark);
					vec1.add(wrkname);
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					++row;
				}
			}
			savid = aryoffid[0];
			savmark = aryoffmark[0];
			savkind = 1;
		}

		// Appends the 取消 row with hidden id 0 after the real entries, so it is always last.
		Vector<String> vec1 = new Vector<String>();		//	画面表示項目
		Vector<String> vec2 = new Vector<String>();		//	隠しＩＤ項目
		vec2.add("0");
		vec1.add("");
		vec1.add("取消");
		model1.insertRow(row, vec1);
		model2.insertRow(row, vec2);
		++row;

	}

	//	画面に設定をする
	private void setCalendar() {

		SetCalendar setCalendar = new SetCalendar();
		int[] wrkyy = new int[42];
		int[] wrkmm = new int[42];
		int[] wrkdd = new int[42];
		int[] wrkweek = new int[42];
		String[] wrkholiday = new String[42];

		// SetCalendar returns five 42-slot arrays for the weeks covering the month;
		// CommonArea.commondd is passed as the day.
		int wrknowdd = CommonArea.commondd;
		setCalendar = setCalendar.getCalendarWeek(savnowyy, savnowmm, wrknowdd);
		wrkyy = setCalendar.getCalyy();
		wrkmm = setCalendar.getCalmm();
		wrkdd = setCalendar.getCaldd();
		wrkweek = setCalendar.getCalweek();
		wrkholiday = setCalendar.getCalholiday();

		for(int i=0; i<42; i++) {
			int wrkymd = wrkyy[i]*10000+wrkmm[i]*100+wrkdd[i];
			// Only days inside the month are shown, and their mark fields start white.
			if(wrkymd >= snowterm && wrkymd <= enowterm) {
				txtnowdate[i].setVisible(true);
				txtnowmark[i].setVisible(true);
				txtnowmark[i].setBackground(new Color(255,255,255));
			} else {
				txtnowdate[i].setVisible(false);
				txtnowmark[i].setVisible(false);
			}
			txtnowdate[i].setText(Integer.toString(wrkdd[i]));
			txtnowdate[i].setToolTipText(wrkholiday[i]);
			// A non-empty holiday name colours the date red. Otherwise week 1 is red and week 7
			// blue, the same numbering setStaffRest uses for the Sunday and Saturday flags.
			if(wrkholiday[i].equals("")) {
				if(wrkweek[i] == 1) {
					txtnowdate[i].setForeground(new Color(255,0,0));
				} else if(wrkweek[i] == 7) {
					txtnowdate[i].setForeground(new Color(0,0,255));
				} else {
					txtnowdate[i].setForeground(new Color(0,0,0));
				}
			} else {
				txtnowdate[i].setForeground(new Color(255,0,0));
			}
			txtnowmark[i].setText("");
		}

		// Kept so that clicks, setWork, setStaffRest, setMark and insertWork can turn any cell
		// back into a date.
		for(int i=0; i<42; i++) {
			tblnowyy[i] = wrkyy[i];
			tblnowmm[i] = wrkmm[i];
			tblnowdd[i] = wrkdd[i];
			tblnowweek[i] = wrkweek[i];
			tblnowholiday[i] = wrkholiday[i];
		}

		int wrkbefdd = CommonArea.commondd;
		setCalendar = setCalendar.getCalendarWeek(savbefyy, savbefmm, wrkbefdd);
		wrkyy = setCalendar.getCalyy();
		wrkmm = setCalendar.getCalmm();
		wrkdd = setCalendar.getCaldd();
		wrkweek = setCalendar.getCalweek();
		wrkholiday = setCalendar.getCalholiday();

		for(int i=0; i<42; i++) {
			int wrkymd = wrkyy[i]*10000+wrkmm[i]*100+wrkdd[i];
			if(wrkymd >= sbefterm && wrkymd <= ebefterm) {
				txtbefdate[i].setVisible(true);
				txtbefmark[i].setVisible(true);
				txtbefmark[i].setBackground(new Color(255,255,255));
			} else {
				txtbefdate[i].setVisible(false);
				txtbefmark[i].setVisible(false);
			}
			txtbefdate[i].setText(Integer.toString(wrkdd[i]));
			txtbefdate[i].setToolTipText(wrkholiday[i]);
			// The reference grid colours only holidays red, without weekday colouring.
			if(wrkholiday[i].equals("")) {
				txtbefdate[i].setForeground(new Color(0,0,0));
			} else {
				txtbefdate[i].setForeground(new Color(255,0,0));
			}
			txtbefmark[i].setText("");
		}

		for(int i=0; i<42; i++) {
			tblbefyy[i] = wrkyy[i];
			tblbefmm[i] = wrkmm[i];
			tblbefdd[i] = wrkdd[i];
			tblbefweek[i] = wrkweek[i];
			tblbefholiday[i] = wrkholiday[i];
		}

	}

	//	スタッフのワーク情報を表示に設定をする
	private void setWork() {

		// Starts every cell empty, as work, with no rest flag and a white colour before the fixed
		// rest days and saved rows are laid over it.
		for(int i=0; i<42; i++) {
			txtnowmark[i].setText("");
			txtbefmark[i].setText("");
			tblcode[i] = 0;
			tblmark[i] = "";
			tblkind[i] = 0;			//	0:出勤 1:休日
			tblrest[i] = 0;			//	0:稼働 1:各人休 2:会社休
			tblred[i]  = 255;
			tblgreen[i]= 255;
			tblblue[i] = 255;
		}

		// Fixed rest days are applied first, so a saved row for the same date overwrites them in
		// the arrays and on screen.
		setStaffRest();

		int wrkscnt = 0;
		int wrkhcnt = 0;
		try {
			cnSQLite = new CnSQLite();
			dbStaffworkJoin = new DbStaffworkJoin();
			rsStaffworkJoin = null;
			//	勤務リストから対象となる「マーク」を予定テーブルに設定
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " staffwork AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffworktbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     staffid = " + savstaffid;
			// Because dates are yyyymmdd integers, BETWEEN on the month bounds selects exactly the
			// month's rows.
			sqlQuery = sqlQuery + " AND date BETWEEN " + snowterm + " AND " + enowterm;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " staffwork.*";
			// LEFT JOIN with IFNULL keeps a row whose job group is missing, giving it kind 0, an
			// empty mark and white.
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.kind,0) AS kind,IFNULL(jobgroup.code,0) AS code";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.name,'') AS name,IFNULL(jobgroup.shortname,'') AS shortname";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime1,0) AS stime1,IFNULL(jobgroup.etime1,0) AS etime1";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime2,0) AS stime2,IFNULL(jobgroup.etime2,0) AS etime2";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.rowpos1,0) AS rowpos1,IFNULL(jobgroup.rowpos2,0) AS rowpos2,IFNULL(jobgroup.rowpos3,0) AS rowpos3,IFNULL(jobgroup.colpos,0) AS colpos";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.red,255) AS red,IFNULL(jobgroup.green,255) AS green,IFNULL(jobgroup.blue,255) AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffwork";
			sqlQuery = sqlQuery + " LEFT JOIN jobgrouptbl AS jobgroup ON jobgroup.id = staffwork.jobgroupid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date";
			rsStaffworkJoin = dbStaffworkJoin.readSequential(sqlQuery, prgname);
			while(rsStaffworkJoin != null) {
				// Each row's date is split and compared with all 42 cells; the current grid holds
				// each date once.
				for(int i=0; i<42; i++) {
					int wrkymd = rsStaffworkJoin.getInt("date");
					int wrkyy = wrkymd/10000;
					int wrkmm = (wrkymd%10000)/100;
					int wrkdd = wrkymd%100;
					if(tblnowyy[i] == wrkyy && tblnowmm[i] == wrkmm && tblnowdd[i] == wrkdd) {
						tblcode[i] = rsStaffworkJoin.getInt("jobgroupid");
						tblmark[i] = rsStaffworkJoin.getString("shortname");
						tblkind[i] = rsStaffworkJoin.getInt("kind");
						tblrest[i] = rsStaffworkJoin.getInt("restflg");
						tblred[i]  = rsStaffworkJoin.getInt("red");
						tblgreen[i] = rsStaffworkJoin.getInt("green");
						tblblue[i] = rsStaffworkJoin.getInt("blue");
					}
				}
				// Counts come from stored rows only: kind 1 or 2 counts as rest and anything else
				// as work, so days without a row are not counted here, unlike the click recount.
				if(rsStaffworkJoin.getInt("kind") == 1 || rsStaffworkJoin.getInt("kind") == 2) {
					++wrkhcnt;
				} else {
					++wrkscnt;
				}
				rsStaffworkJoin = dbStaffworkJoin.readNext(prgname);
			}
			// Every cell's text and colour is rewritten from the arrays, which also brings back
			// the marks that setStaffRest placed.
			for(int i=0; i<42; i++) {
				txtnowmark[i].setText(tblmark[i]);
				txtnowmark[i].setForeground(new Color(0,0,0));
				// For rest kinds tblrest values 0, 1 and 2 all use the cell's RGB; any other value
				// leaves the background as it was.
				if(tblkind[i] == 1 || tblkind[i] == 2) {
					switch(tblrest[i]) {
					case 0:
							txtnowmark[i].setBackground(new Color(tblred[i],tblgreen[i],tblblue[i]));
							break;
					case 1:
							txtnowmark[i].setBackground(new Color(tblred[i],tblgreen[i],tblblue[i]));
							break;
					case 2:
							txtnowmark[i].setBackground(new Color(tblred[i],tblgreen[i],tblblue[i]));
							break;
					}
				} else {
					txtnowmark[i].setBackground(new Color(tblred[i],tblgreen[i],tblblue[i]));
				}
			}
			txtscnt.setText(Integer.toString(wrkscnt));
			txthcnt.setText(Integer.toString(wrkhcnt));
			//	前月の勤務リストから対象となる「マーク」を前月予定に設定
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " staffwork AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffworktbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     staffid = " + savstaffid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + sbefterm + " AND " + ebefterm;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " staffwork.*";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.kind,0) AS kind,IFNULL(jobgroup.code,0) AS code";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.name,'') AS name,IFNULL(jobgroup.shortname,'') AS shortname";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime1,0) AS stime1,IFNULL(jobgroup.etime1,0) AS etime1";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime2,0) AS stime2,IFNULL(jobgroup.etime2,0) AS etime2";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.rowpos1,0) AS rowpos1,IFNULL(jobgroup.rowpos2,0) AS rowpos2,IFNULL(jobgroup.rowpos3,0) AS rowpos3,IFNULL(jobgroup.colpos,0) AS colpos";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.red,255) AS red,IFNULL(jobgroup.green,255) AS green,IFNULL(jobgroup.blue,255) AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffwork";
			sqlQuery = sqlQuery + " LEFT JOIN jobgrouptbl AS jobgroup ON jobgroup.id = staffwork.jobgroupid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date";
			rsStaffworkJoin = dbStaffworkJoin.readSequential(sqlQuery, prgname);
			while(rsStaffworkJoin != null) {
				for(int i=0; i<42; i++) {
					int wrkymd = rsStaffworkJoin.getInt("date");
					int wrkyy = wrkymd/10000;
					int wrkmm = (wrkymd%10000)/100;
					int wrkdd = wrkymd%100;
					if(tblbefyy[i] == wrkyy && tblbefmm[i] == wrkmm && tblbefdd[i] == wrkdd) {
						txtbefmark[i].setText(rsStaffworkJoin.getString("shortname"));
						int red   = rsStaffworkJoin.getInt("red");
						int green = rsStaffworkJoin.getInt("green");
						int blue  = rsStaffworkJoin.getInt("blue");
						if(rsStaffworkJoin.getInt("kind") == 1) {
							txtbefmark[i].setForeground(new Color(0,0,0));
							txtbefmark[i].setBackground(new Color(red,green,blue));
						} else {
							txtbefmark[i].setForeground(new Color(0,0,0));
							txtbefmark[i].setBackground(new Color(red,green,blue));
						}
						// Stops at the first match, since 42 consecutive days contain each date
						// once.
						break;
					}
				}
				rsStaffworkJoin = dbStaffworkJoin.readNext(prgname);
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbStaffworkJoin.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//	休日の設定をする
	private void setStaffRest() {

		// Slots 1 to 7 follow the flag order Sunday to Saturday, matching SetCalendar's week
		// values, and slot 8 stands for public holidays; slot 0 is unused. A flag value of 0 marks
		// that day as a day off.
		int[] staffrest = new int[9];
		for(int i=0; i<9; i++) {
			staffrest[i] = 0;
		}

		try {
			cnSQLite = new CnSQLite();
			dbStaff = new DbStaff();
			rsStaff = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " stafftbl AS staff";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + savstaffid;
			rsStaff = dbStaff.readSequential(sqlQuery, prgname);

			// Without a staff row no flags are set, so only company rules apply.
			if(rsStaff != null) {
				if(rsStaff.getInt("sunflg") == 0)staffrest[1] = 1;
				if(rsStaff.getInt("monflg") == 0)staffrest[2] = 1;
				if(rsStaff.getInt("tueflg") == 0)staffrest[3] = 1;
				if(rsStaff.getInt("wedflg") == 0)staffrest[4] = 1;
				if(rsStaff.getInt("thuflg") == 0)staffrest[5] = 1;
				if(rsStaff.getInt("friflg") == 0)staffrest[6] = 1;
				if(rsStaff.getInt("satflg") == 0)staffrest[7] = 1;
				if(rsStaff.getInt("holflg") == 0)staffrest[8] = 1;
			}

			for(int i=0; i<42; i++) {
				// The week value indexes staffrest directly, so it must lie between 0 and 8.
				int ix = tblnowweek[i];
				int wrkdate = tblnowyy[i]*10000+tblnowmm[i]*100+tblnowdd[i];
				// Month-day number for the yearly company rules: month 5, day 3 gives 503.
				int wrkmmdd = tblnowmm[i]*100+tblnowdd[i];
				int wrkweek = tblnowweek[i];
				if(wrkdate >= snowterm && wrkdate <= enowterm) {
					// The weekday rule locks the cell with the staff rest mark and tblrest 1.
					if(staffrest[ix] == 1) {
						txtnowmark[i].setForeground(new Color(0,0,0));
						txtnowmark[i].setBackground(new Color(staffrestred,staffrestgreen,staffrestblue));
						txtnowmark[i].setText(staffrestname);
						txtnowmark[i].setFocusable(false);
						tblcode[i] = staffrestid;
						tblmark[i] = staffrestname;
						tblkind[i] = 1;
						tblrest[i] = 1;
						tblred[i]  = staffrestred;
						tblgreen[i] = staffrestgreen;
						tblblue[i] = staffrestblue;
					}
					// A holiday is also a day off when the holiday flag is 0, with the same mark
					// as the weekday rule.
					if(!tblnowholiday[i].equals("")) {
						if(staffrest[8] == 1) {
							txtnowmark[i].setForeground(new Color(0,0,0));
							txtnowmark[i].setBackground(new Color(staffrestred,staffrestgreen,staffrestblue));
							txtnowmark[i].setText(staffrestname);
							txtnowmark[i].setFocusable(false);
							tblcode[i] = staffrestid;
							tblmark[i] = staffrestname;
							tblkind[i] = 1;
							tblrest[i] = 1;
							tblred[i]  = staffrestred;
							tblgreen[i] = staffrestgreen;
							tblblue[i] = staffrestblue;
						}
					}
					// Company rules run last and so override staff rest days, setting tblrest 2.
					// The first matching rule wins because of the break.
					for(int j=0; j<restkind.length; j++) {
						if(restkind[j] == 1 && wrkmmdd == restdate[j]) {
							txtnowmark[i].setForeground(new Color(0,0,0));
							txtnowmark[i].setBackground(new Color(restred,restgreen,restblue));
							txtnowmark[i].setText(restmark);
							txtnowmark[i].setFocusable(false);
							tblcode[i] = restid;
							tblmark[i] = restmark;
							tblkind[i] = 1;
							tblrest[i] = 2;
							tblred[i]  = restred;
							tblgreen[i] = restgreen;
							tblblue[i] = restblue;
							break;
						} else if(restkind[j] == 2 && wrkweek == restweek[j]) {
							txtnowmark[i].setForeground(new Color(0,0,0));
							txtnowmark[i].setBackground(new Color(restred,restgreen,restblue));
							txtnowmark[i].setText(restmark);
							txtnowmark[i].setFocusable(false);
							tblcode[i] = restid;
							tblmark[i] = restmark;
							tblkind[i] = 1;
							tblrest[i] = 2;
							tblred[i]  = restred;
							tblgreen[i] = restgreen;
							tblblue[i] = restblue;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbStaff.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	//	一括の設定をする
	private void setMark() {

		for(int i=0; i<42; i++) {
			int tblymd = tblnowyy[i]*10000+tblnowmm[i]*100+tblnowdd[i];
			// Only in-month cells with code 0 are filled, so saved marks and fixed rest days
			// (nonzero code) are kept. With 取消 chosen, savid 0 leaves the cells empty.
			if(tblymd >= snowterm && tblymd <= enowterm && tblcode[i] == 0) {
				if(rdoon.isSelected()) {
					tblcode[i] = savid;
					tblmark[i] = savmark;
					tblkind[i] = 0;
				} else {
					tblcode[i] = savid;
					tblmark[i] = savmark;
					tblkind[i] = 1;
				}
				// Rest marks get a fixed pink here rather than their job group colour; tblrest is
				// left unchanged.
				if(tblkind[i] == 1) {
					txtnowmark[i].setForeground(new Color(0,0,0));
					txtnowmark[i].setBackground(new Color(255,200,255));
				} else {
					txtnowmark[i].setForeground(new Color(0,0,0));
					txtnowmark[i].setBackground(new Color(255,255,255));
				}
				txtnowmark[i].setText(savmark);
				swupdate = true;
			}
		}

	}

	///	画面使用可否設定を行う
	private void setGroup() {

		// Every button and the list are enabled whenever this runs.
		btnend.setEnabled(true);
		btncan.setEnabled(true);
		btnupt.setEnabled(true);
		btnbat.setEnabled(true);
		for(int i=0; i<42; i++) {
			txtnowmark[i].setEnabled(true);
			// Only normal cells can take clicks; cells holding a staff or company rest day stay
			// locked.
			if(tblrest[i] == 0) {
				txtnowmark[i].setFocusable(true);
			} else {
				txtnowmark[i].setFocusable(false);
			}
		}
		jTable1.setEnabled(true);

	}

	//	スタッフワークを複製する
	private void copyStaffWork() {

		// Indexed by day offset from the first day of the previous month; unset offsets keep id 0,
		// an empty mark, rest flag 0 and white.
		int[] jobred    = new int[42];
		int[] jobgreen  = new int[42];
		int[] jobblue   = new int[42];
		int[] jobgroupid = new int[42];
		String[] jobgroupname = new String[42];
		int[] jobrest = new int[42];

		for(int i=0; i<42; i++) {
			jobred[i] = 255; jobgreen[i] = 255; jobblue[i] = 255; jobgroupid[i] = 0; jobgroupname[i] = ""; jobrest[i] = 0;
		}

		try {
			cnSQLite = new CnSQLite();
			dbStaffwork = new DbStaffwork();
			rsStaffwork = null;

			//	前月の勤務リストから対象となる「マーク」を取得する
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " staffwork AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffworktbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     staffid = " + savstaffid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + sbefterm + " AND " + ebefterm;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " staffwork.*";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.id,0) AS jobid";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.kind,0) AS kind,IFNULL(jobgroup.code,0) AS code";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.name,'') AS name,IFNULL(jobgroup.shortname,'') AS shortname";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime1,0) AS stime1,IFNULL(jobgroup.etime1,0) AS etime1";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime2,0) AS stime2,IFNULL(jobgroup.etime2,0) AS etime2";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.rowpos1,0) AS rowpos1,IFNULL(jobgroup.rowpos2,0) AS rowpos2,IFNULL(jobgroup.rowpos3,0) AS rowpos3,IFNULL(jobgroup.colpos,0) AS colpos";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.red,255) AS red,IFNULL(jobgroup.green,255) AS green,IFNULL(jobgroup.blue,255) AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffwork";
			sqlQuery = sqlQuery + " LEFT JOIN jobgrouptbl AS jobgroup ON jobgroup.id = staffwork.jobgroupid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date";
			rsStaffwork = dbStaffwork.readSequential(sqlQuery, prgname);
			int ix = 0;
			while(rsStaffwork != null) {
				ix = 0;
				// The offset counts previous-grid cells from sbefterm up to the day before the
				// row's date. For a row on day 5, days 1 to 4 qualify, so ix is 4.
				for(int j=0; j<42; j++) {		//	前期間の開始日からの日数
					int wrkymd = tblbefyy[j]*10000+tblbefmm[j]*100+tblbefdd[j];
					if(wrkymd >= sbefterm && wrkymd < rsStaffwork.getInt("date")) ++ix;
				}
				// jobid falls back to 0 through IFNULL when the job group no longer exists.
				jobgroupid[ix]   = rsStaffwork.getInt("jobid");
				jobgroupname[ix] = rsStaffwork.getString("shortname");
				jobrest[ix] = rsStaffwork.getInt("restflg");
				jobred[ix] = rsStaffwork.getInt("red");
				jobgreen[ix] = rsStaffwork.getInt("green");
				jobblue[ix] = rsStaffwork.getInt("blue");
				rsStaffwork = dbStaffwork.readNext(prgname);
			}
			// Offsets are walked in order, and each offset with rest flag 0 takes the next
			// current-month cell after oldymd that is empty and not a rest day. Empty offsets also
			// take a cell, writing code 0, so the day pattern is kept. For example, offsets day 1
			// = A, day 2 = a rest row and day 3 = B, with current day 2 locked, put A on day 1 and
			// B on day 3.
			int oldymd = 0;
			for(int i=0; i<42; i++) {
				if(jobrest[i] == 0) {
					for(int j=0; j<42; j++) {
						int wrkymd = tblnowyy[j]*10000+tblnowmm[j]*100+tblnowdd[j];
						if(wrkymd >= snowterm && wrkymd <= enowterm && wrkymd > oldymd && tblcode[j] == 0 && tblrest[j] == 0) {
							// Only tblcode, tblrest and the display change; tblmark and tblkind
							// keep their earlier values, while insertWork needs only the code and
							// rest flag.
							tblcode[j] = jobgroupid[i];
							tblrest[j] = 0;
							txtnowmark[j].setForeground(new Color(0,0,0));
							txtnowmark[j].setBackground(new Color(jobred[i],jobgreen[i],jobblue[i]));
							txtnowmark[j].setText(jobgroupname[i]);
							oldymd = wrkymd;
							break;
						}
					}
				}
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbStaffwork.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//	スタッフワークを削除する
	private boolean deleteStaffWork(){

		boolean rtncode = false;

		String msg = savstaffname + "のスケジュールを削除します。";
		// Nothing is deleted unless the user answers Yes.
		int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
		if (rtn != JOptionPane.YES_OPTION) {
			return false;
		}

		try {
			cnSQLite = new CnSQLite();
			dbStaffwork = new DbStaffwork();

			// Runs in a manual transaction; a failed delete is rolled back before false is
			// returned.
			cnSQLite.dataAutoCommit(false);
			//	勤務リストを削除する
							sqlQuery = "";
			sqlQuery = sqlQuery + " DELETE";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffworktbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     staffid = " + savstaffid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + snowterm + " AND " + enowterm;
			// Removes every row of this staff member's current month, fixed rest days included.
			rtncode = dbStaffwork.dataDelete(sqlQuery,prgname);
			if(!rtncode){
				cnSQLite.dataRollback();
				return false;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			// There is no catch here, so an exception passes to the button handler after finally
			// closes the connection.
			return true;
		} finally {
			dbStaffwork.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//	スタッフワークを追加する
	private boolean insertWork() {

		boolean rtncode = false;
		Date nowdate = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// One timestamp, down to milliseconds, serves as both the added and the updated time of
		// every row in this save.
		String nowDate = fmt.format(nowdate);

		try {
			cnSQLite = new CnSQLite();
			dbStaffwork = new DbStaffwork();
			cnSQLite.dataAutoCommit(false);

			//	勤務リストを削除する
							sqlQuery = "";
			// Saving replaces the month: all its rows are deleted, then reinserted from the arrays
			// in the same transaction, so a failure rolls back to the previous rows.
			sqlQuery = sqlQuery + " DELETE";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffworktbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     staffid = " + savstaffid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + snowterm + " AND " + enowterm;
			rtncode = dbStaffwork.dataDelete(sqlQuery,prgname);
			if(!rtncode){
				cnSQLite.dataRollback();
				return false;
			}

			//	予定テーブルの内容を勤務リストに設定
			dbStaffwork.staffid = savstaffid;
			for(int i=0; i<42; i++) {
				dbStaffwork.date = tblnowyy[i]*10000+tblnowmm[i]*100+tblnowdd[i];
				// Only in-month cells with a nonzero code are stored, so fixed rest days are saved
				// too, with restflg 1 or 2.
				if(dbStaffwork.date >= snowterm && dbStaffwork.date <= enowterm && tblcode[i] != 0) {
					dbStaffwork.jobgroupid = tblcode[i];
					dbStaffwork.restflg = tblrest[i];
					dbStaffwork.adddate = nowDate;
					dbStaffwork.uptdate = nowDate;
					rtncode = dbStaffwork.dataInsert(prgname);
					if(!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			return true;
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// On any exception the transaction is rolled back and false leaves the grid's edits
			// unsaved on screen.
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbStaffwork.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//	テーブルのレンダラー
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Sets the alignment for each cell before delegating: the mark column is centred and
			// the name column is left-aligned.
			switch(column) {
			case 0:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			case 1:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
			case 2:
					setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
