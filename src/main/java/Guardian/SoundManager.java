/*
 * Assigns each named sound a numeric id and loads WAV files for those ids, resolving each file
 * against a base URL. The constructor hands out consecutive ids from one dispenser into the static
 * fields. loadSounds then registers a single sound or a group of variant sounds under each id.
 * loadSounds must run after construction, because until then every static id is still zero.
 */
package Guardian;

import PriviLio.IdDispenser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundManager
 extends PriviLio.SoundManager
{
	/**
	 * Each instance has its own dispenser, so ids start afresh for every manager.
	 */
	protected final IdDispenser id = new IdDispenser();
	protected final URL path;
	
	/**
	 * These ids are static but are rewritten by every constructor call, so the latest manager's
	 * numbering is the one in effect.
	 */
	public static int testSound;
	public static int stageSound;
	public static int deathSound;
	public static int laserSound;
	public static int sparkSound;
	public static int newWeaponSound;
	public static int enemyDieSound;
	public static int chaingunSound;
	public static int electricSound;
	public static int pickupSound;
	
	public void
	loadSounds()
	 throws MalformedURLException, UnsupportedAudioFileException, IOException
	{
		loadSound(stageSound, new DefaultSound(path,
		 "Sound/alert_12.wav", .25f));	
		loadSound(deathSound, new DefaultSound(path,
		 "Sound/FX_03_1_SoundSnap.wav", .25f));	
		
		loadSound(sparkSound, new DefaultSound(path, 
		 "Sound/11501301_SoundSnap_1.wav", .2f));
		loadSound(newWeaponSound, new DefaultSound(path,
		 "Sound/NewWeapon.wav", 1f));
		// Variant sounds for one event are grouped in a RandomSound under a single id.
		loadSound(enemyDieSound, new RandomSound(new Sound[]{
		 new DefaultSound(path, 
		 "Sound/11116301_SoundSnap.WAV", 1f),
		 new DefaultSound(path, 
		 "Sound/FOLEY_SLIME_MOVEMENT_01_SoundSnap.wav", 1f)
		}));
		
		// Weapons
		loadSound(electricSound, new RandomSound(new Sound[]{
		 new DefaultSound(path, 
		 "Sound/Electric_Arc_2_SoundSnap_2.wav", 1f)}));
		
		loadSound(chaingunSound, new RandomSound(new Sound[]{
		 new DefaultSound(path, 
		 "Sound/machine_gun_1_short_1_SoundSnap.wav", 1f),
		 new DefaultSound(path, 
		 "Sound/machine_gun_1_short_2_SoundSnap.wav", 1f)
		}));
		
		loadSound(laserSound, new RandomSound(new Sound[]{
		 new DefaultSound(path, 
		 "Sound/11501301_SoundSnap_1.wav", .3f),
		 new DefaultSound(path, 
		 "Sound/11501301_SoundSnap_3.wav", .3f)
		}));
		
		// Powerups
		loadSound(pickupSound, new DefaultSound(path, 
		 "Sound/space_fx_pickup_21_SoundSnap.com2.wav", .75f));
	}
	
	public
	SoundManager(URL path)
	{
		super(25);
		
		// The assignment order fixes each id's value; reordering these lines changes which number
		// each sound gets.
		testSound = id.nextId();
		stageSound = id.nextId();
		deathSound = id.nextId();
		laserSound = id.nextId();
		sparkSound = id.nextId();
		newWeaponSound = id.nextId();
		enemyDieSound = id.nextId();
		chaingunSound = id.nextId();
		electricSound = id.nextId();
		pickupSound = id.nextId();
		
		this.path = path;
	}
}
