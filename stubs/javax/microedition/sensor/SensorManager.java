/*
 * Stand-in for JSR-256 (javax.microedition.sensor), which no registry serves:
 * only the members the game calls. The phone has one sensor, an accelerometer
 * with three int axes; its connection is com.sun.cdc.io.j2me.sensor.Protocol.
 */
package javax.microedition.sensor;

public class SensorManager {

	public static SensorInfo[] findSensors(String quantity, String contextType) {
		if ("acceleration".equals(quantity) && "user".equals(contextType)) {
			return new SensorInfo[] { new SensorInfo() };
		}
		return new SensorInfo[0];
	}
}
