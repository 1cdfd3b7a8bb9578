/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves. It holds
 * only the member the game calls, and prints the vibration the phone would make.
 */
package com.nokia.mid.ui;

public class DeviceControl
{
	private DeviceControl(){ }
	
	//the phone would vibrate here
	public static void startVibra(int freq, long duration)
	{
		System.out.println("Vibra: strength " + freq + " for " + duration + " ms");
	}
}
