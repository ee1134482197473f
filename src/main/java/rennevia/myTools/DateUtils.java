package rennevia.myTools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's own time strings ("yyyy/M/d H:m:s", as MyComFunction.getNowTime writes them). */
public class DateUtils {

    /** Epoch milliseconds of a time such as "2099/01/01 00:00:00" (also with '-'); 0 when unreadable. */
    public static long dataOne_my(String time) {
        Date d = parse(time);
        return d == null ? 0 : d.getTime();
    }

    /** The date part, as yyyy-MM-dd, of a time string or of epoch seconds. */
    public static String timedate_my(String time) {
        Date d = time != null && time.trim().matches("\\d{9,11}")
                ? new Date(Long.parseLong(time.trim()) * 1000L) : parse(time);
        return d == null ? time : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim().replace('-', '/');
        for (String pattern : new String[]{"yyyy/M/d H:m:s", "yyyy/M/d H:m", "yyyy/M/d"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d;
            }
        }
        return null;
    }
}
