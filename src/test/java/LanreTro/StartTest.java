/*
 * Checks first start: the NGMInfo record holds 22 bytes, twenty zero score bytes then sound and
 * vibration both set to 1, and the splash frames load the image pack and leave the menu on screen
 * 0.
 */
package LanreTro;

import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StartTest extends Phone
{
	@Test
	public void firstStartSeedsTheStoreAndSplashEndsOnMenu() throws Throwable { run("start"); }
	
	static void start() throws Exception
	{
		byte b[] = record();
		assertEquals(22, b.length);
		for(int i = 0; i < 20; i++)
			assertEquals(0, b[i]);
		assertEquals(1, b[20]);
		assertEquals(1, b[21]);
		assertEquals("[0, 0, 0, 0, 0]", store().scores.toString());
		assertTrue(NinjaCanvas.soundEnabled && NinjaCanvas.vibrationEnabled);
		
		assertNull(ImageCache.images);
		splash();
		assertNotNull(ImageCache.getImage("A"));
		assertNotNull(ImageCache.getImage("27_1"));
		//a stream may hand over fewer bytes than asked for
		InputStream in = new FilterInputStream(MNMain.class.getResourceAsStream("/gfx.pak"))
		{
			public int read(byte b[], int off, int len) throws IOException
			{
				return super.read(b, off, Math.min(len, 10));
			}
		};
		while(in.read() != 0);
		assertNotNull(ImageCache.readImage(in));
		int rgb[] = new int[1];
		// Pixel 0,0 of the offscreen image holds what the last splash frame painted there.
		screen.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		assertEquals(0x00537F, rgb[0] & 0xFFFFFF);
		assertEquals(0, menu().screen);
	}
}
