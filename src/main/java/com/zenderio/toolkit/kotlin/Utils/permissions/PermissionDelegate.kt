package com.zenderio.toolkit.kotlin.Utils.permissions

import android.app.Activity

/**
 * The activity that permission requests run against.
 */
interface PermissionDelegate {
    fun getActivity(): Activity?
}
