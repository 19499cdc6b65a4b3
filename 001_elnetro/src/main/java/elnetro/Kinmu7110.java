/*
 * Shows the cntltbl rows whose code is CONTRACT, in display order, with each row's order value and
 * job description, and keeps each row's id in a hidden table at the same row index. Clicking a row
 * passes mode "mdy", the delete column passes "del", and the new button passes "add", each with an
 * id, to a modal Kinmu7111 dialog. The list is then reloaded. Pressing back first rewrites every
 * CONTRACT row's order value as 1, 2, 3… in one transaction, then hides the dialog.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Kinmu7110 extends JDialog {  //  @jve:decl-index=0:visual-constraint="10,10"

	private static final long serialVersionUID = 1L;
	private final String prgname = "Kinmu7110";

	/**
	 * Static and shared by every instance; the constructor sets jDialog to the newest dialog, and
	 * moveDialog passes it as the owner of the input dialog.
	 */
	public static JFrame frame = null;  //  @jve:decl-index=0:
	public static JDialog jDialog = null;  //  @jve:decl-index=0:
	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnnew = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;  //  @jve:decl-index=0:
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;  //  @jve:decl-index=0:

	/**
	 * rowNo and colNo hold the last clicked cell of jTable1 and are read by dataMdy and dataDel.
	 */
	private int rowNo = 0;		//	行
	private int colNo = 0;		//	列

	//	マスター画面ワーク
	private int row = 0;
	/**
	 * Work values handed to Kinmu7111: tblmode is "add", "mdy" or "del", and tblid is the row id,
	 * or 0 when adding.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;

	//	ＤＢテーブルモデル
	DefaultTableModel model1;
	String[] cname1 = {"表示順", "職務内容", "削除"};
	/**
	 * Placeholder row that setItem removes before any data is loaded.
	 */
	String[][] rowData1 = {{"", "", ""}};

	//	ＤＢテーブルモデル２
	DefaultTableModel model2;
	/**
	 * Model of the hidden id table, whose rows run parallel to model1.
	 */
	String[] cname2 = {"id"};
	String[][] rowData2 = {{""}};

	private CnSQLite cnSQLite;	//	DB接続クラス
	private DbCntl dbCntl;		//	データベース検索クラス
	private DbAccess dbAccess;	//	データベースアクセスクラス
	private ResultSet rsCntl;	//	レコードセット

	private LogWrite logWrite = new LogWrite();	//	logファイル出力

	//コンストラクタ//

	public Kinmu7110(JFrame owner, String title, boolean modal) {	//  @jve:decl-index=0:visual-constraint="10,10"
		super(owner, title, modal);

		jDialog = this;

		// osName must have at least three characters or substring throws; names starting with
		// "Win" get a slightly larger window.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(340,530);
		} else {
			this.setSize(330,520);
		}
		this.setLocationRelativeTo(null);
		// The panel is added before setItem, which places the buttons and tables on it and loads
		// the data.
		this.add(getJPanel(), null);
		this.initClear();
		this.setItem();

		// The dialog is built modal, so this call blocks until the back button hides it.
		this.setVisible(true);

	}

	//	コンポーネント定義//

	/**
	 * メインパネルプレース
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(300, 510));
			// Null layout, so every component is placed only by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//＋戻る＋//
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(230, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Renumbering runs before hiding, so the stored order values are consecutive
					// integers when the caller resumes.
					renumber();			//	表示順番号の再設定
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//＋新規＋//
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 450, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	//＋スクロールペイン１＋//
 	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,290,400);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//＋テーブル１＋//
	private JTable getJTable1() {
		if (jTable1 == null) {
			// No cell is editable, so clicks only select a row, and the mouse listener turns that
			// selection into an action.
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			//	削除ボタン
			jTable1.getColumnModel().getColumn(2).setCellRenderer
						   (new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// getSelectedRow returns -1 when the click selected nothing, and then nothing
					// happens.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						//	明細行
						if (colNo != 2) {
							dataMdy();
						}
						//	削除ボタン
						if (colNo == 2) {
							dataDel();
						}
						// Cleared after the input dialog returns and the list is reloaded, so no
						// row stays highlighted.
						jTable1.clearSelection();
					}
				}
			});

		}
		return jTable1;
	}
	//＋スクロールペイン２＋//
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Hidden pane; its table only carries ids and is never meant to be seen.
			jScrollPane2.setBounds(220,50,30,400);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//＋テーブル２＋//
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
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});

		}
		return jTable2;
	}
	//	コンポーネント初期化//

	private void initClear() {
		//	ボタン
		btnend = null;
		btnnew = null;
		//	テーブル
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	//	アイテム設定//

	private void setItem() {

		jPanel.add(getBtnend(), null);				//	戻る
		jPanel.add(getBtnnew(), null);				//	新規
		jPanel.add(getJScrollPane1(), null);		//	スクロールペイン１
		// Removes the placeholder row, going backward so the indexes still left stay valid.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) model1.removeRow(i);
		jPanel.add(getJScrollPane2(), null);		//	スクロールペイン２
		for (int i = model2.getRowCount() - 1; i >= 0; i--) model2.removeRow(i);

		setInitial();

	}

	//	画面初期表示//

	private void setInitial() {

		String strLog = "";

		//	表示順項目フォーマット
		DecimalFormat fmt = new DecimalFormat("#0.0");

		//	テーブルモデルのクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) model1.removeRow(i);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) model2.removeRow(i);

		// Counts the rows loaded in the loop below.
		row = 0;

		try {

			// A new connection is opened on each reload and closed in the finally block.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;

			//	00)	SQL文の作成
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl" + " AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = " + "'CONTRACT'";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";

			//	01)	レコードセット
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			//	03)	データーが取得できたら
			while (rsCntl != null) {
				//	01)	ID
				int id = rsCntl.getInt("id");
				//	02)	職務内容
				String name = rsCntl.getString("stritem01");
				//	03)	表示順項目
				String no = fmt.format(rsCntl.getDouble("no"));
				//	04)	テーブル書き込み
				model1.addRow(new Object[]{no, name, ""});
				//	05)	active id
				model2.addRow(new Object[]{id});
				row++;
				//	06)	次読込
				rsCntl = dbCntl.readNext(prgname);
			}

			//	表示順を右寄せ、職務内容を左寄せに指定（0：中央そろえ、2：左そろえ、4：右そろえ）
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The line number comes from the top stack frame, where the exception was thrown.
			strLog = this.prgname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Both connections are closed even when the read fails.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// 表示順を右寄せ、職務内容を左寄せにし、行の色を交互に変える
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent
		    (
		     JTable table,Object value,
		     boolean isSelected,boolean hasFocus,
		     int row,int column
		    )
		{
			//	表示位置を設定（0：中央そろえ、2：左そろえ、4：右そろえ）
			switch (column) {
				case 0:
					this.setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				case 1:
					this.setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					break;
			}
			//	行の色を交互に変更
			if (row % 2 == 0) {
				this.setBackground(new Color(255, 255, 255));
			} else {
				this.setBackground(new Color(245, 245, 245));
			}
			//	親クラスの描画処理を呼び出す。
			return super.getTableCellRendererComponent
				       (
				        table, value, isSelected,
				        hasFocus, row, column
				       );
		}
	}

	// 新規
	private void dataNew() {

		tblmode = "add";
		// A new record has no id yet, so 0 is passed.
		tblid = 0;

		moveDialog();
	}

	// 変更
	private void dataMdy() {
		tblline = rowNo;
		tblmode = "mdy";
		// The cell holds the Integer boxed from getInt in setInitial, taken from the row with the
		// same index as the clicked row.
		tblid = (Integer)jTable2.getValueAt(tblline, 0);
		moveDialog();
	}

	// 削除
	private void dataDel() {
		tblline = rowNo;
		tblmode = "del";
		tblid = (Integer)jTable2.getValueAt(tblline, 0);
		moveDialog();
	}

	//	ダイアログへ移動//

	private void moveDialog() {

		// Passes the shared static jDialog as owner with the modal flag set, then this method
		// reloads the list with setInitial.
		new Kinmu7111(jDialog, "職務内容入力(Kinmu7111)", true, tblmode, tblid);

		//	行クリア
		rowNo = 0;

		//	再表示
		setInitial();
	}
	/**
	 * 表示順項目の書き換え
	 */

	private boolean renumber() {

		// Every id is read first, in ORDER BY no order, and the updates run only after the read
		// loop ends.
		ArrayList<Integer> idList = new ArrayList<Integer>();

		String strLog = "";

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbAccess = new DbAccess();

			//	トランザクションの開始
			cnSQLite.dataAutoCommit(false);

			//	00)	SQLの準備
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl" + " AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = " + "'CONTRACT'";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";
			//	01)	レコードセット
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			//	02)	ID一時保存
			while (rsCntl != null) {
				//	キー
				int cntlid = rsCntl.getInt("id");
				idList.add(cntlid);
				//	次読込
				rsCntl = dbCntl.readNext(prgname);
			}
			//	03)	表示順を振り直す
			int idx = 0;
			for (int i = 0; i < idList.size(); i++) {
				// idx is increased before use, so numbering starts at 1; stored values 1.0, 1.5
				// and 3.0 become 1, 2 and 3.
				idx++;
				//	01)		SQL文の作成
				String sqlString = "";
				sqlString += " UPDATE";
				sqlString += " cntltbl";
				sqlString += " SET";
				sqlString += " no = " + idx;
				sqlString += " WHERE";
				sqlString += " id = " + idList.get(i);
				//	02)		更新処理
				boolean rtncode = dbAccess.dataUpdate(sqlString, prgname);
				// The first failed update rolls back the whole transaction and returns false; the
				// finally block still closes the connections.
				if (! rtncode) {
					cnSQLite.dataRollback();	//	ロールバック
					return false;
				}
			}
			//	コミット
			cnSQLite.dataCommit();
			// Auto-commit is switched back on after a successful commit.
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			strLog = this.prgname + "=" + st[0].getLineNumber() + " "
										+ e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
			// Any exception also rolls back every update made so far.
			cnSQLite.dataRollback();	//	ロールバック
			return false;
		} finally {
			dbCntl.closeDB(prgname);
			dbAccess.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
