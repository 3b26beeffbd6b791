/*
 * Stores a date and time as six int fields and converts them to and from Calendar and formatted
 * strings. The month follows Calendar's zero-based numbering. Parsing and formatting both use
 * SimpleDateFormat in the default locale with the same two-digit-year window, so a yy pattern
 * reads and writes years in the hundred years after twoDigitYearStart.
 */
package xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTime
{
  private final int year;
  private final int month;
  private final int day;
  private final int hour;
  private final int minute;
  private final int second;
  
  /**
   * Start of the two-digit-year window, shared by the parsing constructor and format.
   */
  protected static final Date twoDigitYearStart = createTwoDigitYearStart();

  /**
   * Builds the first of December 1949 at midnight in the default time zone; MONTH 11 is December
   * because Calendar months count from 0. Milliseconds are not reset and keep the value from the
   * current time.
   */
  private static Date createTwoDigitYearStart()
  {
	  Calendar c = Calendar.getInstance();
	  c.set(Calendar.YEAR, 1949);
	  c.set(Calendar.MONTH, 11);
	  c.set(Calendar.DATE, 1);
	  c.set(Calendar.HOUR_OF_DAY, 0);
	  c.set(Calendar.MINUTE, 0);
	  c.set(Calendar.SECOND, 0);
	  
	  return c.getTime();
	  
  }
  
  /**
   * Captures the current local time through the Calendar constructor.
   */
  public DateTime()
  {
    this( Calendar.getInstance() );
  }
  
  /**
   * Stores the values unchecked. month must use Calendar's zero-based numbering for toCalendar and
   * format to give the intended month.
   */
  public DateTime( int year, int month, int day, int hour, int minute, int second)
  {
    this.year = year;
    this.month = month;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  /**
   * Throws IllegalArgumentException when value does not match format, and drops the
   * ParseException's position. The fields are then read from the parsed Calendar, so month comes
   * back zero-based.
   */
  public DateTime( String format, String value)
  {
    Calendar c = null;
    try
    {
	    c = Calendar.getInstance();
	    
	    SimpleDateFormat formatter = new SimpleDateFormat( format, Locale.getDefault());	        
	    formatter.set2DigitYearStart(twoDigitYearStart);
		c.setTime(formatter.parse(value));
    }
    catch( ParseException exception )
    {
      throw new IllegalArgumentException( "string does not match format" );
    }
    year = c.get( Calendar.YEAR );
    month = c.get( Calendar.MONTH );
    day = c.get( Calendar.DAY_OF_MONTH );
    hour = c.get( Calendar.HOUR_OF_DAY );
    minute = c.get( Calendar.MINUTE );
    second = c.get( Calendar.SECOND );
  }

  public DateTime( Calendar c )
  {
    year = c.get( Calendar.YEAR );
    month = c.get( Calendar.MONTH );
    day = c.get( Calendar.DAY_OF_MONTH );
    hour = c.get( Calendar.HOUR_OF_DAY );
    minute = c.get( Calendar.MINUTE );
    second = c.get( Calendar.SECOND );
  }
  
  /**
   * Rebuilds a Calendar from the fields and formats it with the same locale and year window as
   * parsing.
   */
  public String format( String format )
  {
	SimpleDateFormat formatter = new SimpleDateFormat( format, Locale.getDefault());	  
	formatter.set2DigitYearStart(twoDigitYearStart);
    return formatter.format(toCalendar().getTime());
  }
  
  public int getDay()
  {
    return day;
  }

  public int getHour()
  {
    return hour;
  }

  public int getMinute()
  {
    return minute;
  }

  public int getMonth()
  {
    return month;
  }

  public int getSecond()
  {
    return second;
  }

  public int getYear()
  {
    return year;
  }

  /**
   * Sets each field on a fresh Calendar that holds the current time, so milliseconds keep their
   * current value. A lenient Calendar rolls out-of-range fields over into the next unit.
   */
  public Calendar toCalendar()
  {
	Calendar c = Calendar.getInstance();
	c.set(Calendar.YEAR, year);
	c.set(Calendar.MONTH, month);
	c.set(Calendar.DATE, day);
	c.set(Calendar.HOUR_OF_DAY, hour);
	c.set(Calendar.MINUTE, minute);
	c.set(Calendar.SECOND, second);
	return c;
  }

  /**
   * Gives day, month and four-digit year, a space, then 24-hour time. The string constructor can
   * read it back with this same pattern.
   */
  public String toDefaultString()
  {
	return format("ddMMyyyy HHmmss");
  }

  @Override
  public String toString()
  {
    return toDefaultString();
  }
}
