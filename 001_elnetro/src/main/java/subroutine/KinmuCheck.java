/*
 * Validates form input strings and returns each outcome as a new KinmuCheck holding a pass flag
 * and a Japanese error message built from the caller's field name. Each field-type method first
 * calls isAnyInput for the required check and returns its failure as is. When the value is
 * non-empty, it then applies a format pattern and a length or range limit, stopping at the first
 * failure, so empty optional values always pass. isValidChar also calls isForbiddenChar, and three
 * methods strip spaces with the static trim before checking. The check methods never change the
 * instance they run on; callers read getRtncode and getErrmsg on the returned object.
 */
package subroutine;

import java.util.regex.Pattern;

/**
 * 勤務シフト表
 * 基幹チェッククラス
 */
public class KinmuCheck {

	/**
	 * Pass flag read through getRtncode. Check methods build fresh result instances instead of
	 * setting this field, so one validator instance can be reused for many fields.
	 */
	private boolean rtn_code; // 戻り値 true:正常(True) false:エラー(False)
	/**
	 * Empty on success for results built by the check methods; null on an instance made with the
	 * no-argument constructor.
	 */
	private String err_msg; // エラーメッセージ(全角)

	/**
	 * コンストラクタ
	 */
	public KinmuCheck() {
		// Leaves the flag false and the message null, so such an instance reads as a failure until
		// the setters are used.
		super();
	}

	/**
	 * コンストラクタ
	 * @param true or false 、エラーメッセージ
	 */
	public KinmuCheck(boolean rtn_code, String err_msg) {
		super();
		this.rtn_code = rtn_code;
		this.err_msg = err_msg;
	}

	/**
	 * 戻り値取得メソッド
	 * @return true or false
	 */
	public boolean getRtncode() {
		return this.rtn_code;
	}

	/**
	 * 戻り値セットメソッド
	 * @param 戻り値 true or false
	 */
	public void setRtncode(boolean rtncode) {
		this.rtn_code = rtncode;
	}

	/**
	 * エラーメッセージ取得メソッド
	 * @return エラーメッセージ（全角）
	 */
	public String getErrmsg() {
		return this.err_msg;
	}

	/**
	 * エラーメッセージセットメソッド
	 * @param エラーメッセージ
	 */
	public void setErrmsg(String errmsg) {
		this.err_msg = errmsg;
	}

	/**
	 * 禁則文字(クーツテーション等)チェック
	 * @param 入力チェック値(全角)
	 * @return true or false
	 */
	public boolean isForbiddenChar(String lnkSubject) {
		// 禁則文字
		if (lnkSubject.indexOf("[") != -1) { return false; }
		// Returns false as soon as any listed symbol is found and true only when none is present,
		// so true means the text passed. For example, "a(b" stops at the parenthesis test. A null
		// argument throws NullPointerException from indexOf.
		if (lnkSubject.indexOf("^") != -1) { return false; }
		if (lnkSubject.indexOf("<") != -1) { return false; }
		if (lnkSubject.indexOf(">") != -1) { return false; }
		if (lnkSubject.indexOf("'") != -1) { return false; }
		if (lnkSubject.indexOf("\"") != -1) { return false; }
		if (lnkSubject.indexOf("%") != -1) { return false; }
		if (lnkSubject.indexOf(";") != -1) { return false; }
		if (lnkSubject.indexOf("(") != -1) { return false; }
		if (lnkSubject.indexOf(")") != -1) { return false; }
		if (lnkSubject.indexOf("&") != -1) { return false; }
		if (lnkSubject.indexOf("*") != -1) { return false; }
		if (lnkSubject.indexOf(",") != -1) { return false; }
		if (lnkSubject.indexOf("]") != -1) { return false; }
		return true;
	}

