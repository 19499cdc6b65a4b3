/*
 * Wraps one JDBC statement on the shared SQLite connection to read and change rows of jobgrouptbl.
 * The public fields hold one row's columns: the field-based insert, update and delete build SQL
 * from them, while the overloads taking a SQL string run the caller's text. readSequential runs a
 * query and leaves rsJobgroup on its first row, and readNext then advances that same result set.
 * Any later execute on stJobgroup closes that result set, so a read loop must finish before other
 * calls. Each failure is logged with the caller's name, shown in an error dialog, and reported as
 * false or null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbJobgroup {

	private Statement stJobgroup = null;
	private ResultSet rsJobgroup = null;
	private LogWrite logWrite = new LogWrite();

	public int id;
	public int kind;
	public double code;
	public String name;
	public String shortname;
	public int stime1;
	public int etime1;
	public int stime2;
	public int etime2;
	public int rowpos1;
	public int rowpos2;
	public int rowpos3;
	public int colpos;
	public int red;
	public int green;
	public int blue;
	public String adddate;
	public String uptdate;

	/**
	 * The other methods all use stJobgroup; if creating it fails, the field stays null and the
	 * dialog is the only report. The timeout is in seconds.
	 */
	public DbJobgroup() {
		try {
			stJobgroup = CnSQLite.connect.createStatement();
			stJobgroup.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbJobgroup)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープ
	private static String quote(String value) {
		// String.valueOf turns a null field into the text null, so it is stored as 'null' rather
		// than SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

		/**
		 * Returns null both for an empty result and for an error, so callers cannot tell them
		 * apart. On success the cursor is already on the first row, so the caller reads that row
		 * before calling readNext.
		 */
		public ResultSet readSequential(String sqlQuery, String lnkProgram) {

		rsJobgroup = null;
		try {
			rsJobgroup = stJobgroup.executeQuery(sqlQuery);

			if (rsJobgroup.next() == false) {
				return null;
			}

		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
		return rsJobgroup;
	}

	/**
	 * Needs a preceding readSequential that returned non-null; returns null once the cursor moves
	 * past the last row.
	 */
	public ResultSet readNext(String lnkProgram) {

		try {
			if (rsJobgroup.next() == false) {
				return null;
			}

		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
		return rsJobgroup;
	}

	/**
	 * Builds the statement from the current field values; id is not written. Numbers are appended
	 * with Java's default formatting, so a code of 3 becomes 3.0, and text values pass through
	 * quote, so it's becomes 'it''s'.
	 */
	public boolean dataInsert(String lnkProgram) {

		String sqlQuery = "";
		sqlQuery += "INSERT INTO jobgrouptbl (";
		sqlQuery += "kind,code,name,shortname,";
		sqlQuery += "stime1,etime1,stime2,etime2,";
		sqlQuery += "rowpos1,rowpos2,rowpos3,colpos,";
		sqlQuery += "red,green,blue,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		sqlQuery += "" + kind + ",";
		sqlQuery += "" + code + ",";
		sqlQuery += "'" + quote(name) + "',";
		sqlQuery += "'" + quote(shortname) + "',";
		sqlQuery += "" + stime1 + ",";
		sqlQuery += "" + etime1 + ",";
		sqlQuery += "" + stime2 + ",";
		sqlQuery += "" + etime2 + ",";
		sqlQuery += "" + rowpos1 + ",";
		sqlQuery += "" + rowpos2 + ",";
		sqlQuery += "" + rowpos3 + ",";
		sqlQuery += "" + colpos + ",";
		sqlQuery += "" + red + ",";
		sqlQuery += "" + green + ",";
		sqlQuery += "" + blue + ",";
		sqlQuery += "'" + quote(adddate) + "',";
		sqlQuery += "'" + quote(uptdate) + "'";
		sqlQuery += ")";

		try {
			stJobgroup.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;

	}	public boolean dataInsert(String sqlQuery, String lnkProgram) {
		// Drops the stored result set, so readNext cannot continue an earlier read after this
		// call.
		rsJobgroup = null;
		try {
			stJobgroup.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Rewrites every column of the row whose id equals the id field, including adddate, so all
	 * fields must hold the row's current values first. If no row matches, nothing changes and true
	 * is still returned, because the update count is ignored.
	 */
	public boolean dataUpdate(String lnkProgram) {

		String sqlQuery = "";
		sqlQuery += "UPDATE jobgrouptbl SET ";
		sqlQuery += "kind       = " + kind + ",";
		sqlQuery += "code       = " + code + ",";
		sqlQuery += "name       = '" + quote(name) + "',";
		sqlQuery += "shortname  = '" + quote(shortname) + "',";
		sqlQuery += "stime1     = " + stime1 + ",";
		sqlQuery += "etime1     = " + etime1 + ",";
		sqlQuery += "stime2     = " + stime2 + ",";
		sqlQuery += "etime2     = " + etime2 + ",";
		sqlQuery += "rowpos1    = " + rowpos1 + ",";
		sqlQuery += "rowpos2    = " + rowpos2 + ",";
		sqlQuery += "rowpos3    = " + rowpos3 + ",";
		sqlQuery += "colpos     = " + colpos + ",";
		sqlQuery += "red        = " + red + ",";
		sqlQuery += "green      = " + green + ",";
		sqlQuery += "blue       = " + blue + ",";
		sqlQuery += "adddate    = '" + quote(adddate) + "',";
		sqlQuery += "uptdate    = '" + quote(uptdate) + "' ";
		sqlQuery += "WHERE id   = " + id;

		try {
			stJobgroup.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;

	}	public boolean dataUpdate(String sqlQuery, String lnkProgram) {
		try {
			stJobgroup.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Deletes by the id field alone; a missing id deletes nothing and still returns true.
	 */
	public boolean dataDelete(String lnkProgram) {

		String sqlQuery = "";
		sqlQuery += "DELETE FROM jobgrouptbl ";
		sqlQuery += "WHERE id   = " + id;

		try {
			stJobgroup.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;

	}	public boolean dataDelete(String sqlQuery, String lnkProgram) {
		try {
			stJobgroup.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "("
					+ sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Closing the statement also closes any open result set from it, but the shared connection
	 * stays open; no other method may be called afterwards.
	 */
	public void closeDB(String lnkProgram) {

		try {
			stJobgroup.close();
		} catch (SQLException e) {
			String strLog = lnkProgram + "=DbJobgroup:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbJobgroup = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

}
