/*
 * Sealed base for load states; Loaded, Failed and Loading extend it.
 */
package at.talsatra.util

sealed class LoadableData<out T> {
    abstract val data: T?
}
