/*
 * Runs the MIDlet lifecycle around one shared NinjaCanvas and provides static helpers that draw
 * text and numbers from cached glyph images. The constructor seeds the "NGMInfo" record store that
 * HiScoreStore later reads and rewrites. startApp creates or reuses the canvas, shows it and runs
 * it, while pauseApp and destroyApp stop it. The static instance, game and random fields are
 * reached directly by other classes.
 */
package LanreTro;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MNMain extends MIDlet
{
	/**
	 * Created on the first startApp and kept across pause and resume; destroyApp clears it.
	 */
	public static NinjaCanvas game = null;
	public static Random random = new Random();
	/**
	 * Assigned first in the constructor so other classes can reach the MIDlet, as MenuScreen
	 * does through MNMain.instance.
	 */
	public static MNMain instance = null;
	
	public MNMain()
	{
		instance = this;
		//create info record if it doesn't exist
		try
		{
			RecordStore store = RecordStore.openRecordStore("NGMInfo", true);
			// Only an empty store is seeded, so a record that already holds saved scores and
			// options is left untouched.
			if(store.getNumRecords() == 0)
			{
				// The record holds five four-byte scores in bytes 0-19, which HiScoreStore reads
				// and writes, followed by the sound and vibration flags in bytes 20 and 21. All
				// zeros means five zero scores.
				byte b[] = new byte[22];
				for(int i = 0; i < 22; i++) b[i] = 0x00;
				//sound and vibration enabled
				b[20] = 0x01;
				b[21] = 0x01;
				store.addRecord(b, 0, 22);
			}
			// Any store error is swallowed, which leaves the store unseeded.
			store.closeRecordStore();
		}
		catch(Exception e) { }
	}
	
	//called when app start up
	protected void startApp()
	{
		if(game == null)
			game = new NinjaCanvas();
		Display.getDisplay(this).setCurrent(game);
		game.run();
	}

	//stop game
	protected void pauseApp()
	{
		game.stop();
	}

	//exit app
	public void destroyApp(boolean b)
	{
		if(game != null)
		{
			game.stopped = true;
			game = null;
		}
		notifyDestroyed();
	}

	//draws a string
	public static void drawText(Graphics g, String text, int x, int y)
	{
		// Each glyph is an image looked up by name and advances x by its width minus one, so
		// neighbouring glyphs overlap by one pixel column.
		for(int i = 0; i < text.length(); i++)
			switch(text.charAt(i))
			{
				case ' ':
					// A space is painted as a white 4x7 block rather than skipped.
					g.setColor(0xFFFFFF);
					g.fillRect(x, y, 4, 7);
					x += 4;
					break;
				case ':':
					Image img2 = ImageCache.getImage("Colon");
					g.drawImage(img2, x, y, Graphics.LEFT|Graphics.TOP);
					x += img2.getWidth()-1;
					break;
				case '.':
					Image img = ImageCache.getImage("Dot");
					g.drawImage(img, x, y, Graphics.LEFT|Graphics.TOP);
					x += img.getWidth()-1;
					break;
				case '*':
					Image img4 = ImageCache.getImage("Heart");
					g.drawImage(img4, x, y, Graphics.LEFT|Graphics.TOP);
					x += img4.getWidth()-1;
					break;
				case '$':
					Image img3 = ImageCache.getImage("Enter");
					g.drawImage(img3, x, y, Graphics.LEFT|Graphics.TOP);
					x += img3.getWidth()-1;
					break;
				case '?':
					Image img5 = ImageCache.getImage("QMark");
					g.drawImage(img5, x, y, Graphics.LEFT|Graphics.TOP);
					x += img5.getWidth()-1;
					break;
				case '\u00a4':
					Image img6 = ImageCache.getImage("Del");
					g.drawImage(img6, x, y, Graphics.LEFT|Graphics.TOP);
					x += img6.getWidth()-1;
					break;
				default:
					// Any other character is used as its own image key, so every letter and digit
					// needs a cache entry named by that single character.
					Image img1 = ImageCache.getImage(String.valueOf(text.charAt(i)));
					g.drawImage(img1, x, y, Graphics.LEFT|Graphics.TOP);
					x += img1.getWidth()-1;
			}
	}
	
	//draw a number
	public static void drawNumber(Graphics g, int n, int digits, int x, int y)
	{
		// The first loop raises div to 10^(digits-1), so digits 6 gives 100000. With n=1234 the
		// second loop then draws 0,0,0,1,2,3,4 minus the first digit, that is 0,0,1,2,3,4: each
		// digit is n/div and is removed by n%=div.
		int div = 10;
		
		//draw number
		for(int i = 0; i < digits - 2; i++)
			div *= 10;
		for(int i = 0; i < digits; i++)
		{
			Image img = ImageCache.getImage(String.valueOf((n/div)));
			g.drawImage(img, x, y, Graphics.LEFT|Graphics.TOP);
			n %= div;
			div /= 10;
			x += img.getWidth()-1;
		}
	}
}
