/*
 * Shows a list of basic workouts in a pull-to-refresh RecyclerView, fed by a view model LiveData
 * that moves through Loading, Loaded and Failed states. The adapter gets one row factory per item
 * class, and onViewCreated attaches it before the observers start. Tapping a training row sends a
 * direction to the view model, and the fragment runs that navigation when the view model's
 * navigation LiveData emits it.
 */
package at.talsatra.ui.basic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import at.talsatra.R
import at.talsatra.databinding.FragmentBasicBinding
import at.talsatra.extension.showErrorDialog
import at.talsatra.extension.viewBinding
import at.talsatra.ui.adapter.Header
import at.talsatra.ui.adapter.HeaderItemVH
import at.talsatra.ui.adapter.TrainingListItem
import at.talsatra.ui.adapter.TrainingListItemVH
import at.talsatra.util.Failed
import at.talsatra.util.Loaded
import at.talsatra.util.Loading
import com.zenderio.toolkit.kotlin.UI.simplerv.RvItemAbstractFactory
import com.zenderio.toolkit.kotlin.UI.simplerv.SimpleRvAdapter
import com.zenderio.toolkit.kotlin.UI.simplerv.withClickAction
import org.koin.androidx.viewmodel.ext.android.viewModel

class BasicFragment : Fragment(R.layout.fragment_basic) {


    private val vb by viewBinding(FragmentBasicBinding::bind)

    private val vm by viewModel<BasicViewModel>()

    /**
     * The adapter is built once with the fragment, not with its view, so it is reattached each
     * time onViewCreated runs.
     */
    private val adapter = SimpleRvAdapter().apply {
        factories.add(
            object : RvItemAbstractFactory<Header>(Header::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = HeaderItemVH(parent)
            },
        )
        factories.add(
            object :
                RvItemAbstractFactory<TrainingListItem>(TrainingListItem::class.java) {
                override fun buildViewHolder(parent: ViewGroup) =
                    TrainingListItemVH(parent).withClickAction {
                        // If the row holds no data, the plan id falls back to 0.
                        vm.navigate(
                            BasicFragmentDirections.openWorkout(
                                null,
                                it.mData?.planId ?: 0,
                            ),
                        )
                    }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(vb) {
            rvDaItems.adapter = adapter
            rvDaItems.addItemDecoration(
                DividerItemDecoration(
                    context,
                    RecyclerView.VERTICAL,
                ),
            )
            // Pulling down only starts a reload; the spinner is cleared by the workoutItems
            // observer when a Loaded or Failed state arrives.
            swipeRefreshLayout.setOnRefreshListener { vm.loadBasicWorkouts() }
        }

        setupObserver()
    }

    private fun setupObserver() = with(vm) {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        workoutItems.observe(viewLifecycleOwner) { items ->
            when (items) {
                is Loading -> loading(true)
                is Loaded -> {
                    loading(false)
                    adapter.submitList(items.data)
                }
                is Failed -> {
                    loading(false)
                    // A dialog appears only when the exception has a message and the fragment
                    // still has a context; otherwise the failure just stops the spinner.
                    items.exception.message?.let { context?.showErrorDialog(it) }
                }
            }
        }
        navigation.observe(viewLifecycleOwner) {
            findNavController().navigate(it)
        }
    }

    private fun loading(loading: Boolean) {
        vb.swipeRefreshLayout.isRefreshing = loading
    }
}
