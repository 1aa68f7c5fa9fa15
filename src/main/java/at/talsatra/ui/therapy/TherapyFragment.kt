/*
 * Shows a list of header and training items and lets the user add a code through a dialog. The
 * view model's training items move through Loading, Loaded and Failed states: these switch the
 * pull-to-refresh spinner, fill the adapter or show an error dialog. Pulling to refresh asks the
 * view model to reload. Item clicks and other navigation go to the view model first and come back
 * through its navigation stream to the NavController. Observers are registered in onViewCreated
 * against the view lifecycle, so they stop when the view is destroyed.
 */
package at.talsatra.ui.therapy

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
import at.talsatra.databinding.FragmentTherapyBinding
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
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder
import com.zenderio.toolkit.kotlin.UI.simplerv.withClickAction
import com.zenderio.toolkit.kotlin.Utils.extensions.getPx
import org.koin.androidx.viewmodel.ext.android.viewModel

class TherapyFragment : Fragment(R.layout.fragment_therapy) {

    private val vb by viewBinding(FragmentTherapyBinding::bind)
    val vm by viewModel<TherapyViewModel>()

    /**
     * Each factory builds a view holder for one item class, so the adapter can show mixed Header
     * and TrainingListItem rows from one list.
     */
    private val adapter : SimpleRvAdapter = SimpleRvAdapter().apply {
        factories.add(object : RvItemAbstractFactory<Header>(Header::class.java){
            override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<Header> {
                return HeaderItemVH(parent)
            }
        })
        factories.add(object : RvItemAbstractFactory<TrainingListItem>(TrainingListItem::class.java){
            // A click passes the item's codeId and planId to the workout route; if mData or planId
            // is null, planId becomes 0 while codeId can stay null.
            override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<TrainingListItem> = TrainingListItemVH(parent).withClickAction { training ->
                vm.navigate(
                    TherapyFragmentDirections.openWorkout(training.mData?.codeId,training.mData?.planId ?: 0)
                )
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu would not run and the add-code action would not
        // appear.
        setHasOptionsMenu(true)

        vb.rvTherapyList.adapter = adapter
        vb.rvTherapyList.addItemDecorationWithoutLastDivider()
        vb.swipeRefreshLayout.setOnRefreshListener {
            vm.reloadTherapyPlans()
        }
        setupObserver()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.therapy_menu,menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for the add-code action, which marks it handled; any other item
        // returns false so other handlers can still process it.
        return when(item.itemId) {
            R.id.action_add_code -> {
                showInputDialog()
                true
            }
            else ->false
        }
    }

    private fun setupObserver() {
        vm.trainingItems.observe(viewLifecycleOwner) { data ->
            when(data) {
                is Loading -> loading(true)
                is Loaded -> {
                    loading(false)
                    adapter.submitList(data.data)
                }
                is Failed -> {
                    loading(false)
                    // A failure whose exception has no message shows no dialog, though the spinner
                    // is still stopped.
                    data.exception.message?.let {
                        context?.apply { showErrorDialog(it) }
                    }
                }
            }
        }
        // Nothing is shown if the value or the context is null; closing the dialog tells the view
        // model to clear the error.
        vm.showCodeError.observe(viewLifecycleOwner){
            context?.let { context -> it?.getErrorMessage(context)?.let { message ->
                context.showErrorDialog(message){ _,_ -> vm.dismissCodeError()}
            } }
        }
        // Each directions value sent by the view model, such as one from an item click, is passed
        // to the NavController here.
        vm.navigation.observe(viewLifecycleOwner){
            findNavController().navigate(it)
        }
    }

    private fun showInputDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.login_addCode_dialog_title)
        builder.setMessage(R.string.login_addCode_dialog_message)

        // Create an EditText
        val inputText = EditText(requireContext())
        inputText.inputType = InputType.TYPE_CLASS_TEXT
        inputText.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The EditText sits inside a LinearLayout so it can get 20 units of horizontal padding,
        // converted with getPx, inside the dialog.
        val container = LinearLayout(requireContext()).apply {
            setPadding(getPx(20),0,getPx(20),0)
            addView(inputText)
        }
        builder.setView(container)

        // Set up the buttons
        builder.setPositiveButton(R.string.login_addCode_dialog_button_login) { _, _ ->
            val text = inputText.text.trim()
            // Input is trimmed first, so blank or whitespace-only text closes the dialog without
            // sending a request.
            if (text.isNotEmpty()) {
                vm.request(text.toString())
            }
        }
        builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
            dialog.cancel()
        }

        // Show the dialog
        builder.show()
    }

    /**
     * Drives the swipe-refresh spinner, which serves as the loading indicator for every state
     * change, not only for manual refreshes.
     */
    private fun loading(load:Boolean) {
        vb.swipeRefreshLayout.isRefreshing = load
    }
}
