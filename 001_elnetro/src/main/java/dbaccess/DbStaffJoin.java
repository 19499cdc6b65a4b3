/*
 * Runs caller-written SELECT statements through one Statement made from the shared CnSQLite
 * connection, with a three-second timeout. readSequential runs the query and returns the ResultSet
 * already on its first row. readNext advances that same cursor, held in rsStaffJoin, and closeDB
 * closes the Statement and the cursor with it. Errors are logged, shown in a dialog and turned
 * into null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * このクラスは、スタッフ関連の結合(JOIN)クエリを実行するためのメソッドを格納しています。
 *
 *
 */
public class DbStaffJoin {
	private Statement   stStaffJoin = null;
	/**
	 * Shared between readSequential and readNext. readNext needs a prior readSequential that
	 * returned non-null, since only SQLException is caught there.
	 */
	private ResultSet   rsStaffJoin = null;
	private LogWrite    logWrite = new LogWrite();

	// コンストラクタ
	/**
	 * コンストラクタ
	 */
	public DbStaffJoin () {
		try{
			stStaffJoin = CnSQLite.connect.createStatement();
			stStaffJoin.setQueryTimeout(3);
		}catch(SQLException e){
			String msg = "データベース異常(DbStaffJoin)";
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
		rsStaffJoin = null;

		try{
			rsStaffJoin = stStaffJoin.executeQuery(sqlQuery);
			// Null means both no rows and a failed query; a non-null result is positioned on row
			// one.
			if (rsStaffJoin.next()){
				return rsStaffJoin;
			}else{
				return null;
			}

		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaffJoin = readSequential)";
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
		try{
			if (rsStaffJoin.next()){
				return rsStaffJoin;
			}else{
				return null;
			}
		}catch(SQLException e){
			String strLog = lnkProgram + "=" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaffJoin = readNext)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return null;
		}
	}

	// StatementをClose
	/**
	 * StatementをＣｌｏｓｅします。処理終了間際に呼び出してください。
	 * @param  lnkProgram 呼出し元プログラム<br>
	 */
	public   void  closeDB(String lnkProgram){

		try{
			// Closing the Statement also closes rsStaffJoin, so a later readNext fails into its
			// error branch.
			stStaffJoin.close();
		}catch(SQLException e){
			String strLog = lnkProgram + "=DbStaffJoin:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbStaffJoin = closeDB)";
			JOptionPane.showMessageDialog( null , msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}
}
