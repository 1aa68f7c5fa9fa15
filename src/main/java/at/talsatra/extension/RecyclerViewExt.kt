package at.talsatra.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.talsatra.ui.adapter.DividerItemDecorator
import at.talsatra.ui.adapter.SpaceItemDecoration

/**
 * Add new item decoration on recycle view to show divider between items.
 * This will remove the divider from the last item.
 * Only applied if the list uses a LinearLayoutManager.
 * */
fun RecyclerView.addItemDecorationWithoutLastDivider(horizontalPadding: Int = 0) {
    // decoration is only added for linear layouts
    if (layoutManager !is LinearLayoutManager) return
    // A null layoutManager also returns early, so set it before calling. GridLayoutManager extends
    // LinearLayoutManager, so grids pass this check.
    addItemDecoration(
        DividerItemDecorator(
            context = context,
            paddingHorizontal = horizontalPadding
        )
    )
}

/**
 * it add the space to the list items except the last one.
 * Only applied if the list uses a LinearLayoutManager.
 * */
fun RecyclerView.addSpaceDecorationWithoutLast(space: Int) {
    // decoration is only added for linear layouts
    if (layoutManager !is LinearLayoutManager) return
    // Each call adds another decoration; repeated calls stack instead of replacing one another.
    addItemDecoration(SpaceItemDecoration(space = space))
}
