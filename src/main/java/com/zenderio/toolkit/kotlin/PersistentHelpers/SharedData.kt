/*
 * Wraps one SharedPreferences with typed save and get helpers. Every write goes through an editor
 * finished with apply, so reads see it at once while the disk write happens later. Doubles are
 * stored as long bits, enums as their names and lists as string sets, so each value must be read
 * back with the matching getter.
 */
package com.zenderio.toolkit.kotlin.PersistentHelpers

import android.content.SharedPreferences
import java.util.LinkedList

open class SharedData internal constructor(val preferences: SharedPreferences) {

    /**
     * Returns false only when called with no pairs; a null second value clears that key, as
     * putString does.
     */
    open fun saveString(vararg pairs: Pair<String, String?>?) : Boolean {
        if (pairs.isEmpty()) return false

        val edit = preferences.edit()
        pairs.forEach { p -> edit.putString(p?.first, p?.second) }
        edit.apply()

        return true
    }

    /**
     * Same shape as saveString, but a missing value falls back to 0 (false in saveBoolean, 0L in
     * saveLong).
     */
    open fun saveInteger(vararg pairs: Pair<String, Int>?) : Boolean {
        if (pairs.isEmpty()) return false

        val edit = preferences.edit()
        pairs.forEach { p -> edit.putInt(p?.first, p?.second ?: 0) }
        edit.apply()

        return true
    }

    open fun saveBoolean(vararg pairs: Pair<String, Boolean>?) : Boolean {
        if (pairs.isEmpty()) return false

        val edit = preferences.edit()
        pairs.forEach { p -> edit.putBoolean(p?.first, p?.second ?: false) }
        edit.apply()

        return true
    }

    open fun saveLong(vararg pairs: Pair<String, Long>?) : Boolean {
        if (pairs.isEmpty()) return false

        val edit = preferences.edit()
        pairs.forEach { p -> edit.putLong(p?.first, p?.second ?: 0L) }
        edit.apply()

        return true
    }

    open fun getLong(key : String?, defaultValue: Long) : Long = preferences.getLong(key, defaultValue)

    open fun getBoolean(key : String?, defaultValue: Boolean = false) : Boolean = preferences.getBoolean(key, defaultValue)

    open fun getInteger(key : String?, defaultValue: Int) : Int = preferences.getInt(key, defaultValue)

    open fun getString(key : String, defaultValue: String?) : String? = preferences.getString(key, defaultValue)

    // Doubles are stored as the bits of a long
    open fun getDouble(key: String, defaultValue: Double) : Double {
        // A missing key returns defaultValue; for example, 1.5 saved by saveDouble is stored as
        // the long 4609434218613702656 and fromBits turns it back into 1.5.
        if (!preferences.contains(key)) return defaultValue

        return Double.fromBits(preferences.getLong(key, defaultValue.toRawBits()))
    }

    open fun saveDouble(key: String, value : Double) : Boolean {
        val editor = preferences.edit()
        return try {
            editor.putLong(key, value.toBits())
            editor.apply()
            true
        } catch (e : Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Removes every key in this preferences file, not just those written through this class.
     */
    open fun clear() {
        preferences.edit().clear().apply()
    }

    open fun remove(vararg key : String?) : Boolean {
        if (key.isEmpty()) return false
        val editor = preferences.edit()
        key.forEach {
            editor.remove(it)
        }
        editor.apply()

        return true
    }

    /**
     * Null when no set is stored; element order follows the set that preferences returns, which
     * may differ from the saved list.
     */
    open fun getList(key : String) : List<String>? {
        return LinkedList(preferences.getStringSet(key, null) ?: return null)
    }

    open fun saveListAsSet(list : List<String>, key: String) {
        // Duplicates in list are dropped, and the order is not guaranteed to survive the round
        // trip through getList.
        val set = LinkedHashSet(list)
        val editor = preferences.edit()
        editor.putStringSet(key, set)
        editor.apply()
    }

    open fun containsKey(key: String) = preferences.contains(key)

    /**
     * Null pairs are dropped before each constant's name is saved, so an all-null call returns
     * false.
     */
    open fun <T : Enum<T>> saveEnum(vararg pairs: Pair<String, T>?) : Boolean
        = saveString(*pairs.filterNotNull().map { p -> Pair(p.first, p.second.name) }.toTypedArray())

    /**
     * Returns defaultValue when the key is missing, the name matches no constant, or the value is
     * not a string.
     */
    inline fun <reified T : Enum<T>> getEnum(key : String, defaultValue : T? = null) : T? { return try { enumValueOf<T>(preferences.getString(key, null) ?: return defaultValue) } catch (ex : Exception) { defaultValue } }
}
