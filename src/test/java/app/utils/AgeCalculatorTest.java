package app.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;

public class AgeCalculatorTest {

    /**
     * Builds the date from today's clock. Negative years move it into the future, and a positive
     * dayShift puts the birthday still ahead: 25 years ago plus one day gives 24.
     */
    private static String yearsAgo(int years, int dayShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, dayShift);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void theYearCountsOnlyFromTheBirthdayOn() {
        assertEquals("I’m 25 years old", AgeCalculator.calculateAge(yearsAgo(25, 0)));
        assertEquals("I’m 24 years old", AgeCalculator.calculateAge(yearsAgo(25, 1)));
        assertEquals("I’m 24 years old", AgeCalculator.calculateAge(yearsAgo(25, 40)));
    }

    @Test
    public void aBirthDateThisYearOrLaterGivesZero() {
        assertEquals("I’m 0 years old", AgeCalculator.calculateAge(yearsAgo(-1, 0)));
    }
}
