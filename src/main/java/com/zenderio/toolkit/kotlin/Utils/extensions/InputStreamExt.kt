package com.zenderio.toolkit.kotlin.Utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Decodes the stream as an image and returns it encoded as JPEG. A stream that holds no image
 * throws, since there is nothing to encode.
 */
fun InputStream.convertToJpgStream(): ByteArray {
    val bitmap = BitmapFactory.decodeStream(this) ?: throw IllegalArgumentException("Stream holds no image")
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
}
