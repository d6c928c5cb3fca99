/*
 * Starts a VideoView and polls it on the main thread until it plays, then pauses at position zero
 * so the first frame stays shown; stop() cancels the polling.
 */
package com.belviza.mediaTransfer.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

public class LoadFirstVideoFrame implements Runnable {
	private static Handler uiHandler = new Handler(Looper.getMainLooper());
	private VideoView videoView;

	public LoadFirstVideoFrame(VideoView videoView) {
		this.videoView = videoView;
		videoView.start();
		videoView.resume();
		uiHandler.post(this);
	}

	public void stop() {
		videoView = null;
		uiHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (videoView == null) {
			return;
		}
		// Once playback has begun, stop on the first frame; otherwise poll again
		if (videoView.isPlaying()) {
			videoView.pause();
			videoView.seekTo(0);
			// Clearing the view makes any later run a no-op.
			videoView = null;
		} else
			uiHandler.post(this);
	}
}
