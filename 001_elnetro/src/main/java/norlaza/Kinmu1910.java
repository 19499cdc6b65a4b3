/*
 * Builds a dialog that checks configuration tables for consistency and lists each problem it finds
 * as a row in a read-only three-column table. The constructor lays out the panel, then calls
 * setItem, then shows the dialog. setItem clears the table and loads two lookups: hashList holds
 * the COL, ROW and CONTRACT control entries, and jobList holds the kind-0 job groups. It then runs
 * jobgroupCheck and then staffCheck. Both checks append error rows at the shared counter row. Each
 * database method opens its own CnSQLite connection and closes it, together with its table object,
 * in a finally block.
 */
package norlaza;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbJobgroup;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * Error-status dialog; all of its content is built once, during construction.
 */
public class Kinmu1910 extends JDialog {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Passed as the caller name to every DbCntl, DbJobgroup and DbStaff call, and used as the
	 * prefix of each log line.
	 */
	private final String prgname	= "Pickup1910";

	private JPanel		jPanel        = null;
	private String		sqlQuery;				// SQL文字列

	private JButton		btnend  = null;			//  ＜戻る＞ボタン
	private JTable		jTable1 = null;			//   リスト
	private JScrollPane	jScrollPane1 = null;	//   ↑
	//   列見出し

	private DefaultTableModel	model1;
	private String[]	cname1	= {"区分","内容","詳細"};
	/**
	 * Gives the model one blank starting row; setItem removes it before any errors are inserted.
	 */
	private String[][]	rowData1= {{"","",""}};
	/**
	 * Insertion index shared by both checks. setItem resets it to 0, and each error row increments
	 * it, so rows appear in the order they are found.
	 */
	private int				row = 0;			//   リストテーブル設定用データ
	/**
	 * Keys are a code plus a padded number, such as "ROW05", mapped to stritem01. Only the
	 * presence of a key is ever tested.
	 */
	private HashMap<String,String>  hashList    = new HashMap<String,String>();
	/**
	 * Maps job group id to name for kind-0 groups; staffCheck tests only the keys.
	 */
	private HashMap<Integer,String>	jobList= new HashMap<Integer,String>();
	private CnSQLite		cnSQLite;			//   接続クラス
	private DbCntl			dbCntl;				//   コントロールデータベースクラス
	private DbJobgroup		dbJobgroup;			//   状況集計グループデータベースクラス
	private DbStaff			dbStaff;			//   スタッフ情報テーブルデータベースクラス
	private ResultSet		rsCntl;				//   コントロールテーブル参照情報
	private ResultSet		rsJobgroup;			//   状況集計グループ参照情報
	private ResultSet		rsStaff;			//   スタッフ情報テーブル参照情報
	private LogWrite		logWrite = new LogWrite();
	/**
	 * Pads to at least two digits: 5 gives "05", 12 gives "12", 123 gives "123". Keys are built
	 * with this same format when loading and when looking up, so they match.
	 */
	private DecimalFormat fmt = new DecimalFormat( "00" );


	/**
	 * @param f
	 * @param title
	 * @param modal
	 */
	public Kinmu1910(JFrame f, String title, boolean modal) {
	    super(f, title, modal);
	    // Chooses the size from the first three characters of the OS name, so osName must be at
	    // least three characters long.
	    if(CommonArea.osName.substring(0,3).equals("Win")){
		setSize(770,700);
	    }else{
		setSize(760,690);
	    }
	    // A null argument centres the dialog on the screen.
	    setLocationRelativeTo(null);
	    setTitle("エラー状況(Kinmu1910)");
	    // Must come before setItem, because setItem adds components to the jPanel field directly
	    // and needs it already created.
	    add(getJPanel(), null);
	    setItem();
	    //---ＶＩＳＩＢＬＥ
        setVisible(true);
    }

