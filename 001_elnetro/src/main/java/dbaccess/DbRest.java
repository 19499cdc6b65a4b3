/*
 * Gives callers read, insert, update and delete access to the resttbl table through one Statement
 * created on the shared connection in CnSQLite.connect. The public fields hold one row: the
 * one-argument dataInsert, dataUpdate and dataDelete build SQL from them, while the two-argument
 * overloads run SQL supplied by the caller. readSequential runs a query and keeps its ResultSet so
 * that readNext can step through it. All methods share the one Statement, so running any other
 * statement on this object closes that ResultSet. Each failure is written to the log with the
 * caller's program name, shown in an error dialog, and returned as null or false; closeDB releases
 * the Statement.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRest {

	/**
	 * Created once in the constructor and reused by every method of this object.
	 */
	private Statement stRest = null;
	/**
	 * Cursor left by the last readSequential call, which readNext continues to advance.
	 */
	private ResultSet rsRest = null;
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * Used only in the WHERE clause of the built UPDATE and DELETE statements; the built INSERT
	 * leaves it out.
	 */
	public int id;
	public int kind;
	public int date;
	public int week;
	public String adddate;
	public String uptdate;
	
	public DbRest() {
		try {
			this.stRest =
				CnSQLite.connect.createStatement();
			// Each statement run through this object is given at most three seconds.
			this.stRest.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbRest)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
//	順読み
	public ResultSet readSequential(String wrkSql, String lnkProgram) {
		this.rsRest = null;
		try {
			this.rsRest = this.stRest.executeQuery(wrkSql);
			// next() has already moved onto the first row, so the caller must read that row before
			// calling readNext. A null result means either no rows or an error.
			if (rsRest.next() == false) {
				return null;
			} else {
				return rsRest;
			}
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + wrkSql + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}

//	順読み
	public ResultSet readNext(String lnkProgram) {
		try {
			// This works only after readSequential has returned a non-null cursor. It returns null
			// once the rows run out, so callers loop until null.
			if (rsRest.next() == false) {
				return null;
			} else {
				return rsRest;
			}
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}

	public boolean dataInsert(String lnkProgram) {

		String sqlQuery = "";
	//	INSERT文（文字列値はシングルクォートをエスケープ）
		sqlQuery = sqlQuery + "INSERT INTO resttbl (";
		sqlQuery = sqlQuery + "kind,date,week,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + this.kind + ",";
		sqlQuery = sqlQuery + this.date + ",";
		sqlQuery = sqlQuery + this.week + ",";
		// Doubling each single quote keeps the value inside its SQL literal, so a'b is written as
		// 'a''b'. String.valueOf turns a null field into the text null.
		sqlQuery = sqlQuery + "'" + String.valueOf(this.adddate).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "'" + String.valueOf(this.uptdate).replace("'", "''") + "'";
		sqlQuery = sqlQuery + ")";

	//	データの追加
		try {
			this.stRest.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

//	データの追加
	public boolean dataInsert(String wrkSql, String lnkProgram) {

		// Drops the reference to the previous query's cursor, which the update below closes
		// anyway.
		this.rsRest = null;

		try {
			// The caller's SQL runs exactly as given, without any escaping.
			this.stRest.executeUpdate(wrkSql);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + wrkSql + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataUpdate(String lnkProgram) {

		String sqlQuery = "";
	//	UPDATE文（文字列値はシングルクォートをエスケープ）
		sqlQuery = sqlQuery + "UPDATE resttbl SET ";
		sqlQuery = sqlQuery + "kind       = " + this.kind + ",";
		sqlQuery = sqlQuery + "date       = " + this.date + ",";
		sqlQuery = sqlQuery + "week       = " + this.week + ",";
		sqlQuery = sqlQuery + "adddate    = '" + String.valueOf(this.adddate).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + String.valueOf(this.uptdate).replace("'", "''") + "'";
		// Only the row whose id matches is changed; for example, id 5 gives WHERE id = 5.
		sqlQuery = sqlQuery + "WHERE id   = " + this.id;
	//	データの更新
		try {
			this.stRest.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

//	データの更新
	public boolean dataUpdate(String wrkSql, String lnkProgram) {
		try {
			this.stRest.executeUpdate(wrkSql);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + wrkSql + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataDelete(String lnkProgram) {

		String sqlQuery = "";
	//	DELETE文
		sqlQuery = sqlQuery + "DELETE FROM resttbl ";
		// Removes only the row whose id matches this.id. If no row matches, the call still returns
		// true.
		sqlQuery = sqlQuery + "WHERE id   = " + this.id;
	//	データの削除
		try {
			this.stRest.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

//	データの削除
	public boolean dataDelete(String wrkSql, String lnkProgram) {
		// Runs the caller's SQL exactly as given, so the caller decides which rows are deleted.
		try {
			this.stRest.executeUpdate(wrkSql);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" +
					e.getMessage() + "(" + wrkSql + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

//	stmtオブジェクトクローズ
	public void closeDB(String lnkProgram) {
		try {
			// Closing the Statement also closes any open ResultSet from readSequential, so the
			// object cannot be used after this call.
			this.stRest.close();
		} catch (SQLException e) {
			String strLog = lnkProgram + "=DbRest:" +
							e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
}
