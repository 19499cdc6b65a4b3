/*
 * Copies the database file into the save folder as a timestamped .bak backup as soon as the dialog
 * is constructed. The constructor shows a wait cursor and calls copyDataBase, and reports success
 * only when copyDataBase returns true. Every cancel and failure message comes from copyDataBase
 * itself. copyDataBase builds the backup name from the current date and time and creates the save
 * folder if it is absent. It asks before overwriting a backup taken in the same minute, then
 * copies the bytes in 1024-byte blocks using the CommonArea fields savePath, dtbsPath and
 * dtbsName.
 */
package cytezo;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

// ==========================================================================
//   設　定　　５．ファイル保守   →   ＥＮＪＯＹ
// ==========================================================================
//   　１．データベース退避
// --------------------------------------------------------------------------
public class Kinmu8010 extends JDialog {
    private static final long serialVersionUID = 1L;

    public static JFrame frame = null;

    public Kinmu8010(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        // The copy runs synchronously between these two cursor calls, so the wait cursor stays up
        // for the whole copy and any dialogs it opens.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));          // カーソルを砂時計に
        if (copyDataBase()) {                                               // データベース退避
            String msg;
            msg = "データベースの退避が終了しました。";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));       // カーソルをもとに
    }

    // データベース退避（true:退避した）
    private boolean copyDataBase() {
        //---------------------------------------
        // データベース退避
        //  転送符号長：1024
        //---------------------------------------
        byte[] buf = new byte[1024];
        //---------------------------------------
        // 現在の年月日(ｙｙＭＭｄｄ)と時分(ＨｈＭｍ)を求める
        //  保存ファイル名に付加
        //---------------------------------------
        Date date = new Date();
        // The date yyMMdd and the time HHmm form the backup name: 15 March 2024 at 09:30 gives
        // 240315-0930.bak. Two backups taken in the same minute therefore share one name.
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd");
        String nowDate = fmt.format(date);
        date = new Date();
        fmt = new SimpleDateFormat("HHmm");
        String nowTime = fmt.format(date);
        //---------------------------------------
        // 保存フォルダのチェック/作成
        //---------------------------------------
        File file = new File( CommonArea.savePath );
        if ( !file.exists() ) {
            // mkdir creates only the last folder of savePath and its result is not checked. If the
            // folder cannot be made, the later FileOutputStream throws and the error message is
            // shown.
            file.mkdir();
        }
        //---------------------------------------
        FileInputStream fis = null;
        FileOutputStream fos = null;
        //---------------------------------------
        // ファイル名保存：入力／出力
        //---------------------------------------
        String infile = CommonArea.dtbsPath + "/" + CommonArea.dtbsName;                                                // 入力ファイル
        String otfile = CommonArea.savePath + "/" + nowDate + "-" + nowTime + ".bak";                                   // 出力ファイル
        String svfile = nowDate + "-" + nowTime + ".bak";                                                               // 保存ファイル名
        String s = "";
        //---------------------------------------
        // ファイルが存在するかチェック
        //---------------------------------------
        file = new File(otfile);                                                                                        // 出力ファイルフォルダ
        // The overwrite question is asked only when a backup with exactly this minute's name
        // already exists.
        if (file.exists()) {
            // ファイルが存在する：置き換えるかチェック
            String crlf = System.getProperty("line.separator");
            s = svfile + "はすでに退避しています。" + crlf +
                "置き換えますか！";
            int rtn = JOptionPane.showConfirmDialog(
                    null,
                    s,
                    "確認",
                    JOptionPane.YES_NO_OPTION);
            // Only NO cancels here. YES, or closing the box (CLOSED_OPTION), goes on and
            // overwrites the existing backup.
            if (rtn == JOptionPane.NO_OPTION) {
                return false;
            }
        } else {
            // ファイルが存在しない：退避メッセージ表示
            s = svfile + " で退避します。";
            JOptionPane.showMessageDialog(null, s, "確認", JOptionPane.INFORMATION_MESSAGE);

        }
        //---------------------------------------
        // データベース退避（fis：input/fos：output）
        //---------------------------------------
        try {
            fis = new FileInputStream(infile);
            fos = new FileOutputStream(otfile);
            //---------------------------------------
            while (true) {
                int size;
                // read returns -1 at end of file. Otherwise size is the count actually read, so
                // only that many bytes are written and a short final block is copied exactly.
                if ((size = fis.read(buf, 0, buf.length)) == -1)
                    break;
                fos.write(buf, 0, size);
            }
            // The finally block still runs after this return, so both streams are closed on
            // success as well.
            return true;
        } catch (FileNotFoundException e1) {
        } catch (IOException e2) {
        } finally {
            // オブジェクトを閉じる（開けなかったものは除く）
            try {
                // A stream left null was never opened, for example when the database file is
                // missing, so it is skipped.
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        // 読めない・書けない：退避できなかった
        s = "データベースの退避に失敗しました。";
        // Reached only when opening, reading or writing threw an exception. The exception itself
        // is dropped and only this message is shown.
        JOptionPane.showMessageDialog(null, s, "確認", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
