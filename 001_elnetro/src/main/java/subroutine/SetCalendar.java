/*
 * Fills five parallel 42-slot arrays (year, month 1–12, day, weekday 1=Sunday…7=Saturday, holiday
 * name or "") for 42 consecutive days, six rows of seven. getCalendarDate starts at the given day,
 * and getCalendarWeek starts at the Sunday of that day's week. Both overwrite the arrays in place
 * and return this. Holiday names come from getFixHoliday's fixed rules, with getHoliday adding
 * substitute days and days sandwiched between holidays.
 */
package subroutine;

import java.util.Calendar;

public class SetCalendar {

	private int[] calyy = new int[42];			// 年
	private int[] calmm = new int[42];			// 月
	private int[] caldd = new int[42];			// 日
	private int[] calweek = new int[42];		// 曜日(1:日曜～7:土曜)
	private String[] calholiday = new String[42];	// 祝日名

	// 指定日から連続する４２日を設定する
	public SetCalendar getCalendarDate(int lnkyy, int lnkmm, int lnkdd) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time so only the given date is set; lnkmm is 1-based and is
		// converted to Calendar's 0-based month.
		cal.clear();
		cal.set(lnkyy, lnkmm - 1, lnkdd);
		setCalendar(cal);
		return this;
	}

	// 指定日を含む週の日曜日から６週(６×７)を設定する
	public SetCalendar getCalendarWeek(int lnkyy, int lnkmm, int lnkdd) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(lnkyy, lnkmm - 1, lnkdd);
		// DAY_OF_WEEK is 1 for Sunday, so this steps back (weekday - 1) days, e.g. a Wednesday (4)
		// moves back 3 days, and a Sunday stays put.
		cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		setCalendar(cal);
		return this;
	}

	private void setCalendar(Calendar cal) {
		// Walks 42 days, one per slot; cal belongs to the calling method and ends 42 days later.
		for ( int i = 0; i < 42; i++ ){
			calyy[i] = cal.get(Calendar.YEAR);
			calmm[i] = cal.get(Calendar.MONTH) + 1;
			caldd[i] = cal.get(Calendar.DATE);
			calweek[i] = cal.get(Calendar.DAY_OF_WEEK);
			// getHoliday works on a clone, so its lookbacks and lookaheads do not move the walking
			// calendar.
			calholiday[i] = getHoliday(cal);
			cal.add(Calendar.DATE, 1);
		}
	}

	// 祝日名(振替休日、国民の休日を含む)
	private String getHoliday(Calendar lnkcal) {
		Calendar cal = (Calendar) lnkcal.clone();
		String name = getFixHoliday(cal);
		// A fixed holiday wins; the substitute and sandwiched-day rules are checked only on other
		// days.
		if ( !name.equals("") ){
			return name;
		}
		// 振替休日：日曜日の祝日から続く祝日の翌日
		Calendar wrk = (Calendar) cal.clone();
		wrk.add(Calendar.DATE, -1);
		while ( !getFixHoliday(wrk).equals("") ){
			if ( wrk.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ){
				return "振替休日";
			}
			wrk.add(Calendar.DATE, -1);
		}
		// 国民の休日：祝日に挟まれた平日
		Calendar bef = (Calendar) cal.clone();
		bef.add(Calendar.DATE, -1);
		Calendar aft = (Calendar) cal.clone();
		aft.add(Calendar.DATE, 1);
		// A non-Sunday day whose previous and next days are both fixed holidays becomes a rest
		// day.
		if ( cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
				&& !getFixHoliday(bef).equals("") && !getFixHoliday(aft).equals("") ){
			return "国民の休日";
		}
		return "";
	}

	// 法律で決まる祝日名
	private String getFixHoliday(Calendar cal) {
		int yy = cal.get(Calendar.YEAR);
		int mm = cal.get(Calendar.MONTH) + 1;
		int dd = cal.get(Calendar.DATE);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		// Which occurrence of this weekday in the month: days 1–7 give 1 and days 8–14 give 2, so
		// a second Monday has monday true and nth 2.
		int nth = (dd - 1) / 7 + 1;					// 第ｎ曜日
		boolean monday = ( week == Calendar.MONDAY );
		// Packs year, month and day into one integer, yy*10000 + mm*100 + dd, for the one-off days
		// matched below.
		int wrkymd = yy * 10000 + mm * 100 + dd;
		// Day of month for the March and September rules below; with n = yy - 1980, the integer n
		// / 4 is subtracted. For n = 20, spring is 20.8431 + 4.84388 - 5 = 20.68698, truncated to
		// 20, and autumn is 23.2488 + 4.84388 - 5 = 23.09268, truncated to 23.
		int spring = (int) (20.8431 + 0.242194 * (yy - 1980) - (yy - 1980) / 4);
		int autumn = (int) (23.2488 + 0.242194 * (yy - 1980) - (yy - 1980) / 4);

		// Rules are tried in order and the first match wins; the yy bounds switch names or turn
		// days on and off by year.
		if ( mm == 1 && dd == 1 ) return "元日";
		if ( mm == 1 && monday && nth == 2 ) return "成人の日";
		if ( mm == 2 && dd == 11 ) return "建国記念の日";
		if ( mm == 2 && dd == 23 && yy >= 2020 ) return "天皇誕生日";
		if ( mm == 3 && dd == spring ) return "春分の日";
		if ( mm == 4 && dd == 29 ) return ( yy >= 2007 ) ? "昭和の日" : "みどりの日";
		if ( wrkymd == 20190501 ) return "即位の日";
		if ( mm == 5 && dd == 3 ) return "憲法記念日";
		if ( mm == 5 && dd == 4 && yy >= 2007 ) return "みどりの日";
		if ( mm == 5 && dd == 5 ) return "こどもの日";
		if ( wrkymd == 20200723 || wrkymd == 20210722 ) return "海の日";
		if ( mm == 7 && monday && nth == 3 && yy != 2020 && yy != 2021 ) return "海の日";
		if ( wrkymd == 20200810 || wrkymd == 20210808 ) return "山の日";
		if ( mm == 8 && dd == 11 && yy >= 2016 && yy != 2020 && yy != 2021 ) return "山の日";
		if ( mm == 9 && monday && nth == 3 ) return "敬老の日";
		if ( mm == 9 && dd == autumn ) return "秋分の日";
		if ( wrkymd == 20200724 || wrkymd == 20210723 ) return "スポーツの日";
		if ( mm == 10 && monday && nth == 2 && yy != 2020 && yy != 2021 ) return ( yy >= 2020 ) ? "スポーツの日" : "体育の日";
		if ( wrkymd == 20191022 ) return "即位礼正殿の儀";
		if ( mm == 11 && dd == 3 ) return "文化の日";
		if ( mm == 11 && dd == 23 ) return "勤労感謝の日";
		if ( mm == 12 && dd == 23 && yy < 2019 ) return "天皇誕生日";
		return "";
	}

	/**
	 * Returns the internal array itself, so a later getCalendarDate or getCalendarWeek overwrites
	 * what a caller holds.
	 */
	public int[] getCalyy() {
		return calyy;
	}

	public int[] getCalmm() {
		return calmm;
	}

	public int[] getCaldd() {
		return caldd;
	}

	public int[] getCalweek() {
		return calweek;
	}

	public String[] getCalholiday() {
		return calholiday;
	}
}
