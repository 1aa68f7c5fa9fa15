/*
 * Builds and shows an alert dialog with a single OK button and an optional click callback.
 */
package at.talsatra.extension

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

fun Context.showErrorDialog(
    message: String,
    onClick: DialogInterface.OnClickListener? = null
) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(message)
    builder.setPositiveButton(android.R.string.ok) { dialog, which ->
        onClick?.onClick(dialog, which)
        // The dialog is dismissed only after the callback runs, so the listener still sees it
        // open.
        dialog.dismiss()
    }
    builder.show()
}
