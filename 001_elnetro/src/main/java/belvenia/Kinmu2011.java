/*
 * Builds a monthly staff duty roster as an .xlsx workbook and opens it with the desktop's default
 * application. init stores the requested period and mode, then runs four steps in a fixed order:
 * it loads a 42-slot calendar, reads the office name, counts the printed staff lines so the
 * per-line and per-day arrays can be sized, and fills those arrays from each staff member's work
 * records while tallying summary counts. printProc then writes the heading, one row per staff
 * line, the per-day summary rows and a legend of job short names. It saves the file under an
 * era-dated name. Every step works through the shared instance fields, so each relies on the
 * arrays the earlier ones built.
 */
package belvenia;

import connect.CnSQLite;

import dbaccess.DbJobgroup;
import dbaccess.DbOffice;
import dbaccess.DbStaffJoin;
import dbaccess.DbStaffworkJoin;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * Keeps all report state in instance fields; init reassigns the calendar, office name and roster
 * arrays on each call, so every run rebuilds the report from the database.
 */
public class Kinmu2011 {
	
	//***********************
	//*   プログラム名      *
	//***********************
	private final String prgname = "Kinmu2011";		//プログラム名

	//***********************
	//*   ＳＱＬ文           *
	//***********************
	private String sqlQuery = "";

	/**
	 * Period heading text shown in the second title row.
	 */
	private String savfmtym = "";						//表題用年月
	/**
	 * Inclusive start and end of the period as yyyymmdd integers; calendar slots and work records
	 * are kept only when their date falls between them.
	 */
	private int savsdate = 0;							//出力開始日付
	private int savedate = 0;							//出力終了日付
	/**
	 * Passed to setStyle as the fill pattern of the roster cells, so only the value 2 paints the
	 * job or rest colours; any other value leaves those cells bordered but unfilled.
	 */
	private int savmode = 0;							//枠線、色指定フラグ
	//カレンダー関連
	private int aryyy[] = new int[42];					//年
	/**
	 * These calendar arrays are parallel: one index gives the year, month, day, weekday and
	 * holiday text of the same slot, and later loops walk indexes 0 to 41.
	 */
	private int arymm[] = new int[42];					//月
	private int arydd[] = new int[42];					//日
	/**
	 * Weekday number as used by weekname and getColor: 1 is Sunday and 7 is Saturday.
	 */
	private int aryweek[] = new int[42];				//曜日
	/**
	 * Empty string when the slot is not a holiday; getColor treats any other text as a holiday.
	 */
	private String aryholiday[] = new String[42];		//祝日
	/**
	 * Index 0 is blank so weekday numbers 1 to 7 index the names directly.
	 */
	private String weekname[] = {"","日","月","火","水","木","金","土"};	//曜日変換用
	//事業所情報
	private String officename = "";	//事業所名
	
	//配列
	private String tbstaff[];
	/**
	 * Roster arrays indexed by [printed line][day slot 0..30]; the line index comes from the
	 * outline numbering, so lines with no staff keep their reset values.
	 */
	private String tbcontract[];
	private int tbcode[][];
	private String tbcodename[][];
	private int tbkind[][];
	private int tbred[][];
	private int tbgreen[][];
	private int tbblue[][];
	
	/**
	 * Per-day tallies for the ROW summary titles, indexed [rowpos - 1][day slot].
	 */
	private String sumrowtitl[];
	private int sumrowcnt[][];
	private int sumrowmax = 0;
	
	/**
	 * Per-line tallies for the COL summary titles, indexed [printed line][colpos - 1].
	 */
	private String sumcoltitl[];
	private int sumcolcnt[][];
	private int sumcolmax = 0;
	
	/**
	 * Number of printed lines, which can exceed the number of staff because outline gaps add blank
	 * lines.
	 */
	private int staffmax = 0;
	
	//年号取得用
	private double arygenno[] = null;		//年号ＮＯ
	/**
	 * Parallel era tables: an era applies when its start and end yyyymmdd bound a date, and its
	 * calc year is subtracted from the calendar year to give the era year.
	 */
	private String arygengo[] = null;		//年号略記
	private int arysdate[] = null;			//開始年月日
	private int aryedate[] = null;			//終了年月日
	private int arycalc[] = null;			//計算年

	//***********************
	//* データベースアクセス*
	//***********************
	private CnSQLite cnSQLite;							//データベース
	/**
	 * Each reading method opens its own connection and readers and closes them in its finally
	 * block.
	 */
	private DbOffice dbOffice;							//事業所マスター
	private DbStaffJoin dbStaffJoin;					//スタッフマスター
	private DbStaffworkJoin dbStaffworkJoin;			//スタッフ勤務状況
	private DbJobgroup dbJobgroup;						//職種マスター					
	private ResultSet rsOffice;							//事業所マスター
	private ResultSet rsStaffJoin;						//スタッフマスター
	private ResultSet rsStaffworkJoin;					//スタッフ勤務状況
	private ResultSet rsJobgroup;						//職種マスター

