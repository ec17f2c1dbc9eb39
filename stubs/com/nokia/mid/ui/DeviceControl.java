/*
 * Stand-in for the Nokia UI API's DeviceControl (com.nokia.mid.ui), which no
 * registry serves. The backlight is a device: setting it does nothing here.
 */
package com.nokia.mid.ui;

public class DeviceControl {

	/**
	 * Ignores both arguments, unlike Nokia's, which sets the lights.
	 */
	public static void setLights(int num, int level) {
	}
}
