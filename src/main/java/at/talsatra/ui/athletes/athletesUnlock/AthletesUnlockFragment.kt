/*
 * Reads a code from the input field, sends non-blank codes to AthleteUnlockViewModel and reacts to
 * two of its outputs. An error is shown as a dialog, and closing the dialog calls
 * dismissCodeError. A navigation event is passed to the NavController. Both observers are tied to
 * viewLifecycleOwner, so they stop when the view is destroyed.
 */
package at.talsatra.ui.athletes.athletesUnlock

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import at.talsatra.R
import at.talsatra.databinding.FragmentAthletesUnlockBinding
import at.talsatra.extension.showErrorDialog
import at.talsatra.extension.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AthletesUnlockFragment : Fragment(R.layout.fragment_athletes_unlock) {

    private val binding: FragmentAthletesUnlockBinding by viewBinding(FragmentAthletesUnlockBinding::bind)
    private val viewModel: AthleteUnlockViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loginBtn.setOnClickListener {
            // Trimming first means input such as "  " becomes empty and sends nothing, while " ab1
            // " is sent as "ab1".
            val code = binding.loginId.text.trim().toString()
            if (code.isNotEmpty()) {
                viewModel.request(code)
            }
        }

        viewModel.showCodeError.observe(viewLifecycleOwner) {
            // When the fragment has no context, the error is ignored and no dialog is shown.
            val context = context
            if (context != null) {
                // A null error value shows nothing.
                it?.getErrorMessage(context)?.let { message ->
                    context.showErrorDialog(message) { _, _ ->
                        viewModel.dismissCodeError()
                    }
                }
            }
        }

        viewModel.navigation.observe(viewLifecycleOwner) {
            findNavController().navigate(it)
        }
    }
}
