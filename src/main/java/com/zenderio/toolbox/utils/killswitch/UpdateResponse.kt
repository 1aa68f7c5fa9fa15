/*
 * Decides whether to prompt for an app update and what text to show. shouldUpdate compares
 * version_code with the updateCheck version from Constants and also needs url.valid().
 * getLocalMessage picks the entry for the device's primary language.
 */
package com.zenderio.toolbox.utils.killswitch

import android.os.Build
import com.zenderio.toolbox.global.Constants
import com.zenderio.toolkit.kotlin.Utils.extensions.applicationConstants
import com.zenderio.toolkit.kotlin.Utils.extensions.applicationContext
import com.zenderio.toolkit.kotlin.Utils.extensions.valid

data class UpdateResponse(
    val version_code : Long = 0,
    val messages     : Map<String,String>? = null,
    val force        : Boolean = false,
    val url          : String? = null
){

    fun getLocalMessage() : String {
        // On API 24 and up this is the first entry of the locale list; below that it is the single
        // configuration locale.
        val lang : String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) applicationContext.resources.configuration.locales[0].language
        else applicationContext.resources.configuration.locale.language

        // Falls back to the "en" entry (keys are lowercase language codes), then to built-in text
        // that adds "mandatory" when force is set.
        return messages?.get(lang)
            ?: messages?.get("en")
            ?: "New ${if (force) "mandatory " else ""}update is available, please update now!"
    }

    /**
     * False when applicationConstants is not a Constants or updateCheck is null. For example,
     * version_code 12 against versionCode 10 gives true only if url.valid() is also true.
     */
    fun shouldUpdate() : Boolean = (applicationConstants as? Constants)?.updateCheck?.let {u -> version_code > u.versionCode && url.valid() } ?: false
}
