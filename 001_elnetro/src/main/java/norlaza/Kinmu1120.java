/*
 * A dialog that shows one day's staff schedule as a grid of 48 half-hour slots per staff member,
 * with names on the left and coloured slots on the right. The constructor parses the link
 * parameter into a date, a weekday and a holiday text, then setItem builds the labels and tables
 * and calls setStaff. setStaff reads every staff record in seq order and, for each one, looks up
 * that day's work and any shift carried over from the previous night. It writes a short name into
 * each covered slot and a colour into shared per-row arrays, which ColorRenderer2 later reads to
 * paint the cells. The two tables scroll together because the right pane borrows the left pane's
 * vertical scrollbar.
 */
package norlaza;

import connect.CnSQLite;

import dbaccess.DbAccessCnt;
import dbaccess.DbStaff;
import dbaccess.DbStaffworkJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.KinmuSetDate;
import subroutine.LogWrite;

public class Kinmu1120 extends JDialog {
    private static final long serialVersionUID = 1L;

	/**
	 * Tag passed to every database read and close call, and used as the prefix of logged error
	 * lines.
	 */
	private final String prgname = "Kinmu1110";
	public static JFrame frame = null;

	//############ ＧＵＩ項目定義 #############
	private JPanel jPanel = null;
	/**
	 * Reused by setStaff for both per-staff queries; getStaffcount declares its own local with the
	 * same name instead.
	 */
	private String sqlQuery = "";

	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private final String[] cname1 = {"氏名","職務"};
	/**
	 * Single placeholder row, removed in setItem and setStaff before real rows are inserted.
	 */
	private final String[][] rowData1 = {
						 {"",""}
					 };
	private JViewport view1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * 48 headers, one per half-hour slot: each hour label is followed by a blank, so every hour
	 * spans two 30-minute columns.
	 */
	private final String[] cname2 = {
			" 0","",
			" 1","",
			" 2","",
			" 3","",
			" 4","",
			" 5","",
			" 6","",
			" 7","",
			" 8","",
			" 9","",
			"10","",
			"11","",
			"12","",
			"13","",
			"14","",
			"15","",
			"16","",
			"17","",
			"18","",
			"19","",
			"20","",
			"21","",
			"22","",
			"23",""
	};
	/**
	 * Placeholder row for the slot table, removed before loading like rowData1.
	 */
	private final String[][] rowData2 = {
		 {
			 "","","","","","","","","","","","","","","","","","","",""
			,"","","","","","","","","","","","","","","","","","","",""
			,"","","","","","","",""
		 },
	};

	private JViewport view2 = null;
	/**
	 * Index of the next table row to insert; it also indexes tblkind and the colour arrays, so
	 * table rows and array rows stay aligned.
	 */
	private int row = 0;
	private JLabel lblymd = null;
	private JLabel lblweek = null;
	private JLabel lblholiday = null;
	private String savpara;
	private int savymd;
	private int savweek;
	private String savholiday;
	private int savyy;
	private int savmm;
	private int savdd;
	private String fmtdate;
	/**
	 * Staff count from getStaffcount; it sizes tblkind and the colour arrays before setStaff's
	 * loop writes one row per staff record.
	 */
	private int rowcnt = 0;
	/**
	 * Job group kind per table row, taken from that day's work only; it stays 0 when the staff
	 * member has no work that day. ColorRenderer2 paints per-slot colours only for kind 0 rows.
	 */
	private int[] tblkind;
	/**
	 * Scratch slot texts for the row being built, cleared at the start of each staff record and
	 * copied into the table row.
	 */
	private String[] tblmark = new String[48];
	/**
	 * Per-row, per-slot RGB components; 255 in all three marks an unassigned slot.
	 */
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;
	/**
	 * Indexed by the weekday number from the link parameter, so only values 0 to 7 are valid and 0
	 * gives an empty label.
	 */
	private String[] aryweekname = { "", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};

