package LanreTro;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

//caches images
class ImageCache
{
	public static Hashtable images = null;
	
	private ImageCache(){ }
	
	//load all images
	public static void loadAll()
	{
		if(images == null) images = new Hashtable();
		images.clear();
		
		//open package
		InputStream stream = images.getClass().getResourceAsStream("/gfx.pak");
		try
		{
			int b = 0x00;
			//load images
			while(b != -1)
			{
				b = stream.read();
				//image name stored
				if(b != -1)
				{
					byte bs[] = new byte[100];
					bs[0] = (byte) b;
					int pos = 1;
					
					//read image name
					while(b != '\u0000')
					{
						b = stream.read();
						bs[pos++] = (byte) b;
					}
					bs[pos] = '\u0000';
					String name = new String(bs, 0, pos-1);
					images.put(name, readImage(stream));
				}
			}
			stream.close();
		}
		catch(IOException ioe) { }
	}
	
	//read an image
	public static Image readImage(InputStream stream)
	{
		Image img = null;
		byte bytes[] = new byte[10000];
		int pos = 8;
		
		try
		{
			//build PNG header
			bytes[0] = (byte)0x89; bytes[1] = 0x50; bytes[2] = 0x4E; bytes[3] = 0x47;
			bytes[4] = 0x0D; bytes[5] = 0x0A; bytes[6] = 0x1A; bytes[7] = 0x0A;

			//read other headers
			for(int i = 0; i < 2; i++)
			{
				int len = 0;
				int v;
				v = stream.read(); bytes[pos++] = (byte)v; len += v<<24;
				v = stream.read(); bytes[pos++] = (byte)v; len += v<<16;
				v = stream.read(); bytes[pos++] = (byte)v; len += v<<8;
				v = stream.read(); bytes[pos++] = (byte)v; len += v;
				new DataInputStream(stream).readFully(bytes, pos, 8+len);
				pos += 8 + len;
			}
			
			//end header
			bytes[pos++] = 0x00;
			bytes[pos++] = 0x00;
			bytes[pos++] = 0x00;
			bytes[pos++] = 0x00;
			bytes[pos++] = 0x49;
			bytes[pos++] = 0x45;
			bytes[pos++] = 0x4E;
			bytes[pos++] = 0x44;
			bytes[pos++] = (byte) 0xAE;
			bytes[pos++] = 0x42;
			bytes[pos++] = 0x60;
			bytes[pos++] = (byte) 0x82;
			
			//create image
			img = Image.createImage(bytes, 0, pos);
		}
		catch(IOException ioe) { }
		bytes = null;
		
		return img;
	}
	
	//get an image
	public static Image getImage(String name)
	{
		//return image
		return (Image) images.get(name);
	}
}
