package at.talsatra.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * One training plan. date is "yyyy-MM-dd" in JSON; a plan without level is listed without header.
 */
@JsonClass(generateAdapter = true)
data class Plan(
    val pid: Int,
    val title: String,
    val date: Date? = null,
    val level: Level? = null,
    val blocks: List<Block> = emptyList()
)
