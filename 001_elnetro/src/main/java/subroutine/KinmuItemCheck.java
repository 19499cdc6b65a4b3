/*
 * Validates single input-field strings and reports each outcome as a pass flag plus an error
 * message. Each public check method fixes a limit, sometimes a lower value, and a field label. It
 * hands them with the text to one validation routine of the KinmuCheck held in carecheck, stores
 * the KinmuCheck that routine returns back into carecheck, and passes it to itemCheck, which
 * builds a new KinmuItemCheck for the caller. The instance the checks run on only carries the
 * latest KinmuCheck; the result travels in the returned object. timetominute separately turns an
 * hours:minutes text field into a count of minutes.
 */
package subroutine;

import javax.swing.JTextField;

public class KinmuItemCheck {
	/**
	 * With the no-argument constructor these stay false and null; meaningful values come only from
	 * objects built by itemCheck or from the setters.
	 */
	private boolean rtn_code;
	private String  err_msg ;
	
	// 入力項目チェック用
	
	private KinmuCheck	carecheck = new KinmuCheck();

    //==============================================================
    //-- コンストラクタ
    //==============================================================
	public KinmuItemCheck(){
	}
    //==============================================================
    //-- コンストラクタ
    //--   引数　1:boolean      … 戻り値
    //--         2:String       … エラーメッセージ文字列
    //==============================================================
	public KinmuItemCheck(boolean rtn_code,String err_msg){
		this.rtn_code = rtn_code;		// 戻り値
		this.err_msg  = err_msg;		// エラーメッセーシ
	}
    //==============================================================
    //-- 戻り値 (true/false)のreturn
    //==============================================================
	public boolean getRtncode(){
		return this.rtn_code;
	}
    //==============================================================
    //-- 戻り値 (true/false)
    //==============================================================
	public void setRtncode(boolean rtn_code){
		this.rtn_code = rtn_code;
	}
    //==============================================================
    //-- エラーメッセージのreturn
    //==============================================================
	public String getErrmsg(){
		return this.err_msg;
	}
    //==============================================================
    //-- エラーメッセージ
    //==============================================================
	public void setErrmsg(String err_msg){
		this.err_msg = err_msg;
	}
    //==============================================================
    //-- Private結果のセット
    //--   引数　1:lnkobj       … チェック結果
    //--   戻り値 KinmuItemCheck
    //==============================================================
	private KinmuItemCheck itemCheck(KinmuCheck lnkobj){
		KinmuItemCheck itemcheck = null;
		boolean rtn = false;
		String  errmsg = "";
		
		// Every caller in this class passes carecheck itself, so the error branch reads the same
		// object that was tested. On success the message is reset to empty; on failure both the
		// flag and the message are copied from the check.
		if (lnkobj.getRtncode()){
			// 正常の場合
			errmsg = "";
			rtn    = true;
		}
		else {
			// エラーの場合
			errmsg = carecheck.getErrmsg();
			rtn    = carecheck.getRtncode();
		}
		itemcheck = new KinmuItemCheck(rtn,errmsg);
		return itemcheck;
	}
    //==============================================================
    //-- 時間の分変換
    //--   引数 jTextFile
    //==============================================================
	public int timetominute(final JTextField lnktime){
		int wrkminute = 0;
		
		// Only text containing a colon is converted; anything else, including an empty field,
		// yields 0. The first two colon-separated parts are read as hours and minutes, so 8:30
		// gives 8*60+30 = 510. Parts after the second are ignored, and a non-numeric part makes
		// Integer.parseInt throw NumberFormatException.
		if (lnktime.getText().indexOf(":") != -1){
			String[] wrktime = lnktime.getText().split(":");
			int wrkhh = Integer.parseInt(wrktime[0]);
			int wrkmm = Integer.parseInt(wrktime[1]);
			
			wrkminute = (wrkhh * 60) + wrkmm;
		}
		return wrkminute;
	}
	
	// 項目チェック関数
	public KinmuItemCheck checkmonth(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 12;		// 数字内容（括弧内）
		final int wrkstart   = 1;		// 最小値（括弧の次）
		final String wrkmsg  = "月";	// エラーメッセージ（括弧の次）
		
		// Passes 12 as the limit and 1 as the lower value, with the label that appears in the
		// message. The KinmuCheck returned replaces carecheck before it is converted, so the next
		// check starts from that object.
		carecheck = carecheck.isValidInteger(lnkitem,lnkrequired,wrknumeric,wrkstart,wrkmsg);
		return (itemCheck(carecheck));
	}
	
