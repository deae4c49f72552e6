// Stand-in for ksoap2's org.kobjects.base64.Base64 (a library no registry serves); hands on to java.util.Base64.
package org.kobjects.base64;

public class Base64
{
	/** Standard Base64 of the bytes, without line breaks. */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
