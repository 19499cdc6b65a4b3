/*
 * Shows and maintains the list of row-total entries stored as cntltbl records with code ROW,
 * sorted by their no column. getJp(JPanel, JDialog) builds the panel once. setInitial fills a
 * visible table of names and order values, plus a hidden table that holds each record's id at the
 * same row index. Clicking a row's first or second column opens Kinmu7021 in modify mode, clicking
 * its third column opens it in delete mode, and 「新規」 opens it in add mode; the tables are reloaded
 * after each of these. 「戻る」 rewrites no as 1, 2, 3 … in the current order inside one transaction,
 * then hides the dialog.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

public class Kinmu7020 extends JDialog{

    private static final long serialVersionUID = 1L;

    //プログラム名
    private final String prgname = "Kinmu7020";

    //フレーム
    public static JFrame frame = null;

    //親クラス
    public static JDialog jDialog = null;

    //DB関係
    private String sqlQuery = "";

    //ダイアログ項目
    private JButton btnend = null;      //「戻る」
    private JButton btnnew = null;      //「新規」

    //表組
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * The model keeps only these three columns, so any longer row passed to addRow is cut down to
     * its first three values.
     */
    private String[] cname1 = {"名称", "行", "削除"};
    /**
     * One blank placeholder row; setItem removes it before any data is loaded.
     */
    private String[][]  rowData1 = {{"", "", ""}};

    //ＩＤ
    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    /**
     * Hidden table whose row i holds the cntltbl id for row i of the visible table; dataMdy and
     * dataDel read the id from here.
     */
    private String[] cname2 = {"id"};
    private String[][]  rowData2 = {{""}};

    //レコード数
    private int rowNo = 0;
    private int colNo = 0;
    /**
     * Count of records loaded by the last setInitial run.
     */
    private int row = 0;

    //行数
    private int tblline = 0;
    //処理モード
    private String tblmode = null;
    //ID
    private int tblid = 0;

    /**
     * These are opened fresh at the start of setInitial and renumber and closed in their finally
     * blocks, so no connection is held between calls.
     */
    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbAccess dbAccess;
    private ResultSet rsCntl;

    //ログ出力クラス
    private LogWrite logWrite = new LogWrite();


    /**
     * レイアウト変更．<br>
     *
     * @param jp JPanel
     * @param jd JDialog
     * @return JPanel
     */
    public JPanel getJp(JPanel jp, JDialog jd){
        // The dialog is stored even when an existing panel is passed in.
        jDialog = jd;
        // A non-null panel is returned unchanged without reloading; the no-argument getJp is what
        // refreshes the data.
        if(jp == null){
            jp = new JPanel();
            jp.setLayout(null);

            //背景色
            jp.setBackground(new Color(240,255,255));

            setItem(jp);
        }
        return jp;
    }

    /**
     * パネルクラス生成時に初期処理(表組の表示など)を行う
     */
    public void getJp() {
        setInitial();
    }

    /**
     * 「戻る」ボタン生成
     *
     * @return JButton
     */
    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(140, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
            btnend.addActionListener(new java.awt.event.ActionListener() {

                // renumber runs before hiding, and the dialog is hidden whether it returns true or
                // false.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    //行集計の並び順を再採番する
                    renumber();

                    //ダイアログ非表示
                    jDialog.setVisible(false);
                }
            });
        }
        return btnend;
    }

    /**
     * 「新規」ボタン生成
     *
     * @return JButton
     */
    private JButton getBtnnew() {
        if (btnnew == null) {
            btnnew = new JButton();
            btnnew.setBounds(20, 350, 60, 25);
            btnnew.setText("新規");
            btnnew.setFocusable(false);
            btnnew.addActionListener(new java.awt.event.ActionListener() {

                // By the time dataNew returns, Kinmu7021 has been called and both tables have been
                // reloaded.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    //データの追加
                    dataNew();

                    //行選択解除
                    jTable1.clearSelection();
                }
            });
        }
        return btnnew;
    }

    /**
     * スクロール枠(名称・変更・削除)生成
     *
     * @return JScrollPane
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
     * 表組1(名称・変更・削除)生成
     *
     * @return JTable
     */
    private JTable getJTable1() {
        if (jTable1 == null) {

            // Direct cell edits are refused, so every change goes through Kinmu7021.
            model1 = new DefaultTableModel(rowData1, cname1) {

                private static final long serialVersionUID = 1L;

                /**
                 * セルの値の直接変更は不可
                 */
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            jTable1 = new JTable(model1);

            //カラムヘッダ設定
            JTableHeader jHeader = jTable1.getTableHeader();

            //ヘッダのリサイズは不可
            jHeader.setResizingAllowed(false);

            //ヘッダの移動は不可
            jHeader.setReorderingAllowed(false);

            //カラムの幅の自動変更をOFF
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            //行の選択を単数のみに設定
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            //フォーカス不要
            jTable1.setFocusable(false);

            //行高さ
            jTable1.setRowHeight(20);

            //カラム幅
            TableColumn col = null;
            col = jTable1.getColumnModel().getColumn(0);
            col.setPreferredWidth(80);
            col = jTable1.getColumnModel().getColumn(1);
            col.setPreferredWidth(40);
            // Column 2 is the delete column; the button renderer set on it below takes precedence
            // over the default MyRenderer that setInitial installs.
            col = jTable1.getColumnModel().getColumn(2);
            col.setPreferredWidth(60);

            //セルごとのJBUTTONの定義
            jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));

            //表組マウスリスナ
            jTable1.addMouseListener(new MouseAdapter() {
                // The click has already selected a row, so the selection stands for the clicked
                // cell. Clearing it afterwards lets the same row be clicked again.
                public void mouseClicked(MouseEvent e) {
                    //クリックした場所の行を取得
                    int i = jTable1.getSelectedRow();
                    // getSelectedRow gives -1 when the click lands below the last row, and then
                    // nothing happens.
                    if (i != -1) {
                        rowNo = jTable1.getSelectedRow();
                        //クリックした場所のカラムを取得
                        colNo = jTable1.getSelectedColumn();
                        //変更時処理の実行
                        if (colNo != 2) {
                            dataMdy();
                        }
                        //削除時処理の実行
                        if (colNo == 2) {
                            dataDel();
                        }
                        //行選択解除
                        jTable1.clearSelection();
                    }
                }
            });

        }
        return jTable1;
    }

    /**
     * スクロール枠(ＩＤ)生成
     *
     * @return JScrollPane
     */
    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jScrollPane2.setBounds(220, 50, 50, 300);
            jScrollPane2.setViewportView(getJTable2());
            // Never shown; it exists only so that the id table has a place in the panel.
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

    /**
     * 表組2(ＩＤ)生成
     *
     * @return JTable
     */
    private JTable getJTable2() {

        if (jTable2 == null) {

            model2 = new DefaultTableModel(rowData2, cname2) {

                private static final long serialVersionUID = 1L;

                /**
                 * セルの値の直接変更は不可
                 */
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            jTable2 = new JTable(model2);

            //カラムヘッダ設定
            JTableHeader jHeader = jTable2.getTableHeader();

            //ヘッダのリサイズは不可
            jHeader.setResizingAllowed(false);

            //ヘッダの移動は不可
            jHeader.setReorderingAllowed(false);

            //カラムの幅の自動変更をOFF
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            //行の選択を単数のみに設定
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            //フォーカス不要
            jTable2.setFocusable(false);

            //行高さ
            jTable2.setRowHeight(20);

            //カラム幅
            TableColumn col = null;
            col = jTable2.getColumnModel().getColumn(0);
            col.setPreferredWidth(30);

            //表組マウスリスナ
            jTable2.addMouseListener(new MouseAdapter() {
                // Empty handler, so clicks on the id table do nothing.
                public void mouseClicked(MouseEvent e) {
                }
            });
        }
        return jTable2;
    }

    /**
     * setItem
     *
     * 各部品に値をセットする
     *
     * @param jp JPanel
     */
    private void setItem(JPanel jp) {

        //「戻る」
        jp.add(getBtnend(), null);
        //「新規」
        jp.add(getBtnnew(), null);
        //スクロール枠(名称・変更・削除)
        jp.add(getJScrollPane1(), null);
        //表組1(名称・変更・削除)データ削除
        for (int i = model1.getRowCount() - 1 ; i >= 0; i--) {
            // Rows are removed from the last index down so that the indexes still to be removed do
            // not shift.
            model1.removeRow(i);
        }
        //スクロール枠(ＩＤ)
        jp.add(getJScrollPane2(), null);
        //表組2(ＩＤ)データ削除
        for (int i = model2.getRowCount() - 1 ; i >= 0; i--) {
            model2.removeRow(i);
        }

        //初期設定
        setInitial();
    }

    /**
     * setInitial
     *
     * 初期設定
     */
    private void setInitial() {

        //小数点形式
        DecimalFormat fmt = new DecimalFormat("#0.0");

        //表組1(名称・変更・削除)
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
            // Both models are emptied before reloading so that repeated calls do not duplicate
            // rows.
            model1.removeRow(i);
        }
        //表組2(ＩＤ)
        for (int i = model2.getRowCount() - 1 ; i >= 0; i--) {
            model2.removeRow(i);
        }
        //レコード数
        row = 0;

        // If the query finds no ROW records, both tables stay empty and row stays 0.
        try {
            //DBへの接続
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            rsCntl = null;
            sqlQuery = "";

            // The ORDER BY no sets the display order and therefore the row-to-id pairing used by
            // both tables.
            sqlQuery += "SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'ROW'";
            sqlQuery += " ORDER BY";
            sqlQuery += " no";
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            // The loop stops when readSequential or readNext gives null.
            while (rsCntl != null) {
                // Each record adds one row to both models in the same pass, so visible row i and
                // id row i always refer to the same record.
                int id = rsCntl.getInt("id");
                String name = rsCntl.getString("stritem01");
                // With the pattern #0.0, a no of 3 shows as 3.0 and a no of 2.5 shows as 2.5.
                String no = fmt.format(rsCntl.getDouble("no"));
                int sunnum = rsCntl.getInt("intitem01");
                int monnum = rsCntl.getInt("intitem02");
                int tuenum = rsCntl.getInt("intitem03");
                int wednum = rsCntl.getInt("intitem04");
                int thunum = rsCntl.getInt("intitem05");
                int frinum = rsCntl.getInt("intitem06");
                int satnum = rsCntl.getInt("intitem07");
                // Of the values passed to addRow below, model1 keeps only name, the formatted no
                // and sunnum, because its three-column model drops the rest.
                int holnum = rsCntl.getInt("intitem08");

                //表組に１行追加
                model1.addRow(new Object[]{name, no, sunnum, monnum, tuenum, wednum, thunum, frinum, satnum, holnum, ""});
                //表組に１行追加
                model2.addRow(new Object[]{id});

                // Counted only; row is not read anywhere else in this class.
                row++;

                // Advances the reader opened by readSequential on the same dbCntl instance.
                rsCntl = dbCntl.readNext(prgname);
            }

            //表示形式(寄せ・背景色)を設定
            jTable1.setDefaultRenderer(Object.class, new MyRenderer());

        } catch (Exception e) {
            // The log entry records the line number from the top stack frame along with the
            // exception class and message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            //DB切断
            dbCntl.closeDB(prgname);
            // Closing runs in finally, so the connection is released after both successful and
            // failed loads.
            cnSQLite.closeCN();
        }
    }

    /**
     * dataNew
     *
     * 追加ボタン「新規」押下時処理
     */
    private void dataNew() {

        //処理モード
        tblmode = "add";
        //ID
        tblid = 0;
        //ダイアログ移動
        moveDialog();
    }

    /**
     * dataMdy
     *
     * 変更ボタン押下時処理
     */
    private void dataMdy() {

        //行数
        tblline = rowNo;
        //処理モード
        tblmode = "mdy";
        //ID
        tblid = (int)jTable2.getValueAt(tblline, 0);
        //ダイアログ移動
        moveDialog();
    }

    /**
     * dataDel
     *
     * 削除ボタン押下時処理
     */
    private void dataDel() {

        //行数
        tblline = rowNo;
        //処理モード
        tblmode = "del";
        //ID
        tblid = (int)jTable2.getValueAt(tblline, 0);
        //ダイアログ移動
        moveDialog();
    }

    /**
     * ダイアログ移動
     */
    private void moveDialog() {
        //ダイアログ呼出
        new Kinmu7021(jDialog, "行集計入力(Kinmu7021)", true, tblmode, tblid);

        //行選択位置初期化
        rowNo = 0;
        //初期設定
        setInitial();
    }

    /**
     * 行集計の並び順(no)を再採番する
     */
    private boolean renumber() {

        // Ids are gathered in current no order first; the updates run only after reading has
        // finished.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        int i;
        int idx;

        try {
            //DBへの接続
            cnSQLite =new CnSQLite();
            dbCntl = new DbCntl();
            // dbAccess performs the updates on the same cnSQLite transaction scope that is
            // committed or rolled back below.
            dbAccess = new DbAccess();
            //自動コミットオフ
            cnSQLite.dataAutoCommit(false);

            // Uses the same filter and ordering as setInitial, so the new numbers follow the order
            // shown on screen.
            sqlQuery = "";

            sqlQuery += "SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'ROW'";
            sqlQuery += " ORDER BY";
            sqlQuery += " no";
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            while (rsCntl != null) {
                //ID
                int cntlid = rsCntl.getInt("id");

                //配列に格納
                idList.add(cntlid);
                rsCntl = dbCntl.readNext(prgname);
            }

            //採番値
            idx = 0;

            // For example, three records with no values 1.0, 2.5 and 4.0 become 1, 2 and 3. The
            // loop counter i indexes idList, and idx is the new 1-based no.
            for (i=0; i < idList.size(); i++) {

                //採番インクリメント
                idx++;

                //更新
                String sqlString = "";
                sqlString += " UPDATE";
                sqlString += " cntltbl";
                sqlString += " SET";
                sqlString += " no = " + idx;
                sqlString += " WHERE";
                sqlString += " id = " + idList.get(i);
                boolean rtncode = dbAccess.dataUpdate(sqlString, prgname);
                // A single failed update rolls back every earlier update in this loop and returns
                // false; the finally block still closes the connections.
                if (!rtncode) {
                    //ロールバック
                    cnSQLite.dataRollback();
                    return false;
                }
            }

            //コミット
            cnSQLite.dataCommit();
            //自動コミットオン
            cnSQLite.dataAutoCommit(true);

            //正常リターン
            return true;

        } catch (Exception e) {
            // Any exception also triggers a rollback, so no partial renumbering is committed.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            //ロールバック
            cnSQLite.dataRollback();
        } finally {
            //DB切断
            dbCntl.closeDB(prgname);
            dbAccess.closeDB(prgname);
            cnSQLite.closeCN();
        }
        // Reached only after an exception, because both the success path and the failed-update
        // path return inside try.
        return false;
    }

    /**
     * 表組の表示を変更
     *
     */
    private static class MyRenderer extends DefaultTableCellRenderer {

        /**
         * Installed as the default renderer for Object cells in setInitial, so it formats columns
         * 0 and 1.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Names are left-aligned and order values right-aligned. Other columns keep whatever
            // alignment this shared renderer instance last had.
            switch (column) {
            case 0:
                setHorizontalAlignment(LEFT);
                break;
            case 1:
                setHorizontalAlignment(RIGHT);
                break;
            default:
                break;
            }

            // Rows alternate white and light gray, starting with white on row 0.
            if (row % 2 == 0) {
                setBackground(new Color(255,255,255));
            } else {
                setBackground(new Color(245,245,245));
            }
            // The superclass applies the value and selection colors after the background is set
            // here.
            return (super.getTableCellRendererComponent(table,
                    value,isSelected, hasFocus, row, column));
        }
    }

}
