/*
 * Converts dates between strings, Date objects and display text, using pattern strings passed in
 * directly or looked up from string resources by id. Parsing goes through formatString, which
 * returns null when the text does not match, and formatting goes through formatDate, so both
 * follow the device's default locale and time zone. The event methods chain these: they parse a
 * resource-formatted date-time, then rebuild parts of it into a display string through a resource
 * template. UTCDateFormat is the one path that formats in UTC.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.obtenex.suspension_trainer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class DateHelper {

    public static String formatDate(Date date, String resultFormat)
    {
        // A new SimpleDateFormat is made on each call, so there is no shared formatter state
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(resultFormat);
        return sdf.format(date);
    }

    public static String formatDate(Context context, int resultFormatResourceID, Date date)
    {
        return formatDate(date, context.getResources().getString(resultFormatResourceID));
    }

    public static String formatStringDate(String dateString, String dateStringFormat, String resultFormat)
    {
        Date date;
        String result = null;

        // A parse failure is caught here and the method returns null instead of a string.
        try
        {
            // Parse the date to get a Date Object
            date = (new SimpleDateFormat(dateStringFormat)).parse(dateString);
            // Convert date from Date type to String using a Date Format
            result = formatDate(date, resultFormat);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatStringDate(Context context, String dateString,  int dateStringFormatResource, int resultFormatResource)
    {
        Resources res = context.getResources();
        return formatStringDate(dateString, res.getString(dateStringFormatResource), res.getString(resultFormatResource));
    }

    /**
     * Returns null when parse throws ParseException. The parse is lenient by default and reads
     * from the start of the text, so trailing characters may be ignored.
     */
    public static Date formatString(String dateString, String dateFormat)
    {
        Date date;

        try
        {
            date = (new SimpleDateFormat(dateFormat)).parse(dateString);
        }
        catch (ParseException e)
        {
            date = null;
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Same as formatString above, except that the pattern comes from a string resource.
     */
    public static Date formatString(Context context, String dateString,  int dateFormatResource)
    {
        Date date;

        try
        {
            date = (new SimpleDateFormat(context.getResources().getString(dateFormatResource))).parse(dateString);
        }
        catch (ParseException e)
        {
            date = null;
            e.printStackTrace();
        }

        return date;
    }

    public static String getDayOfMonthWithSuffix(final int date) {
        String n;

        // 11, 12 and 13 are handled first because their last digits would otherwise give "11st",
        // "12nd" and "13rd".
        if (date >= 11 && date <= 13) {
            return date + "th";
        }

        // The last digit picks the suffix, e.g. 22 % 10 = 2 gives "22nd", 31 gives "31st" and 20
        // gives "20th".
        switch (date % 10) {
            case 1:
                n = String.valueOf(date) + "st";
                break;
            case 2:
                n = String.valueOf(date) + "nd";
                break;
            case 3:
                n = String.valueOf(date) + "rd";
                break;
            default:
                n = String.valueOf(date) + "th";
        }

        return n;
    }

    public static int getDayOfMonth(Date date)
    {
        //Create an calendar object and set it to the parsed date
        Calendar calendar = new GregorianCalendar();
        // The day is read in the default time zone, the same zone that parsing and formatDate use.
        calendar.setTime(date);

        //Return the day of the month
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatDateStringToEventDay(Context context, String startDateTime)
    {
        //Parse the start date time string to a Date object
        Date date = DateHelper.formatString(context, startDateTime, R.string.occurrence_datetime_format);

        //Get the full month string
        String startMonth = DateHelper.formatDate(context, R.string.simple_date_format_full_month, date);

        //Get the day of the month
        int day = DateHelper.getDayOfMonth(date);

        //Get the full day string
        String startDay = DateHelper.formatDate(context, R.string.simple_date_format_full_day, date);

        SimpleDateFormat df = new SimpleDateFormat("yyyy");

        // Formatting with "yyyy" and parsing back yields the four-digit year as an int for the
        // template.
        int year = Integer.parseInt(df.format(date));
        // The template receives its arguments in the order month name, day number, year.
        String dateCombined = String.format(context.getResources().getString(R.string.event_start_date_format), startMonth, day, year);
        return dateCombined;
    }

    public static String formatDateStringsToEventTimes(Context context, String startDateTime, String endDateTime)
    {
        //Parse the start date time string to a Date object
        Date date = DateHelper.formatString(context, startDateTime, R.string.occurrence_datetime_format);

        //Format the start time
        String startTime = DateFormat.format(context.getResources().getString(R.string.event_end_time), date.getTime()).toString();

        //Parse the end date time string to a Date object
        Date dateEnd = DateHelper.formatString(context, endDateTime, R.string.occurrence_datetime_format);

        //Format the end time
        String endTime = DateFormat.format(context.getResources().getString(R.string.event_end_time), dateEnd.getTime()).toString();

        // Both times use the same event_end_time pattern and are then placed into the template as
        // start, then end.
        String dateCombined = String.format(context.getResources().getString(R.string.event_times_format), startTime, endTime);
        return dateCombined;

    }

    public static boolean isPastDate(Context context, String dateTime, int dateTimeFormat) {
        //Parse the start date time string to a Date object
        final Date eventDate = DateHelper.formatString(context, dateTime, dateTimeFormat);

        final Date today = new Date();

        // True only when the parsed moment is strictly earlier than the current instant.
        return eventDate.before(today);
    }

    public static String formatForEvent(Context context, String startDateTime) {
        //Parse the start date time string to a Date object
        final Date date = DateHelper.formatString(context, startDateTime, R.string.occurrence_datetime_format);

        // An unparseable string gives an empty result instead of reaching the long overload.
        return date != null ? formatForEvent(context, date.getTime()) : "";
    }

	public static String formatForEvent(Context context, long startDateTime) {
        final Date date = new Date(startDateTime);
        final Calendar c = Calendar.getInstance();
        c.setTime(date);

		// "EEEE" yields the full weekday name.
		String dayName = String.valueOf(DateFormat.format("EEEE", date.getTime()));
        String date_suffix = getDayOfMonthWithSuffix(c.get(Calendar.DAY_OF_MONTH));

        // The format yields the month name and the time separated by "@"
        String monthWithTime = DateFormat.format(context.getResources().getString(R.string.event_date_b), date.getTime()).toString();

        // The event_date_b pattern must produce an '@'. The text before the first '@' is the month
        // name, and the remainder, '@' included, is the time. For example, "X@Y" gives "X" and
        // "@Y". Without an '@', indexOf returns -1 and substring throws.
        String monthName = monthWithTime.substring(0, monthWithTime.indexOf("@"));
        String time = monthWithTime.substring(monthWithTime.indexOf("@"), monthWithTime.length());

        // The suffixed day is joined directly to the month name, so the pattern's month part
        // supplies any space between the two.
        String dateCombined = dayName + ", " + monthName + date_suffix + " " + time;

        return dateCombined;
    }


    public static String UTCDateFormat(String dateFormat, Date date) {
        String UTCDateTime = "";
        try {
            // Format the date in UTC
            final SimpleDateFormat UTCFormatter = new SimpleDateFormat(dateFormat);
            // Only this formatter is set to UTC; the rest of the class uses the default zone.
            UTCFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            UTCDateTime = UTCFormatter.format(date);
        }
        catch(Exception e)
        {
            // Any failure, such as an invalid pattern, leaves the result as the empty string.
            e.printStackTrace();
        }

        return UTCDateTime;
    }

    public static String formatFacebookDate(Context context, String birthday) {
        //Parse the Facebook birthday format
        Date date = DateHelper.formatString(context, birthday, R.string.facebook_birthday_format);

        DateTime dateTime = new DateTime(date);

        // Joda's LocalDate.toString gives ISO yyyy-MM-dd, taken in the default zone.
        return dateTime.toLocalDate().toString();
    }
}
