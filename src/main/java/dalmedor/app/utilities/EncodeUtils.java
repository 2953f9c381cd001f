package dalmedor.app.utilities;

public class EncodeUtils {

	public static String encodedURLForAmpersands(String str) {
		if (str == null)
			return null;

		// "&" must be replaced first, or the "&" in the later "&#x3C;" would be encoded again.
		return str.replaceAll("&", "&#x26;").replaceAll("<", "&#x3C;").replaceAll("\\+", "%2B").replaceAll(" ", "%20");

	}

}
