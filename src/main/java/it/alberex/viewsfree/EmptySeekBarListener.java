/*
 * Seek bar listener whose three callbacks all do nothing, so Slider can install it to silence
 * progress changes for a while.
 */
package it.alberex.viewsfree;

import android.widget.SeekBar;

class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
