package com.prirovel.recipes.box.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int. Multiplying it by 25 or more days
     * overflows int arithmetic.
     */
    public static final int MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

	private static String timePattern = "hh:mm:ss a";
	private static String newTimePattern = "hh-mm-ss";
	private static String dateTimePattern = "yyyy-MM-dd hh:mm a";

	public static String shortDatePattern = "MM/dd/yyyy";
	public static String datePattern = "dd MMMM yyyy";
	private static String datePatternForFileNames = "ddMMMyy";
	private static String logDateTimePattern = "dd MMM yyyy HH:mm:ss";
	public static String dateTimePattern2 = "yyyy-MM-dd HH:mm:ss";
	public static String dateTimePattern3 = "MMM dd, yyyy HH:mm:ss";
	public static String shortTime12HourPattern = "hh:mm a";
	public static String datePattern2 = "MMM dd, yyyy";
	public static String datePattern3 = "MMM d, yyyy";

	public static String shortDatePattern2 = "MM/dd/yy";
	public static String shortDatePattern3 = "MM-dd-yyyy";
	public static String MJForumShortDateTimePattern = "MM/dd/yyyy - hh:mm a";

	public static String MBOX_LONG_DATEFORMAT_WITHOUT_TIME = "EEEE, MMMMM dd, yyyy";
	public static String MBOX_LONG_DATEFORMAT_WITH_TIME = "MMMM dd, yyyy hh:mm a";
	public static String MBOX_LONG_DATEFORMAT_WITH_TIME_AND_TIMEZONE = "yyyy-MM-dd HH:mm:ss.SZ";
	public static String MBOX_LONG_DATEFORMAT_WITH_TIME_AND_TIMEZONE_WITHOUT_MS = "yyyy-MM-dd HH:mm:ssZ";
	public static String MBOX_LONG_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ssZ";
	public static String MBOX_HISTORY_TIME_TAKEN_DATEFORMAT = "M/d/yyyy h:mm aa";

	public static String kltDateTimePattern = "MMM dd, yyyy hh:mm a";

	public static String getTimeNow(Date theTime) {
		return getDateTime(timePattern, theTime);
	}

	/**
	 * This is a 12-hour clock with no AM/PM marker, so 3 AM and 3 PM format the same.
	 */
	public static String getCurrentTime(Date theTime) {
		return getDateTime(newTimePattern, theTime);
	}

	/**
	 * The pattern has hours, minutes and AM/PM but no seconds field.
	 */
	public static String getCurrentTimeNowInSecs(Date theTime) {
		return getDateTime(dateTimePattern, theTime);
	}

	/**
	 * This method formats the given date with the given pattern
	 * 
	 * @param aMask
	 *            the date pattern to format with
	 * @param aDate
	 *            the date to format
	 * @return the formatted date, or an empty string for a null date
	 */
	public static final String getDateTime(String aMask, Date aDate) {
		// A new SimpleDateFormat is built on each call because instances keep mutable state and
		// must not be shared between threads. A null date gives "" and never reaches the
		// formatter.
		SimpleDateFormat df = null;
		String returnValue = "";

		if (aDate != null) {
			df = new SimpleDateFormat(aMask);
			returnValue = df.format(aDate);
		}

		return (returnValue);
	}

	/**
	 * This method parses a string in the pattern yyyy-MM-dd hh:mm a
	 * 
	 * @param strDate
	 *            a string representation of a date
	 * @return a converted Date object
	 * @throws ParseException
	 * @see java.text.SimpleDateFormat
	 */
	public static Date convertStringToDate(String strDate) throws ParseException {

		Date date = null;
		try {
			// Uses the 12-hour "hh" with an "a" marker, so input must carry AM or PM text in the
			// default locale.
			date = convertStringToDate("yyyy-MM-dd hh:mm a", strDate);
		} catch (ParseException pe) {
			pe.printStackTrace();
			throw new ParseException(pe.getMessage(), pe.getErrorOffset());
		}

		return date;
	}

	/**
	 * This method parses a string into a date using the pattern you specify
	 * on input
	 * 
	 * @param aMask
	 *            the date pattern the string is in
	 * @param strDate
	 *            a string representation of a date
	 * @return a converted Date object
	 * @throws ParseException
	 * @see java.text.SimpleDateFormat
	 */
	public static final Date convertStringToDate(String aMask, String strDate) throws ParseException {
		SimpleDateFormat df = null;
		Date date = null;
		// The default locale and time zone apply. The formatter is lenient and parses from the
		// start of the string, so trailing text is ignored.
		df = new SimpleDateFormat(aMask);
		try {
			date = df.parse(strDate);
		} catch (ParseException pe) {
			throw new ParseException(pe.getMessage(), pe.getErrorOffset());
		}
		return (date);
	}

	public static final boolean isAmDate(String date) {
		boolean isAm = false;
		Date dateObj;
		try {

			// The text is on a 24-hour clock, so 12:xx is after noon.
			dateObj = convertStringToDate("yyyy-MM-dd HH:mm:ss", date);
			// The marker is formatted in English, so it reads AM or PM in every locale.
			String strDate = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH).format(dateObj);
			// A check greater than 0 is enough because the marker always follows "hh:mm:ss ". A
			// parse failure returns false.
			if (strDate.indexOf("AM") > 0 || strDate.indexOf("am") > 0) {
				isAm = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isAm;
	}

	public static Date incrementDate(Date currentDate, int daysToIncrement) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.add(Calendar.DAY_OF_MONTH, daysToIncrement);
		return cal.getTime();
	}

	public static Date decrementDate(Date currentDate, int daysToDecrement) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// Integer.MIN_VALUE negates to itself, so that value moves the date back rather than
		// forward.
		cal.add(Calendar.DAY_OF_MONTH, -daysToDecrement);
		return cal.getTime();
	}

	public static int totalDaysOfMonth(Date dateObj) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateObj);
		// This is the real length of that month, for example 28 or 29 for February.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentMonthNumber() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.MONTH is zero-based, so 1 is added to give 1..12.
		return (calendar.get(Calendar.MONTH) + 1);
	}

	public static long buildStartAndEndDateUTC(int daysOffset, boolean startDate) {
		Calendar calGMT = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, daysOffset);
		if (startDate) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
		}
		// The date and the time are copied, so an offset may cross a month or a year. Both
		// calendars use the default zone.
		calGMT.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		calGMT.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		calGMT.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
		calGMT.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		calGMT.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		calGMT.set(Calendar.SECOND, cal.get(Calendar.SECOND));
		calGMT.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
		return calGMT.getTimeInMillis();
	}

	public static long buildStartAndEndDate(long date, boolean startDate, String timezone) {
		long timeInMillis;
		if (startDate) {
			// An unknown zone ID makes TimeZone fall back to GMT. The input's milliseconds are
			// reset too, as in buildStartAndEndDateUTC.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
			cal.setTimeInMillis(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			timeInMillis = cal.getTimeInMillis();
		} else {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
			cal.setTimeInMillis(date);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
			timeInMillis = cal.getTimeInMillis();
		}
		return timeInMillis;
	}

	public static String convertToFormattedString(String inputDate, String inputPattern, String outPattern)
			throws ParseException {
		Date currentDateTime = DateUtil.convertStringToDate(inputPattern, inputDate);
		return DateUtil.getDateTime(outPattern, currentDateTime);
	}

}
