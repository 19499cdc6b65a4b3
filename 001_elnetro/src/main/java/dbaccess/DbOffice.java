/*
 * Reads and writes rows of the SQLite table officetbl through one JDBC Statement taken from the
 * shared connection in CnSQLite.connect. Callers either fill the public row fields and call the
 * no-argument insert, update or delete methods, which build the SQL from those fields, or pass
 * their own SQL to the matching overload. A read starts with readSequential and continues with
 * readNext on the same cursor. On any SQLException the method logs the caller tag, the message and
 * the SQL, shows an error dialog, prints the stack trace, and returns null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbOffice {
	/**
	 * One statement serves every call on this object, and JDBC closes a statement's open result
	 * set whenever it runs more SQL, so an insert, update or delete between readSequential and
	 * readNext ends the cursor.
	 */
	private Statement stOffice = null;
	/**
	 * Cursor left by the last readSequential; readNext advances it.
	 */
	private ResultSet rsOffice = null;
	private LogWrite logWrite = new LogWrite();

	/**
	 * The public fields hold one officetbl row; the no-argument insert and update copy all of them
	 * into the SQL, and id is the key for update and delete.
	 */
	public int id;
	public String code;
	public String name;
	public String zip;
	public String addr1;
	public String addr2;
	public String tel;
	public String fax;
	public String mail;
	public String smtp;
	public int port;
	public String user;
	public String password;
	public int sdate;
	public String adddate;
	public String uptdate;



	public DbOffice(){
		try {
			stOffice = CnSQLite.connect.createStatement();
			// A query that waits longer than 3 seconds fails with SQLException and goes through
			// the usual error path.
			stOffice.setQueryTimeout(3);
		} catch (SQLException e) {
			// On failure only a dialog is shown; stOffice stays null, and every other method uses
			// it.
			String msg="データベース異常(DbOffice)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープ
	private static String escape(String value){
		// String.valueOf turns a null field into the text "null", so that word is stored; each
		// quote is doubled, e.g. O'Brien becomes 'O''Brien' in the SQL.
		return String.valueOf(value).replace("'", "''");
	}

    /**
     * The result set comes back already on its first row, so the caller reads row one before
     * calling readNext; null means either no rows or an error, and the caller cannot tell which.
     */
    public ResultSet readSequential(String sqlQuery, String lnkProgram){
    	rsOffice = null;

		try {
			// 照会
			rsOffice =  stOffice.executeQuery(sqlQuery);
			// 取得チェック
			if( rsOffice.next() == false ){
				return null;
			}
        } catch (SQLException e) {
        	// lnkProgram only tags the log line with the caller's name.
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
    		return null;
        }
		return rsOffice;
	}

	/**
	 * Needs an earlier readSequential on this object; it returns the same result set moved one
	 * row, or null past the last row.
	 */
	public ResultSet readNext(String lnkProgram){
		try {
			// 次の行取得
			if( rsOffice.next() == false ){
				return null;
			}
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage();
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
    		return null;
        }
		return rsOffice;
	}

	/**
	 * id is not part of the insert; only update and delete use it.
	 */
	public boolean dataInsert(String lnkProgram){
        String sqlQuery="";

        // 追加文作成
        sqlQuery += "INSERT INTO officetbl (";
        sqlQuery += "code,name,zip,addr1,addr2,tel,fax,mail,";
        sqlQuery += "smtp,port,user,password,sdate,";
        sqlQuery += "adddate,uptdate";
        sqlQuery += ") VALUES (";

        sqlQuery += "'" + escape(code)     + "',";
        sqlQuery += "'" + escape(name)     + "',";
        sqlQuery += "'" + escape(zip)      + "',";
        sqlQuery += "'" + escape(addr1)    + "',";
        sqlQuery += "'" + escape(addr2)    + "',";
        sqlQuery += "'" + escape(tel)      + "',";
        sqlQuery += "'" + escape(fax)      + "',";
        sqlQuery += "'" + escape(mail)     + "',";
        sqlQuery += "'" + escape(smtp)     + "',";
        // port and sdate are ints and go in unquoted; an unset int writes 0.
        sqlQuery += port + ",";
        sqlQuery += "'" + escape(user)     + "',";
        sqlQuery += "'" + escape(password) + "',";
        sqlQuery += sdate + ",";
        sqlQuery += "'" + escape(adddate)  + "',";
        sqlQuery += "'" + escape(uptdate)  + "'";
        sqlQuery += ")";

        try {
            // 更新実行
            stOffice.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	// パスワードはログに出さない
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery.replace("'" + escape(password) + "'", "'****'") + ")";
        	// The mask matches the quoted, escaped password text, e.g. password x'y appears as
        	// 'x''y' and becomes '****'; any other field with exactly the same text is masked as
        	// well.
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Runs the caller's SQL as given and drops the reference to the current cursor.
	 */
	public boolean dataInsert(String sqlQuery , String lnkProgram){
		rsOffice = null;
		try {
			// 更新実行
			stOffice.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Every column, adddate included, is overwritten for the row whose id matches the field; the
	 * affected-row count is ignored, so a missing id still returns true.
	 */
	public boolean dataUpdate(String lnkProgram){
        String sqlQuery="";

        // UPDATE文作成
        sqlQuery += "UPDATE officetbl SET ";
        sqlQuery += "code       = '" + escape(code)     + "',";
        sqlQuery += "name       = '" + escape(name)     + "',";
        sqlQuery += "zip        = '" + escape(zip)      + "',";
        sqlQuery += "addr1      = '" + escape(addr1)    + "',";
        sqlQuery += "addr2      = '" + escape(addr2)    + "',";
        sqlQuery += "tel        = '" + escape(tel)      + "',";
        sqlQuery += "fax        = '" + escape(fax)      + "',";
        sqlQuery += "mail       = '" + escape(mail)     + "',";
        sqlQuery += "smtp       = '" + escape(smtp)     + "',";
        sqlQuery += "port       = " + port      + ",";
        sqlQuery += "user       = '" + escape(user)     + "',";
        sqlQuery += "password   = '" + escape(password) + "',";
        sqlQuery += "sdate      = " + sdate     + ",";
        sqlQuery += "adddate    = '" + escape(adddate)  + "',";
        sqlQuery += "uptdate    = '" + escape(uptdate)  + "' ";
        sqlQuery += "WHERE id   = " + id;

        try {
            // 更新実行
            stOffice.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	// パスワードはログに出さない
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery.replace("'" + escape(password) + "'", "'****'") + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Runs the caller's SQL as given; it differs from the raw insert and delete overloads only in
	 * the dialog text.
	 */
	public boolean dataUpdate(String sqlQuery , String lnkProgram){
		try {
			// 更新実行
			stOffice.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Deletes the row matching the id field; true is returned even when no row matched.
	 */
	public boolean dataDelete(String lnkProgram){
        String sqlQuery="";

        // DELETE文作成
        sqlQuery += "DELETE FROM officetbl ";
        sqlQuery += "WHERE id   = " + id;

        try {
            // 更新実行
            stOffice.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}
	/**
	 * Runs any SQL the caller passes; success means only that no SQLException was thrown.
	 */
	public boolean dataDelete(String sqlQuery , String lnkProgram){
		try {
			// 更新実行
			stOffice.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Closing the statement also closes any open result set, so this object cannot be used for
	 * queries afterwards.
	 */
	public void closeDB(String lnkProgram){
		try {
			stOffice.close();
		} catch (SQLException  e) {
        	String strLog=lnkProgram + "=DbOffice:" + e.getMessage();
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbOffice = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
		}
	}
}
