/*
 * Wraps one JDBC Statement on the shared connection in CnSQLite.connect to read and write rows of
 * staffworktbl. A read starts with readSequential, which runs a caller-supplied query and returns
 * a ResultSet already positioned on its first row; readNext then advances that same cursor. The
 * one-argument dataInsert, dataUpdate and dataDelete build their SQL from the public fields, so
 * callers set those fields first. The two-argument forms run SQL supplied by the caller. Every
 * failure is logged with the caller's lnkProgram, shown in a modal dialog and printed, then
 * reported as null or false rather than thrown.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/***************************************/
/* クラス名：DbStaffwork               */
/*         DB層 従業員別作業日課表     */
/***************************************/
public class DbStaffwork {

    /*****************/
    /* 従業員別作業日課表クラスをインスタンス化 */
    /*****************/
    private Statement stStaffwork = null;

    /*****************/
    /* プライベートな変数                        */
    /*****************/
    private ResultSet   rsStaffwork = null;
    /**
     * Each failure line is written through this logger as lnkProgram + "=" + message, with the SQL
     * appended in parentheses where a query is known, e.g. "P=msg(SELECT ...)".
     */
    private LogWrite logWrite = new LogWrite();

    /*****************/
    /* パブリックな変数                          */
    /*****************/
    public int id;
    /**
     * These fields are the record buffer read by the one-argument write methods; the int fields
     * default to 0 when a caller never sets them.
     */
    public int staffid;
    public int date;
    public int jobgroupid;
    public int restflg;
    /**
     * Concatenated inside single quotes by dataInsert and dataUpdate, so a null here becomes the
     * text 'null' in the SQL.
     */
    public String adddate;
    public String uptdate;

    /***************************************************************************/
    /* メソッド名：DbStaffwork                                                 */
    /*           コンストラクタ                                                */
    /***************************************************************************/
    public DbStaffwork() {
        try {
            // If this fails the dialog is shown but stStaffwork stays null, so any later method
            // call on this object ends in a NullPointerException rather than the SQLException
            // handling.
            stStaffwork = CnSQLite.connect.createStatement();
            // The timeout is in seconds, so any statement run through this object is limited to 3
            // seconds.
            stStaffwork.setQueryTimeout(3);
        }
        catch(SQLException e) {
            String msg = "データベース異常(DbStaffwork)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /***************************************************************************/
    /* メソッド名：readSequential                                              */
    /*           レコードを順次取得                                            */
    /***************************************************************************/
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        // Clearing first means a failed query leaves no stale cursor from an earlier call behind.
        rsStaffwork = null;

        try {
            // Because all methods share one Statement, JDBC closes this ResultSet as soon as any
            // other query or update runs on the same object, so callers must finish iterating
            // before writing through it.
            rsStaffwork = stStaffwork.executeQuery(sqlQuery);

            // レコードを順次取得
            if(!rsStaffwork.next()) {
                // Null stands both for "no rows" and, in the catch below, for a failed query, so
                // callers cannot tell the two apart from the return value.
                return null;
            }
            // The cursor is already on the first row, so the caller reads it directly and calls
            // readNext only for the second and later rows.
            return rsStaffwork;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String  msg = "データベース異常(DbStaffwork = readSequential)";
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
            // Only valid after readSequential returned a non-null set; if rsStaffwork is still
            // null a NullPointerException escapes, since only SQLException is caught.
            if( !rsStaffwork.next() ) {
                return null;  // EOF
            }
            else {
                return rsStaffwork;
            }
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = readNext)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        }
    }

