/*
 * Copies the rows of SQLite tables from a chosen source file into a chosen target file through a
 * Swing window. Choosing a source lists its tables in the combo box after an all-tables entry. The
 * transfer button then reads the table and column metadata of both files and blanks the source
 * tables and columns that the target lacks. Each selected table is written to a CSV file in the
 * working directory, and each row line is replayed as an INSERT into the target in one
 * transaction. The CSV files are deleted afterwards. The metadata arrays and the shared
 * connection, statement and result-set fields carry state between these steps, so their call order
 * matters.
 */
package conv1000;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HexFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

/**
 * Components are built lazily by the getX methods and placed by setItem. The constructor must
 * attach the panel before setItem runs.
 */
public class Conv1000 extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by main to the window instance.
	 */
	public static JFrame frame = null;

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

	/**
	 * Read once in the constructor; its first three characters choose the window size and the
	 * button positions.
	 */
	private String osName = null;
	private String userPath = null;

	/**
	 * Shared by every database method. Each one opens a fresh connection into this field, and
	 * writeCsvBody relies on sm being the statement dataExport has just opened.
	 */
	private Connection connect = null;
	private Statement sm = null;
	private ResultSet rs = null;
	private DatabaseMetaData dmd = null;

	/**
	 * Parallel per-table arrays indexed alike: oldTable[i] names a source table, oldColumn[i][k]
	 * names its k-th column, and oldColCount[i] counts the filled slots. chkDb overwrites names
	 * with an empty string to mark a table or column left out of the transfer. Capacity is 100
	 * tables of 100 columns.
	 */
	private String[] oldTable = new String[100];
	private int oldTableCount = 0;
	private final String[][] oldColumn = new String[100][100];
	private final int[] oldColCount = new int[100];
	
	/**
	 * Target counterparts, read to decide which source tables and columns chkDb keeps; newType
	 * records each column's declared type name.
	 */
	private String[] newTable = new String[100];
	private int newTableCount = 0;
	private final String[][] newColumn = new String[100][100];
	private final String[][] newType = new String[100][100];
	private final int[] newColCount = new int[100];

	private static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";

	private Conv1000() {

		// The look and feel is set before any component exists, so all components pick it up; if
		// it cannot be loaded, the default stays.
		try {
			UIManager.setLookAndFeel(metal);
		} catch (ClassNotFoundException | InstantiationException |
				IllegalAccessException | UnsupportedLookAndFeelException e) {
			;
		}

		// These defaults must be registered before setItem creates the components, which read them
		// at creation.
		UIManager.put("TextField.font", new Font("Monospaced",Font.PLAIN,12));
		UIManager.put("Label.font", new Font("Monospaced",Font.PLAIN,12));
		UIManager.put("Table.font", new Font("Monospaced",Font.PLAIN,12));
		UIManager.put("Button.font", new Font("Monospaced",Font.PLAIN,12));
		UIManager.put("ComboBox.font", new Font("Monospaced",Font.PLAIN,12));

		osName = System.getProperty("os.name");
		userPath = System.getProperty("user.dir");

		// Windows gets a frame 10 pixels larger each way: 350 by 290 against 340 by 280.
		if(osName.substring(0,3).equals("Win")) {
			setSize(350,290);
		} else {
			setSize(340,280);
		}
		this.setLocationRelativeTo(null);
		setTitle("データベース移行処理");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The panel is added first because setItem adds components to the jPanel field directly
		// rather than through getJPanel.
		this.add(getJPanel(),null);

        setItem();

        // Starts with every control enabled.
        setGroup("add");
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(340,280));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend =  new JButton();
			btnend.setBounds(240,10,80,30);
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

	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc =  new JButton();
			int posx = 0;
			// The transfer and cancel buttons swap places: x 160 and 240 on Windows, 240 and 160
			// elsewhere.
			if(osName.substring(0,3).equals("Win")) {
				posx = 160;
			} else {
				posx = 240;
			}
			btnprc.setBounds(posx,210,80,30);
			btnprc.setText("移　行");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Both paths must be filled, otherwise the click does nothing.
					if(txtold.getText().length() == 0) {
						return;
					}
					if(txtnew.getText().length() == 0) {
						return;
					}

					// Metadata is re-read on each click because getColumnName returns fresh
					// arrays, which undoes the blanks chkDb wrote on an earlier run; without this,
					// a column excluded once would stay excluded.
					setOldDb();
					setNewDb();
					// chkDb must follow both loads, since it compares the two sets of arrays.
					chkDb();

					// 移出できたときだけ移入する
					boolean swok = dataExport() && dataImport();
					// The CSV files are removed whether or not the transfer succeeded.
					workDelete();

					// setGroup begins with lockAll, so this resets the window to the all-enabled
					// state.
					setGroup("add");

					// Shows the combo text, which is the all-tables label when index 0 is
					// selected.
					String wrktbl = cmbtable.getSelectedItem().toString();
					String strmsg = "「" + wrktbl + "」を移行しました。";
					if (!swok) {
						strmsg = "";
						String msg = "「" + wrktbl + "」の移行に失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
					}
					lblmsg.setText(strmsg);
				}
			});
		}
		return btnprc;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan =  new JButton();
			int posx = 0;
			if(osName.substring(0,3).equals("Win")) {
				posx = 240;
			} else {
				posx = 160;
			}
			btncan.setBounds(posx,210,80,30);
			btncan.setText("取　消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					// Clearing the combo also drops the all-tables entry; choosing a source again
					// refills it.
					txtold.setText("");
					txtnew.setText("");
					cmbtable.removeAllItems();
					lblmsg.setText("");
                }
			});
		}
		return btncan;
	}

	private JTextField getTxtold() {
		if (txtold == null) {
			txtold = new JTextField();
			txtold.setBounds(20, 70, 300, 20);
			// Nothing makes this field focusable again, so its text changes only through the
			// chooser or the cancel button.
			txtold.setFocusable(false);
			txtold.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtold.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// A null subset lets the input method accept any character when focus arrives.
					txtold.getInputContext().setCharacterSubsets(null);
					txtold.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtold.setBackground(new Color(255,255,255));
					lblmsg.setText("");
				}
			});
		}
		return txtold;
	}

	private JButton getBtnold() {
		if (btnold == null) {
			btnold = new JButton();
			btnold.setBounds(20, 50, 299, 19);
			btnold.setText("旧データベース");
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

	private JTextField getTxtnew() {
		if (txtnew == null) {
			txtnew = new JTextField();
			txtnew.setBounds(20, 120, 300, 20);
			txtnew.setFocusable(false);
			txtnew.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtnew.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtnew.getInputContext().setCharacterSubsets(null);
					txtnew.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtnew.setBackground(new Color(255,255,255));
					lblmsg.setText("");
				}
			});
		}
		return txtnew;
	}

	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 100, 299, 19);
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

	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<>();
			cmbtable.setBounds(20,170,299,20);
			cmbtable.setBackground(Color.white);
			// Any change of the selected table clears the last result message.
			cmbtable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}

	/**
	 * Builds the window on the calling thread and shows it.
	 */
	public static void main(String[] args) {

		frame = new Conv1000();
		frame.setVisible(true);
	}

	/**
	 * Labels are created here directly, while buttons and fields come from their lazy getters.
	 * Every component is placed by absolute bounds because the panel has no layout manager.
	 */
	private void setItem() {
		// ラベル
		lbltable = new JLabel();
		lbltable.setBounds(20,150,300,19);
		lbltable.setHorizontalAlignment(SwingConstants.LEFT);
		lbltable.setForeground(Color.black);
		lbltable.setText("移行テーブル");

		lblmsg = new JLabel();
		lblmsg.setBounds(20,190,300,19);
		lblmsg.setHorizontalAlignment(SwingConstants.LEFT);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lbltable);
		jPanel.add(lblmsg);
        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnprc(), null);
        jPanel.add(getBtncan(), null);
        jPanel.add(getBtnold(), null);
        jPanel.add(getBtnnew(), null);
        jPanel.add(getTxtold(), null);
        jPanel.add(getTxtnew(), null);
        jPanel.add(getCmbtable(), null);
	}

	/**
	 * Turns every control off and makes both text fields unfocusable; setGroup calls it first so
	 * each group starts from everything off.
	 */
	private void lockAll() {
		btnend.setEnabled(false);
		btnprc.setEnabled(false);
		btncan.setEnabled(false);
		btnold.setEnabled(false);
		btnnew.setEnabled(false);
		txtold.setFocusable(false);
		txtnew.setFocusable(false);
		cmbtable.setEnabled(false);
	}

	/**
	 * Groups are chosen by string: "add" enables everything and requests focus for the source
	 * button, "rtn" leaves only the end button enabled, and any other value leaves all controls
	 * locked.
	 */
	private void setGroup(String lnkgrp) {
    	lockAll();
    	if(lnkgrp.equals("add")) {
			btnend.setEnabled(true);
    		btncan.setEnabled(true);
			btnprc.setEnabled(true);
			btnold.setEnabled(true);
			btnnew.setEnabled(true);
			cmbtable.setEnabled(true);
			btnold.requestFocus(true);
    	}
		if(lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
    		btncan.setEnabled(false);
			btnprc.setEnabled(false);
			btnold.setEnabled(false);
			btnnew.setEnabled(false);
			cmbtable.setEnabled(false);
    	}
	}

	/**
	 * Stores the chosen source path and immediately lists that database's tables in the combo box.
	 * A dialog closed without approval returns before the path or the combo changes, and any
	 * exception ends the method silently.
	 */
	private void selOld() {
		File fold = new File(txtold.getText());
		// The chooser starts from the field's current path; for a file, JFileChooser shows its
		// parent folder.
		JFileChooser chooser = new JFileChooser(fold);

		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);	// ファイル選択モード
		chooser.addChoosableFileFilter(new SqliteFileFilter());	// フィルター設定

		int returnVal = chooser.showDialog(null, "選択");
		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = chooser.getSelectedFile();
	            String name = file.toString();
				txtold.setText(name);
				
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
	        }
			else {
				return;
			}

			String dbName;
			Tablename dataTable;
			int tablecnt;
			int i;

			dbName = txtold.getText();

			dataTable = getTableName(dbName);
			oldTable = dataTable.getTablename();
			tablecnt = dataTable.getTablecnt();
			
			cmbtable.removeAllItems();
			// Index 0 is the all-tables entry. chkDb, dataExport, dataImport and workDelete treat
			// selected index 0 as every table and any other index as the single table with that
			// name.
			cmbtable.addItem("全テーブル");

			for (i = 0; i < tablecnt; i++) {
				cmbtable.addItem(oldTable[i]);
			}
		}
        catch (Exception ex) {
        	return;
        }
	}

	/**
	 * Only stores the target path; the target's tables are read when the transfer runs.
	 */
	private void selNew() {
		File fold = new File(txtnew.getText());
		JFileChooser chooser = new JFileChooser(fold);

		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);	// ファイル選択モード
		chooser.addChoosableFileFilter(new SqliteFileFilter());	// フィルター設定

		int returnVal = chooser.showDialog(null, "選択");
		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = chooser.getSelectedFile();
	            String name = file.toString();
				txtnew.setText(name);
				
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
	        }
			else if (returnVal == JFileChooser.CANCEL_OPTION) {
				return;
			}
		}
        catch (Exception ex) {
        	return;
        }
	}

	/**
	 * Loads the source table names and, for each table, its column names and count into the
	 * parallel arrays. A database that cannot be opened yields a count of 0, so no table is
	 * transferred.
	 */
	private void setOldDb() {
		String dbName;
		Tablename dataTable;
		Columnname dataColumn;
		int i;

		dbName = txtold.getText();

		dataTable = getTableName(dbName);
		oldTable = dataTable.getTablename();
		oldTableCount = dataTable.getTablecnt();

		for (i = 0; i < oldTableCount; i++) {

			String tblName = oldTable[i];

			dataColumn = getColumnName(dbName, tblName);
			// Stores the very array held by the Columnname object, so chkDb's blanks are written
			// straight into it.
			oldColumn[i] = dataColumn.getColumnname();
			oldColCount[i] = dataColumn.getColumncnt();
		}
	}

	private void setNewDb() {
		String dbName;
		Tablename dataTable;
		Columnname dataColumn;
		int i;

		dbName = txtnew.getText();

		dataTable = getTableName(dbName);
		newTable = dataTable.getTablename();
		newTableCount = dataTable.getTablecnt();

		for (i = 0; i < newTableCount; i++) {

			String tblName = newTable[i];

			dataColumn = getColumnName(dbName, tblName);
			newColumn[i] = dataColumn.getColumnname();
			newType[i] = dataColumn.getTypename();
			newColCount[i] = dataColumn.getColumncnt();
		}
	}

	/**
	 * Marks what the transfer leaves out. A selected source table with no same-named target table
	 * gets an empty name. Within a matched table, each source column with no same-named target
	 * column gets an empty name. Example: source users(id, name, age) and target users(id, name)
	 * leaves age blank, and a source table logs missing from the target becomes blank.
	 */
	private void chkDb() {
		int i, j;
		int oldix = 0;
		int newix = 0;

		for (i = 0; i < oldTableCount; i++) {

			String strtable = cmbtable.getSelectedItem().toString();
			// Skips tables other than the chosen one unless the all-tables entry at index 0 is
			// selected.
			if ((cmbtable.getSelectedIndex() != 0) && !strtable.equals(oldTable[i])) {
				;
			} else {
				boolean swtable = false;

				for (j = 0; j < newTableCount; j++) {
					if (oldTable[i].equals(newTable[j])) {
						swtable = true;
						// oldix equals i here; newix is the target position whose column list is
						// compared.
						oldix = i;
						newix = j;
						break;
					}
				}
				if (!swtable) {
					oldTable[i] = "";
				} else {
					int ix1 = 0;

					// Each source column is checked against every target column with
					// String.equals, so names differing only in case count as missing.
					while (ix1 < oldColCount[oldix]) {
						boolean swcolumn = false;
						int ix2 = 0;
						while (ix2 < newColCount[newix]) {
							if (oldColumn[oldix][ix1].equals(newColumn[newix][ix2])) {
								swcolumn = true;
							}
							ix2++;
						}
						if (!swcolumn) {
							oldColumn[oldix][ix1] = "";
						}
						ix1++;
					}
				}
			}
		}
	}

	/**
	 * Writes each selected, non-blank source table to <working dir>/<table>.csv, opening a
	 * separate connection per table. A failure on one table makes the result false, but the loop
	 * goes on with the remaining tables.
	 */
	private boolean dataExport() {
		int i;
		boolean swok = true;

		for (i = 0; i < oldTableCount; i++) {

			String strtable = cmbtable.getSelectedItem().toString();
			if ((cmbtable.getSelectedIndex() != 0) && !strtable.equals(oldTable[i])) {
				continue;
			}

			// Blank names come from chkDb, for tables the target lacks.
			if (oldTable[i].equals("")) {
				continue;
			}

			try {
				String url = "jdbc:sqlite:" + txtold.getText();
				String user = "";
				String pass = "";

				Class.forName("org.sqlite.JDBC");
				connect = DriverManager.getConnection(url, user, pass);
				sm = connect.createStatement();

                // dataImport and workDelete rebuild this same path from the table name, so all
                // three must stay in step.
                String fileName = userPath + "/" + oldTable[i] + ".csv";

				FileOutputStream fos = new FileOutputStream(fileName);
				// No charset is given, so the platform default is used; dataImport reads with the
				// same default, which keeps the two sides matching.
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				PrintWriter pw = new PrintWriter(osw);

				// The header goes first because dataImport takes the first line as the INSERT
				// column list.
				writeCsvHead(oldColumn[i], oldColCount[i], pw);
				writeCsvBody(oldTable[i], oldColumn[i], oldColCount[i], pw);

                pw.close();
                osw.close();
                fos.close();

                sm.close();
                connect.close();

            } catch (FileNotFoundException  ex) {
            	swok = false;
            } catch (UnsupportedEncodingException  ex) {
            	swok = false;
			} catch (IOException | SQLException | ClassNotFoundException  ex) {
				swok = false;
			}
		}
		return swok;
	}

	/**
	 * Joins the kept column names, each quoted as an identifier, with commas, giving a line ready
	 * for an INSERT column list. Blanked columns are skipped, so id, an empty name and name give
	 * "id","name". If every column is blanked, the line is empty.
	 */
	private void writeCsvHead(String[] oldColumn, int oldColCount, PrintWriter pw) {
		String str = "";
		boolean swfst = false;

		int i = 0;
		while (i < oldColCount) {
			if (!oldColumn[i].equals("")) {
				if (!swfst) {
					swfst = true;
				} else {
					str += ",";
				}
				str += quoteIdentifier(oldColumn[i]);
			}
			i++;
		}
		pw.println(str);
	}

	/**
	 * Wraps the name in double quotes and doubles any inner ones, so a"b becomes "a""b".
	 */
	private String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Produces a one-line SQL string literal; for example, the text it's, a line feed, then ok
	 * becomes 'it''s' || char(10) || 'ok'. Quotes are doubled first so that the quotes added by
	 * the CR and LF replacements are not doubled too.
	 */
	private String quoteText(String value) {
		return "'" + value.replace("'", "''")
				.replace("\r", "' || char(13) || '")
				.replace("\n", "' || char(10) || '") + "'";
	}

	/**
	 * The literal form follows the Java type the driver returns. Any Number uses its toString, and
	 * a byte array becomes a lowercase hex blob, such as X'0aff' for bytes 0x0A and 0xFF.
	 */
	private String quoteValue(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof byte[]) {
			return "X'" + HexFormat.of().formatHex((byte[]) value) + "'";
		}
		return quoteText(value.toString());
	}

	/**
	 * Needs sm to be open on the source database, as dataExport arranges. Each row becomes one
	 * line of literals with the same column order and skips as writeCsvHead, so values stay
	 * aligned with the header.
	 */
	private void writeCsvBody(String tblName, String[] oldColumn,
							int oldColCount, PrintWriter pw) throws SQLException {

		// Values are fetched by column name rather than position, so the column order of SELECT *
		// does not matter.
		String sqlQuery = "SELECT * FROM " + quoteIdentifier(tblName);

		rs = sm.executeQuery(sqlQuery);
		while (rs.next()) {
			String str = "";
			boolean swfst = false;

			int i = 0;
			while (i < oldColCount) {
				if (!oldColumn[i].equals("")) {
					if (!swfst) {
						swfst = true;
					} else {
						str += ",";
					}
					// フィールド型によらず、格納された値をその種類の SQL 表記で書く(NULL、数、X'..' のバイナリ)
					// 文字列は中の引用符を重ね、改行は char() にして１行に収める
					str += quoteValue(rs.getObject(oldColumn[i]));
				}
				i++;
			}
			pw.println(str);
		}
	}

	/**
	 * Uses one connection to the target with auto-commit off, so the DELETEs and all INSERTs for
	 * every selected table commit together at the end. An SQLException rolls them back. Other
	 * caught exceptions return false without a commit, and the statement and connection are closed
	 * in finally either way.
	 */
	private boolean dataImport() {
		int i;
		String sqlQuery = "";
		String tblName = "";

		try {
			String url = "jdbc:sqlite:" + txtnew.getText();
			String user = "";
			String pass = "";

			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			connect.setAutoCommit(false);
			sm = connect.createStatement();

			for (i = 0; i < oldTableCount; i++) {

				String strtable = cmbtable.getSelectedItem().toString();
				if ((cmbtable.getSelectedIndex() != 0) && !strtable.equals(oldTable[i])) {
					continue;
				}

				if (oldTable[i].equals("")) {
					continue;
				}

				// Rows of sqlite_sequence are not copied; its CSV, if one was written, is still
				// removed by workDelete.
				if (oldTable[i].equals("sqlite_sequence")) {
					continue;
				}

				tblName = oldTable[i];

				// Existing target rows are deleted first, so the table ends up holding only the
				// copied rows; a CSV with only a header still empties the table.
				sqlQuery = "DELETE FROM " + quoteIdentifier(tblName);
				sm.executeUpdate(sqlQuery);

				String fileName = userPath + "/" + tblName + ".csv";

				FileInputStream   fis = new FileInputStream(fileName);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader    br  = new BufferedReader(isr);

				int ix = 0;
				String str = "";
				String savHead = "";
				String savBody = "";

				// The first line is the header; each later line is one row, which relies on
				// quoteText keeping line breaks out of the values.
				while ((str = br.readLine()) != null) {
					if (ix == 0) {
						savHead = str;
					} else {
						savBody = str;
						sqlQuery = setSQL(tblName, savHead, savBody);
						sm.executeUpdate(sqlQuery);
					}
					ix++;
				}
				br.close();
				isr.close();
				fis.close();
			}
			// Auto-commit is restored only after the commit succeeds.
			connect.commit();
			connect.setAutoCommit(true);
			return true;

		} catch (FileNotFoundException  ex) {
        } catch (UnsupportedEncodingException  ex) {
		} catch (IOException  ex) {
		} catch (SQLException ex) {
			try {
				connect.rollback();
			} catch (SQLException  exs) {
			}
		} catch (ClassNotFoundException  ex) {
		} finally {
			try {
				sm.close();
				connect.close();
	        } catch (SQLException  ex) {
			}
		}
		return false;
	}

	/**
	 * Inserts the header and row lines verbatim. For example, table t, head "a","b" and row 1,'x'
	 * give INSERT INTO "t" ("a","b") VALUES (1,'x'), extra spaces aside. Both lines must already
	 * be valid SQL lists, as writeCsvHead and writeCsvBody produce them.
	 */
	private String setSQL(String tblname, String dataHead, String dataBody) {
		String sqlQuery = "";
		sqlQuery = "";
		sqlQuery += " INSERT INTO " + quoteIdentifier(tblname);
		sqlQuery += " (" + dataHead + ") ";
		sqlQuery += " VALUES ";
		sqlQuery += " (" + dataBody + ") ";

		return sqlQuery;
	}

	/**
	 * Deletes the CSV files with the same table filter as the export; each file that cannot be
	 * deleted shows its own error dialog.
	 */
	private void workDelete() {
		int i;

		for (i = 0; i < oldTableCount; i++) {

			String strtable = cmbtable.getSelectedItem().toString();
			if ((cmbtable.getSelectedIndex() != 0) && !strtable.equals(oldTable[i])) {
				continue;
			}

			if (oldTable[i].equals("")) {
				continue;
			}

			String tblName = oldTable[i];
            String fileName = userPath + "/" + tblName + ".csv";
			File file = new File(fileName);
			if (!file.delete()) {
				String msg = "ファイルの削除に失敗しました。";
				JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Lists the names of type TABLE from the driver's metadata into a 100-slot array, using the
	 * shared connect, dmd and rs fields. The count gives the filled slots. An SQL or
	 * driver-loading failure returns whatever was read so far, possibly nothing.
	 */
	private Tablename getTableName(String dbName) {
		String url = "jdbc:sqlite:" + dbName;
		String user = "";
		String pass = "";
		String[] tablename = new String[100];
		int cnt = 0;

		try {
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			dmd = connect.getMetaData();
			rs = dmd.getTables(null, null, "%", new String[] {"TABLE"});
			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				tablename[cnt] = name;
				cnt++;
			}
			connect.close();
		} catch (ClassNotFoundException | SQLException ex) {
		}

		Tablename data = new Tablename(tablename, cnt);
		return data;
	}

	/**
	 * Reads each column's name and declared type, in the driver's order, into parallel 100-slot
	 * arrays. A failure ends reading silently and returns the columns read so far.
	 */
	private Columnname getColumnName(String dbName, String tableName) {
		String url = "jdbc:sqlite:" + dbName;
		String user = "";
		String pass = "";
		String[] columnName = new String[100];
		String[] typeName = new String[100];
		int columnCount = 0;

		try {
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			dmd = connect.getMetaData();
			rs = dmd.getColumns(null, null, tableName, "%");
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				String type = rs.getString("TYPE_NAME");
				columnName[columnCount] = name;
				typeName[columnCount] = type;
				columnCount++;
			}
			connect.close();
		} catch (ClassNotFoundException | SQLException ex) {
		}

		Columnname data = new Columnname(columnName, typeName, columnCount);
		return data;
	}

	/**
	 * Keeps the array passed in, not a copy, together with the count of filled slots; getTablename
	 * hands back that same array.
	 */
	public class Tablename {
		private String[] tablename = new String[100];
		private int tablecnt;

		public Tablename(String[] tablename, int tablecnt) {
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
			return this.tablecnt;
		}
		public void setTablecnt(int tablecnt) {
			this.tablecnt = tablecnt;
		}
}

	/**
	 * Holds parallel name and type arrays, as passed in, that share one count of filled slots.
	 */
	public class Columnname {
		private String[] columnname = new String[100];
		private String[] typename = new String[100];
		private int columncnt;
		public Columnname(String[] columnname, String[] typename, int columncnt) {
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
			return this.columncnt;
		}
		public void setColumncnt(int columncnt) {
			this.columncnt = columncnt;
		}
	}

	/**
	 * Directories pass so the user can browse. A file passes only when the text from its last dot
	 * is exactly .sqlite, case included, so x.SQLITE is hidden while a.b.sqlite shows.
	 */
	private static class SqliteFileFilter extends FileFilter {
		public boolean accept(File f) {
			if (f.isDirectory()) {
			  	return true;
			}

			int extIndex;
			String fileName = f.getName();
			if (((extIndex = fileName.lastIndexOf(".")) >= 0) &&
					fileName.substring(extIndex).equals(".sqlite")){
				return true;
			} else {
				return false;
			}
		}

		public String getDescription() {
			return "データベース(*.sqlite)";
		}
	}

}
