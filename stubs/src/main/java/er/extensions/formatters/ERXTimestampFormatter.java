// Stand-in for Project Wonder written for this project: formats timestamps with %-style patterns.
package er.extensions.formatters;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ERXTimestampFormatter extends java.text.Format {
	private static final long serialVersionUID = 1L;

	private final SimpleDateFormat format;

	public ERXTimestampFormatter(String pattern) {
		format = new SimpleDateFormat(javaPattern(pattern));
	}

	/** Turns "%Y-%m-%d %H:%M" into the SimpleDateFormat form; other text is kept literally. */
	public static String javaPattern(String pattern) {
		StringBuilder sb = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			String field = null;
			if (c == '%' && i + 1 < pattern.length()) {
				switch (pattern.charAt(i + 1)) {
				case 'Y': field = "yyyy"; break;
				case 'y': field = "yy"; break;
				case 'm': field = "MM"; break;
				case 'd': field = "dd"; break;
				case 'e': field = "d"; break;
				case 'H': field = "HH"; break;
				case 'I': field = "hh"; break;
				case 'M': field = "mm"; break;
				case 'S': field = "ss"; break;
				case 'p': field = "a"; break;
				case 'B': field = "MMMM"; break;
				case 'b': field = "MMM"; break;
				case 'A': field = "EEEE"; break;
				case 'a': field = "EEE"; break;
				case 'Z': field = "z"; break;
				case '%': literal.append('%'); i++; continue;
				// Any other code, such as %j for the day of the year, stays here as literal text,
				// while NSTimestampFormatter would convert it.
				default: break;
				}
			}
			if (field != null) {
				if (literal.length() > 0) {
					sb.append('\'').append(literal.toString().replace("'", "''")).append('\'');
					literal.setLength(0);
				}
				sb.append(field);
				i++;
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			sb.append('\'').append(literal.toString().replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	@Override
	public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos) {
		return format.format((Date) value, toAppendTo, pos);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		Date d = format.parse(source, pos);
		return d == null ? null : new com.webobjects.foundation.NSTimestamp(d);
	}
}
