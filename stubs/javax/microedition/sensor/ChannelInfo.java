/*
 * Stand-in for JSR-256's ChannelInfo: one axis of the accelerometer.
 */
package javax.microedition.sensor;

public class ChannelInfo {

	public static final int TYPE_INT = 2;

	private final String name;

	ChannelInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return TYPE_INT;
	}

	public MeasurementRange[] getMeasurementRanges() {
		return new MeasurementRange[] { new MeasurementRange() };
	}
}
