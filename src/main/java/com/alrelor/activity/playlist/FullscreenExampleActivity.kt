/*
 * Plays one YouTube video in an embedded player and moves the player into a separate container
 * while it is fullscreen. The fullscreen listener swaps which view is visible and records the
 * state in isFullscreen. The back callback reads that flag to either leave fullscreen or finish
 * the activity. The player reference is stored only once the player reports ready.
 */
package com.alrelor.activity.playlist

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.alrelor.R

class FullscreenExampleActivity : AppCompatActivity() {

  /**
   * Set by the fullscreen listener; decides whether back calls youTubePlayer.toggleFullscreen() or
   * finishes the activity.
   */
  private var isFullscreen = false

    /**
     * Assigned in onReady, and reading it earlier throws; the back callback reads it only while
     * isFullscreen is true.
     */
    lateinit var youTubePlayer: YouTubePlayer

  private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      if (isFullscreen) {
        youTubePlayer.toggleFullscreen()
      } else {
        finish()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fullscreen_example)

    // Added without a lifecycle owner, so this callback stays enabled until it is removed.
    onBackPressedDispatcher.addCallback(onBackPressedCallback)

    val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
    val fullscreenViewContainer = findViewById<FrameLayout>(R.id.full_screen_view_container)

    // show the player controls and the fullscreen button
    val options = IFramePlayerOptions.Builder().controls(1).fullscreen(1).build()

    // disable automatic initialization
    youTubePlayerView.enableAutomaticInitialization = false


    youTubePlayerView.addFullscreenListener(object : FullscreenListener {
      // Hiding the inline player and showing the container leaves the fullscreen view handed over
      // here as the only visible player surface.
      override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: Function0<Unit>) {
        isFullscreen = true

        youTubePlayerView.visibility = View.GONE
        fullscreenViewContainer.visibility = View.VISIBLE
        fullscreenViewContainer.addView(fullscreenView)
      }

      override fun onExitFullscreen() {
        isFullscreen = false

        youTubePlayerView.visibility = View.VISIBLE
        fullscreenViewContainer.visibility = View.GONE
        // Emptying the container means the next onEnterFullscreen adds its view to an empty
        // container.
        fullscreenViewContainer.removeAllViews()
      }
    }
    )

    youTubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
      override fun onReady(youTubePlayer: YouTubePlayer) {
          this@FullscreenExampleActivity.youTubePlayer = youTubePlayer
        youTubePlayer.loadVideo("S0Q4gqBUs7c", 0f)
        // The button gets its listener only here, so taps before the player is ready do nothing.
        findViewById<Button>(R.id.enter_fullscreen_button).setOnClickListener { youTubePlayer.toggleFullscreen() }
      }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            super.onCurrentSecond(youTubePlayer, second)
            // Logs the playback position at error level each time the player reports the current
            // second.
            Log.e("onCurrentSecond"," : " + second)
        }
    },options)

    // Registers the player view as an observer, so it receives this activity's lifecycle events.
    lifecycle.addObserver(youTubePlayerView)
  }

}
