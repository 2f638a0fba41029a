/*
 * Stand-in audio device for machines without sound hardware. Not part of the game: it is on the
 * classpath only when the program is started with it.
 */
package StubSound;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

/**
 * A SourceDataLine that plays nothing: written bytes fill its buffer, which empties at the
 * format's rate (frameRate * frameSize bytes per second) while the line runs. write and drain
 * block as on a real line.
 */
public class StubSourceDataLine implements SourceDataLine {

	protected final CopyOnWriteArrayList<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();
	protected final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN,
			-80f, 6f, 0.01f, AudioSystem.NOT_SPECIFIED, 0f, "dB") {};
	protected AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
	protected boolean open = false;
	protected boolean running = false;
	protected int bufferSize;
	/** bytes waiting in the buffer */
	protected long buffered = 0;
	/** bytes that left the buffer since the line was opened */
	protected long played = 0;
	/** time up to which the buffer has been emptied */
	protected long lastNanos;
	/** counts stops, flushes and closes, so a blocked write returns */
	protected int breaks = 0;

	protected float bytesPerSecond() {
		return format.getFrameRate() * format.getFrameSize();
	}

	/**
	 * Lets the bytes go that have left the buffer since the last update.
	 */
	protected synchronized void update() {
		long now = System.nanoTime();
		if(running && buffered > 0) {
			long gone = Math.min(buffered, (long)((now - lastNanos) / 1e9 * bytesPerSecond()));
			buffered -= gone;
			played += gone;
			lastNanos += (long)(gone * 1e9 / bytesPerSecond());
		}
		if(buffered == 0) {
			lastNanos = now;
		}
	}

	/**
	 * Waits until the given number of buffered bytes could have left, or until notified.
	 */
	protected void waitFor(long bytes) throws InterruptedException {
		if(running) {
			wait(Math.max(1, (long)(bytes * 1000 / bytesPerSecond())));
		} else {
			wait();
		}
	}

	protected void send(LineEvent.Type type) {
		LineEvent event = new LineEvent(this, type, getLongFramePosition());
		for(LineListener listener : listeners) {
			listener.update(event);
		}
	}

	public void open(AudioFormat format, int bufferSize) {
		synchronized(this) {
			if(open) {
				return;
			}
			this.format = format;
			this.bufferSize = Math.max(1, bufferSize);
			buffered = 0;
			played = 0;
			open = true;
		}
		send(LineEvent.Type.OPEN);
	}

	/**
	 * Opens with a buffer of half a second.
	 */
	public void open(AudioFormat format) {
		open(format, (int)(format.getFrameRate() / 2) * format.getFrameSize());
	}

	public void open() {
		open(format);
	}

	public int write(byte[] b, int off, int len) {
		int written = 0;
		synchronized(this) {
			int mark = breaks;
			try {
				while(written < len && open && mark == breaks) {
					update();
					int n = (int)Math.min(len - written, bufferSize - buffered);
					if(n > 0) {
						buffered += n;
						written += n;
						StubMixer.bytesReceived.addAndGet(n);
					} else {
						waitFor(Math.min(len - written, bufferSize / 4));
					}
				}
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return written;
	}

	public synchronized void drain() {
		try {
			update();
			while(open && buffered > 0) {
				waitFor(buffered);
				update();
			}
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void flush() {
		buffered = 0;
		breaks++;
		notifyAll();
	}

	public void start() {
		synchronized(this) {
			if(!open || running) {
				return;
			}
			lastNanos = System.nanoTime();
			running = true;
			notifyAll();
		}
		send(LineEvent.Type.START);
	}

	public void stop() {
		synchronized(this) {
			if(!open || !running) {
				return;
			}
			update();
			running = false;
			breaks++;
			notifyAll();
		}
		send(LineEvent.Type.STOP);
	}

	/**
	 * Drops what is still buffered; a running line sends STOP before CLOSE.
	 */
	public void close() {
		boolean wasRunning;
		synchronized(this) {
			if(!open) {
				return;
			}
			update();
			wasRunning = running;
			running = false;
			open = false;
			breaks++;
			notifyAll();
		}
		if(wasRunning) {
			send(LineEvent.Type.STOP);
		}
		send(LineEvent.Type.CLOSE);
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized boolean isActive() {
		update();
		return running && buffered > 0;
	}

	public synchronized AudioFormat getFormat() {
		return format;
	}

	public synchronized int getBufferSize() {
		return bufferSize;
	}

	public synchronized int available() {
		update();
		return (int)(bufferSize - buffered);
	}

	public int getFramePosition() {
		return (int)getLongFramePosition();
	}

	public synchronized long getLongFramePosition() {
		update();
		return played / Math.max(1, format.getFrameSize());
	}

	public long getMicrosecondPosition() {
		return (long)(getLongFramePosition() * 1e6 / getFormat().getFrameRate());
	}

	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	public Line.Info getLineInfo() {
		return new DataLine.Info(SourceDataLine.class, getFormat());
	}

	public Control[] getControls() {
		return new Control[] {gain};
	}

	public boolean isControlSupported(Control.Type type) {
		return type == FloatControl.Type.MASTER_GAIN;
	}

	public Control getControl(Control.Type type) {
		if(!isControlSupported(type)) {
			throw new IllegalArgumentException("Unsupported control type: " + type);
		}
		return gain;
	}

	public void addLineListener(LineListener listener) {
		listeners.add(listener);
	}

	public void removeLineListener(LineListener listener) {
		listeners.remove(listener);
	}
}
