/*
 * Three dialog buttons plus a dismissal, four cases in all.
 */
package com.zenderio.toolkit.kotlin.Global

enum class AlertDialogButton {
    BUTTON_POSITIVE,
    BUTTON_NEUTRAL,
    BUTTON_NEGATIVE,
    DIALOG_DISMISS
}
