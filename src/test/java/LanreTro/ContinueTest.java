/*
 * Checks that a game left for the menu is resumed, not rebuilt: a game starts from the menu's
 * second row, the menu soft key leaves it, and firing on the highlighted row brings it back.
 */
package LanreTro;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ContinueTest extends Phone
{
	@Test
	public void continueStartsAGameThenResumesItFromTheMenu() throws Throwable { run("resume"); }
	
	static void resume() throws Exception
	{
		NinjaCanvas n = MNMain.game;
		splash();
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		Board b = n.board;
		assertNotNull(b);
		assertEquals(3, n.lives);
		assertEquals(0, b.map.number);
		
		frames(16);
		press(Canvas.RIGHT);
		command("menuCommand");
		frames(1);
		assertEquals(0, menu().screen);
		assertEquals(1, menu().cursor);
		press(Canvas.FIRE);
		// The same Board instance shows the game resumed; kind 2 at 2,2 then moves to 3,2 on
		// RIGHT.
		assertSame(b, n.board);
		assertEquals(2, b.tileAt(2, 2).kind);
		press(Canvas.RIGHT);
		assertEquals(2, b.tileAt(3, 2).kind);
	}
}
