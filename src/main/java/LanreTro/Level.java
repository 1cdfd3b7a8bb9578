/*
 * Holds one loaded level: a row-major tile grid, ninja and exit tiles, milk needed, number and title.
 */
package LanreTro;

//holds level data
class Level
{
	Actor tiles[];
	Actor ninja = null;
	Actor exitTile = null;
	int milkNeeded = 0;
	int width = 0;
	int height = 0;
	int number = 0;
	int tileCount = 0;
	String title;
	
	public Level(int w, int h)
	{
		width = w;
		height = h;
		tileCount = width * height;
		tiles = new Actor[tileCount];
		// number is still 0 here, so the default title reads "Level 0" until the loader replaces
		// it.
		title = "Level " + number;
	}
}
