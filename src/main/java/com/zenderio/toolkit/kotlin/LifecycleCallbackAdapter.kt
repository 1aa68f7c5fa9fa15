/*
 * Gives default bodies to six LifecycleCallbacks methods, so implementers override only what they
 * need. onBackPressed and onOptionsItemSelected return false.
 */
package com.zenderio.toolkit.kotlin

import android.content.Intent
import android.view.MenuItem

interface LifecycleCallbackAdapter : LifecycleCallbacks {

    override fun onWindowFocusChanged(position: Int, hasFocus: Boolean) {}

    override fun clearResources() {}

    override fun onBackPressed(data: Int) = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onOptionsItemSelected(item: MenuItem) : Boolean = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
}
