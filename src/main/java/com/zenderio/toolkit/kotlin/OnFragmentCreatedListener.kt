/*
 * Hears of fragment creation, as a Boolean, and of BaseFragment destruction.
 */
package com.zenderio.toolkit.kotlin

import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseFragment

interface OnFragmentCreatedListener {
    fun onFragmentCreated(isCreate: Boolean)

    fun onFragmentDestroyed(fragment: BaseFragment)
}
