/*
 * Shows one workout as a scrollable list. When the view is created it turns on the toolbar's up
 * button, asks the view model to load the workout for the code and plan id from the navigation
 * arguments, and attaches the list adapter. The view model's title stream sets the host activity's
 * toolbar title. Its item stream fills the list, or on failure shows a no-connection dialog whose
 * dismissal tells the view model to clear the error. Media rows start a separate video activity
 * for the clicked item.
 */
package at.talsatra.ui.workout

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import at.talsatra.MainActivity
import at.talsatra.R
import at.talsatra.VideoActivity
import at.talsatra.databinding.FragmentWorkoutBinding
import at.talsatra.extension.showErrorDialog
import at.talsatra.extension.viewBinding
import at.talsatra.ui.adapter.WorkoutDescription
import at.talsatra.ui.adapter.WorkoutDescriptionItemVH
import at.talsatra.ui.adapter.WorkoutHeader
import at.talsatra.ui.adapter.WorkoutHeaderItemVH
import at.talsatra.ui.adapter.WorkoutMedia
import at.talsatra.ui.adapter.WorkoutMediaItemVH
import at.talsatra.ui.adapter.WorkoutParameters
import at.talsatra.ui.adapter.WorkoutParametersItemVH
import at.talsatra.ui.adapter.WorkoutSetHeader
import at.talsatra.ui.adapter.WorkoutSetHeaderItemVH
import at.talsatra.util.Failed
import at.talsatra.util.Loaded
import at.talsatra.util.Loading

import com.zenderio.toolkit.kotlin.UI.simplerv.RvItemAbstractFactory
import com.zenderio.toolkit.kotlin.UI.simplerv.SimpleRvAdapter

import org.koin.androidx.viewmodel.ext.android.viewModel

class WorkoutFragment() : Fragment(R.layout.fragment_workout) {
    private val vb: FragmentWorkoutBinding by viewBinding(FragmentWorkoutBinding::bind)
    private val vm: WorkoutViewModel by viewModel()
    private val args: WorkoutFragmentArgs by navArgs()
    /**
     * The adapter is created once per fragment instance rather than per view, so it outlives each
     * destroyed view. Each factory pairs one item class with the builder of the view holder that
     * renders it.
     */
    private val adapter = SimpleRvAdapter().apply {
        factories.add(
            object : RvItemAbstractFactory<WorkoutHeader>(WorkoutHeader::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = WorkoutHeaderItemVH(parent)
            },
        )

        factories.add(
            object : RvItemAbstractFactory<WorkoutSetHeader>(WorkoutSetHeader::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = WorkoutSetHeaderItemVH(parent)
            },
        )
        factories.add(
            object : RvItemAbstractFactory<WorkoutDescription>(WorkoutDescription::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = WorkoutDescriptionItemVH(parent)
            },
        )
        factories.add(
            object : RvItemAbstractFactory<WorkoutParameters>(WorkoutParameters::class.java) {
                override fun buildViewHolder(parent: ViewGroup) = WorkoutParametersItemVH(parent)
            },
        )
        factories.add(
            object : RvItemAbstractFactory<WorkoutMedia>(WorkoutMedia::class.java) {
                // The click handler is attached to every holder this factory builds. The value
                // passed to the handler becomes the "VideoURL" extra, and the activity starts with
                // request code 0 and no transition animation.
                override fun buildViewHolder(parent: ViewGroup) = WorkoutMediaItemVH(parent).apply {
                    // Opens the clicked video in the video player screen
                    onVideoClick = {
                        val intent = Intent(this@WorkoutFragment.context, VideoActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        val bundle = Bundle()
                        bundle.putString("VideoURL", it)
                        intent.putExtras(bundle)
                        this@WorkoutFragment.startActivityForResult(intent, 0)
                    }
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showBackButton()
        // This load call runs on every view creation, so it runs again each time the view is
        // rebuilt, for example after coming back from the back stack.
        vm.loadWorkoutData(args.code, args.planId)
        vb.workoutRecycler.adapter = adapter

        // Assumes the host is a MainActivity; any other host makes this cast throw
        // ClassCastException.
        vm.workoutTitle.observe(viewLifecycleOwner) {
            (activity as MainActivity).updateToolbarTitle(it)
        }

        vm.workoutItems.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> {}
                is Loaded -> {
                    adapter.submitList(it.data)
                }
                is Failed -> {
                    // If the fragment has no context when the failure arrives, no dialog is shown
                    // and the error is not dismissed through the view model.
                    context?.let { ctx ->
                        ctx.showErrorDialog(
                            getString(R.string.error_basic_no_connection),
                        ) { _, _ ->
                            vm.dismissCodeError()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the kept adapter, which would otherwise hold on to the old recycler.
        view?.findViewById<RecyclerView>(R.id.workout_recycler)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Assumes the host is an AppCompatActivity. The three flags together show the up arrow, and
     * nothing in this class turns them off again.
     */
    private fun showBackButton() {
        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }
}
