package at.talsatra.data.model

import com.squareup.moshi.JsonClass

/**
 * One block of a plan. pictures and video are file names; each map in parameters holds
 * label/value pairs such as "Sets" to "3".
 */
@JsonClass(generateAdapter = true)
data class Block(
    val type: BlockType,
    val text: String = "",
    val pictures: List<String>? = null,
    val video: String? = null,
    val parameters: List<Map<String, String?>>? = null
)
