/*
 * Hands out consecutive ids from 0; getLastId gives the count issued so far.
 */
package PriviLio;

/** Note that this class is not thread-safe. */
public class IdDispenser
{
	private int id = 0;
	
	public IdDispenser()
	{
		
	}
	
	public int nextId()
	{
		return id++;
	}
	
	public int[] nextIds(int num)
	{
		int[] ids = new int[num];
		for(int i = 0; i < ids.length; i++)
		{
			ids[i] = nextId();
		}
		
		return ids;
	}
	
	public int getLastId()
	{
		return id;
	}

}
