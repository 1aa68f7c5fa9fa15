package com.zenderio.toolkit.kotlin.Utils.extensions

import android.content.res.Resources
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * Divides by the system display density and truncates toward zero, e.g. 10 at density 2.75 gives
 * 3.
 */
val Int.dp: Int get() = run {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

val Int.px: Int get() = run {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

/** Same as px, for calls written as 20.getPx or getPx(20) */
val Int.getPx: Int get() = px

@JvmName("pxOf")
fun getPx(dp: Int): Int = dp.px

val Double.dp: Double get() = run {
    return this / Resources.getSystem().displayMetrics.density
}

val Double.px: Double get() = run {
    return this * Resources.getSystem().displayMetrics.density
}

val Float.dp: Float get() = run {
    return this / Resources.getSystem().displayMetrics.density
}

val Float.px: Float get() = run {
    return (this * Resources.getSystem().displayMetrics.density)
}

/**
 * BigDecimal(this) keeps the exact binary value of the double, so 1.005.roundTo(2) gives 1.00.
 */
fun Double.roundTo(decimalPlaces: Int): BigDecimal = run {
    return BigDecimal(this).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
}

/**
 * Uses the default locale with grouping, so 1234.5.roundTo(2, 2) is "1,234.50" in an English
 * locale.
 */
fun Double.roundTo(minFraction: Int, maxFraction: Int): String = run {
    val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
    formatter.isGroupingUsed = true
    formatter.minimumFractionDigits = minFraction
    formatter.maximumFractionDigits = maxFraction
    return formatter.format(this)
}

fun Double.roundInteger(): Int = run {
    return (this + 0.5f).toInt()
}
