/*
 * Stand-in audio device for machines without sound hardware. Not part of the game: it is on the
 * classpath only when the program is started with it.
 */
package StubSound;

import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * A mixer with no outputs but SourceDataLines that play nothing, in any format.
 */
public class StubMixer implements Mixer {

	/**
	 * Bytes written to all lines of this mixer.
	 */
	static final AtomicLong bytesReceived = new AtomicLong();

	protected final Mixer.Info info = new Mixer.Info("StubSound", "StubSound",
			"Stand-in audio device for machines without sound hardware", "1.0") {};
	protected final DataLine.Info sourceInfo = new DataLine.Info(SourceDataLine.class, null);
	protected boolean open = false;

	/**
	 * Returns the number of bytes written to all lines so far.
	 */
	public static long getBytesReceived() {
		return bytesReceived.get();
	}

	public Mixer.Info getMixerInfo() {
		return info;
	}

	public Line.Info[] getSourceLineInfo() {
		return new Line.Info[] {sourceInfo};
	}

	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[0];
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info) {
		return sourceInfo.matches(info);
	}

	public Line getLine(Line.Info info) {
		if(!isLineSupported(info)) {
			throw new IllegalArgumentException("Line not supported: " + info);
		}
		return new StubSourceDataLine();
	}

	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	public Line[] getSourceLines() {
		return new Line[0];
	}

	public Line[] getTargetLines() {
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public void unsynchronize(Line[] lines) {
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	public void open() {
		open = true;
	}

	public void close() {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type type) {
		return false;
	}

	public Control getControl(Control.Type type) {
		throw new IllegalArgumentException("Unsupported control type: " + type);
	}

	public void addLineListener(LineListener listener) {
	}

	public void removeLineListener(LineListener listener) {
	}
}
