// Stand-in for Umeng's social SDK (not served): a share service that keeps the text it is given.
package com.umeng.socialize.controller;

public class UMSocialService {
	private String shareContent;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}
}
