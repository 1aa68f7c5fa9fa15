/*
 * Offers viewBinding helpers: fragments use FragmentViewBindingDelegate, activities inflate once
 * lazily via layoutInflater, and custom views use CustomViewBindingDelegate.
 */
package at.talsatra.extension

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

inline fun <T : ViewBinding> Fragment.viewBinding(
    noinline viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, viewBindingFactory)


inline fun <T : ViewBinding> Activity.viewBinding(
    crossinline bindingInflater: (LayoutInflater) -> T
) =
    lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode skips synchronization, so the first access should happen on a single thread.
        bindingInflater.invoke(layoutInflater)
    }

inline fun <T : ViewBinding> View.viewBinding(
    noinline viewBindingFactory: (
        (LayoutInflater, ViewGroup, Boolean) -> T
)) = CustomViewBindingDelegate(this, viewBindingFactory)

/**
 * Adapts a two-argument factory to the delegate's three-argument form by ignoring the attach flag.
 */
inline fun <T : ViewBinding> View.viewBinding(
    noinline viewBindingFactory: (
        (LayoutInflater, ViewGroup) -> T
)) = CustomViewBindingDelegate(
    this
) { layoutInflater, viewGroup, _ ->
    viewBindingFactory(
        layoutInflater, viewGroup
    )
}
