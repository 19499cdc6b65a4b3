/*
 * Builds the main menu window: a tree of screen names whose leaf clicks open the matching screen,
 * an exit button, and a label showing the office name. The constructor first fills CommonArea's
 * folder paths. setItem then builds the tree, which first calls getLimit to read or create the
 * encrypted LIMIT record in the control table; when that check fails, only the master branch is
 * added. After the tree exists, getDate fills CommonArea's working year, month and day from the
 * office and DATE records, and setRestflg seeds two default job-group rows when none of kind 2
 * exist. Each of getLimit, getDate and setRestflg opens its own connection and closes it in a
 * finally block.
 */
package valriria;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbJobgroup;
import dbaccess.DbOffice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.SetLook;

public class KinmuMenu extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Tag put at the start of each log line and passed to every database helper call in this
	 * class.
	 */
	private static String  prgname = "Kinmumenu";			// プログラム名
	/**
	 * Assigned by main only after the constructor returns. callProgram passes it as the owner of
	 * every screen it opens, so it must not be relied on during construction.
	 */
	public  static JFrame frame;
	private JPanel jPanel = null;
	private String  sqlQuery = "";
	/**
	 * Static, so the lazy getters below build the tree and the exit button only once per JVM.
	 */
	private static JTree    jTree = null;
	private JScrollPane jScrollPane = null;
	private static JButton btnend = null;
	private JLabel lblname = null;
	/**
	 * The nodes of the input, print and database groups stay null when the limit check fails,
	 * because setTreeView creates them only when it passes.
	 */
	private DefaultMutableTreeNode kinmuroot;	// 勤務表
	private DefaultMutableTreeNode kinmu1x00;	// 勤務表入力
	private DefaultMutableTreeNode kinmu1010;	// 日付設定
	private DefaultMutableTreeNode kinmu1020;	// 人員配置
	private DefaultMutableTreeNode kinmu1110;	// 勤務表
	private DefaultMutableTreeNode kinmu1910;	// エラー状況
	private DefaultMutableTreeNode kinmu2x00;	// 勤務表印刷
	private DefaultMutableTreeNode kinmu2010;	// 勤務表印刷
	private DefaultMutableTreeNode kinmu7x00;	// マスタメンテ
	private DefaultMutableTreeNode kinmu7010;	// 集計内容
	private DefaultMutableTreeNode kinmu7110;	// 職務内容
	private DefaultMutableTreeNode kinmu7210;	// 勤務・休日マーク
	private DefaultMutableTreeNode kinmu7310;	// スタッフ
	private DefaultMutableTreeNode kinmu7410;	// 休日設定
	private DefaultMutableTreeNode kinmu7510;	// 週間人員配置
	private DefaultMutableTreeNode kinmu7910;	// 基本設定
	private DefaultMutableTreeNode kinmu7Z10;	// パスワード設定
	private DefaultMutableTreeNode kinmu8x00;	// データベース
	private DefaultMutableTreeNode kinmu8010;	// データベース退避
	private DefaultMutableTreeNode kinmu8020;	// データベース復元
	private DefaultMutableTreeNode kinmu8030;	// データベース圧縮
	private DefaultMutableTreeNode kinmu8040;	// 退避データベース削除
	private DefaultMutableTreeNode kinmu8110;	// データベース整理
	private DefaultMutableTreeNode kinmu8210;	// ログファイル削除
	// プログラム名とプログラムIDの対比
	private final String[][] programname = {
		{"日付設定","Kinmu1010"},			// 日付設定
		{"人員配置","Kinmu1020"},			// 人員配置
		{"勤務表","Kinmu1110"},			// 勤務表
		{"エラー状況","Kinmu1910"},		// エラー状況
		{"勤務表印刷","Kinmu2010"},		// 勤務表印刷
		{"集計内容","Kinmu7010"},		// 集計内容
		{"職務内容","Kinmu7110"},		// 職務内容
		{"勤務・休日マーク","Kinmu7210"},	// 勤務・休日マーク
		{"スタッフ","Kinmu7310"},		// スタッフ
		{"休日設定","Kinmu7410"},		// 休日設定
		{"週間人員配置","Kinmu7510"},	// 週間人員配置
		{"基本設定","Kinmu7910"},		// 基本設定
		{"パスワード設定","Kinmu7Z10"},		// パスワード設定
		{"データベース退避","Kinmu8010"},	// データベース退避
		{"データベース復元","Kinmu8020"},	// データベース復元
		{"データベース圧縮","Kinmu8030"},	// データベース圧縮
		{"退避データベース削除","Kinmu8040"},	// 退避データベース削除
		{"データベース整理","Kinmu8110"},	// データベース整理
		{"ログファイル削除","Kinmu8210"}		// ログファイル削除
	};
	/**
	 * These helpers are reassigned in turn by getLimit, getDate and setRestflg. Each method
	 * creates fresh instances and closes them before returning, so none stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbOffice dbOffice;
	private DbCntl dbCntl;
	private DbJobgroup dbJobgroup;
	private ResultSet rsOffice;
	private ResultSet rsCntl;
	private ResultSet rsJobgroup;
	// ログファイルのインスタンス生成
	private LogWrite logWrite = new LogWrite();

	/**
	 * This is the default constructor
	 */
	private KinmuMenu() {
		super();
        //  オペレーティングシステム名を取得します。
		CommonArea.osName    = System.getProperty("os.name");

		SetLook setLook = new SetLook();
		setLook.setLook();

		// データベースのパス
		CommonArea.dtbsPath  = System.getProperty("user.dir")+"/"+"folderDB";
		// バックアップフォルダーのパス
		CommonArea.savePath  = System.getProperty("user.dir")+"/"+"folderSAVE";
		// PDFフォルダーのパス
		CommonArea.pdfPath   = System.getProperty("user.dir")+"/"+"folderPDF";
		// Excelフォルダーのパス
		CommonArea.excelPath = System.getProperty("user.dir")+"/"+"folderEXCEL";
		// ログフォルダーのパス
		CommonArea.logPath   = System.getProperty("user.dir")+"/"+"folderLOG";
		//
		if ( CommonArea.osName.substring( 0,3 ).equals("Win") ){
			// Windows gets a frame 10 pixels larger each way than other systems. The check
			// compares the first three characters of the os.name property.
			this.setSize(350, 450);
		}else{
			this.setSize(340, 440);
		}
		this.setLocation(0, 0);
		this.setTitle("勤務表 05.01");
		// Closing the window ends the program, the same as the 終了 button.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The panel must exist before setItem, because setItem adds the label, scroll pane and
		// button to it through the jPanel field.
		this.add(getJPanel(), null);
		//
		setItem();
	}
	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Created only once. The null layout means every child is placed by the setBounds calls in
		// setItem and the getters.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(340, 410));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240,10,80,30);
			btnend.setText("終了");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 
					// Ends the JVM at once. It does not go through any close handling of the open
					// frame.
					System.exit(0);
				}
			});
		}
		return btnend;
	}
	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Calling getJTree here runs setTreeView, and with it the limit check and its database
			// access. The whole menu is therefore fixed before the window is shown.
			jScrollPane.getViewport().setView(getJTree());
			jScrollPane.setBounds(20,50,300,350);
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTree
	 *
	 * @return javax.swing.JTree
	 */
	private JTree getJTree() {
		// Built only once, so the usage limit is checked only at startup and not again while the
		// menu stays open.
		if (jTree == null) {
			setTreeView();
			jTree = new JTree(kinmuroot); 
			jTree.setSize(new java.awt.Dimension(100,80));
			jTree.setRowHeight(25);
			jTree.setEditable(false);
			// With single selection, getLastSelectedPathComponent is the one node the user picked.
			jTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION); 
			jTree.addTreeSelectionListener(new TreeSelectionListener() { 
				public void valueChanged(TreeSelectionEvent e) {
					// valueChanged also fires when callProgram clears the selection. The node is
					// null then, and the handler returns without opening anything.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent(); 
					if (node == null) return;
					// 子ノードを持たない場合 (葉) 
					if (node.getChildCount() == 0) {
						// 選択されたノードからプログラムを呼び出す
						callProgram((String)node.getUserObject());

					}
				} 
			}); 
		}
		return jTree;
	}

	/**
	 *  アプリケーションのエントリーポイント
	 *
	 *  @param args	コマンド行引数
	 */
	public static void main(String[] args) {
		// Everything in the constructor, including all database reads, runs before frame is
		// assigned and before the window appears.
		frame = new KinmuMenu();
		frame.setVisible(true);
	}

	/**
	 * 指定された期間、スレッドを休止状態にします。
	 * @param msec
	 */
	// 指定された期間、保留中のスレッドを休止状態にします
	public synchronized void sleep( long msec ) {
		try {
			// Waits on this object's monitor for up to msec milliseconds. A notify ends the wait
			// early and an interrupt is swallowed, so the caller cannot tell why it returned. It
			// must be synchronized for wait to be legal.
			wait(msec);
		} catch ( InterruptedException e ) {
		}
	}
	private void setItem() {
		// The label starts empty and is filled by getDate, which runs after it is added. If
		// getDate fails before reaching setText, the label stays blank.
		lblname = new JLabel();
		lblname.setBounds(20,20,200,19);
		lblname.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lblname.setBackground(new Color(255, 255, 240));
		lblname.setOpaque(true);
		lblname.setText("");
		jPanel.add(lblname);
		//
		jPanel.add(getJScrollPane(), null);
		jPanel.add(getBtnend(), null);

		//
		getDate();
		//
		setRestflg();
	}
	// メニューツリーの作成
	public DefaultMutableTreeNode setTreeView() {
		// 使用期限の判断(データベースオープンを含む)
		boolean swnolimit = getLimit();

		// Each call builds a fresh tree. Node labels must match the first column of programname
		// exactly, because callProgram finds the screen by label text.
		kinmuroot = new DefaultMutableTreeNode("勤務表"); 

		// When swnolimit is false, the date, staffing, input and print entries are all left out,
		// so only the master branch can be reached.
		if ( swnolimit ){
			kinmu1010 = new DefaultMutableTreeNode("日付設定"); 
			kinmu1020 = new DefaultMutableTreeNode("人員配置"); 
			kinmuroot.add(kinmu1010); 		// 追加
			kinmuroot.add(kinmu1020); 		// 追加
		}

		if ( swnolimit ){
			kinmu1x00 = new DefaultMutableTreeNode("入力"); 
			kinmu1110 = new DefaultMutableTreeNode("勤務表"); 
			kinmu1910 = new DefaultMutableTreeNode("エラー状況"); 
			kinmu1x00.add(kinmu1110); 		// 追加
			kinmu1x00.add(kinmu1910); 		// 追加
			kinmuroot.add(kinmu1x00);		// 追加
		}

		if ( swnolimit ){
			kinmu2x00 = new DefaultMutableTreeNode("印刷"); 
			kinmu2010 = new DefaultMutableTreeNode("勤務表印刷"); 
			kinmu2x00.add(kinmu2010); 		// 追加
			kinmuroot.add(kinmu2x00);		// 追加
		}

		// Added whatever getLimit returned. The order of children here is the display order, which
		// differs from the programname table; lookup depends only on the text.
		kinmu7x00 = new DefaultMutableTreeNode("マスタ"); 
		kinmu7910 = new DefaultMutableTreeNode("基本設定"); 
		kinmu7x00.add(kinmu7910); 			// 追加
		kinmu7010 = new DefaultMutableTreeNode("集計内容"); 
		kinmu7x00.add(kinmu7010); 			// 追加
		kinmu7110 = new DefaultMutableTreeNode("職務内容"); 
		kinmu7x00.add(kinmu7110); 			// 追加
		kinmu7410 = new DefaultMutableTreeNode("休日設定"); 
		kinmu7x00.add(kinmu7410); 			// 追加
		kinmu7210 = new DefaultMutableTreeNode("勤務・休日マーク"); 
		kinmu7x00.add(kinmu7210); 			// 追加
		kinmu7310 = new DefaultMutableTreeNode("スタッフ"); 
		kinmu7x00.add(kinmu7310); 			// 追加
		kinmu7510 = new DefaultMutableTreeNode("週間人員配置"); 
		kinmu7x00.add(kinmu7510); 			// 追加
		kinmu7Z10 = new DefaultMutableTreeNode("パスワード設定"); 
		kinmu7x00.add(kinmu7Z10); 			// 追加
		kinmuroot.add(kinmu7x00);		// 追加

		// The database group is added only when the limit check passed, and it is the last child
		// of the root.
		if ( swnolimit ){
			kinmu8x00 = new DefaultMutableTreeNode("データベース"); 
			kinmu8010 = new DefaultMutableTreeNode("データベース退避"); 
			kinmu8x00.add(kinmu8010); 			// 追加
			kinmu8020 = new DefaultMutableTreeNode("データベース復元"); 
			kinmu8x00.add(kinmu8020); 			// 追加
			kinmu8030 = new DefaultMutableTreeNode("データベース圧縮"); 
			kinmu8x00.add(kinmu8030); 			// 追加
			kinmu8040 = new DefaultMutableTreeNode("退避データベース削除"); 
			kinmu8x00.add(kinmu8040); 			// 追加
			kinmu8110 = new DefaultMutableTreeNode("データベース整理"); 
			kinmu8x00.add(kinmu8110); 			// 追加
			kinmu8210 = new DefaultMutableTreeNode("ログファイル削除"); 
			kinmu8x00.add(kinmu8210); 			// 追加
			kinmuroot.add(kinmu8x00);		// 追加
		}

		return kinmuroot;
	}
	// ======================================================================
	// [機能] : ツリー内のメニュー(葉)をクリックしたときのプログラムの処理
	// --------------------------------------------------------------
	// [引数] : String lnk_prg メニュー文字列
	// ======================================================================
	private void callProgram( String lnk_prg) {
		// ノードの文字列と対応するプログラムIDを検索する
		String strProgram = "";
		// Linear search of the label in the name-to-ID table; if a label appeared twice, the last
		// match would win. A label not in the table leaves strProgram empty, so no branch below
		// runs and only the selection is cleared.
		for( String[] strprm : programname ){
			if ( strprm[0].equals(lnk_prg) ){
				strProgram = strprm[1];
			}
		}
		// プログラムを呼び出す
		if ( strProgram.equals("Kinmu1010") ){
			// Each branch hides the menu and builds the screen with the menu frame as owner. The
			// menu is shown again once that constructor returns. Afterwards the tree selection is
			// cleared, so the same leaf can be picked again.
			setVisible(false);
			new norlaza.Kinmu1010(KinmuMenu.frame,"日付設定(Kinmu1010)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu1020") ){
			setVisible(false);
			new norlaza.Kinmu1020(KinmuMenu.frame,"人員配置(Kinmu1020)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu1110") ){
			setVisible(false);
			new norlaza.Kinmu1110(KinmuMenu.frame,"勤務表(Kinmu1110)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu1910") ){
			setVisible(false);
			new norlaza.Kinmu1910(KinmuMenu.frame,"エラー状況(Kinmu1910)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu2010") ){
			setVisible(false);
			new belvenia.Kinmu2010(KinmuMenu.frame,"勤務表印刷(Kinmu2010)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7910") ){
			setVisible(false);
			new elnetro.Kinmu7910(KinmuMenu.frame,"基本設定(Kinmu7910)",true);
			// After basic settings, getDate re-reads the office and DATE records so the label and
			// CommonArea's working month show what is now stored.
			getDate();
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7010") ){
			setVisible(false);
			new elnetro.Kinmu7010(KinmuMenu.frame,"集計内容(Kinmu7010)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7110") ){
			setVisible(false);
			new elnetro.Kinmu7110(KinmuMenu.frame,"職務内容(Kinmu7110)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7210") ){
			setVisible(false);
			new elnetro.Kinmu7210(KinmuMenu.frame,"勤務・休日マーク(Kinmu7210)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7310") ){
			setVisible(false);
			new elnetro.Kinmu7310(KinmuMenu.frame,"スタッフ(Kinmu7310)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7410") ){
			setVisible(false);
			new elnetro.Kinmu7410(KinmuMenu.frame,"休日設定(Kinmu7410)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7510") ){
			setVisible(false);
			new elnetro.Kinmu7510(KinmuMenu.frame,"週間人員配置(Kinmu7510)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu7Z10") ){
			setVisible(false);
			new elnetro.Kinmu7Z10(KinmuMenu.frame,"パスワード設定(Kinmu7Z10)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu8010") ){
			setVisible(false);
			new cytezo.Kinmu8010(KinmuMenu.frame,"データベース退避(Kinmu8010)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu8020") ){
			setVisible(false);
			new cytezo.Kinmu8020(KinmuMenu.frame,"データベース復元(Kinmu8020)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu8030") ){
			setVisible(false);
			new cytezo.Kinmu8030(KinmuMenu.frame,"データベース圧縮(Kinmu8030)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu8040") ){
			setVisible(false);
			new cytezo.Kinmu8040(KinmuMenu.frame,"退避データベース削除(Kinmu8040)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu8110") ){
			setVisible(false);
			new cytezo.Kinmu8110(KinmuMenu.frame,"データベース整理(Kinmu8110)",true);
			setVisible(true);
		}
		if ( strProgram.equals("Kinmu8210") ){
			setVisible(false);
			new cytezo.Kinmu8210(KinmuMenu.frame,"ログファイル削除(Kinmu8210)",true);
			setVisible(true);
		}
		// ノードの選択をクリアする
		jTree.clearSelection();
	}
	// 日付情報の取得と表示
	private void getDate(){
		// Fills CommonArea.commonyymm, commonyy, commonmm and commondd, which every branch below
		// sets, and writes the office name into lblname.
		Calendar nowDate = null;
		String office = "";
		int    sdate = 0;
		//
		int wrkyy   = 0;
		int wrkmm   = 0;
		int wrkyymm = 0;
		
		try{
			// 接続の準備
			cnSQLite = new CnSQLite();
			dbOffice = new DbOffice();
			dbCntl   = new DbCntl();
			rsCntl      = null;
			rsOffice    = null;
			sqlQuery    = "";

			// 事業所ﾏｽﾀの読み込み
			sqlQuery  = sqlQuery + "SELECT";
			sqlQuery  = sqlQuery + " *";
			sqlQuery  = sqlQuery + " FROM";
			sqlQuery  = sqlQuery + " officetbl AS office";
			sqlQuery  = sqlQuery + " WHERE";
			sqlQuery  = sqlQuery + " code = 'OFFICE'";

			// A null result is treated as no OFFICE row. The label then shows a sample name and
			// the day defaults to 1.
			rsOffice    = dbOffice.readSequential( sqlQuery,prgname );
			if ( rsOffice != null ){
				office = rsOffice.getString( "name" );		// 事業所名称
				// sdate becomes CommonArea.commondd in every branch that follows.
				sdate  = rsOffice.getInt("sdate");		// システム開始日にち
			}else{
				office = "サンプル事業所";
				sdate  = 1;
			}
			// 制御マスタを読み込む
			sqlQuery    = "";
			sqlQuery    = sqlQuery + "SELECT";
			sqlQuery    = sqlQuery + " *";
			sqlQuery    = sqlQuery + " FROM";
			sqlQuery    = sqlQuery + " cntltbl AS cntl";
			sqlQuery    = sqlQuery + " WHERE";
			sqlQuery    = sqlQuery + " code = 'DATE'";

			rsCntl      = dbCntl.readSequential( sqlQuery,prgname );
			if ( rsCntl != null ){
				// The threshold is the year-month nine months before now, as year*100+month. For
				// example, year Y and month 7 give Y*100+7, so it compares numerically with
				// intitem01 stored in the same form. Calendar months count from zero, hence the
				// +1.
				nowDate = Calendar.getInstance();
				nowDate.add(Calendar.MONTH, -9);
				wrkyy   = nowDate.get(Calendar.YEAR);
				wrkmm   = nowDate.get(Calendar.MONTH) + 1;
				wrkyymm = wrkyy * 100 + wrkmm;

				// A stored month older than the threshold is replaced by the current month.
				// Otherwise the stored value is kept and split back by /100 and %100; for example,
				// Y*100+7 gives year Y and month 7.
				if ( rsCntl.getInt("intitem01") < wrkyymm ){
					nowDate = Calendar.getInstance();
					wrkyy   = nowDate.get(Calendar.YEAR);
					wrkmm   = nowDate.get(Calendar.MONTH) + 1;
					wrkyymm = wrkyy * 100 + wrkmm;
		
					CommonArea.commonyymm = wrkyymm;		// 当月
					CommonArea.commonyy   = wrkyy;			// 年
					CommonArea.commonmm   = wrkmm;			// 月
					CommonArea.commondd   = sdate;			// 日
				}else{
					CommonArea.commonyymm = rsCntl.getInt("intitem01");		// 年月
					wrkyy   = rsCntl.getInt("intitem01") / 100;
					wrkmm   = rsCntl.getInt("intitem01") % 100;
					CommonArea.commonyy   = wrkyy;			// 年
					CommonArea.commonmm   = wrkmm;			// 月
					CommonArea.commondd   = sdate;			// 日
				}
			}else{
				// With no DATE row, the working month is next month. add rolls the year over when
				// the current month is December.
				nowDate = Calendar.getInstance();
				nowDate.add(Calendar.MONTH, 1);
				wrkyy   = nowDate.get(Calendar.YEAR);
				wrkmm   = nowDate.get(Calendar.MONTH) + 1;
				wrkyymm = wrkyy * 100 + wrkmm;
				
				CommonArea.commonyymm = wrkyymm;		// 翌月
				CommonArea.commonyy   = wrkyy;			// 年
				CommonArea.commonmm   = wrkmm;			// 月
				CommonArea.commondd   = sdate;			// 日
			}
			// 事業所名の表示
			lblname.setText(office);

		}catch( Exception e ){
			// st[0] is the frame that threw, so the logged line number can point inside a helper
			// class rather than this one.
			StackTraceElement[] st = e.getStackTrace();	// 例外の発生したメソッド
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			// ログファイル出力
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// The office helper, control helper and connection are closed whether or not the reads
			// succeeded.
			dbOffice.closeDB(prgname);
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 使用期限の判断
	 *
	 */
	private boolean getLimit() {
		// Starts false and stays false if an exception occurs before any branch sets it. In that
		// case the tree gets only the master branch.
		boolean swnolimit = false;
		
		Calendar nowDate = Calendar.getInstance();
		int yy = nowDate.get(Calendar.YEAR);
		int mm = nowDate.get(Calendar.MONTH) + 1;
		int dd = nowDate.get(Calendar.DATE);
		// Today as a yyyymmdd integer. For example, year Y, month 3, day 9 gives Y*10000+309, so
		// dates compare as plain integers.
		int wknow = yy * 10000 + mm * 100 + dd;
		
		try{
			// 接続の準備
			cnSQLite = new CnSQLite();
			dbCntl   = new DbCntl();
			rsCntl      = null;
			sqlQuery    = "";

			// 制御マスタを読み込む
			sqlQuery    = sqlQuery + " SELECT";
			sqlQuery    = sqlQuery + " *";
			sqlQuery    = sqlQuery + " FROM";
			sqlQuery    = sqlQuery + " cntltbl AS cntl";
			sqlQuery    = sqlQuery + " WHERE";
			sqlQuery    = sqlQuery + " code = 'LIMIT'";

			// A null result is treated as no LIMIT row yet, which is the first-run case handled in
			// the else branch.
			rsCntl      = dbCntl.readSequential( sqlQuery,prgname );
			// レコードが存在する場合
			if ( rsCntl != null ){
				String wkdate = "";
				wkdate   = rsCntl.getString("stritem01");		// 最大禁止日付
				// The stored maximum is decrypted with the shared key and parsed as an integer. A
				// value that does not parse throws and is handled by the catch.
				wkdate   = DoCrypto.doDecrypt(wkdate,CommonArea.key);
				int wkmax = Integer.parseInt(wkdate);
				if ( wkdate.equals("32051203") ){		// 無制限を表す日付
					swnolimit = true;				// 無制限
				}else{
					swnolimit = true;
					wkdate   = rsCntl.getString("stritem02");		// 中間通知開始日付
					wkdate   = DoCrypto.doDecrypt(wkdate,CommonArea.key);
					int wkmid = Integer.parseInt(wkdate);
					// The comparison is strictly greater, so the maximum day itself is still
					// accepted. After it, a notice is shown and the tree loses its input, print
					// and database branches.
					if ( wknow > wkmax ){
						String msg = "有効期限が過ぎました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						swnolimit = false;
					}else{
						swnolimit = true;
						// Past the middle date but not past the maximum, a warning appears and the
						// full menu stays available.
						if ( wknow > wkmid ){
							String msg = "有効期限まであと１週間以内になりました。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}else{
				swnolimit = true;
				// First run: setLimit writes the LIMIT row inside a manual transaction, and the
				// full menu is allowed. setLimit uses the dbCntl created above, so it must run
				// while that helper is open.
				cnSQLite.dataAutoCommit(false);
				setLimit();
				cnSQLite.dataCommit();
				cnSQLite.dataAutoCommit(true);
			}
			
		}catch( Exception e ){
			// Rolls back a LIMIT row that setLimit wrote only partly, then logs the error.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();	// 例外の発生したメソッド
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			// ログファイル出力
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		//
		return swnolimit;
	}

	// 使用期限のセット
	private void setLimit() throws Exception {
		// Timestamp to the millisecond, stored as both the creation date and the update date of
		// the new row.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format( date );

		int yy = 0;
		int mm = 0;
		int dd = 0;

		// The maximum date is today plus two months minus one day. Calendar clamps the day when
		// the target month is shorter: day 31 moved two months into a 30-day month becomes day 30,
		// then day 29.
		Calendar today = Calendar.getInstance();		// 本日
		today.add(Calendar.MONTH, 2);
		today.add(Calendar.DATE, -1);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		int wkmax = yy * 10000 + mm * 100 + dd;	// 2ヶ月後の前日

		// The middle date is seven days before the maximum, so getLimit's warning covers only the
		// last week.
		today.add(Calendar.DATE, -7);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		int wkmid = yy * 10000 + mm * 100 + dd;	// 最大日付の7日前
		//	dbcntlの項目設定
		dbCntl.id = 0;									// ID
		dbCntl.code = "LIMIT";							// ｺｰﾄﾞ
		dbCntl.no = 0;									// No.
		dbCntl.name = "限度";							// 名称
		// Encrypted with CommonArea.key, matching the decryption getLimit applies when it reads
		// the row back.
		dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax),CommonArea.key);					// 使用期限(最大)
		dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid),CommonArea.key);					// 使用期限(中間)
		dbCntl.stritem03 = "";							// ﾌｧｲﾙ文字情報3
		dbCntl.stritem04 = "";							// ﾌｧｲﾙ文字情報4
		dbCntl.stritem05 = "";							// ﾌｧｲﾙ文字情報5
		dbCntl.stritem06 = "";							// ﾌｧｲﾙ文字情報6
		dbCntl.stritem07 = "";							// ﾌｧｲﾙ文字情報7
		dbCntl.stritem08 = "";							// ﾌｧｲﾙ文字情報8
		dbCntl.stritem09 = "";							// ﾌｧｲﾙ文字情報9
		dbCntl.stritem10 = "";							// ﾌｧｲﾙ文字情報10
		dbCntl.stritem11 = "";							// ﾌｧｲﾙ文字情報11
		dbCntl.stritem12 = "";							// ﾌｧｲﾙ文字情報12
		dbCntl.stritem13 = "";							// ﾌｧｲﾙ文字情報13
		dbCntl.stritem14 = "";							// ﾌｧｲﾙ文字情報14
		dbCntl.stritem15 = "";							// ﾌｧｲﾙ文字情報15
		dbCntl.intitem01 = 0;							// ﾌｧｲﾙ数値情報1
		dbCntl.intitem02 = 0;							// ﾌｧｲﾙ数値情報2
		dbCntl.intitem03 = 0;							// ﾌｧｲﾙ数値情報3
		dbCntl.intitem04 = 0;							// ﾌｧｲﾙ数値情報4
		dbCntl.intitem05 = 0;							// ﾌｧｲﾙ数値情報5
		dbCntl.intitem06 = 0;							// ﾌｧｲﾙ数値情報6
		dbCntl.intitem07 = 0;							// ﾌｧｲﾙ数値情報7
		dbCntl.intitem08 = 0;							// ﾌｧｲﾙ数値情報8
		dbCntl.intitem09 = 0;							// ﾌｧｲﾙ数値情報9
		dbCntl.intitem10 = 0;							// ﾌｧｲﾙ数値情報10
		dbCntl.decitem01 = 0;								// ﾌｧｲﾙ小数情報1
		dbCntl.decitem02 = 0;								// ﾌｧｲﾙ小数情報2
		dbCntl.decitem03 = 0;							// ﾌｧｲﾙ小数情報3
		dbCntl.decitem04 = 0;							// ﾌｧｲﾙ小数情報4
		dbCntl.decitem05 = 0;							// ﾌｧｲﾙ小数情報5
		dbCntl.adddate = nowDate;				// 登録日
		dbCntl.uptdate = nowDate;				// 更新日

		// レコードの追加
		dbCntl.dataInsert(prgname);
	}
	//
	// 休業日登録
	// 
	private boolean setRestflg() {
		// One timestamp is shared by both inserted rows as their creation and update date.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format( date );

		// Stays false when kind-2 rows already exist, and a failed insert also returns false. It
		// is true only when both default rows were inserted.
		boolean rtncode = false;
		
		try{
			// 接続の準備
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup  = null;
			// Autocommit is off so the two inserts commit together. A failure in either one rolls
			// both back.
			cnSQLite.dataAutoCommit(false);

			// 休日マスタの読み込み(職務のみ)
			sqlQuery    = "";
			sqlQuery    = sqlQuery + "SELECT";
			sqlQuery    = sqlQuery + " *";
			sqlQuery    = sqlQuery + " FROM";
			sqlQuery    = sqlQuery + " jobgrouptbl AS jobgroup";
			sqlQuery    = sqlQuery + " WHERE";
			sqlQuery    = sqlQuery + "     kind = 2";
			sqlQuery    = sqlQuery + " ORDER BY";
			sqlQuery    = sqlQuery + " code";
			// A null result is treated as no kind-2 rows at all. Defaults are seeded only then, so
			// existing rows are never changed.
			rsJobgroup  = dbJobgroup.readSequential( sqlQuery,prgname );
			if ( rsJobgroup == null ){
				//  dbJobgroup の項目設定(職務グループ:kind=2 休み:code=1)
				dbJobgroup.id = 0;						// id
				dbJobgroup.kind = 2;					// 職種区分 1:勤務 2:職務
				dbJobgroup.code = 1;					// 種別ｺｰﾄﾞ
				dbJobgroup.name = "会社休日";			// 種別名称
				dbJobgroup.shortname = "Ｘ";			// 種別略名
				dbJobgroup.stime1 = 0;					// 開始時間1
				dbJobgroup.etime1 = 0;					// 終了時間1
				dbJobgroup.stime2 = 0;					// 開始時間2
				dbJobgroup.etime2 = 0;					// 終了時間2
				dbJobgroup.rowpos1 = 0;					// 行位置１
				dbJobgroup.rowpos2 = 0;					// 行位置２
				dbJobgroup.rowpos3 = 0;					// 行位置３
				dbJobgroup.colpos = 0;					// 列位置
				dbJobgroup.red = 255;					// red色情報  255:白
				dbJobgroup.green = 255;					// green色情報255:白
				dbJobgroup.blue = 255;					// blue色情報 255:白
				dbJobgroup.adddate = nowDate;			// 登録日
				dbJobgroup.uptdate = nowDate;			// 更新日
	
				// レコードの追加
				rtncode = dbJobgroup.dataInsert(prgname);
				// Returns early after the rollback. The finally block still closes the helper and
				// the connection.
				if ( !rtncode ) {
					cnSQLite.dataRollback();
					return( false );
				}
				//  dbJobgroup の項目設定(職務グループ:kind=2 スタッフ制限:code=2)
				dbJobgroup.id = 0;						// id
				dbJobgroup.kind = 2;					// 職種区分 1:勤務 2:職務
				dbJobgroup.code = 2;					// 種別ｺｰﾄﾞ
				dbJobgroup.name = "スタッフ制限";		// 種別名称
				dbJobgroup.shortname = "／";			// 種別略名
				dbJobgroup.stime1 = 0;					// 開始時間1
				dbJobgroup.etime1 = 0;					// 終了時間1
				dbJobgroup.stime2 = 0;					// 開始時間2
				dbJobgroup.etime2 = 0;					// 終了時間2
				dbJobgroup.rowpos1 = 0;					// 行位置１
				dbJobgroup.rowpos2 = 0;					// 行位置２
				dbJobgroup.rowpos3 = 0;					// 行位置３
				dbJobgroup.colpos = 0;					// 列位置
				dbJobgroup.red = 255;					// red色情報  255:白
				dbJobgroup.green = 255;					// green色情報255:白
				dbJobgroup.blue = 255;					// blue色情報 255:白
				dbJobgroup.adddate = nowDate;			// 登録日
				dbJobgroup.uptdate = nowDate;			// 更新日
	
				// レコードの追加
				rtncode = dbJobgroup.dataInsert(prgname);
				if ( !rtncode ) {
					cnSQLite.dataRollback();
					return( false );
				}
			}
			// The commit also runs when nothing was inserted. Autocommit is then turned back on
			// for later users of the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		}catch( Exception e ){
			// Undoes any default row already inserted before the exception, then logs the error.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();	// 例外の発生したメソッド
			String strLog = prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			// ログファイル出力
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// Closed on every path, including the early returns after a failed insert.
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return( rtncode );
	}
}
