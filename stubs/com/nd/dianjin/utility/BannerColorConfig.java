// Stand-in for DianJin's banner colours (an ad service, not rebuilt).
package com.nd.dianjin.utility;

public class BannerColorConfig {
	public void setBackgroundColor(int color) {
	}

	public void setDetailColor(int color) {
	}

	public void setNameColor(int color) {
	}

	public void setRewardColor(int color) {
	}
}
