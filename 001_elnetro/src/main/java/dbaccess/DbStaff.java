/*
 * Reads and writes rows of the stafftbl table through one Statement, which it takes from the
 * shared CnSQLite connection when the object is built. The public fields hold one staff record.
 * dataInsert, dataUpdate and dataDelete build SQL text from those fields, while the overloads that
 * take sqlQuery run caller-written SQL unchanged. readSequential opens a result and readNext walks
 * it, and the two share rsStaff, so a read must start with readSequential and stay on the same
 * object. Each failure is logged, shown in an error dialog and returned as null or false rather
 * than thrown, and closeDB ends the object's use.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * このクラスは、stafftbl(スタッフ)テーブルにアクセスするためのメソッドを格納しています。
 *
 *
 */
public class DbStaff {
	/**
	 * Created once in the constructor and reused by every method. Per JDBC, running any new
	 * statement on it closes the ResultSet it returned before.
	 */
	private Statement   stStaff = null;
	/**
	 * Cursor left open by readSequential and advanced by readNext. It is reset to null at the
	 * start of readSequential and by dataInsert(sqlQuery, lnkProgram).
	 */
	private ResultSet   rsStaff = null;
	private LogWrite    logWrite = new LogWrite();

	// メンバ変数
	/**
	 * 識別ID
	 */
	public  int         id;
	/**
	 * 連番
	 */
	public  double      seq;
	/**
	 * スタッフ名(姓)
	 */
	public  String      name1;
	/**
	 * スタッフ名(名)
	 */
	public  String      name2;
	/**
	 * フリガナ(姓)
	 */
	public  String      kana1;
	/**
	 * フリガナ(名)
	 */
	public  String      kana2;
	/**
	 * 性別
	 */
	public  int         sex;
	/**
	 * 郵便番号
	 */
	public  String      zip;
	/**
	 * 住所1
	 */
	public  String      addr1;
	/**
	 * 住所2
	 */
	public  String      addr2;
	/**
	 * 電話番号
	 */
	public  String      tel;
	/**
	 * FAX番号
	 */
	public  String      fax;
	/**
	 * e-mail
	 */
	public  String      mail;
	/**
	 * 備考
	 */
	public  String      memo;
	/**
	 * 概算費
	 */
	public  double      outline;
	/**
	 * 契約状態
	 */
	public  int         contract;
	/**
	 * 職種１
	 */
	public  int         job1;
	/**
	 * 職種２
	 */
	public  int         job2;
	/**
	 * 職種３
	 */
	public  int         job3;
	/**
	 * 職種４
	 */
	public  int         job4;
	/**
	 * 職種５
	 */
	public  int         job5;
	/**
	 * 職種６
	 */
	public  int         job6;
	/**
	 * 職種７
	 */
	public  int         job7;
	/**
	 * 曜日フラグ　日曜日
	 */
	public  int         sunflg;
	/**
	 * 曜日フラグ　月曜日
	 */
	public  int         monflg;
	/**
	 * 曜日フラグ　火曜日
	 */
	public  int         tueflg;
	/**
	 * 曜日フラグ　水曜日
	 */
	public  int         wedflg;
	/**
	 * 曜日フラグ　木曜日
	 */
	public  int         thuflg;
	/**
	 * 曜日フラグ　金曜日
	 */
	public  int         friflg;
	/**
	 * 曜日フラグ　土曜日
	 */
	public  int         satflg;
	/**
	 * 曜日フラグ　祝日
	 */
	public  int         holflg;
	/**
	 * 登録日
	 */
	public  String      adddate;
	/**
	 * 更新日
	 */
	public  String      uptdate;

