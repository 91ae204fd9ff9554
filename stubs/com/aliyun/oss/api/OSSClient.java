// Stand-in for the old Aliyun OSS client (not served): a small working replacement for the storage
// server that serves objects from a local folder named by the system property "oss.root",
// object at <root>/<bucket>/<key>. Status 200 with its bytes, or 404 when it isn't there.
package com.aliyun.oss.api;

import com.aliyun.oss.module.InputStreamResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.HttpException;

public class OSSClient {

	public OSSClient(String accessKeyId, String secretAccessKey) {
	}

	public InputStreamResponse getObjectInputStream(String bucket, String key) throws HttpException, IOException {
		File object = new File(System.getProperty("oss.root", "oss"), bucket + "/" + key);
		if (!object.isFile()) {
			return new InputStreamResponse(404, null);
		}
		return new InputStreamResponse(200, new FileInputStream(object));
	}
}
