/*
 * Packs a start day and the day before the same day one month later into yyyymmdd integers,
 * returned on this instance.
 */
package subroutine;

import java.util.Calendar;

public class SetTerm {

	private int symd = 0;		// 開始年月日
	private int eymd = 0;		// 終了年月日

	// 開始日から１ヶ月後の前日までの期間を求める
	public SetTerm getDate(int lnkyy, int lnkmm, int lnkdd) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are zero-based, hence the minus one here and plus one when packing eymd.
		cal.set(lnkyy, lnkmm - 1, lnkdd);
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);
		symd = lnkyy * 10000 + lnkmm * 100 + lnkdd;
		eymd = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
		return this;
	}

	public int getSymd() {
		return symd;
	}

	public int getEymd() {
		return eymd;
	}
}
