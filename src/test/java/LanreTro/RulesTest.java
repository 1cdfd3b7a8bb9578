/*
 * Checks the board rules tile by tile: each test lays a 12 by 4 pattern into level 1 with lay,
 * runs frames or key presses, and reads back tile kinds and actor positions. The last two tests
 * check the hiscore list's order and persistence, loading a level by number, and drawNumber's
 * zero-padded digits.
 */
package LanreTro;

import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest extends Phone
{
	@Test
	public void stonesFallSlideAndBlowUpOnlyWhenLandingFalling() throws Throwable { run("stones"); }
	
	@Test
	public void walkersTurnTheirOwnWay() throws Throwable { run("walkers"); }
	
	@Test
	public void monstersHeadForTheNinja() throws Throwable { run("chasers"); }
	
	@Test
	public void theNinjaPushesAndEntersOnlyWhereTheRulesAllow() throws Throwable { run("pushes"); }
	
	@Test
	public void droppersGrowersAndSpreadersMakeTiles() throws Throwable { run("makers"); }
	
	@Test
	public void scoresKeepTheFiveBestAndLevelsLoadByNumber() throws Throwable { run("scoresAndLevels"); }
	
	@Test
	public void drawNumberDrawsTheDigitsAskedFor() throws Throwable { run("number"); }
	
	//tile kinds by their index
	static final String KINDS = " #N.xyrBoRWAMGUFCVm012><--DE";
	
	//starts level 1 and lays its inside, x 1 to 12 and y 1 to 4, around the ninja at 1, 2
	static Board lay(String row1, String row2, String row3, String row4) throws Exception
	{
		Board b = newGame();
		String rows[] = { row1, row2, row3, row4 };
		// Rows fill from x 1, y 1; an 'N' keeps the tile already there, so the ninja's actor stays
		// at 1,2, and each row must hold at least 12 characters.
		for(int y = 0; y < 4; y++)
			for(int x = 0; x < 12; x++)
				if(rows[y].charAt(x) != 'N')
					b.tileAt(x + 1, y + 1).setKind(KINDS.indexOf(rows[y].charAt(x)));
		return b;
	}
	
	static void stones() throws Exception
	{
		Board b = lay("o...o.......",
		              "N... .......",
		              ".... ..o ...",
		              ".E.....o ...");
		Actor ninja = b.map.ninja;
		// In 8 frames the stone at 5,1 falls two tiles to 5,3, the stone at 8,3 slides off the one
		// below to land at 9,4, and the stone at 1,1 rests above the ninja without harming it.
		frames(8);
		assertEquals(8, b.tileAt(5, 3).kind);
		assertEquals(0, b.tileAt(5, 1).kind);
		assertEquals(8, b.tileAt(9, 4).kind);
		assertEquals(0, b.tileAt(8, 3).kind);
		assertEquals(8, b.tileAt(1, 1).kind);
		assertEquals(2, ninja.kind);
		
		//the stone follows the ninja down and lands on it falling
		press(Canvas.DOWN);
		frames(4);
		assertEquals(0, ninja.kind);
		assertEquals(0, b.tileAt(1, 2).kind);
		assertEquals(0, b.tileAt(2, 2).kind);
		assertEquals(0, b.tileAt(2, 3).kind);
		assertEquals(27, b.tileAt(2, 4).kind);
		assertEquals(1, b.tileAt(0, 3).kind);
	}
	
	static void walkers() throws Exception
	{
		Board b = lay("....A....M..",
		              "N..  ....  .",
		              "............",
		              "............");
		// A at 5,1 and M at 10,1 each have an open gap below into row 2; within 30 frames A is
		// seen at 4,2 and M at 11,2, turning opposite ways.
		Actor anti = b.tileAt(5, 1), math = b.tileAt(10, 1);
		boolean antiLeft = false, mathRight = false;
		for(int i = 0; i < 30; i++)
		{
			frames(1);
			antiLeft |= anti.gridX == 4 && anti.gridY == 2;
			mathRight |= math.gridX == 11 && math.gridY == 2;
		}
		assertTrue(antiLeft);
		assertTrue(mathRight);
	}
	
	static void chasers() throws Exception
	{
		Board b = lay("............",
		              "N... G.. R..",
		              "..... U..#..",
		              "...U ...#R..");
		Actor burger = b.tileAt(6, 2), taco = b.tileAt(7, 3), roller = b.tileAt(10, 2);
		Actor boxedTaco = b.tileAt(4, 4), boxedRoller = b.tileAt(10, 4);
		// Both rollers start at frame 3, the frame at which pushes finds a roller will not give
		// way.
		roller.frame = 3;
		boxedRoller.frame = 3;
		boolean burgerCame = false, tacoCame = false, rollerCame = false, boxedStayed = true;
		// G at 6,2, U at 7,3 and R at 10,2 each have an open tile to their left, toward the ninja,
		// and each must be seen there within 10 frames.
		for(int i = 0; i < 10; i++)
		{
			frames(1);
			burgerCame |= burger.gridX == 5;
			tacoCame |= taco.gridX == 6;
			rollerCame |= roller.gridX == 9;
			//with the way to the ninja shut, an open tile on the right is no reason to move
			boxedStayed &= boxedTaco.gridX == 4 && boxedTaco.gridY == 4;
			boxedStayed &= boxedRoller.gridX == 10 && boxedRoller.gridY == 4;
		}
		assertTrue(burgerCame);
		assertTrue(tacoCame);
		assertTrue(rollerCame);
		assertTrue(boxedStayed);
	}
	
	static void pushes() throws Exception
	{
		// The roller at 2,2 has an open tile at 3,2 behind it, the exit sits at 3,3, and the stone
		// at 3,4 has an open tile at 4,4.
		Board b = lay("............",
		              "NR .........",
		              "..E.........",
		              "..o ........");
		NinjaCanvas n = MNMain.game;
		Actor ninja = b.map.ninja, roller = b.tileAt(2, 2), exit = b.tileAt(3, 3);
		roller.frame = 3;
		// RIGHT against a roller at frame 3 moves nothing; at frame 0 it rolls to 3,2 and the
		// ninja takes 2,2, but with dirt at 4,2 behind it the next push fails.
		press(Canvas.RIGHT);
		assertSame(ninja, b.tileAt(1, 2));
		roller.frame = 0;
		press(Canvas.RIGHT);
		assertSame(roller, b.tileAt(3, 2));
		assertSame(ninja, b.tileAt(2, 2));
		press(Canvas.RIGHT);
		assertSame(ninja, b.tileAt(2, 2));
		
		// Two DOWNs reach 2,4; RIGHT pushes the stone into 4,4 and the ninja to 3,4, and a second
		// push fails against the dirt at 5,4.
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.RIGHT);
		assertEquals(8, b.tileAt(4, 4).kind);
		assertSame(ninja, b.tileAt(3, 4));
		press(Canvas.RIGHT);
		assertSame(ninja, b.tileAt(3, 4));
		
		// UP into the exit at 3,3 is refused while its frame is 0; with frame 1 the same press
		// sets pendingAction to 2.
		press(Canvas.UP);
		assertSame(ninja, b.tileAt(3, 4));
		assertEquals(0, n.pendingAction);
		exit.frame = 1;
		press(Canvas.UP);
		assertEquals(2, n.pendingAction);
	}
	
	static void makers() throws Exception
	{
		// Within 20 frames D at 5,1 drops a kind 8 with direction 5 into 5,2; by then '>' at 7,1
		// has filled 7 to 10 with kind 22 and '<' at 12,3 has filled 12 down to 9 with kind 23.
		Board b = lay("....D.>   ..",
		              "N... .......",
		              ".... ...   <",
		              "............");
		boolean dropped = false;
		for(int i = 0; i < 20 && !dropped; i++)
		{
			frames(1);
			dropped = b.tileAt(5, 2).kind == 8;
		}
		assertTrue(dropped);
		assertEquals(5, b.tileAt(5, 2).direction);
		for(int x = 7; x <= 10; x++)
			assertEquals(22, b.tileAt(x, 1).kind);
		for(int x = 9; x <= 12; x++)
			assertEquals(23, b.tileAt(x, 3).kind);
		
		// Seeding the shared MNMain.random makes the spread repeatable; 100 frames after kind 15
		// is set at 11,4, the map must hold more than one kind 15 tile.
		MNMain.random = new Random(1);
		b.tileAt(11, 4).setKind(15);
		frames(100);
		int spread = 0;
		for(int i = 0; i < b.map.tileCount; i++)
			if(b.map.tiles[i].kind == 15)
				spread++;
		assertTrue(spread > 1);
	}
	
	static void scoresAndLevels() throws Exception
	{
		// Six inserts leave the five highest in descending order, dropping 10, and a fresh
		// HiScoreStore reads the same list from the record store.
		HiScoreStore s = store();
		int scores[] = { 300000, 100, 20000, 50, 70, 10 };
		for(int i = 0; i < scores.length; i++)
			s.insertScore(0, scores[i]);
		assertEquals("[300000, 20000, 100, 70, 50]", s.scores.toString());
		assertEquals(s.scores, new HiScoreStore().scores);
		
		// Level numbers count from 0, so 9 is the tenth level, built for the board newGame
		// returns.
		Level l = s.loadLevel(newGame(), 9);
		assertEquals("LAST MILK!", l.title);
		assertEquals(24, l.width);
		assertEquals(5, l.milkNeeded);
		assertEquals(2, l.ninja.kind);
		assertEquals(27, l.exitTile.kind);
	}
	
	static void number()
	{
		splash();
		colourDigits();
		// Asked for six digits, drawNumber pads 1234 to 001234, read back from glyph colours 4
		// pixels apart.
		Image img = Image.createImage(30, 8);
		MNMain.drawNumber(img.getGraphics(), 1234, 6, 0, 0);
		assertEquals("001234", digitsAt(img, 0, 0, 6));
	}
}
