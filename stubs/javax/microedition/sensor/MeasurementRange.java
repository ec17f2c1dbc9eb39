/*
 * Stand-in for JSR-256's MeasurementRange: the game reads none of its members.
 */
package javax.microedition.sensor;

public class MeasurementRange {
}
