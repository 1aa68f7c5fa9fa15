package at.talsatra.data.model

import com.squareup.moshi.JsonClass

/**
 * Reads a stored WorkoutResponse JSON; only the plans are needed, other keys are skipped.
 */
@JsonClass(generateAdapter = true)
data class WorkoutFileResponse(
    val plans: List<Plan>? = null
)
