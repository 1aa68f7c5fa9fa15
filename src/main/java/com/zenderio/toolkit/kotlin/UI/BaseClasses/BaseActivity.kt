/*
 * Activity base class that passes activity results, permission results, back presses and menu
 * selections on to registered LifecycleCallbacks, which it holds by weak reference. It also places
 * BaseFragment instances into a container. onCreate registers PermissionsManager.instance first.
 * Each fragment that addFragment commits is registered too and gets this activity as its listener,
 * so onFragmentDestroyed unregisters it again. onDestroy asks every live callback to clear its
 * resources, then drops the whole list.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import com.zenderio.toolkit.kotlin.AnimationType
import com.zenderio.toolkit.kotlin.Global.ToolkitApp
import com.zenderio.toolkit.kotlin.LifecycleCallbackOwner
import com.zenderio.toolkit.kotlin.LifecycleCallbacks
import com.zenderio.toolkit.kotlin.OnFragmentCreatedListener
import com.zenderio.toolkit.kotlin.Utils.permissions.PermissionDelegate
import com.zenderio.toolkit.kotlin.Utils.permissions.PermissionsManager
import com.zenderio.toolkit.kotlin.animation.ToolkitAnimationUtils
import com.zenderio.toolkit.legacy.R
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity(), OnFragmentCreatedListener, PermissionDelegate, LifecycleCallbackOwner  {
    private var toolbar: Toolbar? = null
    lateinit var toolkitAppClass : ToolkitApp
    protected var alive: Boolean = true

    @Volatile
    private var lifecycleCallbacks: List<WeakReference<LifecycleCallbacks>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casts without a check, so the application class must be ToolkitApp or creation fails
        // with ClassCastException.
        toolkitAppClass = application as ToolkitApp
        registerLifecycleCallback(PermissionsManager.instance)
        alive = true
    }

    override fun onDestroy() {
        alive = false
        // Resources are cleared while the referents are still reachable; the references themselves
        // are cleared only after that.
        lifecycleCallbacks.forEach {
            it.get()?.clearResources()
        }
        lifecycleCallbacks.forEach { it.clear() }
        lifecycleCallbacks = emptyList()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared references give null from get() and are skipped.
        lifecycleCallbacks.forEach {
            it.get()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        lifecycleCallbacks.forEach {
            it.get()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onFragmentCreated(isCreate: Boolean) {}

    override fun onFragmentDestroyed(fragment: BaseFragment) {
        unregisterLifecycleCallback(fragment)
    }

    fun setToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
    }

    protected open fun getToolbar(): Toolbar? = toolbar

    fun addFragment(
        fragment: BaseFragment, addToBackstack: Boolean = false,
        animationType: AnimationType = ToolkitAnimationUtils.NONE, replace: Boolean = true,
        tag: String? = null, holderIdRes: Int = R.id.fragment_container,
        vararg sharedElements: Pair<View, String>
    ) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            animationType.animIn, animationType.animOut,
            animationType.animInPop, animationType.animOutPop
        )

        // With no tag, the fragment's simple class name is used both as the transaction tag and as
        // the back stack name.
        if (replace) {
            fragmentTransaction.replace(
                holderIdRes, fragment,
                tag ?: fragment.javaClass.simpleName
            )
        } else {
            fragmentTransaction.add(
                holderIdRes, fragment,
                tag ?: fragment.javaClass.simpleName
            )
        }

        // Each pair is a shared view and its transition name.
        sharedElements.forEach {
            fragmentTransaction.addSharedElement(it.first, it.second)
        }

        if (addToBackstack)
            fragmentTransaction.addToBackStack(tag ?: fragment.javaClass.simpleName)
        // When the activity is no longer alive, the transaction is built but never committed, and
        // the fragment is not registered.
        if (alive) {
            registerLifecycleCallback(fragment)
            fragment.fragmentCreatedListener = this
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    open fun showBackButton() {
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    open fun hideBackButton() {
        supportActionBar?.let {
            it.setHomeButtonEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowHomeEnabled(false)
        }
    }

    /**
     * Returns false when the container is empty or holds something that is not a BaseFragment.
     */
    fun isCurrentFragmentOfType(fragmentClass: Class<out BaseFragment>) : Boolean {
        getVisibleFragment()?.let {
            return fragmentClass.isInstance(it)
        }
        return false
    }

    /**
     * Looks only at R.id.fragment_container, so a fragment placed in another holderIdRes is never
     * found here or by getVisibleFragment.
     */
    protected fun getCurrentFragment() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment

    fun getVisibleFragment(): BaseFragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment
    }

    fun handleDeeplink(deeplink: String?): Array<String>? {
        deeplink?.let { link ->
            if (link.isEmpty()) return null

            // For example, a/b// splits to [a, b, "", ""]. Walking back, b at index 1 is the first
            // non-empty segment, so nextIndex() is 1 and take(2) gives [a, b]. Leading empty
            // segments are kept.
            link.replace("\\", "")
                .replace("\"", "")
                .split("/")
                .takeIf { it.isNotEmpty() }
                ?.let { stringArr ->
                    var lastNotEmptyIndex = 0
                    // Drop trailing empty segments
                    stringArr.listIterator(stringArr.size).apply {
                        while (hasPrevious()) {
                            if (previous().isNotEmpty()) {
                                lastNotEmptyIndex = nextIndex() + 1
                                return stringArr.take(lastNotEmptyIndex).toTypedArray()
                            }
                        }
                    }
                }

            // Reached when every segment is empty, as for ///.
            return emptyList<String>().toTypedArray()
        }

        return null
    }

    protected fun openActivityDeeplink(deeplink: String, clazz: Class<*>) {
        val upIntent = Intent(this, clazz)
        upIntent.putExtra("deeplink", deeplink)
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of clazz in the task is brought
        // forward, with the activities above it cleared, and the deeplink extra is passed along.
        upIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        NavUtils.navigateUpTo(this, upIntent)
    }

    open fun onOptionsItemSelectedAfterDelegates(item: MenuItem, value: Int) = false

    open fun onBackPressedAfterDelegates(value: Int) = false

    override fun onBackPressed() {
        // any stops at the first callback that returns true, so callbacks are asked in
        // registration order and later ones are skipped. Only when none of them handles the press
        // does the subclass hook run, and then the default behaviour.
        if (!lifecycleCallbacks.any { it.get()?.onBackPressed(0) == true }) {
            if(!onBackPressedAfterDelegates(0))
                super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Same order as back presses: the first callback that returns true consumes the item, and
        // the subclass hook is never reached.
        if (lifecycleCallbacks.any { it.get()?.onOptionsItemSelected(item) == true })
            return true

        return onOptionsItemSelectedAfterDelegates(item, 0)
    }

    override fun getActivity(): Activity = this

    override fun registerLifecycleCallback(callback: LifecycleCallbacks) {
        lifecycleCallbacks = lifecycleCallbacks.toMutableList().apply { add(WeakReference(callback)) }
    }

    override fun unregisterLifecycleCallback(callback: LifecycleCallbacks?) {
        callback?.let {
            val list = lifecycleCallbacks.toMutableList()
            // Matches on the referent, so references already cleared by the collector stay in the
            // list until onDestroy.
            list.removeAll { reference -> reference.get() == callback }
            lifecycleCallbacks = list
        }
    }

    protected fun getLifecycleCallbacks(): List<WeakReference<LifecycleCallbacks>> = lifecycleCallbacks
}
