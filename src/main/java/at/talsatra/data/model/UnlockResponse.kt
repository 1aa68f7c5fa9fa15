/*
 * Moshi reads this reply, and valid stays false when the JSON omits it.
 */
package at.talsatra.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnlockResponse(
    val valid: Boolean = false
)
