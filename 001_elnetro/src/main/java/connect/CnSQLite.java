/*
 * Opens one SQLite connection that the whole program shares through the static field connect and,
 * when the database file is missing, builds the tables from the schema.sql resource. The
 * constructor must run before anything reads connect; the other methods only switch auto-commit,
 * commit, roll back or close that same connection. SQL and driver errors are shown in a dialog and
 * swallowed, so callers see no exception and connect may stay null.
 */
package connect;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;

public class CnSQLite {
	public static Connection connect = null;
	public final String url = "jdbc:sqlite:"+CommonArea.dtbsPath + "/" + "staffwork.sqlite";
	public final String user = "";
	public final String pass = "";

	public CnSQLite() {
		try {
			//ＳＱＬＩｔｅドライバの読込み
			Class.forName("org.sqlite.JDBC");

			//データベースが無い場合はフォルダとテーブルを作成する
			boolean swnew = !new File(CommonArea.dtbsPath, CommonArea.dtbsName).exists();
			new File(CommonArea.dtbsPath).mkdirs();

			//データベースの接続
			connect = DriverManager.getConnection(url ,user , pass);
			if ( swnew ){
				createTable();
			}

		} catch (SQLException e) {
			String msg = "";
			String crlf = System.getProperty("line.separator");
			msg = "データベースの設定がおかしい。" + crlf + url;
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}catch (ClassNotFoundException e) {
			String msg = "";
			msg = msg + "データベースドライバが存在しません。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}

	}
	//テーブル定義(schema.sql)の実行
	private void createTable() throws SQLException {
		String sql = "";
		try ( InputStream in = CnSQLite.class.getResourceAsStream("/schema.sql") ) {
			sql = new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new SQLException(e);
		}
		Statement st = connect.createStatement();
		// Strips each -- comment up to the end of its line, then splits on every semicolon, so
		// schema.sql must not hold -- or ; inside string literals; blank pieces, such as the text
		// after the final semicolon, are skipped.
		for ( String wksql : sql.replaceAll("--[^\\n]*", "").split(";") ){
			if ( !wksql.trim().equals("") ){
				st.executeUpdate(wksql);
			}
		}
		st.close();
	}
	public void dataAutoCommit(boolean sw_comt){
		try {
			connect.setAutoCommit(sw_comt);
		} catch (SQLException e) {
			String msg = "データベース異常(dataAutoCommit)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
	public void dataCommit(){
		try {
			connect.commit();
		} catch (SQLException e) {
			String msg = "データベース異常(dataCommit)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
	public void dataRollback(){
		try {
			connect.rollback();
		} catch (SQLException e) {
			String msg = "データベース異常(dataRollback)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
	public void closeCN(){
		try {
			connect.close();
		} catch (SQLException e) {
			String msg = "データベース異常(closeCN)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
}
