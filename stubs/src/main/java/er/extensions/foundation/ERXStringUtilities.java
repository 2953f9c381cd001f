// Stand-in for Project Wonder written for this project: string helpers.
package er.extensions.foundation;

/**
 * Converts bytes to lowercase hex and back; checks that trimmed text parses as int.
 */
public class ERXStringUtilities {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return sb.toString();
	}

	public static byte[] hexStringToByteArray(String hex) {
		String s = hex.trim();
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static boolean stringIsParseableInteger(String s) {
		if (s == null) {
			return false;
		}
		try {
			Integer.parseInt(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
