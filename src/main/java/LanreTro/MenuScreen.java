/*
 * Draws and drives the menu pages shown on the NinjaCanvas: the main menu, options, a five-page
 * instruction chain and the hiscore table. The screen field selects what paint draws and which
 * branch handleKey takes. cursor selects a row and itemCount bounds it, and every transition sets
 * all three together. Rows sit 7 pixels apart from a per-page startY, and the marker is drawn at
 * startY - 1 + cursor * 7, so cursor must match the row layout of the page being shown. Choices
 * either change these fields or act on the canvas and the HiScoreStore.
 */
package LanreTro;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen
{
	private NinjaCanvas game;
	private HiScoreStore scores;
	/**
	 * Cycles 1, 0, -1, 0 once per paint. It shifts the marker one pixel sideways and picks
	 * alternate animation frames on the instruction pages.
	 */
	private int bobOffset;
	private int bobStep;
	public int cursor = 0;
	/**
	 * Number of selectable rows on the current page; UP and DOWN wrap cursor within
	 * 0..itemCount-1.
	 */
	public int itemCount;
	/**
	 * 0 is the main menu, 2 is options, 3 and 10-13 are the instruction pages in order, and 4 is
	 * hiscores. Any other value draws only the marker and ignores FIRE.
	 */
	public int screen;
	/**
	 * When this is 0, leaving the hiscore page puts the marker back on the HISCORE row; any other
	 * value puts it on the first row.
	 */
	public int fromGame;
	public boolean newHiscore = false;
	
	public MenuScreen(NinjaCanvas game, HiScoreStore scores)
	{
		bobStep = 1;
		bobOffset = 0;
		itemCount = 6;
		screen = 0;
		
		this.game = game;
		this.scores = scores;
	}
	
	//renders the main menu
	public void paint(Graphics g)
	{
		int halfW = game.getWidth() / 2;
		int halfH = game.getHeight() / 2;
		
		//fill screen
		g.setColor(0x00537F);
		g.fillRect(0, 0, game.getWidth(), game.getHeight());
		
		//bob marker
		bobOffset += bobStep;
		// The animation advances inside paint, so its speed follows the repaint rate. Starting
		// from 0 with step 1, the values run 1, 0, -1, 0, 1.
		if(bobOffset == 1) bobStep = -1;
		if(bobOffset == -1) bobStep = 1;
		
		int startY = halfH;
		switch(screen)
		{
			//main screen
			case 0:
				// Each x offset is half the text width at about 4 pixels per character: "START NEW
				// GAME" has 14 characters, so the offset is -28, and "EXIT" has 4, so it is -8.
				startY = halfH - 25;
				MNMain.drawText(g, "START NEW GAME", halfW - 28, startY);
				MNMain.drawText(g, "CONTINUE GAME", halfW - 26, startY + 7);
				MNMain.drawText(g, "OPTIONS", halfW - 14, startY + 14);
				MNMain.drawText(g, "INSTRUCTIONS", halfW - 24, startY + 21);
				MNMain.drawText(g, "HISCORE", halfW - 14, startY + 28);
				MNMain.drawText(g, "EXIT", halfW - 8, startY + 35);
				break;
			
			//options
			case 2:
				// The title sits 12 pixels above startY, so cursor values 0 to 3 line up with
				// sound, vibration, clear and back.
				startY = halfH - 13;
				MNMain.drawText(g, "OPTIONS", halfW - 14, startY - 12);
				if(game.soundEnabled)
					MNMain.drawText(g, "SOUND ON", halfW - 16, startY);
				else
					MNMain.drawText(g, "SOUND OFF", halfW - 18, startY);
				if(game.vibrationEnabled)
					MNMain.drawText(g, "VIBRATO ON", halfW - 20, startY + 7);
				else
					MNMain.drawText(g, "VIBRATO OFF", halfW - 22, startY + 7);
				MNMain.drawText(g, "CLEAR SCORES", halfW - 24, startY + 14);
				MNMain.drawText(g, "BACK", halfW - 8, startY + 21);
				break;
			
			//instructions 1
			case 3:
				// Each instruction page has one selectable row, NEXT or MENU, drawn at startY, so
				// cursor 0 puts the marker on it while the icons and captions sit above.
				startY = halfH + 17;
				g.drawImage(ImageCache.getImage("2_0"), halfW - 40, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "NINJA", halfW - 25, startY - 40);
				g.drawImage(ImageCache.getImage("3_0"), halfW + 5, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "SAND", halfW + 20, startY - 40);
				g.drawImage(ImageCache.getImage("18_0"), halfW - 40, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "MILK", halfW - 25, startY - 27);
				g.drawImage(ImageCache.getImage("8_0"), halfW + 5, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "STONE", halfW + 20, startY - 27);
				MNMain.drawText(g, "MOVE NINJA THROUGH SAND", halfW - 46, startY - 15);
				MNMain.drawText(g, "GET MILK. AVOID STONES", halfW - 44, startY - 8);
				MNMain.drawText(g, "NEXT", halfW - 8, startY);
				break;
				
			//instructions 2
			case 10:
				startY = halfH + 17;
				// A nonzero bobOffset selects the second frame, so these icons animate in step
				// with the marker.
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("10_0"), halfW - 40, startY - 42, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("10_1"), halfW - 40, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "BURG", halfW - 25, startY - 40);
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("13_3"), halfW + 5, startY - 42, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("13_4"), halfW + 5, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "BURGER", halfW + 20, startY - 40);
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("15_3"), halfW - 40, startY - 29, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("15_4"), halfW - 40, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "BUBBLE", halfW - 25, startY - 27);
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("14_1"), halfW + 5, startY - 29, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("14_2"), halfW + 5, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "TACO", halfW + 20, startY - 27);
				MNMain.drawText(g, "AVIOD MONSTERS", halfW - 28, startY - 15);
				MNMain.drawText(g, "NEXT", halfW - 8, startY);
				break;
			//instructions 3
			case 11:
				startY = halfH + 17;
				g.drawImage(ImageCache.getImage("1_0"), halfW - 40, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "WALL", halfW - 25, startY - 40);
				g.drawImage(ImageCache.getImage("7_0"), halfW + 5, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "BRICK", halfW + 20, startY - 40);
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("22_0"), halfW - 40, startY - 29, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("22_1"), halfW - 40, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "GROW", halfW - 25, startY - 27);
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("23_0"), halfW + 5, startY - 29, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("23_1"), halfW + 5, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "GROW", halfW + 20, startY - 27);
				MNMain.drawText(g, "BRICKS CAN BE", halfW - 26, startY - 15);
				MNMain.drawText(g, "DESTROYED", halfW - 18, startY - 8);
				MNMain.drawText(g, "NEXT", halfW - 8, startY);
				break;
			
			//instructions 4
			case 12:
				startY = halfH + 17;
				if(bobOffset == 0)
					g.drawImage(ImageCache.getImage("21_0"), halfW - 40, startY - 42, Graphics.LEFT|Graphics.TOP);
				else
					g.drawImage(ImageCache.getImage("21_1"), halfW - 40, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "CAN", halfW - 25, startY - 40);
				g.drawImage(ImageCache.getImage("16_0"), halfW + 5, startY - 42, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "CARROT", halfW + 20, startY - 40);
				g.drawImage(ImageCache.getImage("18_0"), halfW - 40, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "MILK", halfW - 25, startY - 27);
				g.drawImage(ImageCache.getImage("17_0"), halfW + 5, startY - 29, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "BREAD", halfW + 20, startY - 27);
				MNMain.drawText(g, "PICK UP OBJECTS FOR", halfW - 38, startY - 15);
				MNMain.drawText(g, "BONUS AND EXTRA LIFE", halfW - 40, startY - 8);
				MNMain.drawText(g, "NEXT", halfW - 8, startY);
				break;
			
			//instructions 5
			case 13:
				startY = halfH + 17;
				g.drawImage(ImageCache.getImage("2_0"), halfW - 6, startY - 40, Graphics.LEFT|Graphics.TOP);
				MNMain.drawText(g, "GOOD LUCK!", halfW - 20, startY - 25);
				MNMain.drawText(g, "MENU", halfW - 8, startY);
				break;
			
			//hiscores
			case 4:
				// BACK is drawn at startY, which matches the cursor 0 that is set on entering this
				// page.
				startY = halfH + 20;
				if(newHiscore)
					MNMain.drawText(g, "U GOT A HISCORE!", halfW - 32, startY - 46);
				else
					MNMain.drawText(g, "HISCORES!", halfW - 18, startY - 46);
				//show scores
				for(int i = 0; i < scores.scores.size(); i++)
				{
					MNMain.drawText(g, ""+(i+1)+".", halfW - 20, startY - 37 + i * 7);
					// Each score is drawn as six zero-padded digits to the right of its rank
					// label, one 7-pixel row per entry.
					MNMain.drawNumber(g, ((Integer) scores.scores.elementAt(i)).intValue(), 6, halfW, startY - 37 + i * 7);
				}
				MNMain.drawText(g, "BACK", halfW - 8, startY);
				break;
		}
		
		//draw marker near entry
		Image marker = ImageCache.getImage("MarkerL");
		g.drawImage(marker, halfW - 35 + bobOffset, startY - 1 + cursor * 7, Graphics.LEFT|Graphics.TOP);
	}
	
	//handles user input
	public void handleKey(int key, Graphics g)
	{
		//move marker
		if(key == Canvas.UP)
		{
			cursor--;
			// Moving up from the first row wraps to the last, and moving down from the last wraps
			// to the first.
			if(cursor == -1) cursor = itemCount-1;
		}
		if(key == Canvas.DOWN)
		{
			cursor++;
			if(cursor == itemCount) cursor = 0;
		}
		
		if(key == Canvas.FIRE)
		{
			switch(screen)
			{
				//main screen
				case 0:
					switch(cursor)
					{
						case 0:		//start game
						case 1:		//continue game
							//continuing without a running game starts a new one
							if(cursor == 1 && game.board != null)
								game.pendingAction = 2;
							else
							{
								// A new game is only requested through pendingAction and is not
								// started here; continuing an existing board sets 2 instead.
								cursor = 0;
								game.pendingAction = 1;
								screen = 0;
							}
							break;
						case 2:		//options
							screen = 2;
							// Entering options puts the marker on BACK, the last of its 4 rows.
							cursor = 3;
							itemCount = 4;
							break;
						case 3:		//instructions
							screen = 3;
							cursor = 0;
							itemCount = 1;
							break;
						case 4:		//hiscores
							screen = 4;
							cursor = 0;
							itemCount = 1;
							break;
						case 5:		//exit
							MNMain.instance.destroyApp(false);
							MNMain.instance.notifyDestroyed();
							break;
					}
					break;
				
				//options
				case 2:
					switch(cursor)
					{
						//sound on/off
						case 0:
							game.soundEnabled = !game.soundEnabled;
							game.playBeep();
							// Each toggle is written to the record store at once, so the option
							// survives a restart.
							scores.saveOptions();
							break;
						
						//vibration on/off
						case 1:
							game.vibrationEnabled = !game.vibrationEnabled;
							//vibrate
							if(game.vibrationEnabled)
								try
								{
									// A short vibration gives feedback only when vibration has
									// just been turned on; an IllegalStateException from the
									// device is ignored.
									DeviceControl.startVibra(90, 10);
								}
								catch(IllegalStateException ise) { }
							scores.saveOptions();
							break;
						//reset scores
						case 2:
							//enter 0's for all scores
							for(int i = 0; i < 5; i++)
								scores.scores.insertElementAt(new Integer(0), 0);
							// Five zeros are pushed to the front and setSize(5) drops the old
							// scores. The insertScore(0, 0) call that follows persists the result:
							// 0 <= 0 at index 0, so it inserts one more zero, trims to five and
							// rewrites the record.
							scores.scores.setSize(5);
							//save cleared scores
							scores.insertScore(0, 0);
							break;
						//back
						case 3:
							screen = 0;
							// Back returns to the main menu with the marker on OPTIONS, row 2.
							cursor = 2;
							itemCount = 6;
							break;
					}
					break;
					
				//instructions
				case 3:
					if(cursor == 0)
					{
						// The pages chain 3, 10, 11, 12, 13 and then back to the main menu, each
						// with a single row.
						screen = 10;
						cursor = 0;
						itemCount = 1;
					}
					break;
					
				case 10:
					if(cursor == 0)
					{
						screen = 11;
						cursor = 0;
						itemCount = 1;
					}
					break;
					
				case 11:
					if(cursor == 0)
					{
						screen = 12;
						cursor = 0;
						itemCount = 1;
					}
					break;
				
				case 12:
					if(cursor == 0)
					{
						screen = 13;
						cursor = 0;
						itemCount = 1;
					}
					break;
				
				case 13:
					if(cursor == 0)
					{
						screen = 0;
						// The marker lands on INSTRUCTIONS, row 3 of the main menu.
						cursor = 3;
						itemCount = 6;
					}
					break;
					
				//hiscores
				case 4:
					// FIRE on the hiscore page always leaves it, because BACK is the only row
					// there.
					if(fromGame == 0)
						cursor = 4;
					else
						cursor = 0;
					itemCount = 6;
					screen = 0;
					newHiscore = false;
					fromGame = 0;
					break;
			}
		}		
	}
}
