/*
 * Error state of LoadableData that holds the Throwable; data is always null.
 */
package at.talsatra.util

data class Failed<T>(val exception: Throwable) : LoadableData<T>() {
    override val data: T?
        get() = null
}
