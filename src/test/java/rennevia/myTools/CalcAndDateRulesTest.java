/*
 * Checks that CalcUtils adds and multiplies as exact decimals: 0.1 + 0.2 gives "0.3", where plain
 * double addition gives 0.30000000000000004. It also checks that DateUtils reads the app's
 * unpadded "yyyy/M/d H:m:s" form and gives 0 for unreadable text.
 */
package rennevia.myTools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class CalcAndDateRulesTest {

    @Test
    public void pricesAddAndMultiplyExactly() {
        assertEquals("0.3", String.valueOf(CalcUtils.add(0.1, 0.2)));
        assertEquals("59.7", String.valueOf(CalcUtils.multiply(19.9, 3.0)));
    }

    @Test
    public void readsTheAppsOwnTimeForm() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.dataOne_my("2024/1/5 9:3:7"));
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(7, c.get(Calendar.SECOND));
        assertEquals(0, DateUtils.dataOne_my("not a time"));
        // The zero-padded form still matches "yyyy/M/d H:m:s"; only the date part is kept.
        assertEquals("2099-01-01", DateUtils.timedate_my("2099/01/01 00:00:00"));
    }
}
