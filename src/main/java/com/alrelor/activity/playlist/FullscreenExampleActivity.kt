package com.alrelor.activity.playlist

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.alrelor.R

class FullscreenExampleActivity : AppCompatActivity() {

  /**
   * Set by the fullscreen listener; decides whether back calls youTubePlayer.a() or finishes the
   * activity.
   */
  private var isFullscreen = false

    /**
     * Assigned only in onReady; the back callback reads it only while isFullscreen is true.
     */
    lateinit var youTubePlayer: u5.a_2

  private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      if (isFullscreen) {
        youTubePlayer.a()
      } else {
        finish()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fullscreen_example)

    // Registered without a lifecycle owner, so it stays active until removed.
    onBackPressedDispatcher.addCallback(onBackPressedCallback)

    val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
    val fullscreenViewContainer = findViewById<FrameLayout>(R.id.full_screen_view_container)

    // show the player controls and the fullscreen button
    val optionsBuilder = w5.a_2.a_3().apply {
      a(1, "controls")
      a(1, "fs")
    }
    val options = w5.a_2(optionsBuilder.a)

    // disable automatic initialization
    youTubePlayerView.setEnableAutomaticInitialization(false)


    // Swaps the player view for the container holding fullscreenView, and back on exit;
    // removeAllViews empties the container for the next entry.
    youTubePlayerView.a.add(object : v5.b_2 {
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
        fullscreenViewContainer.removeAllViews()
      }
    }
    )

    youTubePlayerView.a(object : v5.a_2() {
      override fun onReady(youTubePlayer: u5.a_2) {
          this@FullscreenExampleActivity.youTubePlayer = youTubePlayer
        youTubePlayer.g(0f,"S0Q4gqBUs7c")
        // The button is wired only once the player is ready, so it never acts on an unready
        // player.
        findViewById<Button>(R.id.enter_fullscreen_button).setOnClickListener { youTubePlayer.a() }
      }

        override fun onCurrentSecond(youTubePlayer: u5.a_2, second: Float) {
            super.onCurrentSecond(youTubePlayer, second)
            Log.e("onCurrentSecond"," : " + second)
        }
    },options)

    lifecycle.a(youTubePlayerView)
  }

}
