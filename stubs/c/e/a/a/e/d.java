/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.e;

import c.e.a.a.d.a;

/** The WeChat api: sends a request to WeChat, true when it was handed over. */
public interface d {
	boolean a(a req);
}
