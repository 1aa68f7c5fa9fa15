/*
 * Keeps two observable lists of stored login codes, therapy and athlete, in step with StoredValues
 * for a settings screen. Each list is loaded when its reload flow starts and again on every
 * emission. Delete and edit calls change storage inside a coroutine, then reload only the list
 * they touched.
 */
package at.talsatra.ui.setting

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talsatra.settings.StoredValues
import at.talsatra.ui.BaseViewModel
import com.onesignal.OneSignal
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class SettingsViewModel(val app: Application) : BaseViewModel(app)
{
	private val mutableLoginCodes = MutableLiveData<List<StoredValues.LoginId>>()
	@Suppress("unused") val loginCodes: LiveData<List<StoredValues.LoginId>> = mutableLoginCodes
	private val mutableAthleteCodes = MutableLiveData<List<StoredValues.LoginId>>()
	@Suppress("unused") val athleteCodes: LiveData<List<StoredValues.LoginId>> = mutableAthleteCodes

	init
	{
		// onStart fills the list before the first emission, so observers get data even if the flow
		// never emits.
		viewModelScope.launch {
			StoredValues.reloadTherapyIds
				.onStart { loadTherapyCodeList() }
				.collectLatest { loadTherapyCodeList() }
		}
		viewModelScope.launch {
			StoredValues.reloadAthleteIds
				.onStart { loadAthleteCodeList() }
				.collectLatest { loadAthleteCodeList() }
		}
	}

	fun deleteCode(code: StoredValues.LoginId, type: String)
	{
		viewModelScope.launch {
			// Any type other than "athlete", including an unexpected string, takes the therapy
			// branch.
			if (type != "athlete")
			{
				StoredValues.logOut(app, code.code)
				loadTherapyCodeList()
			}
			else
			{
				StoredValues.athleteLogOut(app, code.code)
				@Suppress("Deprecation") //Drops the OneSignal tag of the removed athlete code
				OneSignal.deleteTag(code.code)
				loadAthleteCodeList()
			}
		}
	}

	fun editCode(newCode: String, code: StoredValues.LoginId, type: String)
	{
		viewModelScope.launch {
			if (type != "athlete")
			{
				// The existing code is the key and newCode the new name; the reload after it lets
				// observers see the change.
				StoredValues.addLoginName(app, code.code, newCode)
				loadTherapyCodeList()
			}
			else
			{
				StoredValues.addAthleteLoginName(app, code.code, newCode)
				loadAthleteCodeList()
			}
		}
	}

	internal fun loadTherapyCodeList()
	{
		// Setting value needs the main thread; viewModelScope runs on the main dispatcher, so the
		// callers here meet that.
		mutableLoginCodes.value = StoredValues.getTherapyTrainingIds(app)

	}

	internal fun loadAthleteCodeList()
	{
		mutableAthleteCodes.value = StoredValues.getAthleteTrainingIds(app)
	}
}
