/*
 * Restores the database by copying a user-chosen .bak file over the database file, then ends the
 * application. The constructor runs selFile, which opens a file chooser in the save folder. On
 * approval selFile stores the chosen path in name and sets sel_sw to 1. Only then does
 * copyDataBase run. On a successful copy the program exits through System.exit(0). On failure
 * copyDataBase shows an error and the constructor simply returns. BakFileFilter offers a view
 * limited to folders and .bak files.
 */
package cytezo;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import subroutine.CommonArea;

// ==========================================================================
//   設　定　　５．ファイル保守   →   ＥＮＪＯＹ
// ==========================================================================
//   　２．データベース復元
// --------------------------------------------------------------------------
public class Kinmu8020 extends JDialog {
    private static final long serialVersionUID = 1L;

    public static JFrame frame;

    private File file = null;
    private String name = null;
    /**
     * Set to 1 after the user approves a file in selFile, otherwise 0; the constructor restores
     * only when it is 1.
     */
    private int sel_sw;
    JFileChooser chooser = null;

    public Kinmu8020(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        selFile();                              // 復元ファイルの選択（ファイル選択）
        if (sel_sw == 1) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  // カーソルを砂時計に
            boolean rtn = copyDataBase();       // データベース復元
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   // カーソルをもとに
            if (rtn) {
                String msg;
                msg = "データベースの復元が終了しました。";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
                // Ends the whole JVM, not just this dialog, right after the success message is
                // closed.
                System.exit(0);
            }
        }
    }

    // 復元ファイルの選択
    private void selFile() {
        //--------------------------------------------------------------------------
        // ＳＱＬｉｔｅ復元ファイル定義
        //--------------------------------------------------------------------------
        chooser = new JFileChooser();              // ＪＦｉｌｅＣｈｏｏｓｅｒインスタンス
        // 保存フォルダを設定
        String path = CommonArea.savePath;
        File dir = new File(path);
        chooser.setCurrentDirectory(dir);
        // タイトル設定
        chooser.setDialogTitle("データベース復元");
        // 表示ファイルの設定
        BakFileFilter bakFilter = new BakFileFilter();
        chooser.addChoosableFileFilter(bakFilter);
        //--------------------------------------------------------------------------
        // ＳＱＬｉｔｅ復元ファイル選択
        //--------------------------------------------------------------------------
        sel_sw = 0;
        int returnVal = chooser.showDialog(this, "選択");
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                file = chooser.getSelectedFile();
                // name keeps the full path string of the chosen file; copyDataBase uses it as the
                // copy input.
                name = file.toString();
                sel_sw = 1;
            }
        } catch(Exception e){}
    }

    // データベース復元（true:復元した）
    private boolean copyDataBase() {
        //---------------------------------------
        // データベース復元
        //  転送符号長：1024
        //---------------------------------------
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[1024];
        //---------------------------------------
        // ファイル名保存：入力／出力
        //---------------------------------------
        String infile = name;                                                                                             // 入力ファイル
        // The live database file is the output. FileOutputStream truncates it on open, so the
        // backup's bytes replace its whole contents.
        String otfile = CommonArea.dtbsPath + "/" + CommonArea.dtbsName;                                                // 出力ファイル
        //---------------------------------------
        // データベース復元（fis：input/fos：output）
        //---------------------------------------
        try {
            fis = new FileInputStream(infile);
            fos = new FileOutputStream(otfile);
            //---------------------------------------
            while (true) {
                int size;
                // read returns -1 at end of file. Otherwise only the size bytes actually read are
                // written, so a short final block is copied exactly.
                if ((size = fis.read(buf, 0, buf.length)) == -1)
                    break;
                fos.write(buf, 0, size);
            }
            // The finally block still runs after this return and closes both streams.
            return true;
        } catch (FileNotFoundException e1) {
        } catch (IOException e2) {
        } finally {
            // オブジェクトを閉じる（開けなかったものは除く）
            try {
                // Each close has its own try, so a failure closing the input does not stop the
                // output from being closed.
                if (fis != null) fis.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        // 読めない・書けない：復元できなかった
        String msg = "データベースの復元に失敗しました。";
        // Reached only when opening, reading or writing threw an exception; the exception is
        // dropped and only this message is shown.
        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
    ＊    ファイルフィルター
            ＊　目　　　的：復元ファイル（拡張子＝.bak）の表示設定
    **/
    private static class BakFileFilter extends FileFilter {
        /* ＊－－－－－－－－－－－－－－－－－－－－－－－－－
           ＊  処理名　　：復元ファイルの表示設定
           ＊  パラメタ　：（戻）true:表示
           ＊　　　　　　（入）f:対象ファイル
           ＊－－－－－－－－－－－－－－－－－－－－－－－－－*/
        @Override
        public boolean accept(File f) {

            // Folders are always accepted so the user can move through directories in the chooser.
            if (f.isDirectory()) {
                return true;
            }

            String fileName = f.getName();
            // The extension is taken from the last dot and compared case-sensitively.
            // "240315-0930.bak" passes. "a.BAK" fails, and so does a name with no dot, because
            // lastIndexOf gives -1.
            int extIndex = fileName.lastIndexOf(".");
            if (extIndex >= 0) {
                if (fileName.substring(extIndex).equals(".bak")) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public String getDescription() {
            return "退避 データベース(*.bak)";
        }

    }
}
