/*
 * Base view model holding the device id, a navigation event stream and a nullable code-error state
 * that subclasses set and views observe.
 */
package at.talsatra.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import at.talsatra.data.NavigationLiveData
import at.talsatra.network.error.ErrorModel
import at.talsatra.settings.StoredValues

abstract class BaseViewModel(app: Application): ViewModel() {

    val deviceId: String = StoredValues.getUniqueId(app)

    // Navigation
    val navigation = NavigationLiveData<NavDirections>()
    fun navigate(navDirections: NavDirections) {
        navigation.navigate(navDirections)
    }

    /**
     * Null means no error is shown; subclasses write here, views read showCodeError, and
     * dismissCodeError resets it to null.
     */
    protected val mutableShowCodeError = MutableLiveData<ErrorModel?>(null)
    val showCodeError: LiveData<ErrorModel?> = mutableShowCodeError
    fun dismissCodeError() {
        mutableShowCodeError.value = null
    }
}
