/*
 * Compacts the database by launching the bundled sqlite3 command-line program twice, once with
 * vacuum and once with reindex. The program path is chosen from the first three letters of
 * CommonArea.osName, under CommonArea.userPath. The database path is built from dtbsPath and
 * dtbsName. Both processes are only started, not waited on, so the constructor's success message
 * means the commands were launched.
 */
package cytezo;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

// ==========================================================================
//   設　定　　５．ファイル保守   →   ＥＮＪＯＹ
// ==========================================================================
//   　３．データベース圧縮
// --------------------------------------------------------------------------
public class Kinmu8030 extends JDialog {
    private static final long serialVersionUID = 1L;

    public static JFrame frame;

    public Kinmu8030(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));          // カーソルを砂時計に
        if (compDataBase()) {                                               // データベース圧縮
            String msg;
            msg = "データベースの圧縮が終了しました。";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));       // カーソルをもとに
    }

    // データベース圧縮（true:起動した）
    private boolean compDataBase() {
        String wkProg = "";
        //--------------------------------------------------------------------------
        // ＯＳ判別
        //--------------------------------------------------------------------------
        if (CommonArea.osName.substring(0, 3).equals("Win")) {               // Windows
            wkProg = CommonArea.userPath +
                "/" +
                "sqlite/Windows/sqlite3 ";
        }
        if (CommonArea.osName.substring(0, 3).equals("Mac")) {               // Macintosh
            wkProg = CommonArea.userPath +
                "/" +
                "sqlite/Mac/sqlite3 ";
        }
        if (CommonArea.osName.substring(0, 3).equals("Lin")) {               // Linux
            wkProg = CommonArea.userPath +
                "/" +
                "sqlite/Linux/sqlite3 ";
        }
        String wkDtbs = CommonArea.dtbsPath +
            "/" +
            CommonArea.dtbsName;
        //--------------------------------------------------------------------------
        // 実行環境生成
        //--------------------------------------------------------------------------
        Runtime runtime = Runtime.getRuntime();
        //--------------------------------------------------------------------------
        // データベース圧縮
        //  vacuum処理
        //      →圧縮処理
        //  reindex処理
        //      →インデックスの再構成
        //  ※コマンドプロンプトの終了を待たない
        //--------------------------------------------------------------------------
        String cmd1 = wkProg + wkDtbs + " vacuum;";
        String cmd2 = wkProg + wkDtbs + " reindex;";
        try {
            runtime.exec(cmd1);
            // The second process starts right after the first is launched, so reindex can run
            // while vacuum is still going.
            runtime.exec(cmd2);
            // true only means both processes started; their exit codes and output are never read.
            return true;
        } catch (IOException e) {
            // sqlite3 が起動できない
            String msg = "データベースの圧縮に失敗しました。";
            // Shown when either exec throws IOException, for example when the sqlite3 program
            // cannot be started.
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
