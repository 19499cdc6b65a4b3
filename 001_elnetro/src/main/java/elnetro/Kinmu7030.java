/*
 * Lists the control-table rows whose code is 'COL' in two row-aligned tables: a visible one with
 * name, formatted number and a delete-button column, and a hidden one-column table holding each
 * row's id at the same index. getJp(JPanel, JDialog) builds the panel once and loads the rows
 * through setInitial. Clicking a row, its delete cell or the new button sets tblmode and tblid,
 * opens Kinmu7031 with them and then reloads the list. The back button rewrites the 'COL' rows' no
 * values as 1, 2, 3… in their current order in one transaction and hides the dialog. Each load and
 * each renumbering opens and closes its own database connection.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

public class Kinmu7030 extends JDialog {
	private static final long serialVersionUID = 1L;

	// ***プログラム名の設定
	private final String prgname = "Kinmu7030";

	// ***インスタンス取得
	public static JFrame frame = null;
	/**
	 * Static, so it is shared by every instance; getJp stores it, it is the owner passed to
	 * Kinmu7031, and the back button hides it.
	 */
	public static JDialog jDialog = null;

	// ***パラメータ変数の定義
	private String sqlQuery = "";

	// ***メッセージ＆ボタン関係の定義
	private JButton btnend = null; // 戻るボタン

	private JButton btnnew = null; // 新規ボタン

	/*
	 * 表示用テーブル
	 */
	// 表示用テーブル
	private JTable jTable1 = null; 
	private JScrollPane jScrollPane1 = null;
	
	/**
	 * Row i of model1 and row i of model2 describe the same record; dataMdy and dataDel read the
	 * id from jTable2 at the clicked row index and rely on this alignment.
	 */
	private DefaultTableModel model1;

    /**
     * ヘッダ １列を次の配列に定義する
     */
    private String[] cname1 = {
    	"名称", "列", "削除"
    };

	// データ用配列
    private String[][] rowData1 = {
		{
			"","",""
		}
	};

    /*
     * 見えないテーブル
     */
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	
	private DefaultTableModel model2;

    /**
     * ヘッダ １列を次の配列に定義する
     */
    private String[] cname2 = {
    	"id"
    };

	// データ用配列
    private String[][] rowData2 = {
		{
			""
		}
	};

	
    /*
     * 各種の変数の定義
     */
    private int rowNo = 0; // 選択された行番号
    private int colNo = 0; // 選択された列番号
	private int row = 0; // 表示された行数
	private int tblline = 0; // 選択された行番号
	/**
	 * Holds "add", "mdy" or "del" and is passed to Kinmu7031 together with tblid, which is 0 for
	 * "add".
	 */
	private String tblmode = null; // 処理モード
	private int tblid = 0; // 選択されたid

	// ***各種クラスのインスタンス取得
	private CnSQLite cnSQLite; // データベース接続クラス
	private DbCntl dbCntl; // 参照クラス
	private DbAccess dbAccess; // 更新クラス

	private ResultSet rsCntl = null;

	private LogWrite logWrite = new LogWrite(); // エラー時のログ出力処理

	/**
	 * @return javax.swing.JPanel
	 */
	public JPanel getJp(JPanel jp, JDialog jd) {
		// The dialog is stored before the null check, so a non-null panel is returned unchanged
		// and not reloaded, but the dialog reference is still updated.
		jDialog = jd;
		if (jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(240, 255, 255));
			setItem(jp);
		}
		return jp;
	}

	/**
	 * Reloads the list only; it must follow getJp(JPanel, JDialog), because setInitial uses model1
	 * and model2, which are created there.
	 */
	public void getJp() {
		// ***項目初期化
		setInitial();
	}

	/**
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				// Renumbering runs before hiding, and the dialog is hidden whether renumber
				// returns true or false.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// ***番号付け替え処理
					renumber();
					// ***画面を終了する
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 350, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// ***モードを新規に設定する
					dataNew();
					// ***行選択を解除する
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	/**
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 200, 300);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Starts from rowData1's single empty row; setItem and setInitial remove it before
			// real rows are added.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				// 全てセル編集不可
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
            jTable1.setRowHeight(20);

            // 表の幅の設定
    	    jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
    	    jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
    	    jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);

    	    // 削除ボタンの設定
    	    jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del")); // ボタン設置

    	    // jTableにマウスリスナー登録
            jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                	// getSelectedRow returns -1 when no row is selected, so such a click does
                	// nothing.
                	int i = jTable1.getSelectedRow();
                	if(i != -1) {
    	            	// ***選択された行を取得
    	            	rowNo = jTable1.getSelectedRow();
    	            	// ***選択された列を取得
    	            	colNo = jTable1.getSelectedColumn();
    	            	// ***変更する
    	            	if(colNo != 2) {
    	            		dataMdy();
    	            	}
    	            	// ***削除する
    	            	if(colNo == 2) {
    	            		dataDel();
    	            	}
    	            	// ***行選択を解除する
    	            	jTable1.clearSelection();
                	}
                }
    	    }
            );
		}
		return jTable1;
	}

	/**
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Never shown; it only keeps the ids that match the visible rows.
			jScrollPane2.setBounds(320, 50, 30, 300);
			jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible(false);	            
		}
		return jScrollPane2;
	}

	/**
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				// 全てセル編集不可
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
            jTable2.setRowHeight(20);
            
            // 表の幅の設定
    	    jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

                // jTableにマウスリスナー登録
                jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                    }
        	    }
                );
	    }
		return jTable2;
	}

	private void setItem(JPanel jp) {
		jp.add(getBtnend(),null); // 戻るボタン
		jp.add(getBtnnew(),null); // 追加ボタン
		jp.add(getJScrollPane1(),null); // 表示jTable
		// Removing from the last index down keeps the remaining indices valid while rows are
		// deleted.
		for(int i = model1.getRowCount() - 1; i >= 0; i--) { // 表示jTableの行削除
 			model1.removeRow(i);
 	    }
		jp.add(getJScrollPane2(),null); // 見えないjTable
		for(int i = model2.getRowCount() - 1; i >= 0; i--) { // 見えないjTableの行削除
 			model2.removeRow(i);
 	    }

		// ***項目初期化
		setInitial();
	}

	private void setInitial() {
		
		// Formats the no column with one decimal place, e.g. 3 becomes "3.0" and 12.5 stays
		// "12.5".
		DecimalFormat fmt = new DecimalFormat("#0.0");
		
		// ***表示jtableの行削除
        for(int i = model1.getRowCount() - 1; i >= 0; i--) {
        	model1.removeRow(i);
        }
		// ***見えないjtableの行削除
        for(int i = model2.getRowCount() - 1; i >= 0; i--) {
        	model2.removeRow(i);
        }
		// ***表示する行のクリア
		row = 0;

		try { // DB接続のエラー処理
			cnSQLite = new CnSQLite(); // データベース接続クラス
			dbCntl = new DbCntl(); // 参照用クラス
			rsCntl = null;

            // ****その他項目参照用
            sqlQuery = "";
            sqlQuery += "SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
          	sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
          	sqlQuery += " code = 'COL'";
          	sqlQuery += " ORDER BY";
          	sqlQuery += " no";

            // The loop treats a null result set as the end of the rows, so an empty result simply
            // leaves both tables empty.
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            while (rsCntl != null) {
				int id = rsCntl.getInt("id");
				String strItem01 = rsCntl.getString("stritem01");
				String strNo = fmt.format(rsCntl.getDouble("no"));

            	// The third cell is an empty placeholder for the delete button.
            	model1.addRow(new Object[] { strItem01, strNo, "" });
            	// getInt yields an int that is stored boxed as an Integer, which is what dataMdy
            	// and dataDel cast back.
            	model2.addRow(new Object[] { id });

    	        // 表の行数を加算する
            	row++;

                rsCntl = dbCntl.readNext(prgname);
            }
            // Set on each reload for Object cells; column 2 keeps its own BtnCellRenderer, because
            // a column renderer takes precedence over the default.
            jTable1.setDefaultRenderer(Object.class, new MyRenderer()); // 表の色を交互に表示する
			
        } catch (Exception e) { // エラー時の処理
            // ***エラーを解析する
            StackTraceElement[] st = e.getStackTrace();
            // ***エラーを出力する
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
                    + ": " + e.getMessage();
            logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The statement and the connection are closed after each load, whether it succeeded or
			// failed.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void dataNew() {
		// ***テーブル用引数をセットする
		tblmode = "add"; // 処理モード
		tblid = 0;	// 選択されたid
		// ***画面を移動する
		moveDialog();
	}

	private void dataMdy() {
		// ***クリックした行の読み込み
		tblline = rowNo;
		// ***テーブル用引数をセットする
		tblmode = "mdy"; // 処理モード
		// The value must be the Integer placed in model2 by setInitial; another type would throw
		// ClassCastException.
		tblid = (Integer) jTable2.getValueAt(tblline, 0); // 選択されたidを取得する
		// ***画面を移動する
		moveDialog();
	}

	private void dataDel() {
		// ***クリックした行の読み込み
		tblline = rowNo;
		// ***テーブル用引数をセットする
		tblmode = "del"; // 処理モード
		tblid = (Integer) jTable2.getValueAt(tblline, 0); // 選択されたidを取得する
		// ***画面を移動する
		moveDialog();
	}
	
	// 入力画面を開き、閉じた後に一覧を再表示する
	private void moveDialog() {
		// Once the Kinmu7031 constructor returns, the stored row index is reset and both tables
		// are reloaded from the database to show any change.
		new Kinmu7031(jDialog,"列集計入力(Kinmu7031)",true,tblmode,tblid);
		rowNo = 0; // 選択された行番号
		setInitial();
	}

	/**
	 * 列の番号を1から順に付け替える
	 */
	private boolean renumber() {
		
		// All ids are gathered in no order before any UPDATE runs, so the updates cannot change
		// the order being read.
		ArrayList<Integer> idList = new ArrayList<>();
		
		try { // DB接続のエラー処理
            cnSQLite = new CnSQLite(); // データベース接続クラス
       		dbCntl = new DbCntl(); // 参照クラス
       		dbAccess = new DbAccess(); // 更新クラス
       		// With auto-commit off, every UPDATE below is committed together, or all of them are
       		// rolled back.
       		cnSQLite.dataAutoCommit(false);
			int cntlId = 0;
       		
            // ****データ検索処理
            sqlQuery = "";
            sqlQuery += "SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
          	sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
          	sqlQuery += " code = 'COL'";
          	sqlQuery += " ORDER BY";
          	sqlQuery += " no";
          	
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            while( rsCntl != null ) {
               	cntlId = rsCntl.getInt("id");
               	idList.add(cntlId);
               	rsCntl = dbCntl.readNext(prgname);
            }

            // ***更新する
            int idx = 0;
            for(int i = 0; i < idList.size(); i++) {
                // idx runs from 1 to the row count, e.g. no values 1.5, 2.0 and 7.0 become 1, 2
                // and 3 in that order.
                idx++;
                boolean rtncode;

                // ****SQL作成処理
                String strSql = "";
                strSql += " UPDATE";
                strSql += " cntltbl";
                strSql += " SET";
                strSql += " no = " + idx;
                strSql += " WHERE";
                strSql += " id = " + idList.get(i);

                // ****データ更新処理（エラーの場合はロールバックする）
                rtncode = dbAccess.dataUpdate(strSql, prgname);
                // The first failed update rolls back all earlier ones in this loop and returns
                // false.
                if(rtncode == false) {
                	cnSQLite.dataRollback();
                	return false;
                }
            }

			// Commits only after every row updated, then returns the connection to auto-commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			return true;
        } catch (Exception e) { // エラー時の処理
            // ***エラーを解析する
            StackTraceElement[] st = e.getStackTrace();
            // ***エラーを出力する
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
                    + ": " + e.getMessage();
            logWrite.logWrite(strLog);
			e.printStackTrace();
			// An exception also rolls back every update made so far before false is returned.
			cnSQLite.dataRollback();
			return false;
		} finally {
			dbCntl.closeDB(prgname);
			dbAccess.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * MyRenderer : tableの色を交互に表示する
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {

    	private static final long serialVersionUID = 1L;

      	/**
      	 * Used for every cell without a column renderer, so in practice it serves columns 0 and 1.
      	 */
      	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

       		// ***列毎に表示位置を設定する
			switch (column) {
			case 0:
				setHorizontalAlignment(LEFT);	//文字列は左寄せ
				break;
			case 1:
				setHorizontalAlignment(RIGHT);	//数字は右寄せ
				break;
			default:
				break;
			}

			// ***交互に色を表示する
			if (row % 2 == 0) {
   				setBackground(new Color(255, 255, 255));
   			} else {
    			setBackground(new Color(245, 245, 245));
   			}

       		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       	}
	}
}
