/*
 * Unit checks for the shared calendar, period, crypto and input-check helpers, called directly
 * with no screen. Calendar results are parallel arrays indexed by cell, so month, day, weekday and
 * holiday name at one index all describe the same date.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** 期間・カレンダー・暗号・入力チェックの規則(勤務表、人員配置、印刷、試用期限、各画面の入力が頼るもの) */
class SubroutineTest {

	@Test
	void calendarWeekStartsOnSundayAndDateStartsOnTheDay() {
		// 2026-10-01 は木曜日: 週の表は 9/27(日) から
		SetCalendar week = new SetCalendar().getCalendarWeek(2026, 10, 1);
		// Weekday numbers run from 1 for Sunday to 7 for Saturday; index 4 is the Thursday the
		// 1st, and the grid holds 42 cells, or six weeks.
		assertEquals(9, week.getCalmm()[0]);
		assertEquals(27, week.getCaldd()[0]);
		assertEquals(1, week.getCalweek()[0]);
		assertEquals(1, week.getCaldd()[4]);
		assertEquals(7, week.getCalweek()[6]);
		assertEquals(42, week.getCalholiday().length);

		// getCalendarDate starts on the given day, so index 11 is eleven days later and falls past
		// the year end.
		SetCalendar date = new SetCalendar().getCalendarDate(2026, 12, 21);
		assertEquals(21, date.getCaldd()[0]);
		assertEquals(2, date.getCalweek()[0]);					// 月曜日
		assertEquals(2027, date.getCalyy()[11]);
		assertEquals(1, date.getCaldd()[11]);
		assertEquals("元日", date.getCalholiday()[11]);
		assertEquals("", date.getCalholiday()[0]);
	}

	@Test
	void holidayNames() {
		assertEquals("振替休日", holiday(2025, 2, 24));
		assertEquals("国民の休日", holiday(2026, 9, 22));
		assertEquals("敬老の日", holiday(2026, 9, 21));
		assertEquals("秋分の日", holiday(2026, 9, 23));
		assertEquals("成人の日", holiday(2026, 1, 12));
		assertEquals("春分の日", holiday(2025, 3, 20));
		assertEquals("振替休日", holiday(2026, 5, 6));			// 5/3 が日曜日
		assertEquals("スポーツの日", holiday(2026, 10, 12));
		assertEquals("天皇誕生日", holiday(2026, 2, 23));
		assertEquals("", holiday(2026, 12, 23));
		// Every holiday name in a month grid is checked to contain no comma.
		for (String name : new SetCalendar().getCalendarDate(2026, 1, 1).getCalholiday()) {
			assertEquals(-1, name.indexOf(','));
		}
	}

	/**
	 * With the calendar starting on the date itself, index 0 holds that date's holiday name, or an
	 * empty string.
	 */
	private static String holiday(int yy, int mm, int dd) {
		return new SetCalendar().getCalendarDate(yy, mm, dd).getCalholiday()[0];
	}

	@Test
	void termRunsOneMonthLessOneDayAcrossTheYearEnd() {
		// The end is one month later less one day: a start on the 21st ends on the 20th of the
		// next month, even across the year, and a start on the 1st ends on the last day of its
		// month.
		SetTerm term = new SetTerm().getDate(2026, 12, 21);
		assertArrayEquals(new int[] { 20261221, 20270120 }, new int[] { term.getSymd(), term.getEymd() });
		term = new SetTerm().getDate(2027, 1, 1);
		assertArrayEquals(new int[] { 20270101, 20270131 }, new int[] { term.getSymd(), term.getEymd() });
	}

	@Test
	void cryptoRoundTripNeedsTheSameKey() throws Exception {
		// The ciphertext must differ from the input and must decrypt back under CommonArea.key,
		// while decrypting with a different key must throw.
		String text = DoCrypto.doEncrypt("20270209", CommonArea.key);
		assertNotEquals("20270209", text);
		assertEquals("20270209", DoCrypto.doDecrypt(text, CommonArea.key));
		assertThrows(Exception.class, () -> DoCrypto.doDecrypt(text, "0123456789abcdef"));
	}

	@Test
	void inputChecksAnswerWithAnErrorNotAnException() {
		KinmuItemCheck item = new KinmuItemCheck();
		// int に収まらない桁数は範囲外(整数・数値)
		assertEquals("月は12以下で入力。", item.checkmonth("99999999999", true).getErrmsg());
		assertEquals("連番は整数部99以下で入力。", item.checkseq("99999999999", true).getErrmsg());
		// 分のない時間は分の未入力、必須でない時間の空欄は正常
		assertEquals("分が未入力です。", item.checktime("8:", true).getErrmsg());
		// The second argument says whether the field is required: a blank passes when false and
		// fails when true.
		assertTrue(item.checktime("", false).getRtncode());
		assertEquals("時間形式で入力してください。", item.checktime("", true).getErrmsg());
		// URL チェックは URL を通す
		assertTrue(new KinmuCheck().isValidUrl("https://example.com/kinmu?m=4", true, "URL").getRtncode());
		assertFalse(new KinmuCheck().isValidUrl("example.com", true, "URL").getRtncode());
	}
}
