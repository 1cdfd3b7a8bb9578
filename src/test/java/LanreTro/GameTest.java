/*
 * Plays games through menu commands and key presses, one painted frame per press, and checks what
 * a player meets. It covers the start of level 1, what stepped-on tiles do to score, cans and
 * lives, the chain of ten exits to the hiscore page, and lost lives by death or by the retry
 * command. Each @Test passes a static method's name to run, which calls it inside the MIDlet's
 * class loader so it works on the live MNMain.game.
 */
package LanreTro;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest extends Phone
{
	@Test
	public void newGameBuildsLevelOneAndTheNinjaDigs() throws Throwable { run("newGameStarts"); }
	
	@Test
	public void pickUpsScoreAndMilkOpensTheExit() throws Throwable { run("pickUps"); }
	
	@Test
	public void exitsLeadThroughTenLevelsToTheHiscores() throws Throwable { run("levelsWon"); }
	
	@Test
	public void losingLivesRestartsThenEndsTheGame() throws Throwable { run("livesLost"); }
	
	@Test
	public void retryBlowsUpTheNinjaAndRestarts() throws Throwable { run("retry"); }
	
	//walks the ninja into a walker put beside it, and paints the frame that sees it gone
	static void kill()
	{
		Actor ninja = MNMain.game.board.map.ninja;
		MNMain.game.board.tileAt(ninja.gridX + 1, ninja.gridY).setKind(11);
		press(Canvas.RIGHT);
		frames(1);
	}
	
	static void newGameStarts() throws Exception
	{
		Board b = newGame();
		NinjaCanvas n = MNMain.game;
		assertEquals("MILK RUN", b.map.title);
		assertEquals(3, n.lives);
		assertEquals(20, n.cans);
		assertEquals(0, n.score);
		Actor ninja = b.map.ninja;
		// LEFT from 2,2 steps into 1,2 and RIGHT returns, leaving 1,2 at kind 0.
		press(Canvas.LEFT);
		assertSame(ninja, b.tileAt(1, 2));
		press(Canvas.RIGHT);
		assertSame(ninja, b.tileAt(2, 2));
		assertEquals(0, b.tileAt(1, 2).kind);
	}
	
	static void pickUps() throws Exception
	{
		Board b = newGame();
		NinjaCanvas n = MNMain.game;
		Actor exit = b.map.exitTile;
		// Two DOWNs and two RIGHTs from 2,2 reach 4,4, scoring 100 and raising milkCollected to 1.
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.RIGHT);
		press(Canvas.RIGHT);
		assertEquals(100, n.score);
		assertEquals(1, b.milkCollected);
		
		// Kind 19 adds 50 points, 100 to 150, and takes one can, 20 to 19.
		b.tileAt(4, 4).setKind(19);
		press(Canvas.RIGHT);
		assertEquals(150, n.score);
		assertEquals(19, n.cans);
		// With cans at 1 and lives at 2, kind 20 refills cans to 20 and returns lives to 3; kind
		// 21 on the next tile refills cans again while lives and score stay as they were.
		n.cans = 1;
		n.lives = 2;
		b.tileAt(5, 4).setKind(20);
		press(Canvas.RIGHT);
		assertEquals(20, n.cans);
		assertEquals(3, n.lives);
		n.cans = 1;
		b.tileAt(6, 4).setKind(21);
		press(Canvas.RIGHT);
		assertEquals(20, n.cans);
		assertEquals(3, n.lives);
		assertEquals(150, n.score);
		
		// Kind 16 above and kind 17 to its right each add 25, to 175 and then 200.
		b.tileAt(6, 3).setKind(16);
		press(Canvas.UP);
		assertEquals(175, n.score);
		b.tileAt(7, 3).setKind(17);
		press(Canvas.RIGHT);
		assertEquals(200, n.score);
		
		// Three more steps along the row add 200, to 400; the exit's frame is still 0 then and
		// turns to 1 only on the next painted frame.
		press(Canvas.DOWN);
		for(int i = 0; i < 3; i++)
			press(Canvas.RIGHT);
		assertEquals(400, n.score);
		assertEquals(0, exit.frame);
		frames(1);
		assertEquals(1, exit.frame);
	}
	
	static void levelsWon() throws Exception
	{
		NinjaCanvas n = MNMain.game;
		Board b = newGame();
		// Each pass puts kind 27 right of the ninja: a press while its frame is 0 leaves
		// pendingAction at 0, and with frame set to 1 the next press and frame take it.
		for(int level = 1; level <= 10; level++)
		{
			Actor ninja = b.map.ninja;
			Actor exit = b.tileAt(ninja.gridX + 1, ninja.gridY);
			exit.setKind(27);
			press(Canvas.RIGHT);
			assertEquals(0, n.pendingAction);
			exit.frame = 1;
			press(Canvas.RIGHT);
			frames(1);
			// After exits 1 to 9 a new Board appears whose map.number equals the loop count, so
			// level 1 is number 0; 25 frames then pass the level's start.
			if(level < 10)
			{
				assertNotSame(b, n.board);
				b = n.board;
				assertEquals(level, b.map.number);
				frames(25);
			}
		}
		// After the tenth exit the board is null and pendingAction is 3; the 4321 set here shows
		// on screen 4 with newHiscore set, and a fresh HiScoreStore reads it back as the top
		// score.
		assertNull(n.board);
		assertEquals(3, n.pendingAction);
		n.score = 4321;
		press(Canvas.FIRE);
		frames(1);
		assertEquals(4, menu().screen);
		assertTrue(menu().newHiscore);
		assertEquals(new Integer(4321), new HiScoreStore().scores.firstElement());
	}
	
	static void livesLost() throws Exception
	{
		NinjaCanvas n = MNMain.game;
		Board b = newGame();
		// One death takes lives from 3 to 2; FIRE and two frames then build a new board whose
		// ninja is kind 2, with lives still 2.
		kill();
		assertEquals(2, n.lives);
		press(Canvas.FIRE);
		frames(2);
		assertNotSame(b, n.board);
		assertEquals(2, n.board.map.ninja.kind);
		assertEquals(2, n.lives);
		
		//at 0 lives a score that beats the last stored one is stored and announced
		frames(16);
		n.score = 500;
		n.lives = 1;
		kill();
		assertEquals(0, n.lives);
		frames(11);
		assertNull(n.board);
		assertEquals(4, menu().screen);
		assertTrue(menu().newHiscore);
		assertTrue(store().scores.contains(new Integer(500)));
		
		//one that doesn't is neither
		press(Canvas.FIRE);
		newGame();
		// The stored list is compared as text, so any change to it, even in order, fails the
		// check.
		String before = store().scores.toString();
		n.lives = 1;
		kill();
		frames(11);
		assertEquals(4, menu().screen);
		assertFalse(menu().newHiscore);
		assertEquals(before, store().scores.toString());
		
		//back on the menu, the hiscore page opened from it returns to its own row
		press(Canvas.FIRE);
		assertEquals(0, menu().cursor);
		menu().cursor = 4;
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		assertEquals(4, menu().cursor);
	}
	
	static void retry() throws Exception
	{
		NinjaCanvas n = MNMain.game;
		Board b = newGame();
		Actor ninja = b.map.ninja;
		// After one frame the ninja is kind 0, its tile 2,2 is kind 0 and lives are down to 2; 11
		// frames later a new board has kind 3 at 2,2.
		command("retryCommand");
		frames(1);
		assertEquals(0, ninja.kind);
		assertEquals(0, b.tileAt(2, 2).kind);
		assertEquals(2, n.lives);
		frames(11);
		assertNotSame(b, n.board);
		assertEquals(3, n.board.tileAt(2, 2).kind);
	}
}
