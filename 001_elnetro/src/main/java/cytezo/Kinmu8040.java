/*
 * Deletes one or more backup .bak files that the user picks in a multi-select chooser opened on
 * the save folder. The constructor runs selFile, which stores the picked files in the static files
 * array and sets sel_sw to 1 on approval. Only then is delFile called. delFile tries every picked
 * file and shows an error for each one it cannot delete; it shows no success message.
 * BakFileFilter lists folders and .bak files.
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
//   　４．データベース削除
// --------------------------------------------------------------------------
public class Kinmu8040 extends JDialog {
    private static final long serialVersionUID = 1L;

    public static JFrame frame;

    /**
     * Static, so the array is shared by all instances; selFile overwrites it on each approved
     * selection.
     */
    private static File[] files = null;
    /**
     * Static flag, reset to 0 on each selFile call before the chooser opens, so an earlier
     * selection is never reused after a cancel.
     */
    private static int sel_sw;
    JFileChooser chooser = null;

    public Kinmu8040(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        selFile();                              // 復元ファイルの選択（ファイル選択）
        if (sel_sw == 1) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  // カーソルを砂時計に
            delFile();                          // 復元ファイルの削除
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   // カーソルをもとに
        }
    }

    // 復元ファイルの選択
    private void selFile() {
        //--------------------------------------------------------------------------
        // ＳＱＬｉｔｅ復元ファイル定義
        //--------------------------------------------------------------------------
        chooser = new JFileChooser();           // ＪＦｉｌｅＣｈｏｏｓｅｒインスタンス
        // 保存フォルダを設定
        String path = CommonArea.savePath;
        File dir = new File(path);
        chooser.setCurrentDirectory(dir);
        // 複数ファイル指定
        chooser.setMultiSelectionEnabled(true);
        // タイトル設定
        chooser.setDialogTitle("データベース削除");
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
                // Holds each file highlighted when the user approved, in the order the chooser
                // gives them.
                files = chooser.getSelectedFiles();    // 選択リスト保存
                sel_sw = 1;
            }
        } catch(Exception e){}
    }

    // 復元ファイルの削除
    private void delFile() {
        //＊－－－－－－－－－－－－－－－－－－－－－－－－－
        //＊  処理名　　：復元ファイルの削除
        //＊－－－－－－－－－－－－－－－－－－－－－－－－－
        for(File file : files) {
            // File.delete returns false instead of throwing, for example for a file that is
            // already gone. The loop carries on with the remaining files after each error message.
            if (!file.delete()) {
                String msg = "ファイルの削除に失敗しました。";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
    ＊　ファイルフィルター
            ＊　目　　　　的：復元ファイル（拡張子＝.bak）の表示設定
    **/
    private static class BakFileFilter extends FileFilter {
        /* ＊－－－－－－－－－－－－－－－－－－－－－－－－－
           ＊  処理名　　：復元ファイルの表示設定
           ＊  パラメタ　：（戻）true:表示
           ＊　　　　　　（入）f:対象ファイル
           ＊－－－－－－－－－－－－－－－－－－－－－－－－－*/
        @Override
        public boolean accept(File f) {

            // Folders are always accepted so the user can move through directories.
            if (f.isDirectory()) {
                return true;
            }

            String fileName = f.getName();
            int extIndex = fileName.lastIndexOf(".");
            // The extension from the last dot must equal ".bak" exactly. Case matters, so "x.BAK"
            // is hidden, and a name with no dot (index -1) is hidden too.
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
