/*
 * Checks pause and start against the emulator directly: pauseApp ends the host thread, and
 * startApp on a new daemon thread puts the same game canvas back on the display.
 */
package LanreTro;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest extends Phone
{
	@Test
	public void pauseStopsTheFrameLoopAndStartShowsTheCanvasAgain() throws Exception
	{
		final MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		// Reflection reads the static game field through the MIDlet's own class.
		Object canvas = midlet.midlet.getClass().getField("game").get(null);
		midlet.pauseApp();
		host.join(2000);
		assertFalse(host.isAlive());
		
		Thread again = new Thread()
		{
			public void run()
			{
				try { midlet.startApp(); }
				catch(Exception e) { }
			}
		};
		again.setDaemon(true);
		again.start();
		// Waits at most 200 times 10 ms for the canvas to show again.
		for(int i = 0; i < 200 && current() != canvas; i++)
			Thread.sleep(10);
		assertSame(canvas, current());
		assertSame(canvas, midlet.midlet.getClass().getField("game").get(null));
		midlet.pauseApp();
		again.join(2000);
		assertFalse(again.isAlive());
	}
}
