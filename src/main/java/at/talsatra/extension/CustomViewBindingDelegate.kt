package at.talsatra.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.doOnAttach
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CustomViewBindingDelegate<T : ViewBinding>(
    val view: View,
    val viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T
) : ReadOnlyProperty<View, T> {
    private var binding: T? = null

    init {
        // Always give the VB a chance to clean itself up on destroy.  Handles the case where we
        // inflate a view outside the view lifecycle.
        view.doOnAttach {
            // ViewTree can be null if this view is in a detached tree.
            view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        // Clearing the cache makes the next access inflate again.
                        binding = null
                    }
                }
            )
        }
    }

    override fun getValue(thisRef: View, property: KProperty<*>): T {
        // Inflates once on first access, attaching to this view, and reuses that binding until the
        // lifecycle owner is destroyed.
        binding?.let { return it }
        val inflater = LayoutInflater.from(thisRef.context)
        // thisRef must be a ViewGroup; otherwise the cast throws ClassCastException.
        return viewBindingFactory.invoke(inflater, thisRef as ViewGroup, true).apply {
            binding = this
        }
    }
}
