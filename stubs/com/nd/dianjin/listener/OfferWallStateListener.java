// Stand-in for DianJin's listener type (an ad service, not rebuilt): 1 when the wall opens, 0 when it closes.
package com.nd.dianjin.listener;

public interface OfferWallStateListener {
	void onOfferWallState(int code);
}
