/*
 * Parses dates, checks for null or empty text, parses integers with a fallback, capitalises words,
 * strips emoji skin tones on older Android and builds hex message digests. Each hash function
 * passes an algorithm name to one private helper that builds the hex string.
 */
package com.zenderio.toolkit.kotlin.Utils.extensions

import android.os.Build
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** get date from string **/
fun String.asDate(format: String = "dd-MM-yyyy HH:mm:ss"): Date? {
    // Uses the default locale. parse throws ParseException for text that does not match the
    // format, and this function does not catch it.
    val dateFormat = SimpleDateFormat(format)
    return dateFormat.parse(this)

}
/** check if text is neither null nor empty **/
fun String?.valid(): Boolean {
    // Only null and the empty string fail, so a blank string such as " " counts as valid.
    return !this.isNullOrEmpty() && this.isNotEmpty()
}

fun String?.parseInt(def: Int): Int {
    // Null, empty or unparsable text such as "12a" returns def.
    if (this != null && this.valid()) try {
        return Integer.parseInt(this)
    } catch (e: Exception) {

    }
    return def
}

fun String.capitalizeString(separator: String): String {
    if (!this.valid()) return this
    val builder = StringBuilder()

    var words: Array<String> = arrayOf(this)
    if (separator.valid() && this.contains(separator)) {
        // The separator acts as a regular expression when splitting but is appended literally when
        // joining. Trailing empty pieces are dropped.
        words = separator.toRegex().split(this).dropLastWhile { it.isEmpty() }
            .toTypedArray()
    }
    if (words.isEmpty()) {
        words = arrayOf(this)
    }
    // Each word gets an upper-case first letter and a lower-case rest, so "hELLO wORLD" with a
    // space separator becomes "Hello World". An empty word between two separators throws, and the
    // input is then returned unchanged.
    try {
        if (words[0].isNotEmpty()) {
            builder.append(words[0][0].uppercaseChar() + words[0].substring(1).lowercase(Locale.getDefault()))
            for (i in 1 until words.size) {
                builder.append(separator)
                builder.append(words[i][0].uppercaseChar() + words[i].substring(1).lowercase(Locale.getDefault()))
            }
        }
        return builder.toString()
    } catch (error: Exception) {
        return this
    }

}

fun String.emojiNoSkin(): String {
    // From API 24 on, the text is returned unchanged.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        if (this.contains("\uD83C")) { // check if emoji has skin
            val words: Array<String> =
                this.split("\uD83C").dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val builder = StringBuilder()
            builder.append(words[0])
            for (i in 1 until words.size) {
                // Only a skin tone (U+1F3FB..U+1F3FF) is dropped; other emoji of this block stay
                builder.append(if (words[i][0] in '\uDFFB'..'\uDFFF') words[i].substring(1) else "\uD83C" + words[i])
            }
            builder.toString()
        } else {
            this
        }
    } else this
}

/** Extensions on String for string to MD5,SHA1,SHA256,SHA512 **/
/** get md5 **/
fun String.md5(): String {
    return hashString("MD5", this)
}
/** get sha1 **/
fun String.sha1(): String {
    return hashString("SHA-1", this)
}
/** get sha256 **/
fun String.sha256(): String {
    return hashString("SHA-256", this)
}
/** get sha512 **/
fun String.sha512(): String {
    return hashString("SHA-512", this)
}

private fun hashString(type: String, input: String): String {
    val HEX_CHARS = "0123456789ABCDEF"
    val bytes = MessageDigest
        .getInstance(type)
        .digest(input.toByteArray())
    val result = StringBuilder(bytes.size * 2)

    bytes.forEach {
        val i = it.toInt()
        // Infix calls run left to right, so this reads as (i shr 4) and 0x0f. The mask undoes sign
        // extension: byte -1 gives 15 for both digits, which makes "FF".
        result.append(HEX_CHARS[i shr 4 and 0x0f])
        result.append(HEX_CHARS[i and 0x0f])
    }

    return result.toString()
}
