/*
 * Formats dates and second counts, and supplies a timestamp that prefers the value held in
 * AppState over the device clock.
 */
package app.utils;

import java.util.Calendar;

import app.session.AppState;

public class TimeUtils {
    /**
     * Year, month and day are joined by single spaces, without padding.
     */
    public static  String getDateString(){
        Calendar calendar = Calendar.getInstance();
        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
        return   calendar.get(Calendar.YEAR)+" "+calendar.get(Calendar.MONTH)+" "+monthDay;
    }


    /**
     * Returns AppState.timestamp whenever it is non-empty. Otherwise it returns the current epoch
     * time in whole seconds, so 1700000000123 ms gives "1700000000".
     */
    public static  String  getTimeStamp(){
        if(AppState.timestamp.isEmpty()){

            return String.valueOf(System.currentTimeMillis()/1000);
        }else{
            return AppState.timestamp;
        }


    }
    /**
     * Seconds become HH:MM:SS with each field padded to two digits, so 3725 gives "01:02:05".
     * Hours from 100 up print in full, so 360000 gives "100:00:00", and null or negative gives
     * "00:00:00".
     */
    public static String formatDuration(Long videoDuration){
        StringBuffer duration1 = new StringBuffer();
        if(videoDuration == null || videoDuration < 0){
            return  "00:00:00";
        }else {
            duration1.append(videoDuration/3600<10? "0"+videoDuration/3600: videoDuration/3600)
                    .append(":")
                    .append(videoDuration%3600/60<10? "0"+videoDuration%3600/60: videoDuration%3600/60)
                    .append(":")
                    .append(videoDuration%60<10? "0"+videoDuration%60: videoDuration%60);
            return duration1.toString();
        }
    }
    /**
     * The hour field and its colon are dropped below one hour, so 125 gives "02:05" while 3725
     * still gives "01:02:05". Null or negative still gives the three-field "00:00:00".
     */
    public static String formatDurationOptionalHours(Long videoDuration){
        StringBuffer duration1 = new StringBuffer();
        if(videoDuration == null || videoDuration < 0){
            return  "00:00:00";
        }else {
            duration1
                    .append(videoDuration/3600 > 0? (videoDuration/3600<10? "0"+videoDuration/3600: videoDuration/3600) +":":"")
                    .append(videoDuration%3600/60<10? "0"+videoDuration%3600/60: videoDuration%3600/60)
                    .append(":")
                    .append(videoDuration%60<10? "0"+videoDuration%60: videoDuration%60);
            return duration1.toString();
        }
    }

    /**
     * Seconds become mm:ss with the whole minutes in front, e.g. 125 gives "02:05" and 3725 gives
     * "62:05". Negative gives "00:00".
     */
    public static String secondConvertMinSecond(long second) {
        if (second < 0) {
            return "00:00";
        }
        long minutes = second / 60;
        long seconds = second % 60;
        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }
}
