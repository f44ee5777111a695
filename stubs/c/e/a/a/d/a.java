/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.d;

/** A send-message request: a transaction, c_4 the message, d the scene (0 = a chat). */
public final class a {
	public String a;
	public c_2 c_4;
	public int d;
}
