package PriviLio;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Various helper classes for sound handling are included here.
 */
public abstract class SoundManager {
	
	protected static final Random ranGen = new Random();
	
	/**
	 * Whether marked sounds are played.
	 */
	protected boolean playsSound = true;
	
	/**
	 * If there is a system error, sounds are disabled.
	 */
	protected boolean systemError = false;
	/**
	 * Whether sounds have been loaded;
	 * shared by all managers.
	 */
	protected static boolean soundsLoaded = false;
	
	/**
	 * Mixer for playing all sounds.
	 * As a general rule, all sounds 
	 * should be packaged through this
	 * mixer.
	 */
	protected Mixer mix;
	/**
	 * Sounds marked to be played.
	 */
	protected LinkedList<Sound> markedSounds = new LinkedList<Sound>();

	protected final Sound[] sList;
	
	/**
	 * Creates the sound list with the specified size.
	 * 
	 * @param listSize -size of the default sound array
	 */
	public SoundManager(int listSize) {
		sList = new Sound[listSize];
	}
	
	/**
	 * Loads the SoundManager sounds
	 * if they haven't been loaded 
	 * yet.
	 */
	public void initializeManager() {
		// soundsLoaded is static, so once any manager has loaded, a later manager returns here
		// without ever calling its own loadSounds.
		if(soundsLoaded || systemError)
			return;
		
		System.out.println("Trying to load sounds...");
		// Any exception from loadSounds disables sound for this manager, and soundsLoaded stays
		// false, so playSound only prints and returns.
		try {
			loadSounds();
			System.out.println("Sounds loaded!");
			soundsLoaded = true;
		} catch(Exception ex) {
			ex.printStackTrace();
			System.out.println("Sounds disabled due to error!");
			systemError = true;
		}
	}
	
	/**
	 * Plays all the marked sounds.
	 * <p>
	 * Each sound is played in the
	 * background with a LOW priority,
	 * to allow games the highest
	 * priority during the game loop.
	 */
	public void playAll() {
		// Uses the same lock as playSound, so no sound can be marked while the queue is being
		// drained.
		synchronized(this) {
			// When playsSound is false, marked sounds are neither played nor cleared. They stay
			// queued and marked, and play on the first call after sound is turned back on.
			if(!playsSound || systemError)
				return;
			for(Sound sound : markedSounds) {
				// Unmarking before starting the thread lets the sound be queued again next frame,
				// even while this playback is still running.
				sound.unmark();
				//We launch the clip
				//in a separate thread,
				//so if it stutters we 
				//don't stall the game.
				new SoundPlayer(sound).start();
			}
			markedSounds.clear();
		}
	}

	
	/**
	 * Calls the loadSound() method for each
	 * sound to be loaded.
	 * 
	 * @throws MalformedURLException
	 * @throws UnsupportedAudioFileException
	 * @throws IOException
	 */
	protected abstract void loadSounds()
			throws MalformedURLException, UnsupportedAudioFileException, IOException;
	
	
	/**
	 * Checks if there is already a sound
	 * object at the specified index, and
	 * if not then sets it to the specified
	 * sound.
	 * Index should be in the range [0, listSize).
	 * 
	 * @param index sound index to assign to
	 * @param s sound object to add
	 */
	protected void loadSound(int index, Sound s) {
		// An index outside [0, listSize) throws ArrayIndexOutOfBoundsException. Each slot can be
		// filled only once.
		if(sList[index] == null) {
			sList[index] = s;
		}else throw new RuntimeException("Trying to overwrite sound!");
	}

	
	/**
	 * Sets whether sounds play or not.
	 * Defaults to true.
	 */
	public void setPlaysSound(boolean plays) {
		playsSound = plays;
		if(playsSound == false) {
			
		}
	}
	
	/**
	 * Returns true if sounds play, false otherwise.
	 */
	public boolean getPlaysSound() {
		return playsSound;
	}
	
	/**
	 * Helper method for playing sounds -
	 * they may be played again directly
	 * using this method.
	 * 
	 * @param num the number of the sound to play
	 */
	public void playSound(int num) {
		// A slot that was never loaded holds null, which playSound(Sound) ignores.
		playSound(sList[num]);
	}

	/**
	 * The sound will be queued if it has not
	 * been marked ('marking a sound'
	 * means only that it will ONLY play
	 * once per frame, so we minimize
	 * the number of audio streams)
	 * and the sound is loaded.
	 * 
	 * Internal method.
	 * Sound-specific methods
	 * should be created in the subclass.
	 *  
	 * @param sound
	 */
	public void playSound(Sound sound) {
		if(sound == null)
			return;
		synchronized(this) {
			if(!soundsLoaded) {
				System.out.println("Sounds are not loaded!");
				return;
			}
			// A sound already queued this frame is not added again, so it plays at most once per
			// playAll.
			if(!sound.isMarked()) {
				sound.mark();
				markedSounds.add(sound);
			}
		}
	}
	
