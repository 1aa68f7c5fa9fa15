/*
 * Moshi maps the JSON names headline, text and training to these block kinds.
 */
package at.talsatra.data.model

import com.squareup.moshi.Json

enum class BlockType {
    @Json(name = "headline")
    HEADLINE,

    @Json(name = "text")
    TEXT,

    @Json(name = "training")
    TRAINING
}
