/*
 * Deletes every staff work record dated up to the end of a chosen month from staffworktbl. The
 * constructor sizes the dialog by OS and attaches the panel. initClear and setItem then build the
 * month combo, the labels and two buttons, and setVisible shows the dialog. The month list comes
 * from KinmuComboData for the date one year back and is held as parallel arrays: aryyymm (numeric
 * yyyymm) and aryyymmname (display names). Pressing 更新 maps the selected name back to its number
 * with getAryyymm and passes it to deleteData. deleteData asks for confirmation and runs the
 * DELETE in a transaction through CnSQLite and DbStaffwork; the dialog hides only when it returns
 * true.
 */
package cytezo;

import connect.CnSQLite;

import dbaccess.DbStaffwork;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.KinmuComboData;

// ==========================================================================
//   設　定　　５．ファイル保守   →   ＥＮＪＯＹ
// ==========================================================================
//   　１．一年以前一括削除
// --------------------------------------------------------------------------
public class Kinmu8110 extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to DbStaffwork as the caller's name on dataDelete and closeDB.
     */
    private final String prgname = "Kinmu8110";                           // プログラム名

    public static JFrame frame = null;

    private JPanel jPanel = null;

    private JButton btnend = null;
    private JButton btnupt = null;
    private JComboBox<String> cmbyymm = null;                           // 年月

    private JLabel lbl_gid1 = null;
    private JLabel lbl_gid2 = null;
    private JLabel lbl_msg = null;

    /**
     * Index i of aryyymm and of aryyymmname describe the same month. setItem replaces both with
     * the arrays returned by KinmuComboData.
     */
    private int[] aryyymm = new int[12];		                        // 年月配列
    private String[] aryyymmname = new String[12];	                    // 年月名配列

    /**
     * Created anew on each deleteData call and closed in its finally block.
     */
    private CnSQLite cnSQLite;
    private DbStaffwork dbStaffwork;

    private KinmuComboData kinmuComboData = new KinmuComboData();       // コンボデータ取得クラス

    public Kinmu8110(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        //--------------------------------------------------------------------------
        // ＯＳの判別
        //--------------------------------------------------------------------------
        if(CommonArea.osName.substring(0,3).equals("Win")) {                 // Windows
            // Windows gets a slightly larger window than other systems for the same 220x170 panel.
            setSize(230, 180);
        }
        else {                                                              // その他
            setSize(220, 170);
        }
        setLocationRelativeTo(null);
        // getJPanel must run before setItem, because setItem adds its labels, buttons and combo
        // straight to the jPanel field.
        add(getJPanel(), null);
        //--------------------------------------------------------------------------
        // ＊画面の項目セット
        //--------------------------------------------------------------------------
        initClear();
        setItem();
        setVisible(true);
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(240, 240, 240));
            jPanel.setPreferredSize(new Dimension(220, 170));
            jPanel.setLayout(null);
        }
        return jPanel;
    }

    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            //--------------------------------------------------------------------------
            // ＯＳ判別
            //--------------------------------------------------------------------------
            int posx = 0;
            if(CommonArea.osName.substring(0,3).equals("Win")) {             // Windows
                // The two buttons swap places by OS. On Windows 更新 sits at x 30 and 終了 at 110;
                // elsewhere it is the other way round.
                posx = 110;
            }
            else {                                                          // その他
                posx = 30;
            }
            //--------------------------------------------------------------------------
            btnend.setBounds(posx, 100, 80, 30);
            btnend.setText("終了");
            btnend.setFocusable(false);
            btnend.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Hides the dialog without deleting anything.
                    setVisible(false);
                }
            });
        }
        return btnend;
    }

    private JButton getBtnupt() {
        if (btnupt == null) {
            btnupt = new JButton();
            //--------------------------------------------------------------------------
            // ＯＳ判別
            //--------------------------------------------------------------------------
            int posx = 0;
            if(CommonArea.osName.substring(0,3).equals("Win")) {             // Windows
                posx = 30;
            }
            else {                                                          // その他
                posx = 110;
            }
            //--------------------------------------------------------------------------
            btnupt.setBounds(posx, 100, 80, 30);
            btnupt.setText("更新");
            btnupt.setFocusable(false);
            btnupt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    int wrkym;
                    // The display name is turned back into its numeric yyyymm. deleteData returns
                    // false on cancel or failure, which keeps the dialog open for another try.
                    wrkym = getAryyymm(cmbyymm.getSelectedItem().toString());   // 年月名から年月取得
                    if(!deleteData(wrkym)) { return; }
                    setVisible(false);
                }
            });
        }
        return btnupt;
    }

    private JComboBox<String> getCmbyymm(String[] aryyymmname) {
        if (cmbyymm == null) {
            cmbyymm = new JComboBox<String>(aryyymmname);
            cmbyymm.setBounds(40, 40, 140, 20);
            cmbyymm.setBackground(Color.white);
            // The drop-down shows up to 20 names before it needs to scroll.
            cmbyymm.setMaximumRowCount(20);
        }
        return cmbyymm;
    }

    // initClear
    private void initClear() {
        //----------
        // 初期化
        //----------
        cmbyymm = null;
    }

    // setItem
    private void setItem() {
        //---------------------------------------
        // 選択年月配列取得
        //  このクラスのオブジェクト以降有効
        //---------------------------------------
        Calendar nowDate = Calendar.getInstance();                          // 現在システム時刻取得
        // Month of year is 0-based in Calendar, hence the +1. On a day in March 2024 this gives
        // wrkyy 2023 and wrkmm 3, the month a year back.
        int wrkyy = nowDate.get(Calendar.YEAR) - 1;                         // 一年前の年
        int wrkmm = nowDate.get(Calendar.MONTH) + 1;                        // 現在の月
        KinmuComboData.DtCmbymData dtCmbymData = kinmuComboData.getCmbyymmData(
                wrkyy,
                wrkmm);
        //---------------------------------------
        // 戻り値セット
        //---------------------------------------
        aryyymm     = dtCmbymData.getSavyymm();
        aryyymmname = dtCmbymData.getSavyymmname();
        //----------------------
        // 表示項目セット
        //----------------------
        lbl_gid1 = new JLabel();
        lbl_gid1.setBounds(10, 10, 200, 19);
        lbl_gid1.setForeground(Color.black);
        lbl_gid1.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_gid1.setText("データベースから　　　　　");

        lbl_gid2 = new JLabel();
        lbl_gid2.setBounds(10, 70, 200, 19);
        lbl_gid2.setForeground(Color.black);
        lbl_gid2.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_gid2.setText("以前のデータを削除します。");

        lbl_msg = new JLabel();
        lbl_msg.setBounds(10, 100, 200, 19);
        lbl_msg.setForeground(Color.red);
        lbl_msg.setText("");
        jPanel.add(lbl_gid1);
        jPanel.add(lbl_gid2);
        jPanel.add(lbl_msg);

        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnupt(), null);
        // The combo is added after aryyymmname has been replaced, so it lists the names from
        // KinmuComboData.
        jPanel.add(getCmbyymm(aryyymmname), null);
        //--------------------------------------------------------------------------
        // ＊デフォルトの選択年月名セット
        //--------------------------------------------------------------------------
        DecimalFormat fmtyy = new DecimalFormat("0000");                    // 年   (ｙｙｙｙ)
        DecimalFormat fmtmm = new DecimalFormat("00");                      // 月   (ＭＭ)
        // The default selection is the month a year back, e.g. "2023 年 03 月". A non-editable
        // JComboBox leaves its selection unchanged if the string is not one of its items, so this
        // format has to match KinmuComboData's names.
        String wrkyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
        cmbyymm.setSelectedItem(wrkyymm);
    }

    // 年月名から年月取得
    private int getAryyymm(String lnkname) {
        int wrkcmbyymm = 0;
        // Scans the first 12 entries and stops at the first exact match; if no name matches
        // lnkname, 0 is returned.
        for(int i = 0; i < 12; i++) {
            if(aryyymmname[i].equals(lnkname)) {
                wrkcmbyymm = aryyymm[i];
                break;
            }
        }
        return wrkcmbyymm;
    }

    //-------------------------------------------------------------
    // データ削除
    //-------------------------------------------------------------
    private boolean deleteData(int lnkyymm) {
        boolean rtnCode = false;
        //----------------------------------------
        // 処理年月表示
        //----------------------------------------
        DecimalFormat fmtyy = new DecimalFormat("0000");            // 年   (ｙｙｙｙ)
        DecimalFormat fmtmm = new DecimalFormat("00");              // 月   (ＭＭ)
        // Splits yyyymm for the confirmation text: 202303 gives 2023 and 3, shown as "2023 年 03
        // 月".
        int wrkyy = lnkyymm / 100;
        int wrkmm = lnkyymm % 100;
        String wrkyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
        String msg = wrkyymm + "以前を削除しますか？。";
        int rtn = JOptionPane.showConfirmDialog(
                null,
                msg,
                "確認",
                JOptionPane.YES_NO_OPTION);
        // Anything other than YES, including closing the box, cancels with false and touches no
        // data.
        if(rtn != JOptionPane.YES_OPTION) {
            rtnCode = false;
            return rtnCode;                             //***** 処理終了 ****************
        }
        //----------------------------------------
        // ＤＢ更新関連の項目セット
        //----------------------------------------
        int wrkymd = lnkyymm * 100 + 31;

        //----------------------------------------
        // ＳＱＬ文字列初期化
        //----------------------------------------
        String sqlQuery = "";

        // トランザクション開始
        try {
            //----------------------------------------
            // コネクション取得
            //----------------------------------------
            cnSQLite = new CnSQLite();

            //----------------------------------------
            // オブジェクト初期化
            //----------------------------------------
            dbStaffwork = new DbStaffwork();

            //----------------------------------------
            // オートコミットモード解除
            //----------------------------------------
            cnSQLite.dataAutoCommit(false);

            //----------------------------------------
            // DELETE文
            //  DELETE FROM staffworktbl WHERE date <= wrkymd
            //----------------------------------------
            sqlQuery = "";
            sqlQuery += " DELETE";
            sqlQuery += " FROM";
            sqlQuery += " staffworktbl";
            sqlQuery += " WHERE";
            // wrkymd is an int computed above, and it is appended straight into the SQL text.
            sqlQuery += " date <= " + wrkymd;
            rtnCode = dbStaffwork.dataDelete(
                    sqlQuery,
                    prgname);
            // DbStaffwork signals failure by returning false; that case is rolled back and
            // returned without a commit.
            if(!rtnCode) {
                //----------------------------------------
                // ロールバック
                //----------------------------------------
                cnSQLite.dataRollback();
                return rtnCode;                                             // *****
            }
            //------------------------------
            // コミット
            //------------------------------
            cnSQLite.dataCommit();

            //----------------------------------------
            // オートコミットモード復帰
            //----------------------------------------
            cnSQLite.dataAutoCommit(true);
            // Set to true only after the commit and the auto-commit reset have both completed
            // without an exception.
            rtnCode = true;

        } catch (Exception e) {

            //----------------------------------------
            // 例外処理
            //----------------------------------------

            //----------------------------------------
            // ロールバック
            //----------------------------------------
            cnSQLite.dataRollback();
            return rtnCode;

        } finally {

            //----------------------------------------
            // リソースクローズ
            //----------------------------------------
            dbStaffwork.closeDB(prgname);
            cnSQLite.closeCN();
        }
        return rtnCode;
    }
}
