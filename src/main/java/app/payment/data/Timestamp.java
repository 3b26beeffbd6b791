/*
 * Stores a date and time as six ints in java.util.Calendar conventions, so month is zero-based. It
 * converts between Calendar, pattern strings and that form using the default time zone and locale.
 * Two-digit years in parsing and formatting resolve against the shared pivot from
 * defaultTwoDigitYearStart.
 */
package app.payment.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Timestamp{
  protected static final Date twoDigitYearStart = defaultTwoDigitYearStart();

  private final int second;

  private final int month;

  private final int minute;

  private final int hour;

  private final int day;

  private final int year;

  public Timestamp(){
    this(Calendar.getInstance());
  }

  /**
   * Stores values unchecked. Month must be zero-based to match toCalendar. Out-of-range values
   * roll over there because Calendar is lenient by default, so month 12 becomes January of the
   * next year.
   */
  public Timestamp(int year, int month, int day, int hour, int minute, int second){
    this.year = year;
    this.month = month;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  public Timestamp(String pattern, String str){
    Calendar cal = Calendar.getInstance();
    try{
      SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.getDefault());
      fmt.set2DigitYearStart(twoDigitYearStart);
      cal.setTime(fmt.parse(str));
    } catch(ParseException e){
      // Text that doesn't match the pattern surfaces as an unchecked IllegalArgumentException, so
      // callers aren't forced to catch it.
      throw new IllegalArgumentException("string does not match format");
    }

    year = cal.get(Calendar.YEAR);
    month = cal.get(Calendar.MONTH);
    day = cal.get(Calendar.DATE);
    hour = cal.get(Calendar.HOUR_OF_DAY);
    minute = cal.get(Calendar.MINUTE);
    second = cal.get(Calendar.SECOND);
  }

  public Timestamp(Calendar fromCal){
    year = fromCal.get(Calendar.YEAR);
    month = fromCal.get(Calendar.MONTH);
    day = fromCal.get(Calendar.DATE);
    hour = fromCal.get(Calendar.HOUR_OF_DAY);
    minute = fromCal.get(Calendar.MINUTE);
    second = fromCal.get(Calendar.SECOND);
  }

  /**
   * Builds the pivot in the default time zone when the class loads; SimpleDateFormat places
   * two-digit years within the hundred years that start there.
   */
  private static Date defaultTwoDigitYearStart(){
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, 1949);
    cal.set(Calendar.MONTH, Calendar.DECEMBER);
    cal.set(Calendar.DATE, 1);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    return cal.getTime();
  }

  public String formatWith(String pattern){
    SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.getDefault());
    fmt.set2DigitYearStart(twoDigitYearStart);
    return fmt.format(toCalendar().getTime());
  }

  public int getDay(){
    return day;
  }

  public int getHour(){
    return hour;
  }

  public int getMinute(){
    return minute;
  }

  public int getMonth(){
    return month;
  }

  public int getSecond(){
    return second;
  }

  public int getYear(){
    return year;
  }

  public Calendar toCalendar(){
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month);
    cal.set(Calendar.DATE, day);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
    return cal;
  }

  public String toDateTimeString(){
    // Day, month, four-digit year, then 24-hour time without separators: 9:05:03 in the evening
    // prints as 210503 in the time part.
    return formatWith("ddMMyyyy HHmmss");
  }

  @Override
  public String toString(){
    return getClass().getCanonicalName() + '(' + toDateTimeString() + ')';
  }
}
