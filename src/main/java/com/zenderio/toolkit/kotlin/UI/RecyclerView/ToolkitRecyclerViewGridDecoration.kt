package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenderio.toolkit.kotlin.Utils.extensions.px

/**
 * Class that controls the space of the recyclerview, where divider in normal allows you to place
 * divider in specific sizes, grid recyclerview allows you to control the equal spaces of internal and
 * external variables.
 *
 * @property columnCount : Int
 * @property horizontalSpacing : Int
 * @property verticalSpacing : Int
 * @property includeEdge : Boolean
 */
class ToolkitRecyclerViewGridDecoration(
    private val columnCount: Int = 1,
    private val horizontalSpacing: Int = 8.px,
    private val verticalSpacing: Int = 8.px,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Variable to store edge spacing. This variable is the increase/decrease from the left/right
     * side of the margin.
     */
    private var edgeSpacing = -1 // px

    /**
     * Function to update the spaces, increasing/ decreasing the edges on the left and right of the
     * recyclerview.
     *
     * @param eSpacing Int
     */
    fun setEdgeSpacing(eSpacing: Int) {
        edgeSpacing = eSpacing
    }

    /**
     * Overridden fun called to setup each offset margins of the recycler view elements.
     *
     * @param outRect Rect
     * @param view View
     * @param parent RecyclerView
     * @param state RecyclerView.State
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Kotlin's % keeps the dividend's sign. If the view has no adapter position (-1), column
        // is -1.
        val column = position % columnCount
        if (includeEdge && edgeSpacing == -1) {
            // With spacing 8 and 3 columns, left is 8, 6, 3 and right is 2, 5, 8. Each inner gap
            // is 8 and both outer edges are 8.
            outRect.left = horizontalSpacing - column * horizontalSpacing / columnCount
            outRect.right = (column + 1) * horizontalSpacing / columnCount
            if (position < columnCount) {
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
        } else if (edgeSpacing != -1) {
            outRect.left = edgeSpacing - column * edgeSpacing / columnCount
            outRect.right = (column + 1) * edgeSpacing / columnCount
            if (position < columnCount) {
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
        } else {
            // With spacing 8 and 3 columns, left is 0, 2, 5 and right is 6, 3, 0. Inner gaps are 8
            // and the outer edges are 0. Top space goes on every row except the first, and no
            // bottom space is set.
            outRect.left = column * horizontalSpacing / columnCount
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / columnCount
            if (position >= columnCount) {
                outRect.top = verticalSpacing
            }
        }
    }
}
