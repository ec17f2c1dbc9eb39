/*
 * Stand-in for JSR-256's SensorConnection: readings go to one listener.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

	void setDataListener(DataListener listener, int bufferSize);
}
