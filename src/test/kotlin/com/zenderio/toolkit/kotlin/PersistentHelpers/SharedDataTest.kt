/*
 * Round-trips each value type SharedData supports through a private SharedPreferences file. It
 * checks what the getters return for missing keys, for keys holding another type, and for text
 * that names no enum constant, and ends with removal and clearing.
 */
package com.zenderio.toolkit.kotlin.PersistentHelpers

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedDataTest {
    enum class Level { LOW, HIGH }

    @Test
    fun valuesRoundTripAndMissingOrForeignOnesGiveTheDefault() {
        val data = SharedData(RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE))
        // Saving no pairs reports false.
        assertFalse(data.saveString())
        // Saving a null value succeeds, and reading that key back gives null.
        assertTrue(data.saveString("s" to "x", "gone" to null))
        data.saveInteger("i" to 3)
        data.saveBoolean("b" to true)
        data.saveLong("l" to 9L)
        data.saveDouble("d", 1.5)
        // The list is stored as a set, so the duplicate "a" collapses and order is not kept, which
        // is why the read is compared as a set.
        data.saveListAsSet(listOf("a", "a", "b"), "list")
        data.saveEnum("e" to Level.HIGH, null)

        assertEquals(listOf<Any?>("x", null, 3, true, 9L), listOf(data.getString("s", null), data.getString("gone", null),
            data.getInteger("i", 0), data.getBoolean("b"), data.getLong("l", 0)))
        assertEquals(1.5, data.getDouble("d", 0.0), 0.0)
        assertEquals(2.5, data.getDouble("none", 2.5), 0.0)
        assertEquals(setOf("a", "b"), data.getList("list")!!.toSet())
        assertNull(data.getList("none"))
        assertEquals(Level.HIGH, data.getEnum<Level>("e"))
        assertEquals(Level.LOW, data.getEnum("none", Level.LOW))
        // "i" holds an Int, so reading it as an enum gives the default.
        assertEquals(Level.LOW, data.getEnum("i", Level.LOW))
        data.saveString("e" to "MID")
        // "MID" matches no Level constant, so the read gives null.
        assertNull(data.getEnum<Level>("e"))

        assertTrue(data.remove("s"))
        assertFalse(data.containsKey("s"))
        data.clear()
        assertFalse(data.containsKey("i"))
    }
}
