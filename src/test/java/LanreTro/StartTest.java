package LanreTro;

import static org.junit.Assert.*;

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
		int rgb[] = new int[1];
		screen.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		assertEquals(0x00537F, rgb[0] & 0xFFFFFF);
		assertEquals(0, menu().screen);
	}
}
