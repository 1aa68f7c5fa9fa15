package at.talsatra.extension

import android.view.View

import com.zenderio.toolkit.kotlin.Utils.extensions.makeGone
import com.zenderio.toolkit.kotlin.Utils.extensions.makeVisible

/**
 * This will make the view visible or gone based on the provided boolean:
 * if true -> makeVisible()
 * if false -> makeGone()
 * @param makeVisible true for making view visible and false for gone
 * */
fun View?.makeVisibleIfTrue(makeVisible: Boolean) {
    // A null receiver does nothing, so this works on optional view references.
    this?.let {
        if (makeVisible) it.makeVisible()
        else it.makeGone()
    }
}
