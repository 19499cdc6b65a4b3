/*
 * Reads and writes rows of the table cntltbl through one JDBC Statement created on the shared
 * SQLite connection. For a record, callers set the public fields and call dataInsert, dataUpdate
 * or dataDelete, which build SQL text from those fields; overloads taking a SQL string run the
 * caller's own statement instead. readSequential runs a query and moves to the first row, and
 * readNext advances that same cursor, so a scan must start with readSequential. SQL failures in
 * these methods are logged, shown in an error dialog and reported as null or false instead of
 * being thrown. closeDB closes the statement when the caller is done.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCntl {

	/**
	 * All methods share this single Statement. Under JDBC, running any new statement on it closes
	 * the ResultSet it returned before, so a scan must finish before an insert, update or delete
	 * is made through this object.
	 */
	private Statement stCntl = null;
	/**
	 * Holds the cursor between readSequential and readNext calls.
	 */
	private ResultSet rsCntl = null;

	// 例外処理ログ
	private LogWrite logWrite = new LogWrite();

	/**
	 * Selects the row for the field-based update and delete. The field-based insert does not write
	 * it.
	 */
	public int id;

	public String code;
	/**
	 * Written into SQL without quotes, as Java's double text form, for example 3.0.
	 */
	public double no;
	public String name;

	public String stritem01;
	public String stritem02;
	public String stritem03;
	public String stritem04;
	public String stritem05;
	public String stritem06;
	public String stritem07;
	public String stritem08;
	public String stritem09;
	public String stritem10;
	public String stritem11;
	public String stritem12;
	public String stritem13;
	public String stritem14;
	public String stritem15;

	public int intitem01;
	public int intitem02;
	public int intitem03;
	public int intitem04;
	public int intitem05;
	public int intitem06;
	public int intitem07;
	public int intitem08;
	public int intitem09;
	public int intitem10;

	public double decitem01;
	public double decitem02;
	public double decitem03;
	public double decitem04;
	public double decitem05;

	public String adddate;
	public String uptdate;


	public DbCntl() {
		try {
			stCntl = CnSQLite.connect.createStatement();
			// Any single execution on this statement may run for at most 3 seconds.
			stCntl.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbCntl)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// 文字列リテラル用にシングルクォートをエスケープ
	private static String quote(String value) {
		// Doubling each quote keeps the value inside one SQL string literal, so "it's" becomes
		// "it''s". String.valueOf turns a null field into the text "null", so null is stored as
		// that word and not as SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

	// テーブル表示 シーケンシャルリード
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {

		rsCntl = null;

		try {
			// A query that returns no rows also yields null, so callers cannot tell an empty
			// result from a failure by the return value alone.
			rsCntl = stCntl.executeQuery(sqlQuery);
			if (!rsCntl.next()) {
				return null;
			}
			// The cursor is already on the first row, so the caller must read that row before
			// calling readNext, or it will be skipped.
			return rsCntl;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}

	// シーケンシャルリード
	public ResultSet readNext(String lnkProgram) {

		try {
			// Needs an earlier readSequential that returned non-null, because rsCntl must point at
			// an open cursor. It returns null once the rows run out.
			if (!rsCntl.next()) {
				return null;
			}
			return rsCntl;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}

	// インサート
	public boolean dataInsert(String lnkProgram) {

		// Column order here must match the order of the values appended below. There are 3 key
		// columns, 15 text, 10 integer, 5 decimal and 2 date columns, 35 in all. id is left out,
		// so the table assigns it.
		String sqlQuery = "";
		sqlQuery += "INSERT INTO cntltbl (";
		sqlQuery += "code,no,name,";
		sqlQuery += "stritem01,stritem02,stritem03,stritem04,stritem05,";
		sqlQuery += "stritem06,stritem07,stritem08,stritem09,stritem10,";
		sqlQuery += "stritem11,stritem12,stritem13,stritem14,stritem15,";
		sqlQuery += "intitem01,intitem02,intitem03,intitem04,intitem05,";
		sqlQuery += "intitem06,intitem07,intitem08,intitem09,intitem10,";
		sqlQuery += "decitem01,decitem02,decitem03,decitem04,decitem05,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		// Text columns are wrapped in quotes after escaping. Numeric columns below are appended
		// bare.
		sqlQuery += "'" + quote(code) + "',";
		sqlQuery += no + ",";
		sqlQuery += "'" + quote(name) + "',";

		sqlQuery += "'" + quote(stritem01) + "',";
		sqlQuery += "'" + quote(stritem02) + "',";
		sqlQuery += "'" + quote(stritem03) + "',";
		sqlQuery += "'" + quote(stritem04) + "',";
		sqlQuery += "'" + quote(stritem05) + "',";

		sqlQuery += "'" + quote(stritem06) + "',";
		sqlQuery += "'" + quote(stritem07) + "',";
		sqlQuery += "'" + quote(stritem08) + "',";
		sqlQuery += "'" + quote(stritem09) + "',";
		sqlQuery += "'" + quote(stritem10) + "',";

		sqlQuery += "'" + quote(stritem11) + "',";
		sqlQuery += "'" + quote(stritem12) + "',";
		sqlQuery += "'" + quote(stritem13) + "',";
		sqlQuery += "'" + quote(stritem14) + "',";
		sqlQuery += "'" + quote(stritem15) + "',";

		sqlQuery += intitem01 + ",";
		sqlQuery += intitem02 + ",";
		sqlQuery += intitem03 + ",";
		sqlQuery += intitem04 + ",";
		sqlQuery += intitem05 + ",";

		sqlQuery += intitem06 + ",";
		sqlQuery += intitem07 + ",";
		sqlQuery += intitem08 + ",";
		sqlQuery += intitem09 + ",";
		sqlQuery += intitem10 + ",";

		sqlQuery += decitem01 + ",";
		sqlQuery += decitem02 + ",";
		sqlQuery += decitem03 + ",";
		sqlQuery += decitem04 + ",";
		sqlQuery += decitem05 + ",";

		sqlQuery += "'" + quote(adddate) + "',";
		// The last value has no trailing comma, so the list closes cleanly at the parenthesis.
		sqlQuery += "'" + quote(uptdate) + "' ";
		sqlQuery += ")";

		try {
			stCntl.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// インサート
	public boolean dataInsert(String sqlQuery, String lnkProgram) {

		// Clearing the stored cursor means readNext cannot continue an earlier scan after this
		// call.
		rsCntl = null;

		try {
			// The SQL is run as given, so the caller is responsible for quoting any values inside
			// it.
			stCntl.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// アップデート
	public boolean dataUpdate(String lnkProgram) {

		String sqlQuery = "";
		// Every column except id is overwritten, so fields the caller did not reload will replace
		// the stored values.
		sqlQuery += "UPDATE cntltbl SET ";
		sqlQuery += "code       = '" + quote(code) + "',";
		sqlQuery += "no         = " + no + ",";
		sqlQuery += "name       = '" + quote(name) + "',";

		sqlQuery += "stritem01  = '" + quote(stritem01) + "',";
		sqlQuery += "stritem02  = '" + quote(stritem02) + "',";
		sqlQuery += "stritem03  = '" + quote(stritem03) + "',";
		sqlQuery += "stritem04  = '" + quote(stritem04) + "',";
		sqlQuery += "stritem05  = '" + quote(stritem05) + "',";

		sqlQuery += "stritem06  = '" + quote(stritem06) + "',";
		sqlQuery += "stritem07  = '" + quote(stritem07) + "',";
		sqlQuery += "stritem08  = '" + quote(stritem08) + "',";
		sqlQuery += "stritem09  = '" + quote(stritem09) + "',";
		sqlQuery += "stritem10  = '" + quote(stritem10) + "',";

		sqlQuery += "stritem11  = '" + quote(stritem11) + "',";
		sqlQuery += "stritem12  = '" + quote(stritem12) + "',";
		sqlQuery += "stritem13  = '" + quote(stritem13) + "',";
		sqlQuery += "stritem14  = '" + quote(stritem14) + "',";
		sqlQuery += "stritem15  = '" + quote(stritem15) + "',";

		sqlQuery += "intitem01  = " + intitem01 + ",";
		sqlQuery += "intitem02  = " + intitem02 + ",";
		sqlQuery += "intitem03  = " + intitem03 + ",";
		sqlQuery += "intitem04  = " + intitem04 + ",";
		sqlQuery += "intitem05  = " + intitem05 + ",";

		sqlQuery += "intitem06  = " + intitem06 + ",";
		sqlQuery += "intitem07  = " + intitem07 + ",";
		sqlQuery += "intitem08  = " + intitem08 + ",";
		sqlQuery += "intitem09  = " + intitem09 + ",";
		sqlQuery += "intitem10  = " + intitem10 + ",";

		sqlQuery += "decitem01  = " + decitem01 + ",";
		sqlQuery += "decitem02  = " + decitem02 + ",";
		sqlQuery += "decitem03  = " + decitem03 + ",";
		sqlQuery += "decitem04  = " + decitem04 + ",";
		sqlQuery += "decitem05  = " + decitem05 + ",";

		sqlQuery += "adddate    = '" + quote(adddate) + "',";
		sqlQuery += "uptdate    = '" + quote(uptdate) + "' ";
		// The row count from executeUpdate is ignored. If no row has this id, nothing changes and
		// the method still returns true.
		sqlQuery += "WHERE id   = " + id;

		try {
			stCntl.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// アップデート
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {

		try {
			// Unlike the other SQL-string overloads, this one leaves rsCntl untouched.
			stCntl.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// デリート
	public boolean dataDelete(String lnkProgram) {

		String sqlQuery = "";
		sqlQuery += "DELETE FROM cntltbl ";
		// As with update, a missing id deletes nothing and still reports true.
		sqlQuery += "WHERE id = " + id;

		try {
			stCntl.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// デリート
	public boolean dataDelete(String sqlQuery, String lnkProgram) {

		try {
			// Runs the caller's full statement, which may delete any number of rows.
			stCntl.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// クローズ
	public void closeDB(String lnkProgram) {
		try {
			// Closing the Statement also closes any ResultSet from it under JDBC. The shared
			// connection stays open, and no later call on this object can run SQL.
			stCntl.close();
		} catch (SQLException e) {

			String strLog = lnkProgram + "=DbCntl:" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
