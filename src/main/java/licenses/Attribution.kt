package licenses

import android.net.Uri

/** One third-party component the app uses: its name, home page, copyright line and licence. */
data class Attribution(
    val name: String,
    val url: Uri,
    val copyright: String,
    val license: License,
) {
    companion object {
        /** Listed first on the attributions page: the Android platform libraries. */
        val Default = Attribution(
            name = "Android Jetpack",
            url = Uri.parse("https://developer.android.com/jetpack"),
            copyright = "Copyright The Android Open Source Project",
            license = License.Apache2,
        )
    }
}
