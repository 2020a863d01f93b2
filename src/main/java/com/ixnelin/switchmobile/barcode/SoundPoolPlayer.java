/*
 * Wraps a SoundPool of up to four concurrent streams on the music stream. It plays sounds by
 * mapping a resource id through mSounds and frees the pool in release.
 */
package com.ixnelin.switchmobile.barcode;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPoolPlayer {
	private SoundPool mShortPlayer= null;
	// play short sounds
	public SoundPoolPlayer(Context pContext) {
		// setup Soundpool
		this.mShortPlayer = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

	}

	public void playShortResource(int piResource) {
		int iSoundId = (Integer) mSounds.get(piResource);
		// Plays at near-full volume on both channels, with priority 0, no loop and normal rate.
		mShortPlayer.play(iSoundId, 0.99f, 0.99f, 0, 0, 1);
	}

	// Cleanup
	public void release() {
		// Cleanup
		mShortPlayer.release();
	}
	
	private HashMap  mSounds = new HashMap();
}