	/**
	 * Interface for custom sounds.
	 * <P>
	 * Sound objects allow polymorphism
	 * and customized sound patterns,
	 * while still allowing the synchronized
	 * playing of all sounds.
	 * <P>
	 * We don't limit the ordering in which
	 * sounds are played.
	 */
	public interface Sound {
		/**
		 * Calling this will actually play
		 * the sound.
		 */
		public void play();
		/**
		 * Marks this sound to be played
		 * by the SoundManager.
		 */
		public void mark();
		/**
		 * Unmarks this sound as ready to play.
		 */
		public void unmark();
		/**
		 * Returns true if this has been marked.
		 * 
		 * @return true if this sound is marked
		 */
		public boolean isMarked();
	}
	
	public abstract class SoundAdaptor implements Sound {
		
		private boolean marked = false;
		
		public SoundAdaptor() {
		}

		@Override
		public boolean isMarked() {
			return marked;
		}
		
		@Override
		public void mark() {
			marked = true;
		}
		
		@Override
		public void unmark() {
			marked = false;
		}
	}
	
	public class SoundMix extends SoundAdaptor {
		
		private ArrayList<Sound> sounds;
		
		/**
		 * The array is copied, so later changes to it do not affect this mix.
		 */
		public SoundMix(Sound[] sounds) {
			this.sounds = new ArrayList<Sound>(Arrays.asList(sounds));
		}
		
		public void play() {
			// The sounds play one after another on the calling thread, so their play times add up.
			for(Sound sound : sounds) {
				sound.play();
			}
		}
	}
	
	public class RandomSound extends SoundAdaptor {
		
		private ArrayList<Sound> sounds;
		
		public RandomSound(Sound[] sounds) {
			this.sounds = new ArrayList<Sound>(Arrays.asList(sounds));
		}

		@Override
		public void play() {
			// An empty array makes nextInt(0) throw IllegalArgumentException.
			sounds.get(ranGen.nextInt(sounds.size())).play();
		}
	}
	
	/**
	 * Loads and plays a sound effect.
	 * <p>
	 * Any clips returned by a DefaultSound
	 * subclass are invalidated, and should
	 * not be used later!
	 */
	public class DefaultSound extends SoundAdaptor{
		
		/**
		 * ClipCreator2 instance.
		 */
		protected ClipCreator2 clipCreator; 
		
		/**
		 * Loads a sound clip, finds the
		 * gain range, and sets the gain
		 * to some relative point.
		 * 
		 * @param url - the URL at which the sound is found
		 * @param clipName - name of this sound's data clip, relative to url
		 * @throws IOException
		 * @throws UnsupportedAudioFileException
		 * @throws MalformedURLException
		 */
		public DefaultSound(URL url, String clipName)
		throws MalformedURLException, UnsupportedAudioFileException, IOException  {
			this(url, clipName, -1F);
		}
		
		public DefaultSound(URL url, String clipName, float gainRelativeToMax)
		throws MalformedURLException, UnsupportedAudioFileException, IOException  {
			// clipName is resolved by URL(context, spec) rules, so a base without a trailing slash
			// loses its last path segment.
			URL soundURL = new URL(url, clipName);
			//We create the clip creator
			//for this sound.
			clipCreator = new ClipCreator2(soundURL, gainRelativeToMax);
		}

		@Override
		public void play() {
			clipCreator.play();
		}
	}
	
	/**
	 * Closes clips once they have
	 * stopped playing.
	 */
	protected class ClipDeallocator implements LineListener {
		
		/**
		 * Called for each line event;
		 * the line is closed when it stops.
		 */
		@Override
		public void update(LineEvent ev) {
			// Only STOP events close the line. Lines this listener is never registered on are
			// never closed by it.
			if(ev.getType() == LineEvent.Type.STOP) {
				ev.getLine().close();
			}
		}
	}
	
	protected class SoundPlayer extends Thread {
		Sound sound;
		public SoundPlayer(Sound s) {
			sound = s;
			// Minimum priority keeps sound threads from competing with the game loop.
			setPriority(MIN_PRIORITY);
		}
		public void run() {
			long timeStamp = System.nanoTime();
			sound.play();
			// Nanoseconds to milliseconds, e.g. 150,000,000 ns gives 150 ms. Only plays taking 100
			// ms or more are logged.
			int time = (int)((System.nanoTime() - timeStamp)/1000000L);
			if(time >= 100) {
				System.out.println("SoundPlayer finished playing sound in " + time + " milliseconds");
			}
		}
	}
}
