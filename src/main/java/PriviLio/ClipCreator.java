package PriviLio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * 
 * Class that creates Clip objects.
 * These may resemble objects that have previously been created and added to the list,
 * or newly created if needed.
 * 
 * Increases/Decreases the size of the buffer list dynamically according to
 * load.
 * 
 */

public class ClipCreator {
	
	// fields
	protected Mixer mix;
	protected DataLine.Info dataLineInfo;
	protected AudioFormat format;
	protected AudioInputStream nextStream;
	protected URL soundFile;
	protected byte[] data;
	protected long frameLength;
	protected int timesUsed = 0;
	protected ByteArrayInputStream baInputStream;
	protected Thread cleaner = null;
	protected boolean beingCleaned = false;
	protected Object lock = new Object();
	protected LinkedList<Clip> clipList = new LinkedList<Clip>();

	// constructor
	public ClipCreator(URL file, Mixer m) throws UnsupportedAudioFileException, IOException {
		mix=m;
		soundFile=file;

		AudioFileFormat fileFormat = AudioSystem.getAudioFileFormat(file);
		format = fileFormat.getFormat();
		dataLineInfo = new DataLine.Info(Clip.class, format);
		
		AudioInputStream encodedStream = AudioSystem.getAudioInputStream(file);
		nextStream = encodedStream;
		// copy data
		try {
			int filesize = fileFormat.getByteLength();
			frameLength = encodedStream.getFrameLength();
			data = new byte[filesize];
			int offset = 0;
			int numread = 0;
			// read returns -1 only at end of stream, so the loop keeps going until then.
			while ((numread = nextStream.read(data, offset, data.length - offset)) != -1) {
				offset += numread;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			nextStream.close();
		}
	}

	// methods
	private void resetClip(Clip clip) {
		clip.setFramePosition(0);
	}

	protected void finalize() {
		for(Clip clip : clipList) {
			clip.close();
		}
	}
	
	/**
	 * Called every 5 seconds by the cleaner. If getClip was not called since the last run, the
	 * oldest clip is dropped, and closed at once, or when it stops if it is still playing. The
	 * counter resets on every run.
	 */
	public void strip() {
		synchronized(lock) {
			if(timesUsed<=0) {
				System.out.println("removing element from ClipCreator buffer...");
				Clip clipRem = clipList.remove();
				clipRem.addLineListener(ev -> {if(ev.getType()==LineEvent.Type.STOP) clipRem.close();});
				if(!clipRem.isActive()) {
					clipRem.close();
				}
			}
			timesUsed=0;
		}
	}
	
	/**
	 * The cleaner loops while the pool is non-empty. It clears beingCleaned on exit, under the lock
	 * that getClip holds, so the next growth starts a new cleaner.
	 */
	protected void delayedStrip() {
		cleaner = new Thread() {public void run() {while (true) {synchronized(lock) {if(clipList.size()<=0) {beingCleaned=false;break;}}try {sleep(5000);} catch (InterruptedException e) {e.printStackTrace();}strip();}System.out.println("That's enough cleaning for now. I'm dead.");}};
		cleaner.start();
	}
	
	public Clip getClip() {
		synchronized(lock) {
			// Counting uses keeps the cleaner from shrinking a pool that is in demand.
			timesUsed++;
			for(Clip clip : clipList) {
				// Reuses the first clip that is not playing, rewound to the start.
				if(!clip.isActive()) {
					resetClip(clip);
					return clip;
				}
			}
			Clip clip = createClip();
			// Without a line the pool stays as it is, and the caller gets null.
			if(clip==null) {
				return null;
			}
			clipList.add(clip);
			System.out.println("Increasing buffer for ClipCreator to: " + clipList.size());
			if(!beingCleaned) {
				beingCleaned=true;
				delayedStrip();
			}
			return clip;
		}
	}

	/**
	 * Returns null if no line is available or opening fails.
	 */
	private Clip createClip() {
		try {
			baInputStream = new ByteArrayInputStream(data);
			nextStream = new AudioInputStream(baInputStream, format, frameLength);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Clip clip;
		try {   
			// Without a mixer the system default line is used.
			if(mix!=null) {
				clip = (Clip) mix.getLine(dataLineInfo);
			}
			else {
				clip = (Clip) AudioSystem.getLine(dataLineInfo);
			}
		} catch (LineUnavailableException e) {
			e.printStackTrace();
			clip = null;
		}
		// load the sound into memory (a Clip)
		try {
			if (clip!=null) {
				clip.open(format, data, 0, data.length);
			}

		} catch (Exception e) {
			clip = null;
			e.printStackTrace();
		} 
		try {
			nextStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return clip;
	}
	
}
