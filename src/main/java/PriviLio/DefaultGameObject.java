package PriviLio;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Default implementation/baseclass for an object part of the game.
 * This object implements the basic functions needed by most objects, which need to extend MovingGameObject.
 * An important difference between DefaultGameObject and MovingGameObject is that this class has Attachments.
 * (see {@link HasAttachments} and {@link Attachment}).
 * 
 *
 */
public abstract class DefaultGameObject extends MovingGameObject implements HasAttachments {

    /**
     * Events reach attachments in the order they were added; the same attachment may appear more
     * than once.
     */
    private LinkedList<Attachment> attachments;
    protected boolean updatesAttachments = true;
    protected boolean releaseOnDeath = true;
    protected boolean automaticMovedEvent = true;
    /**
     * Starts true so the first step after creation sends a Moved event even if no setter changed
     * the position.
     */
    protected boolean movedThisStep = true;

    /**
     * Create DefaultGameObject.
     * @param game the game
     */
    public DefaultGameObject(Game game) {
        super(game);
        attachments = new LinkedList<Attachment>();
    }

    /**
     * Create DefaultGameObject.
     * @param game the game
     * @param x x position of this new object
     * @param y y position of this new object
     */
    public DefaultGameObject(Game game, float x, float y) {
        super(game, x, y);
        attachments = new LinkedList<Attachment>();
    }

    /**
     * Create DefaultGameObject.
     * @param game the game
     * @param x x position of this new object
     * @param y y position of this new object
     * @param direction direction of movement of this new object
     * @param speed start speed of this new object
     */
    public DefaultGameObject(Game game, float x, float y, float direction, float speed) {
        super(game, x, y, direction, speed);
        attachments = new LinkedList<Attachment>();
    }

    /**
     * Create DefaultGameObject.
     * @param game the game
     * @param pos position of this new object
     * @param direction direction of movement of this new object
     * @param speed start speed of this new object
     */
    public DefaultGameObject(Game game, PointFloat pos, float direction, float speed) {
        super(game, pos, direction, speed);
        attachments = new LinkedList<Attachment>();
    }

    @Override
    public void spawn() {
        super.spawn();

        // Attachments are aligned to the spawn position before the first step runs.
        updateAttachments(Attachment.Event.Moved);
    }

    /**
     * @return whether this object should release all its attachments when it dies.
     */
    public boolean releasesOnDeath() {
        return releaseOnDeath;
    }

    /**
     * Set the release on death property. If set to true, this object will release
     * all its attachments when killed.
     * @param b new value of the releasing property
     */
    public void setReleaseOnDeath(boolean b) {
        releaseOnDeath = b;
    }

    @Override
    public void step(float dt) {
        super.step(dt);

        //Update all attachments when this object moved since the last step.
        if (automaticMovedEvent && movedThisStep) {
            // Moves made during super.step are picked up here, because the flag is only cleared
            // afterwards.
            updateAttachments(Attachment.Event.Moved);
        }
        // Moves made after this point, before the next step, are reported on the next step.
        movedThisStep = false;
    }

    // The setters are overridden to record whether this object moved during the step.

    @Override
    public void setX(float x) {
        // Setting the current value does not count as a move.
        if (x != getX()) {
            movedThisStep = true;
        }
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        if (y != getY()) {
            movedThisStep = true;
        }
        super.setY(y);
    }

    @Override
    public void setPos(float x, float y) {
        if (x != getX() || y != getY()) {
            movedThisStep = true;
        }
        super.setPos(x, y);
    }

    @Override
    public void postStep(float dt) {
        super.postStep(dt);
    }

    @Override
    public void kill() {
        super.kill();
        // Attachments receive Death before Release. When releaseOnDeath is false they stay
        // attached and only see Death.
        updateAttachments(Attachment.Event.Death);
        if (releaseOnDeath) {
            removeAllAttachments();
        }
    }

    @Override
    public void die() {
        super.die();
        updateAttachments(Attachment.Event.Death);
        if (releaseOnDeath) {
            removeAllAttachments();
        }
    }

    /**
     * Call updateAttachment for all loaded attachments using the given Event.
     * @param e the event to send to all Attachments.
     */
    public void updateAttachments(Attachment.Event e) {
        // This switch silences broadcast events only; addAttachment and the remove methods still
        // notify attachments directly.
        if (!updatesAttachments) {
            return;
        }
        // This loop walks the live list, so an attachment must not add or remove attachments of
        // this object from inside updateAttachment.
        for (Attachment a : attachments)
            a.updateAttachment(e);
    }

    /**
     * Add an Attachment to this object. When attached, this object will send
     * its events to the Attachment.
     * @param a new Attachment
     */
    public void addAttachment(Attachment a) {
        // There is no duplicate check. An attachment added twice receives every event twice.
        attachments.add(a);
        // Sent directly, so a new attachment is aligned even when updatesAttachments is false.
        a.updateAttachment(Attachment.Event.Moved);
    }

    /**
     * Remove an Attachment from this object. When removed, this object will no
     * longer update the Attachment.
     * @param a Attachment to remove
     */
    public void removeAttachment(Attachment a) {
        Iterator<Attachment> it = attachments.iterator();
        while (it.hasNext()) {
            Attachment c = it.next();
            // Matches by identity and keeps scanning, so every duplicate entry gets Release and is
            // removed. An unknown attachment is a no-op.
            if (c == a) {
                c.updateAttachment(Attachment.Event.Release);
                it.remove();
            }
        }
    }

    /**
     * Get a list of Attachments currently linked to this object.
     * @return a copy of the linked Attachments.
     */
    public LinkedList<Attachment> getAttachments() {
        // Because this is a copy, callers can iterate it while adding or removing attachments on
        // this object.
        LinkedList<Attachment> c = new LinkedList<Attachment>();
        c.addAll(attachments);
        return c;
    }

    /**
     * Release and remove all Attachments of this object.
     */
    public void removeAllAttachments() {
        Iterator<Attachment> it = attachments.iterator();
        while (it.hasNext()) {
            Attachment c = it.next();
            // Release is sent before the entry is removed, once per entry.
            c.updateAttachment(Attachment.Event.Release);
            it.remove();
        }
    }

    @Override
    public boolean isAttached(Attachment c) {
        // Uses equals, while removeAttachment matches by identity.
        return attachments.contains(c);
    }
}
