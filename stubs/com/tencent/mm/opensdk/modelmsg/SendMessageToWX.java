/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package com.tencent.mm.opensdk.modelmsg;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	/** A send-message request: its transaction, the message and the scene (0 = a chat). */
	public static final class Req {
		/**
		 * Unlike the SDK's Req, this has no BaseReq and no checkArgs.
		 */
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
