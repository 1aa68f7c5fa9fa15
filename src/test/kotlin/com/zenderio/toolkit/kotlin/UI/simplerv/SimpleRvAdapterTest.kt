/*
 * Tests two rules. SimpleRvAdapter picks a view holder through the RvItemAbstractFactory
 * registered for each item's class, and items no factory covers get an empty fallback holder.
 * DefaultDiffItemCallback tells items apart, ListItemType items by getIdentifier and anything else
 * by equality.
 */
package com.zenderio.toolkit.kotlin.UI.simplerv

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleRvAdapterTest {
    /**
     * Uses the name as identifier, so two Headers with the same name count as the same item.
     */
    data class Header(val name: String) : ListItemType {
        override fun getIdentifier() = name
    }
    /**
     * Keeps the default identifier.
     */
    data class Row(val name: String, val count: Int) : ListItemType

    class HeaderVH(parent: ViewGroup) : TypedViewHolder<Header>(TextView(parent.context)) {
        override fun onDataReady(data: Header) { (itemView as TextView).text = data.name }
    }

    /**
     * Parent for the created holders, backed by the application context.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun itemPicksTheFactoryOfItsClassAndAnUnknownItemGetsTheEmptyFallback() {
        val adapter = SimpleRvAdapter().apply {
            factories.add(object : RvItemAbstractFactory<Row>(Row::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = object : TypedViewHolder<Row>(TextView(parent.context)) {
                    override fun onDataReady(data: Row) {}
                }
            })
            factories.add(object : RvItemAbstractFactory<Header>(Header::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = HeaderVH(parent)
            })
        }
        // A String is covered by no factory and is not a ListItemType either.
        adapter.submitList(listOf(Header("Week 1"), "unknown"))

        // Header's factory was added second, so its view type is its index, 1.
        assertEquals(1, adapter.getItemViewType(0))
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        assertEquals("Week 1", ((holder as HeaderVH).itemView as TextView).text)

        val fallbackType = adapter.getItemViewType(1)
        // The fallback type sits at Int.MAX_VALUE - 1, far outside the range of factory indexes.
        assertEquals(Int.MAX_VALUE - 1, fallbackType)
        val fallback = adapter.onCreateViewHolder(parent, fallbackType)
        adapter.onBindViewHolder(fallback, 1)
        // The fallback holder does not use a TextView, unlike the factory holders.
        assertFalse(fallback.itemView is TextView)
    }

    @Test
    fun diffMatchesListItemsByIdentifierAndOtherItemsByEquality() {
        val diff = DefaultDiffItemCallback()
        assertTrue(diff.areItemsTheSame(Header("A"), Header("A")))
        assertFalse(diff.areItemsTheSame(Header("A"), Header("B")))
        // default identifier: toString(), so a changed data class is another item
        assertFalse(diff.areItemsTheSame(Row("A", 1), Row("A", 2)))
        // Pairs are not ListItemType, so equal pairs are the same item and any differing field
        // makes them different.
        assertTrue(diff.areItemsTheSame(Pair("code", "name"), Pair("code", "name")))
        assertFalse(diff.areItemsTheSame(Pair("code", "name"), Pair("code", "other")))
    }
}
