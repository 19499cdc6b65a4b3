/*
 * Same sequential read path as DbAccessCnt, kept in a separate class with its own Statement on the
 * shared CnSQLite connection and a 3-second timeout, so a query run here does not close result
 * sets held by the other access objects. readSequential leaves the set on its first row or returns
 * null for no rows or an error; readNext moves on until null; closeDB closes the statement and its
 * set. Errors are logged with the caller's name and shown in a dialog.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccessMax {
	private Statement		stAccessMax  = null;
	private ResultSet		rsAccessMax  = null;
	private LogWrite		logWrite  = new LogWrite();

	public DbAccessMax(){
		try {
			stAccessMax = CnSQLite.connect.createStatement();
			stAccessMax.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbAccessMax)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

	    }

	}
	//順読み
	public ResultSet readSequential(String sqlQuery ,String lnkProgram){
		rsAccessMax = null;
		try {
			rsAccessMax = this.stAccessMax.executeQuery(sqlQuery);
			if(rsAccessMax.next() == false){
				return null;
			}else{
				return	rsAccessMax;
			}

		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessMax = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	//順読み格納Dbのnext
	public ResultSet readNext(String lnkProgram){
		try {
			if(rsAccessMax.next() == false){
				return null;
			}else{
				return	rsAccessMax;
			}
		} catch (SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessMax = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	public void closeDB(String lnkProgram){
		try {
			// Also closes rsAccessMax, so the set returned earlier must not be read after this.
			this.stAccessMax.close();
		}catch(SQLException e) {
			String strLog = "";
			strLog = lnkProgram + "=DbAccessMax:" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessMax = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
}
