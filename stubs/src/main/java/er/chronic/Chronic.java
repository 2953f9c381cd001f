// Stand-in for Project Wonder written for this project: natural-language dates, handed on to jchronic.
package er.chronic;

import er.chronic.utils.Span;

public class Chronic {

	/** Null when the text holds no date. */
	public static Span parse(String text, Options options) {
		com.mdimension.jchronic.utils.Span span = com.mdimension.jchronic.Chronic.parse(text, options.jchronicOptions());
		return span == null ? null : new Span(span);
	}
}
