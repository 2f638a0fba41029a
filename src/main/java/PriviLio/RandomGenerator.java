/*
 * Wraps java.util.Random to give ranged ints and floats. Each upper bound is exclusive.
 */
package PriviLio;

import java.util.Random;

public class RandomGenerator {

	protected Random ran = new Random();

	public int nextInt(int highest) {
		return ran.nextInt(highest);
	}

	/**
	 * Returns a value from lowest to highest minus 1, and highest must exceed lowest.
	 */
	public int nextInt(int lowest, int highest) {
		return lowest + ran.nextInt(highest - lowest);
	}

	public float nextFloat() {
		return ran.nextFloat();
	}

	public float nextFloat(float highest) {
		return ran.nextFloat() * highest;
	}

	public float nextFloat(float lowest, float highest) {
		return (lowest + nextFloat() * (highest - lowest));
	}

	public boolean nextBoolean() {
		return ran.nextBoolean();
	}
}
