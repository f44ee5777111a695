/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package com.tencent.mm.opensdk.modelmsg;

/** A message to share: the shared object, its title, description and thumbnail bytes. */
public final class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * Takes only a web page, whereas the SDK's constructor takes any IMediaObject.
	 */
	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}
}
