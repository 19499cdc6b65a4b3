/*
 * Swing window that exports tables of an SQLite database file to CSV files, one file per table.
 * The user picks a database file (selOld fills the combo box with "全テーブル" plus the table names
 * from getTableName) and an output folder (selNew), then presses 作成. That button reloads table and
 * column names into the shared oldTable, oldColumn and oldColCount arrays through setOldDb, then
 * runs dataExport, which writes a header and the rows of each chosen table through writeCsvHead,
 * writeCsvBody and csvValue. The fields connect, sm, rs and dmd are reassigned by each of these
 * methods rather than owned by one, so setOldDb must run before dataExport.
 */
package conv2000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

public class DbtoCSV extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the single window that main creates and shows.
     */
    public static JFrame frame = null;

    private JPanel jPanel;

    // 終了
    private JButton btnend = null;

    // 作成
    private JButton btnprc = null;

    // 取消
    private JButton btncan = null;

    // 旧データベースの選択
    private JButton btnold = null;

    // 出力先フォルダの選択
    private JButton btnnew = null;

    // 旧データベース名
    private JTextField txtold = null;

    // 出力先フォルダ名
    private JTextField txtnew = null;

    // 選択テーブル
    private JComboBox<String> cmbtable = null;

    // 選択テーブルのラベル
    private JLabel lbltable = null;

    /**
     * Red status line that reports the export result; most user actions reset it to an empty
     * string.
     */
    private JLabel lblmsg = null;

    // OS name
    private String osName = null;

    // DB接続用
    private Connection connect = null;

    // データ問い合わせ用のステートメント
    private Statement sm = null;

    // データ問い合わせ用のResultSet
    private ResultSet rs = null;

    /**
     * Metadata of whichever connection getTableName or getColumnName opened last.
     */
    private DatabaseMetaData dmd = null;

    /**
     * getTableName replaces this array outright, and oldTableCount says how many leading slots are
     * filled; selOld assigns the array but leaves the count alone.
     */
    private String[] oldTable = new String[100];
    private int oldTableCount = 0;

    /**
     * Row i holds the column names of table oldTable[i], and oldColCount[i] how many of them are
     * filled, so both must be indexed in step with oldTable.
     */
    private final String[][] oldColumn = new String[100][100];
    private final int[] oldColCount = new int[100];

    private static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * Order matters: the fonts go into UIManager before any component exists so that components
     * pick them up, the panel exists before setItem adds to it, and setGroup runs last because
     * lockAll touches components that setItem creates.
     */
    private DbtoCSV() {
        try {
            // If the Metal look and feel cannot be set, the exception is ignored and the default
            // look and feel stays.
            UIManager.setLookAndFeel(metal);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
            // 握りつぶし
        }

        UIManager.put("TextField.font", new Font("Monospaced", Font.PLAIN, 12));
        UIManager.put("Label.font", new Font("Monospaced", Font.PLAIN, 12));
        UIManager.put("Table.font", new Font("Monospaced", Font.PLAIN, 12));
        UIManager.put("Button.font", new Font("Monospaced", Font.PLAIN, 12));
        UIManager.put("ComboBox.font", new Font("Monospaced", Font.PLAIN, 12));

        // The OS name sets the window size and swaps the 作成 and 取消 buttons: on Windows the frame
        // is 350x290 with 作成 at x=160, elsewhere 340x280 with 作成 at x=240.
        osName = System.getProperty("os.name");
        // Windowsの場合
        if (osName.substring(0, 3).equals("Win")) {
            this.setSize(350, 290); // only Windows
        } else {
            this.setSize(340, 280);
        }
        // Passing null centres the window on the screen.
        this.setLocationRelativeTo(null);
        this.setTitle("ＤＢからＣＳＶ");
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.add(getJPanel(), null);

        setItem();
        setGroup("add");
    }

    /**
     * The panel uses a null layout, so every component is placed by setBounds in absolute pixels
     * inside a 340x280 area.
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(255, 255, 240));
            jPanel.setPreferredSize(new Dimension(340, 280));
            jPanel.setLayout(null);
        }
        return jPanel;
    }

    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(240, 10, 80, 30);
            btnend.setText("終　了");
            btnend.setFocusable(false);
            btnend.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Ends the whole JVM process at once.
                    System.exit(0);
                }
            });
        }
        return btnend;
    }

    private JButton getBtnprc() {
        if (btnprc == null) {
            btnprc = new JButton();
            int posx = 0;
            // Windowsの場合
            if (osName.substring(0, 3).equals("Win")) {
                posx = 160; // only Windows
            } else {
                posx = 240;
            }
            btnprc.setBounds(posx, 210, 80, 30);
            btnprc.setText("作　成");
            btnprc.setFocusable(false);
            btnprc.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Nothing happens, and no message appears, unless both the database path and
                    // the output folder are filled in.
                    if (txtold.getText().length() == 0) {
                        return;
                    }
                    if (txtnew.getText().length() == 0) {
                        return;
                    }
                    // Table and column names are read again on each click, so the export reflects
                    // the file as it is now, not as it was when chosen.
                    setOldDb();
                    boolean ok = dataExport();
                    setGroup("add");
                    // The message names the combo selection; with index 0 it reads
                    // 「全テーブル」を移出しました。, and any table failure switches it to the failure text.
                    String wrktbl = "「" + cmbtable.getSelectedItem().toString() + "」";
                    String strmsg = wrktbl + "を移出しました。";
                    if (!ok) {
                        strmsg = wrktbl + "の移出に失敗しました。";
                    }
                    lblmsg.setText(strmsg);
                }
            });
        }
        return btnprc;
    }

    /**
     * Clears the database path, the table list and the message, but keeps the output folder text.
     */
    private JButton getBtncan() {
        if (btncan == null) {
            btncan = new JButton();
            int posx = 0;
            // Windowsの場合
            if (osName.substring(0, 3).equals("Win")) {
                posx = 240; // only Windows
            } else {
                posx = 160;
            }
            btncan.setBounds(posx, 210, 80, 30);
            btncan.setText("取　消");
            btncan.setFocusable(false);
            btncan.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    txtold.setText("");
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
            txtold.setFocusable(false);
            txtold.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {
                    e.getKeyCode();
                }
            });
            txtold.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent e) {
                    // Null lets the input method accept any character subset while the field has
                    // focus.
                    txtold.getInputContext().setCharacterSubsets(null);
                    txtold.setBackground(new Color(255, 255, 0));
                }

                public void focusLost(java.awt.event.FocusEvent e) {
                    txtold.setBackground(new Color(255, 255, 255));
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
            btnold.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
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
            txtnew.setBounds(20, 130, 300, 20);
            txtnew.setFocusable(false);
            txtnew.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {
                    e.getKeyCode();
                }
            });
            txtnew.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent e) {
                    txtnew.getInputContext().setCharacterSubsets(null);
                    txtnew.setBackground(new Color(255, 255, 0));
                }

                public void focusLost(java.awt.event.FocusEvent e) {
                    txtnew.setBackground(new Color(255, 255, 255));
                    lblmsg.setText("");
                }
            });
        }
        return txtnew;
    }

    private JButton getBtnnew() {
        if (btnnew == null) {
            btnnew = new JButton();
            btnnew.setBounds(20, 110, 299, 19);
            btnnew.setText("出力先フォルダ");
            btnnew.setFocusable(false);
            btnnew.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    selNew();
                    lblmsg.setText("");
                }
            });
        }
        return btnnew;
    }

    /**
     * Index 0 is always the "全テーブル" entry that selOld adds, which dataExport reads as every table;
     * any change of selection clears the status message.
     */
    private JComboBox<String> getCmbtable() {
        if (cmbtable == null) {
            cmbtable = new JComboBox<>();
            cmbtable.setBounds(20, 170, 299, 20);
            cmbtable.setBackground(Color.white);
            cmbtable.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    lblmsg.setText("");
                }
            });
        }
        return cmbtable;
    }

    public static void main(String[] args) {
        frame = new DbtoCSV();
        frame.setVisible(true);
    }

    /**
     * Labels are built directly here, while buttons, fields and the combo come from their lazy
     * getters, each created on its first call.
     */
    private void setItem() {
        lbltable = new JLabel();
        lbltable.setBounds(20, 150, 300, 19);
        lbltable.setHorizontalAlignment(SwingConstants.LEFT);
        lbltable.setForeground(Color.black);
        lbltable.setText("移行テーブル");

        lblmsg = new JLabel();
        lblmsg.setBounds(20, 190, 300, 19);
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
     * btnnew and txtnew are not touched here, so the output folder button stays usable in every
     * group.
     */
    private void lockAll() {
        btnend.setEnabled(false);
        btnprc.setEnabled(false);
        btncan.setEnabled(false);
        btnold.setEnabled(false);
        txtold.setFocusable(false);
        cmbtable.setEnabled(false);
    }

    /**
     * "add" enables everything and moves focus to the database button; "rtn" leaves only 終了
     * enabled; any other value leaves the controls from lockAll disabled.
     */
    private void setGroup(String lnkgrp) {
        lockAll();
        if (lnkgrp.equals("add")) {
            btnend.setEnabled(true);
            btncan.setEnabled(true);
            btnprc.setEnabled(true);
            btnold.setEnabled(true);
            cmbtable.setEnabled(true);
            btnold.requestFocus(true);
        }
        if (lnkgrp.equals("rtn")) {
            btnend.setEnabled(true);
            btncan.setEnabled(false);
            btnprc.setEnabled(false);
            btnold.setEnabled(false);
            cmbtable.setEnabled(false);
        }
    }

    /**
     * On approval the chosen path goes into txtold and the combo is rebuilt, so table k of the
     * file sits at combo index k+1; any exception is swallowed and leaves the combo as far as it
     * got.
     */
    private void selOld() {
        File fold = new File(txtold.getText());
        JFileChooser chooser = new JFileChooser(fold);
        // ファイルとディレクトリを選択可能に設定
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // The sqlite filter is added alongside the chooser's default all-files filter.
        chooser.addChoosableFileFilter(new SqliteFileFilter());
        int ret = chooser.showDialog(null, "選択");
        try {
            if (ret == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                String name = file.toString();
                txtold.setText(name);

                File dir = chooser.getCurrentDirectory();
                chooser.setCurrentDirectory(dir);

                String dbName = txtold.getText();
                // getTableName opens its own connection to the chosen file just to list its
                // tables.
                Tablename dataTable = getTableName(dbName);
                oldTable = dataTable.tablename;
                int tablecnt = dataTable.tablecnt;

                cmbtable.removeAllItems();
                cmbtable.addItem("全テーブル");
                for (int i = 0; i < tablecnt; i++) {
                    cmbtable.addItem(oldTable[i]);
                }
            }
        } catch (Exception e) {
            // 何もしない
        }
    }

    /**
     * Only directories can be chosen; on approval the path is put into txtnew.
     */
    private void selNew() {
        File fnew = new File(txtnew.getText());
        JFileChooser chooser = new JFileChooser(fnew);
        // ディレクトリのみ選択可能を設定
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int ret = chooser.showDialog(null, "選択");
        try {
            if (ret == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // 選択したディレクトリをtxtnewに設定
                String name = file.toString();
                txtnew.setText(name);
                File dir = chooser.getCurrentDirectory();
                chooser.setCurrentDirectory(dir);
            }
        } catch (Exception e) {
            // 何もしない
        }
    }

    /**
     * Tables are listed first, then each table's columns are read over a fresh connection and
     * stored at the same index i, which keeps oldColumn rows aligned with oldTable.
     */
    private void setOldDb() {

        String dbName = txtold.getText();
        Tablename dataTable = getTableName(dbName);
        oldTable = dataTable.tablename;
        oldTableCount = dataTable.tablecnt;

        for (int i = 0; i < oldTableCount; i++) {
            String tblName = oldTable[i];
            Columnname dataColumn = getColumnName(dbName, tblName);
            oldColumn[i] = dataColumn.getColumnname();
            oldColCount[i] = dataColumn.getColumncnt();
        }
    }

    /**
     * Each listed table is exported unless a specific table is selected, in which case only the
     * entry whose name matches is exported; every exported table gets its own connection and file,
     * and a failure sets ok to false without stopping the loop.
     */
    private boolean dataExport() {

        boolean ok = true;
        // テーブル名の配列数分繰り返す
        for (int i = 0; i < oldTableCount; i++) {
            String strtable = cmbtable.getSelectedItem().toString();
            // Index 0 ("全テーブル") skips the name test, so every table passes.
            if (!(cmbtable.getSelectedIndex() == 0)) {
                if (strtable.equals(oldTable[i]) == false) {
                    continue;
                }
            }
            try {
                // データベースにコネクション
                String url = "jdbc:sqlite:" + txtold.getText();
                String user = "";
                String pass = "";
                // Loads the SQLite JDBC driver class, which must be on the classpath or
                // ClassNotFoundException ends this table's export.
                Class.forName("org.sqlite.JDBC");
                connect = DriverManager.getConnection(url, user, pass);
                sm = connect.createStatement();

                // CSVファイル書き出し準備
                String filePath = txtnew.getText();  // フォルダ名
                // Example: folder /tmp and table users give /tmp/users.csv.
                String fileName = filePath + "/" + oldTable[i] + ".csv";  // テーブル名使用

                // FileOutputStream without the append flag truncates an existing file of the same
                // name.
                FileOutputStream fos = new FileOutputStream(fileName);
                // No charset is given, so the platform default encoding is used for the CSV text.
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                PrintWriter pw = new PrintWriter(osw);

                // CSVヘッダ書き込み
                writeCsvHead(oldColumn[i], oldColCount[i], pw);

                // CSVボデイ書き込み
                writeCsvBody(oldTable[i], oldColumn[i], oldColCount[i], pw);

                // Closing the PrintWriter flushes its buffered text into the file and closes the
                // writers beneath it; the statement and connection are closed after it.
                pw.close();
                osw.close();
                fos.close();
                sm.close();
                connect.close();

            } catch (FileNotFoundException | UnsupportedEncodingException e) {
                ok = false;
            } catch (IOException | SQLException | ClassNotFoundException e) {
                ok = false;
            }
        }
        return ok;
    }

    // CSVヘッドの書き込み
    private void writeCsvHead(String[] oldColumn, int oldColCount, PrintWriter pw) {

        // swfst marks that one column is already written, so commas go only between kept names;
        // columns id, "" and name give the header id,name, and names are not passed through
        // csvValue.
        String str = "";
        boolean swfst = false;
        // フィールド名の配列数分繰り返す
        for (int i = 0; i < oldColCount; i++) {
            if (oldColumn[i].equals("")) {
                continue;
            }
            if (swfst == false) {
                swfst = true;
            } else {
                str += ",";  // カンマ区切り
            }
            str += oldColumn[i];
        }
        pw.println(str);
    }

    // CSVボデイの書き込み
    private void writeCsvBody(String tblName, String[] oldColumn, int oldColCount,
            PrintWriter pw) throws SQLException {

        String str;
        boolean swfst;

        // データベースからselectして1行ずつ書き出す（テーブル名は識別子として引用）
        String sqlQuery = "SELECT * FROM \"" + tblName.replace("\"", "\"\"") + "\"";
        // Uses the statement that dataExport opened just before, so sm must belong to the current
        // table's connection.
        rs = sm.executeQuery(sqlQuery);

        while (rs.next()) {
            str = "";
            swfst = false;
            // Values follow the column order from metadata, not result-set order, and are fetched
            // by column name, skipping empty names just as the header does so the columns line up.
            for (int i = 0; i < oldColCount; i++) {
                if (oldColumn[i].equals("")) {
                    continue;
                }
                if (swfst == false) {
                    swfst = true;
                } else {
                    str += ",";
                }
                // フィールド型によらず、格納された数はその表記で、ほかは文字列で書く
                Object value = rs.getObject(oldColumn[i]);
                str += csvValue(value instanceof Number ? String.valueOf(value) : rs.getString(oldColumn[i]));
            }
            pw.println(str);
        }
    }

    // CSVの項目: NULL は囲まない null、カンマ・引用符・改行を含む値と文字列の null は
    // 引用符で囲み中の引用符を重ねる(ほかの値はそのまま)
    private String csvValue(String value) {
        // SQL NULL becomes bare null, while a text value that is the word null gets quotes
        // ("null"), so a reader can tell them apart.
        if (value == null) {
            return "null";
        }
        // (?s) lets the dot match line breaks, so multi-line values are found; e.g. say "hi",
        // becomes "say ""hi""," with inner quotes doubled.
        if (value.equals("null") || value.matches("(?s).*[,\"\r\n].*")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * Returns a result even when the driver or connection fails, with the count reached so far,
     * which is 0 if the connection never opened; the shared connect, dmd and rs fields are
     * overwritten.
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
            // Only type "TABLE" is requested, so views and system tables are not listed.
            rs = dmd.getTables(null, null, "%", new String[]{"TABLE"});
            while (rs.next()) {
                // テーブル名
                String name = rs.getString("TABLE_NAME");
                tablename[cnt] = name;
                cnt++;
            }
            connect.close();
        } catch (ClassNotFoundException | SQLException e) {
            // 接続エラー
        }
        Tablename data = new Tablename(tablename, cnt);
        return data;
    }

    /**
     * Pairs the array of table names with the number of leading slots that getTableName filled;
     * the 100-slot initial array is replaced by the constructor.
     */
    public class Tablename {

        private String[] tablename = new String[100];
        private int tablecnt;

        public Tablename(String[] tablename, int tablecnt) {
            super();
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

    /**
     * Works like getTableName but per table, storing each column's name and declared type name
     * side by side and counting them; a failed connection gives a count of 0.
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
            // The table name goes in as the table name pattern and "%" selects all of its columns.
            rs = dmd.getColumns(null, null, tableName, "%");
            while (rs.next()) {
                // フィールド名
                String name = rs.getString("COLUMN_NAME");
                // フィールド型
                String type = rs.getString("TYPE_NAME");
                columnName[columnCount] = name;
                typeName[columnCount] = type;
                columnCount++;
            }
            connect.close();
        } catch (ClassNotFoundException | SQLException e) {
            // 接続エラー
        }
        Columnname data = new Columnname(columnName, typeName, columnCount);
        return data;
    }

    /**
     * Holds parallel arrays of column names and type names, plus how many leading slots are
     * filled.
     */
    public class Columnname {

        private String[] columnname = new String[100];
        private String[] typename = new String[100];
        private int columncnt;

        public Columnname(String[] columnname, String[] typename, int columncnt) {
            super();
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

    /**
     * Directories always pass so the user can browse into them; files pass only when their text
     * after the last dot is exactly ".sqlite", so a.b.sqlite passes while data.SQLITE and a name
     * with no dot do not.
     */
    private static class SqliteFileFilter extends FileFilter {

        public boolean accept(File f) {
            // ディレクトリの場合、
            if (f.isDirectory()) {
                return true; // 受け入れる
            }

            // ファイルの場合、拡張子が".sqlite"なら受け入れる。
            String fileName = f.getName();     // ファイル名を取り出す
            int lastDelimiter = fileName.lastIndexOf(".");  // 区切り文字の位置
            if (lastDelimiter >= 0) {
                String extName = fileName.substring(lastDelimiter);
                if (extName.equals(".sqlite")) {
                    return true;   // 拡張子が".sqlite"なら受け入れる。
                }
            }
            return false;    // それ以外は受け入れない
        }

        /**
         * Text the chooser shows for this filter in its file type list.
         */
        public String getDescription() {
            return "データベース(*.sqlite)";
        }
    }
}
