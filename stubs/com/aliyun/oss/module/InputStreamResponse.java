// Stand-in for the old Aliyun OSS client's response (not served): a status code and the object's bytes.
package com.aliyun.oss.module;

import java.io.InputStream;

public class InputStreamResponse {
	private final int statusCode;
	private final InputStream inputStream;

	public InputStreamResponse(int statusCode, InputStream inputStream) {
		this.statusCode = statusCode;
		this.inputStream = inputStream;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
