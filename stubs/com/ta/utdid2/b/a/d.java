/* Stand-in: shortened name of the UTDID SDK's opener of preference files in a folder (the SDK is not served). */
package com.ta.utdid2.b.a;

import java.io.File;

public final class d {
	private final File dir;

	public d(String dirPath) {
		dir = new File(dirPath);
	}

	/** The preferences kept in the file of that name in the folder (the mode is not used). */
	public b a(String name, int mode) {
		return new b(new File(dir, name));
	}
}
