/*
 * Runs SQL text against the shared CnSQLite connection through one Statement per instance, created
 * in the constructor with a 3-second query timeout. A read starts with readSequential, which
 * executes the query and moves to the first row, then continues with readNext on the same stored
 * result set until it returns null; closeDB ends the statement. Insert, update and delete all run
 * executeUpdate and report success as a boolean. Failures are logged with the caller's program
 * name, shown in a dialog and turned into null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess {
	private Statement		stAccess  = null;
	private ResultSet		rsAccess  = null;
	private LogWrite		logWrite  = new LogWrite();

	public DbAccess(){
		try {
			stAccess = CnSQLite.connect.createStatement();
			stAccess.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbAccess)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	}
	//順読み
	public ResultSet readSequential(String sqlQuery ,String lnkProgram){
		// Executing a new query on this statement closes any result set it returned before, so a
		// second query while iterating needs another instance.
		rsAccess = null;
		try {
			rsAccess = this.stAccess.executeQuery(sqlQuery);
			// Returns the set already positioned on its first row, so callers read the current row
			// before calling readNext; null means either no rows or an error.
			if(rsAccess.next() == false){
				return null;
			}else{
				return	rsAccess;
			}

		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}
	//順読み格納Dbのnext
	public ResultSet readNext(String lnkProgram){
		try {
			// Valid only after readSequential returned a non-null set; for example with three
			// rows, the first readNext gives row two, the second row three, and the third returns
			// null.
			if(rsAccess.next() == false){
				return null;
			}else{
				return	rsAccess;
			}
		} catch (SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return null;
		}
	}
	public boolean dataInsert(String sqlQuery ,String lnkProgram){
		try {
			// The update count is ignored, so an UPDATE or DELETE that matches no rows still
			// returns true.
			this.stAccess.executeUpdate(sqlQuery);
			return true;

		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataUpdate(String sqlQuery ,String lnkProgram){
		try {
			this.stAccess.executeUpdate(sqlQuery);
			return true;

		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataDelete(String sqlQuery ,String lnkProgram){
		try {
			this.stAccess.executeUpdate(sqlQuery);
			return true;

		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public void closeDB(String lnkProgram){
		try {
			// Closing the statement also closes its current result set, so no readNext may follow.
			this.stAccess.close();
		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=DbAccess:" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
