/* Stand-in for the IM kit's date formatting (io.rong.imkit.utils.RongDateUtils), which no registry
 * here serves: list times as "HH:mm" today, "Yesterday", weekday within a week, else a date. */
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {

    public static String getConversationListFormatDate(long timeMillis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Date date = new Date(timeMillis);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long start = startOfToday.getTimeInMillis();
        if (timeMillis >= start) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (timeMillis >= start - dayMillis) {
            return "Yesterday";
        }
        if (timeMillis >= start - 6 * dayMillis) {
            return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
    }
}
