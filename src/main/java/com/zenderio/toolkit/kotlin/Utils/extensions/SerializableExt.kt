/*
 * Turns Serializable objects into JSON with a supplied Gson and back, and turns any parse
 * exception into null.
 */
package com.zenderio.toolkit.kotlin.Utils.extensions

import com.google.gson.Gson
import java.io.Serializable

fun <T : Serializable> T.serializeByGson(gson: Gson): String {
    return gson.toJson(this)
}

fun <T : Serializable> String.fromJson(gson: Gson, clazz: Class<T>): T? {
    return runCatching {
        gson.fromJson(this, clazz)
    }.getOrElse { null }
}
