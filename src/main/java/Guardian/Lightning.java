/*
 * Draws an animated bolt from one game object to another. The shape is ten (distance, offset)
 * points relative to the line between the two end points. It is re-randomised whenever
 * animationTimer fires and converted to world positions only when the shape or either object's
 * position has changed. move also spawns a spark at the end point whenever sparkDelayTimer fires.
 * When a positive duration was given, move calls die once deathTimer fires. Both ends follow
 * origin and destination each frame, shifted by startOffset and endOffset.
 */
package Guardian;

import PriviLio.ActionTimer;
import PriviLio.Game;
import PriviLio.GameDrawer;
import PriviLio.GameObject;
import PriviLio.PointFloat;
import PriviLio.QuickSpark;
import PriviLio.SimpleGameObject;
import PriviLio.View;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Arrays;

/**
 * the lightning game object
 */
public class Lightning extends SimpleGameObject {

    private final ActionTimer animationTimer = new ActionTimer(0.1f, true);
    private final ActionTimer sparkDelayTimer = new ActionTimer(0.1f, true);

    /**
     * Null when the bolt was created with a duration of zero or less; move then never kills it.
     */
    private final ActionTimer deathTimer;

    private final GameObject origin;
    private final GameObject destination;

    
    /**
     * the relative offsets of the lightning segments
     * in the form (distance, offset)
     *
     *  - distance: this is the relative position of the segment
     *              from 0-1
     * - offset: this is the relative offset of the segment
     *           the unit represents the distance between
     *           the source point and the destination point
     */
    private PointFloat[] offsets;
    
    public Lightning(Game game, GameObject origin, GameObject destination, float deathDuration) {
        super(game);

        this.origin = origin;
        this.destination = destination;
        
        drawDepth = 0.75f;

        setSolid(false);
        setVisible(true);

        this.deathTimer = deathDuration > 0.0f ? new ActionTimer(deathDuration, false) : null;

        // initialise offsets
        offsets = calculateNewOffsets();

        // A spark appears at the end point at once, rather than only after the first
        // sparkDelayTimer period.
        createSparks();
    }
    

    private PointFloat startOffset = PointFloat.zero;

    public PointFloat getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(PointFloat value) {
        this.startOffset = value;
        calculateNewOffsets();
    }
    

    private PointFloat endOffset = PointFloat.zero;

    public PointFloat getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(PointFloat value) {
        this.endOffset = value;
        calculateNewOffsets();
    }

    
    /**
     * The start is the origin object's current position plus startOffset, so the bolt follows the
     * object as it moves; getEndX and getEndY do the same for the destination.
     */
    public float getX() {
        return origin.getX() + startOffset.getX();
    }
    
    public float getY() {
        return origin.getY() + startOffset.getY();
    }

    public float getEndX() {
        return destination.getX() + endOffset.getX();
    }

    public float getEndY() {
        return destination.getY() + endOffset.getY();
    }

    public GameObject getOrigin() {
        return origin;
    }

    public GameObject getDestination() {
        return destination;
    }

    /**
     * recalculates the lightning segment offsets
     *
     * @return new segment offsets
     */
    protected PointFloat[] calculateNewOffsets() {
        // Ten points give nine drawn segments; the first and last keep offset 0 so the bolt always
        // touches both ends.
        PointFloat[] newOffsets = new PointFloat[10];

        newOffsets[0] = new PointFloat(0.0f, 0.0f);

        // randomly calculate offsets
        for (int i = 1; i < newOffsets.length - 1; i++) {
            // Interior points are spaced evenly: point i has distance i / 9, e.g. about 0.111 for
            // i = 1, plus a random sideways offset from ranGen.nextFloat(-0.1f, 0.1f).
            float distance = (float)i / (newOffsets.length - 1);
            float offset = ranGen.nextFloat(-0.1f, 0.1f);
            newOffsets[i] = new PointFloat(distance, offset);
        }

        // force last segment to be on target
        newOffsets[newOffsets.length - 1] = new PointFloat(1.0f, 0.0f);

        return newOffsets;
    }

    public void createSparks() {
        QuickSpark spark = new QuickSpark(ga, getEndX(), getEndY(), 0.25f, 1.0f, ga.getBounds());
        spark.setSize(0.03f);
        ga.addObject(spark);
    }

    public void move(float du) {
        // Each time animationTimer fires, the whole shape is replaced by a new array, which also
        // makes drawDefault recompute positions.
        if (animationTimer.step(du)) {
            offsets = calculateNewOffsets();
        }

        if (sparkDelayTimer.step(du)) {
           createSparks();
        }

        if (deathTimer != null) {
            if (deathTimer.step(du)) {
                die();
            }
        }
    }

    private PointFloat[] lastOffsets = null;
    private PointFloat[] lastPositions = null;

    private PointFloat lastOrigin = null;
    private PointFloat lastDestination = null;
    
    public PointFloat[] transformToPositions(PointFloat[] offsets) {
        // The perpendicular (-range_y, range_x) has the same length as the range vector, so
        // offsets are measured in units of the start-to-end distance.
        float range_x = getEndX() - getX();
        float range_y = getEndY() - getY();

        /*
         * orthogonal range-vector
         */
        float orth_x = -range_y;
        float orth_y = range_x;

        PointFloat[] positions = new PointFloat[offsets.length];
        
        for (int i = 0; i < offsets.length; i++) {
            float distance = offsets[i].getX();
            float offset = offsets[i].getY();
            
            // Example: start (0, 0) and end (2, 0) give range (2, 0) and perpendicular (0, 2), so
            // offset point (0.5, 0.1) maps to (1.0, 0.2).
            float resX = getX() + range_x * distance + offset * orth_x;
            float resY = getY() + range_y * distance + offset * orth_y;

            positions[i] = new PointFloat(resX, resY);
        }

        return positions;
    }

    public boolean isDrawDefaultSupported() {
        return true;
    }

    public void drawDefault(Graphics2D d, int screenWidth, int screenHeight, View view) {

        PointFloat[] pos = null;

        // Positions are compared with the values stored at the last recompute; on the first frame
        // these are null, so the check fails and positions are computed.
        boolean originEquals = origin.getPos().equals(lastOrigin);
        boolean destinationEquals = destination.getPos().equals(lastDestination);

        /*
         * possible optimisation
         * if both origin and destination are not moving
         * because offsets are not moving
         * and drawing never depends on rotation
         * just use last calculated positions
        */
        if (Arrays.equals(lastOffsets, offsets) && originEquals && destinationEquals) {
            pos = lastPositions;
        } else {
            pos = transformToPositions(offsets);
            // lastOffsets keeps the same array reference as offsets. move replaces offsets with a
            // new array instead of editing it, so later comparisons still see the old shape.
            lastOffsets = this.offsets;
            lastPositions = pos;

            lastOrigin = origin.getPos();
            lastDestination = destination.getPos();
        }
       
        // Every segment is half-transparent white.
        d.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));

        // Consecutive position pairs give offsets.length - 1 segments, and the start of each
        // segment is shifted one pixel up and left.
        for (int j = 0; j < offsets.length - 1; j++) {
            PointFloat p1 = pos[j];
            PointFloat p2 = pos[j + 1];

            d.drawLine(GameDrawer.xToDrawDomain(view, p1.getX(), screenWidth) - 1,
                       GameDrawer.yToDrawDomain(view, p1.getY(), screenHeight) - 1,
                       GameDrawer.xToDrawDomain(view, p2.getX(), screenWidth),
                       GameDrawer.yToDrawDomain(view, p2.getY(), screenHeight));
        }
    }
}
