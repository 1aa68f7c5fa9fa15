/*
 * Pads integers below 10 to two characters, e.g. 7 becomes "07" while 12 stays "12".
 */
package at.talsatra.extension

fun Int.toLeadingZeroString(): String {
    return if (this < 10) "0${this}" else this.toString()
}
