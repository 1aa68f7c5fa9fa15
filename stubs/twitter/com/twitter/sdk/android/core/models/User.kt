// Part of the Twitter Kit stand-in (see com/twitter/sdk/android/core/Twitter.kt).
package com.twitter.sdk.android.core.models

import com.google.gson.annotations.SerializedName

class User(
    @JvmField @SerializedName("id_str") val idStr: String?,
    @JvmField @SerializedName("name") val name: String,
    @JvmField @SerializedName("email") val email: String?,
    @JvmField @SerializedName("location") val location: String?,
    @JvmField @SerializedName("profile_image_url") val profileImageUrl: String?,
    @JvmField @SerializedName("profile_banner_url") val profileBannerUrl: String?
)
