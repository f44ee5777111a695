/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.d;

/** A message to share: a the shared object, b title, c description, d thumbnail bytes. */
public final class c_2 {
	public e a;
	public String b;
	public String c;
	public byte[] d;

	public c_2(e object) {
		a = object;
	}
}