	// コンストラクタ
	/**
	 * コンストラクタ
	 */
	public DbStaff () {
		// On SQLException only the dialog and stack trace follow, and stStaff stays null; nothing
		// is written through logWrite at this point.
		try{
			stStaff = CnSQLite.connect.createStatement();
			// The JDBC timeout is in seconds, so each query or update run through this object may
			// wait at most three seconds for the driver.
			stStaff.setQueryTimeout(3);
		}catch(SQLException e){
			String msg = "データベース異常(DbStaff)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}

	// SQL抽出
	/**
	 * リクエスト（SQL文）を受けデータベースから該当するレコードを抽出します。
	 * @param  sqlQuery   データ抽出のためのqueryを格納したＳＱＬ文<br>
	 * @param  lnkProgram 呼出し元プログラム<br>
	 * @return 先頭レコードに位置付けたResultSet（該当なし・エラー時はnull）
	 */
	public   ResultSet  readSequential(String sqlQuery, String lnkProgram){
		// Cleared first so that a failed query leaves no cursor from an earlier call for readNext
		// to advance.
		rsStaff = null;

		try{
			rsStaff = stStaff.executeQuery(sqlQuery);
			// The first row is fetched here, so the returned ResultSet already points at a record
			// and the caller reads its columns before calling readNext. A loop such as rs =
			// readSequential(...); while (rs != null) { ...; rs = readNext(...); } visits each row
			// once.
			if (rsStaff.next()){
				return rsStaff;
			}else{
				// An empty result and an error both yield null, so callers cannot tell them apart
				// from the return value alone.
				return null;
			}

		}catch(SQLException e){
			// The log line joins the caller, the driver message and the failing SQL; for example,
			// lnkProgram "A" gives "A=<message>(<sql>)".
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = readSequential)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return null;
		}
	}
	// 次レコード抽出
	/**
	 * 抽出結果のカーソルを進め、次のレコードを抽出します。
	 * @param  lnkProgram 呼出し元プログラム
	 * @return 次レコードに位置付けたResultSet（終端・エラー時はnull）
	 */
	public   ResultSet  readNext(String lnkProgram){
		// Needs rsStaff from a readSequential call that returned non-null; only SQLException is
		// caught here, so a null rsStaff throws instead of returning null. Any insert, update or
		// delete on this object in between closes the cursor, and next() then fails into the error
		// branch.
		try{
			if (rsStaff.next()){
				return rsStaff;
			}else{
				// Null marks the end of the rows. The cursor stays open until closeDB runs or the
				// next statement runs on stStaff.
				return null;
			}
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = readNext)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return null;
		}
	}
	// DB挿入
	/**
	 * メンバ変数を元にSQL文(INSERT)を作成し、データベースの該当テーブルに挿入します
	 * @param  lnkProgram 呼出し元プログラム
	 * @return boolean  true:正常  false:エラー
	 */
	public   boolean   dataInsert(String lnkProgram){
		// The column list omits id, so the new row's id comes from the table itself. The other 32
		// fields are written in the same order as the column list.
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO stafftbl (";
		sqlQuery = sqlQuery + "seq,name1,name2,kana1,kana2,sex,";
		sqlQuery = sqlQuery + "zip,addr1,addr2,tel,fax,mail,memo,outline,contract,";
		sqlQuery = sqlQuery + "job1,job2,job3,job4,job5,job6,job7,";
		sqlQuery = sqlQuery + "sunflg,monflg,tueflg,wedflg,thuflg,friflg,satflg,holflg,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Numbers are added through Java's string form, so a double seq of 5 is written as 5.0 and
		// an int such as sex as plain digits.
		sqlQuery = sqlQuery + seq     + ",";
		// Text fields are quoted and passed through escapeSql, so a null field is stored as the
		// four-letter text null, not SQL NULL.
		sqlQuery = sqlQuery + "'" + escapeSql(name1)   + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(name2)   + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(kana1)   + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(kana2)   + "',";
		sqlQuery = sqlQuery + sex     + ",";
		sqlQuery = sqlQuery + "'" + escapeSql(zip)     + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(addr1)   + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(addr2)   + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(tel)     + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(fax)     + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(mail)    + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(memo)    + "',";
		sqlQuery = sqlQuery + outline + ",";
		sqlQuery = sqlQuery + contract+ ",";
		sqlQuery = sqlQuery + job1    + ",";
		sqlQuery = sqlQuery + job2    + ",";
		sqlQuery = sqlQuery + job3    + ",";
		sqlQuery = sqlQuery + job4    + ",";
		sqlQuery = sqlQuery + job5    + ",";
		sqlQuery = sqlQuery + job6    + ",";
		sqlQuery = sqlQuery + job7    + ",";
		sqlQuery = sqlQuery + sunflg  + ",";
		sqlQuery = sqlQuery + monflg  + ",";
		sqlQuery = sqlQuery + tueflg  + ",";
		sqlQuery = sqlQuery + wedflg  + ",";
		sqlQuery = sqlQuery + thuflg  + ",";
		sqlQuery = sqlQuery + friflg  + ",";
		sqlQuery = sqlQuery + satflg  + ",";
		sqlQuery = sqlQuery + holflg  + ",";
		sqlQuery = sqlQuery + "'" + escapeSql(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(uptdate) + "'";
		sqlQuery = sqlQuery + ")";

		// Returns true whenever the driver raises no error; the count of inserted rows is not
		// checked.
		try{
			stStaff.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = dataInsert)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}
	// DB挿入
	/**
	 * 指定されたＳＱＬ文(INSERT)を実行し、データベースの該当テーブルに挿入します
	 * @param  sqlQuery   実行するＳＱＬ文<br>
	 * @param  lnkProgram 呼出し元プログラム<br>
	 * @return boolean  true:正常  false:エラー
	 */
	public   boolean   dataInsert(String sqlQuery, String lnkProgram){
		// Clears the read cursor, so readNext cannot resume an earlier readSequential after this
		// call.
		rsStaff = null;

		try{
			// The SQL text is run exactly as given, and quoting any values in it is left to the
			// caller.
			stStaff.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = dataInsert)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}
	// DB更新
	/**
	 * メンバ変数を元にSQL文(UPDATE)を作成し、データベースの該当レコードを更新します
	 * @param  lnkProgram 呼出し元プログラム<br>
	 * @return boolean  true:正常  false:エラー
	 */
	public   boolean   dataUpdate(String lnkProgram){
		// Writes every column from the fields, adddate included, so any field not loaded from the
		// current row overwrites the stored value. A null String field becomes the text null.
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE stafftbl SET ";
		sqlQuery = sqlQuery + "seq        = " + seq     + ",";
		sqlQuery = sqlQuery + "name1      = '" + escapeSql(name1)   + "',";
		sqlQuery = sqlQuery + "name2      = '" + escapeSql(name2)   + "',";
		sqlQuery = sqlQuery + "kana1      = '" + escapeSql(kana1)   + "',";
		sqlQuery = sqlQuery + "kana2      = '" + escapeSql(kana2)   + "',";
		sqlQuery = sqlQuery + "sex        = " + sex     + ",";
		sqlQuery = sqlQuery + "zip        = '" + escapeSql(zip)     + "',";
		sqlQuery = sqlQuery + "addr1      = '" + escapeSql(addr1)   + "',";
		sqlQuery = sqlQuery + "addr2      = '" + escapeSql(addr2)   + "',";
		sqlQuery = sqlQuery + "tel        = '" + escapeSql(tel)     + "',";
		sqlQuery = sqlQuery + "fax        = '" + escapeSql(fax)     + "',";
		sqlQuery = sqlQuery + "mail       = '" + escapeSql(mail)    + "',";
		sqlQuery = sqlQuery + "memo       = '" + escapeSql(memo)    + "',";
		sqlQuery = sqlQuery + "outline    = " + outline + ",";
		sqlQuery = sqlQuery + "contract   = " + contract+ ",";
		sqlQuery = sqlQuery + "job1       = " + job1    + ",";
		sqlQuery = sqlQuery + "job2       = " + job2    + ",";
		sqlQuery = sqlQuery + "job3       = " + job3    + ",";
		sqlQuery = sqlQuery + "job4       = " + job4    + ",";
		sqlQuery = sqlQuery + "job5       = " + job5    + ",";
		sqlQuery = sqlQuery + "job6       = " + job6    + ",";
		sqlQuery = sqlQuery + "job7       = " + job7    + ",";
		sqlQuery = sqlQuery + "sunflg     = " + sunflg  + ",";
		sqlQuery = sqlQuery + "monflg     = " + monflg  + ",";
		sqlQuery = sqlQuery + "tueflg     = " + tueflg  + ",";
		sqlQuery = sqlQuery + "wedflg     = " + wedflg  + ",";
		sqlQuery = sqlQuery + "Thuflg     = " + thuflg  + ",";
		sqlQuery = sqlQuery + "Friflg     = " + friflg  + ",";
		sqlQuery = sqlQuery + "satflg     = " + satflg  + ",";
		sqlQuery = sqlQuery + "holflg     = " + holflg  + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escapeSql(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escapeSql(uptdate) + "' ";
		// Only id picks the row. If no row has that id, executeUpdate changes zero rows and the
		// method still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		try{
			stStaff.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = dataUpdate)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// DB更新
	/**
	 * 指定されたＳＱＬ文(UPDATE)を実行し、データベースの該当レコードを更新します
	 * @param  sqlQuery   実行するＳＱＬ文<br>
	 * @param  lnkProgram 呼出し元プログラム<br>
	 * @return boolean  true:正常  false:エラー
	 */
	public   boolean   dataUpdate(String sqlQuery, String lnkProgram){
		// rsStaff is left as it is here, but under JDBC running this statement still closes that
		// cursor.
		try{
			stStaff.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = dataUpdate)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}
	// DB削除
	/**
	 * メンバ変数を元にSQL文(DELETE)を作成し、データベースの該当レコードを削除します
	 * @param  lnkProgram 呼出し元プログラム<br>
	 * @return boolean  true:正常  false:エラー
	 */
	public   boolean   dataDelete(String lnkProgram){
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM stafftbl ";
		// The row is chosen only by the id field; an id with no matching row deletes nothing and
		// still reports true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		try{
			stStaff.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = dataDelete)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}
	// DB削除
	/**
	 * 指定されたＳＱＬ文(DELETE)を実行し、データベースの該当レコードを削除します
	 * @param  sqlQuery   実行するＳＱＬ文<br>
	 * @param  lnkProgram 呼出し元プログラム<br>
	 * @return boolean  true:正常  false:エラー
	 */
	public   boolean   dataDelete(String sqlQuery, String lnkProgram){
		// Runs the given text without checks; as in the other writers, zero affected rows still
		// returns true.
		try{
			stStaff.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = dataDelete)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// StatementをClose
	/**
	 * StatementをＣｌｏｓｅします。処理終了間際に呼び出してください。
	 * @param  lnkProgram 呼出し元プログラム<br>
	 */
	public   void  closeDB(String lnkProgram){

		try{
			// Per JDBC, closing the Statement also closes rsStaff's ResultSet. After this, each
			// other method fails into its SQLException branch.
			stStaff.close();
		}catch(SQLException e){
			String strLog = lnkProgram + "=DbStaff:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaff = closeDB)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープ（nullは"null"のまま）
	private static String escapeSql(String value){
		// Each single quote is doubled, so it's becomes it''s, which SQL reads back as one quote
		// inside a '...' literal.
		return String.valueOf(value).replace("'", "''");
	}
}
