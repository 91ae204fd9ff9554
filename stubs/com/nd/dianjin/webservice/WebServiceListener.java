// Stand-in for DianJin's answer callback (a billing service, not rebuilt).
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int responseCode, T t);
}
