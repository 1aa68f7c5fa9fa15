package at.talsatra

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import at.talsatra.databinding.ActivityVideoBinding
import at.talsatra.ui.BaseActivity
import com.zenderio.toolkit.kotlin.Utils.extensions.hide
import kotlin.LazyThreadSafetyMode

/**
 * Activity to play video, allowing rewind/fastforward and play/pause only
 */
class VideoActivity: BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityVideoBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val extras = intent.extras
        // The video URL comes from the "VideoURL" extra set by the caller.
        val url = extras?.getString("VideoURL")

        // Initialize the VideoView
        binding.videoView.setVideoURI(Uri.parse(url))

        // Set up MediaController
        val mediaController = MediaController(this).apply {
            setAnchorView(binding.videoView) // Anchor the controller to the VideoView
            setMediaPlayer(binding.videoView) // Set the VideoView as the media player
        }
        binding.videoView.setMediaController(mediaController)

        // Prepare the VideoView once the media is ready
        binding.videoView.setOnPreparedListener { mp ->
            binding.progressLayout.hide()
            // Start video automatically
            binding.videoView.start()
            // Loop the video
            mp.setLooping(true)
        }

        // Focus lets the controller receive key events for the video.
        binding.videoView.requestFocus()
    }
}