	public KinmuItemCheck checkday(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 31;		// 数字内容（括弧内）
		final int wrkstart   = 1;		// 最小値（括弧の次）
		final String wrkmsg  = "日";	// エラーメッセージ（括弧の次）
		
		// Same pattern as checkmonth with 31 as the limit.
		carecheck = carecheck.isValidInteger(lnkitem,lnkrequired,wrknumeric,wrkstart,wrkmsg);
		return (itemCheck(carecheck));
	}
	public KinmuItemCheck checkname(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 9;		// 数字内容（括弧内）
		final String wrkmsg  = "名称";	// エラーメッセージ（括弧の次）
		
		// Full-width character check with 9 as the limit; there is no lower value for character
		// checks.
		carecheck = carecheck.isValidCharFW(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	public KinmuItemCheck checkline(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 20;		// 数字内容（括弧内）
		final int wrkstart   = 0;		// 最小値（括弧の次）
		final String wrkmsg  = "番号";	// エラーメッセージ（括弧の次）
		
		// Unlike checkrowpos and checkcolpos, which send the same 20 and 0 through isValidInteger,
		// this goes through isValidNumeric, which takes one extra argument, here 1.
		carecheck = carecheck.isValidNumeric(lnkitem,lnkrequired,wrknumeric,wrkstart,1,wrkmsg);
		return (itemCheck(carecheck));
	}
	public KinmuItemCheck checkrowpos(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 20;		// 数字内容（括弧内）
		final int wrkstart   = 0;		// 最小値（括弧の次）
		final String wrkmsg  = "合計行";	// エラーメッセージ（括弧の次）
		
		// Row and column checks differ only in the label passed on.
		carecheck = carecheck.isValidInteger(lnkitem,lnkrequired,wrknumeric,wrkstart,wrkmsg);
		return (itemCheck(carecheck));
	}
	public KinmuItemCheck checkcolpos(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 20;		// 数字内容（括弧内）
		final int wrkstart   = 0;		// 最小値（括弧の次）
		final String wrkmsg  = "合計列";	// エラーメッセージ（括弧の次）
		
		carecheck = carecheck.isValidInteger(lnkitem,lnkrequired,wrknumeric,wrkstart,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 姓
	public KinmuItemCheck checkname1(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 4;		// 数字内容（括弧内）
		final String wrkmsg  = "姓";	// エラーメッセージ（括弧の次）
		
		// Surname and given name use the same full-width check with 4 as the limit and differ only
		// in label.
		carecheck = carecheck.isValidCharFW(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 名
	public KinmuItemCheck checkname2(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 4;		// 数字内容（括弧内）
		final String wrkmsg  = "名";	// エラーメッセージ（括弧の次）
		
		carecheck = carecheck.isValidCharFW(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// カナ
	public KinmuItemCheck checkkana1(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 6;		// 数字内容（括弧内）
		final String wrkmsg  = "カナ姓";	// エラーメッセージ（括弧の次）
		
		// The kana fields go to the kana-specific full-width routine with 6 as the limit.
		carecheck = carecheck.isValidCharFWKana(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// カナ
	public KinmuItemCheck checkkana2(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 6;		// 数字内容（括弧内）
		final String wrkmsg  = "カナ名";	// エラーメッセージ（括弧の次）
		
		carecheck = carecheck.isValidCharFWKana(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 表示行
	public KinmuItemCheck checkoutline(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 99;		// 数字内容（括弧内）
		final int wrkstart   = 0;		// 最小値（括弧の次）
		final String wrkmsg  = "表示行";	// エラーメッセージ（括弧の次）
		
		// Same isValidNumeric call shape as checkline, with 99 as the limit.
		carecheck = carecheck.isValidNumeric(lnkitem,lnkrequired,wrknumeric,wrkstart,1,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 郵便番号
	public KinmuItemCheck checkzip(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "郵便番号";	// エラーメッセージ（括弧の次）
		
		// Only the label is supplied; every format rule for this item lies inside isValidZip.
		carecheck = carecheck.isValidZip(lnkitem,lnkrequired,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 住所１
	public KinmuItemCheck checkaddr1(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 25;		// 数字内容（括弧内）
		final String wrkmsg  = "住所１";	// エラーメッセージ（括弧の次）
		
		carecheck = carecheck.isValidChar(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 住所２
	public KinmuItemCheck checkaddr2(final String lnkitem,boolean lnkrequired){
		final int wrknumeric = 25;		// 数字内容（括弧内）
		final String wrkmsg  = "住所２";	// エラーメッセージ（括弧の次）
		
		carecheck = carecheck.isValidChar(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 電話番号
	public KinmuItemCheck checktel(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "電話番号";	// エラーメッセージ（括弧の次）
		
		// Telephone and fax share isValidTel and differ only in the label.
		carecheck = carecheck.isValidTel(lnkitem,lnkrequired,wrkmsg);
		return (itemCheck(carecheck));
	}
	// FAX番号
	public KinmuItemCheck checkfax(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "ＦＡＸ番号";	// エラーメッセージ（括弧の次）
		
		carecheck = carecheck.isValidTel(lnkitem,lnkrequired,wrkmsg);
		return (itemCheck(carecheck));
	}
	// eMail
	public KinmuItemCheck checkmail(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "Ｅｍａｉｌ";	// エラーメッセージ（括弧の次）
		
		// As with the postcode, the mail format rules are entirely inside isValidMail.
		carecheck = carecheck.isValidMail(lnkitem,lnkrequired,wrkmsg);
		return (itemCheck(carecheck));
	}
	// メモ
	public KinmuItemCheck checkmemo(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "メモ";		// エラーメッセージ（括弧の次）
		final int wrknumeric = 40;			// 最大数（括弧の次）
		
		// Memo, job name and job short name use the general character routine with limits of 40,
		// 10 and 50.
		carecheck = carecheck.isValidChar(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 勤務内容名称
	public KinmuItemCheck checkjobname(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "勤務内容";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 10;			// 最大数（括弧の次）
		
		carecheck = carecheck.isValidChar(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 勤務内容名略称
	public KinmuItemCheck checkjobshort(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "略称";		// エラーメッセージ（括弧の次）
		final int wrknumeric = 50;			// 最大数（括弧の次）
		
		carecheck = carecheck.isValidChar(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 事業所名
	public KinmuItemCheck checkoffice(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "事業所名";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 30;			// 最大数（括弧の次）
		
		// Unlike the other long text items, the office name uses the full-width routine.
		carecheck = carecheck.isValidCharFW(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// SMTPサーバー
	public KinmuItemCheck checksmtp(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "SMTPサーバー";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 60;				// 最大数（括弧の次）
		
		// SMTP server and user use the isValidCharHF routine, with limits of 60 and 50.
		carecheck = carecheck.isValidCharHF(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// SMTPユーザ
	public KinmuItemCheck checksmtpuser(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "SMTPユーザー";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 50;				// 最大数（括弧の次）
		
		carecheck = carecheck.isValidCharHF(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// ポート
	public KinmuItemCheck checkport(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "ポート";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 999;			// 数字内容（括弧内）
		final int wrkstart   = 0;			// 最小値（括弧の次）
		
		// Same isValidInteger shape as the count fields, with 999 as the limit.
		carecheck = carecheck.isValidInteger(lnkitem,lnkrequired,wrknumeric,wrkstart,wrkmsg);
		return (itemCheck(carecheck));
	}
	// パスワード
	public KinmuItemCheck checkpassword(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "パスワード";
		final int wrknumeric = 30;			// 最大数（括弧の次）
		
		// The password is restricted through isValidAlphaNumeric with 30 as the limit.
		carecheck = carecheck.isValidAlphaNumeric(lnkitem,lnkrequired,wrknumeric,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 人員
	public KinmuItemCheck checknumber(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "人員";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 99;		// 数字内容（括弧内）
		final int wrkstart   = 0;		// 最小値（括弧の次）
		
		carecheck = carecheck.isValidInteger(lnkitem,lnkrequired,wrknumeric,wrkstart,wrkmsg);
		return (itemCheck(carecheck));
	}
	// 時間
	public KinmuItemCheck checktime(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "時間";		// エラーメッセージ（括弧の次）
		final int    wrknum1 = 48;			// 最大時間数（括弧の次）
		final int    wrknum2 = 59;			// 最大分数（括弧の次）
		final int    wrkmin  = 0;			// 最小値（括弧の次）
		
		// Any text containing a colon is split and checked part by part; only colon-free text, or
		// empty text, reaches the branches below.
		if (lnkitem.indexOf(":") != -1){
			// The limit of -1 keeps trailing empty parts, so 8: gives an empty minute part that is
			// validated like any other. Parts after the second are never looked at.
			String[] wrktime = lnkitem.split(":", -1);
			// The hour part is checked against 48 as the limit. The minute part, labelled 分 and
			// checked against 59, is validated only if the hour passes, so an hour error is the
			// one reported. Either way the latest KinmuCheck is converted.
			carecheck = carecheck.isValidInteger(wrktime[0],lnkrequired,wrknum1,wrkmin,wrkmsg);
			if (carecheck.getRtncode()){
	 			carecheck = carecheck.isValidInteger(wrktime[1],lnkrequired,wrknum2,wrkmin,"分");
				if (carecheck.getRtncode()){
					return (itemCheck(carecheck));
				}
			}
			return (itemCheck(carecheck));
		}
		else if (lnkitem.equals("") && lnkrequired == false){
			// 必須でない項目の未入力は正常
			carecheck = carecheck.isAnyInput(lnkitem,lnkrequired,wrkmsg);
			// Empty text for an item that is not required is handed to isAnyInput, so that
			// routine's result decides the outcome.
			return (itemCheck(carecheck));
		}
		else {
			// Text without a colon, and empty text when the item is required, fail here with a
			// fixed format message. The result is built directly instead of by a validation
			// routine.
			boolean rtncode = false;
			String errmsg = "時間形式で入力してください。";
		
			carecheck = new KinmuCheck(rtncode,errmsg);
			return (itemCheck(carecheck));
		}
	}
	// 連番
	public KinmuItemCheck checkseq(final String lnkitem,boolean lnkrequired){
		final String wrkmsg  = "連番";	// エラーメッセージ（括弧の次）
		final int wrknumeric = 99;		// 数字内容（括弧内）
		final int wrkstart   = 0;		// 最小値（括弧の次）
		
		// Same isValidNumeric call shape as checkoutline: 99, 0 and the extra 1.
		carecheck = carecheck.isValidNumeric(lnkitem,lnkrequired,wrknumeric,wrkstart,1,wrkmsg);
		return (itemCheck(carecheck));
	}

}
