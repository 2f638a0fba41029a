package PriviLio;

/**
 * The view object is the view of the world that the player sees.
 *
 */
public class View {

	/**
	 * The minimum x value.
	 */
	protected final float xmin;
	
	/**
	 * The minimum y value.
	 */
	protected final float ymin;
	
	/**
	 * The maximum x value.
	 */
	protected final float xmax;
	
	/**
	 * The maximum y value.
	 */
	protected final float ymax;
	
	/**
	 * Gets the minimum x value.
	 */
	public float getXMin() {
		return xmin;
	}
	
	/**
	 * Gets the maximum x value.
	 */
	public float getXMax() {
		return xmax;
	}
	
	/**
	 * Gets the minimum y value.
	 */
	public float getYMin() {
		return ymin;
	}
	
	/**
	 * Gets the maximum y value.
	 */
	public float getYMax() {
		return ymax;
	}
	
	/**
	 * Constructs a view given the bounds.
	 */
	public View(float argXMin, float argYMin, float argXMax, float argYMax) {
		// Bounds are stored as given, not reordered. With argXMin > argXMax the width is negative,
		// and boundX always returns xmin.
		xmin = argXMin;
		ymin = argYMin;
		xmax = argXMax;
		ymax = argYMax;
	}
	
	/**
	 * Constructs a view given a center, a span horizontally,
	 * and a span vertically.
	 */
	public View(PointFloat center, float horizontalSpan, float verticalSpan) {
	  // Example: center (1, 1) with spans 2 and 4 gives x in 0..2 and y in -1..3.
	  this.xmin = center.getX() - horizontalSpan / 2F;
	  this.ymin = center.getY() - verticalSpan / 2F;
	  // The max is computed as min + span, so getWidth returns horizontalSpan up to float
	  // rounding.
	  this.xmax = this.xmin + horizontalSpan;
	  this.ymax = this.ymin + verticalSpan;
	}
	
	
	/**
	 * Method used to determine if a point if within the bounds of a view.
	 * @param x
	 * 				The x value of the point to test. 
	 * @param y
	 * 				The y value of the point to test.
	 * @return Returns whether or not this point is within the bounds of this view.  
	 */
	public boolean isPointInView(float x, float y) {
		return CalcModule.pointWithinView(this, x, y);
	}
	
	public boolean isPointInView(float x, float y, float r) {
		return CalcModule.pointWithinView(this, x, y, r);
	}
	
	
	/**
	 * Method used to determine if given object is within view.
	 * Method uses rough calculation to see if object is approximately in view. 
	 * @param object
	 * 				Object to determine if it is within this view.
	 * @return Returns whether or not object is within the bounds of view.
	 */
	public boolean isObjectVisible (GameObject object) { 
		return CalcModule.pointWithinView(this, object.getX(), object.getY(), object.getWidth(), object.getHeight());
	}
	

	/**
	 * Bounds the x to the bounds of this view
	 * @param x
	 * 				The X to bound
	 * @return A new X that is within the confines of the view's limits.
	 */
	public float boundX(float x) {
		// Clamps to [xmin, xmax]. For a view from 0 to 2, boundX(3) is 2 and boundX(-1) is 0.
		return Math.max(xmin, Math.min(xmax, x));
	}
	
	/**
	 * Bounds the y to the bounds of this view
	 * @param y
	 * 				The Y to bound
	 * @return A new Y that is within the confines of the view's limits.
	 */
	public float boundY(float y) {
		return Math.max(ymin, Math.min(ymax, y));
	}
	
	/**
	 * Gets the relative position of an X value with reference
	 * to this view.  So, if the x is the minimum x value, 0
	 * is returned.  If it is the maximum, 1 is returned.
	 * For locations between maximum and minimum, between
	 * 0 and 1 is returned.  For values above the maximum or
	 * below the minimum, values outside [0, 1] are returned.
	 */
	public float relativeX(float x) {
		// Example: xmin 0, xmax 4, x 1 gives 0.25. A zero-width view yields Infinity or NaN rather
		// than throwing.
		return (x - xmin) / getWidth();
	}
	
	/**
	 * Gets the relative position of an Y value with reference
	 * to this view.  So, if the Y is the minimum Y value, 0
	 * is returned.  If it is the maximum, 1 is returned.
	 * For locations between maximum and minimum, between
	 * 0 and 1 is returned.  For values above the maximum or
	 * below the minimum, values outside [0, 1] are returned.
	 */
	public float relativeY(float y) {
		return (y - ymin) / getHeight();
	}
	
	/**
	 * Returns the center point in this view.
	 * @return PointFloat with the coordinates of the center of this view.
	 */
	public PointFloat getCenter() {
		return new PointFloat(getCenterX(), getCenterY());
	}
	
	/**
	 * Returns the center x coordinate of this view.
	 * @return Float with the x center
	 */
	public float getCenterX() {
		return (xmin + xmax) / 2F;
	}
	
	/**
	 * Returns the center y coordinate of this view.
	 * @return Float with the y center
	 */
	public float getCenterY() {
		return (ymin + ymax) / 2F;
	}
	
	/**
	 * Returns the width of this view.
	 */
	public float getWidth() {
		return xmax - xmin;
	}
	
	/**
	 * Returns the height of this view.
	 */
	public float getHeight() {
		return ymax - ymin;
	}
	
	/**
	 * Returns string representing the bounds of the view.
	 */
	@Override
	public String toString() {
		return "PriviLio.View [xmin: " + xmin + ", " + "xmax: " + xmax + ", " +
		"ymin: " + ymin + ", " + "ymax: " + ymax + ", " + "width: " + getWidth() + 
		", " + "height: " + getHeight() + "]";
	}
}
