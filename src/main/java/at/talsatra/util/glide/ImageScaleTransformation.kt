/*
 * Resizes each bitmap to one pixel height derived from display density, with proportional width,
 * ignoring outWidth and outHeight; that height also keys caching and equality.
 */
package at.talsatra.util.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Scales a picture to the media row's height, keeping its aspect ratio.
 */
class ImageScaleTransformation(context: Context) : BitmapTransformation() {

    /**
     * At density 2 this is 240 px; the fraction is truncated.
     */
    private val height = (MEDIA_HEIGHT_DP * context.resources.displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Long math keeps width times height from overflowing Int; 1000 x 500 at 240 px gives 480,
        // never below 1.
        val width = (toTransform.width.toLong() * height / toTransform.height).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(toTransform, width, height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Different densities get separate disk cache entries.
        messageDigest.update("$ID$height".toByteArray())
    }

    override fun equals(other: Any?) = other is ImageScaleTransformation && other.height == height

    override fun hashCode() = ID.hashCode() * 31 + height

    private companion object {
        const val ID = "at.talsatra.util.glide.ImageScaleTransformation"
        const val MEDIA_HEIGHT_DP = 120
    }
}
