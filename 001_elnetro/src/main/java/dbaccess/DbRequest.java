/*
 * Reads and writes rows of requesttbl through a single JDBC Statement created on the shared
 * CnSQLite.connect connection, with the same calling pattern as the office table class. The public
 * fields line, date and number hold the row values; the no-argument insert, update and delete
 * build SQL from them, with id selecting the row for update and delete. Other overloads run SQL
 * the caller supplies. Reads begin with readSequential, which returns the cursor already on its
 * first row, and continue with readNext.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRequest {
	/**
	 * All SQL of this object runs on this one statement, so running more SQL on it closes the
	 * cursor that readNext walks.
	 */
	private Statement stRequest = null;
	private ResultSet rsRequest = null;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Row values for requesttbl; only the two timestamps are strings.
	 */
	public int id;
	public int line;
	public int date;
	public int number;
	public String adddate;
	public String uptdate;



	public DbRequest(){
		try {
			stRequest = CnSQLite.connect.createStatement();
			// Queries are limited to 3 seconds before an SQLException.
			stRequest.setQueryTimeout(3);
		} catch (SQLException e) {
			// After a failure stRequest stays null, and the other methods all call it.
			String msg="データベース異常(DbRequest)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープ
	private static String escape(String value){
		// A null timestamp is written as the text "null"; quotes are doubled so the value stays
		// inside its literal.
		return String.valueOf(value).replace("'", "''");
	}

    /**
     * Returns null both when the query finds no rows and when it fails; otherwise the returned set
     * is already positioned on row one.
     */
    public ResultSet readSequential(String sqlQuery, String lnkProgram){
    	rsRequest = null;

		try {
			// 照会
			rsRequest =  stRequest.executeQuery(sqlQuery);
			// 取得チェック
			if( rsRequest.next() == false ){
				return null;
			}
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
    		return null;
        }
		return rsRequest;
	}

	/**
	 * Only valid after readSequential on the same object; null marks the end of the rows.
	 */
	public ResultSet readNext(String lnkProgram){
		try {
			// 次の行取得
			if( rsRequest.next() == false ){
				return null;
			}
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage();
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
    		return null;
        }
		return rsRequest;
	}

	/**
	 * line, date and number are ints concatenated without quotes; id is not written here.
	 */
	public boolean dataInsert(String lnkProgram){
        String sqlQuery="";

        // 追加文作成
        sqlQuery += "INSERT INTO requesttbl (";
        sqlQuery += "line,date,number,";
        sqlQuery += "adddate,uptdate";
        sqlQuery += ") VALUES (";

        sqlQuery += line + ",";
        sqlQuery += date + ",";
        sqlQuery += number + ",";
        // Only the timestamps pass through escape, since they are the only strings.
        sqlQuery += "'" + escape(adddate)  + "',";
        sqlQuery += "'" + escape(uptdate)  + "'";
        sqlQuery += ")";

        try {
            // 更新実行
            stRequest.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Executes caller SQL unchanged and clears the stored cursor.
	 */
	public boolean dataInsert(String sqlQuery , String lnkProgram){
		rsRequest = null;
		try {
			// 更新実行
			stRequest.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Rewrites all five columns of the row with the field id; a row count of zero is not checked,
	 * so true still comes back.
	 */
	public boolean dataUpdate(String lnkProgram){
        String sqlQuery="";

        // UPDATE文作成
        sqlQuery += "UPDATE requesttbl SET ";
        sqlQuery += "line       = " + line  + ",";
        sqlQuery += "date       = " + date  + ",";
        sqlQuery += "number     = " + number  + ",";
        sqlQuery += "adddate    = '" + escape(adddate)  + "',";
        sqlQuery += "uptdate    = '" + escape(uptdate)  + "'";
        sqlQuery += "WHERE id   = " + id;

        try {
            // 更新実行
            stRequest.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Runs caller SQL unchanged; true means no SQLException was thrown.
	 */
	public boolean dataUpdate(String sqlQuery , String lnkProgram){
		try {
			// 更新実行
			stRequest.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Removes the row whose id equals the id field.
	 */
	public boolean dataDelete(String lnkProgram){
        String sqlQuery="";

        // DELETE文作成
        sqlQuery += "DELETE FROM requesttbl ";
        sqlQuery += "WHERE id   = " + id;

        try {
            // 更新実行
            stRequest.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}
	/**
	 * Runs whatever SQL it receives, not only DELETE.
	 */
	public boolean dataDelete(String sqlQuery , String lnkProgram){
		try {
			// 更新実行
			stRequest.executeUpdate(sqlQuery);
        } catch (SQLException e) {
        	String strLog=lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
        	return false;
        }

		return true;
	}

	/**
	 * Closes the statement together with its current result set; later calls on this object will
	 * fail.
	 */
	public void closeDB(String lnkProgram){
		try {
			stRequest.close();
		} catch (SQLException  e) {
        	String strLog=lnkProgram + "=bRequest:" + e.getMessage();
        	logWrite.logWrite(strLog);
        	String msg="データベース異常(DbRequest = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        	e.printStackTrace();
		}
	}
}
