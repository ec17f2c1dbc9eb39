/*
 * Stand-in for JSR-256's SensorInfo: the accelerometer, opened by its URL.
 */
package javax.microedition.sensor;

public class SensorInfo {

	private static final ChannelInfo[] AXES = { new ChannelInfo("axis_x"),
			new ChannelInfo("axis_y"), new ChannelInfo("axis_z") };

	public String getUrl() {
		return "sensor:acceleration;contextType=user";
	}

	public ChannelInfo[] getChannelInfos() {
		return AXES;
	}
}
