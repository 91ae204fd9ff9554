// Stand-in for DianJin's listener type (an ad service, not rebuilt).
package com.nd.dianjin.listener;

public interface AppActivatedListener {
	void onAppActivatedResponse(int responseCode, Float money);
}
