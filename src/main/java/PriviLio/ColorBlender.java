/*
 * Maps a position to a color by blending between color stops, which are kept in insertion order
 * rather than sorted. getColor finds the nearest stop at or below the position and the nearest at
 * or above it, then mixes their RGBA linearly. Outside the stops' range both searches return the
 * same end stop, so the color is clamped. At least one stop must be added before getColor is
 * called.
 */
package PriviLio;

import java.awt.Color;
import java.util.LinkedList;

/**
 * 
 * An object that can take a List of Colors at different points within the
 * 0-1 range and return a Color based on where the input parameter sits on
 * this list.
 * 
 */

public class ColorBlender {

	LinkedList<PositionedColor> pcList = new LinkedList<PositionedColor>();

	// constructors
	public ColorBlender() {}
	public ColorBlender(Color col, float location) {
		addColor(col, location);
	}
	public ColorBlender(Color[] colors, float[] locations) {
		// Extra entries in the longer of the two arrays are ignored.
		int iter = Math.min(colors.length, locations.length);
		for(int i=0;i<iter;i++) {
			addColor(colors[i],locations[i]);
		}
	}
	
	// methods
	public void addColor(Color col, float location) {
		pcList.add(new PositionedColor(col,location));
	}
	/**
	 * Returns the highest stop at or below location, or the lowest stop overall when there is
	 * none; among ties, the earlier stop is kept.
	 */
	PositionedColor getPreviousColor(float location) {
		PositionedColor bestcol = null;
		for(PositionedColor col : pcList) {
			if(bestcol==null) {
				bestcol = col;
			}
			else if(bestcol.getPosition()>location) {
				if(col.getPosition()<bestcol.getPosition()) {
					bestcol = col;
				}
			}
			else if(col.getPosition()<=location) {
				if(col.getPosition()>bestcol.getPosition()) {
					bestcol = col;
				}
			}
		}
		return bestcol;
	}
	/**
	 * Mirrors getPreviousColor: it returns the lowest stop at or above location, or else the
	 * highest stop overall.
	 */
	PositionedColor getNextColor(float location) {
		PositionedColor bestcol = null;
		for(PositionedColor col : pcList) {
			if(bestcol==null) {
				bestcol = col;
			}
			else if(bestcol.getPosition()<location) {
				if(col.getPosition()>bestcol.getPosition()) {
					bestcol = col;
				}
			}
			else if(col.getPosition()>=location) {
				if(col.getPosition()<bestcol.getPosition()) {
					bestcol = col;
				}
			}
		}
		return bestcol;
	}
	public Color getColor(float location) {
		PositionedColor prevcol = getPreviousColor(location);
		PositionedColor nextcol = getNextColor(location);
		if(prevcol==nextcol) {
			return prevcol.getColor();
		}
		float dist1 = Math.abs(prevcol.getPosition()-location);
		float dist2 = Math.abs(nextcol.getPosition()-location);
		// Each stop is weighted by the other stop's distance. Red at 0, blue at 1 and location
		// 0.25 give ratio1 0.75, so the red channel is 191.25 of 255 and the blue channel 63.75.
		float ratio1 = dist2/(dist2+dist1);
		Color col1 = prevcol.getColor();
		Color col2 = nextcol.getColor();
		float red = ratio1*col1.getRed()+(1f - ratio1)*col2.getRed();
		float gre = ratio1*col1.getGreen()+(1f - ratio1)*col2.getGreen();
		float blu = ratio1*col1.getBlue()+(1f - ratio1)*col2.getBlue();
		float alp = ratio1*col1.getAlpha()+(1f - ratio1)*col2.getAlpha();
		return new Color(red/255f,gre/255f,blu/255f,alp/255f);
	}
	
	// internal classes
	final class PositionedColor {
		Color color;
		float position;
		PositionedColor(Color col, float pos) {
			color=col;
			position=pos;
		}
		Color getColor() {
			return color;
		}
		float getPosition() {
			return position;
		}
	}
}