	//***********************
	//* Excel アクセス      *
	//***********************
	private FileOutputStream os = null;							//ファイル出力ストリーム
	/**
	 * Shared by createCell and setStyle: createCell writes into the current rowot, so callers must
	 * create the row before adding cells to it.
	 */
	private XSSFWorkbook wbot = null;							//ＢＯＯＫ
	private XSSFSheet sheetot = null;							//ＳＨＥＥＴ
	private XSSFRow rowot = null;								//ＲＯＷ
	private XSSFCell cellot = null;								//ＣＥＬＬ
	private XSSFCellStyle style = null;							//セルスタイル
	private XSSFFont font = null;								//フォント
	private XSSFDataFormat format = null;
	private CellRangeAddress newMerged = null;					//結合セル
	
	//***********************
	//* サブルーチン        *
	//***********************
	private LogWrite logWrite = new LogWrite();				//ログ出力
	private KinmuComboData kinmuComboData = new KinmuComboData();	//コンボボックス
	//***************************************************************************************************
	//*　初期処理                                                                                       *
	//***************************************************************************************************
	public void init(String lnkfmtym,int lnksdate,int lnkedate,int lnkmode){
		// Store the period and mode first, because every later step reads them from the fields.
		savfmtym = lnkfmtym;
		savsdate = lnksdate;
		savedate = lnkedate;
		savmode = lnkmode;

		// Order matters: getStaffCnt allocates the arrays that setStaffwork fills, and
		// setStaffwork matches record dates against the calendar loaded here.
		getCalendar();					//カレンダー設定
		getOffice();					//事業所マスター読込
		getStaffCnt();					//スタッフ件数取込
		setStaffwork();					//スタッフ勤務状況設定
		
		// printProc logs its own I/O failures, so init returns the same way whether or not the
		// file was written.
		if (!printProc()) {
			return;
		}
		
		return;
	}

	//************************************
	//*　カレンダー設定                  *
	//************************************
	private void getCalendar(){

		// The era tables are kept for printProc, which builds the file name from them.
		KinmuComboData.DtCmbwarekiData dtCmbwarekiData = kinmuComboData.getCmbwarekiData();	//和暦日付コンボデータ取得(開始,終了年月日も取得)
		arygenno = dtCmbwarekiData.getSavgenno();							//年号番号
		arygengo = dtCmbwarekiData.getSavgengo();							//年号略記
		arysdate = dtCmbwarekiData.getSavsdate();							//開始年月日
		aryedate = dtCmbwarekiData.getSavedate();							//終了年月日
		arycalc = dtCmbwarekiData.getSavcalc();								//計算年

		SetCalendar setCalendar = new SetCalendar();

		// Split the start date: a value yyyymmdd gives yyyy = v / 10000, mm = (v % 10000) / 100
		// and dd = v % 100.
		int wrkyy = (savsdate / 10000);					//出力年
		int wrkmm = (savsdate % 10000) / 100;			//出力月
		int wrkdd = (savsdate % 100);					//出力日
		
		//曜日、祝日の設定
		setCalendar = setCalendar.getCalendarDate(wrkyy , wrkmm , wrkdd);	//カレンダー設定

		// The calendar arrays are replaced by the ones SetCalendar returns.
		aryyy = setCalendar.getCalyy();							//カレンダー配列（ｙｙ）
		arymm = setCalendar.getCalmm();							//カレンダー配列（ｍｍ）
		arydd = setCalendar.getCaldd();							//カレンダー配列（ｄｄ）
		aryweek = setCalendar.getCalweek();						//カレンダー配列（ｗｅｅｋ）
		aryholiday = setCalendar.getCalholiday();				//カレンダー配列（ｈｏｌｉｄａｙ）

		return;
	}
	
	//**********************************************
	//*　事業マスター読込                          *
	//**********************************************
	private void getOffice(){
		// Read the single OFFICE row; a null result set means no row, and the name is left blank.
		try{
			cnSQLite = new CnSQLite();							//データベース接続
			dbOffice = new DbOffice();							//事業所マスター

			rsOffice = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " officetbl AS office";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'OFFICE'";
			rsOffice = dbOffice.readSequential(sqlQuery,prgname);
			if(rsOffice != null){
				officename = rsOffice.getString("name");
			}else{
				officename = "";
			}
			
		}catch(Exception e){
			// The log line takes the line number of the first stack frame, so it points at where
			// the exception was raised.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);					//ログ出力		
			e.printStackTrace();
			return;
		}finally{
			// Runs even after the catch returns, so the reader and connection are closed on both
			// paths.
			dbOffice.closeDB(prgname);					//事業所マスター
			cnSQLite.closeCN();
		}
		return;
	}

