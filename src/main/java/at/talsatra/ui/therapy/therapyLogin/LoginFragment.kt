/*
 * Lets the user enter a code and hands it to LoginViewModel, then reacts to the view model's two
 * LiveData outputs. Error models become a dialog whose dismissal calls dismissCodeError, and
 * navigation directions go to the nav controller.
 */
package at.talsatra.ui.therapy.therapyLogin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import at.talsatra.R
import at.talsatra.databinding.FragmentLoginBinding
import at.talsatra.extension.showErrorDialog
import at.talsatra.extension.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The login screen. A user can enter a code and submit it to request the workout for that user
 */
class LoginFragment : Fragment(R.layout.fragment_login) {

    private val binding by viewBinding(FragmentLoginBinding::bind)

    private val viewModel by viewModel<LoginViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loginBtn.setOnClickListener {
            // Trimming means input made only of whitespace counts as empty and is never submitted.
            val id = binding.loginId.text?.trim()

            if (!id.isNullOrEmpty()) {
                viewModel.request(id.toString())
            }
        }

        // Observers use viewLifecycleOwner so they stop when the view is destroyed; a null error
        // model or a missing context shows nothing.
        viewModel.showCodeError.observe(viewLifecycleOwner) { errorModel ->
            context?.let { context ->
                errorModel?.getErrorMessage(context)?.let { message ->
                    context.showErrorDialog(message) { _, _ ->
                        viewModel.dismissCodeError()
                    }
                }
            }
        }

        viewModel.navigation.observe(viewLifecycleOwner, { navDirection ->
            findNavController().navigate(navDirection)
        })
    }
}
