/*
 * Appends one timestamped line per call to a per-day .txt file, creating the folder if needed. The
 * folder is CommonArea.logPath, or, while that is null, CommonArea.logName under the working
 * directory. Errors from creating or writing the file are swallowed, so the caller never sees
 * them.
 */
package subroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWrite {

	// ======================================================================
	// [機能] : 例外の内容をログフォルダの日付ファイル(yyyyMMdd.txt)に追記する
	// --------------------------------------------------------------
	// [引数] : String lnkLog ログ文字列
	// ======================================================================
	public void logWrite(String lnkLog) {
		Date date = new Date();
		// ログフォルダは書込み時に決める(起動直後は logPath が未設定)
		String path = CommonArea.logPath;
		if ( path == null ){
			path = System.getProperty("user.dir") + "/" + CommonArea.logName;
		}
		File fold = new File(path);
		File file = new File(fold, new SimpleDateFormat("yyyyMMdd").format(date) + ".txt");
		try{
			fold.mkdirs();
			// Opened in append mode with UTF-8 and closed after the single line, so each call adds
			// exactly one line.
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
			pw.println(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date) + " " + lnkLog);
			pw.close();
		}catch( Exception e ){
			// ログが書けない場合は何もしない
		}
	}
}
