/*
 * Shows a list of header rows and training items backed by AthletesViewModel, and lets the user
 * add a code through a text dialog. The adapter picks a view holder by item class; tapping a
 * training item asks the view model to navigate, and the navigation observer carries that out
 * through the nav controller. Load state from trainingItems drives the swipe-refresh spinner, the
 * list contents and error dialogs. Menu, dialog and pull-to-refresh actions all go to the view
 * model, which reports results back through the observed streams.
 */
package at.talsatra.ui.athletes

import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import at.talsatra.R
import at.talsatra.databinding.FragmentAthletesBinding
import at.talsatra.extension.addItemDecorationWithoutLastDivider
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
import com.zenderio.toolkit.kotlin.Utils.extensions.px

import org.koin.androidx.viewmodel.ext.android.viewModel

class AthletesFragment : Fragment(R.layout.fragment_athletes) {

    private val vb by viewBinding(FragmentAthletesBinding::bind)
    private val vm by viewModel<AthletesViewModel>()

    //------------------------------------------------------------------------------------------------------------------------

    private val adapter = SimpleRvAdapter().apply {
        // The adapter gets one factory per row class, so Header and TrainingListItem each build
        // their own view holder.
        factories.add(object: RvItemAbstractFactory<Header>(Header::class.java) {
            override fun buildViewHolder(parent: ViewGroup) = HeaderItemVH(parent)
        })
        factories.add(object: RvItemAbstractFactory<TrainingListItem>(TrainingListItem::class.java) {
            override fun buildViewHolder(parent: ViewGroup) = TrainingListItemVH(parent)
                .withClickAction {
                    // Navigation runs through the view model rather than calling the nav
                    // controller here. When mData is null, codeId is passed as null and planId
                    // falls back to 0.
                    vm.navigate(
                        AthletesFragmentDirections.actionAthletesFragmentToNavigationWorkout(
                            it.mData?.codeId, it.mData?.planId ?: 0
                        )
                    )
                }
        })
    }

    //------------------------------------------------------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the add-code action never
        // appears.
        setHasOptionsMenu(true)
        vb.rvAthletesList.adapter = adapter
        vb.rvAthletesList.addItemDecorationWithoutLastDivider()
        // Pull-to-refresh only starts the reload; the spinner is stopped by the trainingItems
        // observer once a Loaded or Failed state arrives.
        vb.swipeRefreshLayout.setOnRefreshListener { vm.reloadAthletePlans() }

        setupObserver()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.therapy_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for the add-code item, which marks it as handled. Any other item
        // returns false and is left to other handlers.
        return if(item.itemId == R.id.action_add_code) {
            showInputDialog()
            true
        } else {
            false
        }
    }

    //------------------------------------------------------------------------------------------------------------------------

    private fun setupObserver() {
        // Observing with viewLifecycleOwner ties each subscription to this view, so recreating the
        // view after a back-stack return does not stack observers.
        vm.navigation.observe(viewLifecycleOwner)
        { direction ->
            findNavController().navigate(direction)
        }
        vm.trainingItems.observe(viewLifecycleOwner) { items ->
            when (items) {
                is Loading -> loading(true)
                is Loaded -> {
                    loading(false)
                    adapter.submitList(items.data)
                }
                is Failed -> {
                    loading(false)
                    // The error dialog appears only if the exception has a message and the
                    // fragment still has a context. Otherwise the failure only stops the spinner.
                    items.exception.message?.let { msg -> context?.let { ctx -> ctx.showErrorDialog(msg) } }
                }
            }
        }

        // Closing the dialog calls dismissCodeError, which lets the view model know the error was
        // seen. A null error or a null message shows nothing.
        vm.showCodeError.observe(viewLifecycleOwner) { error ->
            context?.let { ctx ->
                error?.getErrorMessage(ctx)?.let { msg ->
                    ctx.showErrorDialog(msg) { _, _ ->
                        vm.dismissCodeError()
                    }
                }
            }
        }
    }

    private fun showInputDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.login_addCode_dialog_title)
        builder.setMessage(R.string.login_addCode_dialog_message)

        val input = EditText(requireContext())
        input.inputType = InputType.TYPE_CLASS_TEXT
        input.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The EditText is wrapped in a padded LinearLayout so the field is inset from the dialog
        // edges instead of touching them.
        val container = LinearLayout(requireContext()).apply {
            setPadding(20.px, 0, 20.px, 0)
            addView(input)
        }

        builder.setView(container)

        // Only non-blank codes are submitted
        builder.setPositiveButton(R.string.login_addCode_dialog_button_login) { _, _ ->
            val inputText = input.text.trim()
            // For example, "  AB12 " is sent as "AB12", while input of only spaces closes the
            // dialog and sends nothing.
            if (inputText.isNotEmpty()) {
                vm.request(inputText.toString())
            }
        }

        builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }

    /**
     * The same spinner serves as the indicator for pull-to-refresh and for any Loading state from
     * the view model.
     */
    private fun loading(loading: Boolean) { vb.swipeRefreshLayout.isRefreshing = loading }
}
