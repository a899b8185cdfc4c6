/*
 * Represents one visited URL with a time string, optionally with start, last, duration and
 * visit-count strings. Equality uses URL plus time. Ordering parses the time with TIME_PATTERN so
 * that newer records come before older ones.
 */
package zenvatix.me.datamodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WebRecord implements Comparable<WebRecord> {
    /**
     * Parses an abbreviated month, day, year, the literal word at, and a 12-hour time with an
     * AM/PM marker. Month names and markers follow the default locale.
     */
    private static final String TIME_PATTERN = "MMM dd, yyyy 'at' h:mm a";

    public String time;
    public String url;

    public String start;
    public String last;
    public String durationInSec;
    public String visits;

    public boolean selected = false;


    /**
     * Plain URL-plus-time entry; the four summary fields start as empty strings.
     */
    public WebRecord(String url, String time) {
        this.start = "";
        this.last = "";
        this.durationInSec = "";
        this.visits = "";
        this.url = url;
        this.time = time;
    }

    /**
     * Summary form, where time is set to last, so equality and ordering both use the last visit.
     */
    public WebRecord(String start, String last, String url, String durationInSec, String visits) {
        this.start = start;
        this.last = last;
        this.time = last;
        this.url = url;
        this.durationInSec = durationInSec;
        this.visits = visits;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WebRecord))
            return false;
        if (this == obj)
            return true;

        WebRecord rec = (WebRecord) obj;

        // A null url or time on this instance throws NullPointerException; null obj already
        // returned false through instanceof.
        return this.url.equals(rec.url) && this.time.equals(rec.time);
    }

    @Override
    public int compareTo(WebRecord r) {
        try {
            // A fresh formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
            format.setTimeZone(TimeZone.getDefault());
            Date rt = format.parse(r.time);
            Date lt = format.parse(this.time);

            // Compares the other record against this one, so if this is at 10:00 and r at 9:00 the
            // result is negative and the newer record sorts first.
            return Long.compare(rt.getTime(), lt.getTime());
        }
        catch (ParseException | IllegalArgumentException | NullPointerException ex) {
            // Unparseable or null times sort first, and compare equal among themselves.
            return Boolean.compare(parses(this.time), parses(r.time));
        }
    }

    /**
     * Reports whether a string parses under TIME_PATTERN. Null input raises NullPointerException,
     * which is caught as a RuntimeException, so null gives false.
     */
    private static boolean parses(String time) {
        try {
            new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).parse(time);
            return true;
        }
        catch (ParseException | RuntimeException ex) {
            return false;
        }
    }
}
