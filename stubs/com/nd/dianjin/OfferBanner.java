// Stand-in for DianJin's offer banner (an ad service, not rebuilt): an empty layout, as small as its (empty) content.
package com.nd.dianjin;

import android.content.Context;
import android.widget.LinearLayout;

import com.nd.dianjin.utility.BannerColorConfig;

public class OfferBanner extends LinearLayout {
	public enum AnimationType { ANIMATION_PUSHLEFT }

	public OfferBanner(Context context, int interval, AnimationType animation, BannerColorConfig colorConfig) {
		super(context);
	}
}
