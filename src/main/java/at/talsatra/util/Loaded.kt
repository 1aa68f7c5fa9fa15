/*
 * Success state of LoadableData; its data is the loaded value itself.
 */
package at.talsatra.util

data class Loaded<T>(override val data: T) : LoadableData<T>()
