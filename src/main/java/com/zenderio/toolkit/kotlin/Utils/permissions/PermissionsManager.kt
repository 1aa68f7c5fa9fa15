package com.zenderio.toolkit.kotlin.Utils.permissions

import com.zenderio.toolkit.kotlin.LifecycleCallbackAdapter

/**
 * One instance for the app; each BaseActivity registers it first among its lifecycle callbacks.
 */
class PermissionsManager private constructor() : LifecycleCallbackAdapter {
    companion object {
        val instance: PermissionsManager by lazy { PermissionsManager() }
    }
}
