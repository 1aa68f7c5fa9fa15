/*
 * Passes a video URL to VideoActivity as the VideoURL extra. Checks that the progress layout shows
 * until the player is prepared and then hides while looping playback starts. Also checks that the
 * MediaController's pause and fast-forward buttons act on the view.
 */
package at.talsatra

import android.content.Intent
import android.content.res.Resources
import android.media.MediaPlayer
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private val url = "https://media.trainingapp.example/assets/exercise/squat.mp4"

    @After
    fun tearDown() = stopKoin()

    @Test
    fun playsThePassedVideoInALoopWithPlayPauseAndSeekControls() {
        val activity = Robolectric.buildActivity(VideoActivity::class.java,
            Intent().putExtra("VideoURL", url)).setup().get()
        val video = activity.findViewById<VideoView>(R.id.videoView)
        val shadow = shadowOf(video)
        assertEquals(url, shadow.videoURIString)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_layout).visibility)

        // ShadowMediaPlayer needs media info for a data source before prepare(). Here that is a 60
        // 000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val player = MediaPlayer().apply { setDataSource(url); prepare() }
        // The shadow VideoView never prepares on its own, so the test calls the activity's
        // listener by hand with this player.
        shadow.onPreparedListener.onPrepared(player)
        assertTrue(activity.findViewById<View>(R.id.progress_layout).visibility != View.VISIBLE)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        assertTrue(player.isLooping)

        val controls = ReflectionHelpers.getField<MediaController>(video, "mMediaController")
        // The controller's buttons carry framework ids, looked up by name in the android package.
        fun button(name: String) = controls.findViewById<View>(Resources.getSystem().getIdentifier(name, "id", "android"))
        button("pause").performClick()
        assertEquals(ShadowVideoView.PAUSE, shadow.currentVideoState)
        button("ffwd").performClick()
        // From position 0, fast forward moves to 15 000 ms, still inside the registered 60 000 ms.
        assertEquals(15_000, video.currentPosition)
    }
}
