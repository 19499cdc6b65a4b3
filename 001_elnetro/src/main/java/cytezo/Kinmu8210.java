/*
 * Deletes log files that the user picks from the log folder. The constructor runs selFile, which
 * opens a multi-select chooser limited to .txt files. On approval selFile stores the picked files
 * in the static files array and sets swSel to 1. delFile then tries every file and shows an error
 * for each one it cannot delete. It returns true only if all were deleted, which decides whether
 * the success message appears. The dialog is hidden at the end of the constructor in every case.
 */
package cytezo;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import subroutine.CommonArea;

// ==========================================================================
//   設　定　　５．ファイル保守   →   ＥＮＪＯＹ
// ==========================================================================
//   　１．ログファイル削除
// --------------------------------------------------------------------------
public class Kinmu8210 extends JDialog {
    private static final long serialVersionUID = 1L;

    public static JFrame frame;

    /**
     * Static, so the array is shared by all instances; each approved selection overwrites it.
     */
    private static File[] files = null;                 // ログファイル名
    /**
     * Static flag, reset to 0 before each chooser opens, so a cancel never reuses an earlier
     * selection.
     */
    private static int swSel;                           // ファイル選択
    JFileChooser chooser = null;

    public Kinmu8210(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        selFile();                              // ログファイルの選択（ファイル選択）
        //---------------------------------------
        // 選択ファイルが参照された
        //  ログファイルを削除
        //---------------------------------------
        if (swSel == 1) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  // カーソルを砂時計に
            boolean rtn = delFile();            // ログファイルの削除
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   // カーソルをもとに
            if (rtn) {
                String msg;
                msg = "ログファイルを削除しました。";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // Runs whether or not a file was chosen or deleted.
        setVisible(false);
    }

    // ログファイルの選択
    private void selFile() {
        //---------------------------------------
        // ファイル種別定義
        //---------------------------------------
        final String extTxt = ".txt";
        final String msgTxt = "ログファイル(*" + extTxt + ")";
        //---------------------------------------
        // ログファイル定義
        //---------------------------------------
        MyFileFilter filter = new MyFileFilter(extTxt, msgTxt);
        chooser = new JFileChooser();           // ＪＦｉｌｅＣｈｏｏｓｅｒインスタンス
        // ログフォルダを設定
        String path = CommonArea.logPath;
        File dir = new File(path);
        chooser.setCurrentDirectory(dir);
        // 複数ファイル指定
        chooser.setMultiSelectionEnabled(true);
        // タイトル設定
        chooser.setDialogTitle("ログファイル削除:" + "Kare8210");
        // 表示ファイルの設定
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        // With the all-files filter removed, the .txt filter set just above is the only choice, so
        // only folders and .txt files are listed.
        chooser.setAcceptAllFileFilterUsed(false);
        //---------------------------------------
        // ログファイル選択
        //---------------------------------------
        swSel = 0;
        int returnVal = chooser.showDialog(this, "選択");
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                files = chooser.getSelectedFiles();    // 選択リスト保存
                swSel = 1;
            }
        } catch(Exception e) {}
    }

    // ログファイルの削除（true:すべて削除した）
    private boolean delFile() {
        //＊－－－－－－－－－－－－－－－－－－－－－－－－－
        //＊  処理名　　：ログファイルの削除
        //＊－－－－－－－－－－－－－－－－－－－－－－－－－
        boolean rtn = true;
        for(File file : files) {
            // File.delete returns false rather than throwing, for example for a file already gone.
            if (!file.delete()) {
                String msg = "ファイルの削除に失敗しました。";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
                rtn = false;
            }
        }
        return rtn;
    }

    /**
    ＊　マイファイルフィルター
        ＊　目　　　　的：指定された種別のファイル（拡張子）の表示設定
    **/
    private static class MyFileFilter extends FileFilter {
        String ext;
        String msg;

        public MyFileFilter(String lnkext, String lnkmsg) {
            ext = lnkext;
            msg = lnkmsg;
        }

        @Override
        public boolean accept(File f) {
            // Folders are always accepted so the user can move through directories.
            if (f.isDirectory()) {
                return true;
            }
            // This is a case-sensitive suffix match. "app.txt" passes, while "APP.TXT" and a name
            // that is just "txt" do not.
            return f.getName().endsWith(ext);
        }

        @Override
        public String getDescription() {
            return msg;
        }

    }
}
