// Stand-in for the DianJin offer wall and coin account (an ad and billing service, not rebuilt).
// It answers unpaid: the balance starts at 0 and only a test's own award() call adds coins.
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	public enum Oriention { PORTRAIT, SENSOR }

	private static float balance = 0f;
	private static int lastActionId = 0;
	private static OfferWallStateListener offerWallStateListener;

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
	}

	public static void setOfferWallStateListener(OfferWallStateListener listener) {
		offerWallStateListener = listener;
	}

	/** No offer wall here: it reports itself opened (1), then closed (0). */
	public static void showOfferWall(Context context, Oriention oriention) {
		if (offerWallStateListener != null) {
			offerWallStateListener.onOfferWallState(1);
			offerWallStateListener.onOfferWallState(0);
		}
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, balance);
	}

	/** Code 0 with an action id once the balance covers the amount, else 6002 (not enough coins). */
	public static void consume(Context context, float amount, WebServiceListener<Integer> listener) {
		if (balance < amount) {
			listener.onResponse(6002, null);
			return;
		}
		balance -= amount;
		listener.onResponse(0, ++lastActionId);
	}

	/** For tests only: credits coins as finished offers would. */
	public static void award(float coins) {
		balance += coins;
	}

	public static void destroy() {
		offerWallStateListener = null;
	}
}
