// Stand-in for the Countly analytics client (not served under this name): events go nowhere.
package ly.count.android.api;

public class Countly {
	private static final Countly instance = new Countly();

	public static Countly sharedInstance() {
		return instance;
	}

	public void recordEvent(String key, int count) {
	}
}