	/**
	 * Created lazily. The null layout means every child is placed with setBounds.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(720,690));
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
	    if (btnend == null) {
	    	btnend = new JButton();
	    	btnend.setBounds(660, 10, 80, 30);
	    	btnend.setText("戻る");
	    	btnend.setFocusable(false);
	    	// Only hides the dialog. For a modal dialog this returns control to the code that
	    	// constructed it.
	    	btnend.addActionListener(
	    		new ActionListener() {
	    			@Override
					public void actionPerformed(ActionEvent e) {
	    				setVisible(false);

	    	         }
	    	     }
			);
	    }
	    return btnend;
	}

	/**
	 * リスト
	 *
	 * Header
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
	    if (jScrollPane1 == null) {
	    	jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    	jScrollPane1.setBounds(20, 50, 720, 600);
	    	jScrollPane1.setViewportView(getJTable1());
	    }
	    return jScrollPane1;
	}

	/**
	 * テーブル設定
	 *
	 * @return javax.swing.JTable
	 */

	private JTable getJTable1() {

	    if (jTable1 == null) {
		    // Overriding isCellEditable to return false makes every cell read-only.
		    model1	= new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
			 	@Override
			 	public boolean isCellEditable(int row, int column) {return false;}
			};
			jTable1	= new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            // With auto-resize off, the preferred widths are kept as set. They total 700, which
            // fits inside the 720-wide scroll pane.
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFocusable(false);
            jTable1.setRowHeight(25);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
        	jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
        	jTable1.getColumnModel().getColumn(2).setPreferredWidth(500);

            jTable1.addMouseListener(new MouseAdapter() {
            	@Override
            	public void mousePressed(MouseEvent e){
            	}
            });

	    }
	    return jTable1;
	}

	/**************************/
	/*  フィールドへデータセット  */
	/**************************/

	private void setItem(){
		// getJScrollPane1 creates jTable1 and model1 through getJTable1, so it must run before the
		// renderer is set and the rows are cleared below.
		jPanel.add(getBtnend(),null);
		jPanel.add(getJScrollPane1(),null);
		//　テーブルセルのレンダラーを設定
		jTable1.setDefaultRenderer(Object.class, new ColorRenderer());
		//　テーブルクリア
		for(int i = model1.getRowCount()-1 ; i >= 0 ;i--){
			model1.removeRow(i);
		}
	    // Both lookups must be filled before the checks run, because the checks only read them.
	    setHashList();			//  Hash保存
	    setJobList();
		row = 0;
	    jobgroupCheck();	//  1-3/ ▽
	    staffCheck();		//  1-4/
	}

	/*****************************/
	/*   rsCntl  Hash保存        */
	/*****************************/

	private void setHashList() {
		String hashkey = "";
		String hashval = "";
		try {
	        cnSQLite		= new CnSQLite();
	    	dbCntl			= new DbCntl();
	    	sqlQuery   = "";
	    	sqlQuery  += "SELECT";
	    	sqlQuery  += " *";
	    	sqlQuery  += " FROM";
	    	sqlQuery  += " cntltbl as cntl";
	    	sqlQuery  += " WHERE";
	    	sqlQuery  += "     code IN('COL','ROW','CONTRACT')";
	    	sqlQuery  += " ORDER BY";
	    	sqlQuery  += " code,no";
	    	rsCntl			= dbCntl.readSequential(sqlQuery,prgname);

			// A null from readSequential or readNext ends the loop, so an empty result adds
			// nothing.
			while(rsCntl != null){
				// For example, code "ROW" with no 3 gives the key "ROW03". With duplicate keys,
				// the later row overwrites the earlier one.
				hashkey	= rsCntl.getString("code")+ (fmt.format(rsCntl.getInt("no")));
				hashval	= rsCntl.getString("stritem01");
				hashList.put(hashkey,hashval);
				rsCntl		= dbCntl.readNext(prgname);
			}
		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
	    }
	}

	/*****************************/
	/*   rsJobgroup  Hash保存    */
	/*****************************/

	private void setJobList() {
		int hashkey = 00;
		String hashval = "";
		try {
	        cnSQLite		= new CnSQLite();
	    	dbJobgroup			= new DbJobgroup();

	    	sqlQuery   = "";
	    	sqlQuery  += "SELECT";
	    	sqlQuery  += " *";
	    	sqlQuery  += " FROM";
	    	sqlQuery  += " jobgrouptbl as jobgroup";
	    	sqlQuery  += " WHERE";
	    	// Only kind-0 groups enter jobList, so a staff job code that points at a group of any
	    	// other kind is reported as an error.
	    	sqlQuery  += "     kind = 0";
	    	sqlQuery  += " ORDER BY";
	    	sqlQuery  += " id";

	    	rsJobgroup		= dbJobgroup.readSequential(sqlQuery,prgname);

			while(rsJobgroup != null){
				hashkey	= rsJobgroup.getInt("id");
				hashval	= rsJobgroup.getString("name");
				jobList.put(hashkey,hashval);
				rsJobgroup		= dbJobgroup.readNext(prgname);
			}
		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
	    }
	}

	/*****************************/
	/*   Error    1-3  ▽       */
	/*****************************/
	private void jobgroupCheck(){
		String name = "";

		int rowpos1 = 00;
		int rowpos2 = 00;
		int rowpos3 = 00;
		int colpos  = 00;

		boolean rtncode = false;

		try {
	        cnSQLite		= new CnSQLite();
	    	dbJobgroup			= new DbJobgroup();

	    	sqlQuery   = "";
	    	sqlQuery  += "SELECT";
	    	sqlQuery  += " *";
	    	sqlQuery  += " FROM";
	    	sqlQuery  += " jobgrouptbl AS jobgroup";
	    	sqlQuery  += " ORDER BY";
	    	// Reads every job group of every kind, ordered by kind and then code, which sets the
	    	// order of the error rows.
	    	sqlQuery  += " kind,code";

	    	rsJobgroup		= dbJobgroup.readSequential(sqlQuery,prgname);
			while(rsJobgroup != null){
				name	= rsJobgroup.getString("name");
				rowpos1	= rsJobgroup.getInt("rowpos1");
				rowpos2	= rsJobgroup.getInt("rowpos2");
				rowpos3	= rsJobgroup.getInt("rowpos3");
				colpos	= rsJobgroup.getInt("colpos");

				String hashKey	= "";

			// A value of zero means the position is unset and is skipped. For example, rowpos1 = 7
			// gives the key "ROW07"; if that key is absent, an error row ending in 7 is added.
			if (rowpos1 != 0) {

				hashKey	= "ROW" + (fmt.format(rowpos1));
				rtncode = hashList.containsKey(hashKey);
				if (!rtncode)	{
					//エラーレコード
						Vector<String> vec1 = new Vector<String>();

						String	chkkbn		= "勤務・休日マーク";
						String	chkname		= name;
						String	chkdetail	= "合計行１が集計項目にありません。⇒　" + rowpos1;

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);

						model1.insertRow(row,vec1);
						row++;
					}
				}

			if (rowpos2 != 0) {
				hashKey	= "ROW" + (fmt.format(rowpos2));
				rtncode = hashList.containsKey(hashKey);
				if (!rtncode)	{
					//エラーレコード
						Vector<String> vec1 = new Vector<String>();
						String chkkbn	= "勤務・休日マーク";
						String chkname	= name;
						String chkdetail = "合計行２が集計項目にありません。⇒　" + rowpos2;

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row,vec1);
						row++;
					}
				}

			if (rowpos3 != 0) {

				hashKey	= "ROW" + (fmt.format(rowpos3));
				rtncode = hashList.containsKey(hashKey);
				if (!rtncode)	{
					//エラーレコード
						Vector<String> vec1 = new Vector<String>();

						String chkkbn	= "勤務・休日マーク";
						String chkname	= name;
						String chkdetail= "合計行３が集計項目にありません。⇒　" + rowpos3;
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row,vec1);
						row++;
					}
				}
			// The column position is checked against COL entries, unlike the three row positions,
			// which are checked against ROW entries.
			if (colpos != 0) {
				hashKey	= "COL" + (fmt.format(colpos));
				rtncode = hashList.containsKey(hashKey);
				if (!rtncode)	{
					//エラーレコード
						Vector<String> vec1 = new Vector<String>();

						String chkkbn	= "勤務・休日マーク";
						String chkname	= name;
						String chkdetail= "合計列が集計項目にありません。⇒　" + colpos;

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);

						model1.insertRow(row,vec1);
						row++;
					}
				}
				// Advances only after all four checks, so a single group can produce up to four
				// error rows.
				rsJobgroup	= dbJobgroup.readNext(prgname);
			}
		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
	    }
	}

	/*****************************/
	/*   Error    1-4  △       */
	/*****************************/
	private void staffCheck(){
		String name = "";
		int contract = 00;
		int jobcode[] = new int[7];
		boolean rtncode = false;

		try {
	        cnSQLite		= new CnSQLite();
	    	dbStaff			= new DbStaff();

	    	sqlQuery   = "";
	    	sqlQuery  += "SELECT";
	    	sqlQuery  += " *";
	    	sqlQuery  += " FROM";
	    	sqlQuery  += " stafftbl AS staff";
	    	sqlQuery  += " ORDER BY";
	    	sqlQuery  += " seq";

	    	rsStaff		= dbStaff.readSequential(sqlQuery,prgname);

			while(rsStaff != null){
				// The displayed name is name1 followed directly by name2, with no separator.
				name = rsStaff.getString("name1") + rsStaff.getString("name2");
				contract = rsStaff.getInt("contract");
				jobcode[0]	= rsStaff.getInt("job1");
				jobcode[1]	= rsStaff.getInt("job2");
				jobcode[2]	= rsStaff.getInt("job3");
				jobcode[3]	= rsStaff.getInt("job4");
				jobcode[4]	= rsStaff.getInt("job5");
				jobcode[5]	= rsStaff.getInt("job6");
				jobcode[6]	= rsStaff.getInt("job7");
				String hashKey	= "";
				int jobKey		= 0;
				// Contract 0 is skipped. For example, contract 2 is looked up as "CONTRACT02".
				if (contract != 0) {
					hashKey = "CONTRACT" + (fmt.format(contract));
					rtncode = hashList.containsKey(hashKey);

					if (!rtncode)	{
						//エラーレコード
						Vector<String> vec1 = new Vector<String>();

						String	chkkbn		= "スタッフ";
						String	chkname		= name;
						String	chkdetail	= "職務内容未登録です。⇒職務を選択してください。";
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row,vec1);
						row++;
                    }
				}
				// Each of the seven job slots is checked separately, so one staff member can
				// produce several identical error rows.
				for (int i = 0;i< 7;i++)	{
					if (jobcode[i] != 0) {
						jobKey		= jobcode[i];
		        		// jobKey is autoboxed to Integer, matching the Integer keys of jobList.
		        		rtncode = jobList.containsKey(jobKey);
		        		if (!rtncode)	{
		        		//エラーレコード
		        			Vector<String> vec1 = new Vector<String>();

		        			String	chkkbn		= "スタッフ";
		        			String	chkname		= name;
		        			String	chkdetail	= "勤務内容未登録です。⇒スタッフを更新してください";

		        			vec1.add(chkkbn);
		        			vec1.add(chkname);
		        			vec1.add(chkdetail);
		        			model1.insertRow(row,vec1);
		        			row++;
		               }
					}
				}
				rsStaff			= dbStaff.readNext(prgname);
			}
		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbStaff.closeDB(prgname);
			cnSQLite.closeCN();
	    }
	}

	/**
	 *  テーブルの背景色設定ＣＬＡＳＳ
	 *
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Stripes the rows: even rows are white and odd rows light grey. Setting the
			// background before the super call stores it as the unselected colour, so selected
			// rows still use the table's selection colour.
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245)) ;
			}
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}
}
