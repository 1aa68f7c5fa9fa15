/*
 * Lets an owner add and remove LifecycleCallbacks; removal accepts null.
 */
package com.zenderio.toolkit.kotlin

interface LifecycleCallbackOwner {
    fun registerLifecycleCallback(callback: LifecycleCallbacks)

    fun unregisterLifecycleCallback(callback: LifecycleCallbacks?)
}
