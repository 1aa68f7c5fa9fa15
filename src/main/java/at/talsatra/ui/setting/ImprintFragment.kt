/*
 * Shows the imprint layout and enables the action bar's up arrow if hosted by MainActivity.
 */
package at.talsatra.ui.setting

import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talsatra.MainActivity
import at.talsatra.R

class ImprintFragment : Fragment(R.layout.fragment_imprint) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
