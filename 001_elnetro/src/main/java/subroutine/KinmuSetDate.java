/*
 * Shifts a packed yyyymmdd integer date by months or days, or takes it as given, and renders it as
 * a Japanese era date. The constructor loads parallel era tables of symbols, start and end dates
 * and year offsets from KinmuComboData. Each public method then writes its results into the static
 * fields savdate, savweek, fmtyymm and fmtdate, which callers read after the call. Because those
 * fields are static, every call overwrites whatever an earlier call on any instance left there.
 */
package subroutine;

import java.text.DecimalFormat;
import java.util.Calendar;

public class KinmuSetDate {
	
	/**
	 * Parallel tables read with one shared index. arygenno only supplies the loop length, so the
	 * other four arrays must be at least as long.
	 */
	private double[] arygenno = null;		        // 元号番号
	private String [] arygengo = null;		        // 元号記号
	private int[]     arysdate = null;		        // 開始元号日付
	private int[]     aryedate = null;		        // 終了元号日付
	private int[]     arycalc  = null;              // 西暦との計算年

	/**
	 * savdate is packed as yy*10000+mm*100+dd; savweek holds the Calendar.DAY_OF_WEEK value, 1 for
	 * Sunday through 7 for Saturday.
	 */
	public static int savdate = 0;
	public static int savweek = 0;
	public static String fmtyymm = "";
	public static String fmtdate = "";
	
	/**
	 * Pads to at least two digits: 5 becomes 05, while 123 keeps all three digits.
	 */
	private final DecimalFormat fmt = new DecimalFormat("00");
	
	private final KinmuComboData kinmuComboData = new KinmuComboData();
	
	//==============================================================
    //-- コンストラクタ
    //==============================================================
	public KinmuSetDate(){
		getCntl();
	}
	
    //==============================================================
    //-- 対象コントロールデータの取り出し
    //==============================================================
	private void getCntl(){
		KinmuComboData.DtCmbwarekiData dtCmbwarekiData = kinmuComboData.getCmbwarekiData();
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc  = dtCmbwarekiData.getSavcalc();
	}
	
    //--====================================================================
    //-- 1−1　加算　(月)システム西暦日付に加算日(月)を加算する
    //--   処理　　：加算日(月)を加算し和暦・西暦に編集、引き渡し用に設定
    //--   引数　　：lnkdate   … 西暦日付
    //--           ：lnkadd    … 加算日
    //--====================================================================
    public void addMonth(int lnkdate, int lnkadd) {
        // Unpacks the integer arithmetically, so 12345678 splits into 1234, 56 and 78. Calendar
        // months are zero-based, hence mm - 1 on set and + 1 on read.
        int yy   = lnkdate / 10000;
        int mm   = lnkdate % 10000 / 100;
        int dd   = lnkdate % 100;
        int week = 0;
        
        Calendar cal = Calendar.getInstance();
        cal.set(yy,mm - 1,dd);
        // Calendar.add on MONTH keeps the day inside the target month, so a 31st moved into a
        // 30-day month becomes the 30th.
        cal.add(Calendar.MONTH,lnkadd);
        yy   = cal.get(Calendar.YEAR);
        mm   = cal.get(Calendar.MONTH) + 1;
        dd   = cal.get(Calendar.DAY_OF_MONTH);
        week = cal.get(Calendar.DAY_OF_WEEK);
		
		savdate = yy * 10000 + mm * 100 + dd;
		savweek = week;
		
		int ix     = 0;
		int wrkyy  = 0;
		int wrkmm  = 0;
		int wrkdd  = 0;
		
		// The first era whose start-to-end range contains savdate wins, and the era year is yy
		// minus that era's offset. If no range matches, ix stays 0 and the year, month and day
		// stay 0, so the text shows the first era's symbol with 00 parts.
		for (int i = 0;i < arygenno.length;i++){
			if ((arysdate[i] <= savdate) && (aryedate[i] >= savdate)){
				ix    = i;
				wrkyy = yy - arycalc[i];
				wrkmm = mm;
				wrkdd = dd;
				break;
			}
		}
		
		fmtyymm = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月";
		fmtdate = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月 " + fmt.format(wrkdd) + " 日";

    }
    //==============================================================
    //-- 1−1　加算　(日組み込み)システム西暦日付に加算日を加算する
    //--   処理　　：加算日数を加算し和暦・西暦日に編集、引き渡し用に設定
    //--   引数　　：lnkdate   … 西暦日付
    //--           ：lnkadd    … 加算日
    //==============================================================
    public void addDate(int lnkdate, int lnkadd) {
        int yy   = lnkdate / 10000;
        int mm   = lnkdate % 10000 / 100;
        int dd   = lnkdate % 100;
        int week = 0;
        
        Calendar cal = Calendar.getInstance();
        cal.set(yy,mm - 1,dd);
        // Adding days rolls over month and year boundaries, and negative counts move backwards.
        cal.add(Calendar.DAY_OF_MONTH,lnkadd);
        yy    = cal.get(Calendar.YEAR);
        mm    = cal.get(Calendar.MONTH) + 1;
        dd    = cal.get(Calendar.DAY_OF_MONTH);
        week  = cal.get(Calendar.DAY_OF_WEEK);
		
		savdate = yy * 10000 + mm * 100 + dd;
		savweek = week;
		
		int ix     = 0;
		int wrkyy  = 0;
		int wrkmm  = 0;
		int wrkdd  = 0;
		
		for (int i = 0;i < arygenno.length;i++){
			if ((arysdate[i] <= savdate) && (aryedate[i] >= savdate)){
				ix    = i;
				wrkyy = yy - arycalc[i];
				wrkmm = mm;
				wrkdd = dd;
				break;
			}
		}
		
		fmtyymm = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月";
		fmtdate = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月 " + fmt.format(wrkdd) + " 日";
    }
    //==============================================================
    //-- 1−1　書式変換
    //--   処理　　：無条件に和暦・西暦日に編集
    //--   引数　　：lnkdate   … 西暦日付
    //==============================================================
    public void fmtDate(int lnkdate) {
		// The date is used as given, with no Calendar normalisation, and savweek keeps whatever an
		// earlier call set.
		savdate = lnkdate;
		
		int yy  = lnkdate / 10000;
        int mm   = lnkdate % 10000 / 100;
        int dd   = lnkdate % 100;
		
		int ix     = 0;
		int wrkyy  = 0;
		int wrkmm  = 0;
		int wrkdd  = 0;
		
		for (int i = 0;i < arygenno.length;i++){
			if ((arysdate[i] <= savdate) && (aryedate[i] >= savdate)){
				ix    = i;
				wrkyy = yy - arycalc[i];
				wrkmm = mm;
				wrkdd = dd;
				break;
			}
		}
		
		fmtyymm = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月";
		fmtdate = arygengo[ix] + " " + fmt.format(wrkyy) + " 年 " + fmt.format(wrkmm) + " 月 " + fmt.format(wrkdd) + " 日";
        
    }
}
