/*
 * Read-only copy of the sequential read path in DbAccess, with its own Statement on the shared
 * CnSQLite connection and a 3-second timeout, so its result set stays open while another access
 * object runs a different query. readSequential returns the set on its first row or null, readNext
 * advances it, and closeDB closes the statement; failures are logged with the caller's name and
 * shown in a dialog, without a stack trace.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccessCnt {
	private Statement		stAccessCnt  = null;
	private ResultSet		rsAccessCnt  = null;
	private LogWrite		logWrite  = new LogWrite();

	public DbAccessCnt(){
		try {
			stAccessCnt = CnSQLite.connect.createStatement();
			stAccessCnt.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbAccessCnt)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

	    }

	}
	//順読み
	public ResultSet readSequential(String sqlQuery ,String lnkProgram){
		rsAccessCnt = null;
		try {
			rsAccessCnt = this.stAccessCnt.executeQuery(sqlQuery);
			if(rsAccessCnt.next() == false){
				return null;
			}else{
				return	rsAccessCnt;
			}

		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessCnt = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	//順読み格納Dbのnext
	public ResultSet readNext(String lnkProgram){
		try {
			// Needs a preceding readSequential that returned non-null; once past the last row it
			// returns null.
			if(rsAccessCnt.next() == false){
				return null;
			}else{
				return	rsAccessCnt;
			}
		} catch (SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessCnt = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	public void closeDB(String lnkProgram){
		try {
			this.stAccessCnt.close();
		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=DbAccessCnt:" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessCnt = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
}
