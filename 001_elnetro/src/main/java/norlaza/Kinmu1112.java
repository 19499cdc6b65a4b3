/*
 * Swing dialog that sets one staff member's work or rest entry for one day in staffworktbl and,
 * when saved, also writes automatic rest rows for the rest of that staff member's period. The
 * constructor parses the comma-separated parameter and derives the period from CommonArea.commondd
 * and SetTerm. setItem then builds the controls and loads, in a fixed order, the monthly rest
 * settings, the staff's own job groups, the rest job groups, a 42-cell calendar and the saved
 * record for the day. Clicking a list row sets tbljobid. 更新 inserts, updates or deletes the day's
 * record and then runs updateRest; 取消 reloads from the database. Each database step opens and
 * closes its own CnSQLite connection, and the static swin flag turns true when the dialog is
 * closed through 戻る or 更新.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.KinmuSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetTerm;

public class Kinmu1112 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Tag passed to every Db* call and written at the start of each log line produced by the catch
	 * blocks.
	 */
	private final String prgname = "Kinmu1110";

	public static JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery = "";

	/**
	 * Reset to false in the constructor and set true whenever the dialog is hidden through 戻る,
	 * even after discarding changes, or through 更新, so a caller can tell the dialog was closed
	 * through one of those buttons.
	 */
	public static boolean swin = false;

	/**
	 * True once a list row has been clicked; 戻る then asks before closing, while 取消 and the end of
	 * setItem reset it to false.
	 */
	private boolean swupdate = false;

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;

	private JRadioButton rdoon = null;
	private JRadioButton rdooff = null;
	private ButtonGroup group = null;

	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "", "" };
	/**
	 * One blank placeholder row that setItem removes right after the table is built.
	 */
	private String[][] rowData1 = { { "", "" } };

	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * Column for the hidden id table that mirrors jTable1 row for row.
	 */
	private String[] cname2 = { "" };
	private String[][] rowData2 = { { "" } };

	private JTextField txtname = null;
	private JTextField txtdate = null;
	private JTextField txtweek = null;
	private JTextField txtholiday = null;
	private JTextField txtmark = null;

	private JLabel lblmark = null;
	private JLabel lblmsg = null;

	private String fmtdate = "";

	/**
	 * State of the day's record: tblid is its staffworktbl id (0 when none), tblmode is "add" or
	 * "mdy" as set by setMark, tbljobid is the chosen jobgroup id (0 for nothing chosen, 99999999
	 * for the 取消 entry), and tblkind is saved as restflg and is never set to anything but 0 here.
	 */
	private int tblid;
	private String tblmode;
	private int tbljobid;
	private int tblkind;

	/**
	 * Parsed from lnkpara. savyy and savmm are the year and month in which the current period
	 * starts, which can differ from those of savymd, and savdd is the period's start day.
	 */
	private String savpara;
	private int savstaffid;
	private String savstaffname;
	private int savymd;
	private int savweek;
	private String savholiday;
	private int savyy;
	private int savmm;
	private int savdd;

	/**
	 * First and last yyyyMMdd of the period as given by SetTerm; only calendar cells inside this
	 * inclusive range get staff rest marks or are written by updateRest.
	 */
	private int sterm = 0;
	private int eterm = 0;

	/**
	 * Monthly rest settings from KinmuComboData. Entry j matches a date (month*100+day) when
	 * restkind[j] is 1 and a weekday when it is 2, and restid is the jobgroup id stored for a
	 * match. staffrestid is the id of the jobgroup with kind 2 and code 2, or 0 if none was found.
	 */
	private int[] restkind;
	private int[] restdate;
	private int[] restweek;
	private int restid;
	private int staffrestid;

	/**
	 * Six weeks of seven cells from SetCalendar. Per cell, tblcode holds the rest jobgroup id, and
	 * tblrest is 1 for a staff rest day, 2 for a monthly rest day and 0 otherwise.
	 */
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	private int[] tblcode = new int[42];
	private int[] tblrest = new int[42];

	/**
	 * Entries shown under 出勤, filled contiguously from slot 0 and closed by the 取消 sentinel; an id
	 * of 0 marks an empty slot.
	 */
	private String[] aryonmark = new String[25];
	private int[] aryonid = new int[25];
	private String[] aryonname = new String[25];

	/**
	 * Entries shown under 休日, with the same layout; the query has no row limit, so only 24 rows
	 * fit before the sentinel.
	 */
	private String[] aryoffmark = new String[25];
	private int[] aryoffid = new int[25];
	private String[] aryoffname = new String[25];

	/**
	 * Indexed by weekday number, from 1 for Sunday to 7 for Saturday; slot 0 is not a weekday.
	 */
	private String[] weekname = { "", "日曜", "月曜", "火曜", "水曜", "木曜", "金曜", "土曜" };

	/**
	 * Each query method assigns fresh connection, Db and result-set objects to these shared fields
	 * and closes them in its finally block, so these methods must run one after another and never
	 * overlap.
	 */
	private CnSQLite cnSQLite;
	private DbJobgroup dbJobgroup;
	private DbStaffworkJoin dbStaffworkJoin;
	private DbStaffwork dbStaffwork;
	private DbStaff dbStaff;

	private ResultSet rsJobgroup;
	private ResultSet rsStaffworkJoin;
	private ResultSet rsStaffwork;
	private ResultSet rsStaff;

	private LogWrite logWrite = new LogWrite();
	private KinmuComboData kinmuComboData = new KinmuComboData();
	private KinmuSetDate kinmuSetDate = new KinmuSetDate();

	/**
	 * lnkpara: 職員ID,職員名,日付(yyyyMMdd),曜日,祝日名
	 */
	public Kinmu1112(JFrame f, String title, boolean modal, String lnkpara) {
		super(f, title, modal);

		// Cleared here so a caller sees true only after this instance has been closed through 戻る
		// or 更新.
		swin = false;

		savpara = lnkpara;
		// lnkpara needs the staff id, date and weekday fields to be integers; a bad value makes
		// Integer.parseInt throw out of the constructor.
		String[] lnkstr = savpara.split(",");
		savstaffid = Integer.parseInt(lnkstr[0]);
		savstaffname = lnkstr[1];
		savymd = Integer.parseInt(lnkstr[2]);
		savweek = Integer.parseInt(lnkstr[3]);
		savholiday = lnkstr[4];

		// The year and month are taken from the date; the period is then named by the month in
		// which it starts.
		savyy = savymd / 10000;
		savmm = (savymd % 10000) / 100;
		savdd = CommonArea.commondd;
		// Example with commondd 21: a date on day 5 of month 1 gives 5 < 21, so the month becomes
		// 0 and then month 12 of the previous year, the period starting on day 21. A date on day
		// 25 keeps its own month.
		if (savymd % 100 < savdd) {
			// 開始日より前の日は前月開始の期間
			savmm -= 1;
			if (savmm == 0) {
				savyy -= 1;
				savmm = 12;
			}
		}

		// SetTerm turns the period start (year, month, start day) into first and last yyyyMMdd
		// values, which setStaffRest and updateRest use as bounds.
		SetTerm setTerm = new SetTerm();
		setTerm = setTerm.getDate(savyy, savmm, savdd);
		sterm = setTerm.getSymd();
		eterm = setTerm.getEymd();

		// Uses a slightly larger window when the OS name starts with "Win"; substring(0, 3) needs
		// osName to have at least three characters.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(310, 340);
		} else {
			setSize(300, 330);
		}
		setLocationRelativeTo(null);
		this.add(getJPanel(), null);

		// initClear must come first so the lazy getters build new components. setGroup must follow
		// setItem because it reads tblmode, which setMark assigns.
		initClear();
		setItem();
		setGroup();

		// For a modal dialog this call blocks until the dialog is hidden, so the caller can check
		// swin only after the user has finished.
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();

			jPanel.setBackground(new Color(255, 255, 240)); // 背景色
			jPanel.setPreferredSize(new Dimension(710, 490));
			// With a null layout, every component is placed by its own setBounds call.
			jPanel.setLayout(null); // レイアウトをnullに設定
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
			btnend.setBounds(200, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// If a row was clicked and not saved, closing needs a YES; NO keeps the dialog
					// open and writes nothing.
					if (swupdate) {
						String msg = " データが変更されています。" + "\n " + "データを破棄し戻りますか。";
						int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
						if (rtn == JOptionPane.YES_OPTION) {
							setVisible(false);
							swin = true;
						}
					} else {
						setVisible(false);
						swin = true;
					}
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(120, 260, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);

			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A tbljobid of 0 means no entry was chosen and none was saved for the day, so
					// nothing is written and the dialog stays open.
					if (tbljobid == 0) {
						lblmsg.setText("勤務内容を選択してください。");
						return;
					}
					// In add mode the 取消 sentinel has no row to delete, so only the rest days are
					// written. In mdy mode updateWork deletes the row for the sentinel and updates
					// it for any other choice.
					if (tblmode.equals("add") && tbljobid != 99999999) {
						insertWork();
					}
					if (tblmode.equals("mdy")) {
						updateWork();
					}
					// Runs after the day's record has been committed. That record carries restflg
					// 0, so updateRest leaves it alone; if the record was just deleted and the day
					// is a rest day, updateRest inserts a rest row for it.
					updateRest();

					swin = true;
					setVisible(false);
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes btncan
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton(); // 取消ボタンを生成
			btncan.setBounds(200, 260, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);

			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Reloads the saved record for the day, which resets the radio buttons, the
					// mark field, tbljobid and tblmode and drops the clicked choice.
					setMark();
					swupdate = false;
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initialize rdoon
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdoon() {
		if (rdoon == null) {
			rdoon = new JRadioButton("", true);
			rdoon.setBounds(20, 70, 60, 20);
			rdoon.setBackground(new Color(255, 255, 240)); // 背景色
			rdoon.setText("出勤");
			rdoon.setFocusable(false);

			rdoon.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Rebuilds the list for the chosen category; tbljobid and the mark field keep
					// the previous choice until another row is clicked.
					setTableList();
					setGroup();
				}
			});
		}
		return rdoon;
	}

	/**
	 * This method initialize rdooff
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdooff() {
		if (rdooff == null) {
			rdooff = new JRadioButton("", false);
			rdooff.setBounds(80, 70, 60, 20);
			rdooff.setBackground(new Color(255, 255, 240)); // 背景色
			rdooff.setText("休日");
			rdooff.setFocusable(false);
			rdooff.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Same rebuild as for 出勤, this time for the 休日 list.
					setTableList();
					setGroup();
				}
			});
		}
		return rdooff;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 90, 180, 150);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initialize jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();

			jHeader.setResizingAllowed(false); // カラムサイズ変更を抑止
			jHeader.setReorderingAllowed(false); // カラム移動を抑止
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // レイアウトを崩さない
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 複数行選択不可

			jTable1.setFocusable(false);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Row i maps directly to slot i of the on or off arrays because setTableList
					// adds rows in slot order starting at 0.
					int i = jTable1.getSelectedRow();

					if (i != -1) {
						// The two buttons share one ButtonGroup, so one of them is selected and
						// only one branch runs.
						if (rdoon.isSelected()) {
							txtmark.setText(aryonmark[i]);
							tbljobid = aryonid[i];
							// Entries chosen here are saved with restflg 0, the value updateRest
							// treats as a manual entry and does not overwrite.
							tblkind = 0;
							lblmsg.setText("");
						}
						if (rdooff.isSelected()) {
							txtmark.setText(aryoffmark[i]);
							tbljobid = aryoffid[i];
							tblkind = 0;
							lblmsg.setText("");
						}
						swupdate = true;
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(200, 90, 40, 150);
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden; it holds the jobgroup ids in the same row order as jTable1, and
			// setTableList keeps the two in step.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * This method initialize jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();

			jHeader.setResizingAllowed(false); // カラムサイズ変更を抑止
			jHeader.setReorderingAllowed(false); // カラム移動を抑止
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // レイアウトを崩さない
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 複数行選択不可

			jTable2.setFocusable(false);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(20);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * This method initializes txtname
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 20, 99, 19);
			txtname.setBackground(Color.white);
			txtname.setText("");
			txtname.setFocusable(false);

		}
		return txtname;
	}

	/**
	 * This method initializes txtdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(20, 50, 119, 19);
			txtdate.setBackground(Color.white);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
			txtdate.setText("");
			txtdate.setFocusable(false);
		}
		return txtdate;
	}

	/**
	 * This method initializes txtweek
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(140, 50, 39, 19);
			txtweek.setBackground(Color.white);
			txtweek.setText("");
			txtweek.setFocusable(false);
		}
		return txtweek;
	}

	/**
	 * This method initializes txtholiday
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtholiday() {
		if (txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(180, 50, 99, 19);
			txtholiday.setBackground(Color.white);
			txtholiday.setText("");
			txtholiday.setFocusable(false);
		}
		return txtholiday;
	}

	/**
	 * This method initializes txtmark
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmark() {
		if (txtmark == null) {
			txtmark = new JTextField();
			// Shows the short name of the chosen or saved entry; setGroup makes it unfocusable, so
			// it only displays text.
			txtmark.setBounds(220, 200, 59, 39);
			txtmark.setHorizontalAlignment(JTextField.CENTER);
			txtmark.setBackground(Color.white);
			txtmark.setText("");
		}
		return txtmark;
	}

	/**
	 * クリア
	 */
	private void initClear() {
		// Nulling these fields makes getJTable1, getJTable2, getJScrollPane1 and getTxtmark build
		// new components when setItem calls them.
		jScrollPane1 = null;
		jTable1 = null;

		jScrollPane1 = null;
		jTable2 = null;

		txtmark = null;
	}

	/**
	 * This method initialize form
	 */
	private void setItem() {
		// fmtDate leaves its result in the static KinmuSetDate.fmtdate, which is read straight
		// after; spaces are removed for display.
		kinmuSetDate.fmtDate(savymd);
		fmtdate = KinmuSetDate.fmtdate.replace(" ", "");

		lblmark = new JLabel();
		lblmark.setBounds(220, 180, 59, 19);
		lblmark.setHorizontalAlignment(JLabel.CENTER);
		lblmark.setBackground(new Color(230, 230, 230));
		lblmark.setOpaque(true);
		lblmark.setBorder(new LineBorder(Color.BLACK));
		lblmark.setText("勤務内容");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 240, 370, 20);
		lblmsg.setForeground(Color.RED);
		lblmsg.setText("");

		jPanel.add(lblmark, null);
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getRdoon(), null);
		jPanel.add(getRdooff(), null);

		// The group makes the two radio buttons mutually exclusive, which the row-click handler
		// and setTableList rely on.
		group = new ButtonGroup();
		group.add(rdoon);
		group.add(rdooff);

		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtdate(), null);
		jPanel.add(getTxtweek(), null);
		jPanel.add(getTxtholiday(), null);
		jPanel.add(getTxtmark(), null);

		jPanel.add(getJScrollPane1(), null);
		// getJScrollPane1 created model1 with the blank placeholder row; removing it from the end
		// leaves the list empty until setTableList fills it.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		txtname.setText(savstaffname);
		txtdate.setText(fmtdate);
		// savweek must be between 1 and 7 to index weekname.
		txtweek.setText(weekname[savweek]);
		txtholiday.setText(savholiday);

		// Order matters. The on and off arrays must be filled before setTableList runs. getRest
		// and setCalendar must run before setMark, because setStaffRest reads restkind,
		// staffrestid and the calendar arrays.
		getRest();
		setTableOn();
		setTableOff();

		setTableList();

		setCalendar();
		setMark();

		// The load above counts as no change, so 戻る closes without asking.
		swupdate = false;
	}

	/**
	 * 月の休日を設定
	 */
	private void getRest() {
		KinmuComboData.DtCmbrestData dtCmbrestData = kinmuComboData.getCmbrestData();
		// The lengths of these arrays set how many monthly settings setStaffRest checks for each
		// cell.
		restkind = dtCmbrestData.getSavkind();
		restdate = dtCmbrestData.getSavdate();
		restweek = dtCmbrestData.getSavweek();
		restid = dtCmbrestData.getSavjobid();

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			// クエリー
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     kind = 2";
			sqlQuery = sqlQuery + " AND code = 2";

			// SQL発行
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);

			// A null result means no matching jobgroup, so staffrestid keeps its current value,
			// which is 0 on the first load.
			if (rsJobgroup != null) {
				staffrestid = rsJobgroup.getInt("id");
			}

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			// Logs the program tag, the line number of the top stack frame, and the exception
			// class and message. The method then returns with whatever it had set so far; the
			// catch blocks further down follow the same pattern.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 日付を設定
	 */
	private void setCalendar() {
		SetCalendar setCalendar = new SetCalendar();

		int[] wrkyy = new int[42];
		int[] wrkmm = new int[42];
		int[] wrkdd = new int[42];
		int[] wrkweek = new int[42];
		String[] wrkholiday = new String[42];

		int wrkstartdd = CommonArea.commondd;

		// The calendar is built from the period start (savyy, savmm, commondd) rather than from
		// the month of savymd.
		setCalendar = setCalendar.getCalendarWeek(savyy, savmm, wrkstartdd);
		wrkyy = setCalendar.getCalyy();
		wrkmm = setCalendar.getCalmm();
		wrkdd = setCalendar.getCaldd();
		wrkweek = setCalendar.getCalweek();
		wrkholiday = setCalendar.getCalholiday();

		// Copies the 42 cells and clears tblcode and tblrest. setStaffRest later sets marks but
		// never clears them, so this is the only reset.
		for (int i = 0; i < 42; i++) {
			tblyy[i] = wrkyy[i];
			tblmm[i] = wrkmm[i];
			tbldd[i] = wrkdd[i];
			tblweek[i] = wrkweek[i];
			tblholiday[i] = wrkholiday[i];
			tblcode[i] = 0;
			tblrest[i] = 0;
		}
	}

	/**
	 * 勤務 オンタイトル設定
	 */
	private void setTableOn() {
		// Clearing all 25 slots keeps id 0 as the empty marker that setTableList skips.
		for (int i = 0; i < 25; i++) {
			aryonmark[i] = "";
			aryonid[i] = 0;
			aryonname[i] = "";
		}

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			// クエリー
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
			// Selects the jobgroups named in the staff member's job1 to job7 columns, skipping
			// zeros. Because of IN, a jobgroup named in several columns still comes back as one
			// row, ordered by code.
			sqlQuery = sqlQuery + "     id IN";
			sqlQuery = sqlQuery + " (";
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
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " code";

			// SQL発行
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
			int idx = 0;
			// readSequential returns null when nothing matches and readNext returns null after the
			// last row; either one ends the loop.
			while (rsJobgroup != null) {
				aryonmark[idx] = rsJobgroup.getString("shortname");
				aryonid[idx] = rsJobgroup.getInt("id");
				aryonname[idx] = rsJobgroup.getString("name");

				idx++;

				// 次レコード読込
				rsJobgroup = dbJobgroup.readNext(prgname);
			}

			// The sentinel goes right after the last row. Choosing it makes 更新 delete the day's
			// record in mdy mode or skip the insert in add mode.
			aryonmark[idx] = "取消";
			aryonid[idx] = 99999999;
			aryonname[idx] = "取消";

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 勤務 オフタイトル設定
	 */
	private void setTableOff() {
		for (int i = 0; i < 25; i++) {
			aryoffmark[i] = "";
			aryoffid[i] = 0;
			aryoffname[i] = "";
		}

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			// クエリー
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery = sqlQuery + " WHERE";
			// Lists every jobgroup with kind 1, whoever the staff member is.
			sqlQuery = sqlQuery + "     kind = 1";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " code";

			// SQL発行
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);

			int idx = 0;
			while (rsJobgroup != null) {
				aryoffmark[idx] = rsJobgroup.getString("shortname");
				aryoffid[idx] = rsJobgroup.getInt("id");
				aryoffname[idx] = rsJobgroup.getString("name");

				idx++;

				// 次レコード読込
				rsJobgroup = dbJobgroup.readNext(prgname);
			}

			// The sentinel goes at idx. If there are 25 or more kind 1 rows, a write past slot 24
			// throws, and the catch block logs it.
			aryoffmark[idx] = "取消";
			aryoffid[idx] = 99999999;
			aryoffname[idx] = "取消";

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * リスト内容を表に設定する。
	 */
	private void setTableList() {
		// Rows are removed from the end so the remaining rows keep their indexes during the loop.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {

			model2.removeRow(i);
		}

		// row counts the rows inserted and also indexes the source arrays, which matches i because
		// filled slots are contiguous from 0.
		int row = 0;

		// *重要* 新しいカラムが追加された場合はここに表示項目を追加してください
		// 例) row, col0, col1, col2, ・・・
		if (rdoon.isSelected()) {
			for (int i = 0; i < 25; i++) {
				if (aryonid[i] != 0) {
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();

					String wrkid = Integer.toString(aryonid[row]);
					String wrkmark = aryonmark[row];
					String wrkname = aryonname[row];
					vec2.add(wrkid);
					vec1.add(wrkmark); // 列表示
					vec1.add(wrkname); // 列表示

					// model1 gets the visible mark and name, and model2 gets the id at the same
					// row index so the two tables line up.
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}
			}
		} else {
			for (int i = 0; i < 25; i++) {
				if (aryoffid[i] != 0) {
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();

					String wrkid = Integer.toString(aryoffid[row]);
					String wrkmark = aryoffmark[row];
					String wrkname = aryoffname[row];
					vec2.add(wrkid);
					vec1.add(wrkmark); // 列表示
					vec1.add(wrkname); // 列表示

					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}
			}
		}
		// Sets a new renderer for all cell types on every rebuild.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	/**
	 * マークの設定
	 */
	private void setMark() {
		// 休日勤務を取得
		setStaffRest();

		// The day's record is read after setStaffRest has refreshed the calendar marks.
		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbStaffworkJoin = new DbStaffworkJoin();
			rsStaffworkJoin = null;

			// クエリー
			sqlQuery = "";
			// The CTE narrows staffworktbl to this staff member and day. The LEFT JOIN keeps the
			// record even if its jobgroup no longer exists, and IFNULL supplies defaults such as
			// kind 0, empty names and colour 255,255,255.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " staffwork AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffworktbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     staffid = " + savstaffid;
			sqlQuery = sqlQuery + " AND date = " + savymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " staffwork.*";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.kind,0) AS kind,IFNULL(jobgroup.code,0) AS code";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.name,'') AS name,IFNULL(jobgroup.shortname,'') AS shortname";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime1,0) AS stime1,IFNULL(jobgroup.etime1,0) AS etime1";
			sqlQuery = sqlQuery + ",IFNULL(jobgroup.stime2,0) AS stime2,IFNULL(jobgroup.etime2,0) AS etime2";
			sqlQuery = sqlQuery
					+ ",IFNULL(jobgroup.rowpos1,0) AS rowpos1,IFNULL(jobgroup.rowpos2,0) AS rowpos2,IFNULL(jobgroup.rowpos3,0) AS rowpos3,IFNULL(jobgroup.colpos,0) AS colpos";
			sqlQuery = sqlQuery
					+ ",IFNULL(jobgroup.red,255) AS red,IFNULL(jobgroup.green,255) AS green,IFNULL(jobgroup.blue,255) AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffwork";
			sqlQuery = sqlQuery + " LEFT JOIN jobgrouptbl AS jobgroup ON jobgroup.id = staffwork.jobgroupid";

			// SQL発行
			rsStaffworkJoin = dbStaffworkJoin.readSequential(sqlQuery, prgname);

			if (rsStaffworkJoin != null) {
				// kind 0 selects 出勤 and any other kind selects 休日; a record whose jobgroup is
				// missing gets kind 0 through IFNULL.
				if (rsStaffworkJoin.getInt("kind") == 0) {
					rdoon.setSelected(true);
				} else {
					rdooff.setSelected(true);
				}
				txtmark.setText(rsStaffworkJoin.getString("shortname"));

				// The row id lets updateWork update or delete this exact record.
				tblid = rsStaffworkJoin.getInt("id");
				tbljobid = rsStaffworkJoin.getInt("jobgroupid");
				tblmode = "mdy";
			} else {
				// With no record the mode is add and nothing is chosen, so 更新 asks for a choice
				// first.
				rdoon.setSelected(true);
				txtmark.setText("");

				tblid = 0;
				tbljobid = 0;
				tblmode = "add";
			}
			// setSelected does not fire the radio buttons' ActionListeners, so the list is rebuilt
			// here to match the category just selected.
			setTableList();

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbStaffworkJoin.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 職員の休日勤務と従業員表の休日を設定
	 */
	private void setStaffRest() {
		// Slots 1 to 7 follow the weekday numbering of tblweek (1 is Sunday), slot 8 stands for
		// public holidays, and 1 means the staff member does not work then; slot 0 is not used.
		int[] staffrest = new int[9];
		for (int i = 0; i < 9; i++) {
			staffrest[i] = 0;
		}

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbStaff = new DbStaff();
			rsStaff = null;

			// クエリー
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " stafftbl AS staff";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + savstaffid;

			// SQL発行
			rsStaff = dbStaff.readSequential(sqlQuery, prgname);

			if (rsStaff != null) {
				// A flag of 0 in stafftbl marks a day off. If no staff row is found, no staff rest
				// days are marked.
				if (rsStaff.getInt("sunflg") == 0) {
					staffrest[1] = 1;
				}
				if (rsStaff.getInt("monflg") == 0) {
					staffrest[2] = 1;
				}
				if (rsStaff.getInt("tueflg") == 0) {
					staffrest[3] = 1;
				}
				if (rsStaff.getInt("wedflg") == 0) {
					staffrest[4] = 1;
				}
				if (rsStaff.getInt("thuflg") == 0) {
					staffrest[5] = 1;
				}
				if (rsStaff.getInt("friflg") == 0) {
					staffrest[6] = 1;
				}
				if (rsStaff.getInt("satflg") == 0) {
					staffrest[7] = 1;
				}
				if (rsStaff.getInt("holflg") == 0) {
					staffrest[8] = 1;
				}
			}

			for (int i = 0; i < 42; i++) {
				int ix = tblweek[i];
				int wrkdate = tblyy[i] * 10000 + tblmm[i] * 100 + tbldd[i];
				int wrkmmdd = tblmm[i] * 100 + tbldd[i];
				int wrkweek = tblweek[i];

				// 休日勤務
				if (wrkdate >= sterm && wrkdate <= eterm) {
					if (staffrest[ix] == 1) {
						tblcode[i] = staffrestid;
						tblrest[i] = 1;
					}
					if ((staffrest[8] == 1) && (!tblholiday[i].equals(""))) {
						tblcode[i] = staffrestid;
						tblrest[i] = 1;
					}
				}

				// 月の休日
				for (int j = 0; j < restkind.length; j++) {
					if (restkind[j] == 1 && wrkmmdd == restdate[j]) {
						tblcode[i] = restid;
						tblrest[i] = 2;
						break;
					} else if (restkind[j] == 2 && wrkweek == restweek[j]) {
						tblcode[i] = restid;
						tblrest[i] = 2;
						break;
					}
				}
			}

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbStaff.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * グループの設定
	 */
	private void setGroup() {

		// Both editing modes enable every button and the list; the mark field is never focusable,
		// so it can't be typed into.
		if (tblmode.equals("add") || tblmode.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			jTable1.setEnabled(true);
			txtmark.setFocusable(false);
		}

		// In rtn mode only 戻る stays enabled, so the day can be viewed but not changed.
		if (tblmode.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			jTable1.setEnabled(false);
			txtmark.setFocusable(false);
		}
	}

	// ******************************************************
	// データ追加
	// ******************************************************
	private void insertWork() {
		boolean rtncode = false;

		Date nowdate = new Date();
		// A 17-digit timestamp from the year down to milliseconds, used as both the add time and
		// the update time.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(nowdate);

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbStaffwork = new DbStaffwork();

			// ************************************************
			// トランザクション開始
			// ************************************************
			cnSQLite.dataAutoCommit(false);

			// 追加
			dbStaffwork.id = 0;
			// id 0 is passed for a new row, which links the chosen jobgroup to this staff member
			// and date.
			dbStaffwork.staffid = savstaffid;
			dbStaffwork.date = savymd;
			dbStaffwork.jobgroupid = tbljobid;
			dbStaffwork.restflg = tblkind;
			dbStaffwork.adddate = nowDate;
			dbStaffwork.uptdate = nowDate;

			// *********************
			// ＊ＤＢ追加＊
			// *********************
			rtncode = dbStaffwork.dataInsert(prgname);

			// On failure the insert is rolled back, and the return still runs the finally block
			// that closes the connection.
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return;
			}

			cnSQLite.dataCommit();

			// Auto-commit is switched back on only on the success path, just before the connection
			// is closed.
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbStaffwork.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// ******************************************************
	// データ更新・削除
	// ******************************************************
	private void updateWork() {
		boolean rtncode = false;

		Date nowdate = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(nowdate);

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbStaffwork = new DbStaffwork();

			// ************************************************
			// トランザクション開始
			// ************************************************
			cnSQLite.dataAutoCommit(false);

			// 更新
			dbStaffwork.id = tblid;
			dbStaffwork.staffid = savstaffid;
			dbStaffwork.date = savymd;
			dbStaffwork.jobgroupid = tbljobid;
			dbStaffwork.restflg = tblkind;
			dbStaffwork.adddate = nowDate;
			dbStaffwork.uptdate = nowDate;

			// The 取消 sentinel deletes the record that setMark found (tblid). Any other choice
			// rewrites its jobgroup and restflg, and both timestamps get the current time.
			if (tbljobid != 99999999) {
				// *********************
				// ＊ＤＢ更新＊
				// *********************
				rtncode = dbStaffwork.dataUpdate(prgname);
			} else {
				// *********************
				// ＊ＤＢ削除＊
				// *********************
				rtncode = dbStaffwork.dataDelete(prgname);
			}

			if (rtncode == false) {
				cnSQLite.dataRollback();
				return;
			}

			cnSQLite.dataCommit();

			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbStaffwork.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// ******************************************************
	// 月の休日の更新
	// ******************************************************
	private void updateRest() {
		boolean rtncode = false;

		Date nowdate = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(nowdate);

		try {
			// ************************************************
			// コネクション
			// ************************************************
			cnSQLite = new CnSQLite();
			// ************************************************
			// DBクラス
			// ************************************************
			dbStaffwork = new DbStaffwork();
			rsStaffwork = null;

			// ************************************************
			// トランザクション開始
			// ************************************************
			cnSQLite.dataAutoCommit(false);

			// One transaction covers all 42 cells, so a failed write rolls back every rest row
			// written in this call.
			for (int i = 0; i < 42; i++) {

				// Only cells that setStaffRest marked as rest and that lie inside the period are
				// written, so cells from neighbouring periods are skipped even when they match a
				// monthly setting.
				if (tblrest[i] != 0) {
					int wrkyy = tblyy[i];
					int wrkmm = tblmm[i];
					int wrkdd = tbldd[i];

					int wrkymd = wrkyy * 10000 + wrkmm * 100 + wrkdd;
					if (sterm <= wrkymd && eterm >= wrkymd) {

						// クエリー
						sqlQuery = "";
						// Looks up any existing record for this staff member on the cell's date.
						sqlQuery = sqlQuery + "SELECT";
						sqlQuery = sqlQuery + " *";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " staffworktbl AS staffwork";
						sqlQuery = sqlQuery + " WHERE";
						sqlQuery = sqlQuery + "     staffid = " + savstaffid;
						sqlQuery = sqlQuery + " AND date = " + wrkymd;

						// SQL発行
						rsStaffwork = dbStaffwork.readSequential(sqlQuery, prgname);

						// With no record yet, a rest row is inserted using the cell's rest
						// jobgroup and restflg 1 or 2.
						if (rsStaffwork == null) {
							dbStaffwork.id = 0;
							dbStaffwork.staffid = savstaffid;
							dbStaffwork.date = wrkymd;
							dbStaffwork.jobgroupid = tblcode[i];
							dbStaffwork.restflg = tblrest[i];
							dbStaffwork.adddate = nowDate;
							dbStaffwork.uptdate = nowDate;

							// *********************
							// ＊ＤＢ追加＊
							// *********************
							rtncode = dbStaffwork.dataInsert(prgname);

							if (rtncode == false) {
								cnSQLite.dataRollback();
								return;
							}
						} else if (rsStaffwork.getInt("restflg") != 0) {
							// 入力された勤務は残し、休日の行だけを更新
							dbStaffwork.id = rsStaffwork.getInt("id");
							dbStaffwork.staffid = savstaffid;
							dbStaffwork.date = wrkymd;
							dbStaffwork.jobgroupid = tblcode[i];
							dbStaffwork.restflg = tblrest[i];
							dbStaffwork.adddate = nowDate;
							dbStaffwork.uptdate = nowDate;

							// *********************
							// ＊ＤＢ更新＊
							// *********************
							rtncode = dbStaffwork.dataUpdate(prgname);

							if (rtncode == false) {
								cnSQLite.dataRollback();
								return;
							}
						}
					}
				}
			}

			// Commits only after every cell has been handled.
			cnSQLite.dataCommit();

			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
			// 終　了
			dbStaffwork.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// ******************************************************
	// 表の内容を制御する
	// ******************************************************

	// 内部クラス
	// 列ごとの文字位置を設定する
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// One renderer instance paints every cell, so the alignment is set on each call;
			// otherwise the alignment of the previous column would carry over. jTable1 has two
			// columns, so only cases 0 and 1 occur there.
			switch (column) {
			case 0:
				setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				break;
			case 1:
				setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
				break;
			case 2:
				setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				break;
			default:
				break;
			}

			// The superclass sets the text, colours and selection look for the cell and returns
			// this renderer.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
