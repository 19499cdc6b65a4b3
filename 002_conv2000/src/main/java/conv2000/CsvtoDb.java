/*
 * Imports CSV files from a chosen folder into the tables of a chosen SQLite database through a
 * small Swing window. The user picks the input folder and the database file; picking the database
 * also lists its tables in the combo box. Pressing 移行 reloads table and column metadata into fixed
 * 100-slot parallel arrays, then reads "<folder>/<table>.csv" for each selected table and runs one
 * INSERT per CSV record inside a single transaction. The JDBC fields connect, rs and dmd are
 * shared and reassigned by the metadata readers and by the import.
 */
package conv2000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

/**
 * Window built only through the private constructor, which main calls once.
 */
public class CsvtoDb extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the single instance that main creates and shows.
	 */
	public static JFrame frame = null;
	//--------------------------------------------------------------------------
	// ボタン/ラベル
	//--------------------------------------------------------------------------
	private JPanel jPanel;
	private JButton btnend = null;
	private JButton btnprc = null;
	private JButton btncan = null;
	private JButton btnold = null;
	private JButton btnnew = null;
	private JTextField txtold = null;
	private JTextField txtnew = null;
	private JComboBox<String> cmbtable = null;
	
	private JLabel lbltable = null;
	private JLabel lblmsg = null;
	private String osName = null;
	
	/**
	 * Reassigned by getTableName, getColumnName and dataImport; each opens its own connection
	 * before using it.
	 */
	private Connection connect = null;
	private Statement sm = null;
	private ResultSet rs = null;
	private DatabaseMetaData dmd = null;
	/**
	 * Names from the last getTableName call; only the first newTableCount slots are filled and the
	 * rest stay null.
	 */
	private String[] newTable = new String[100];
	private int newTableCount = 0;
	/**
	 * Row i holds the column names of table newTable[i]; each row is replaced by the array from
	 * getColumnName.
	 */
	private final String[][] newColumn = new String[100][100];
	/**
	 * Row i holds the declared types, parallel by index to newColumn[i].
	 */
	private final String[][] newType = new String[100][100];
	/**
	 * Count of filled slots in the matching rows of newColumn and newType.
	 */
	private final int[] newColCount = new int[100];
	/**
	 * Header fields of the CSV being read; replaced by the split result of each file's first line.
	 */
	private String[] sv_title = new String[100];
	/**
	 * 100-slot buffer for one data record, refilled with "" before every record so fields the
	 * record lacks stay empty strings.
	 */
	private String[] sv_value = new String[100];
	
	// ルックアンドフィール
	// (MetalLookAndFeel   Crossplatform)
	private static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
	
	//--------------------------------------------------------------------------
	// "this" コンポーネントの初期化
	//--------------------------------------------------------------------------
	private CsvtoDb() {
		// A failure to set the Metal look and feel is ignored and the default stays in use.
		try {
			UIManager.setLookAndFeel(metal);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
		}
        // デフォルトのフォント指定
        UIManager.put("TextField.font", new Font ("Monospaced",Font.PLAIN,12));
        // These defaults are set before getJPanel and setItem create any component, so every
        // component created later uses the 12-point monospaced font.
        UIManager.put("Label.font", new Font ("Monospaced",Font.PLAIN,12));
        UIManager.put("Table.font", new Font ("Monospaced",Font.PLAIN,12));
        UIManager.put("Button.font", new Font ("Monospaced",Font.PLAIN,12));
        UIManager.put("ComboBox.font", new Font ("Monospaced",Font.PLAIN,12));
		
		osName = System.getProperty("os.name");
		// The first three characters of os.name decide the layout: Windows gets a slightly larger
		// frame, and the 移行 and 取消 buttons swap places.
		if (osName.substring(0,3).equals("Win")) {
	        setSize(350, 290);								// フレームの大きさ W,H
		} else {
	        setSize(340, 280);								// フレームの大きさ W,H
		}
        setLocationRelativeTo(null);						// フレームのセンタリング
        setTitle("ＣＳＶからＤＢ");
        setDefaultCloseOperation(EXIT_ON_CLOSE);			// Xボタン押下時の動作
        // getJPanel must run before setItem, which adds components straight to the jPanel field;
        // setGroup must come last because lockAll uses the buttons setItem creates.
        add(getJPanel(), null);								// パネルの追加
        setItem();											// その他の処理
        setGroup("add");									// ボタンフラグ
	}

	//--------------------------------------------------------------------------
	// jPanel  
	//--------------------------------------------------------------------------
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240)); 
			jPanel.setPreferredSize(new Dimension(340, 280));	// レイアウトサイズ
			// With no layout manager, each component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	//--------------------------------------------------------------------------
	// 終了ボタン  
	//--------------------------------------------------------------------------
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終　了");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});
		}
		return btnend;
	}

	//--------------------------------------------------------------------------
	// 移行ボタン  
	//--------------------------------------------------------------------------
	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			int posx = 0 ;
			// On Windows 移行 sits at x=160 and 取消 at x=240; elsewhere getBtncan mirrors this,
			// giving 240 and 160.
			if (osName.substring(0,3).equals("Win")) {
				posx = 160;
			} else {
				posx = 240;
			}
			btnprc.setBounds(posx, 210, 80, 30);
			btnprc.setText("移　行");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With no database path chosen, the press does nothing.
					if (txtnew.getText().length() == 0) {
						return ;
					}
			        // Metadata is reloaded on each press, so the arrays match the database as it
			        // is at that moment, not when it was selected.
			        setNewDb();							// 新データベース情報取得
			        boolean swok = dataImport();
			        setGroup("add");
					String wrktbl = cmbtable.getSelectedItem().toString();
					String strmsg = "「" + wrktbl + "」" + "を移入しました。";
					// dataImport returns false whenever any exception ends the import, so the
					// failure message replaces the success text.
					if (!swok) {
						strmsg = "「" + wrktbl + "」" + "の移入に失敗しました。";
					}
					lblmsg.setText(strmsg);
				}
			});
		}
		return btnprc;
	}

	//--------------------------------------------------------------------------
	// 取消ボタン  
	//--------------------------------------------------------------------------
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			int posx = 0 ;
			if (osName.substring(0,3).equals("Win")) {
				posx = 240;
			} else {
				posx = 160;
			}
			btncan.setBounds(posx, 210, 80, 30);
			btncan.setText("取　消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clears the database path, the table list and the message; the input folder
					// is left as it is.
					txtnew.setText("");
					cmbtable.removeAllItems();
					lblmsg.setText("");
				}
			});
		}
		return btncan;
	}
	
	//--------------------------------------------------------------------------
	// 入力元フォルダ 
	//--------------------------------------------------------------------------
	private JTextField getTxtold() {
		if (txtold == null) {
			txtold = new JTextField();
			txtold.setBounds(20, 70, 300, 20);
			// Not focusable, so nothing can be typed here; the text is set only by selOld from the
			// folder chooser.
			txtold.setFocusable(false);
			txtold.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtold.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// A null subset lets the input method enter any characters; the field turns
					// yellow while focused and white again on losing focus.
					txtold.getInputContext().setCharacterSubsets(null);
					txtold.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtold.setBackground(new Color(255, 255, 255));
					lblmsg.setText("");
				}
			});
		}
		return txtold;
	}
	
	//--------------------------------------------------------------------------
	// 入力元フォルダ選択ボタン  
	//--------------------------------------------------------------------------
	private JButton getBtnold() {
		if (btnold == null) {
			btnold = new JButton();
			btnold.setBounds(20, 50, 299, 19);
			btnold.setText("入力元フォルダ");
			btnold.setFocusable(false);
			btnold.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selOld();
					lblmsg.setText("");
				}
			});
		}
		return btnold;
	}

	//--------------------------------------------------------------------------
	// 新データベース 
	//--------------------------------------------------------------------------
	private JTextField getTxtnew() {
		if (txtnew == null) {
			txtnew = new JTextField();
			txtnew.setBounds(20, 130, 300, 20);
			// Filled only by selNew from the database chooser, like txtold.
			txtnew.setFocusable(false);
			txtnew.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtnew.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtnew.getInputContext().setCharacterSubsets(null);
					txtnew.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtnew.setBackground(new Color(255, 255, 255));
					lblmsg.setText("");
				}
			});
		}
		return txtnew;
	}

	//--------------------------------------------------------------------------
	// 新データベース選択ボタン  
	//--------------------------------------------------------------------------
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 110, 299, 19);
			btnnew.setText("新データベース");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selNew();
					lblmsg.setText("");
				}
			});
		}
		return btnnew;
	}
	
	//--------------------------------------------------------------------------
	// テーブルコンボ  
	//--------------------------------------------------------------------------
	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<String>();
			cmbtable.setBounds(20, 170, 299, 20);
			cmbtable.setBackground(Color.white);
			// Any change of table selection clears the last result message.
			cmbtable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}

	//--------------------------------------------------------------------------
	// アプリケーションの起動
	//--------------------------------------------------------------------------
	public static void main(String[] args) {
		frame = new CsvtoDb();
		frame.setVisible(true);
	}

	//--------------------------------------------------------------------------
	// 移入テーブル表示
	//--------------------------------------------------------------------------
	private void setItem() {
		
		// Caption placed just above the table combo at y=170.
		lbltable = new JLabel();
		lbltable.setBounds(20,150,300,19);
		lbltable.setHorizontalAlignment(JLabel.LEFT);
		lbltable.setForeground(Color.black);
		lbltable.setText("移入テーブル");

		lblmsg = new JLabel();
		// Result line placed between the combo and the 移行/取消 row at y=210, shown in red.
		lblmsg.setBounds(20,190,300,19);
		lblmsg.setHorizontalAlignment(JLabel.LEFT);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lbltable);
		jPanel.add(lblmsg);

		//-----------
		// ボタン
		//-----------
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnold(), null);
		jPanel.add(getBtnnew(), null);
		
		//-----------
		// テキスト
		//-----------
		jPanel.add(getTxtold(), null);
		jPanel.add(getTxtnew(), null);
		jPanel.add(getCmbtable(), null);
	}

	//--------------------------------------------------------------------------
	// ボタングループロック
	//--------------------------------------------------------------------------
	private void lockAll() {
		// btnold is left out, so the input folder can still be chosen while the other buttons are
		// locked.
		btnend.setEnabled(false);
		btnprc.setEnabled(false);
		btncan.setEnabled(false);
		btnnew.setEnabled(false);
		
		txtnew.setFocusable(false);
		cmbtable.setEnabled(false);
	}

	//--------------------------------------------------------------------------
	// ボタングループ
	//--------------------------------------------------------------------------
	private void setGroup(String lnkgrp) {
		// Everything is locked first; "add" re-enables the working buttons and the combo, "rtn"
		// leaves only 終了, and any other value leaves all of them locked.
		lockAll();
		if (lnkgrp.equals("add")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnprc.setEnabled(true);
			btnnew.setEnabled(true);
			cmbtable.setEnabled(true);
			btnnew.requestFocus(true);
		}
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnprc.setEnabled(false);
			btnnew.setEnabled(false);
			cmbtable.setEnabled(false);
		}
	}
	
	//--------------------------------------------------------------------------
	// 入力元フォルダ
	//--------------------------------------------------------------------------
	private void selOld() {
		// The chooser opens at the path already in txtold and accepts directories only.
		File fold = new File(txtold.getText());
		JFileChooser chooser = new JFileChooser(fold);
		chooser.setFileSelectionMode(
				JFileChooser.DIRECTORIES_ONLY);	// Folder only select
		int returnVal = chooser.showDialog(null, "選択");
		try {
			// A cancelled dialog leaves txtold unchanged.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				String name = file.toString();
				txtold.setText(name);
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
			}
		} catch (Exception e) {
		}
	}
	
	//--------------------------------------------------------------------------
	// 入力データベース
	//--------------------------------------------------------------------------
	private void selNew() {
		File fnew = new File(txtnew.getText());
		JFileChooser chooser = new JFileChooser(fnew);
		// Both files and folders can be picked, with SqliteFileFilter added as a choosable filter.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);	// File and folder select
		chooser.addChoosableFileFilter(new SqliteFileFilter());
		int returnVal = chooser.showDialog(null, "選択");
		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				String name = file.toString();
				txtnew.setText(name);
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
				
		        String dbName = txtnew.getText();
				// The tables are listed as soon as a database is picked; index 0 of the combo is
				// "全テーブル" (all tables), so table i sits at combo index i+1.
				Tablename dataTable = getTableName(dbName);			// テーブル名 取得
				newTable = dataTable.tablename;
				int tablecnt = dataTable.tablecnt;
				cmbtable.removeAllItems();
				cmbtable.addItem("全テーブル");
				for (int i = 0; i < tablecnt; i++) {
					cmbtable.addItem(newTable[i]);					// コンボボックス
				}
			}
		} catch (Exception e) {
		}
	}
	
	//--------------------------------------------------------------------------
	// 新データベース情報取得
	//--------------------------------------------------------------------------
	private void setNewDb() {
        // Opens one connection for the table list and then one per table for its columns.
        String dbName = txtnew.getText();
		Tablename dataTable = getTableName(dbName);							// テーブル名 取得
		newTable = dataTable.tablename;
		newTableCount = dataTable.tablecnt;
		for (int i = 0; i < newTableCount; i++) {
	        String tblName = newTable[i];
			Columnname dataColumn = getColumnName(dbName,tblName);			// カラム名 取得
			// Each getColumnName result has 100 slots, of which only the first getColumncnt are
			// filled.
			newColCount[i] = dataColumn.getColumncnt();
			newColumn[i] = dataColumn.getColumnname();
			newType[i] = dataColumn.getTypename();
		}
	}
	
	//--------------------------------------------------------------------------
	// データ移行
	//--------------------------------------------------------------------------
	private boolean dataImport() {
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String sqlQuery = "";
		String tblName = "";
		int colCount = 0;
		String[] colName = null;
		String[] colType = null;
		String filePath = "";
		String fileName = "";
		String str = "";
		String line = "";
		String user = "";
		String pass = "";
		String savHead = "";
		String savBody = "";
		String strtable = "";
		
		try {
			// 接続データベースの指定
			String url = "jdbc:sqlite:" + txtnew.getText();
			// JDBC ドライバークラス読み込み
			Class.forName("org.sqlite.JDBC");
			// 接続
			connect = DriverManager.getConnection(url, user, pass);
            // With autocommit off, the inserts for all selected tables form one transaction,
            // committed only after every file has been read without error.
            connect.setAutoCommit(false);
			sm = connect.createStatement();
			for (int i = 0; i < newTableCount; i++) {
				strtable = cmbtable.getSelectedItem().toString();
				// Combo index 0 selects every table; any other index selects only the table whose
				// name equals the selected text.
				if (cmbtable.getSelectedIndex() == 0 || strtable.equals(newTable[i])) {
					tblName  = newTable[i];
					colCount = newColCount[i];
					colName  = newColumn[i];
					colType  = newType[i];
					
					// CSVは入力元フォルダの「テーブル名.csv」
					filePath = txtold.getText();
					// The CSV path is the input folder plus "/" plus the table name plus ".csv",
					// e.g. folder /data and table items give /data/items.csv; a missing file
					// throws FileNotFoundException and ends the whole import with false.
					fileName = filePath + "/" + tblName + ".csv";
					fis = new FileInputStream(fileName);
					// The reader uses the platform default charset.
					isr = new InputStreamReader(fis);
					br = new BufferedReader(isr);
					int ix = 0;
					while ( (str = br.readLine()) != null) {
						// The first line of each file is its header; it is split on every comma,
						// and setTitle turns the first colCount names into the quoted column list.
						if (ix == 0) {
							clearTitle();
							sv_title = str.split(",");							// , でデータを区切って、配列に入れる
							savHead = setTitle(sv_title, colCount);				// テーブル名(カラム)
						} else {
							clearValue();
							// 引用符の中の改行は次の行へ続く
							while ((str.length() - str.replace("\"", "").length()) % 2 == 1 && (line = br.readLine()) != null) {
								str = str + "\n" + line;
							}
							// 引用符の外の , でデータを区切って、配列に入れる(足りない項目は空のまま)
							String[] items = str.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
							System.arraycopy(items, 0, sv_value, 0, items.length);
							// Builds the VALUES list in header order to match savHead.
							savBody = setValue(sv_value, sv_title, colCount, colName, colType);
							
							// SQL文作成
							sqlQuery = setSQL(tblName, savHead, savBody);

							// SQL文更新
	                        sm.executeUpdate(sqlQuery);
						}
						// ix counts records, not physical lines; only zero matters, to mark the
						// header.
						ix = ix + 1;
					}
					br.close();
					isr.close();
					fis.close();
				}
			}
            // Reached only when every selected file was read and inserted; autocommit is then
            // restored.
            connect.commit();
            connect.setAutoCommit(true);
            return true;
		} catch (FileNotFoundException e) {
			;
		} catch (IOException e) {
			;
		} catch (SQLException e) {
            // On an SQL error, the inserts done so far in this transaction are rolled back; other
            // exceptions skip the commit and also return false.
            try {connect.rollback();} catch (SQLException ignore) {;}
		} catch (ClassNotFoundException e) {
			;
		} finally {
			// Closes the last reader and then the statement and connection, whichever way the try
			// block ended.
			try {if (br != null) {br.close();}} catch (IOException ignore) {;}
			try {sm.close();connect.close();} catch (SQLException ignore) {;}
		}
		return false;
	}
	
	//--------------------------------------------------------------------------
	// テーブルに登録するSQL文を作成
	//--------------------------------------------------------------------------
	private String setSQL(
			String tblname,
			String dataHead,
			String dataBody) {
		String sqlQuery = "";

		sqlQuery = "";
		// E.g. table t, head "\"id\",\"name\"" and body "'1','a'" give ` INSERT INTO "t"
		// ("id","name")  VALUES  ('1','a') `; head and body arrive already quoted.
		sqlQuery = sqlQuery + " INSERT INTO " + quoteIdentifier(tblname);
		sqlQuery = sqlQuery + " (" + dataHead + ") ";
		sqlQuery = sqlQuery + " VALUES ";
		sqlQuery = sqlQuery + " (" + dataBody + ") ";

		return sqlQuery;
	}
	
	//--------------------------------------------------------------------------
	// 識別子(テーブル名/カラム名)の引用
	//--------------------------------------------------------------------------
	private String quoteIdentifier(String name) {
		// Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	//--------------------------------------------------------------------------
	// テーブル名取得
	//--------------------------------------------------------------------------
	private Tablename getTableName(String dbName) {
		
		String url  = "jdbc:sqlite:" + dbName;
		String user = "";
		String pass = "";
		// At most 100 names are stored; unused slots stay null.
		String[] tablename = new String[100];
		int cnt = 0;
		
		try {
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			dmd = connect.getMetaData();
			// Pattern "%" with type TABLE lists every ordinary table and leaves out views.
			rs = dmd.getTables(null, null, "%", new String[] { "TABLE" });//テーブル検索
			while(rs.next()) {
				String name = rs.getString("TABLE_NAME");//テーブル名
				tablename[cnt] = name;
				cnt = cnt + 1;
			}
			// The connection is closed only on the success path; on an exception the names read so
			// far are still returned with their count.
			connect.close();
		} catch (ClassNotFoundException e) {
		} catch (SQLException e) {
		}
		// Wraps the array and its count for selNew and setNewDb.
		Tablename data = new Tablename(tablename,cnt);
		return data;
	}
	
	//--------------------------------------------------------------------------
	// カラム名、カラム型取得
	//--------------------------------------------------------------------------
	private Columnname getColumnName(String dbName,String tableName) {
		
		String url  = "jdbc:sqlite:" + dbName;
		String user = "";
		String pass = "";
		String[] columnName = new String[100];
		String[] typeName   = new String[100];
		int columnCount = 0;
		
		try {
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			dmd = connect.getMetaData();
			// The table name is passed as the table-name pattern, and columns come in the order
			// the driver returns them.
			rs = dmd.getColumns(null, null, tableName,"%");//カラム検索
			while(rs.next()) {
				String name = rs.getString("COLUMN_NAME");//カラム名
				String type = rs.getString("TYPE_NAME");  //カラム型
				// Name and type share an index, so typeName[k] is the type of columnName[k].
				columnName[columnCount] = name;
				typeName[columnCount]   = type;
				columnCount = columnCount + 1;
			}
			connect.close();
		} catch (ClassNotFoundException e) {
		} catch (SQLException e) {
		}
		Columnname data = new Columnname(columnName,typeName,columnCount);
		return data;
	}
	
	//--------------------------------------------------------------------------
	// データベース(*.sqlite)のファイルフィルター
	//--------------------------------------------------------------------------
	private static class SqliteFileFilter extends FileFilter {
		public boolean accept(File f) {
			// Directories are always accepted so the user can move through folders.
			if(f.isDirectory()) {
				return true;
			}
			String fileName = f.getName();
			int extIndex = fileName.lastIndexOf(".");
			// Only a name whose last extension is exactly ".sqlite" passes; the test is
			// case-sensitive, so "x.SQLITE" is rejected.
			if (extIndex >= 0 && fileName.substring(extIndex).equals(".sqlite")) {
				return true;
			}
			return false;
		}
		public String getDescription() {
			return "データベース(*.sqlite)";
		}
	}
	
	//--------------------------------------------------------------------------
	// テーブル名情報保管
	//--------------------------------------------------------------------------
	public class Tablename {
		// private member(テーブル)
		private String[] tablename = new String[100];
		/**
		 * Number of filled slots in tablename, counting from index 0.
		 */
		private int tablecnt;
		public Tablename(String[] tablename,int tablecnt) {
			this.tablename = tablename;
			this.tablecnt = tablecnt;
		}
		public String[] getTablename() {
			return tablename;
		}
			
		public void setTablename(String[] tablename) {
			this.tablename = tablename;
		}
			
		public int getTablecnt() {
			return tablecnt;
		}
			
		public void setTablecnt(int tablecnt) {
			this.tablecnt = tablecnt;
		}
	}
		
	//--------------------------------------------------------------------------
	// カラム名情報保管
	//--------------------------------------------------------------------------
	public class Columnname {
		// private member(カラム)
		private String[] columnname = new String[100];
		private String[] typename = new String[100];
		/**
		 * Number of filled slots in both arrays, counting from index 0.
		 */
		private int columncnt;
		/**
		 * The two arrays are parallel by index: typename[k] is the declared type of columnname[k].
		 */
		public Columnname(String[] columnname,String[] typename,int columncnt) {
			this.columnname = columnname;
			this.typename = typename;
			this.columncnt = columncnt;
		}
		public String[] getColumnname() {
			return columnname;
		}
		public void setColumnname(String[] columnname) {
			this.columnname = columnname;
		}
		public String[] getTypename() {
			return typename;
		}
		public void setTypename(String[] typename) {
			this.typename = typename;
		}
		public int getColumncnt() {
			return columncnt;
		}
		public void setColumncnt(int columncnt) {
			this.columncnt = columncnt;
		}
	}
	
	//--------------------------------------------------------------------------
	// Titleクリア
	//--------------------------------------------------------------------------
	private void clearTitle() {
		// Sets every slot of the current sv_title to "".
		for (int i = 0; i < sv_title.length; i++) {
			sv_title[i] = "";
		}
	}
	
	//--------------------------------------------------------------------------
	// Title(カラム名)文字列作成
	//--------------------------------------------------------------------------
	private String setTitle(String[] psv_title, int pcolCount) {
		String str = "";
		// Joins the first pcolCount header names, quoting each; e.g. header id,name with a count
		// of 2 gives "id","name". The count is the table's column count, not the header's field
		// count.
		for (int i = 0; i < pcolCount; i++) {
			if (i == 0) {
				str = quoteIdentifier(psv_title[i]);
			} else {
				str = str + "," + quoteIdentifier(psv_title[i]);
			}
		}

		return str;
	}
	
	//--------------------------------------------------------------------------
	// Valueクリア
	//--------------------------------------------------------------------------
	private void clearValue() {
		// Every slot of sv_value is reset so that fields a record lacks read as "".
		for (int i = 0; i < sv_value.length; i++) {
			sv_value[i] = "";
		}
	}
	
	//--------------------------------------------------------------------------
	// Value文字列作成
	//--------------------------------------------------------------------------
	private String setValue(
			String[] psv_value,
			String[] psv_title,
			int pcolCount,
			String[] pcolName,
			String[] pcolType) {
		
		String str = "";
		
		// For each header position the column type is looked up by name among the table's columns;
		// a header name matching no column adds no value at all.
		for (int i = 0; i < pcolCount; i++) {
			String type = null;
			String value = "";
			// Scans all 100 slots; unused null slots never match because equals(null) is false.
			for (int j = 0; j < pcolName.length; j++) {
				if (psv_title[i].equals(pcolName[j])) {
					type = pcolType[j];
					break;
				}
			}
			if (type != null) {
				// 型(型なしも)によらず文字列で渡し、列の型への変換は SQLite に任せる
				// (囲まない null は NULL、引用符で囲んだ項目は外の引用符を外し "" を " に戻す)
				String item = psv_value[i];
				// A field starting with a quote loses its first and last characters, and doubled
				// quotes become single, e.g. `"a ""b"""` becomes `a "b"`.
				if (item.startsWith("\"")) {
					item = item.substring(1, item.length() - 1).replace("\"\"", "\"");
				}
				// Only an unquoted null becomes SQL NULL, since the test uses the raw field, so a
				// quoted "null" stays the text 'null'; single quotes are doubled, e.g. O'Brien
				// becomes 'O''Brien'.
				value = psv_value[i].equals("null") ? "NULL" : "'" + item.replace("'", "''") + "'";
				// The separator depends on i being 0, so it still works when the header has more
				// names than the table's column count.
				if (i == 0) {
					str = value;
				} else {
					str = str + "," + value;
				}
			}
		}
		
		return str;
	}

}
