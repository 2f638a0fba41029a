package PriviLio;

/**
 * Implemented by game objects that have health and take damage.
 */
public interface Living {

	/*
	 * contract used by game objects that have health
	 */

	abstract public float takeDamage(GameObject source, float damage);

	abstract public void setHealth(float newHealth);

	abstract public float getHealth();

	abstract public float getMaxHealth();

	abstract public void addHealth(float health);
}
