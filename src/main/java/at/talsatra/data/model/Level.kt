package at.talsatra.data.model

import at.talsatra.R
import com.squareup.moshi.Json

/**
 * Difficulty of a plan; resTextId is the string resource used as the list header.
 */
enum class Level(val resTextId: Int) {
    @Json(name = "beginner")
    BEGINNER(R.string.level_beginner),

    @Json(name = "intermediate")
    INTERMEDIATE(R.string.level_intermediate),

    @Json(name = "advanced")
    ADVANCED(R.string.level_advanced)
}
