/*
 * Callback contract taking key codes and a selection event.
 */
package unnamed;

public interface MenuListener
{
	void onKey(final int key);

	void onSelect();
}
