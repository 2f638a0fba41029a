/*
 * Each Stats holds a running minimum, maximum, total and count. Before any time is added, the
 * minimum reads Integer.MAX_VALUE and the maximum and average read 0.
 */
package PriviLio;

/**
 * Keeps minimum, maximum and average of the step and draw times (in nanoseconds) added to it.
 */
public class TimerStatsModule {
	private final Stats step = new Stats();
	private final Stats draw = new Stats();

	private static class Stats {
		int min = Integer.MAX_VALUE, max = 0;
		long total = 0, count = 0;

		void add(int nanos) {
			min = Math.min(min, nanos);
			max = Math.max(max, nanos);
			total += nanos;
			count++;
		}

		float average() {
			// Dividing as float keeps fractions, and the zero check avoids dividing by zero. For
			// example, 3 and 6 ns give 9/2 = 4.5.
			return count == 0 ? 0 : total / (float) count;
		}
	}

	public void addStepTime(int nanos) {
		step.add(nanos);
	}

	public void addDrawTime(int nanos) {
		draw.add(nanos);
	}

	public int getMinDrawTime() {
		return draw.min;
	}

	public int getMaxDrawTime() {
		return draw.max;
	}

	public float getAverageDrawTime() {
		return draw.average();
	}

	public int getMinStepTime() {
		return step.min;
	}

	public int getMaxStepTime() {
		return step.max;
	}

	public float getAverageStepTime() {
		return step.average();
	}
}
