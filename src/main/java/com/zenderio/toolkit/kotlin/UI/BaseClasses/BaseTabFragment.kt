/*
 * Tab page base that keeps isSelected in step with tab events and maps them to the pager's page
 * selected and deselected hooks.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

abstract class BaseTabFragment: BasePagerFragment() {
    open fun onTabSelected(){
        isSelected = true
        onPageSelected()
    }

    open fun onTabDeselected(){
        isSelected = false
        onPageDeselected()
    }

    /**
     * Forced or not yet selected tabs are selected; an already selected tab without forcing calls
     * onReselected, which is empty here.
     */
    open fun onTabReselected(forceReselect: Boolean = false){
        if (forceReselect) {
            isSelected = true
            onPageSelected()
        } else if (isSelected) {
            onReselected()
        } else {
            isSelected = true
            onPageSelected()
        }
    }

    protected fun onReselected(){

    }

    var isSelected = false
    abstract val pageTitle: String
}
