// Stand-in for DianJin's offer banner (an ad service, not rebuilt): a plain view.
package com.nd.dianjin;

import android.content.Context;
import android.view.View;

import com.nd.dianjin.utility.BannerColorConfig;

public class OfferBanner extends View {
	public enum AnimationType { ANIMATION_PUSHLEFT }

	public OfferBanner(Context context, int interval, AnimationType animation, BannerColorConfig colorConfig) {
		super(context);
	}
}
