/*
 * Shows the therapy unlock screen: the button is labelled with the price from the view model's
 * state, and tapping it starts the purchase of the therapy access product. Every emitted state
 * relabels the button and, once the product is owned, navigates away from this screen.
 */
package at.talsatra.ui.therapy.therapyUnlock

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import at.talsatra.R
import at.talsatra.databinding.FragmentTherapyUnlockBinding
import at.talsatra.extension.viewBinding
import at.talsatra.settings.StoredValues

import org.koin.androidx.viewmodel.ext.android.viewModel

class TherapyUnlockFragment : Fragment(R.layout.fragment_therapy_unlock) {
    private val vm: TherapyUnlockViewModel by viewModel()
    private val binding by viewBinding(FragmentTherapyUnlockBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // binding is not touched after that.
        vm.uiModel.observe(viewLifecycleOwner) {
            binding.unlockTherapyBtn.text =
                getString(R.string.therapy_unlock_button_text) + " " + it.productPrice

            // Owned and logged in goes to therapy; owned but logged out goes to login; not owned
            // stays here.
            if (it.isPurchased && StoredValues.getLogInStatus(context))
                findNavController().navigate(
                    TherapyUnlockFragmentDirections.actionTherapyUnlockFragmentToNavigationTherapy()
                )
            else if (it.isPurchased)
                findNavController().navigate(
                    TherapyUnlockFragmentDirections.actionTherapyUnlockFragmentToNavigationLogin()
                )
        }
        binding.unlockTherapyBtn.setOnClickListener {
            vm.makePurchase(requireActivity(), "therapy_access")
        }
    }
}
