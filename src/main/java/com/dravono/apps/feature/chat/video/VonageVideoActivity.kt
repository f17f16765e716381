/*
 * Runs a video or audio call screen from a serialized call config stored in the launching intent.
 * It picks a content fragment by call type, which also draws the call, and wires the control
 * buttons to the presenter. Presenter states go to render, which updates the controls and then
 * passes the state to that fragment. onCreate sets the layout and fragment, onStart binds the
 * presenter and asks for permissions, and connect runs only after the permission result; onStop
 * pauses the call. Back press and leaving the app try picture-in-picture from Android O on.
 */
package com.dravono.apps.feature.chat.video

import android.Manifest
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.utils.hideWithDelay
import com.dravono.apps.core.ui.utils.load
import com.dravono.apps.core.ui.utils.resolveColor
import com.dravono.apps.feature.chat.ChatAttrs
import com.dravono.apps.feature.chat.ChatIds
import com.dravono.apps.feature.chat.ChatLayouts
import com.dravono.apps.feature.chat.chatroom.model.CallRoom
import com.dravono.apps.feature.chat.video.client.CallType
import com.dravono.apps.feature.chat.video.grid.ParticipantGridFragment
import com.dravono.apps.feature.chat.video.grid.VideoCallFragment
import com.dravono.apps.feature.chat.video.grid.VideoRenderer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import design.ui.app.core.theme.resources.coloring.Coloring
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VonageVideoActivity : BaseActivity<VideoViewState, VideoPresenter>() {

    /**
     * Set in showContentFragment to the same fragment put in the container; render forwards every
     * state to it, so it must be assigned during onCreate before the first state arrives.
     */
    private lateinit var renderer: VideoRenderer
    @Inject lateinit var communicator: VideoCommunicator

    /**
     * Shows the message and schedules it to hide after 10 seconds; the timer is registered through
     * addDisposable and observed on the main thread because it touches views.
     */
    private fun showNotSupportedMessage() = findViewById<View>(ChatIds.notSupportedMessage).apply {
        visibility = View.VISIBLE

        addDisposable(Completable.timer(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it, "Error dismissing the message") },
                onComplete = { hideNotSupportedMessage() }))
    }

    private fun hideNotSupportedMessage() {
        findViewById<View>(ChatIds.notSupportedMessage).hideWithDelay()
    }

    /**
     * Returns false below API 26, where PictureInPictureParams is unavailable, so callers fall
     * back to default handling; otherwise asks for a square 1:1 window and returns true.
     */
    private fun enterPictureInPicture(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(1, 1))

        enterPictureInPictureMode(builder.build())
        return true
    }

    /**
     * Read from the intent on every access; the non-null cast throws if the extra is missing or of
     * another type. onNewIntent does not call setIntent, so this keeps returning the launch
     * config.
     */
    private val config get() = intent.getSerializableExtra("key_config") as VonageVideoConfig

    /**
     * Request code 250 must match the check in onRequestPermissionsResult.
     */
    private fun initialize() {
        presenter.bind(communicator, config)
        ActivityCompat.requestPermissions(this, permissions, 250)

        if (config.isModeratedStage) {
            showNotSupportedMessage()
        }
    }

    private fun showContentFragment() {
        val fragment: BaseFragment<*, *>
        val contentRenderer: VideoRenderer

        // Each chosen fragment serves as both the displayed fragment and the renderer; VIDEO_CALL
        // and ROUNDTABLE share VideoCallFragment, and ROUNDTABLE_AUDIO uses the participant grid.
        when (config.type) {
            CallType.VIDEO_CALL, CallType.ROUNDTABLE -> {
                val videoCallFragment = VideoCallFragment.FACTORY.create()
                fragment = videoCallFragment
                contentRenderer = videoCallFragment
            }
            CallType.ROUNDTABLE_AUDIO -> {
                val gridFragment = ParticipantGridFragment.FACTORY.create()
                fragment = gridFragment
                contentRenderer = gridFragment
            }
        }

        (fragment as? ParticipantGridFragment)?.toolbarListener = ParticipantGridFragment.ToolbarListener { toolbar ->
            setSupportActionBar(toolbar)
            // Only the grid fragment gets this listener: when it hands over its toolbar, the
            // toolbar becomes the action bar with an up arrow and the config title.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = config.title
        }

        supportFragmentManager.beginTransaction()
            .replace(ChatIds.fragmentContainer, fragment)
            .commit()

        renderer = contentRenderer
    }

    private fun closeActivity() {
        finish()
    }

    override fun createViewModel(): VideoPresenter =
        ViewModelProviders.of(this, viewModelFactory).get(VideoPresenter::class.java)

    /**
     * A TERMINATED status finishes the activity and returns early, so neither the controls nor the
     * renderer see that state.
     */
    override fun render(state: VideoViewState) = with(state) {
        if (connectionStatus == ConnectionStatus.TERMINATED) {
            finish()
            return@with
        }

        val cameraSelectButton = findViewById<FloatingActionButton>(ChatIds.flipButton).apply {
            isEnabled = hasVideo
        }

        val disableVideoButton = findViewById<FloatingActionButton>(ChatIds.disableVideoButton).apply {
            // Activated means the stream is off, so the activated look marks disabled video here
            // and muted audio below.
            isActivated = !hasVideo
        }

        val disableAudioButton = findViewById<FloatingActionButton>(ChatIds.muteButton).apply {
            isActivated = !hasAudio
        }

        findViewById<FloatingActionButton>(ChatIds.endButton).apply {
            visibility = if (!isInPictureInPictureMode) View.VISIBLE else View.GONE
        }
        disableAudioButton.apply {
            // With ROUNDTABLE_AUDIO, three streams and no picture-in-picture, mute and more are
            // visible while video and flip stay gone; a moderated stage hides mute but not more.
            val visibility = if (streams.isNotEmpty() && !isInPictureInPictureMode && !state.isModeratedStage)
                View.VISIBLE else View.GONE
            this.visibility = visibility
        }
        findViewById<FloatingActionButton>(ChatIds.moreButton).apply {
            val visibility = if (streams.isNotEmpty() && !isInPictureInPictureMode)
                View.VISIBLE else View.GONE
            this.visibility = visibility
        }

        listOf(disableVideoButton, cameraSelectButton).forEach {
            val visibility = if (config.type != CallType.ROUNDTABLE_AUDIO &&
                streams.isNotEmpty() && !isInPictureInPictureMode && !state.isModeratedStage) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.visibility = visibility
        }

        findViewById<View>(ChatIds.reconnectingMessage).apply {
            visibility = if (connectionStatus == ConnectionStatus.RECONNECTING) View.VISIBLE else View.GONE
        }

        // Runs after the controls are updated, for every state except TERMINATED.
        renderer.render(state)
    }

    // Keeps the call running in picture-in-picture when it is supported.
    override fun onBackPressed() {
        // Below Android O this falls through, so back keeps its default behaviour.
        if (enterPictureInPicture()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake for the life of the call window.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(ChatLayouts.videoLayout)

        // Only calls with video go fullscreen and get the themed root background; audio
        // roundtables keep the normal window.
        if (config.type != CallType.ROUNDTABLE_AUDIO) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
            findViewById<ConstraintLayout>(ChatIds.root).setBackgroundColor(
                resolveColor(ChatAttrs.backgroundColor))
        }
        findViewById<View>(ChatIds.endButton).setOnClickListener { presenter.leaveSession() }
        findViewById<View>(ChatIds.disableVideoButton).setOnClickListener { presenter.toggleVideo() }
        findViewById<View>(ChatIds.muteButton).setOnClickListener { presenter.toggleAudio() }
        findViewById<View>(ChatIds.moreButton).setOnClickListener {
            ParticipantListDialog.factory.newInstance().show(supportFragmentManager, null)
        }
        findViewById<View>(ChatIds.flipButton).setOnClickListener { presenter.swapCamera() }

        findViewById<ImageView>(ChatIds.backgroundImage).also {
            it.load(config.backgroundImage)
        }

        // Must follow setContentView so the fragment container exists; this is also where renderer
        // gets assigned.
        showContentFragment()
    }

    // An intent for another call restarts the activity with that call.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Compares the new extra with the launch config by equals; the same config leaves the
        // running call untouched.
        if (intent.getSerializableExtra("key_config") == config) return
        finish()
        startActivity(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The presenter is told about compact mode here, while render itself reads the activity's
        // picture-in-picture flag directly.
        presenter.setCompactMode(isInPictureInPictureMode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // all() is true for an empty array, so an empty grant result also goes on to connect; any
        // other request code closes the screen.
        if (requestCode == 250 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startCallIfPermitted()
        } else {
            closeActivity()
        }
    }

    /**
     * Called only from the permission callback, so connect never runs before the permission
     * request finishes.
     */
    private fun startCallIfPermitted() {
        presenter.connect()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the presenter is bound again and permissions are requested
        // again each time the activity returns to the foreground; a call paused at stop resumes.
        initialize()
        presenter.resumeCall()
    }

    override fun onStop() {
        // The call is paused before the framework stop runs.
        presenter.pauseCall()
        super.onStop()
    }

    override fun onUserLeaveHint() {
        // When connected and picture-in-picture starts, the default leave handling is skipped; it
        // runs when not connected or when picture-in-picture is unavailable.
        if (presenter.isConnected && !enterPictureInPicture()) {
            super.onUserLeaveHint()
        }
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        // Applied after the base coloring so the status bar ends up black whatever the theme sets.
        setStatusBarColor(Color.BLACK)
    }

    companion object {
        /**
         * A getter, so a new array is built on each access.
         */
        private val permissions get() = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)

        /**
         * Builds the config from the room and delegates, so both entry points store the extra the
         * same way.
         */
        fun createIntent(context: Context, callRoom: CallRoom): Intent =
            with(VonageVideoConfig.fromCallRoom(callRoom)) {
                createIntentWithConfig(context, this)
            }

        fun createIntentWithConfig(context: Context, config: VonageVideoConfig): Intent =
            Intent(context, VonageVideoActivity::class.java).apply {
                // Uses the same key that config and onNewIntent read.
                putExtra("key_config", config)
            }
    }
}
