/*
 * Plays res/raw/beep through a one-shot MediaPlayer when the ringer is in normal mode, then
 * vibrates for 200 ms if the app holds the vibrate permission. Sound and vibration are decided
 * independently, so either can happen without the other.
 */
package com.garratia.easycar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.garratia.ucarknow.R;

/**
 * 支付成功提示：播放一声短促的提示音（res/raw/beep），并在有权限时振动。
 */
public class BeepManager {

	private static final long VIBRATE_DURATION = 200L;

	private final Activity activity;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public void playBeepSoundAndVibrate() {
		// A null AudioManager still lets the beep play; only a known silent or vibrate ringer mode
		// suppresses it.
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// 静音或振动模式下不发声
		if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			playBeep();
		}
		if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_DURATION);
			}
		}
	}

	private void playBeep() {
		try {
			MediaPlayer player = MediaPlayer.create(activity, R.raw.beep);
			// MediaPlayer.create returns null when the resource cannot be prepared, and in that
			// case there is simply no sound.
			if (player == null) {
				return;
			}
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each beep gets its own player, which is released here once it finishes
					// playing.
					mp.release();
				}
			});
			player.start();
		} catch (Exception e) {
			// 没有可用的音频设备时只振动
		}
	}
}
