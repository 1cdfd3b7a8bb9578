/*
 * Checks that firing on the menu's sixth row ends the game: inside the MIDlet the canvas field is
 * cleared, and outside it the emulator holds a different MIDlet.
 */
package LanreTro;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone
{
	@Test
	public void exitDestroysTheMidlet() throws Throwable
	{
		Object midlet = MIDletBridge.getCurrentMIDlet();
		run("exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
	
	static void exit() throws Exception
	{
		splash();
		menu().cursor = 5;
		press(Canvas.FIRE);
		assertNull(MNMain.game);
	}
}