    /***************************************************************************/
    /* メソッド名：dataInsert                                                  */
    /*           レコードを追加(主キーの場合)                                  */
    /***************************************************************************/
    public boolean dataInsert(String lnkProgram) {
        // For staffid 3, date 7, jobgroupid 2, restflg 0, adddate "a", uptdate "b" this builds
        // INSERT INTO staffworktbl (staffid,date,jobgroupid,restflg,adddate,uptdate) VALUES
        // (3,7,2,0,'a','b' ).
        String sqlQuery = "";
        // The id field is not in the column list, so its value is ignored on insert.
        sqlQuery += "INSERT INTO staffworktbl (";
        sqlQuery += "staffid,date,jobgroupid,restflg,";
        sqlQuery += "adddate,uptdate";
        sqlQuery += ") VALUES (";
        sqlQuery += staffid + ",";
        sqlQuery += date + ",";
        sqlQuery += jobgroupid + ",";
        sqlQuery += restflg + ",";
        sqlQuery += "'" + adddate + "',";
        sqlQuery += "'" + uptdate + "' ";
        sqlQuery += ")";

        try {
            // Success is reported as true whatever the affected row count is.
            stStaffwork.executeUpdate(sqlQuery);
            return true;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = dataInsert)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /***************************************************************************/
    /* メソッド名：dataInsert                                                  */
    /*           レコードを追加(特殊な場合)                                    */
    /***************************************************************************/
    public boolean dataInsert(String sqlQuery, String lnkProgram) {
        // Clearing the cursor means readNext cannot be used after this call until readSequential
        // runs again.
        rsStaffwork = null;

        try {

            stStaffwork.executeUpdate(sqlQuery);
            return true;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = dataInsert)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /***************************************************************************/
    /* メソッド名：dataUpdate                                                  */
    /*           レコードを更新(主キーの場合)                                  */
    /***************************************************************************/
    public boolean dataUpdate(String lnkProgram) {
        // Every column including adddate is rewritten, so the caller must load adddate with its
        // stored value or it is overwritten.
        String sqlQuery = "";
        sqlQuery += "UPDATE staffworktbl SET ";
        sqlQuery += "staffid    = "+ staffid + ",";
        sqlQuery += "date       = "+ date + ",";
        sqlQuery += "jobgroupid = "+ jobgroupid + ",";
        sqlQuery += "restflg    = "+ restflg + ",";
        sqlQuery += "adddate    = '"+ adddate + "',";
        sqlQuery += "uptdate    = '"+ uptdate + "' ";
        // The row is chosen only by the id field; if no row has that id nothing changes and the
        // method still returns true.
        sqlQuery += "WHERE id   = "+ id;

        try {
            stStaffwork.executeUpdate(sqlQuery);
            return true;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /***************************************************************************/
    /* メソッド名：dataUpdate                                                  */
    /*           レコードを更新(その他の場合)                                  */
    /***************************************************************************/
    public boolean dataUpdate(String sqlQuery, String lnkProgram) {
        try {
            // The caller's SQL runs as given; unlike the other two-argument dataInsert, this
            // leaves rsStaffwork untouched, though the shared Statement still closes any open
            // result set.
            stStaffwork.executeUpdate(sqlQuery);
            return true;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /***************************************************************************/
    /* メソッド名：dataDelete                                                  */
    /*           レコードを削除(主キーの場合)                                  */
    /***************************************************************************/
    public boolean dataDelete(String lnkProgram) {
        String sqlQuery = "" ;
        sqlQuery += "DELETE FROM staffworktbl ";
        // With id left at its default 0 this targets the row whose id is 0, if any.
        sqlQuery += "WHERE id   = "+ id;

        try {
            stStaffwork.executeUpdate(sqlQuery);
            return true;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = dataDelete)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /***************************************************************************/
    /* メソッド名：dataDelete                                                  */
    /*           レコードを削除(その他の場合)                                  */
    /***************************************************************************/
    public boolean dataDelete(String sqlQuery, String lnkProgram) {
        try {
            // Any statement text is executed here; the method only reports whether JDBC threw.
            stStaffwork.executeUpdate(sqlQuery);
            return true;
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = dataDelete)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /***************************************************************************/
    /* メソッド名：closeDB                                                     */
    /*           DB切断                                                        */
    /***************************************************************************/
    public void closeDB(String lnkProgram) {
        try {
            // Closing the Statement also closes its current ResultSet but leaves the shared
            // connection open; this object cannot be used after it.
            stStaffwork.close();
        }
        catch(SQLException e) {
            String  strLog = lnkProgram + "=DbStaffwork:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffwork = closeDB)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
