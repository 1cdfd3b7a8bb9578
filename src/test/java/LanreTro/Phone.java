/*
 * Starts the game in MicroEmulator's headless host, as the phone does, and runs each test's steps
 * inside the MIDlet's own class loader, where the game's classes and resources live. The steps
 * paint the game one frame at a time on an offscreen image.
 */
package LanreTro;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

public abstract class Phone
{
	static Thread host;
	static ClassLoader midletLoader;
	static Image screen;
	static Graphics g;
	
	@BeforeClass
	public static void startHost() throws Exception
	{
		host = new Thread()
		{
			public void run() { Headless.main(new String[] { "LanreTro.MNMain" }); }
		};
		host.setDaemon(true);
		host.start();
		for(int i = 0; i < 1000 && !(current() instanceof Canvas); i++)
			Thread.sleep(10);
		midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		//the host's own repaints, from the frame loop and the soft key bar, paint a blank form
		//from here on, so that only the tests paint the game, one frame at a time
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(new Form(""));
		Thread.sleep(300);
	}
	
	//what the phone's display shows
	static Object current()
	{
		try { return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent(); }
		catch(NullPointerException e) { return null; }
	}
	
	//runs the named static method of this test class as the MIDlet's loader loads it
	protected void run(String steps) throws Throwable
	{
		String name = getClass().getName();
		((MIDletClassLoader) midletLoader).addClassURL(name);
		Method m = midletLoader.loadClass(name).getDeclaredMethod(steps);
		m.setAccessible(true);
		try { m.invoke(null); }
		catch(InvocationTargetException e) { throw e.getCause(); }
	}
	
	//paints n frames
	static void frames(int n)
	{
		if(g == null)
		{
			screen = Image.createImage(MNMain.game.getWidth(), MNMain.game.getHeight());
			g = screen.getGraphics();
		}
		for(int i = 0; i < n; i++)
			MNMain.game.paint(g);
	}
	
	//presses a game key and paints the frame that takes it
	static void press(int action)
	{
		MNMain.game.keyPressed(MNMain.game.getKeyCode(action));
		frames(1);
	}
	
	static Object get(Object o, String field) throws Exception
	{
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}
	
	static MenuScreen menu() throws Exception
	{
		return (MenuScreen) get(MNMain.game, "controller");
	}
	
	static HiScoreStore store() throws Exception
	{
		return (HiScoreStore) get(MNMain.game, "levels");
	}
	
	//the soft key commands, "menuCommand" or "retryCommand"
	static void command(String which) throws Exception
	{
		MNMain.game.commandAction((Command) get(MNMain.game, which), MNMain.game);
	}
	
	//paints the splash screens until the image pack is loaded and the menu shows
	static void splash()
	{
		for(int i = 0; ImageCache.images == null && i < 11; i++)
			frames(1);
	}
	
	//passes the splash screens once, then starts a new game from the menu and reveals level 1
	static Board newGame() throws Exception
	{
		splash();
		command("menuCommand");
		menu().cursor = 0;
		press(Canvas.FIRE);
		frames(16);
		return MNMain.game.board;
	}
	
	//the NGMInfo record: five scores, then the sound and vibration flags
	static byte[] record() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("NGMInfo", false);
		byte b[] = rs.enumerateRecords(null, null, false).nextRecord();
		rs.closeRecordStore();
		return b;
	}
	
	//gives each digit's glyph a colour of its own: blue 0 to 9
	static void colourDigits()
	{
		for(int d = 0; d < 10; d++)
		{
			Image img = Image.createImage(5, 6);
			Graphics gi = img.getGraphics();
			gi.setColor(d);
			gi.fillRect(0, 0, 5, 6);
			ImageCache.images.put(String.valueOf(d), img);
		}
	}
	
	//reads back the n coloured digits that drawNumber drew at x, y
	static String digitsAt(Image img, int x, int y, int n)
	{
		int p[] = new int[1];
		String s = "";
		for(int i = 0; i < n; i++)
		{
			img.getRGB(p, 0, 1, x + 4 * i + 1, y + 1, 1, 1);
			s += p[0] & 0xFF;
		}
		return s;
	}
}
