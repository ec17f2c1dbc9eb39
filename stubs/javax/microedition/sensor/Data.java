/*
 * Stand-in for JSR-256's Data: one int reading of one channel.
 */
package javax.microedition.sensor;

public class Data {

	private final ChannelInfo channel;
	private final int[] values;

	public Data(ChannelInfo channel, int value) {
		this.channel = channel;
		this.values = new int[] { value };
	}

	public ChannelInfo getChannelInfo() {
		return channel;
	}

	public int[] getIntValues() {
		return values;
	}
}
