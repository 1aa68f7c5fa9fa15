/*
 * Draws a line drawable under each visible RecyclerView child except the last, inset on both sides
 * by the list's padding plus paddingHorizontal.
 */
package at.talsatra.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.talsatra.R

class DividerItemDecorator(context: Context, private val paddingHorizontal: Int = 0): RecyclerView.ItemDecoration() {

    private val mDivider: Drawable = ContextCompat.getDrawable(context, R.drawable.line_px)!!

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left: Int = parent.paddingLeft + paddingHorizontal
        val right: Int = parent.width - (parent.paddingRight + paddingHorizontal)

        val childCount = parent.childCount
        // The range stops at childCount - 2, so nothing is drawn below the last child: with 3
        // children, dividers go under children 0 and 1, and with 0 or 1 child the range is empty.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            val top: Int = child.bottom + params.bottomMargin
            val bottom: Int = top + mDivider.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
    }
}