	/**
	 * 入力チェック
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isAnyInput(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		// Only an exactly empty string counts as missing; a blank " " or a lone line break passes
		// here, and a null subject throws from equals. A non-required empty value yields true with
		// an empty message.
		boolean rtn = false;
		String errMsg = "";

		// 入力なし
		if (lnkSubject.equals("") && lnkRequired) {
			rtn = false;
			// For example, lnkObjname "氏名" produces "氏名が未入力です。".
			errMsg = lnkObjname + "が未入力です。";
			return new KinmuCheck(rtn, errMsg);
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);

	}

	/**
	 * 選択チェック
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isAnySelect(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		// Same rule as isAnyInput; only the message wording differs, for selection fields.
		boolean rtn = false;
		String errMsg = "";

		// 選択なし
		if (lnkSubject.equals("") && lnkRequired) {
			rtn = false;
			errMsg = lnkObjname + "が未選択です。";
			return new KinmuCheck(rtn, errMsg);
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);

	}

	/**
	 * 整数値のチェック(チェック範囲付き)
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 許容する最大値
	 * @param 許容する最小値
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidInteger(String lnkSubject, boolean lnkRequired, int lnkMax, int lnkMin, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		// Required check first; on failure its flag and message are copied into a new result and
		// nothing else is tested.
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 整数でない?
		if (lnkSubject.equals("") == false)
		{
			// An optional leading minus, then digits only, so "+5", "1.0" and " 5" are rejected.
			// Once this pattern passes, parseDouble cannot throw.
			if (Pattern.matches("^[-]?[0-9]+$",lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は整数で入力。";
				return new KinmuCheck(rtn, errMsg);
			}

			// 最大値を超えている
			double wkSubject = Double.parseDouble(lnkSubject);
			// Parsed as double, so a long digit string such as "99999999999" does not overflow and
			// simply exceeds lnkMax. Leading zeros are accepted: "007" compares as 7. The maximum
			// is tested before the minimum, so if both fail, the maximum message is returned.
			if (wkSubject > lnkMax)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkMax + "以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}

			// 最小値未満である
			if (wkSubject < lnkMin)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkMin + "以上で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		// Reached both for valid numbers and for empty optional input.
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	/**
	 * 数値（整数と少数）のチェック(チェック範囲付き)
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 許容する最大値
	 * @param 許容する最小値
	 * @param 許容する少数点の位置
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidNumeric(String lnkSubject, boolean lnkRequired, int lnkMax, int lnkMin, int lnkDec, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		// Same required-check delegation as in isValidInteger.
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 数値でない?
		if (lnkSubject.equals("") == false)
		{

			// 整数ですか
			if (lnkSubject.indexOf(".") == -1)
			{
				// A value without a dot takes this integer path. For example, "-12" with lnkMax 10
				// and lnkMin -20 passes both bounds.
				if (Pattern.matches("^[-]?[0-9]+$",lnkSubject) != true)
				{
					rtn = false;
					errMsg = lnkObjname + "は半角数値で入力。";
					return new KinmuCheck(rtn, errMsg);
				}

				double wkSubject = Double.parseDouble(lnkSubject);
				// 最大値を超えている
				if (wkSubject > lnkMax)
				{
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMax + "以下で入力。";
					return new KinmuCheck(rtn, errMsg);
				}
				// 最小値未満である
				if (wkSubject < lnkMin)
				{
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMin + "以上で入力。";
					return new KinmuCheck(rtn, errMsg);
				}
			}

			// 小数点以下があるか・・・
			else
			{
				// The -1 limit keeps trailing empty pieces, so "1." splits into "1" and "" and
				// then fails the fraction pattern. "1.2.3" gives three pieces and fails the count,
				// and ".5" fails because its integer piece is empty.
				String[] num = lnkSubject.split("\\.", -1);
				// 小数点は1つだけ
				if (num.length != 2 || Pattern.matches("^[-]?[0-9]+$",num[0]) != true)
				{
					rtn = false;
					errMsg = lnkObjname + "は半角数値で入力。";
					return new KinmuCheck(rtn, errMsg);
				}

				// 少数点
				if (Pattern.matches("^[0-9]+$",num[1]) != true)
				{
					rtn = false;
					errMsg = lnkObjname + "は半角数値で入力。";
					return new KinmuCheck(rtn, errMsg);
				}

				// 小数点以下の桁数を超えている
				if (num[1].length() > lnkDec)
				{
					// For example, "12.345" with lnkDec 2 has a three-digit fraction and fails
					// here. lnkDec 0 rejects every value containing a dot, and trailing zeros
					// count, so "1.50" needs lnkDec of at least 2.
					rtn = false;
					errMsg = lnkObjname + "は数値で小数点以下" + lnkDec + "桁以内で入力。";
					return new KinmuCheck(rtn, errMsg);
				}

				// Bounds apply to the whole value, fraction included, so "10.5" exceeds lnkMax 10
				// even though the message names the integer part.
				double wkSubject = Double.parseDouble(lnkSubject);
				// 最大値を超えている
				if (wkSubject > lnkMax)
				{
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMax + "以下で入力。";
					return new KinmuCheck(rtn, errMsg);
				}
				// 最小値未満である
				if (wkSubject < lnkMin)
				{
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMin + "以上で入力。";
					return new KinmuCheck(rtn, errMsg);
				}


			}


		}
		// Reached for valid numbers and for empty optional input.
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
}

	// 半角英数字チェック
	public KinmuCheck isValidAlphaNumeric(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 半角英数字
		if (lnkSubject.equals("") == false)
		{
			// ASCII letters and digits only; full-width digits, spaces or a hyphen fail.
			if (Pattern.matches("^[A-Za-z0-9]+$",lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は半角英数字で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
			int wkLen;
			// Length counts UTF-16 chars, one per ASCII character.
			wkLen = lnkSubject.length();
			if (wkLen > lnkLen)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}


	// 半角カナチェック
	public KinmuCheck isValidHFkana(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 空白を抜く
		lnkSubject = trim(lnkSubject);

		// 入力なし?
		KinmuCheck rtncode;
		// Runs on the trimmed value, so input made only of spaces counts as empty, and spaces
		// inside the text are dropped rather than rejected.
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 半角カナ
		if (lnkSubject.equals("") == false)
		{
			// The character range spans the half-width katakana block, from the half-width full
			// stop to the half-width semi-voiced mark.
			if (Pattern.matches("^[｡-ﾟ+]+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は半角カタカナで入力。";
				return new KinmuCheck(rtn, errMsg);
			}
			int wkLen;
			// Length is taken after space removal, so "ｱ ｲ" counts as 2.
			wkLen = lnkSubject.length();
			if (wkLen > lnkLen)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}


	// 文字列チェック（桁数・禁則文字）
	public KinmuCheck isValidChar(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 改行だけの入力か
		if (lnkSubject.equals("") == false)
		{
			// Only the platform line separator is removed: "\r\n" on Windows, "\n" elsewhere. The
			// stripped copy is used only for this emptiness test.
			String br = System.getProperty("line.separator");
			String strVar = lnkSubject.replace(br, "");

			// An optional field made only of line breaks is not rejected here and goes on to the
			// later checks.
			if ((strVar.length() == 0) && (lnkRequired))
			{
				rtn = false;
				errMsg = lnkObjname + "が未入力です。";
				return new KinmuCheck(rtn, errMsg);
			}

			int wkLen;
			// Length uses the original text, line breaks included.
			wkLen = lnkSubject.length();
			if (wkLen > lnkLen)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}

			// 禁則文字チェック
			if (isForbiddenChar(lnkSubject) == false)
			{
				// Symbols are checked after length, so a too-long value that also contains symbols
				// gets the length message.
				rtn = false;
				errMsg = lnkObjname + "に特殊記号が入力。";
				return new KinmuCheck(rtn, errMsg);
			}


		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}


	// 半角チェック、半角英数記号カナのみ可
	public KinmuCheck isValidCharHF(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 半角のみか
		if (lnkSubject.equals("") == false)
		{
			// " -~" spans printable ASCII from space to tilde, and the second range spans
			// half-width katakana. Tabs, line breaks and any full-width character fail.
			if (Pattern.matches("^[ -~｡-ﾟ]+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は半角で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
			int wkLen;
			wkLen = lnkSubject.length();
			if (wkLen > lnkLen)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	// 全角チェック、半角はNG
	public KinmuCheck isValidCharFW(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 空白を抜く
		lnkSubject = trim(lnkSubject);

		// 入力なし?
		KinmuCheck rtncode;
		// Runs on the trimmed value, so half-width and full-width spaces anywhere in the text are
		// removed before the empty test.
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 全角はいったか
		if (lnkSubject.equals("") == false)
		{
			// The negated class requires every char to lie outside printable ASCII and half-width
			// katakana, so "ABC漢字" fails. Because trim has already dropped spaces, "山田 太郎" is
			// checked as "山田太郎" and passes.
			if (Pattern.matches("^[^ -~｡-ﾟ]+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は全角で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
			int wkLen;
			// Length is counted after trimming, so removed spaces do not count toward lnkLen.
			wkLen = lnkSubject.length();
			if (wkLen > lnkLen)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	// 全角カナチェック
	public KinmuCheck isValidCharFWKana(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 空白を抜く
		lnkSubject = trim(lnkSubject);

		// 入力なし?
		KinmuCheck rtncode;
		// Trimmed first, so spaces between words are dropped rather than failing the katakana
		// pattern.
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// 全角カナのみか
		if (lnkSubject.equals("") == false)
		{
			// The range runs from small ァ to small ヶ in the full-width katakana block; hiragana
			// and half-width katakana fail.
			if (Pattern.matches("^[ァ-ヶ]+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は全角カタカナで入力。";
				return new KinmuCheck(rtn, errMsg);
			}
			int wkLen;
			wkLen = lnkSubject.length();
			if (wkLen > lnkLen)
			{
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	/**
	 * ZIPコードフォーマットチェック(xxx-xxxx)
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidZip(String lnkSubject, boolean lnkRequired, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// ZIP
		if (lnkSubject.equals("") == false)
		{
			// Exactly three digits, a hyphen, then four digits: "123-4567" passes, while "1234567"
			// and "123-45678" fail.
			if (Pattern.matches("^[0-9]{3}-[0-9]{4}+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "の形式で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	/**
	 * 電話番号フォーマットチェック(xxx-xxxx-xxxx)
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidTel(String lnkSubject, boolean lnkRequired, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// TEL
		if (lnkSubject.equals("") == false)
		{
			// The first two groups take 1 to 4 digits and the last exactly four, so "03-1234-5678"
			// and "090-1234-5678" pass and "0312345678" fails.
			if (Pattern.matches("^[0-9]{1,4}-[0-9]{1,4}-[0-9]{4}+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "は電話番号の形式で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	/**
	 *メールアドレスフォーマットチェック
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidMail(String lnkSubject, boolean lnkRequired, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// MAIL
		if (lnkSubject.equals("") == false)
		{
			if (Pattern.matches("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "はメールアドレスの形式で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	/**
	 *URLフォーマットチェック
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidUrl(String lnkSubject, boolean lnkRequired, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// URL
		if (lnkSubject.equals("") == false)
		{
			// The scheme must be http, https or ftp, followed by "://" and at least one allowed
			// char; a space or a non-ASCII character anywhere fails.
			if (Pattern.matches("^(https?|ftp)://[-_.!~*'()a-zA-Z0-9;/?:@&=+$,%#]+$",lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "はURLの形式で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	/**
	 *SMTPサーバ名フォーマットチェック(半角英数字とピリオド)
	 * @param 入力チェック値
	 * @param 必須かあかないか
	 * @param 対象名称(全角)
	 * @return true or false
	 */
	public KinmuCheck isValidSmtp(String lnkSubject, boolean lnkRequired, String lnkObjname)
	{
		boolean rtn = false;
		String errMsg = "";

		// 入力なし?
		KinmuCheck rtncode;
		rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (rtncode.getRtncode() == false)
		{
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new KinmuCheck(rtn, errMsg);
		}

		// SMTP
		if (lnkSubject.equals("") == false)
		{
			// Letters, digits and dots only: "mail.host.jp" passes, while a name containing a
			// hyphen or underscore fails.
			if (Pattern.matches("^[A-Za-z0-9.]+$", lnkSubject) != true)
			{
				rtn = false;
				errMsg = lnkObjname + "はメールアドレスの形式で入力。";
				return new KinmuCheck(rtn, errMsg);
			}
		}
		rtn = true;
		return new KinmuCheck(rtn, errMsg);
	}

	// 半角・全角空白を除去
	public static String trim(String value) {
		// Null and empty input are returned unchanged. A null then reaches isAnyInput in the
		// callers, where equals throws.
		if (value == null || value.length() == 0) { return value; }
		int len = value.length();
		String val;
		String rtnval = "";
		for (int i=0; i<len; i++) {
			val = value.substring(i, i+1);
			if (val.equals(" ") || val.equals("　")) { continue; }
			rtnval = rtnval + val;
		}
		return rtnval;
	}

}
