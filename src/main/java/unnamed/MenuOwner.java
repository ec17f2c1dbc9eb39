/*
 * Contract for choosing the active listener and signalling that something changed.
 */
package unnamed;

public interface MenuOwner
{
	void select(final MenuListener listener);

	void notifyChange();
}
