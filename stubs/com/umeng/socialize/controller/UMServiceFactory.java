// Stand-in for Umeng's social SDK (not served): one share service per key.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String key, RequestType type) {
		if (!services.containsKey(key)) {
			services.put(key, new UMSocialService());
		}
		return services.get(key);
	}
}
