package com.zenderio.toolbox.utils.killswitch

/**
 * Holds the update entry for Android in its android field.
 */
data class UpdateResponseParent constructor(
    val android : UpdateResponse
)
