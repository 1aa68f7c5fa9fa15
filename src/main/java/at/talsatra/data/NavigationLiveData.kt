package at.talsatra.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Delivers each navigation once: an observer registered later (a view made again) does not get
 * a direction that was already handled.
 */
class NavigationLiveData<T> : LiveData<T>() {
    private var pending = false

    fun navigate(value: T) {
        pending = true
        setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending) {
                pending = false
                observer.onChanged(it)
            }
        }
    }
}
