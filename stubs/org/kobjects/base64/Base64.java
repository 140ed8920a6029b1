// Stands in for org.kobjects.base64.Base64 (kObjects, shipped with kSOAP2): hands on to java.util.Base64.
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
