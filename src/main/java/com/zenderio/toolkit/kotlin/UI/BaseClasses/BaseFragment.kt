/*
 * Fragment base that caches its root view, forwards activity results, permission results and back
 * presses to registered callbacks held through weak references, and routes toolbar and back-button
 * calls to a hosting BaseActivity. Callbacks join through registerLifecycleCallback and are
 * released in onDestroyView, which asks each live one to clear its resources before emptying the
 * list. The list is replaced by a fresh copy on every change, so a loop already running keeps its
 * old snapshot. isViewReady is true only between onViewCreated and onDestroyView.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zenderio.toolkit.kotlin.LifecycleCallbackAdapter
import com.zenderio.toolkit.kotlin.LifecycleCallbackOwner
import com.zenderio.toolkit.kotlin.LifecycleCallbacks
import com.zenderio.toolkit.kotlin.OnFragmentCreatedListener
import com.zenderio.toolkit.kotlin.Utils.permissions.PermissionDelegate
import java.lang.ref.WeakReference

open class BaseFragment: Fragment(), LifecycleCallbackAdapter, PermissionDelegate, LifecycleCallbackOwner {
    protected open var mRootView: View? = null
    /**
     * Writers assign a whole new list to this volatile field. A collected callback leaves a
     * reference whose get() returns null, and every loop below skips it.
     */
    @Volatile private var lifecycleCallbacks = listOf<WeakReference<LifecycleCallbacks>>()

    /**
     * Null when the host is not a BaseActivity, so the toolbar and back-button helpers then do
     * nothing.
     */
    open val baseActivity: BaseActivity? get() = activity as? BaseActivity
    var fragmentCreatedListener: OnFragmentCreatedListener? = null
    
    open var isViewReady = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fragmentCreatedListener?.onFragmentCreated(true)
    }

    fun setToolbar(toolbar: Toolbar) { baseActivity?.setToolbar(toolbar) }
    fun showBackButton() { baseActivity?.showBackButton(); setHasOptionsMenu(true)}
    fun hideBackButton() { baseActivity?.hideBackButton() }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is built only once, so after onDestroyView a later onCreateView returns the
        // same cached view instead of a fresh one.
        if(mRootView == null)
            mRootView = onCreatedView(container, savedInstanceState)

        return mRootView
    }

    open fun onCreatedView(
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = null

    /**
     * Returns null and clears the stored root when inflater is null.
     */
    open fun setView(layoutID: Int, inflater: LayoutInflater?, container: ViewGroup?):View?{
        mRootView = inflater?.inflate(layoutID, container, false)
        return mRootView
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewReady = true
    }

    @CallSuper
    override fun onDestroyView() {
        // Resources are cleared before the references, since clearing the references first would
        // leave nothing to notify.
        lifecycleCallbacks.forEach { it.get()?.clearResources() }
        lifecycleCallbacks.forEach { it.clear() }
        lifecycleCallbacks = emptyList()

        fragmentCreatedListener?.onFragmentDestroyed(this)

        isViewReady = false

        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<Fragment>.onActivityResult(requestCode, resultCode, data)

        lifecycleCallbacks.forEach { it.get()?.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super<Fragment>.onRequestPermissionsResult(requestCode, permissions, grantResults)

        lifecycleCallbacks.forEach { it.get()?.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    inline fun <T> LiveData<T>.subscribe(crossinline onNext: (T) -> Unit) {
        this.observe(viewLifecycleOwner, Observer {
            // Null values are dropped. Observation is bound to viewLifecycleOwner, so this must
            // run after the view exists and it stops when the view is destroyed.
            if (null != it)
                onNext(it)
        })
    }

    override fun registerLifecycleCallback(callback: LifecycleCallbacks) {
        lifecycleCallbacks = lifecycleCallbacks.toMutableList().apply { add(WeakReference(callback)) }
    }

    override fun unregisterLifecycleCallback(callback: LifecycleCallbacks?) {
        callback?.let {
            lifecycleCallbacks = lifecycleCallbacks.toMutableList().apply {
                // A matching callback gets clearResources before removal. Dead references return
                // false and stay in the list.
                removeAll { it.get()?.let { c -> if (c == callback) { it.get()?.clearResources(); true } else false } ?: false }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super<Fragment>.onOptionsItemSelected(item)
    }

    override fun onWindowFocusChanged(position: Int, hasFocus: Boolean) {

    }

            // ------------- LIFECYCLE ADAPTER -------------- //


    override fun onBackPressed(data: Int): Boolean {
        super.onBackPressed(data)

        // any stops at the first callback returning true, so later ones are not asked. It returns
        // false on an empty list.
        return lifecycleCallbacks.any { it.get()?.onBackPressed(data) ?: false }
    }

}
