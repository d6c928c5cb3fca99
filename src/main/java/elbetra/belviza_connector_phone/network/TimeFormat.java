package elbetra.belviza_connector_phone.network;

import android.content.res.Resources;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates between the account server's forms and the forms the screens show.
 */
public class TimeFormat {
    /** Time stamps of the server (created_at, expired_at), in UTC. */
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * A time stamp of the server as a date in the app's language; the text itself when it is not
     * one.
     */
    public static String convertServerDate(Resources resources, String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        SimpleDateFormat server = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = server.parse(serverTime);
            return DateFormat.getDateInstance(DateFormat.MEDIUM, resources.getConfiguration().locale).format(date);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /**
     * A birthday: "yyyy-MM-dd" on the server, "MM/dd/yyyy" on the screens.
     */
    public static class Birthday {
        public static final String SERVER_FORMAT = "yyyy-MM-dd";
        public static final String DISPLAY_FORMAT = "MM/dd/yyyy";

        private final int year;
        private final int month;
        private final int day;

        public Birthday(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        /** 1 for January. */
        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public static String convertDateToFormat(Date date) {
            return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(date);
        }

        /** Server date to display date; the text itself when it is not a server date. */
        public static String convertDateToFormat(String serverDate) {
            return convert(serverDate, SERVER_FORMAT, DISPLAY_FORMAT);
        }

        /** Display date to server date; the text itself when it is not a display date. */
        public static String convertServerDate(String displayDate) {
            return convert(displayDate, DISPLAY_FORMAT, SERVER_FORMAT);
        }

        /** A display date's parts, or null when the text is not one. */
        public static Birthday getDateByFormatString(String displayDate) {
            SimpleDateFormat format = new SimpleDateFormat(DISPLAY_FORMAT, Locale.US);
            format.setLenient(false);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(displayDate));
                return new Birthday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                return null;
            }
        }

        private static String convert(String text, String from, String to) {
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
            in.setLenient(false);
            try {
                return new SimpleDateFormat(to, Locale.US).format(in.parse(text));
            } catch (ParseException e) {
                return text;
            }
        }
    }
}
