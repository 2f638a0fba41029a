package PriviLio;

/**
 * An object attached to a {@link HasAttachments}, which sends it its events.
 */
public interface Attachment {

	/** The events a target sends to its attachments. */
	public enum Event {
		Moved, Death, Release
	}

	/** @return the object this is attached to. */
	public HasAttachments getTarget();

	/** Called by the target on each of its events. */
	public void updateAttachment(Event event);
}
