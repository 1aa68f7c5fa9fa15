/*
 * In-progress state with optional extra info; its data is always null.
 */
package at.talsatra.util

data class Loading<T>(val additionalInfo: Any? = null) : LoadableData<T>() {
    override val data: T? = null
}
