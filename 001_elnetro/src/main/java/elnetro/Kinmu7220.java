/*
 * Lists the work-content entries (jobgrouptbl rows with kind = 0, ordered by code) on a panel and
 * lets the user open the detail dialog Kinmu7221 to add, change or delete one. getJp(jp, jd)
 * builds the panel once and stores the owner dialog in the static jDialog. setInitial reloads both
 * table models from the database. A row click or the new button sets tblmode and tblid, opens
 * Kinmu7221 and then reloads. The visible table and a hidden one-column id table are filled in the
 * same loop, so row n of one always matches row n of the other. The back button rewrites code to
 * 1..n before hiding jDialog.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbJobgroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

public class Kinmu7220 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed as the program name to every DbJobgroup and DbAccess call, and used as the prefix of
	 * logged exception lines.
	 */
	private final String prgname = "Kinmu7220";

	public static JFrame frame = null;
	/**
	 * Static, so it holds the dialog most recently passed to getJp, shared by all instances; the
	 * back button hides it, and Kinmu7221 is opened with it as owner.
	 */
	public static JDialog jDialog = null;

	private String sqlQuery = "";				// SQL作業用

	private JButton btnend = null;
	private JButton btnnew = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "勤務内容", "ﾏｰｸ", "表示順", "合計行", "合計列", "削除" };
	/**
	 * Placeholder blank row the model starts with; setItem and setInitial remove it before real
	 * rows are loaded.
	 */
	private String[][] rowData1 = { { "", "", "", "", "", "" } };
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * The hidden id table's single column; its cells hold Integer ids, which dataMdy and dataDel
	 * turn back into int.
	 */
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	/**
	 * Number of rows loaded by the last setInitial; reset to 0 before each load.
	 */
	private int row = 0;
	/**
	 * Row and column of the last left click on jTable1; rowNo picks the id from jTable2, and colNo
	 * chooses between change and delete.
	 */
	private int rowNo = 0;
	private int colNo = 0;

	/**
	 * One of "add", "mdy" or "del", passed with tblid to Kinmu7221; tblid stays 0 for add.
	 */
	private String tblmode = "";				// 処理モード
	private int tblline = 0;					// 選択項目
	private int tblid = 0;						// 選択項目id

	private CnSQLite cnSQLite;
	private DbJobgroup dbJobgroup;
	private DbAccess dbAccess;
	private ResultSet rsJobgroup;
	private LogWrite logWrite = new LogWrite();

	/**
	 * 動的表示
	 * @param jp		JPanel
	 * @param jd		jd
	 * @return			JPanel
	 */
	public JPanel getJp(JPanel jp, JDialog jd) {
		// Recorded before the null check, so a call with an existing panel still updates the owner
		// used by the back button and the detail dialog.
		jDialog = jd;
		// Components are built only for a new panel; an existing panel is returned as is and its
		// list is not reloaded here.
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			initClear();
			setItem(jp);
		}
		return jp;
	}
	/**
	 * 動的表示
	 */
	public void getJp() {
		// Requires getJp(jp, jd) to have built the tables first, because setInitial works directly
		// on model1, model2 and jTable1.
		setInitial();
	}

	/**
	 * 画面項目生成
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(480, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Renumbering runs before the dialog is hidden, so the stored order is 1..n by
					// the time the screen closes.
					renumber();
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(175, 530, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Add mode uses no row, so any highlighted row is cleared before the dialog
					// opens.
					jTable1.clearSelection();
					dataNew();
				}
			});
		}
		return btnnew;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(200, 50, 360, 480);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Every cell is read-only; clicks are handled by the mouse listener instead of an
			// editor, which is how the delete column behaves as a button.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(20);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
			// Column 5 is painted as a delete button by BtnCellRenderer; the painted button gets
			// no clicks itself, the table's listener below does.
			jTable1.getColumnModel().getColumn(5).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
					}
					if (SwingUtilities.isLeftMouseButton(e)) {
						// Acts only when the click left a row selected; e.g. a click on the ﾏｰｸ
						// cell (column 1) of row 3 sets rowNo 3 and colNo 1 and calls dataMdy,
						// while a click in column 5 calls dataDel.
						if (jTable1.getSelectedRows().length != 0) {
							rowNo = jTable1.getSelectedRow();
							colNo = jTable1.getSelectedColumn();
							if (colNo != 5) {
								dataMdy();
							}
							if (colNo == 5) {
								dataDel();
							}
							// Clears the selection after the action so the row is not left
							// highlighted and the next click selects it afresh.
							jTable1.clearSelection();
						}
					}
				}
			});
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(635, 50, 40, 480);
			jScrollPane2.setViewportView(getJTable2());
			// Kept invisible; this table only carries the database id of each jTable1 row, looked
			// up by row index.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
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
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(20);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable2.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * 画面項目初期化
	 */
	private void initClear() {
		// Drops the component references so the lazy getters build new components for the new
		// panel instead of returning ones already placed elsewhere.
		btnend = null;
		btnnew = null;
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	private void setItem(JPanel jp) {
		jp.add(getBtnend(), null);
		jp.add(getBtnnew(), null);
		jp.add(getJScrollPane1(), null);
		// Removes the placeholder row from rowData1; rows are removed from the end so the
		// remaining indexes stay valid.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		jp.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		setInitial();
	}

	/**
	 * 画面明細設定
	 */
	public void setInitial() {
		int id = 0;									// id
		int rowPos1 = 0;							// 合計行
		int colPos = 0;								// 合計列
		String code = "";							// 表示順(str)
		String name = "";
		String sname = "";
		// Shows code with one decimal, e.g. a stored 2 appears as "2.0" and 2.5 as "2.5".
		DecimalFormat fmt1 = new DecimalFormat("#0.0");
		// Colour components per loaded row, in the same order as model1's rows; MyRenderer reads
		// them by row number.
		ArrayList<Integer> tblred = new ArrayList<Integer>();
		ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		ArrayList<Integer> tblblue = new ArrayList<Integer>();

		// クリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		// The hidden id table is cleared too, keeping it the same length as model1 so repeated
		// reloads never append duplicates.
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;

		try {
			// インスタンス生成
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;

			// jobgrouptblテーブルから取得(勤務内容)
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " jobgrouptbl AS jobgroup";
			sqlQuery += " WHERE";
			sqlQuery += "     kind = 0";
			sqlQuery += " ORDER BY";
			sqlQuery += " code";

			// テーブル検索・取出
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
			// Runs while the reader returns a non-null result, advancing with readNext; when the
			// query finds nothing, both tables and the colour lists stay empty.
			while (rsJobgroup != null) {
				tblred.add(rsJobgroup.getInt("red"));		// 色(red)
				tblgreen.add(rsJobgroup.getInt("green"));	// 色(green)
				tblblue.add(rsJobgroup.getInt("blue"));		// 色(blue)
				id = rsJobgroup.getInt("id");				// 勤務内容id
				code = fmt1.format(rsJobgroup.getDouble("code"));
				name = rsJobgroup.getString("name");		// 勤務内容
				sname = rsJobgroup.getString("shortname");	// 略称
				rowPos1 = rsJobgroup.getInt("rowpos1");		// 合計行
				colPos = rsJobgroup.getInt("colpos");		// 合計列
				// Cell order must match cname1; the last cell is left empty because column 5 is
				// drawn as a button.
				model1.addRow(new Object[] { name, sname, code, rowPos1, colPos, "" });
				// The id goes into the hidden table at the same row index, which dataMdy and
				// dataDel rely on.
				model2.addRow(new Object[] { id });
				row++;
				rsJobgroup = dbJobgroup.readNext(prgname);
			}

			// A new renderer is set on each reload so it holds the colour lists of the rows now
			// shown. DefaultTableModel reports Object as every column's class, so this covers all
			// columns except 5, whose explicit button renderer takes precedence.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(tblred, tblgreen, tblblue));

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line joins the program name, the source line of the first stack frame, the
			// exception class and its message; rows added before the failure stay in the table.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The reader and the connection are closed whether loading succeeded or not.
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * データ追加
	 */
	private void dataNew() {
		tblmode = "add";
		// Id 0 tells the detail dialog that there is no existing record.
		tblid = 0;
		moveDialog();
	}
	/**
	 * データ変更
	 */
	private void dataMdy() {
		tblline = rowNo;
		tblmode = "mdy";
		// The row index in jTable1 equals the row index in jTable2 because both were filled in one
		// loop; the stored Integer is unboxed by the cast.
		tblid = (int) jTable2.getValueAt(tblline, 0);
		moveDialog();
	}
	/**
	 * データ削除
	 */
	private void dataDel() {
		tblline = rowNo;
		tblmode = "del";
		tblid = (int) jTable2.getValueAt(tblline, 0);
		moveDialog();
	}
	/**
	 * データ明細設定
	 */
	private void moveDialog() {
		// インスタンス生成
		new Kinmu7221(jDialog, "勤務マーク(Kinmu7221)", true, tblmode, tblid);
		// Once the detail dialog call returns, the click row is reset and the list is reloaded, so
		// it shows the table's current contents.
		rowNo = 0;
		setInitial();
	}
	/**
	 * 再採番
	 */
	private boolean renumber() {
		// Sets code to 1, 2, 3... in the current code order, e.g. codes 1.0, 2.5, 3.0 become 1, 2,
		// 3; returns false after a rollback when an update fails or an exception is thrown.
		int jobgroupid = 0;							// jobgroup id
		int idx = 0;								// 表示順
		ArrayList<Integer> idList = new ArrayList<Integer>();
		String sqlString = "";
		boolean rtncode = false;

		// Autocommit is turned off on the new connection before reading, so the updates below are
		// committed or rolled back together.
		try {
			// インスタンス生成
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			dbAccess = new DbAccess();

			// セーブポイント開始
			cnSQLite.dataAutoCommit(false);

			// jobgrouptbl(renumberする)
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " jobgrouptbl AS jobgroup";
			sqlQuery += " WHERE";
			sqlQuery += "     kind = 0";
			sqlQuery += " ORDER BY";
			sqlQuery += " code";

			// テーブル検索・取出
			rsJobgroup = dbJobgroup.readSequential(sqlQuery, prgname);
			// All ids are collected in code order before the first update runs; each id's position
			// in the list gives its new code.
			while (rsJobgroup != null) {
				jobgroupid = rsJobgroup.getInt("id");		// jobgroup_id
				idList.add(jobgroupid);
				rsJobgroup = dbJobgroup.readNext(prgname);
			}

			// 対象ファイル更新(renumber)
			idx = 0;
			// idx starts at 1, so the i-th id in code order gets code i+1.
			for (int i = 0; i < idList.size(); i++) {
				idx++;
				sqlString = "";
				sqlString += " UPDATE";
				sqlString += " jobgrouptbl";
				sqlString += " SET";
				sqlString += " code = " + idx;
				sqlString += " WHERE";
				sqlString += " id = " + idList.get(i);

				// データ更新
				rtncode = dbAccess.dataUpdate(sqlString, prgname);
				// The first failed update rolls back every earlier update of this pass and stops.
				if (rtncode != true) {
					// ロールバック
					cnSQLite.dataRollback();
					return false;
				}
			}

			// コミット
			cnSQLite.dataCommit();
			// コミット完了
			cnSQLite.dataAutoCommit(true);
			// Reached after the commit and the return to autocommit.
			return true;

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// On an exception the pending updates are rolled back before finally closes the
			// reader, the accessor and the connection.
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbJobgroup.closeDB(prgname);
			dbAccess.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * セルの背景色を変更・文字位置
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private ArrayList<Integer> tblred = new ArrayList<Integer>();
		private ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		private ArrayList<Integer> tblblue = new ArrayList<Integer>();

	    /**
	     * Keeps the lists passed in; setInitial builds fresh lists for each reload, so they match
	     * the rows now shown.
	     */
	    public MyRenderer(ArrayList<Integer> lnkred, ArrayList<Integer> lnkgreen, ArrayList<Integer> lnkblue) {
	    	this.tblred = lnkred;
	    	this.tblgreen = lnkgreen;
	    	this.tblblue = lnkblue;
	    }
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	int wkrow = row;
	    	// One renderer instance paints many cells, so each cell sets its column's alignment
	    	// before painting.
	    	switch (column) {
	    	case 0:
	    		setHorizontalAlignment(JLabel.LEFT);		// 勤務内容
	    		break;
	    	case 2:
	    		setHorizontalAlignment(JLabel.RIGHT);		// 表示順
	    		break;
	    	case 5:
	    	case 6:
	    		setHorizontalAlignment(JLabel.RIGHT);
	    		break;
	    	case 1:
	    	case 3:
	    	case 4:
	    	case 7:
	    	case 8:
	    		setHorizontalAlignment(JLabel.CENTER);
	    		break;
	    	}
	    	// Every column except ﾏｰｸ gets rows striped by parity: row 0 white, row 1 light grey,
	    	// row 2 white, and so on.
	    	if (column != 1) {
		    	if (row % 2 == 0) {
		    		setBackground(new Color(255, 255, 255));
		    	} else {
		    		setBackground(new Color(245, 245, 245));
		    	}
	    	} else {
	    		// The ﾏｰｸ cell is filled with the entry's stored colour, read by row index.
	    		int r = tblred.get(wkrow);
	    		int g = tblgreen.get(wkrow);
	    		int b = tblblue.get(wkrow);
	    		// Pure white counts as no colour, so such a cell keeps the stripe of its row.
	    		if (r == 255 && g == 255 && b == 255) {
		    		if (row % 2 == 0) {
		    			setBackground(new Color(255, 255, 255));
		    		} else {
		    			setBackground(new Color(245, 245, 245));
		    		}
	    		} else {
	    			setBackground(new Color(r, g, b));
	    		}
	    	}
	    	// The parent call sets the text and, for a selected row, the table's selection
	    	// background in place of the colour set above.
	    	return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}
}
