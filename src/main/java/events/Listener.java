package events;

/**
 * Receives the arguments given to post or fireChannel, in the same order.
 */
public interface Listener
{
	/**
	 * @param data is only an object so that you can feed it with whatever data you want.
	 * <br>Cast the object to the corresponding type in order to use it as expected.
	 * */
	void onEvent(Object... data);
	
	
}
