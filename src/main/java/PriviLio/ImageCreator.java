package PriviLio;

/** Interface for supplying images from the GC of the Canvas, which
 *  is reset and might delete the created images when all information
 *  is reset in the graphics device and therefore has to be recreated.
 */
public interface ImageCreator
{
	/** The kind of buffered image. */
	public enum BufferType
	{
		/**
		 * checkImage takes angle before scale, which is the reverse of getImage.
		 */
		Scale, Rotation;
	}
	
	/** Return the image for the given scale and angle, each within its precision. */
	public BufferImage getImage(float scale, float scalePrecision, float angle, float anglePrecision);
	
	/** Check if the stored image matches the given parameters. Use this with
	 *  a frequent interval to determine if the image needs to be regenerated. */ 
	public boolean checkImage(BufferImage img, float width, float height, float angle, float scale);
}
