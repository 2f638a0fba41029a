/*
 * Exercises engine pieces on their own: the stepping of ActionTimer and LockedActionTimer,
 * GameState's class containers, the GameApplet start and stop cycle, and the two sound clip
 * creators. Most objects are built with a null game and driven by direct calls, so no window
 * opens. The applet test borrows ImageCreatorTest's drawer, and the sound tests use a WAV file
 * from the game's resources.
 */
package PriviLio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Rules of the engine that the game's jobs rest on: timers, the game state's containers, the applet, sound. */
class EngineRulesTest {

	private static final URL SOUND = EngineRulesTest.class.getResource("/Guardian/Sound/NewWeapon.wav");

	@Test
	void oneShotTimerIsTrueOnlyOnTheExpiringStepAndStaysExpired() {
		ActionTimer t = new ActionTimer(1f, false);
		assertFalse(t.step(.25f));
		// A timer of period 1 stepped by 0.25 has 0.75 left, so the percent left is the remaining
		// fraction of the period.
		assertEquals(.75f, t.getPercentLeft());
		assertTrue(t.step(1f));
		assertTrue(t.isExpired());
		assertEquals(0f, t.getPercentLeft());
		// A step after expiry returns false, so a one-shot timer fires once only.
		assertFalse(t.step(1f));
		assertTrue(t.isExpired());
	}

	@Test
	void repeatedTimerIsTrueOncePerPeriod() {
		ActionTimer t = new ActionTimer(1f, true);
		int fired = 0;
		for (int i = 0; i < 10; i++)
			if (t.step(.25f))
				fired++;
		assertEquals(2, fired);
		// Ten steps of 0.25 add up to 2.5 periods. The timer fires on steps 4 and 8 and then has
		// 0.5 of its period left.
		assertEquals(.5f, t.getPercentLeft());
	}

	@Test
	void checkTimersRunsActionsRestartsRepeatedTimersAndDropsOneShots() {
		int[] runs = new int[2];
		// A CountdownTimer with a null game serves only as a SimpleGameObject to carry the two
		// timers.
		SimpleGameObject o = new CountdownTimer(null, "", 10f, false);
		o.addTimer(new LockedActionTimer(1f, true) {
			public void action() {
				runs[0]++;
			}
		});
		o.addTimer(new LockedActionTimer(1f, false) {
			public void action() {
				runs[1]++;
			}
		});
		for (int i = 0; i < 5; i++)
			o.checkTimers(.6f);
		// Five checks of 0.6 each. The expected counts hold when a restarted timer begins again
		// from zero: the repeated timer fires on checks 2 and 4, and the one-shot fires on check 2
		// and is then dropped.
		assertArrayEquals(new int[] {2, 1}, runs);
	}

	@Test
	void classContainerHoldsSubclassesAndImplementersAndIsFoundAgain() {
		GameState state = new GameState(false);
		GameObject countdown = new CountdownTimer(null, "", 1f, false);
		GameObject scrap = new Scrap(null, 0, 0, 0, 0, 0, 1, 0);
		state.addObject(countdown, countdown, DepthComparator.AddBeforeDepthComparator);
		state.addObject(scrap, scrap, DepthComparator.AddBeforeDepthComparator);

		ObjectContainer moving = state.getClassContainer(Moves.class);
		assertEquals(List.of(scrap), moving.getList());
		assertEquals(2, state.getClassContainer(SimpleGameObject.class).getSize());
		// Moves matches only the Scrap while SimpleGameObject matches both, so a container
		// collects subclasses and implementers. Asking a second time returns the same container.
		assertSame(moving, state.getClassContainer(Moves.class));

		// A later object joins the existing container at the next update.
		GameObject scrap2 = new Scrap(null, 0, 0, 0, 0, 0, 1, 0);
		state.addObject(scrap2, scrap2, DepthComparator.AddBeforeDepthComparator);
		state.updateState(null);
		// The new object is listed after the earlier one, so objects added later keep their order
		// of addition.
		assertEquals(List.of(scrap, scrap2), moving.getList());
	}

	@Test
	@Timeout(20)
	void aStoppedAppletRunsItsMainLoopAgainWhenStarted() throws Exception {
		AtomicInteger steps = new AtomicInteger();
		Thread[] loop = new Thread[1];
		// An applet with no page around it, that counts its steps and notes its main loop.
		GameApplet applet = new GameApplet() {
			public SoundManager getSoundManager() {return null;}
			public void load() {}
			public GameDrawer getGameDrawer() {return ImageCreatorTest.drawer;}
			public void createGameDrawer() {}
			public void startGame() {loop[0] = Thread.currentThread();}
			public void doPaint(Graphics2D g2) {}
			public String getParameter(String name) {return null;}
			public URL getDocumentBase() {return null;}
			protected BufferedImage createBufferedBackImage() {return null;}
			public void step(float elapsedTime) {steps.incrementAndGet();}
		};
		// Turned off so that the loop steps without focus, which nothing holds in this test.
		applet.haltsOnNoFocus = false;
		applet.init();
		for (int run = 0; run < 2; run++) {
			int before = steps.get();
			applet.start();
			while (steps.get() == before)
				Thread.sleep(1);
			applet.stop();
			// Each round waits for one counted step after start. Then stop must end the loop
			// thread, and join waits for that. The second round shows that start runs a new loop
			// after a stop.
			loop[0].join();
		}
	}

	@Test
	void aClipCreatorWithoutAnAudioLineHandsOutNoClip() throws Exception {
		// Every call on this proxy throws LineUnavailableException, so no line can be opened from
		// it.
		Mixer noLines = (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class<?>[] {Mixer.class},
				(proxy, method, args) -> {
					throw new LineUnavailableException();
				});
		ClipCreator creator = new ClipCreator(SOUND, noLines);
		assertNull(creator.getClip());
		// Asked twice, and null both times, so the missing line gives no clip on later calls
		// either.
		assertNull(creator.getClip());
	}

	@Test
	void aSoundStreamAtVolumeZeroIsPreparedAndPlayed() throws Exception {
		Throwable[] died = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Errors on the streamer thread do not reach the test thread, so a default handler records
		// them. The previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
		try {
			ClipCreator2 creator = new ClipCreator2(SOUND, 0f);
			Thread streamer = creator.nextStreamer;
			creator.play();
			streamer.join(); // after its preloader
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(died[0]);
	}
}
