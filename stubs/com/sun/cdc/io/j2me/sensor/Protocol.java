/*
 * Stand-in for the phone's accelerometer behind "sensor:" URLs (JSR-256, which
 * no registry serves); MicroEmulator's Connector opens it by this class name.
 * Once a listener is set it plays a phone being shaken: a reading of the three
 * axes about every 100 ms, each several hundred off the last, until close().
 */
package com.sun.cdc.io.j2me.sensor;

import java.util.Random;

import javax.microedition.io.Connection;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorManager;

import com.sun.cdc.io.ConnectionBaseInterface;

public class Protocol implements ConnectionBaseInterface, SensorConnection, Runnable {

	private volatile DataListener listener;
	private final Random random = new Random();

	public Connection openPrim(String name, int mode, boolean timeouts) {
		return this;
	}

	public void setDataListener(DataListener listener, int bufferSize) {
		boolean start = this.listener == null && listener != null;
		this.listener = listener;
		if (start) {
			new Thread(this).start();
		}
	}

	public void close() {
		listener = null;
	}

	public void run() {
		ChannelInfo[] axes = SensorManager.findSensors("acceleration", "user")[0].getChannelInfos();
		int side = 1;
		DataListener current;
		while ((current = listener) != null) {
			Data[] data = new Data[axes.length];
			for (int i = 0; i < axes.length; i++) {
				data[i] = new Data(axes[i], side * (200 + random.nextInt(200)));
			}
			current.dataReceived(this, data, false);
			side = -side;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
