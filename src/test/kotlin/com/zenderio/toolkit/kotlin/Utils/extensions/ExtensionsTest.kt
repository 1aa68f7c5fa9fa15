/*
 * Checks the numeric, size, string, emoji and Gson extensions against exact values. Display
 * density is set per test through qualifiers, and the SDK level is changed by reflection for the
 * emoji case.
 */
package com.zenderio.toolkit.kotlin.Utils.extensions

import android.app.Application
import android.os.Build
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.Serializable
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtensionsTest {
    data class Item(val name: String, val count: Int) : Serializable

    @Test
    fun roundingGoesHalfUpForNegativeNumbersToo() {
        // Half-way values round toward positive infinity: -2.5 goes to -2 and 2.5 to 3, while -2.7
        // goes to -3 and -2.2 to -2.
        assertEquals(listOf(-3, -2, -2, 3, 2), listOf(-2.7, -2.5, -2.2, 2.5, 2.4).map { it.roundInteger() })
        // The double 1.005 is stored just below 1.005, so rounding it to two places gives 1.00.
        assertEquals("1.00", 1.005.roundTo(2).toPlainString())
        // With the second argument, the result is a grouped string with two decimals.
        assertEquals("-1,234.50", (-1234.5).roundTo(2, 2))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun sizesConvertWithTheDisplayDensity() {
        // xxhdpi has density 3: 10.px and getPx(10) turn 10 dp into 30 px, and 30.dp turns 30 px
        // into 10 dp.
        assertEquals(listOf(30, 10, 30), listOf(10.px, 30.dp, getPx(10)))
        // The Float and Double forms keep fractions: 1.5 dp is 4.5 px and 1.5 px is 0.5 dp.
        assertEquals(4.5f, 1.5f.px, 0.001f)
        assertEquals(0.5, 1.5.dp, 0.001)
    }

    @Test
    fun stringHelpersParseCapitalizeAndHash() {
        // Each word is upper-cased at its first letter and lower-cased after it, and repeated
        // separators stay as they are.
        assertEquals("Hello Big World", "hELLO big world".capitalizeString(" "))
        assertEquals("a  b", "a  b".capitalizeString(" "))
        // Anything that does not parse as an Int gives the default 5, including a value one past
        // Int.MAX_VALUE and null.
        assertEquals(listOf(12, 5, 5, 5), listOf("12", "x", "2147483648", null).map { it.parseInt(5) })
        assertFalse("".valid())
        // The string is read day first, so 03-02-2020 is 3 February, with hour 10.
        val date = Calendar.getInstance().apply { time = "03-02-2020 10:04:05".asDate()!! }
        assertEquals(listOf(2020, Calendar.FEBRUARY, 3, 10), listOf(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH], date[Calendar.HOUR_OF_DAY]))
        // Upper-case hex of the standard abc digests. SHA-256 and SHA-512 produce 32 and 64 bytes,
        // which is 64 and 128 hex digits.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", "abc".md5())
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", "abc".sha1())
        assertEquals(64, "abc".sha256().length)
        assertEquals(128, "abc".sha512().length)
    }

    @Test
    fun emojiNoSkinDropsOnlySkinTonesBeforeAndroidN() {
        val thumbsMedium = "\uD83D\uDC4D\uD83C\uDFFD"
        val party = "\uD83C\uDF89"
        // On the test SDK the text comes back unchanged.
        assertEquals("$thumbsMedium $party", "$thumbsMedium $party".emojiNoSkin())
        val sdk = Build.VERSION.SDK_INT
        // Forcing SDK_INT to M, which is before N, makes emojiNoSkin drop only the second
        // surrogate pair of thumbsMedium and keep the rest. The finally block restores the level
        // for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        try {
            assertEquals("\uD83D\uDC4D $party", "$thumbsMedium $party".emojiNoSkin())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun serializableRoundTripsThroughGsonAndBadJsonGivesNull() {
        val gson = Gson()
        assertEquals(Item("a", 2), Item("a", 2).serializeByGson(gson).fromJson(gson, Item::class.java))
        // Malformed JSON gives null instead of an exception.
        assertNull("{name:".fromJson(gson, Item::class.java))
    }
}
