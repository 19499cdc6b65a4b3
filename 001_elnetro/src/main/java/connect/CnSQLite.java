package connect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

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

			//データベースの接続
			connect = DriverManager.getConnection(url ,user , pass);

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
