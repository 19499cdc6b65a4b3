/*
 * Shows a monthly duty roster dialog with three grids: a roster with one line per staff member and
 * a short code for each day, a summary-row grid below it that counts assignments per day, and a
 * summary-column grid to the right that counts assignments per staff line. The constructor first
 * counts roster lines and loads the summary titles in getStaffCnt, so it can size the window and
 * the parallel arrays. setItem then builds the widgets and calls setSchedule, which fills the
 * calendar headers, reads requested head counts, and reads each staff member's work records and
 * rest rules into arrays before copying them into the three table models. The month buttons and
 * the child input dialogs clear the counters with clearSumcnt and call setSchedule again. The
 * renderers colour cells from the same kind and RGB arrays, and dates are passed around as
 * integers yyyy*10000+mm*100+dd.
 */
package norlaza;

import connect.CnSQLite;

import dbaccess.DbJobgroup;
import dbaccess.DbRequest;
import dbaccess.DbStaffJoin;
import dbaccess.DbStaffworkJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.KinmuSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * 勤務表表示
 */
public class Kinmu1110 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kinmu1110";
	/**
	 * Static parent handed to the child dialogs Kinmu1111, Kinmu1112 and Kinmu1120, which are
	 * opened from table clicks.
	 */
	public  static JFrame frame = null;
	/**
	 * Set to the instance in the constructor, so other code can reach the open dialog through the
	 * class.
	 */
	public  static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	/**
	 * The combo box redraws the summary grid only while this is false; nothing shown here sets it
	 * to true.
	 */
	private boolean swSkip = false;								// スキップスイッチ
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtyymm = null;
	private JComboBox<String> cmbtotl = null;
	private JLabel lblstaff = null;
	private JLabel lbljob = null;
	/**
	 * Header labels for up to 31 days of the period. lbldate and lblweek sit above the roster,
	 * lblsumdate sits above the summary-row grid, and lblsumcol sits above the summary-column
	 * grid, where only the first sumcolmax labels are created.
	 */
	private JLabel[] lbldate = new JLabel[31];
	private JLabel[] lblweek = new JLabel[31];
	private JLabel[] lblsumdate = new JLabel[31];
	private JLabel[] lblsumcol = new JLabel[31];
	/**
	 * Pixel sizes worked out in the constructor: win* is the dialog, max* the full content, frm*
	 * the panel, and tb1, tb2 and tb3 the roster, summary-row and summary-column panes.
	 * tb1MaxHeight caps the roster so the dialog fits on the screen.
	 */
	private int winWidth, winHeight;
	private int maxWidth, maxHeight;
	private int frmWidth, frmHeight;
	private int tb1Width, tb1Height;
	private int tb2Width, tb2Height;
	private int tb3Width, tb3Height;
	private int tb1MaxHeight;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	/**
	 * One blank header per roster column: staff name, contract, then one column per day. The
	 * single blank row is removed in setItem before real rows are inserted.
	 */
	private String[] cname1 = {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};
	private String[][] rowData1 = {{"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}};
	private JViewport view1 = null;
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * Headers and a placeholder row for the summary-row grid: a title column plus one column per
	 * day.
	 */
	private String[] cname2 = {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};
	private String[][] rowData2 = {{"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}};
	private JScrollPane jScrollPane3 = null;
	private JTable jTable3 = null;
	private DefaultTableModel model3;
	/**
	 * Headers and a placeholder row for the summary-column grid. Only the first sumcolmax columns
	 * get widths, and their visible titles come from the lblsumcol labels.
	 */
	private String[] cname3 = {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};
	private String[][] rowData3 = {{"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}};
	private JViewport view3 = null;
	/**
	 * Popup items for the staff member right-clicked in the roster; viewStaff rebuilds them on
	 * each right-click.
	 */
	private JMenuItem[] viewitem = null;
	private JPopupMenu popup = null;
	/**
	 * Day-of-week code for each roster column. A 0 marks a column past the end of the period, and
	 * clicks on such a column are ignored.
	 */
	private int[] tblweek = new int[31];								// 表週
	private String[] tblholi = new String[31];							// 表祝日
	/**
	 * Indexed by display line, which follows the outline order and may leave gap lines. Lines with
	 * no staff keep id 0 and an empty name.
	 */
	private int[] tbstaffid;											// 表スタッフＩＤ
	private String[] tbstaff;											// 表スタッフ名
	private String[] tbcontract;										// 表契約名
	/**
	 * Per roster line and day: the job group id, the short text shown in the cell, the cell kind
	 * (2 for the staff member's own day off, 3 for a rest day from the rest rules, otherwise 0)
	 * and the RGB background read by ColorRenderer1.
	 */
	private int[][] tbcode;												// 表コード
	private String[][] tbcodename;										// 表コード名
	private int[][] tbkind;												// 表種別
	private int[][] tbred;												// 表赤
	private int[][] tbgreen;											// 表緑
	private int[][] tbblue;												// 表青
	/**
	 * The same per-day kind, text and colour for the summary-row grid. They are filled during the
	 * pass over the first staff line and read by ColorRenderer2 and the setTable* methods.
	 */
	private String[] sumcodename;										// 集計コード名
	private int[] sumkind;												// 集計種別
	private int[] sumred;												// 集計赤
	private int[] sumgreen;												// 集計緑
	private int[] sumblue;												// 集計青
	/**
	 * Short name and colour taken from the job group row with kind 2 and code 2. They are painted
	 * on days where a staff member's weekday or holiday flag is zero.
	 */
	private String staffrestname;										// 設定休日コード
	private int staffrestred;											// 設定休日赤
	private int staffrestgreen;											// 設定休日緑
	private int staffrestblue;											// 設定休日青
	/**
	 * sumrowtitl, sumrowcnt and requestcnt are indexed [summary row][day]. sumrowcnt counts
	 * assignments whose rowpos1..3 point at that row; requestcnt holds the requested number from
	 * requesttbl.
	 */
	private String[] sumrowtitl;										// 集計行タイトル
	private int[][] sumrowcnt;											// 集計行カウント
	private int[][] requestcnt;											// 要求カウント
	/**
	 * sumcolcnt is indexed [staff line][summary column] and counts assignments whose colpos points
	 * at that column.
	 */
	private String[] sumcoltitl;										// 集計列タイトル
	private int[][] sumcolcnt;											// 集計列カウント
	/**
	 * Line and title counts are set once in getStaffCnt, and every array is sized from them at
	 * that point.
	 */
	private int staffmax = 0;
	private int sumrowmax = 0;
	private int sumcolmax = 0;
	/**
	 * savyy, savmm and savdd hold the start date of the shown period. sterm and eterm are its
	 * first and last day as yyyymmdd integers, and both bounds are inclusive.
	 */
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int sterm = 0;
	private int eterm = 0;
	/**
	 * Calendar grid from SetCalendar; these initial arrays are replaced on every setCalendar call.
	 */
	private int[] aryyy = new int[42];									// 年
	private int[] arymm = new int[42];									// 月
	private int[] arydd = new int[42];									// 日
	private int[] aryweek = new int[42];								// 週(1:日 2:月 ..... 7:土)
	private String[] aryholiday = new String[42];						// 祝祭日(該当時:祝日名称 非該当時:ゼロレングス)
	/**
	 * Rest rules from KinmuComboData. restkind 1 matches restdate as mm*100+dd, 2 matches restweek
	 * as a day-of-week code, and 3 matches any public holiday. Every match uses the single mark
	 * and colour below.
	 */
	private int[] restkind;												// 休日種別
	private int[] restdate;												// 休日日付
	private int[] restweek;												// 休日曜日
	private String restmark;											// 休日マーク
	private int restred;												// 休日赤
	private int restgreen;												// 休日緑
	private int restblue;												// 休日青
	/**
	 * Current date as yyyymmdd. The arrow buttons step it one month at a time through
	 * KinmuSetDate.
	 */
	private int savdate = 0;
	/**
	 * Year-month text returned by KinmuSetDate and shown in txtyymm.
	 */
	private String fmtyymm = "";
	/**
	 * Each query method creates its own connection and table helper and closes them in its finally
	 * block. The read loops treat a null ResultSet as the end of the rows.
	 */
	private CnSQLite cnSQLite;
	private DbStaffJoin dbStaffJoin;
	private DbRequest dbRequest;
	private DbStaffworkJoin dbStaffworkJoin;
	private DbJobgroup dbJobgroup;
	private ResultSet rsStaffJoin;
	private ResultSet rsRequest;
	private ResultSet rsStaffworkJoin;
	private ResultSet rsJobgroup;
	/**
	 * Indexed by the day-of-week code, 1 for Sunday through 7 for Saturday; index 0 is not a
	 * weekday.
	 */
	private String[] aryweekname = {"","日","月","火","水","木","金","土"};
	private LogWrite logWrite = new LogWrite();
	private KinmuSetDate kinmuSetDate = new KinmuSetDate();
	private KinmuComboData kinmuComboData = new KinmuComboData();

	/**
	 * コンストラクター
	 * @param f: 親
	 * @param title: タイトル
	 * @param modal: true=モーダル false=モードレス
	 */
	public Kinmu1110(JFrame f, String title, boolean modal) {
		// Builds the dialog in a fixed order: count the lines and summary titles, size the window
		// from those counts, set the period, build the panel and widgets, then show it. With modal
		// set to true, setVisible blocks until the dialog is hidden.
		super(f, title, modal);
		jDialog = this;
		// スクリーンサイズ取得
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle desktop = env.getMaximumWindowBounds();
		int fullHeight = desktop.height;
		// 取得
		this.getStaffCnt();
		// 画面サイズ計算
		this.maxWidth = 1150 + (this.sumcolmax * 30) + 40;
		// Width is 1150 for the roster, plus 30 per summary column, plus 40; 4 columns give 1310.
		// Height stacks 20-pixel roster lines, 20-pixel summary rows, two 10-pixel paddings and
		// 150 for headers and controls; 20 lines and 5 summary rows give 400+10+100+10+150 = 670.
		this.maxHeight = (this.staffmax * 20) + 10 + (this.sumrowmax * 20) + 10 + 150;
		this.winWidth = this.maxWidth;
		this.tb1Width = 1150;
		this.tb2Width = 1150;
		this.tb3Width = this.sumcolmax * 30;
		// The dialog is clipped to the usable screen height, and the roster pane scrolls for the
		// rest.
		if (this.maxHeight > fullHeight){
			this.winHeight = fullHeight;
		} else {
			this.winHeight = this.maxHeight;
		}
		// The roster and summary-column panes start with the same height, so their rows line up
		// and can scroll together.
		this.tb1Height = (this.staffmax * 20) + 10;
		this.tb2Height = (this.sumrowmax * 20) + 10;
		this.tb3Height = (this.staffmax * 20) + 10;
		// The roster may be no taller than the screen height minus 140 for controls, minus the
		// summary grid. For example, a 900-pixel screen with a 110-pixel summary grid caps the
		// roster at 650. The summary-column pane is capped to match.
		this.tb1MaxHeight = fullHeight - (140 + this.tb2Height);
		if (this.tb1Height > this.tb1MaxHeight) {
			this.tb1Height = this.tb1MaxHeight;
			this.tb3Height = this.tb1MaxHeight;
		}
		this.frmWidth  = this.maxWidth;
		// Panel height is 140 for headers and controls plus the two pane heights.
		this.frmHeight = 140 + this.tb1Height + this.tb2Height;
		// 画面のサイズ指定
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			// When the OS name starts with "Win", the window grows 10 pixels each way, and
			// getBtnend moves the return button 10 pixels left to match.
			this.winWidth += 10;
			this.winHeight += 10;
		}
		this.setSize(this.winWidth, this.winHeight);
		// アプリケーション画面中央へ表示
		this.setLocationRelativeTo(null);
		// 当月を設定
		int wrkyy = CommonArea.commonyy;
		// getTerm has to run before setItem, because setItem reads the savyy, savmm and savdd
		// values set here to fix the period.
		int wrkmm = CommonArea.commonmm;
		int wrkdd = CommonArea.commondd;
		// 開始/終了範囲取得
		this.getTerm(wrkyy, wrkmm, wrkdd);
		// add
		add(this.getJPanel(), null);
		// 項目設定
		this.setItem();
		// 表示
		this.setVisible(true);
	}

	/**
	 * メインパネル
	 * @return
	 */
	private JPanel getJPanel() {
		// Created once. With a null layout, every child is placed by its own setBounds call.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(this.frmWidth, this.frmHeight));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * ボタン(戻る)
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			// 位置
			int posx = this.winWidth - 100;
			if (CommonArea.osName.substring(0, 3).equals("Win")) {
				posx -= 10;
			}
			btnend.setBounds(posx, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog. For a modal dialog, this returns control to the code
					// that created it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * ボタン(<)
	 * @return
	 */
	private JButton getBtnprev() {
		// Steps savdate back one month through KinmuSetDate, which returns the new date and its
		// text in static fields. The button then recomputes the period and redraws everything.
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 日付減
					kinmuSetDate.addMonth(savdate, -1);
					// 取得
					savdate = KinmuSetDate.savdate;
					fmtyymm = KinmuSetDate.fmtyymm;
					// 置き換え
					txtyymm.setText(fmtyymm);
					// 範囲を取得
					savyy = savdate / 10000;
					// Splits yyyymmdd: /10000 gives the year, (%10000)/100 the month and %100 the
					// day.
					savmm = (savdate % 10000) / 100;
					savdd = savdate % 100;
					getTerm(savyy, savmm, savdd);
					// setStaffSchedule adds to the counters, so they must be zeroed before each
					// redraw; otherwise the new month would be added on top of the old one.
					clearSumcnt();
					// スケージュールを表示
					setSchedule();
				}
			});
		}

		return btnprev;
	}

	/**
	 * ボタン(>)
	 * @return
	 */
	private JButton getBtnnext() {
		// Works like the previous-month button, with a step of +1 month.
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 日付加
					kinmuSetDate.addMonth(savdate, 1);
					// 取得
					savdate = KinmuSetDate.savdate;
					fmtyymm = KinmuSetDate.fmtyymm;
					// 置き換え
					txtyymm.setText(fmtyymm);
					// 範囲を取得
					savyy = savdate / 10000;
					savmm = (savdate % 10000) / 100;
					savdd = savdate % 100;
					getTerm(savyy, savmm, savdd);
					clearSumcnt();
					// スケージュールを表示
					setSchedule();
				}
			});
		}
		return btnnext;
	}

	/**
	 * スクロール スケージュール表
	 * @return
	 */
	private JScrollPane getJScrollPane1() {
		// The roster pane borrows the vertical scroll bar of the summary-column pane and the
		// horizontal bar of the summary-row pane, so one scroll moves all three. Both other panes
		// must exist first, which setItem ensures by adding them earlier; otherwise this getter
		// throws NullPointerException.
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// 位置
			int posx = 10 + 10;
			int posy = 90;
			// Starts at x=20, y=90, below the date and weekday label rows at y=50 and y=70.
			jScrollPane1.setBounds(posx, posy, this.tb1Width, this.tb1Height);
			view1 = new JViewport();
			view1.setView(this.getJTable1());
			jScrollPane1.setViewport(view1);
			jScrollPane1.setVerticalScrollBar(jScrollPane3.getVerticalScrollBar());
			jScrollPane1.setHorizontalScrollBar(jScrollPane2.getHorizontalScrollBar());
		}
		return jScrollPane1;
	}

	/**
	 * スケージュール表
	 * @return
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only; changes are made through the child dialogs opened on click.
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				// 編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			// Row height 20 matches the 20 pixels per line used in the constructor's size sums.
			jTable1 = new JTable(model1);
			// ヘッダーの設定
			JTableHeader jHeader = jTable1.getTableHeader();	// ヘッダーの取り出し
			jHeader.setResizingAllowed(false);					// サイズ禁止
			jHeader.setReorderingAllowed(false);				// 移動禁止
			// 行高さ
			jTable1.setRowHeight(20);
			// フォント
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			// 自動フィット
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// １行選択
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス無
			jTable1.setFocusable(false);
			// マウスイベント
			jTable1.addMouseListener(new MouseAdapter() {
				// A click maps to the staff member in tbstaffid[row]. The name and contract
				// columns lead to a different dialog than the day columns.
				public void mouseClicked(MouseEvent e) {
					Point point = e.getPoint();
					int row = jTable1.rowAtPoint(point);
					int col = jTable1.columnAtPoint(point);
					// セル取得失敗
					if (row == -1 || col == -1)	{
						return;
					}
					// 右クリック
					if (SwingUtilities.isRightMouseButton(e)) {
						// 列は職員名、勤務内容でなければ無効
						if (col == 0 || col == 1) {
							// ブランクは無効
							String wrkname = (String) jTable1.getValueAt(row, 0);
							// Blank names mark gap lines left by the outline numbering, which have
							// no staff behind them.
							if (wrkname.length() == 0) {
								jTable1.clearSelection();
								return;
							}
							// viewStaff rebuilds popup with this staff member's job group names
							// before it is shown at the click point.
							jTable1.clearSelection();
							// スタッフＩＤ取得
							int wrkstaffid = tbstaffid[row];
							// 情報表示
							viewStaff(wrkstaffid);
							// 表示
							popup.show(e.getComponent(), e.getX(), e.getY());
						}
					}
					// 左クリック
					if (SwingUtilities.isLeftMouseButton(e)) {
						// ブランクは無効
						String wrkname = (String) jTable1.getValueAt(row, 0);
						if (wrkname.length() == 0) {
							jTable1.clearSelection();
							return;
						}
						// A left-click on the name or contract column opens Kinmu1111 for the
						// period's start date.
						jTable1.clearSelection();
						// 列は職員名、勤務内容は個人勤務情報表示
						if (col == 0 || col == 1) {
							// スタッフＩＤ取得
							int wrkstaffid = tbstaffid[row];
							// 対象日付
							int wrkyy = savyy;
							int wrkmm = savmm;
							int wrkdd = savdd;
							// The date is rebuilt as yyyymmdd, and the parameter string becomes
							// "id,name,yyyymmdd".
							int wrkymd = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
							// リンクパラメータ設定
							String lnkpara = "";
							lnkpara += Integer.toString(wrkstaffid) + ",";
							lnkpara += wrkname + ",";
							lnkpara += Integer.toString(wrkymd);
							// 個人勤務入力
							new Kinmu1111(frame, "勤務表入力:Kinmu1111", true, lnkpara);
							// 登録出来た場合
							if (Kinmu1111.swin) {
								// 集計をクリアして再取得表示
								clearSumcnt();
								// Kinmu1111.swin is read after the modal child returns; when it is
								// set, the counts and all grids are rebuilt.
								setSchedule();
							}
							// Returns here so the day-cell path below never runs for columns 0 and
							// 1.
							return;
						}
						// 上記以外はスケージュール参照用
						// 種別が2(職員休日) or 種別が3(休日)、期間外の列の場合は無効
						if (tbkind[row][col - 2] == 2 || tbkind[row][col - 2] == 3 || tblweek[col - 2] == 0) {
							// Day columns are offset by 2. Cells of kind 2 or 3, and columns past
							// the period end, open nothing.
							jTable1.clearSelection();
							return;
						}
						// スタッフＩＤ取得
						int wrkstaffid = tbstaffid[row];
						// 対象日付
						int wrkyy = aryyy[col - 2];
						int wrkmm = arymm[col - 2];
						int wrkdd = arydd[col - 2];
						int wrkymd = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
						int wrkweek = aryweek[col - 2];
						String wrkholiday = aryholiday[col - 2];
						// リンクパラメータ設定
						String lnkpara = "";
						// The parameter string is "id,name,yyyymmdd,week,holiday".
						lnkpara += Integer.toString(wrkstaffid) + ",";
						lnkpara += wrkname + ",";
						lnkpara += Integer.toString(wrkymd) + ",";
						lnkpara += Integer.toString(wrkweek) + ",";
						// An empty holiday name is sent as one space, so the last field is not
						// empty.
						if (wrkholiday.equals("")) {
							lnkpara += " ";
						} else {
							lnkpara += wrkholiday;
						}
						// 個人勤務スケージュール
						new Kinmu1112(frame, "勤務表入力:Kinmu1112", true, lnkpara);
						// 登録出来た場合
						if (Kinmu1112.swin) {
							// 集計をクリアして再取得表示
							clearSumcnt();
							// Same refresh rule as for Kinmu1111, using Kinmu1112.swin.
							setSchedule();
						}
					}
				}
			});

		}
		return jTable1;
	}

	/**
	 * スクロール 集計行表
	 * @return
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// 位置
			int posx = 10 + 10;
			// Sits 20 pixels below the roster, leaving room for the combo box and the lblsumdate
			// row at y = 90 + tb1Height.
			int posy = 90 + 20 + this.tb1Height;
			jScrollPane2.setBounds(posx, posy, this.tb2Width, this.tb2Height);
			// This pane has no visible horizontal bar, but the bar it owns is the one the roster
			// pane borrows, so both scroll sideways together.
			jScrollPane2.setViewportView(this.getJTable2());
		}
		return jScrollPane2;
	}

	/**
	 * 集計行表
	 * @return
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				// 編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			// ヘッダーの設定
			JTableHeader jHeader = jTable2.getTableHeader();	// ヘッダーの取り出し
			jHeader.setResizingAllowed(false);					// サイズ禁止
			jHeader.setReorderingAllowed(false);				// 移動禁止
			// 行高さ
			jTable2.setRowHeight(20);
			// フォント
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			// 自動フィット
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// １行選択
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス無
			jTable2.setFocusable(false);
			// マウスイベント
			jTable2.addMouseListener(new MouseAdapter() {
				// Only the assigned-count view (combo index 0) opens the per-day time inquiry; the
				// other views just clear the selection.
				public void mouseClicked(MouseEvent e) {
					// 手配済人員表示時のみ処理
					if (cmbtotl.getSelectedIndex() != 0) {
						jTable2.clearSelection();
						return;
					}
					// 未選択、先頭列、期間外の列は無効
					int col = jTable2.getSelectedColumn();
					// Column 0 holds the row titles, so days are offset by 1. A 0 in tblweek means
					// the column lies past the period.
					if (col == -1 || col == 0 || tblweek[col - 1] == 0) {
						jTable2.clearSelection();
						return;
					}
					// 対象日付
					int wrkyy = aryyy[col - 1];
					int wrkmm = arymm[col - 1];
					int wrkdd = arydd[col - 1];
					int wrkymd = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
					int wrkweek = aryweek[col - 1];
					String wrkholiday = aryholiday[col - 1];
					// リンクパラメータ設定
					String lnkpara = "";
					// The parameter string is "yyyymmdd,week,holiday", with one space when there
					// is no holiday.
					lnkpara += Integer.toString(wrkymd) + ",";
					lnkpara += Integer.toString(wrkweek) + ",";
					if (wrkholiday.equals("")) {
						lnkpara += " ";
					} else {
						lnkpara += wrkholiday;
					}
					// 勤務時間照会
					new Kinmu1120(frame, "勤務時間照会:Kinmu1120", true, lnkpara);
					// The selection is cleared after the inquiry dialog returns, so no column
					// stays highlighted.
					jTable2.clearSelection();
				}
			});
		}
		return jTable2;
	}

	/**
	 * スクロール 集計列表
	 * @return
	 */
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// 位置
			int posx = 1170;
			int posy = 90;
			// Its vertical bar is handed to the roster pane, so both panes stay on the same staff
			// lines.
			jScrollPane3.setBounds(posx, posy, this.tb3Width, this.tb3Height);
			view3 = new JViewport();
			view3.setView(this.getJTable3());
			jScrollPane3.setViewport(view3);
		}
		return jScrollPane3;
	}

	/**
	 * 集計列表
	 * @return
	 */
	private JTable getJTable3() {
		if (jTable3 == null) {
			model3 = new DefaultTableModel(rowData3, cname3){
				private static final long serialVersionUID = 1L;
				// 編集不可
				public boolean isCellEditable(int row, int column) {
					// すべて編集不可
					return false;
				}
			};
			jTable3 = new JTable(model3);
			// ヘッダーの設定
			JTableHeader jHeader = jTable3.getTableHeader();	// ヘッダーの取り出し
			jHeader.setResizingAllowed(false);					// サイズ禁止
			jHeader.setReorderingAllowed(false);				// 移動禁止
			// 行高さ
			jTable3.setRowHeight(20);
			// フォント
			jTable3.setFont(new Font("Dialog", Font.PLAIN, 12));
			// 自動フィット
			jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// １行選択
			jTable3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカス無
			jTable3.setFocusable(false);
			// マウスイベント
			jTable3.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// The grid is display-only; any click just drops the selection.
					jTable3.clearSelection();
				}
			});
		}
		return jTable3;
	}

	/**
	 * テキストボックス 対象年月
	 * @return
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 19);
			// Not focusable; the text is set only by code, from fmtyymm.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/**
	 * コンボボックス 集計種別
	 * @return
	 */
	private JComboBox<String> getCmbtotl() {
		if (cmbtotl == null) {
			cmbtotl = new JComboBox<String>();
			// Placed at the top of the gap between the roster and the summary grid, left of the
			// lblsumdate labels that start at x=220.
			int posy = 90 + this.tb1Height;
			cmbtotl.setBounds(20, posy, 199, 19);
			cmbtotl.setFont(new Font("Dialog", Font.PLAIN, 12));
			cmbtotl.setBackground(Color.white);
			// Item order is the index used both by this listener and by setStaffSchedule: 0 is the
			// assigned count, 1 is assigned minus requested, and 2 is the requested count.
			cmbtotl.addItem("手配済人員");
			cmbtotl.addItem("過不足人員");
			cmbtotl.addItem("人員配置");
			cmbtotl.setFocusable(false);
			cmbtotl.setMaximumRowCount(20);					// 最大表示行
			cmbtotl.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Switching the view only reformats model2 from the counts already held;
					// nothing is read from the database.
					if (swSkip == false) {
						// 選択状態取得
						switch (cmbtotl.getSelectedIndex()){
						case 0:
							// 手配済人員
							setTableSumrow();
							break;
						case 1:
							// 過不足人員
							setTableProper();
							break;
						case 2:
							// 人員配置
							setTableRequest();
							break;
						default:
							break;
						}
					}
				}
			});
		}
		return cmbtotl;
	}

	/**
	 * 項目設定
	 */
	private void setItem() {
		// 休日取得
		this.getRest();
		// 作業用
		int posx = 0;
		// getRest, called above, has already loaded the rest rules and staff day-off mark that
		// setStaffSchedule needs. The rest of this method builds the labels and widgets, adds the
		// panes in the order the scroll-bar sharing needs, sets column widths, removes the
		// placeholder rows and finally draws the current period.
		int posy = 0;
		// 職員名
		lblstaff = new JLabel();
		posx = 20;
		lblstaff.setBounds(posx, 50, 79, 39);
		lblstaff.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblstaff.setHorizontalAlignment(JLabel.CENTER);
		lblstaff.setBackground(new Color(220, 220, 220));
		lblstaff.setOpaque(true);
		lblstaff.setBorder(new LineBorder(Color.BLACK));
		lblstaff.setText("職　員　名");
		// 勤務内容
		lbljob = new JLabel();
		posx = 100;
		lbljob.setBounds(posx, 50, 119, 39);
		lbljob.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbljob.setHorizontalAlignment(JLabel.CENTER);
		lbljob.setBackground(new Color(220, 220, 220));
		lbljob.setOpaque(true);
		lbljob.setBorder(new LineBorder(Color.BLACK));
		lbljob.setText("職務内容");
		// 日付/週
		for (int i = 0; i < 31; i++) {
			// Day i sits at x = 220 + 30*i, just after the 80-pixel name header at 20 and the
			// 120-pixel contract header at 100. The 31st day (i=30) lands at 1120.
			posx = (i * 30) + 220;
			// 日付
			lbldate[i] = new JLabel();
			lbldate[i].setBounds(posx, 50, 29, 19);
			lbldate[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lbldate[i].setHorizontalAlignment(JLabel.CENTER);
			lbldate[i].setBackground(new Color(220, 220, 220));
			lbldate[i].setOpaque(true);
			lbldate[i].setBorder(new LineBorder(Color.BLACK));
			lbldate[i].setText("");
			// 曜日
			lblweek[i] = new JLabel();
			lblweek[i].setBounds(posx, 70, 29, 19);
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			lblweek[i].setBackground(new Color(220, 220, 220));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText("");
		}
		// 集計行日付
		posy = 90 + this.tb1Height;
		for (int i = 0; i < 31; i++) {
			posx = (i * 30) + 220;
			// 日付
			lblsumdate[i] = new JLabel();
			lblsumdate[i].setBounds(posx, posy, 29, 19);
			lblsumdate[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblsumdate[i].setHorizontalAlignment(JLabel.CENTER);
			lblsumdate[i].setBackground(new Color(220, 220, 220));
			lblsumdate[i].setOpaque(true);
			lblsumdate[i].setBorder(new LineBorder(Color.BLACK));
			lblsumdate[i].setText("");
		}
		// 集計列ヘッダ
		for (int i = 0; i < this.sumcolmax; i++) {
			// Summary column headers sit 20 pixels above their pane at y=90, in 30-pixel steps
			// from x=1170.
			posx = (i * 30) + 1170;
			posy = 90 - 20;
			// タイトル
			lblsumcol[i] = new JLabel();
			lblsumcol[i].setBounds(posx, posy, 29, 19);
			lblsumcol[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblsumcol[i].setHorizontalAlignment(JLabel.CENTER);
			lblsumcol[i].setBackground(new Color(220, 220, 220));
			lblsumcol[i].setOpaque(true);
			lblsumcol[i].setBorder(new LineBorder(Color.BLACK));
			lblsumcol[i].setText(this.sumcoltitl[i]);
		}
		// add
		// 項目
		jPanel.add(lblstaff, null);
		jPanel.add(lbljob, null);
		// 日付/週
		for (int i = 0; i < 31; i++) {
			jPanel.add(lbldate[i], null);
			jPanel.add(lblweek[i], null);
		}
		// 集計行日付
		for (int i = 0; i < 31; i++) {
			jPanel.add(lblsumdate[i], null);
		}
		// 集計列タイトル
		for (int i = 0; i < this.sumcolmax; i++) {
			jPanel.add(lblsumcol[i], null);
		}
		// ボタン、テキストボックス、コンボボックス
		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getBtnprev(), null);
		jPanel.add(this.getBtnnext(), null);
		jPanel.add(this.getTxtyymm(), null);
		jPanel.add(this.getCmbtotl(), null);
		// 集計表
		jPanel.add(this.getJScrollPane2(), null);
		// Widths are set only after getJScrollPane2 has created jTable2. Column 0 is 199 wide to
		// match the combo box above it, and each day column is 30.
		jTable2.getColumnModel().getColumn(0).setPreferredWidth(199);
		for (int i = 0; i < 31; i++) {
			jTable2.getColumnModel().getColumn(i + 1).setPreferredWidth(30);
		}
		// クリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// 集計欄
		jPanel.add(this.getJScrollPane3(), null);
		// Only the first sumcolmax columns get the 30-pixel width that the pane width sumcolmax*30
		// is sized for.
		for (int i = 0; i < this.sumcolmax; i++) {
			jTable3.getColumnModel().getColumn(i).setPreferredWidth(30);
		}
		// クリア
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
		// スタッフ表
		jPanel.add(this.getJScrollPane1(), null);
		// Widths 80 and 120 match the lblstaff and lbljob header labels, so the columns sit under
		// their headers; each day column is 30, like the day labels.
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
		for (int i = 0; i < 31; i++) {
			jTable1.getColumnModel().getColumn(i + 2).setPreferredWidth(30);
		}
		// クリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		// 日付
		int yy = CommonArea.commonyy;
		// savdate is rebuilt from the shared current date and passed through fmtDate, which also
		// produces the year-month text.
		int mm = CommonArea.commonmm;
		int dd = CommonArea.commondd;
		this.savdate = (yy * 10000) + (mm * 100) + dd;
		// 編集
		kinmuSetDate.fmtDate(this.savdate);
		// 取得
		this.savdate = KinmuSetDate.savdate;
		fmtyymm = KinmuSetDate.fmtyymm;
		// 置き換え
		txtyymm.setText(fmtyymm);
		// 範囲を取得
		this.getTerm(this.savyy, this.savmm, this.savdd);
		// The counters are cleared here just as they are before every other redraw.
		this.clearSumcnt();
		// スケジュール表示
		this.setSchedule();
	}

	/**
	 * 個人カウント取得
	 */
	private void getStaffCnt() {
		int cnt = 0;
		try {
			// 接続
			cnSQLite = new CnSQLite();
			dbStaffJoin = new DbStaffJoin();
			rsStaffJoin = null;
			// ＳＱＬ文
			this.sqlQuery = "";
			// Same query as in setStaffSchedule except for the ordering, which here is by outline
			// alone. The outline sequence, and therefore the count, comes out the same.
			this.sqlQuery += "SELECT";
			this.sqlQuery += " staff.*";
			this.sqlQuery += ",IFNULL(cntl.stritem01,'') AS contname";
			this.sqlQuery += ",IFNULL(jobgroup1.name,'') AS jobname1";
			this.sqlQuery += ",IFNULL(jobgroup2.name,'') AS jobname2";
			this.sqlQuery += ",IFNULL(jobgroup3.name,'') AS jobname3";
			this.sqlQuery += ",IFNULL(jobgroup4.name,'') AS jobname4";
			this.sqlQuery += ",IFNULL(jobgroup5.name,'') AS jobname5";
			this.sqlQuery += ",IFNULL(jobgroup6.name,'') AS jobname6";
			this.sqlQuery += ",IFNULL(jobgroup7.name,'') AS jobname7";
			this.sqlQuery += " FROM";
			this.sqlQuery += " stafftbl AS staff";
			this.sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CONTRACT' AND cntl.no = staff.contract";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup1 ON jobgroup1.id = staff.job1";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup2 ON jobgroup2.id = staff.job2";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup3 ON jobgroup3.id = staff.job3";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup4 ON jobgroup4.id = staff.job4";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup5 ON jobgroup5.id = staff.job5";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup6 ON jobgroup6.id = staff.job6";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup7 ON jobgroup7.id = staff.job7";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " outline";
			rsStaffJoin = dbStaffJoin.readSequential(this.sqlQuery, prgname);
			// oldno starts at 0, so the first record takes ceil(outline) lines, or 1 line when its
			// outline is 0.
			double oldno = 0;
			// A null result from readSequential or readNext ends the loop, so an empty staff table
			// gives staffmax 0.
			while (rsStaffJoin != null) {
				// 範囲検索
				double no = rsStaffJoin.getDouble("outline");
				double wrkcnt = no - oldno;
				int wrkline = 0;
				if (wrkcnt == 0) {
					wrkline = 1;
				} else {
					wrkline = (int) Math.ceil(wrkcnt);
				}
				// カウント
				cnt += wrkline;
				// 格納
				oldno = no;
				// 次スタッフ
				rsStaffJoin = dbStaffJoin.readNext(prgname);
			}
			// 最大登録数
			this.staffmax = cnt;
			// 配列
			this.tbstaffid = new int[this.staffmax];
			// Every per-line array has staffmax as its first size; the two-dimensional ones have
			// 31 days as the second.
			this.tbstaff = new String[this.staffmax];
			this.tbcontract = new String[this.staffmax];
			this.tbcode = new int[this.staffmax][31];
			this.tbcodename = new String[this.staffmax][31];
			this.tbkind = new int[this.staffmax][31];
			this.tbred = new int[this.staffmax][31];
			this.tbgreen = new int[this.staffmax][31];
			this.tbblue = new int[this.staffmax][31];
			this.sumcodename = new String[31];
			this.sumkind = new int[31];
			this.sumred = new int[31];
			this.sumgreen = new int[31];
			this.sumblue = new int[31];
			// 作業用
			int ix = 0;
			int idx = 0;
			// 集計行
			KinmuComboData.DtCmbcntlData dtCmbcntlData = kinmuComboData.getCmbcntlData("ROW");
			// Summary row titles come from the "ROW" control data. Entries numbered 0 are skipped,
			// and the arrays are one shorter than the list, so the list must hold exactly one zero
			// entry.
			double wrkrow[] = dtCmbcntlData.getSavno();
			String wrkrowname[] = dtCmbcntlData.getSavstritem01();
			idx = wrkrow.length - 1;
			this.sumrowtitl = new String[idx];
			this.sumrowcnt = new int[idx][31];
			this.requestcnt = new int[idx][31];
			this.sumrowmax = idx;
			ix = 0;
			// ix counts the kept entries, so the titles are packed in list order with no gaps.
			for (int i = 0; i < wrkrow.length; i++) {
				if (wrkrow[i] != 0) {
					this.sumrowtitl[ix] = wrkrowname[i];
					for (int j = 0; j < 31; j++) {
						this.sumrowcnt[ix][j] = 0;
						this.requestcnt[ix][j] = 0;
					}
					ix++;
				}
			}
			// 集計列
			dtCmbcntlData = kinmuComboData.getCmbcntlData("COL");
			// Summary columns follow the same rule, using the "COL" control data.
			double wrkcol[] = dtCmbcntlData.getSavno();
			String wrkcolname[] = dtCmbcntlData.getSavstritem01();
			idx = wrkcol.length - 1;
			this.sumcoltitl = new String[idx];
			// The first size is staffmax and the second is the number of summary columns.
			this.sumcolcnt = new int[this.staffmax][idx];
			this.sumcolmax = idx;
			ix = 0;
			for (int i = 0; i < wrkcol.length; i++) {
				if (wrkcol[i] != 0) {
					this.sumcoltitl[ix] = wrkcolname[i];
					ix++;
				}
			}
			// Zeroes sumcolcnt. New int arrays are already zero in Java, and clearSumcnt zeroes it
			// again before each draw.
			ix = 0;
			for (int i = 0; i < this.staffmax; i++) {
				for (int j = 0; j < wrkcol.length; j++) {
					if (wrkcol[ix] != 0) {
						this.sumcolcnt[i][ix] = 0;
						ix++;
					}
				}
			}
		} catch(Exception e) {
			// Logs "prgname=line ExceptionClass: message" using the line of the top stack frame,
			// then prints the trace. The method returns with whatever counts and arrays were set
			// up before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbStaffJoin.closeDB(prgname);
			// Closes the reader and the connection whether or not the read succeeded.
			cnSQLite.closeCN();
		}
	}

	/**
	 * カウントクリア
	 */
	private void clearSumcnt() {
		// 集計行カウント
		for (int i = 0; i < this.sumrowtitl.length; i++) {
			// Zeroes sumrowcnt and requestcnt for every summary row and day, and sumcolcnt for
			// every line and summary column. The assigned counts are only ever added to, and days
			// with no request rows must read 0, so this has to run before each setSchedule.
			for (int j = 0; j < 31; j++) {
				this.sumrowcnt[i][j] = 0;
				this.requestcnt[i][j] = 0;
			}
		}
		// 集計列カウント
		for (int i = 0; i < this.staffmax; i++) {
			for (int j = 0; j < this.sumcolmax; j++) {
				this.sumcolcnt[i][j] = 0;
			}
		}
	}

	/**
	 * 開始日/終了日を取得
	 * @param lnkyy: 対象年
	 * @param lnkmm: 対象月
	 * @param lnkdd: 対象日
	 */
	private void getTerm(int lnkyy, int lnkmm, int lnkdd) {
		// The period runs from the given day up to the day before the same day next month, which
		// is the whole month when the day is 1.
		this.savyy = lnkyy;
		this.savmm = lnkmm;
		this.savdd = lnkdd;
		// 末日検索
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence mm-1 here and +1 when the month is read back.
		cal.set(this.savyy, this.savmm - 1, this.savdd);
		// add rolls over the year end: month 12 day 1 becomes month 1 of the next year, and the -1
		// day step brings it back to day 31 of month 12.
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;
		int wrkdd = cal.get(Calendar.DATE);
		// Both bounds are yyyymmdd integers. Comparing them numerically works because this
		// encoding sorts in date order.
		this.sterm = (this.savyy * 10000) + (this.savmm * 100) + this.savdd;
		this.eterm = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
	}

	/**
	 * 休日取得
	 */
	private void getRest() {
		// The rest rules, with their single mark and colour, come from KinmuComboData.
		KinmuComboData.DtCmbrestData dtCmbrestData = kinmuComboData.getCmbrestData();
		this.restkind = dtCmbrestData.getSavkind();
		this.restdate = dtCmbrestData.getSavdate();
		this.restweek = dtCmbrestData.getSavweek();
		this.restmark = dtCmbrestData.getSavmark();
		this.restred = dtCmbrestData.getSavred();
		this.restgreen = dtCmbrestData.getSavgreen();
		this.restblue = dtCmbrestData.getSavblue();
		try {
			// 接続
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			// ＳＱＬ文
			this.sqlQuery = "";
			this.sqlQuery += "SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " jobgrouptbl AS jobgroup";
			this.sqlQuery += " WHERE";
			// The job group row with kind 2 and code 2 supplies the text and colour for a staff
			// member's own day off.
			this.sqlQuery += "     kind = 2";
			this.sqlQuery += " AND code = 2";
			rsJobgroup = dbJobgroup.readSequential(this.sqlQuery, prgname);
			// 該当があれば退避
			if (rsJobgroup != null) {
				// Only the first row returned is used. With no matching row, these fields stay
				// null and 0.
				this.staffrestname = rsJobgroup.getString("shortname");
				this.staffrestred = rsJobgroup.getInt("red");
				this.staffrestgreen = rsJobgroup.getInt("green");
				this.staffrestblue = rsJobgroup.getInt("blue");
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * スケージュール
	 */
	private void setSchedule() {
		// カレンダー
		this.setCalendar();
		// 要求情報
		this.getRequest();
		// スケージュール
		this.setStaffSchedule();
	}



	/**
	 * カレンダー設定
	 */
	private void setCalendar() {
		// クリア
		for (int i = 0; i < 31; i++) {
			// Clears all 31 day slots, so columns past the end of a short month show blank and
			// keep tblweek 0.
			lbldate[i].setText("");
			lblweek[i].setText("");
			lblsumdate[i].setText("");
			tblweek[i] = 0;
			tblholi[i] = "";
		}
		for (int i = 0; i < 31; i++) {
			this.tblweek[i] = 0;
			this.tblholi[i] = "";
		}
		// インスタンス
		SetCalendar setCalendar = new SetCalendar();
		// カレンダー取得
		setCalendar = setCalendar.getCalendarDate(this.savyy, this.savmm, this.savdd);
		// SetCalendar returns a 42-slot grid for savyy, savmm and savdd. Only slots between sterm
		// and eterm become columns, packed from column 0 in grid order.
		this.aryyy = setCalendar.getCalyy();
		this.arymm = setCalendar.getCalmm();
		this.arydd = setCalendar.getCaldd();
		this.aryweek = setCalendar.getCalweek();
		this.aryholiday = setCalendar.getCalholiday();
		// 設定
		int idx = 0;
		for (int i = 0; i < 42; i++) {
			// The slot date is rebuilt as yyyymmdd so it can be compared with sterm and eterm.
			int wrkymd = (this.aryyy[i] * 10000) + (this.arymm[i] * 100) + this.arydd[i];
			// 対象日付の場合
			if (wrkymd >= this.sterm && wrkymd <= this.eterm) {
				// 編集(日付/曜日)
				lbldate[idx].setText(Integer.toString(this.arydd[i]));
				// The day-of-week code 1..7 picks the name from aryweekname.
				lblweek[idx].setText(this.aryweekname[this.aryweek[i]]);
				lblsumdate[idx].setText(Integer.toString(this.arydd[i]));
				// 格納
				this.tblweek[idx] = this.aryweek[i];
				// tblweek and tblholi keep the code and holiday name per column for the click
				// handlers.
				this.tblholi[idx] = this.aryholiday[i];
				// 基本色
				lblweek[idx].setForeground(new Color(0, 0, 0));
				// Black is set first because the labels are reused from month to month.
				lblsumdate[idx].setForeground(new Color(0, 0, 0));
				// 日曜の場合
				if (this.aryweek[i] == 1) {
					// Sunday is red and Saturday blue; a holiday overrides both with red and shows
					// its name as a tooltip.
					lblweek[idx].setForeground(new Color(255, 0, 0));
					lblsumdate[idx].setForeground(new Color(255, 0, 0));
				}
				// 土曜の場合
				if (this.aryweek[i] == 7) {
					lblweek[idx].setForeground(new Color(0, 0, 255));
					lblsumdate[idx].setForeground(new Color(0, 0, 255));
				}
				// 祝日の場合
				if (this.aryholiday[i].equals("")) {
					// The tooltip is cleared so an earlier holiday name does not stay on a reused
					// label.
					lblweek[idx].setToolTipText("");
				} else {
					lblweek[idx].setForeground(new Color(255, 0, 0));
					lblsumdate[idx].setForeground(new Color(255, 0, 0));
					lblweek[idx].setToolTipText(this.aryholiday[i]);
				}
				// インクリメント
				idx += 1;
			}
		}
	}

	/**
	 * 要求取得
	 */
	private void getRequest() {
		// Loads the requested head count per summary row and day of the period into requestcnt.
		// Days with no rows keep the 0 set by clearSumcnt.
		try {
			// 接続
			cnSQLite = new CnSQLite();
			dbRequest = new DbRequest();
			rsRequest = null;
			// ＳＱＬ文
			this.sqlQuery = "";
			this.sqlQuery += "SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " requesttbl AS request";
			this.sqlQuery += " WHERE";
			// BETWEEN includes both bounds.
			this.sqlQuery += " date BETWEEN " + this.sterm + " AND " + this.eterm;
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " date,line";
			// Rows come ordered by date, then line, so the day column is looked up only when the
			// date changes.
			rsRequest = dbRequest.readSequential(this.sqlQuery, prgname);
			// 配列退避
			int olddate = 0;
			int newdate = 0;
			int ix1 = 0;
			int ix2 = 0;
			while (rsRequest != null) {
				newdate = rsRequest.getInt("date");
				// line is 1-based in the table and becomes the 0-based summary row index.
				ix1 = rsRequest.getInt("line") - 1;
				// 変化ある場合
				if (newdate != olddate) {
					// Searches the first 31 calendar slots for the date. When nothing matches, ix2
					// keeps its previous value.
					for (int i = 0; i < 31; i++) {
						int wrkymd = (this.aryyy[i] * 10000) + (this.arymm[i] * 100) + this.arydd[i];
						if (newdate == wrkymd) {
							ix2 = i;
						}
					}
				}
				// 人員格納
				this.requestcnt[ix1][ix2] = rsRequest.getInt("number");
				// 日付格納
				olddate = newdate;
				// 次へ
				rsRequest = dbRequest.readNext(prgname);
			}
		} catch(Exception e) {
			// Uses the same logging as the other readers; request counts stored before a failure
			// are kept.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbRequest.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * スケージュール設定
	 */
	private void setStaffSchedule() {
		// 表クリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			// Removes every row from all three models before they are refilled from the arrays.
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
		// 変数クリア
		for (int i = 0; i < this.staffmax; i++) {
			// Resets each line to empty text, kind 0 and white (255,255,255); the renderers turn
			// white cells into row stripes.
			this.tbstaffid[i] = 0;
			this.tbstaff[i] = "";
			this.tbcontract[i] = "";
			for (int j = 0; j < 31; j++) {
				this.tbcode[i][j] = 0;
				this.tbcodename[i][j] = "";
				this.tbkind[i][j] = 0;
				this.tbred[i][j] = 255;
				this.tbgreen[i][j] = 255;
				this.tbblue[i][j] = 255;
				// 一度だけ
				if (i == 0) {
					// The summary day arrays are reset once, during the pass over the first line.
					this.sumcodename[j] = "";
					this.sumkind[j] = 0;
					this.sumred[j] = 255;
					this.sumgreen[j] = 255;
					this.sumblue[j] = 255;
				}
			}
		}
		// For each staff record, this finds its line, marks the staff member's own days off,
		// overlays the recorded work per day and adds to the counts. After all staff, it applies
		// the rest rules to every line and then fills the models and sets the renderers.
		try {
			// 接続
			cnSQLite = new CnSQLite();
			dbStaffJoin = new DbStaffJoin();
			dbStaffworkJoin = new DbStaffworkJoin();
			rsStaffJoin = null;
			rsStaffworkJoin = null;
			// ＳＱＬ文
			this.sqlQuery = "";
			this.sqlQuery += "SELECT";
			this.sqlQuery += " staff.*";
			this.sqlQuery += ",IFNULL(cntl.stritem01,'') AS contname";
			this.sqlQuery += ",IFNULL(jobgroup1.name,'') AS jobname1";
			this.sqlQuery += ",IFNULL(jobgroup2.name,'') AS jobname2";
			this.sqlQuery += ",IFNULL(jobgroup3.name,'') AS jobname3";
			this.sqlQuery += ",IFNULL(jobgroup4.name,'') AS jobname4";
			this.sqlQuery += ",IFNULL(jobgroup5.name,'') AS jobname5";
			this.sqlQuery += ",IFNULL(jobgroup6.name,'') AS jobname6";
			this.sqlQuery += ",IFNULL(jobgroup7.name,'') AS jobname7";
			this.sqlQuery += " FROM";
			this.sqlQuery += " stafftbl AS staff";
			this.sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CONTRACT' AND cntl.no = staff.contract";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup1 ON jobgroup1.id = staff.job1";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup2 ON jobgroup2.id = staff.job2";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup3 ON jobgroup3.id = staff.job3";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup4 ON jobgroup4.id = staff.job4";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup5 ON jobgroup5.id = staff.job5";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup6 ON jobgroup6.id = staff.job6";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup7 ON jobgroup7.id = staff.job7";
			this.sqlQuery += " ORDER BY";
			// Same order as getStaffCnt, with id added to fix the order among equal outlines, so
			// lines are assigned by the same walk.
			this.sqlQuery += " outline,id";
			rsStaffJoin = dbStaffJoin.readSequential(this.sqlQuery, prgname);
			double oldno = 0;
			int lineno = 0;
			while (rsStaffJoin != null) {
				// 範囲検索
				double no = rsStaffJoin.getDouble("outline");
				double wrkcnt = no - oldno;
				int wrkline = 0;
				if (wrkcnt == 0) {
					wrkline = 1;
				} else {
					wrkline = (int) Math.ceil(wrkcnt);
				}
				// 格納
				oldno = no;
				// Same line arithmetic as in getStaffCnt; ix is the 0-based display line.
				lineno += wrkline;
				// スタッフ情報
				int ix = lineno - 1;
				this.tbstaffid[ix] = rsStaffJoin.getInt("id");
				// The displayed name is name1 followed directly by name2.
				this.tbstaff[ix] = rsStaffJoin.getString("name1") + rsStaffJoin.getString("name2");
				this.tbcontract[ix] = rsStaffJoin.getString("contname");
				// カウンター
				int tblcnt = 0;
				// レンジループ
				for (int i = 0; i < 42; i++) {
					// tblcnt counts the in-period slots, which gives the day column for each slot.
					int wrkymd = (this.aryyy[i] * 10000) + (this.arymm[i] * 100) + this.arydd[i];
					// 範囲の場合
					if (wrkymd >= this.sterm && wrkymd <= this.eterm) {
						// 変数
						int wrkweek = this.aryweek[i];
						String wrkholiday = this.aryholiday[i];
						// A day is the staff member's own day off when the flag column for its
						// weekday is 0, or when it is a holiday and holflg is 0.
						boolean restflg = false;
						// 週の場合
						switch(wrkweek) {
						case 1:
							if (rsStaffJoin.getInt("sunflg") == 0) {
								restflg = true;
							}
							break;
						case 2:
							if (rsStaffJoin.getInt("monflg") == 0) {
								restflg = true;
							}
							break;
						case 3:
							if (rsStaffJoin.getInt("tueflg") == 0) {
								restflg = true;
							}
							break;
						case 4:
							if (rsStaffJoin.getInt("wedflg") == 0) {
								restflg = true;
							}
							break;
						case 5:
							if (rsStaffJoin.getInt("thuflg") == 0) {
								restflg = true;
							}
							break;
						case 6:
							if (rsStaffJoin.getInt("friflg") == 0) {
								restflg = true;
							}
							break;
						case 7:
							if (rsStaffJoin.getInt("satflg") == 0) {
								restflg = true;
							}
							break;
						default:
							break;
						}
						// 祝日の場合
						if (wrkholiday.equals("") == false && rsStaffJoin.getInt("holflg") == 0) {
							restflg = true;
						}
						// 休業の場合
						if (restflg == true) {
							// Kind 2 marks the cell as the staff member's day off, so clicks on it
							// open nothing.
							this.tbkind[ix][tblcnt] = 2;
							this.tbcodename[ix][tblcnt] = this.staffrestname;
							this.tbred[ix][tblcnt] = this.staffrestred;
							this.tbgreen[ix][tblcnt] = this.staffrestgreen;
							this.tbblue[ix][tblcnt] = this.staffrestblue;
						}
						// インクリメント
						tblcnt += 1;
					}
				}
				// スタッフサブクエリ
				this.sqlQuery = "";
				// Per-staff query: the WITH clause limits staffworktbl to this staff member and
				// period, and each record is then joined to its job group. IFNULL gives 0, empty
				// text or white when the job group is missing.
				this.sqlQuery += "WITH";
				this.sqlQuery += " staffwork AS";
				this.sqlQuery += " (";
				this.sqlQuery += " SELECT";
				this.sqlQuery += " *";
				this.sqlQuery += " FROM";
				this.sqlQuery += " staffworktbl";
				this.sqlQuery += " WHERE";
				this.sqlQuery += "     staffid = " + rsStaffJoin.getInt("id");
				this.sqlQuery += " AND date BETWEEN " + this.sterm + " AND " + this.eterm;
				this.sqlQuery += " )";
				// ＳＱＬ文
				this.sqlQuery += " SELECT";
				this.sqlQuery += " staffwork.*";
				this.sqlQuery += ",IFNULL(jobgroup.kind,0) AS kind,IFNULL(jobgroup.code,0) AS code";
				this.sqlQuery += ",IFNULL(jobgroup.name,'') AS name,IFNULL(jobgroup.shortname,'') AS shortname";
				this.sqlQuery += ",IFNULL(jobgroup.stime1,0) AS stime1,IFNULL(jobgroup.etime1,0) AS etime1";
				this.sqlQuery += ",IFNULL(jobgroup.stime2,0) AS stime2,IFNULL(jobgroup.etime2,0) AS etime2";
				this.sqlQuery += ",IFNULL(jobgroup.rowpos1,0) AS rowpos1,IFNULL(jobgroup.rowpos2,0) AS rowpos2,IFNULL(jobgroup.rowpos3,0) AS rowpos3,IFNULL(jobgroup.colpos,0) AS colpos";
				this.sqlQuery += ",IFNULL(jobgroup.red,255) AS red,IFNULL(jobgroup.green,255) AS green,IFNULL(jobgroup.blue,255) AS blue";
				this.sqlQuery += " FROM";
				this.sqlQuery += " staffwork";
				this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup ON jobgroup.id = staffwork.jobgroupid";
				this.sqlQuery += " ORDER BY";
				this.sqlQuery += " date";
				// A second helper is used, so rsStaffJoin stays open for the outer loop.
				rsStaffworkJoin = dbStaffworkJoin.readSequential(this.sqlQuery, prgname);
				while (rsStaffworkJoin != null) {
					// 日付(年/月/日)
					int wrkyy = rsStaffworkJoin.getInt("date") / 10000;
					int wrkmm = (rsStaffworkJoin.getInt("date") % 10000) / 100;
					int wrkdd = rsStaffworkJoin.getInt("date") % 100;
					for (int i = 0; i < 42; i++) {
						if (wrkyy == this.aryyy[i] && wrkmm == this.arymm[i] && wrkdd == this.arydd[i]) {
							int idx1 = i;
							// Records with job group 0 are skipped, leaving the cell as set above.
							if (rsStaffworkJoin.getInt("jobgroupid") != 0) {
								this.tbcode[ix][idx1] = rsStaffworkJoin.getInt("jobgroupid");
								this.tbcodename[ix][idx1] = rsStaffworkJoin.getString("shortname");
								this.tbred[ix][idx1] = rsStaffworkJoin.getInt("red");
								this.tbgreen[ix][idx1] = rsStaffworkJoin.getInt("green");
								this.tbblue[ix][idx1] = rsStaffworkJoin.getInt("blue");
								// 集計表追加
								int idx2 = 0;
								// rowpos1..3 and colpos are 1-based summary positions, with 0
								// meaning none. For example, rowpos1=2 and rowpos3=4 add one to
								// summary rows 1 and 3 for that day, so a single record can count
								// toward up to three summary rows and one column.
								if (rsStaffworkJoin.getInt("rowpos1") != 0) {
									idx2 = rsStaffworkJoin.getInt("rowpos1") -1;
									this.sumrowcnt[idx2][idx1] = this.sumrowcnt[idx2][idx1] + 1;
								}
								if (rsStaffworkJoin.getInt("rowpos2") != 0) {
									idx2 = rsStaffworkJoin.getInt("rowpos2") -1;
									this.sumrowcnt[idx2][idx1] = this.sumrowcnt[idx2][idx1] + 1;
								}
								if (rsStaffworkJoin.getInt("rowpos3") != 0) {
									idx2 = rsStaffworkJoin.getInt("rowpos3") -1;
									this.sumrowcnt[idx2][idx1] = this.sumrowcnt[idx2][idx1] + 1;
								}
								if (rsStaffworkJoin.getInt("colpos") != 0) {
									idx2 = rsStaffworkJoin.getInt("colpos") -1;
									this.sumcolcnt[ix][idx2] = this.sumcolcnt[ix][idx2] + 1;
								}
								// 該当処理は終了
								break;
							}
						}
					}
					// 次
					rsStaffworkJoin = dbStaffworkJoin.readNext(prgname);
				}
				// 次へ
				rsStaffJoin = dbStaffJoin.readNext(prgname);
			}
			// 休日処理
			for (int i = 0; i < this.staffmax; i++) {
				// The rest rules cover every line, blank ones included. A match overrides the text
				// and colour set above and sets kind 3.
				for (int j = 0; j < 42; j++) {
					int wrkymd = (this.aryyy[j] * 10000) + (this.arymm[j] * 100) + this.arydd[j];
					// 範囲の場合
					if (wrkymd >= this.sterm && wrkymd <= this.eterm) {
						// 変数
						int wrkweek = this.aryweek[j];
						String wrkholiday = this.aryholiday[j];
						// Because of the break, the first matching rule wins for each day.
						for (int k = 0; k < this.restkind.length; k++){
							// 月日の場合
							if (this.restkind[k] == 1) {
								// 変数
								int wrkmd = (this.arymm[j] * 100) + this.arydd[j];
								// Month-day rule: month 5, day 3 gives 503, which is compared with
								// restdate.
								if (wrkmd == this.restdate[k]) {
									// 設定
									this.tbkind[i][j] = 3;
									this.tbcodename[i][j] = this.restmark;
									this.tbred[i][j] = this.restred;
									this.tbgreen[i][j] = this.restgreen;
									this.tbblue[i][j] = this.restblue;
									// The pass over the first line also fills the summary arrays,
									// so the summary grid shows the rest mark on that day.
									if (i == 0) {
										this.sumkind[j] = 3;
										this.sumcodename[j] = this.restmark;
										this.sumred[j] = this.restred;
										this.sumgreen[j] = this.restgreen;
										this.sumblue[j] = this.restblue;
									}
									break;
								}
							}
							// 週の場合
							if (this.restkind[k] == 2) {
								// The weekday rule compares the day-of-week code 1..7.
								if (wrkweek == this.restweek[k]) {
									// 設定
									this.tbkind[i][j] = 3;
									this.tbcodename[i][j] = this.restmark;
									this.tbred[i][j] = this.restred;
									this.tbgreen[i][j] = this.restgreen;
									this.tbblue[i][j] = this.restblue;
									if (i == 0) {
										this.sumkind[j] = 3;
										this.sumcodename[j] = this.restmark;
										this.sumred[j] = this.restred;
										this.sumgreen[j] = this.restgreen;
										this.sumblue[j] = this.restblue;
									}
									break;
								}
							}
							// 休日の場合
							if (this.restkind[k] == 3) {
								// The holiday rule matches any day that has a holiday name.
								if (wrkholiday != "") {
									// 設定
									this.tbkind[i][j] = 3;
									this.tbcodename[i][j] = this.restmark;
									this.tbred[i][j] = this.restred;
									this.tbgreen[i][j] = this.restgreen;
									this.tbblue[i][j] = this.restblue;
									if (i == 0) {
										this.sumkind[j] = 3;
										this.sumcodename[j] = this.restmark;
										this.sumred[j] = this.restred;
										this.sumgreen[j] = this.restgreen;
										this.sumblue[j] = this.restblue;
									}
									break;
								}
							}
						}
					}
				}
			}
			// テーブル表示
			this.setTableList();
			// The summary grid is filled in whichever view is currently chosen in the combo box.
			switch (cmbtotl.getSelectedIndex()){
			case 0:
				this.setTableSumrow();
				break;
			case 1:
				this.setTableProper();
				break;
			case 2:
				this.setTableRequest();
				break;
			default:
				break;
			}
			this.setTableSumcol();
			// レンダラー設定
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1(this.tbkind, this.tbred, this.tbgreen, this.tbblue));
			// New renderers are created on each redraw and read the arrays directly, so cell
			// colours follow the latest data.
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(this.sumkind, this.sumred, this.sumgreen, this.sumblue));
			jTable3.setDefaultRenderer(Object.class, new ColorRenderer3());
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbStaffJoin.closeDB(prgname);
			dbStaffworkJoin.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 表設定 スケージュール表
	 */
	private void setTableList() {
		// テーブルロー＆カラム
		Vector<String> vec;
		// 編集
		int row = 0;
		// One model row per display line: name, contract, then the 31 day texts. Blank lines
		// produce empty rows.
		for (int i=0; i < this.staffmax; i++) {
			vec = new Vector<String>();
			vec.add(this.tbstaff[i]);
			vec.add(this.tbcontract[i]);
			for (int j = 0; j < 31; j++) {
				vec.add(this.tbcodename[i][j]);
			}
			// Rows are inserted in array order, so model row numbers match the line index that the
			// click handlers use with tbstaffid[row].
			model1.insertRow(row, vec);
			row++;
		}
	}

	/**
	 * 表設定 手配済人員表
	 */
	private void setTableSumrow() {
		// フォーマット#0
		DecimalFormat fmt = new DecimalFormat("#0");
		// テーブルロー＆カラム
		Vector<String> vec;
		// クリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			// Old rows are dropped first, because the combo box calls this directly as well as
			// after a redraw.
			model2.removeRow(i);
		}
		// 編集
		int row = 0;
		for (int i = 0; i < this.sumrowmax; i++) {
			// ベクター初期化
			vec = new Vector<String>();
			vec.add(this.sumrowtitl[i]);
			for (int j = 0; j < 31; j++) {
				String wrkcnt;
				// 種別3の場合
				if (this.sumkind[j] == 3) {
					// On a rest day (kind 3), every summary row shows the rest mark instead of a
					// count.
					wrkcnt = this.sumcodename[j];
				} else {
					// A count of zero shows blank; "#0" prints the others as plain integers.
					if (this.sumrowcnt[i][j] == 0){
						wrkcnt = "";
					} else {
						wrkcnt = fmt.format(this.sumrowcnt[i][j]);
					}
				}
				vec.add(wrkcnt);
			}
			model2.insertRow(row, vec);
			row++;
		}
	}

	/**
	 * 表設定 過不足人員表
	 */
	private void setTableProper() {
		// フォーマット#0
		DecimalFormat fmt = new DecimalFormat("#0");
		// テーブルロー＆カラム
		Vector<String> vec;
		// クリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// 編集
		int row = 0;
		for (int i = 0; i < this.sumrowmax; i++) {
			// ベクター初期化
			vec = new Vector<String>();
			vec.add(this.sumrowtitl[i]);
			for (int j = 0; j < 31; j++) {
				String wrkcnt;
				// 種別3の場合
				if (this.sumkind[j] == 3) {
					wrkcnt = this.sumcodename[j];
				} else {
					// Shows assigned minus requested, blank only when both are 0. For example, 3
					// assigned and 5 requested shows -2, and 2 and 2 shows 0.
					if (this.sumrowcnt[i][j] == 0 && this.requestcnt[i][j] == 0){
						wrkcnt = "";
					} else {
						// 過不足分を算出
						wrkcnt = fmt.format(this.sumrowcnt[i][j] - this.requestcnt[i][j]);
					}
				}
				vec.add(wrkcnt);
			}
			model2.insertRow(row, vec);
			row++;
		}
	}

	/**
	 * 表設定 人員配置表
	 */
	private void setTableRequest() {
		// フォーマット#0
		DecimalFormat fmt = new DecimalFormat("#0");
		// テーブルロー＆カラム
		Vector<String> vec;
		// クリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// 編集
		int row = 0;
		for (int i = 0; i < this.sumrowmax; i++) {
			// ベクター初期化
			vec = new Vector<String>();
			vec.add(this.sumrowtitl[i]);
			for (int j = 0; j < 31; j++) {
				String wrkcnt;
				// 種別3の場合
				if (this.sumkind[j] == 3) {
					wrkcnt = this.sumcodename[j];
				} else {
					// Shows the requested count, or blank for zero.
					if (this.requestcnt[i][j] == 0){
						wrkcnt = "";
					} else {
						wrkcnt = fmt.format(this.requestcnt[i][j]);
					}
				}
				vec.add(wrkcnt);
			}
			model2.insertRow(row, vec);
			row++;
		}
	}

	/**
	 * 表設定 人数集計表
	 */
	private void setTableSumcol() {
		// フォーマット#0
		DecimalFormat fmt = new DecimalFormat("#0");
		// テーブルロー＆カラム
		Vector<String> vec;
		// クリア
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
		// 編集
		int row = 0;
		// One row per display line, in line with the roster; zero counts show blank.
		for (int i = 0; i < this.staffmax; i++) {
			vec = new Vector<String>();
			for (int j = 0; j < this.sumcolmax; j++) {
				String wrkcnt;
				if (this.sumcolcnt[i][j] == 0) {
					wrkcnt = "";
				} else {
					wrkcnt = fmt.format(this.sumcolcnt[i][j]);
				}
				vec.add(wrkcnt);
			}
			model3.insertRow(row, vec);
			row++;
		}
	}

	/**
	 * スタッフ情報
	 * @param lnkstaffid: スタッフID
	 */
	private void viewStaff(int lnkstaffid) {
		// 作業用
		int ix = 0;
		// Builds a popup listing the names of the staff member's job groups 1..7 that are
		// non-zero. When no staff row matches, the popup is empty.
		try {
			// 接続
			cnSQLite = new CnSQLite();
			dbStaffJoin = new DbStaffJoin();
			rsStaffJoin = null;
			// ＳＱＬ文
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " staff.*";
			this.sqlQuery += ",IFNULL(cntl.stritem01,'') AS contname";
			this.sqlQuery += ",IFNULL(jobgroup1.name,'') AS jobname1";
			this.sqlQuery += ",IFNULL(jobgroup2.name,'') AS jobname2";
			this.sqlQuery += ",IFNULL(jobgroup3.name,'') AS jobname3";
			this.sqlQuery += ",IFNULL(jobgroup4.name,'') AS jobname4";
			this.sqlQuery += ",IFNULL(jobgroup5.name,'') AS jobname5";
			this.sqlQuery += ",IFNULL(jobgroup6.name,'') AS jobname6";
			this.sqlQuery += ",IFNULL(jobgroup7.name,'') AS jobname7";
			this.sqlQuery += " FROM";
			this.sqlQuery += " stafftbl AS staff";
			this.sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CONTRACT' AND cntl.no = staff.contract";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup1 ON jobgroup1.id = staff.job1";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup2 ON jobgroup2.id = staff.job2";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup3 ON jobgroup3.id = staff.job3";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup4 ON jobgroup4.id = staff.job4";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup5 ON jobgroup5.id = staff.job5";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup6 ON jobgroup6.id = staff.job6";
			this.sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup7 ON jobgroup7.id = staff.job7";
			this.sqlQuery += " WHERE";
			// The staff id is an int written straight into the WHERE clause.
			this.sqlQuery += " staff.id = " + lnkstaffid;				// スタッフＩＤ
			rsStaffJoin = dbStaffJoin.readSequential(this.sqlQuery, prgname);
			if (rsStaffJoin != null) {
				// Ten slots for at most seven entries; ix counts the ones filled.
				this.viewitem = new JMenuItem[10];
				if (rsStaffJoin.getInt("job1") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname1"));
					ix += 1;
				}
				if (rsStaffJoin.getInt("job2") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname2"));
					ix += 1;
				}
				if (rsStaffJoin.getInt("job3") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname3"));
					ix += 1;
				}
				if (rsStaffJoin.getInt("job4") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname4"));
					ix += 1;
				}
				if (rsStaffJoin.getInt("job5") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname5"));
					ix += 1;
				}
				if (rsStaffJoin.getInt("job6") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname6"));
					ix += 1;
				}
				if (rsStaffJoin.getInt("job7") != 0) {
					this.viewitem[ix] = new JMenuItem(rsStaffJoin.getString("jobname7"));
					ix += 1;
				}
			}
			// ポップアップ
			popup = new JPopupMenu();
			// Only the filled slots are added to the popup.
			for (int i = 0; i < ix; i++) {
				popup.add(this.viewitem[i]);
			}
		} catch(Exception e) {
			// On failure the error is logged; popup is created only if the code reaches this
			// point.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//クローズ
			dbStaffJoin.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * レンダラー スケージュール表
	 */
	private static class ColorRenderer1 extends DefaultTableCellRenderer {
		/**
		 * A single component paints every roster cell, so a property left unset for a cell keeps
		 * the value from the previous cell painted.
		 */
		private static final long serialVersionUID = 1L;
		// 種別/赤/緑/青
		private int[][] tbkind;
		private int[][] tbred;
		private int[][] tbgreen;
		private int[][] tbblue;

		/**
		 * コンストラクター
		 * @param lnkkind: 種別
		 * @param lnkred: 赤
		 * @param lnkgreen: 緑
		 * @param lnkblue: 青
		 */
		public ColorRenderer1(int[][] lnkkind, int[][] lnkred, int[][] lnkgreen, int[][] lnkblue) {
			// Keeps the caller's arrays rather than copies, so it sees the values setStaffSchedule
			// has stored.
			tbkind = lnkkind;
			tbred = lnkred;
			tbgreen = lnkgreen;
			tbblue = lnkblue;
		}
		/**
		 * 色塗り
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 行/列
			int wkrow = row;
			int wkcol = column;
			// アットワーク
			int r = 255;
			int g = 255;
			int b = 255;
			// ２列以内の場合
			if (wkcol <= 1) {
				// 左寄せ
				setHorizontalAlignment(SwingConstants.LEFT);
				// 奇数/偶数
				if (row % 2 == 0) {
					// Name and contract columns are left aligned, with white and light grey
					// stripes by row parity.
					setForeground(new Color(0, 0, 0));
					setBackground(new Color(255, 255, 255));
				} else {
					setForeground(new Color(0, 0, 0));
					setBackground(new Color(245, 245, 245));
				}
			} else {
				// センタリング
				setHorizontalAlignment(SwingConstants.CENTER);
				// 種別
				int ix = wkcol - 2;
				// The day index is column-2, the same offset the click handler uses.
				switch(this.tbkind[wkrow][ix]) {
				case 0:
					r = this.tbred[wkrow][ix];
					g = this.tbgreen[wkrow][ix];
					b = this.tbblue[wkrow][ix];
					// Pure white means no colour was set, so such cells get the row stripe
					// instead; row 3, for example, gets (235,235,235).
					if (r == 255 && g == 255 && b == 255) {
						if (row % 2 == 0) {
							setBackground(new Color(255, 255, 255));
						} else {
							setBackground(new Color(235, 235, 235));
						}
					} else {
						setBackground(new Color(r, g, b));
					}
					break;
				case 1:
					// Kind 1 gets a fixed pink background.
					setBackground(new Color(255, 230, 230));
					break;
				case 2:
					r = this.tbred[wkrow][ix];
					g = this.tbgreen[wkrow][ix];
					b = this.tbblue[wkrow][ix];
					if (r == 255 && g == 255 && b == 255) {
						if (row % 2 == 0) {
							setBackground(new Color(255, 255, 255));
						} else {
							setBackground(new Color(235, 235, 235));
						}
					} else {
						setBackground(new Color(r, g, b));
					}
					break;
				case 3:
					// Rest-day cells use the rest colour, with the same white-means-stripe rule.
					r = this.tbred[wkrow][ix];
					g = this.tbgreen[wkrow][ix];
					b = this.tbblue[wkrow][ix];
					if (r == 255 && g == 255 && b == 255) {
						if (row % 2 == 0) {
							setBackground(new Color(255, 255, 255));
						} else {
							setBackground(new Color(235, 235, 235));
						}
					} else {
						setBackground(new Color(r, g, b));
					}
					break;
				}
			}
			// 実行
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * レンダラー 集計行表
	 */
	private static class ColorRenderer2 extends DefaultTableCellRenderer {
		/**
		 * A single component paints every summary cell. The title column and kind-0 days are
		 * striped, and rest days are coloured.
		 */
		private static final long serialVersionUID = 1L;
		// 種別/赤/緑/青
		private int[] sumkind;
		private int[] sumred;
		private int[] sumgreen;
		private int[] sumblue;

		/**
		 * コンストラクター
		 * @param lnkrest: 種別
		 * @param lnkred: 赤
		 * @param lnkgreen: 緑
		 * @param lnkblue: 青
		 */
		public ColorRenderer2(int[] lnkrest, int[] lnkred, int[] lnkgreen, int[] lnkblue) {
			// Keeps the caller's summary arrays, which setStaffSchedule fills before the grid is
			// drawn.
			sumkind = lnkrest;
			sumred = lnkred;
			sumgreen = lnkgreen;
			sumblue = lnkblue;
		}

		/**
		 * 色塗り
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 行/列
			int wkcol = column;
			// アットワーク
			int r = 255;
			int g = 255;
			int b = 255;
			// 先頭列の場合
			if (wkcol < 1) {
				if (row % 2 == 0) {
					setForeground(new Color(0, 0, 0));
					setBackground(new Color(255, 255, 255));
				} else {
					setForeground(new Color(0, 0, 0));
					setBackground(new Color(235, 235, 235));
				}
			} else {
				// 種別
				int ix = wkcol - 1;
				// Column 0 is the title, so the day index is column-1.
				switch(this.sumkind[ix]) {
				case 0:
					if (row % 2 == 0) {
						setForeground(new Color(0, 0, 0));
						setBackground(new Color(255, 255, 255));
					} else {
						setForeground(new Color(0, 0, 0));
						setBackground(new Color(235, 235, 235));
					}
					break;
				case 3:
					// Same white-means-stripe rule as ColorRenderer1.
					r = this.sumred[ix];
					g = this.sumgreen[ix];
					b = this.sumblue[ix];
					if (r == 255 && g == 255 && b == 255) {
						if (row % 2 == 0) {
							setBackground(new Color(255, 255, 255));
						} else {
							setBackground(new Color(235, 235, 235));
						}
					} else {
						setBackground(new Color(r, g, b));
					}
					break;
				}
			}
			// センタリング
			setHorizontalAlignment(SwingConstants.CENTER);
			// 実行
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * レンダラー 集計列表
	 */
	private static class ColorRenderer3 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクター
		 */
		public ColorRenderer3() {
			// Only stripes the rows by parity and centres the text.
			super();
		}

		/**
		 * 色塗り
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 奇数/偶数
			if (row % 2 == 0) {
				setForeground(new Color(0, 0, 0));
				setBackground(new Color(255, 255, 255));
			} else {
				setForeground(new Color(0, 0, 0));
				setBackground(new Color(235, 235, 235));
			}
			// センタリング
			setHorizontalAlignment(SwingConstants.CENTER);
			// 実行
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
