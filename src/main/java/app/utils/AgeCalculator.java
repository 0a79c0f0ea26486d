package app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {
    private static String birthDate;
    private static String ageText;
    private static int age;
    private static int birthYear;
    private static int birthMonth;
    private static int birthDay;

    /**
     * A birthday not yet reached this year takes one off the year difference. For a year
     * difference of 24, birth month 8 and day 20, today being month 8 day 19 gives monthDiff 0 and
     * dayDiff -1, so the age is 23. A birth year equal to or after the current year gives 0.
     */
    public static String calculateAge(String birthDate) {
        AgeCalculator.birthDate = birthDate;
        loadBirthDate(birthDate, "yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        int yearDiff = currentYear - birthYear;
        int monthDiff = currentMonth - birthMonth;
        int dayDiff = currentDay - birthDay;

        age = yearDiff;
        if (yearDiff <= 0) {
            age = 0;
            ageText = "I’m " + age + " years old";
        } else if (monthDiff < 0) {
            age = yearDiff - 1;
            ageText = "I’m " + age + " years old";
        } else {
            if (monthDiff == 0 && dayDiff < 0) {
                age = yearDiff - 1;
                ageText = "I’m " + age + " years old";
            } else {
                ageText = "I’m " + age + " years old";
            }
        }
        return ageText;
    }

    /**
     * A new SimpleDateFormat is built on each call, and any parse error is turned into null.
     */
    private static Date parseDate(String dateStr, String formatStr) {
        try {
            return (new SimpleDateFormat(formatStr)).parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If the string fails to parse, parseDate gives null, calendar.setTime throws and the
     * exception is swallowed. The birth fields then keep the values from an earlier call, or 0
     * before any.
     */
    private static void loadBirthDate(String birthStr, String formatStr) {
        try {
            Calendar calendar = Calendar.getInstance();
            Date birthDate = parseDate(birthStr, formatStr);
            calendar.setTime(birthDate);
            if (birthDate != null) {
                birthYear = calendar.get(Calendar.YEAR);
                birthMonth = calendar.get(Calendar.MONTH) + 1;
                birthDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception ignored) {
        }
    }
}
