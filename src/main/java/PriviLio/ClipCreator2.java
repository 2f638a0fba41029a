/*
 * Loads an audio file's bytes into memory once and plays them on demand, each play on its own
 * SourceDataLine thread. After a successful load, a streamer is kept ready. Its constructor starts
 * a preloader that opens a line, sets the gain and pre-fills the buffer, so play only has to start
 * it and build the next one. A started streamer waits for its preloader, writes the rest of the
 * data, drains and closes. Any load or line failure sets failed, after which play does nothing.
 */
package PriviLio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * 
 * Object that creates streams of a game music file.
 * 
 */

public class ClipCreator2 {

	// fields
	protected float volume;
	protected Mixer mix=null;
	protected AudioFormat aformat;
	protected URL soundFile;
	protected byte[] data;
	protected long frameLength;
	protected int timesUsed = 0;
	protected ByteArrayInputStream baInputStream;
	/**
	 * Set by a read error, an unavailable line or a stream error, possibly from a preloader
	 * thread; once it is set, play no longer starts streamers.
	 */
	protected boolean failed = false;
	/**
	 * Holds the prepared streamer that has not yet been started; it stays null when reading the
	 * file failed, a case that failed guards against.
	 */
	protected AudioStreamer nextStreamer;

		// constructor // methods
		public ClipCreator2(URL file, float volume) throws UnsupportedAudioFileException, IOException {
			this.volume=volume;
			soundFile=file;
			// A null mixer info selects the system's default mixer.
			mix=AudioSystem.getMixer(null);
	
			AudioInputStream encodedStream = null;
			AudioFileFormat fileFormat = null;
	
			fileFormat = AudioSystem.getAudioFileFormat(file);
			aformat = fileFormat.getFormat();
			encodedStream = AudioSystem.getAudioInputStream(file);
			// copy data
			try {
				int filesize = fileFormat.getByteLength();
				frameLength = encodedStream.getFrameLength();
				data = new byte[filesize];
				System.out.println("Loading Sound File of size: "+filesize);
				int offset = 0;
				int numread = 0;
				while ((numread = encodedStream.read(data, offset, data.length - offset)) != -1) {
					offset += numread;
				}
				// Created only after data is complete, because its preloader starts writing data
				// into a line right away.
				nextStreamer=new AudioStreamer();
			} catch (IOException e) {
				e.printStackTrace();
				failed=true;
			} finally {
				encodedStream.close();
			}
		}
		
		/**
		 * Synchronized so that two callers cannot start the same streamer, which a second
		 * Thread.start would reject; each call swaps in a fresh streamer that begins preloading at
		 * once.
		 */
		public synchronized void play() {
			if(!failed) {
				nextStreamer.start();
				nextStreamer = new AudioStreamer();
			}
		}
		
		/**
		 * Wraps data in a fresh stream of frameLength frames in the file's format; on any
		 * exception it marks the creator failed and returns null.
		 */
		private AudioInputStream createStream() {
			AudioInputStream inStream = null;
			try {
				baInputStream = new ByteArrayInputStream(data);
				inStream = new AudioInputStream(baInputStream, aformat, frameLength);
			} catch (Exception e) {
				e.printStackTrace();
				failed=true;
				return null;
			}
			return inStream;
		}
		
		protected class AudioStreamer extends Thread {
			private Thread preLoader;
			private SourceDataLine line = null;
			private int loaded;
			
			public AudioStreamer() {
				preLoader = new Thread() {
					@Override
					public void run() {
						getLine();
						if(line!=null)
							loadSampledAudio();
					}
				};
				preLoader.start();
			}

			private void getLine() {				
				try {
					SourceDataLine.Info info = new DataLine.Info(SourceDataLine.class,aformat);
					line = (SourceDataLine) mix.getLine(info);
					line.open(aformat);
					// A negative volume leaves the line's gain alone. If the line lacks
					// MASTER_GAIN, volume is set to -1 so that later streamers skip the attempt.
					if(volume>=0) {
						if(line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
							FloatControl control = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
				        					        
					        float currentDB = control.getValue();
				        					        
					        // new gain = 10*log10(volume * 10^currentDB). With currentDB 0 and
					        // volume 0.5 this is about -3.01 dB; volume 0 gives the control's minimum.
					        control.setValue(Math.max(control.getMinimum(), (float)Math.log10(volume*Math.pow(10.,currentDB))*10));
						}
						else {
							System.out.println("Volume change not supported!");
							volume=-1;
						}
					}
				} catch (LineUnavailableException e) {
					System.out.println("No line available...");
					line=null;
					failed=true;
				}
			}
			
			@Override
			public void run() {
				try {
					// Waiting for the preloader ensures line and loaded are set before streaming;
					// a null line means getLine failed, and nothing plays.
					preLoader.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(line!=null)
					streamSampledAudio();
			}

			public void streamSampledAudio() {
				// add a LineListener, if we need to know when the Line stops 
				line.addLineListener(new ClipDeallocator());

				// start the line
				line.start();
				// write all available data to the Line
				line.write(data, loaded, data.length-loaded);
				// Note that the draining stops as soon as we
				// reach the end of the Clip sound 
				line.drain(); 
				// close the line ASAP 
				line.close();
			}

			protected void loadSampledAudio() {
				// Writing at most one buffer's worth keeps the write from blocking on a line that
				// has not started. With a 44100-byte buffer and 1,000,000 bytes of data, 44100
				// bytes are preloaded and streaming writes the remaining 955900.
				loaded = Math.min(data.length,line.getBufferSize());
				line.write(data, 0, loaded);
			}
		}

		/** Utility class that implements the LineListener interface. */
		protected class ClipDeallocator implements LineListener {    
			public void update(LineEvent ev) {
				// On STOP, closes the line and detaches itself, so the listener acts only once per
				// line.
				if (ev.getType() == LineEvent.Type.STOP) {
					Line line = ev.getLine();        
					line.close();
					line.removeLineListener(this);
				}
			}
		}

	}
