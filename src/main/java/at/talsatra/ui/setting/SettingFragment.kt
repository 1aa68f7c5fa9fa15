/*
 * Settings screen with three lists: fixed legal-notice links, plus login codes and athlete codes
 * that come from the view model. Each list has its own SimpleRvAdapter with one factory that maps
 * an item class to a view holder. Legal-notice rows navigate when clicked, and code rows open
 * rename or delete dialogs. The dialogs pass their result back to the view model with a type
 * string, which is empty for login codes and "athlete" for athlete codes.
 */
package at.talsatra.ui.setting

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import at.talsatra.R
import at.talsatra.databinding.FragmentSettingBinding
import at.talsatra.extension.addItemDecorationWithoutLastDivider
import at.talsatra.extension.makeVisibleIfTrue
import at.talsatra.extension.viewBinding
import at.talsatra.settings.StoredValues
import at.talsatra.ui.adapter.ListItem
import at.talsatra.ui.adapter.ListItemVH
import at.talsatra.ui.adapter.LoginIdItemVH
import com.zenderio.toolkit.kotlin.UI.simplerv.RvItemAbstractFactory
import com.zenderio.toolkit.kotlin.UI.simplerv.SimpleRvAdapter
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder
import com.zenderio.toolkit.kotlin.UI.simplerv.withClickAction
import com.zenderio.toolkit.kotlin.Utils.extensions.getPx
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingFragment : Fragment(R.layout.fragment_setting) {
    private val binding: FragmentSettingBinding by viewBinding(FragmentSettingBinding::bind)
    private val viewModel: SettingsViewModel by viewModel()

    /**
     * A click reads the bound item's navDirections, so a row whose item or directions are null
     * does nothing.
     */
    private val legalNoticeAdapter = SimpleRvAdapter().apply {
        factories.add(object : RvItemAbstractFactory<ListItem>(ListItem::class.java) {
            override fun buildViewHolder(viewgroup: ViewGroup): TypedViewHolder<ListItem> {
                return ListItemVH(viewgroup)
                    .withClickAction {
                        it.mData?.navDirections?.let {
                            findNavController().navigate(it)
                        }
                    }
            }
        })
    }

    /**
     * Both callbacks open the dialogs with the default empty type.
     */
    private val loginCodesAdapter = SimpleRvAdapter().apply {
        factories.add(object : RvItemAbstractFactory<StoredValues.LoginId>(StoredValues.LoginId::class.java) {
            override fun buildViewHolder(viewgroup: ViewGroup): TypedViewHolder<StoredValues.LoginId> {
                return LoginIdItemVH(viewgroup).apply {
                    onDeleteClick = { showCodeDeleteInputDialog(it) }
                    onEditClick = { showCodeEditInputDialog(it) }
                }
            }
        })
    }

    /**
     * This matches loginCodesAdapter except that both dialogs receive the "athlete" type, so edits
     * and deletes reach the view model tagged with this list.
     */
    private val athleteCodesAdapter = SimpleRvAdapter().apply {
        factories.add(object : RvItemAbstractFactory<StoredValues.LoginId>(StoredValues.LoginId::class.java) {
            override fun buildViewHolder(viewgroup: ViewGroup): TypedViewHolder<StoredValues.LoginId> {
                return LoginIdItemVH(viewgroup).apply {
                    onDeleteClick = { showCodeDeleteInputDialog(it, "athlete") }
                    onEditClick = { showCodeEditInputDialog(it, "athlete") }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters are attached before the observers below are registered, so the first list a
        // LiveData delivers already has an adapter to receive it.
        binding.legalNoticeRecycler.adapter = legalNoticeAdapter
        binding.loginCodesRecycler.adapter = loginCodesAdapter
        binding.athleteCodesRecyclerView.adapter = athleteCodesAdapter

        binding.legalNoticeRecycler.addItemDecorationWithoutLastDivider()
        binding.loginCodesRecycler.addItemDecorationWithoutLastDivider()
        binding.athleteCodesRecyclerView.addItemDecorationWithoutLastDivider()

        createGeneralList()

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The whole
        // container is hidden for an empty list, so an empty section takes no space.
        viewModel.athleteCodes.observe(viewLifecycleOwner) { list ->
            binding.athleteCodesContainer.makeVisibleIfTrue(list.isNotEmpty())
            athleteCodesAdapter.submitList(list)
        }
        // This observer works the same way as the athlete-codes one, but drives the login-codes
        // container and adapter.
        viewModel.loginCodes.observe(viewLifecycleOwner) { list ->
            binding.loginCodesContainer.makeVisibleIfTrue(list.isNotEmpty())
            loginCodesAdapter.submitList(list)
        }
    }

    /**
     * The list is static: imprint first, then disclaimer, rebuilt each time the view is created.
     */
    private fun createGeneralList() {
        legalNoticeAdapter.submitList(
            listOf(
                ListItem(getString(R.string.imprint_title), SettingFragmentDirections.openImprint()),
                ListItem(getString(R.string.disclaimer_title), SettingFragmentDirections.openDisclaimer())
            )
        )
    }

    // Dialog for editing code names

    private fun showCodeEditInputDialog(code: StoredValues.LoginId, type: String = "") {
        // The rename dialog is built fresh on every click and holds the clicked code in the button
        // lambda.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.settings_renameCode_dialog_title)
        builder.setMessage(R.string.settings_renameCode_dialog_message)

        // Set up the input
        val text = EditText(requireContext())
        // The hint shows the raw code, so it is still visible when the name field is cleared.
        text.hint = code.code
        // The field is prefilled with the current name so the user edits it rather than retyping
        // it.
        text.setText(code.codeName)
        text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS // Specify the type of input
        text.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Add to the Dialog
        // Because we can't set the EditText margins directly, we have to add it to a new LinearLayout
        val layout = LinearLayout(requireContext())
        // The wrapper LinearLayout carries the 20 dp side padding, converted to pixels by getPx,
        // in place of margins on the EditText.
        layout.setPadding(20.getPx, 0, 20.getPx, 0)
        layout.addView(text)
        builder.setView(layout)

        // Set up the buttons
        builder.setPositiveButton(R.string.settings_renameCode_dialog_button_rename) { _, _ ->
            viewModel.editCode(text.text.toString(), code, type)
        }
        // Cancel only dismisses the dialog and never calls the view model.
        builder.setNegativeButton(R.string.button_cancel) { dialog, _ -> dialog.cancel() }

        // The text is read only when Rename is pressed, and it is passed on as typed, empty or
        // not.
        builder.show()
    }

    // Dialog to delete a code

    private fun showCodeDeleteInputDialog(code: StoredValues.LoginId, type: String = "") {
        // Deletion happens only after the positive button confirms it, so a single tap on the
        // row's delete control never removes a code.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.settings_deleteCode_dialog_title)
        builder.setMessage(R.string.settings_deleteCode_dialog_message)

        // Set up the buttons
        builder.setPositiveButton(R.string.settings_deleteCode_dialog_button_delete) { _, _ -> viewModel.deleteCode(code, type) }
        // Cancel leaves the code untouched.
        builder.setNegativeButton(R.string.button_cancel) { dialog, _ -> dialog.cancel() }

        builder.show()
    }
}
