/*
 * Stand-in audio device for machines without sound hardware. Not part of the game: it is on the
 * classpath only when the program is started with it.
 */
package StubSound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Hands out the one StubMixer, also as the default mixer (AudioSystem.getMixer(null)) when no
 * real device answers first.
 */
public class StubMixerProvider extends MixerProvider {

	protected static final StubMixer mixer = new StubMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {mixer.getMixerInfo()};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if(info == null || info.equals(mixer.getMixerInfo())) {
			return mixer;
		}
		throw new IllegalArgumentException("Mixer not supported: " + info);
	}
}