	/**
	 * Contract names, indexed by each staff record's contract column in setStaff.
	 */
	private String[] arycontract = null;
	//############################

	//############ 共通フィールド／オブジェクト実体定義 ############
	private CnSQLite cnSQLite;
	private DbStaff dbStaff;
	private DbStaffworkJoin dbStaffworkJoin;
	private DbAccessCnt dbAccessCnt;
	private ResultSet rsStaff;
	private ResultSet rsStaffworkJoin;
	private ResultSet rsAccessCnt;

	private LogWrite logWrite = new LogWrite();
	private KinmuComboData kinmuComboData = new KinmuComboData();
	private KinmuSetDate kinmuSetDate = new KinmuSetDate();

	//##########################################################################################

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	//　コンストラクター
	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	public Kinmu1120(JFrame f, String title, boolean modal, String lnkpara) {
		super(f,title,modal);

		savpara = lnkpara;

		// The parameter must hold at least three comma-separated fields, weekday numeric.
		// Otherwise the split indexing or parseInt throws before the dialog is built.
		String[] lnkstr = savpara.split(",");
		savymd = Integer.parseInt(lnkstr[0]);
		savweek = Integer.parseInt(lnkstr[1]);
		savholiday = lnkstr[2];
		// The date is an integer yyyymmdd: dividing by 10000 gives the year, the middle two digits
		// give the month, and the last two give the day.
		savyy = savymd / 10000;
		savmm = (savymd % 10000) / 100;
		savdd = (savymd % 100);

		// osName must be at least three characters long or substring throws.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(1750, 910);
		} else {
			setSize(1700, 900);
		}

		setLocationRelativeTo(null);

		// The panel must be added before setItem, because setItem places its labels and panes on
		// jPanel directly.
		add(getJPanel(), null);

