/*
 * Moves a settings slider's value into one of four volume controllers of GameSettings, chosen by
 * mode: sound, ambient, music, or music between levels for any other mode. The slider value is
 * read as a percentage and clamped to 0 to 1. The settings are saved only when the value differs
 * from the controller's current volume.
 */
package app.ui2;

import app.callbacks.SettingsPanel;
import app.client.GameSettings;
import app.media.Slider;
import app.math.MathUtil;
import audio.volume.VolumeController;

public final class SliderUpdater
{
	public final int mode;
	public final GameSettings target;
	public final SettingsPanel slider;

	public SliderUpdater(final GameSettings opt, final SettingsPanel soundSlider, final int mode) {
		this.mode = mode;
		this.target = opt;
		this.slider = soundSlider;
	}

	public final void apply() {
		switch (this.mode) {
			// sound index
			case 0: {
				// A slider value of 75 becomes 0.75, and the clamp below keeps the volume within 0
				// to 1.
				final float scaled = ((Slider) this.slider.target).value / 100.0f;
				
				final GameSettings opt = this.target;
				final VolumeController soundVolume = opt.soundVolume;
		
				// The comparison uses the value before clamping; only a difference triggers the
				// volume change and the save.
				if (scaled != soundVolume.volume) {
					
					soundVolume.setMasterVolume(MathUtil.clamp(scaled, 0.0f, 1.0f));
		
					opt.save();
				}
					
			} break; 
			// ambient index
			case 1: {
				final float scaled = ((Slider) this.slider.target).value / 100.0f;
				
				final GameSettings opt = this.target;
				final VolumeController ambientVolume = opt.ambientVolume;
		
				if (scaled != ambientVolume.volume) {
					ambientVolume.setMasterVolume(MathUtil.clamp(scaled, 0.0f, 1.0f));
					opt.save();
				}
					
			} break;
			// music index
			case 2: {
				final float scaled = ((Slider) this.slider.target).value / 100.0f;

				final GameSettings opt = this.target;
				final VolumeController musicVolume = opt.musicVolume;

				if (scaled != musicVolume.volume) {
					musicVolume.setMasterVolume(MathUtil.clamp(scaled, 0.0f, 1.0f));
					opt.save();
				}

			} break;
			// music between levels index
			default: {
				final float scaled = ((Slider) this.slider.target).value / 100.0f;

				final GameSettings opt = this.target;
				final VolumeController musicBetweenLevelsVolume = opt.musicBetweenVolume;

				if (scaled != musicBetweenLevelsVolume.volume) {
					musicBetweenLevelsVolume.setMasterVolume(MathUtil.clamp(scaled, 0.0f, 1.0f));
					opt.save();
				}

			} break;
		}
	}

}
