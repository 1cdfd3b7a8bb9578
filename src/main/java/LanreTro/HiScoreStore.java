package LanreTro;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class HiScoreStore
{
	public Vector scores = new Vector();
	public int levelCount = 10;
	
	public HiScoreStore()
	{
		//load scores
		try
		{
			RecordStore store = RecordStore.openRecordStore("NGMInfo", true);
			RecordEnumeration re = store.enumerateRecords(null, null, true);
			byte b[] = re.nextRecord();
			store.closeRecordStore();
			
			//convert bytes to scores
			for(int i = 0; i < 5; i++)
			{
				int value = b[4 * i] * 2097152;
				value += b[4 * i + 1] * 32768;
				value += (b[4 * i + 2] & 0xFF) * 128;
				value += b[4 * i + 3];
				scores.addElement(new Integer(value));
			}
			
			//sound enabled?
			if(b[20] == 0x00)
				NinjaCanvas.soundEnabled = false;
			else
				NinjaCanvas.soundEnabled = true;
			
			//vibration enabled
			if(b[21] == 0x00)
				NinjaCanvas.vibrationEnabled = false;
			else
				NinjaCanvas.vibrationEnabled = true;
		}
		catch(Exception e) { }
	}
	
	//saves the game options
	public void saveOptions()
	{
		//save options
		try
		{
			RecordStore store = RecordStore.openRecordStore("NGMInfo", true);
			RecordEnumeration re = store.enumerateRecords(null, null, true);
			int id = re.nextRecordId();
			byte b[] = store.getRecord(id);
			int size = store.getRecordSize(id);
			store.deleteRecord(id);
			
			//sound enabled?
			if(NinjaCanvas.soundEnabled)
				b[20] = 0x01;
			else
				b[20] = 0x00;
			//vibration enabled?
			if(NinjaCanvas.vibrationEnabled)
				b[21] = 0x01;
			else
				b[21] = 0x00;
			
			//store record
			store.addRecord(b, 0, size);
			store.closeRecordStore();
		}
		catch(Exception e) { }
	}
	
	//inserts a score if it is a new hi score and saves the scores
	public void insertScore(int level, int score)
	{
		try
		{
			for(int i = 0; i < 5; i++)
			{
				if(((Integer) scores.elementAt(i)).intValue() <= score)
				{
					scores.insertElementAt(new Integer(score), i);
					scores.setSize(5);
					
					//save score
					RecordStore store = RecordStore.openRecordStore("NGMInfo", true);
					RecordEnumeration re = store.enumerateRecords(null, null, true);
					int id = re.nextRecordId();
					byte b[] = store.getRecord(id);
					int size = store.getRecordSize(id);
					store.deleteRecord(id);
					
					//save scores in record
					for(int j = 0; j < 5; j++)
					{
						int temp = ((Integer) scores.elementAt(j)).intValue();
						b[4 * j] = (byte) (temp / 2097152); temp %= 2097152;
						b[4 * j + 1] = (byte) (temp / 32768); temp %= 32768;
						b[4 * j + 2] = (byte) (temp / 128); temp %= 128;
						b[4 * j + 3] = (byte) (temp);
					}
					
					//store record
					store.addRecord(b, 0, size);
					
					//close record store
					store.closeRecordStore();
					
					return;
				}
			}
		}
		catch(Exception e) { }
	}
	
	//loads a level
	public Level loadLevel(Board board, int levelNumber)
	{
		Level level = null;
		
		try
		{
			//open package
			InputStream stream = scores.getClass().getResourceAsStream("/defaultlvl.pak");
			for(int i = 0; i < levelNumber; i++)
				//skip previous levels
				new DataInputStream(stream).readFully(new byte[stream.read() * stream.read() + 26]);
			//create level data
			int w = stream.read();
			int h = stream.read();
			level = new Level(w, h);
			level.milkNeeded = stream.read();
			level.number = levelNumber;
			//load title
			level.title = "";
			for(int i = 0; i < 25; i++)
			{
				char c = (char) stream.read();
				if(c != '\u0000')
					level.title += c;
			}
			level.title = level.title.toUpperCase();
			
			//create tiles
			int count = 0;
			for(int y = 0; y < level.height; y++)
				for(int x = 0; x < level.width; x++)
				{
					int tileType = stream.read();
					Actor entity = new Actor(x, y, tileType, board);
					level.tiles[count++] = entity;
					//exit tile?
					if(tileType == Actor.EXIT)
						level.exitTile = entity;
					//ninja tile?
					if(tileType == Actor.NINJA)
						level.ninja = entity;
				}
			stream.close();
			
			//a level that needs no milk starts with its exit open
			if(level.milkNeeded == 0)
				level.exitTile.frame = 1;
			return level;
		}
		catch(Exception e) { }
		return level;
	}
}
