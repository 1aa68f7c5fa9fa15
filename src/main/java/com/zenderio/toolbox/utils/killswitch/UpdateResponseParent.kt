/*
 * Wraps the single UpdateResponse kept under the android property.
 */
package com.zenderio.toolbox.utils.killswitch

data class UpdateResponseParent(
    val android : UpdateResponse
)
