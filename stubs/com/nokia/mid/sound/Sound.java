/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.sound), which no registry serves. It holds
 * only the members the game calls; play prints the tone the phone would sound, the rest do nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
	private int freq;
	private long duration;
	
	public Sound(int freq, long duration)
	{
		this.freq = freq;
		this.duration = duration;
	}
	
	public void setGain(int gain) { }
	
	//the phone would sound the tone here
	public void play(int loop)
	{
		System.out.println("Sound: " + freq + " Hz tone for " + duration + " ms");
	}
	
	public void stop() { }
	
	public void release() { }
}
