/*
 * Drives the menu by keys and checks its screens: the cursor wrapping over the six main rows, the
 * options screen toggling sound and vibration and clearing scores, the five instruction pages, and
 * the hiscore page's digits. Option changes are checked both in the NGMInfo record and in what the
 * sound and vibration calls print to System.out.
 */
package LanreTro;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends Phone
{
	@Test
	public void upAndDownWrapAtBothEnds() throws Throwable { run("wrap"); }
	
	@Test
	public void optionsToggleAndAreStored() throws Throwable { run("options"); }
	
	@Test
	public void instructionsWalkFivePages() throws Throwable { run("instructions"); }
	
	@Test
	public void hiscoresShowTheStoredScores() throws Throwable { run("hiscores"); }
	
	//the main menu with the marker on the given row
	static MenuScreen mainMenu(int row) throws Exception
	{
		splash();
		MenuScreen m = menu();
		// Screen, cursor and itemCount are set directly, so each test starts on row 0 of a six-row
		// main menu before the DOWN presses.
		m.screen = 0;
		m.cursor = 0;
		m.itemCount = 6;
		for(int i = 0; i < row; i++)
			press(Canvas.DOWN);
		return m;
	}
	
	static void wrap() throws Exception
	{
		MenuScreen m = mainMenu(0);
		// UP from row 0 wraps to row 5, and DOWN from row 5 wraps back to 0.
		press(Canvas.UP);
		assertEquals(5, m.cursor);
		press(Canvas.DOWN);
		assertEquals(0, m.cursor);
		press(Canvas.DOWN);
		assertEquals(1, m.cursor);
	}
	
	static void options() throws Exception
	{
		MenuScreen m = mainMenu(2);
		// Row 2 opens screen 2 with the cursor on its row 3; three UPs bring it to row 0, the
		// sound toggle.
		press(Canvas.FIRE);
		assertEquals(2, m.screen);
		assertEquals(3, m.cursor);
		for(int i = 0; i < 3; i++)
			press(Canvas.UP);
		
		// The finally block puts System.out back even when an assert inside fails.
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true));
		try
		{
			press(Canvas.FIRE);
			assertFalse(NinjaCanvas.soundEnabled);
			// Byte 20 holds the sound flag and byte 21 vibration; switching one off prints
			// nothing, switching it on plays or vibrates once.
			assertEquals(0, record()[20]);
			assertEquals("", said.toString());
			press(Canvas.FIRE);
			assertTrue(NinjaCanvas.soundEnabled);
			assertEquals(1, record()[20]);
			assertTrue(said.toString().contains("Sound: 880 Hz"));
			
			press(Canvas.DOWN);
			press(Canvas.FIRE);
			assertFalse(NinjaCanvas.vibrationEnabled);
			assertEquals(0, record()[21]);
			assertFalse(said.toString().contains("Vibra"));
			press(Canvas.FIRE);
			assertTrue(NinjaCanvas.vibrationEnabled);
			assertEquals(1, record()[21]);
			assertTrue(said.toString().contains("Vibra: strength 90"));
		}
		finally { System.setOut(out); }
		
		// With 900 stored, row 2 sets every score back to 0, in the list and in all twenty score
		// bytes of the record.
		store().insertScore(0, 900);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertEquals("[0, 0, 0, 0, 0]", store().scores.toString());
		for(int i = 0; i < 20; i++)
			assertEquals(0, record()[i]);
		
		// Row 3 returns to screen 0 with the cursor back on row 2.
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertEquals(0, m.screen);
		assertEquals(2, m.cursor);
	}
	
	static void instructions() throws Exception
	{
		MenuScreen m = mainMenu(3);
		// Each FIRE turns a page, screen 3 then 10 to 13, and the last returns to screen 0 with
		// the cursor kept on row 3.
		int pages[] = { 3, 10, 11, 12, 13, 0 };
		for(int i = 0; i < pages.length; i++)
		{
			press(Canvas.FIRE);
			assertEquals(pages[i], m.screen);
		}
		assertEquals(3, m.cursor);
	}
	
	static void hiscores() throws Exception
	{
		// colourDigits makes each drawn digit readable from its pixel colour; the first two score
		// rows sit at h-17 and h-10, 7 pixels apart, and the empty second row reads as zeros.
		store().insertScore(0, 4321);
		MenuScreen m = mainMenu(4);
		colourDigits();
		press(Canvas.FIRE);
		assertEquals(4, m.screen);
		int w = MNMain.game.getWidth() / 2, h = MNMain.game.getHeight() / 2;
		assertEquals("004321", digitsAt(screen, w, h + 20 - 37, 6));
		assertEquals("000000", digitsAt(screen, w, h + 20 - 30, 6));
		press(Canvas.FIRE);
		assertEquals(0, m.screen);
		assertEquals(4, m.cursor);
	}
}
