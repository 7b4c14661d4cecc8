/*
 * Callbacks for when a rewarded ad is shown and then closed, with its outcome.
 */
package app.ads;

public interface RewardListener
{
	void onDisplayed();
	void onHidden(boolean rewarded, boolean clicked);
}