	//**********************************************
	//*　スタッフ件数集計&配列設定                 *
	//**********************************************
	private void getStaffCnt(){

		int ix = 0;
		int idx = 0;
		int cnt = 0;
		double wrkcnt = 0;
		int wrkline = 0;
		
		try{
			cnSQLite = new CnSQLite();							//データベース接続
			dbStaffJoin = new DbStaffJoin();						//スタッフマスター

			rsStaffJoin = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " staff.*";
			sqlQuery += ",IFNULL(cntl.stritem01,'') AS contname";
			sqlQuery += ",IFNULL(jobgroup1.name,'') AS jobname1";
			sqlQuery += ",IFNULL(jobgroup2.name,'') AS jobname2";
			sqlQuery += ",IFNULL(jobgroup3.name,'') AS jobname3";
			sqlQuery += ",IFNULL(jobgroup4.name,'') AS jobname4";
			sqlQuery += ",IFNULL(jobgroup5.name,'') AS jobname5";
			sqlQuery += ",IFNULL(jobgroup6.name,'') AS jobname6";
			sqlQuery += ",IFNULL(jobgroup7.name,'') AS jobname7";
			sqlQuery += " FROM";
			sqlQuery += " stafftbl AS staff";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CONTRACT' AND cntl.no = staff.contract";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup1 ON jobgroup1.id = staff.job1";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup2 ON jobgroup2.id = staff.job2";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup3 ON jobgroup3.id = staff.job3";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup4 ON jobgroup4.id = staff.job4";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup5 ON jobgroup5.id = staff.job5";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup6 ON jobgroup6.id = staff.job6";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup7 ON jobgroup7.id = staff.job7";
			sqlQuery += " ORDER BY";
			sqlQuery += " outline";
			rsStaffJoin = dbStaffJoin.readSequential(sqlQuery,prgname);
			
			// Count printed lines from the ascending outline numbers: each staff adds ceil(no -
			// oldno) lines, or 1 when the number repeats. For outlines 1, 2, 2, 4.5 the steps are
			// 1, 1, 1, 3, giving 6 lines, and the two extra lines become blank rows.
			double oldno = 0;
			
			//件数Ｃｏｕｎｔ
			while(rsStaffJoin != null){
				double no = rsStaffJoin.getDouble("outline");				//中分けのＮＯ
				wrkcnt = no - oldno;

				if(wrkcnt == 0){
					wrkline = 1;
				}else{
					wrkline = (int) Math.ceil(wrkcnt);
				}
				cnt += wrkline;
				oldno = no;
				
				rsStaffJoin = dbStaffJoin.readNext(prgname);
			}

			//該当テーブル器設定
			staffmax = cnt;
			// Every roster array has 31 day slots; tbcode keeps Java's default zeros wherever no
			// record is stored.
			tbstaff = new String[staffmax];
			tbcontract = new String[staffmax];			//契約形態
			tbcode = new int[staffmax][31];				//職種ＩＤ
			tbcodename = new String[staffmax][31];
			tbkind = new int[staffmax][31];				//種別
			tbred = new int[staffmax][31];				//色（赤）
			tbgreen = new int[staffmax][31];			//色（緑）
			tbblue = new int[staffmax][31];				//色（青）

			//サマリ設定
			ix = 0;
			idx = 0;
			// ROW control entries supply the summary row titles shown under the roster.
			KinmuComboData.DtCmbcntlData dtCmbcntlData = kinmuComboData.getCmbcntlData("ROW");
			double wrkrow[] = dtCmbcntlData.getSavno();					//内容管理マスター(row)コンボデータ取得
			String wrkrowname[] = dtCmbcntlData.getSavstritem01();
			
			// The arrays get one slot fewer than the control data, and only entries with a nonzero
			// number are copied, so the list must hold exactly one zero-numbered entry.
			idx = wrkrow.length - 1;
			sumrowtitl = new String[idx];
			sumrowcnt = new int[idx][31];
			sumrowmax = idx;
			
			//サマリ設定(行別)
			ix = 0;
			for(int i=0;i<wrkrow.length;i++){
				if(wrkrow[i] != 0){
					sumrowtitl[ix] = wrkrowname[i];
					for(int j=0;j<31;j++){
						sumrowcnt[ix][j] = 0;
					}
					ix++;
				}
			}
			
			// COL control entries supply the per-staff summary column titles, sized the same way
			// as the ROW list.
			dtCmbcntlData = kinmuComboData.getCmbcntlData("COL");
			double wrkcol[] = dtCmbcntlData.getSavno();					//内容管理マスター(col)コンボデータ取得
			String wrkcolname[] = dtCmbcntlData.getSavstritem01();

			// The column tallies are kept per printed line, so they are allocated after staffmax
			// is known.
			idx = wrkcol.length - 1;
			sumcoltitl = new String[idx];
			sumcolcnt = new int[staffmax][idx];
			sumcolmax = idx;
			
			//サマリ設定(列別)
			ix = 0;
			for(int i=0;i<wrkcol.length;i++){
				if(wrkcol[i] != 0){
					sumcoltitl[ix] = wrkcolname[i];
					ix++;
				}
			}
			
			//列Ｃｏｕｎｔ配列設定
			ix = 0;
			for(int i=0;i<staffmax;i++){
				for(int j=0;j<wrkcol.length;j++){
					if(wrkcol[ix] != 0){
						sumcolcnt[i][ix] = 0;
						ix++;
					}
				}
			}
			
		}catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);					//ログ出力		
			e.printStackTrace();
			return;
		}finally{
			dbStaffJoin.closeDB(prgname);					//スタッフマスター
			cnSQLite.closeCN();
		}
		return;
	}
	//**********************************************
	//*　スタッフ勤務状況                          *
	//**********************************************
	private void setStaffwork(){

		int ix = 0;
		int lineno = 0;
		double oldno = 0;
		int dayIdx = 0;
		int posIdx = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		int wrkline = 0;
		double wrkcnt = 0;
		
		//配列初期化
		for(int i=0;i<staffmax;i++){
			tbstaff[i] = "";
			tbcontract[i] = "";
			
			for(int j=0;j<31;j++){
				tbcodename[i][j] = "";
				tbkind[i][j] = 0;
				tbred[i][j] = 255;
				tbgreen[i][j] = 255;
				tbblue[i][j] = 255;
			}
		}
		
		try{
			cnSQLite = new CnSQLite();							//データベース接続
			dbStaffJoin = new DbStaffJoin();						//スタッフマスター
			dbStaffworkJoin = new DbStaffworkJoin();



			// The same staff query, now also ordered by id so staff sharing an outline number come
			// out in a stable order.
			rsStaffJoin = null;
			rsStaffworkJoin = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " staff.*";
			sqlQuery += ",IFNULL(cntl.stritem01,'') AS contname";
			sqlQuery += ",IFNULL(jobgroup1.name,'') AS jobname1";
			sqlQuery += ",IFNULL(jobgroup2.name,'') AS jobname2";
			sqlQuery += ",IFNULL(jobgroup3.name,'') AS jobname3";
			sqlQuery += ",IFNULL(jobgroup4.name,'') AS jobname4";
			sqlQuery += ",IFNULL(jobgroup5.name,'') AS jobname5";
			sqlQuery += ",IFNULL(jobgroup6.name,'') AS jobname6";
			sqlQuery += ",IFNULL(jobgroup7.name,'') AS jobname7";
			sqlQuery += " FROM";
			sqlQuery += " stafftbl AS staff";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CONTRACT' AND cntl.no = staff.contract";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup1 ON jobgroup1.id = staff.job1";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup2 ON jobgroup2.id = staff.job2";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup3 ON jobgroup3.id = staff.job3";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup4 ON jobgroup4.id = staff.job4";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup5 ON jobgroup5.id = staff.job5";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup6 ON jobgroup6.id = staff.job6";
			sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup7 ON jobgroup7.id = staff.job7";
			sqlQuery += " ORDER BY";
			sqlQuery += " outline,id";
			rsStaffJoin = dbStaffJoin.readSequential(sqlQuery,prgname);

			oldno = 0;
			lineno = 0;
			
			//勤務状況Ｃｏｕｎｔ
			while(rsStaffJoin != null){
				// Repeat getStaffCnt's line arithmetic so that each staff lands on the slot that
				// was counted for it. For outlines 1, 2, 2, 4.5, lineno runs 1, 2, 3, 6, giving ix
				// 0, 1, 2, 5 and leaving slots 3 and 4 blank.
				double no = rsStaffJoin.getDouble("outline");				//中分けのＮＯ
				wrkcnt = no - oldno;

				if(wrkcnt == 0){
					wrkline = 1;
				}else{
					wrkline = (int) Math.ceil(wrkcnt);
				}
				lineno += wrkline;
				oldno = no;
				
				//スタッフ名設定
				ix = lineno - 1;
				// The two name parts are joined with no separator.
				tbstaff[ix] = rsStaffJoin.getString("name1") + rsStaffJoin.getString("name2"); 
				tbcontract[ix] = rsStaffJoin.getString("contname");
				
				// The CTE limits work rows to this staff and the inclusive period. The LEFT JOIN
				// keeps rows whose job group is missing and gives them kind 0, white colour and
				// zero positions.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " staffwork AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " staffworktbl";
				sqlQuery += " WHERE";
				sqlQuery += "     staffid = " + rsStaffJoin.getInt("id");
				sqlQuery += " AND date BETWEEN " + savsdate + " AND " + savedate;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " staffwork.*";
				sqlQuery += ",IFNULL(jobgroup.kind,0) AS kind,IFNULL(jobgroup.code,0) AS code";
				sqlQuery += ",IFNULL(jobgroup.name,'') AS name,IFNULL(jobgroup.shortname,'') AS shortname";
				sqlQuery += ",IFNULL(jobgroup.stime1,0) AS stime1,IFNULL(jobgroup.etime1,0) AS etime1";
				sqlQuery += ",IFNULL(jobgroup.stime2,0) AS stime2,IFNULL(jobgroup.etime2,0) AS etime2";
				sqlQuery += ",IFNULL(jobgroup.rowpos1,0) AS rowpos1,IFNULL(jobgroup.rowpos2,0) AS rowpos2,IFNULL(jobgroup.rowpos3,0) AS rowpos3,IFNULL(jobgroup.colpos,0) AS colpos";
				sqlQuery += ",IFNULL(jobgroup.red,255) AS red,IFNULL(jobgroup.green,255) AS green,IFNULL(jobgroup.blue,255) AS blue";
				sqlQuery += " FROM";
				sqlQuery += " staffwork";
				sqlQuery += " LEFT JOIN jobgrouptbl AS jobgroup ON jobgroup.id = staffwork.jobgroupid";
				sqlQuery += " ORDER BY";
				sqlQuery += " date";
				rsStaffworkJoin = dbStaffworkJoin.readSequential(sqlQuery,prgname);
	
				while(rsStaffworkJoin != null){
					
					// Split the record's yyyymmdd date the same way as the start date.
					wrkyy = rsStaffworkJoin.getInt("date") / 10000;		//出力年
					wrkmm = (rsStaffworkJoin.getInt("date") % 10000) / 100;			//出力月
					wrkdd = (rsStaffworkJoin.getInt("date") % 100);					//出力日
	
					// Find the calendar slot with the same date; that slot index is used directly
					// as the day index into the 31-wide arrays.
					for(int i=0;i<42;i++){								//日付より該当日を求める
						if(wrkyy == aryyy[i] && wrkmm == arymm[i] && wrkdd == arydd[i]){
							dayIdx = i;
							
							// Records with job group id 0 are skipped, so they add no text, colour
							// or tally.
							if(rsStaffworkJoin.getInt("jobgroupid") != 0){
								tbcode[ix][dayIdx] = rsStaffworkJoin.getInt("jobgroupid");
								tbcodename[ix][dayIdx] = rsStaffworkJoin.getString("shortname");
								// Kind 0 keeps the job colour, while any other kind becomes
								// restflg + 1. For example, restflg 1 gives kind 2, which
								// bodyPrint fills with (255, 190, 190).
								if(rsStaffworkJoin.getInt("kind") == 0){
									//通常の勤務表示色(種別＝０)
									tbkind[ix][dayIdx] = rsStaffworkJoin.getInt("kind");
								}else{
									//休日表示色（種別＝１，２，３　ここでは「restflg」プラス　１で対応）
									tbkind[ix][dayIdx] = rsStaffworkJoin.getInt("restflg") + 1;
								}
								
								// The job colour is stored even for rest kinds, but bodyPrint uses
								// it only when the kind is not 1 to 3.
								tbred[ix][dayIdx] = rsStaffworkJoin.getInt("red");
								tbgreen[ix][dayIdx] = rsStaffworkJoin.getInt("green");
								tbblue[ix][dayIdx] = rsStaffworkJoin.getInt("blue");
								
								//サマリ集計
								posIdx = 0;
								// Each of rowpos1..3 that is nonzero adds one to that 1-based
								// summary row on this day, so a job with rowpos1 = 2 and rowpos2 =
								// 2 counts twice in row index 1; colpos adds one to this line's
								// column count.
								if(rsStaffworkJoin.getInt("rowpos1") != 0){
									posIdx = rsStaffworkJoin.getInt("rowpos1") - 1;
									sumrowcnt[posIdx][dayIdx] = sumrowcnt[posIdx][dayIdx] + 1;
								}
								if(rsStaffworkJoin.getInt("rowpos2") != 0){
									posIdx = rsStaffworkJoin.getInt("rowpos2") - 1;
									sumrowcnt[posIdx][dayIdx] = sumrowcnt[posIdx][dayIdx] + 1;
								}
								if(rsStaffworkJoin.getInt("rowpos3") != 0){
									posIdx = rsStaffworkJoin.getInt("rowpos3") - 1;
									sumrowcnt[posIdx][dayIdx] = sumrowcnt[posIdx][dayIdx] + 1;
								}
								if(rsStaffworkJoin.getInt("colpos") != 0){
									posIdx = rsStaffworkJoin.getInt("colpos") - 1;
									sumcolcnt[ix][posIdx] = sumcolcnt[ix][posIdx] + 1;
								}
								// Stop scanning the calendar once the matching slot is handled.
								break;
							}
						}
					}
					
					
					// A null reader ends the loop over this staff's records.
					rsStaffworkJoin = dbStaffworkJoin.readNext(prgname);
				}
				
				rsStaffJoin = dbStaffJoin.readNext(prgname);
			}

		}catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);					//ログ出力		
			e.printStackTrace();
			return;
		}finally{
			// Close both readers and the connection whether or not an exception occurred.
			dbStaffJoin.closeDB(prgname);					//スタッフマスター
			dbStaffworkJoin.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return;
	}
	
	//**********************************************
	//*　出力処理                                  *
	//**********************************************
	private boolean printProc(){

		//戻り値
		boolean rtncode = false;
		
		try{

			// A fresh workbook is created for each run; the margins below are given in inches.
			wbot = new XSSFWorkbook();							//ワークブックオブジェクト
			sheetot = wbot.createSheet();
			
			//余白
			sheetot.setMargin(XSSFSheet.TopMargin , 0.354);		//印刷用マージン設定（上）
			sheetot.setMargin(XSSFSheet.RightMargin , 0.394);		//印刷用マージン設定（右）
			sheetot.setMargin(XSSFSheet.BottomMargin , 0.236);		//印刷用マージン設定（下）
			sheetot.setMargin(XSSFSheet.LeftMargin,0.394);		//印刷用マージン設定（左）
	
			//セルの幅の設定
			sheetot.setColumnWidth(0,256);		//ウインドウ枠求
			// Widths are in 1/256 of a character: column 0 is a narrow spacer, and 1152 (4.5
			// characters) is applied to the day columns 3 to 33 and the summary columns 34 to 64.
			sheetot.setColumnWidth(1,3584);	//スタッフ名
			sheetot.setColumnWidth(2,4608);		//雇用形態
			for(int i=0;i<31;i++){
				sheetot.setColumnWidth(i+3,1152);
			}
			for(int i=0;i<31;i++){
				sheetot.setColumnWidth(i+34,1152);
			}

			// Each print step returns the next free row, which the following step uses as its
			// start; the heading always takes rows 0 to 3.
			int line = 0;

			//見出し印刷
			headPrint();
	
			//明細部印刷
			line = bodyPrint();
			
			//ページ集計
			line = tailPrint(line);
			
			//マーク説明
			line = markPrint(line);

			//ファイル新規出力（リスト出力)
			File file = new File(CommonArea.excelPath);	//出力先フォルダのFileオブジェクトを用意する
			// mkdir creates only the last folder level of the path.
			if(!file.exists()){							//フォルダが無ければ
			   file.mkdir();							//フォルダ生成
			}
			
			// Convert the start year to an era year. The first era whose range contains savsdate
			// sets ix and subtracts its calc year. If none matches, ix stays 0 and the year stays
			// unconverted.
			int wrkyy = (savsdate / 10000);					//出力年
			int wrkmm = (savsdate % 10000) / 100;			//出力月
			int ix = 0;
			
			
			for(int i=0;i<arygenno.length;i++){
				if(arysdate[i] <= savsdate && aryedate[i] >= savsdate){
					ix = i;
					wrkyy = wrkyy - arycalc[i];	//開始年で年号計算年分マイナス
					break;
				}
			}
			String wrkgen = arygengo[ix];
		
			// Two-digit padding turns an era year of 7 into "07" and month 3 into "03".
			DecimalFormat fmt = new DecimalFormat("00");
			String wrkym = wrkgen + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月";
			String filename = "/勤務表_" + wrkym + ".xlsx";
					
			// Opening the stream replaces any file of the same name.
			os = new FileOutputStream(CommonArea.excelPath + filename);		//ファイル名の設定
					
			wbot.write(os);											//Workbookの内容を出力
			
			//ファイルを開く
			Desktop desktop = Desktop.getDesktop();
			// Opening the saved file hands it to the desktop's default application for .xlsx.
			String xlsPath = (CommonArea.excelPath + filename);
			file = new File(xlsPath);
			desktop.open(file);
			
			rtncode = true;
			
			return rtncode;
		
		}catch(FileNotFoundException e){
			// Failures to create or write the file are logged and reported as false.
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(strLog);					//ログ出力		
			e.printStackTrace();
			return false;
			
		}catch(IOException e){
			String strLog = prgname + "=" + e.getMessage();
			logWrite.logWrite(strLog);					//ログ出力		
			e.printStackTrace();
			return false;
			
		}finally{
			// Close the stream if it was opened and drop the workbook reference, whatever the
			// outcome.
			try{
				if(os != null){
					os.close();									//出力ストリームのクローズ
				}
				os = null;
				wbot = null;
			}catch(IOException e){
				e.printStackTrace();
			}
		}			
	}
	
	//**********************************************
	//*　見出し印刷                                *
	//**********************************************
	private void headPrint(){

		// Writes title rows 0 and 1 and the day and weekday headings in rows 2 and 3.
		int ix1 = 0;
		int col = 0;
		int wrkdate = savsdate;
		int[] aryfontc;
		String wrkymd = "";
		
		//行・列定義
		rowot = sheetot.createRow(0);

		//表題部
		newMerged = new CellRangeAddress(0,0,1,2);
		// The office name spans the merged columns 1 and 2 with no border or fill.
		sheetot.addMergedRegion(newMerged);
		createCell(1,officename,"L",(short)12,0,0,0,255,255,255,0,0);
		
		rowot = sheetot.createRow(1);
		//表題部
		newMerged = new CellRangeAddress(1,1,1,2);
		sheetot.addMergedRegion(newMerged);
		// The period text is followed by the roster title.
		wrkymd = savfmtym + " " + "勤務表";
		createCell(1,wrkymd,"C",(short)12,0,0,0,255,255,255,0,0);
		
		rowot = sheetot.createRow(2);
		//列見出し
		ix1 = 0;
		// Only calendar slots inside the period produce a column, so the headings run from column
		// 3 with no gaps; ix1 moves in step with i.
		col = 3;
		
		for(int i=0;i<42;i++){
			wrkdate = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			if(wrkdate >= savsdate && wrkdate <= savedate){
				// Holidays and Sundays get a red font and Saturdays a blue one, on a grey (230)
				// fill.
				aryfontc = getColor(aryweek[ix1] , aryholiday[ix1]);	//日曜・休日の色
				createCell(col,arydd[ix1],"C",(short)10,aryfontc[0],aryfontc[1],aryfontc[2],230,230,230,1,2);
				col++;
			}
			ix1++;
		}
		
		rowot = sheetot.createRow(3);
		//列見出し（スタッフ名、曜日）
		createCell(1,"スタッフ名","C",(short)10,0,0,0,230,230,230,1,2);
		// An empty grey bordered cell in column 2 completes the header box beside the staff-name
		// heading.
		createCell(2,"","C",(short)10,0,0,0,230,230,230,1,2);

		ix1 = 0;
		col = 3;
		for(int i=0;i<42;i++){
			wrkdate = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			if(wrkdate >= savsdate && wrkdate <= savedate){
				aryfontc = getColor(aryweek[ix1] , aryholiday[ix1]);	//日曜・休日の色
				createCell(col,weekname[aryweek[ix1]],"C",(short)10,aryfontc[0],aryfontc[1],aryfontc[2],230,230,230,1,2);
				col++;
			}
			ix1++;
		}
		
		//列見出し
		col = 34;
		// Summary column titles start at column 34, matching the counts that bodyPrint writes.
		for(int i=0;i<sumcolmax;i++){
			createCell(col,sumcoltitl[i],"C",(short)10,0,0,0,230,230,230,1,2);
			col++;
		}

		return;
	}
	
	//**********************************************
	//*　明細部印刷                                *
	//**********************************************
	private int bodyPrint(){
		
		int col;
		int forer;
		int foreg;
		int foreb;
		// Roster rows start at row 4 directly under the headings, one for every printed line
		// including blank ones.
		int line = 4;							//行番号
		int sumcnt = 0;
	
		// Each line prints its name and contract, 31 day cells and its column counts.
		for(int i=0;i<staffmax;i++){
			rowot = sheetot.createRow(line);
			createCell(1,tbstaff[i],"L",(short)10,0,0,0,255,255,255,1,2);
			createCell(2,tbcontract[i],"L",(short)10,0,0,0,255,255,255,1,2);

			col = 3;
			forer = 255;
			foreg = 255;
			foreb = 255;
			
			//勤務表
			for(int j=0;j<31;j++){
				
				// 種別(1～3)は休日用の塗りつぶし色、それ以外は職種の色
				switch(tbkind[i][j]){
				// Rest kinds 1 to 3 use fixed pink shades that get darker with the kind.
				case 1:
					forer = 255;
					foreg = 230;
					foreb = 230;
					break;
				case 2:
					forer = 255;
					foreg = 190;
					foreb = 190;
					break;
				case 3:
					forer = 255;
					foreg = 150;
					foreb = 150;
					break;
				default:
					forer = tbred[i][j];
					foreg = tbgreen[i][j];
					foreb = tbblue[i][j];
					break;
				}
				// All 31 day cells are written whatever the period length, and the fill applies
				// only when savmode is 2.
				createCell(col,tbcodename[i][j],"C",(short)10,0,0,0,forer,foreg,foreb,1,savmode);
				col++;
			}

			//列順集計
			col = 34;
			// Write this line's count for each summary column under the titles from headPrint.
			for(int k=0;k<sumcolmax;k++){
				sumcnt = 0;
				if(sumcolcnt[i][k] == 0){
					sumcnt = 0;
				}else{
					sumcnt = sumcolcnt[i][k];
				}
				
				createCell(col,sumcnt,"C",(short)10,0,0,0,255,255,255,1,2);	//塗りつぶしなし
				col++;
			}
			
			line++;
		}
		
		return line;
	}

	//**********************************************
	//*　勤務表印刷（下部）                        *
	//**********************************************
	private int tailPrint(int lnkline){
		
		// Writes a totals heading row that repeats the day numbers, then one row per ROW summary
		// title.
		int wrkdate = 0;
		int[] aryfontc;
		int line = lnkline;						//行番号
		int col = 0;
		int ix1 = 0;

		rowot = sheetot.createRow(line);
		//表題部
		newMerged = new CellRangeAddress(line,line,1,2);
		// The title is merged across columns 1 and 2, and the extra bordered cell in column 2
		// carries the border of the merged area.
		sheetot.addMergedRegion(newMerged);
		createCell(1,"合計","C",(short)10,0,0,0,230,230,230,1,2);

		createCell(2,"","C",(short)10,0,0,0,230,230,230,1,2);

		wrkdate = savedate;
		ix1 = 0;
		col = 3;
		// This day-number loop keeps the same in-period filter and colours as headPrint.
		for(int i=0;i<42;i++){
			wrkdate = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			if(wrkdate >= savsdate && wrkdate <= savedate){
				aryfontc = getColor(aryweek[ix1] , aryholiday[ix1]);	//日曜・休日の色
				createCell(col,arydd[ix1],"C",(short)10,aryfontc[0],aryfontc[1],aryfontc[2],230,230,230,1,2);
				col++;
			}
			ix1++;
		}
		
		// The per-title rows start on the next row.
		line++;

		//行順集計
		for(int i=0;i<sumrowmax;i++){
			// Each summary title gets its own row of 31 per-day counts.
			rowot = sheetot.createRow(line);
			
			//表題部
			newMerged = new CellRangeAddress(line,line,1,2);
			sheetot.addMergedRegion(newMerged);
			createCell(1,sumrowtitl[i],"C",(short)10,0,0,0,255,255,255,1,2);

			createCell(2,"","C",(short)10,0,0,0,255,255,255,1,2);

			col = 3;
			// All 31 day slots are written, including those past the period end.
			for(int j=0;j<31;j++){
				createCell(col,sumrowcnt[i][j],"C",(short)10,0,0,0,255,255,255,1,2);
				col++;
			}
			line++;
		}
			
		return line;
	}
	
	//**********************************************
	//*　勤務表印刷（下部Ⅱ）                       *
	//**********************************************
	private int markPrint(int lnkline){

		// Writes a legend of the kind-0 job groups, ordered by code, under the totals.
		int line = lnkline;						//行番号

		// A row is created before each record is read, so one empty row always remains after the
		// last entry, and its index is returned.
		rowot = sheetot.createRow(line);
		try{
			cnSQLite = new CnSQLite();							//データベース接続
			dbJobgroup = new DbJobgroup();						//職種マスター

			rsJobgroup = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " name,shortname";
			sqlQuery += " FROM";
			sqlQuery += " jobgrouptbl AS jobgroup";
			sqlQuery += " WHERE";
			sqlQuery += "     kind = 0";
			sqlQuery += " ORDER BY";
			sqlQuery += " code";
			// The short name goes in column 1, right-aligned, and the full name in column 2, both
			// without borders.
			rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
			while(rsJobgroup != null){
				createCell(1,rsJobgroup.getString("shortname"),"R",(short)10,0,0,0,255,255,255,0,0);
				createCell(2,rsJobgroup.getString("name"),"L",(short)10,0,0,0,255,255,255,0,0);
				
				line++;
				
				rowot = sheetot.createRow(line);
				
				rsJobgroup = dbJobgroup.readNext(prgname);
				
			}
		}catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
							+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);					//ログ出力		
			e.printStackTrace();
			// On a failure the legend keeps the rows written so far, and the current row index is
			// still returned.
			return line;
		}finally{
			dbJobgroup.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
		return line;
	}
	
	//**********************************************
	//*　色取得（日曜日or祝日は赤、土曜日は青）    *
	//**********************************************
	private int[] getColor(int lnkweek , String lnkholiday){
		// Returns the font colour as {r, g, b}. Holiday text wins over the weekday, so a Saturday
		// holiday is red rather than blue.
		int[] arycolor = new int[3];
		
		if(lnkholiday.equals("")){
			if(lnkweek == 1){
				arycolor[0] = 255;
				arycolor[1] = 0;
				arycolor[2] = 0;
			}else if(lnkweek == 7){
				arycolor[0] = 0;
				arycolor[1] = 0;
				arycolor[2] = 255;
			}else{
				arycolor[0] = 0;
				arycolor[1] = 0;
				arycolor[2] = 0;
			}
		}else{
			arycolor[0] = 255;
			arycolor[1] = 0;
			arycolor[2] = 0;
		}
		return arycolor;
	}
	
	//**********************************************
	//*　ＶＡＬＵＥ：数値　ＳＴＹＬＥ設定         *
	//**********************************************
	private void createCell(int col,int lnktext,String pos,short fontsize,int fontr,int fontg,int fontb,int forer,int foreg,int foreb,int borderline,int pattern){
		// Numeric cell, styled with kind 1 so that it gets the integer display format.
		cellot = rowot.createCell(col);
		cellot.setCellValue(lnktext);
		setStyle(1,col,pos,fontsize,fontr,fontg,fontb,forer,foreg,foreb,borderline,pattern);
		return;
	}

	//**********************************************
	//*　ＶＡＬＵＥ：String　ＳＴＹＬＥ設定　        *
	//**********************************************
	private void createCell(int col,String lnktext,String pos,short fontsize,int fontr,int fontg,int fontb,int forer,int foreg,int foreb,int borderline,int pattern){
		// Text cell, styled with kind 2 and no number format.
		cellot = rowot.createCell(col);
		cellot.setCellValue(lnktext);
		setStyle(2,col,pos,fontsize,fontr,fontg,fontb,forer,foreg,foreb,borderline,pattern);
		return;
	}
	
	//**********************************************
	//*　ＳＴＹＬＥ設定　                        *
	//**********************************************
	private void setStyle(int lnkkind,int col,String pos,short fontsize,int fontr,int fontg,int fontb,int forer,int foreg,int foreb,int borderline,int pattern){
		// A new style and font are created for every cell. An alignment code other than L, C or R
		// leaves the default alignment.
		style = wbot.createCellStyle();					//セルスタイルオブジェクト
		font = wbot.createFont();						//フォントオブジェクト
		font.setFontName("ＭＳ Ｐゴシック");					//フォント名	
		font.setFontHeightInPoints(fontsize);	//フォントサイズ
		font.setColor(new XSSFColor(new java.awt.Color(fontr,fontg,fontb)));	//ＲＧＢ
		style.setFont(font);							//フォント名サイズの設定
		if(pos.equals("L")){
			style.setAlignment(XSSFCellStyle.ALIGN_LEFT);		//左寄せ
		}else if(pos.equals("C")){
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);		//中央寄せ
		}else if(pos.equals("R")){
			style.setAlignment(XSSFCellStyle.ALIGN_RIGHT);		//右寄せ
		}
		
		//外枠線
		if(borderline == 1){
			// Thin borders on all four sides when borderline is 1.
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);			//枠線（上）
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);		//枠線（下）
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);			//枠線（左）
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);		//枠線（右）
		}

		//セルパターン
		if(pattern == 2){
			// Solid fill in the given colour only when pattern is 2.
			style.setFillForegroundColor(new XSSFColor(new java.awt.Color(forer,foreg,foreb)));
			style.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);		//塗りつぶし
		}
		
		//数値セル(1)の表示形式
		if(lnkkind == 1){
			// The "##" format shows whole numbers without decimals, so a count of zero shows as an
			// empty cell.
			format = wbot.createDataFormat();
			style.setDataFormat(format.getFormat("##"));		//小数点なし
		}
		
		// The style goes to the cell last created by createCell, so it must be applied before any
		// other cell is created.
		cellot.setCellStyle(style);
		return;
	}
}
