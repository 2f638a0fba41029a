package PriviLio;

import java.util.LinkedList;

/** Interface for GameObjects, which can handle GameObjects attached to them. Implementing
 *  this will make those methods public to other GameObjects deriving from this.
 *  
 *  Additionally the implementing class must take care of sending events to the
 *  Attachments, as there is no real guideline on this.
 */
public interface HasAttachments extends GameObject
{
	/** Adds an attachment, which can be attached to this GameObject.
	 *  Attachments should only be added from outside a game, as it might
	 *  otherwise cause an exception, as the attachments and GameObject
	 *  are in an inconsistent state.
	 */
	public void addAttachment(Attachment att);
	
	/**
	 * Unlike addAttachment, this carries no note on when it may be called.
	 */
	public void removeAttachment(Attachment att);

	/**
	 * HealthBar adds itself through addAttachment and dies when it receives
	 * Attachment.Event.Release.
	 */
	public LinkedList<Attachment> getAttachments();
	
	/** If the given attachment is attached to this object. */
	public boolean isAttached(Attachment att);
	
	/* Should cause the attachments to update themselves. */
	public void updateAttachments(Attachment.Event event);
}
