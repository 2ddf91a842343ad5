/*
 * Checks formatNumber2Money on strings and on doubles: halves round up (0.125 to 0.13, 2.5 to 3)
 * and thousands get a comma.
 */
package app.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

class MoneyFormatTest {
    private val defaultLocale = Locale.getDefault()

    /**
     * Pins US symbols for each test so the group separator is a comma and the decimal point a dot,
     * whatever the machine's locale.
     */
    @Before
    fun english() = Locale.setDefault(Locale.US)

    @After
    fun restore() = Locale.setDefault(defaultLocale)

    @Test
    fun halvesRoundUpAndThousandsAreGrouped() {
        assertEquals("0.13", "0.125".formatNumber2Money(2))
        assertEquals("1,234.50", "1234.5".formatNumber2Money(2))
        assertEquals("3", formatNumber2Money(2.5, 0))
    }
}
