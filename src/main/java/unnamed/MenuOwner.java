package unnamed;

public interface MenuOwner
{
	void setListener(final MenuListener listener);

	void notifyChange();
}
