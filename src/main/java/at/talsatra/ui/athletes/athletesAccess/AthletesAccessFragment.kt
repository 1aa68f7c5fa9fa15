/*
 * Shows the access-code form and passes a trimmed, non-empty code to the view model. Error events
 * from the view model open a dialog, and navigation events are passed to the nav controller.
 */
package at.talsatra.ui.athletes.athletesAccess

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import at.talsatra.R
import at.talsatra.databinding.FragmentAthleteAccessBinding
import at.talsatra.extension.showErrorDialog
import at.talsatra.extension.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class AthletesAccessFragment : Fragment(R.layout.fragment_athlete_access) {

    private val binding by viewBinding(FragmentAthleteAccessBinding::bind)
    private val viewModel: AthleteAccessViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loginBtn.setOnClickListener {
            binding.loginId.text.trim().let {
                // Input of only whitespace trims to empty, so no request is sent.
                if (it.isNotEmpty()) viewModel.request(it.toString())
            }
        }

        viewModel.showCodeError.observe(viewLifecycleOwner) { apiError ->
            context?.let { ctx ->
                apiError?.getErrorMessage(ctx)?.let {
                    // Dismissing the dialog clears the error through the view model.
                    ctx.showErrorDialog(it) { _, _ -> viewModel.dismissCodeError() }
                }
            }
        }

        // Tied to viewLifecycleOwner, so navigation is not attempted after the view is destroyed.
        viewModel.navigation.observe(viewLifecycleOwner) { direction ->
            findNavController().navigate(direction)
        }
    }
}
