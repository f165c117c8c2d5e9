package com.ralnelia.netapi.api.util;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The client NetAPI uses for https:// requests: plain HTTP on 80, HTTPS on 443.
 */
public class MyAsyncHttpClient extends AsyncHttpClient {
	/**
	 * false keeps the library's NoHttpResponseException workaround off; the ports are the library
	 * defaults.
	 */
	public MyAsyncHttpClient() {
		super(false, 80, 443);
	}
}
