/*
 * Holds a version code and an optional check URL, defaulting to Long.MAX_VALUE and null.
 */
package com.zenderio.toolbox.utils.killswitch

data class UpdateCheckRequest(
    val versionCode: Long = Long.MAX_VALUE,
    val updateCheckFullURL : String? = null
)
