/*
 * Runs caller-supplied SELECT queries through one JDBC Statement on the shared CnSQLite.connect
 * connection and hands back the cursor one row at a time. readSequential executes the query and
 * returns the ResultSet already on its first row, readNext advances the same cursor, and closeDB
 * releases the Statement. It has no write methods, so any join or filter lives entirely in the SQL
 * the caller passes. Failures are logged with the caller's lnkProgram, shown in a modal dialog and
 * printed, then reported as null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/***************************************/
 /* クラス名：DbStaffworkJoin           */
 /*          DB層 従業員別作業日課表     */
 /*          (職種マスタ,月日マスタ結合) */
 /***************************************/
public class DbStaffworkJoin {

    /*****************/
    /* 従業員別作業日課表クラスをインスタンス化 */
    /*****************/
    private Statement   stStaffworkJoin = null;

    /*****************/
    /* プライベートな変数                        */
    /*****************/
    private ResultSet   rsStaffworkJoin = null;
    private LogWrite logWrite = new LogWrite();


    /***************************************************************************/
    /* メソッド名：DbStaffworkJoin                                            */
    /*           コンストラクタ                                                */
    /***************************************************************************/
    public DbStaffworkJoin() {
        try {
            // A failure here leaves stStaffworkJoin null, so later calls fail with a
            // NullPointerException.
            stStaffworkJoin = CnSQLite.connect.createStatement();
            // Queries on this object are cut off after 3 seconds.
            stStaffworkJoin.setQueryTimeout(3);

        }
        catch(SQLException e) {
            String msg = "データベース異常(,DbStaffworkJoin_Jobgroip)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /***************************************************************************/
    /* メソッド名：readSequential                                              */
    /*           レコードを順次取得                                            */
    /***************************************************************************/
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        // Clearing first keeps a failed query from leaving an earlier cursor in place.
        rsStaffworkJoin = null;

        try {
            rsStaffworkJoin = stStaffworkJoin.executeQuery(sqlQuery);

            // レコードを順次取得
            if(!rsStaffworkJoin.next()) {
                // Null means either an empty result or, from the catch below, a failed query.
                return null;
            }
            // Returned on its first row, so the caller reads that row before calling readNext.
            return rsStaffworkJoin;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String  msg = "データベース異常(,DbStaffworkJoin_Jobgroip = readSequential)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        }
    }

    /***************************************************************************/
    /* メソッド名：readNext                                                    */
    /*           レコードを順次取得                                            */
    /***************************************************************************/
    public ResultSet readNext(String lnkProgram)  {
        try {
            // Requires a prior readSequential that returned non-null; otherwise rsStaffworkJoin is
            // null and a NullPointerException escapes.
            if( !rsStaffworkJoin.next() ) {
                return null;  // EOF
            }
            else {
                return rsStaffworkJoin;
            }
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(,DbStaffworkJoin_Jobgroip = readNext)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        }
    }

    /***************************************************************************/
    /* メソッド名：closeDB                                                     */
    /*           DB切断                                                        */
    /***************************************************************************/
    public void closeDB(String lnkProgram) {
        try {
            // Closing the Statement also closes the open ResultSet, so iteration must finish
            // first; the shared connection stays open.
            stStaffworkJoin.close();
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=DbStaffworkJoin_Jobgroip:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(,DbStaffworkJoin_Jobgroip = closeDB)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
