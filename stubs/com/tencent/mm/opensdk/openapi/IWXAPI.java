/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/** The WeChat api: sends a request to WeChat, true when it was handed over. */
public interface IWXAPI {
	/**
	 * Only sendReq here; the SDK's IWXAPI also registers the app and takes any BaseReq.
	 */
	boolean sendReq(SendMessageToWX.Req req);
}