		setItem();

		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only after the user closes it.
		setVisible(true);
	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	//　GUI設計
	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1770, 890));
			// With a null layout, every child is placed only by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1580, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog rather than disposing it; for a modal dialog this releases
					// the blocked setVisible call in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {

			// No horizontal bar: the name table is fixed width, and its vertical bar is shared
			// with the slot pane.
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
										  ,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 200, 810);

			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);

		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {

			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				// Cells are read-only; the table is display only.
				public boolean isCellEditable(int row, int column){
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
			jTable1.setRowHeight(20);
			jTable1.setFont(new Font("Dialog",Font.PLAIN,12));
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);

			// Clicks clear the selection so no row stays highlighted.
			jTable1.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					jTable1.clearSelection();
				}
			});

		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {

			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
					  ,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(220, 50, 1460, 810);

			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);

			// Both panes share one scrollbar, so names and slots scroll in step. getJScrollPane1
			// must run first or jScrollPane1 is null here; setItem keeps that order.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());

		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {

			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column){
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
			jTable2.setRowHeight(20);
			jTable2.setFont(new Font("Dialog",Font.PLAIN,12));

			// 48 fixed columns of 30 pixels; with AUTO_RESIZE_OFF the widths stay fixed and column
			// i starts at x = 30 × i.
			for (int i = 0; i < 48; i++) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(30);
			}

			jTable2.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					jTable2.clearSelection();
				}
			});

		}
		return jTable2;
	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 初期セッティング
	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	private void setItem() {

		// Contract names come from the combo control data keyed "CONTRACT".
		KinmuComboData.DtCmbcntlData dtCmbcntlData = kinmuComboData.getCmbcntlData("CONTRACT");

		arycontract = dtCmbcntlData.getSavstritem01();

		// fmtDate leaves its result in the static KinmuSetDate.fmtdate, so that field must be read
		// right after this call.
		kinmuSetDate.fmtDate(savymd);

		fmtdate = KinmuSetDate.fmtdate;

		lblymd = new JLabel();
		lblymd.setBounds(20, 30, 150, 19);
		lblymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblymd.setOpaque(true);
		lblymd.setBackground(new Color(255, 255, 240));
		lblymd.setText(fmtdate);

		lblweek = new JLabel();
		lblweek.setBounds(180, 30, 50, 19);
		lblweek.setHorizontalAlignment(SwingConstants.CENTER);

		lblweek.setOpaque(true);
		lblweek.setBackground(new Color(255, 255, 240));
		lblweek.setText(aryweekname[savweek]);

		lblholiday = new JLabel();
		lblholiday.setBounds(240, 30, 100, 19);
		lblholiday.setHorizontalAlignment(SwingConstants.LEFT);
		lblholiday.setOpaque(true);
		lblholiday.setBackground(new Color(255, 255, 240));
		lblholiday.setForeground(Color.red);
		lblholiday.setText(savholiday);

		jPanel.add(lblymd);
		jPanel.add(lblweek);
		jPanel.add(lblholiday);

		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// Drops the placeholder rows; setStaff repeats this so it can also be called on its own.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			 model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			 model2.removeRow(i);
		}

		setStaff();

		// Scrolls the slot table right to x = 560. At 30 pixels per column that is 18 columns plus
		// 20 pixels, so the view opens partway into column 18, the 9:00 slot.
		view2.setViewPosition(new Point(560, 0));

	}

	/* ****************************************************************************
	 *  カウントの取得
	 * ****************************************************************************/
	private int getStaffcount() {
		// Stays 0 when the query returns nothing or throws, which leaves setStaff's arrays empty.
		int cnt = 0;
		try {
			cnSQLite = new CnSQLite();

			dbAccessCnt = new DbAccessCnt();
			rsAccessCnt = null;

			String sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " COUNT(id) AS objectcnt";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " stafftbl";

			rsAccessCnt = dbAccessCnt.readSequential(sqlQuery, prgname);

			// A null result set is treated as no staff.
			if (rsAccessCnt != null) {
				cnt = rsAccessCnt.getInt("objectcnt");
			} else {
				cnt = 0;
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closed in finally so the connection is released even when the query fails.
			dbAccessCnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return (cnt);
	}


	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// リストボックスへの表示
	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	private void setStaff() {

		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			 model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			 model2.removeRow(i);
		}

		// Counted on a separate connection before the main read, so the arrays exist before any
		// row is written.
		rowcnt = getStaffcount();

		tblkind = new int[rowcnt];
		tblred = new int[rowcnt][48];
		tblgreen = new int[rowcnt][48];
		tblblue = new int[rowcnt][48];

		try {
			cnSQLite = new CnSQLite();

			dbStaff = new DbStaff();
			dbStaffworkJoin = new DbStaffworkJoin();

			rsStaff = null;
			rsStaffworkJoin = null;

			row = 0;

			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " stafftbl AS staff";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " seq";

			rsStaff = dbStaff.readSequential(sqlQuery, prgname);

			// The read methods return null once no record remains, which ends the loop.
			while (rsStaff != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				// Family and given parts are joined with no separator.
				String strname = rsStaff.getString("name1") + rsStaff.getString("name2");
				String strcontract = arycontract[rsStaff.getInt("contract")];
				vec1.add(strname);
				vec1.add(strcontract);

				String strkind = "";
				// Resets the slot texts and marks every slot of this row white (unassigned) before
				// any work is applied.
				for(int i = 0; i < 48; i++) {
					tblmark[i] = "";
					tblred[row][i] = 255;
					tblgreen[row][i] = 255;
					tblblue[row][i] = 255;
				}

				// Selects this staff member's work for the shown date, left-joined to the job
				// group. IFNULL gives kind 0, zero times, empty names and white colour when no
				// group matches.
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " staffwork AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " *";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " staffworktbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     staffid = " + rsStaff.getInt("id");
				sqlQuery = sqlQuery + " AND date = " + savymd;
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

				rsStaffworkJoin = dbStaffworkJoin.readSequential(sqlQuery, prgname);

				// Only the first returned row is used.
				if (rsStaffworkJoin != null) {

					tblkind[row] = rsStaffworkJoin.getInt("kind");
					int stime1 = 0;
					int etime1 = 0;
					// Kind 1 fills the whole day, 0 to 1440 minutes; other kinds use their first
					// period's start and end minutes.
					if (rsStaffworkJoin.getInt("kind") == 1) {
						stime1 = 0;
						etime1 = 1440;
					} else {
						stime1 = rsStaffworkJoin.getInt("stime1");
						etime1 = rsStaffworkJoin.getInt("etime1");

						// A shift ending after midnight is clipped to 1440, so slot indexes never
						// exceed 48.
						if (etime1 > 1440) {
							// 接続勤務の場合
							etime1 = 1440;
						}
					}
					// Minutes map to slots by integer division by 30; the end is exclusive. For
					// example, 540 to 1050 gives slots 18 to 34, that is 9:00 to 17:30, while an
					// end of 1045 gives 34 and leaves the partial slot empty.
					int ix1 = stime1 / 30;
					int ix2 = etime1 / 30;

					for(int i = ix1; i < ix2; i++) {
						tblmark[i] = rsStaffworkJoin.getString("shortname");
						tblred[row][i] = rsStaffworkJoin.getInt("red");
						tblgreen[row][i] = rsStaffworkJoin.getInt("green");
						tblblue[row][i] = rsStaffworkJoin.getInt("blue");
					}

					// A second period is applied only when its start or end is nonzero, using the
					// same clipping and slot mapping.
					if (rsStaffworkJoin.getInt("stime2") != 0 || rsStaffworkJoin.getInt("etime2") != 0) {
						int stime2 = 0;
						int etime2 = 0;
						stime2 = rsStaffworkJoin.getInt("stime2");
						etime2 = rsStaffworkJoin.getInt("etime2");

						if (etime2 > 1440) {
							// 接続勤務の場合
							etime2 = 1440;
						}

						int ix3 = stime2 / 30;
						int ix4 = etime2 / 30;

						for(int i = ix3; i < ix4; i++) {
							tblmark[i] = rsStaffworkJoin.getString("shortname");
							tblred[row][i] = rsStaffworkJoin.getInt("red");
							tblgreen[row][i] = rsStaffworkJoin.getInt("green");
							tblblue[row][i] = rsStaffworkJoin.getInt("blue");
						}
					}
				}

				// Computes the previous day; Calendar rolls month and year back, so day 1 becomes
				// the last day of the previous month.
				Calendar cal = Calendar.getInstance();
				cal.set(savyy, savmm - 1, savdd);
				cal.add(Calendar.DATE, -1);

				int byy = cal.get(Calendar.YEAR);
				int bmm = cal.get(Calendar.MONTH) + 1;
				int bdd = cal.get(Calendar.DAY_OF_MONTH);

				// Rebuilds the previous day as an integer yyyymmdd, the same form as savymd.
				int befymd = byy * 10000 + bmm * 100 + bdd;

				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " staffwork AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " *";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " staffworktbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     staffid = " + rsStaff.getInt("id");
				sqlQuery = sqlQuery + " AND date = " + befymd;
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
				// Keeps only previous-day kind 0 work where a period ends after midnight, that is,
				// a shift that continues into the shown day.
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     kind = 0";
				sqlQuery = sqlQuery + " AND (etime1 > 1440 OR etime2 > 1440)";

				rsStaffworkJoin = dbStaffworkJoin.readSequential(sqlQuery, prgname);

				if (rsStaffworkJoin != null) {

					int stime1 = 0;
					// The carried-over part runs from minute 0 to the end minus 1440. For example,
					// an end of 1980 gives 540, which fills slots 0 to 17. A period that does not
					// pass midnight gives 0 and fills nothing.
					int etime1 = rsStaffworkJoin.getInt("etime1");

					if (etime1 > 1440) {
						// 接続勤務の場合
						etime1 = etime1 - 1440;
					} else {
						etime1 = 0;
					}

					int ix1 = stime1 / 30;
					int ix2 = etime1 / 30;

					for(int i = ix1; i < ix2; i++) {
						tblmark[i] = rsStaffworkJoin.getString("shortname");
						tblred[row][i] = rsStaffworkJoin.getInt("red");
						tblgreen[row][i] = rsStaffworkJoin.getInt("green");
						tblblue[row][i] = rsStaffworkJoin.getInt("blue");
					}

					// The second period is carried over the same way, also starting at slot 0.
					int stime2 = 0;
					int etime2 = rsStaffworkJoin.getInt("etime2");
					if (etime2 > 1440) {
						// 接続勤務の場合
						etime2 = etime2 - 1440;
					} else {
						etime2 = 0;
					}
					int ix3 = stime2 / 30;
					int ix4 = etime2 / 30;

					for(int i = ix3; i < ix4; i++) {
						tblmark[i] = rsStaffworkJoin.getString("shortname");
						tblred[row][i] = rsStaffworkJoin.getInt("red");
						tblgreen[row][i] = rsStaffworkJoin.getInt("green");
						tblblue[row][i] = rsStaffworkJoin.getInt("blue");
					}
				}

				vec1.add(strkind);

				for(int i = 0; i < 48; i++) {
					vec2.add(tblmark[i]);
				}

				// Rows are inserted in seq order, keeping each table row aligned with the same
				// index in the arrays.
				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);

				row++;

				rsStaff = dbStaff.readNext(prgname);
			}

			// Renderers are installed after the loop, so ColorRenderer2 receives the arrays as
			// filled for every row.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblkind,tblred,tblgreen,tblblue));

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// All readers and the connection are closed in finally, whether or not the loop
			// completed.
			dbStaff.closeDB(prgname);
			dbStaffworkJoin.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 文字表示色設定
	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ＪＴａｂｌｅ　レンダラー（Ｌｅｆｔ）

	private static class ColorRenderer1 extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table
				, Object value
				, boolean isSelected
				, boolean hasFocus
				, int row
				, int column){

			// Even rows are white and odd rows light grey, matching the unassigned slots in the
			// right table.
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}

			setHorizontalAlignment(SwingConstants.LEFT);

			return super.getTableCellRendererComponent(table, value, isSelected
													  ,hasFocus, row, column);
		}
	}

	// ＪＴａｂｌｅ　レンダラー（Ｒｉｇｈｔ）

	private static class ColorRenderer2 extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		private int[] tblkind;
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;


		/**
		 * Keeps the array references it is given, so it paints whatever setStaff stored for each
		 * row and slot.
		 */
		public ColorRenderer2(int[] lnkkind
				, int[][] lnkred
				, int[][] lnkgreen
				, int[][] lnkblue
				) {
			tblkind = lnkkind;
			tblred = lnkred;
			tblgreen = lnkgreen;
			tblblue = lnkblue;
		}

		public Component getTableCellRendererComponent(JTable table
				, Object value
				, boolean isSelected
				, boolean hasFocus
				, int row
				, int column){

			setHorizontalAlignment(SwingConstants.CENTER);

			// Only kind 0 rows use per-slot colours; any other kind paints the whole row light
			// pink. The row index must be below the length of the arrays from setStaff.
			if (tblkind[row] == 0) {
				int r;
				int g;
				int b;

				r = tblred[row][column];
				g = tblgreen[row][column];
				b = tblblue[row][column];

				// All-white means an unassigned slot, which gets the row stripe instead. A job
				// group whose colour is exactly white therefore also shows striped.
				if (r == 255 && g == 255 && b == 255) {
					if (row % 2 == 0) {
						setBackground(new Color(255,255,255));
					} else {
						setBackground(new Color(245,245,245));
					}
				} else {
					setBackground(new Color(r,g,b));
				}

			} else {
				setBackground(new Color(255,230,230));
			}
			return super.getTableCellRendererComponent(table, value, isSelected
													  ,hasFocus, row, column);
		}
	}
}
