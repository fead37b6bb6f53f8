/*
 * Forwards file reads and writes to HSJUtil, taking the path as the first argument.
 */
package com.minevo.pki;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class FileUtil2 {
	public static boolean writeFile(String path, byte[] content) {
		return HSJUtil.writeFile(content, path, false);
	}

	public static byte[] readFile(String path) {
		return HSJUtil.readFile(path);
	}
}
