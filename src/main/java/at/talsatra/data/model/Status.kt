package at.talsatra.data.model

import com.squareup.moshi.Json

/**
 * Result status the portal sends with every workout reply: "success" or "error".
 */
enum class Status {
    @Json(name = "success")
    SUCCESS,

    @Json(name = "error")
    ERROR
}
