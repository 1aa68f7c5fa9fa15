package com.zenderio.toolkit.kotlin

import android.content.Intent
import android.view.MenuItem

/**
 * Events an activity or fragment hands on to its registered callbacks. The Boolean ones return true
 * when the event is consumed.
 */
interface LifecycleCallbacks {

    fun onWindowFocusChanged(position: Int, hasFocus: Boolean)

    fun clearResources()

    fun onBackPressed(data: Int): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onOptionsItemSelected(item: MenuItem): Boolean

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
