/*
 * Loads the rows of jobgrouptbl with kind = 2, sorted by code, into a read-only table of name,
 * mark, code, total row and total column. A hidden one-column table holds each row's id at the
 * same row index. Left-clicking a row opens Kinmu7241 in "mdy" mode for that id and then reloads
 * the table. Pressing 戻る rewrites every code as 1, 2, 3… in the current order inside one
 * transaction, then hides the owner dialog. A per-row red/green/blue value read with each record
 * colours the mark cell.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;

public class Kinmu7240 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kinmu7240";		//プログラム名
	/**
	 * Static, so it is shared by every instance.
	 */
	public static JFrame frame = null;
	/**
	 * Set on each getJp(JPanel, JDialog) call and shared by all instances; the last caller's
	 * dialog is the one the back button hides and the owner given to Kinmu7241.
	 */
	public static JDialog jDialog = null;
	
	private String sqlQuery = "";					//SQLクエリ
	
	// 画面パーツ
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column order must match the Object[] built in setInitial: name, shortname, formatted code,
	 * rowpos1, colpos.
	 */
	private String[] cname1 = {"勤務内容","ﾏｰｸ","表示順","合計行","合計列"};
	/**
	 * Single blank placeholder row; setItem removes it before the real data is loaded.
	 */
	private String[][] rowData1 = {{"","","","",""}};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * The hidden table keeps ids parallel to jTable1, so row i in both models is the same record.
	 */
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};
	/**
	 * Counts the records added by the most recent setInitial.
	 */
	private int row = 0;			// 行数
	/**
	 * Row index of the last click, read by dataMdy to find the matching id.
	 */
	private int rowNo = 0;			// 行
	
	private String tblmode = "";	// テーブルモード
	private int tblline = 0;		// 選択行
	private int tblid = 0;			// id
	
	// 操作系クラスのインスタンス化
	private CnSQLite cnSQLite;
	/**
	 * Both are recreated on each setInitial or renumber call and closed in that call's finally
	 * block.
	 */
	private DbJobgroup dbJobgroup;
	private DbAccess dbAccess;
	private ResultSet rsJobgroup;
	
	private LogWrite logWrite = new LogWrite();			// エラーログ出力クラス

	
	/**********************
	 * コンストラクタ		*
	 **********************/
	public Kinmu7240() {
		super();
	}
	
	/*************************
	 * parentへのGUI生成要求	*
	 *************************/
	public JPanel getJp(JPanel jp,JDialog jd) {
		jDialog = jd;
		if(jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240,255,255));
			initClear();		// 初期化
			setItem(jp);		// GUIコンポーネント設定
		}
		return jp;
	}
	
	/**************************************
	 * 画面に対する初期処理を行う			*
	 **************************************/
	public void getJp() {
		setInitial();
	}
	
	/****************
	 * { 戻る }		*
	 * 	・画面を閉じる	*
	 ****************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(460, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Renumbering runs before the dialog is hidden, so the stored codes are compacted by
			// the time control returns.
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					renumber();					// 順序の再採番
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/***************************
	 * TBL1サクロールペイン		*
	 ***************************/
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(220, 50, 320, 480);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	/***************
	 * TBL1Table	*
	 ***************/
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only; changes are made only through the Kinmu7241 dialog.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// Auto-resize is off so the preferred widths below hold; they sum to 300, which fits
			// the 320-wide pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(20);
			
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);		// 勤務内容
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);		// 略記
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);		// 表示順
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);		// 合計行
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);		// 合計列
			
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(SwingUtilities.isRightMouseButton(e)) {
						// 右クリック時は何もしない
					}
					if(SwingUtilities.isLeftMouseButton(e)) {
						// A click below the last row selects nothing, so this check keeps dataMdy
						// from running without a row.
						if(jTable1.getSelectedRows().length != 0) {
							rowNo = jTable1.getSelectedRow();
							dataMdy();				// 修正処理
							// Clearing the selection lets a later click on the same row act again.
							jTable1.clearSelection();
						}
					}
				}
			});
		}
		return jTable1;
	}
	
	/***************************
	 * TBL2サクロールペイン		*
	 ***************************/
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(600, 50, 40, 480);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it exists only to map a visible row to its database id.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	/***************
	 * TBL2Table	*
	 ***************/
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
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
			
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);		// id
			
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					
				}
			});
		}
		return jTable2;
	}
	
	/******************************
	 * GUIコンポーネントの初期化	*
	 ******************************/
	private void initClear() {
		// Nulling the fields makes the lazy getters build new components for the new panel.
		btnend = null;
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
		return;
	}
	
	/******************************
	 * GUIコンポーネントの配置		*
	 ******************************/
	private void setItem(JPanel jp) {
		jp.add(getBtnend(),null);					// 戻る
		jp.add(getJScrollPane1(),null);				// TBL1
		// Drops the placeholder row from rowData1 before any data is loaded.
		for(int i = model1.getRowCount() - 1 ; i >= 0 ; i--) {
			model1.removeRow(i);
		}
		
		jp.add(getJScrollPane2(),null);				// TBL2
		for(int i = model2.getRowCount() - 1 ; i >= 0 ; i--) {
			model2.removeRow(i);
		}
		
		setInitial();			// テーブルの配置
		return;
	}
	
	/**************************************
	 * テーブルの配置情報を作成する 	 	*
	 **************************************/
	public void setInitial() {
		// Codes are shown with one decimal place, for example 3 becomes "3.0" and 12.5 stays
		// "12.5".
		DecimalFormat fmt1 = new DecimalFormat("#0.0");
		
		// リンクを配色をロードする
		ArrayList<Integer> tblred = new ArrayList<Integer>();
		ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		ArrayList<Integer> tblblue = new ArrayList<Integer>();
		
		// Both models are emptied first so that a reload replaces the rows rather than appending
		// duplicates.
		for(int i = model1.getRowCount() - 1 ; i >= 0 ; i--) {
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount() - 1 ; i >= 0 ; i--) {
			model2.removeRow(i);
		}
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			sqlQuery = "";
			sqlQuery += "SELECT"
			     +  " *"
			     +	" FROM"
			     +  " jobgrouptbl AS jobgroup"
			     +  " WHERE"
			     +  "     kind = 2"
			     +  " ORDER BY"
			     +  " code";
			// The loop ends when readSequential or readNext returns null.
			rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
			while(rsJobgroup != null) {
				tblred.add(rsJobgroup.getInt("red"));
				tblgreen.add(rsJobgroup.getInt("green"));
				tblblue.add(rsJobgroup.getInt("blue"));
				
				int id = rsJobgroup.getInt("id");
				String code = fmt1.format(rsJobgroup.getDouble("code"));
				String name = rsJobgroup.getString("name");
				String sname = rsJobgroup.getString("shortname");
				int rowpos1 = rsJobgroup.getInt("rowpos1");
				int colpos = rsJobgroup.getInt("colpos");
				
				// テーブルを構成する
				model1.addRow(new Object[]{name,sname,code,rowpos1,colpos});
				// The id goes into model2 in step with the model1 row, which keeps the two tables
				// aligned.
				model2.addRow(new Object[]{id});
				row++;
				rsJobgroup = dbJobgroup.readNext(prgname);
			}
			// リンクの配色をつける
			jTable1.setDefaultRenderer(Object.class,new MyRenderer(tblred,tblgreen,tblblue));
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = this.prgname + "=" + st[0].getLineNumber()
						  + " "
						  + e.getClass().getName()
						  + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return;
	}
	
	/****************
	 * 修正処理		*
	 ****************/
	private void dataMdy() {
		// Copies the clicked row, sets edit mode and looks up that row's id in the hidden table
		// before opening the editor.
		tblline = rowNo;			// 選択行
		tblmode = "mdy";			// モード
		tblid = (Integer)jTable2.getValueAt(tblline,0);
		moveDialog();
		return;
	}
	
	/**********************
	 * Kinmu7241呼出	 *
	 **********************/
	private void moveDialog() {
		// ダイアログ表示
		new Kinmu7241(jDialog,"休日設定(Kinmu7241)",true,tblmode,tblid);
		// Runs after the Kinmu7241 constructor returns; the table is reloaded from the database so
		// that any changes show.
		rowNo = 0;
		setInitial();
		return;
	}
	
	/**********************
	 * テーブルの順序を再採番する　　
	 **********************/
	private boolean renumber() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		int jobgroupid = 0;
		
		try {
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			dbAccess = new DbAccess();
			
			// オートコミットを停止
			cnSQLite.dataAutoCommit(false);
			
			sqlQuery = "";
			sqlQuery += "SELECT"
				     +  " *"
				     +	" FROM"
				     +  " jobgrouptbl AS jobgroup"
				     +  " WHERE"
				     +  "     kind = 2"
				     +  " ORDER BY"
				     +  " code";
			rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
			while(rsJobgroup != null) {
				jobgroupid = rsJobgroup.getInt("id");
				idList.add(jobgroupid);
				rsJobgroup = dbJobgroup.readNext(prgname);
			}
			
			// Numbering starts at 1.
			int idx = 0;
			// codeに連番を振る
			for(int i = 0;i < idList.size();i++) {
				idx++;
				String sqlString = "";
				sqlString += " UPDATE";
				sqlString += " jobgrouptbl";
				sqlString += " SET";
				sqlString += " code = " + idx;
				sqlString += " WHERE";
				sqlString += " id = " + idList.get(i);
				boolean rtncode = dbAccess.dataUpdate(sqlString,prgname);
				if(rtncode == false) {
					// ロールバックする
					cnSQLite.dataRollback();
					return false;
				}
			}
			// コミットする
			cnSQLite.dataCommit();
			// オートコミットに戻す
			cnSQLite.dataAutoCommit(true);
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber()
						  + " "
						  + e.getClass().getName()
						  + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			cnSQLite.dataRollback();
			return false;
		}finally {
			dbJobgroup.closeDB(prgname);
			dbAccess.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	
	/******************
	 * リンクの配色	*
	 ******************/
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private ArrayList<Integer> tblred = new ArrayList<Integer>();
		private ArrayList<Integer> tblgreen = new ArrayList<Integer>();
		private ArrayList<Integer> tblblue = new ArrayList<Integer>();
		
		public MyRenderer(ArrayList<Integer> lnkred,ArrayList<Integer> lnkgreen,ArrayList<Integer> lnkblue) {
			tblred = lnkred;
			tblgreen = lnkgreen;
			tblblue = lnkblue;
		}

		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			
			int wkrow = row;
			// テーブル上の配置
			switch(column) {
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 1:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 2:
				setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			case 3:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// Every column except the mark gets alternating backgrounds: white on even rows and
			// light grey on odd rows.
			if(column != 1) {
				// セルの背景色
				if((row % 2) == 0) {
					setBackground(new Color(255,255,255));
				}else {
					setBackground(new Color(245,245,245));
				}
			}else {
				// セルの背景色(linkのbackground)
				int r = tblred.get(wkrow);
				int g = tblgreen.get(wkrow);
				int b = tblblue.get(wkrow);
				// Pure white counts as no colour, so such a mark falls back to the normal row
				// striping.
				if(r == 255 && g == 255 && b == 255) {
					if((row % 2) == 0) {
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(245,245,245));
					}
				}else {
					setBackground(new Color(r,g,b));
				}
			}
			// The superclass sets the cell text and, for a selected cell, uses the table's
			// selection colours in place of the background set above.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
