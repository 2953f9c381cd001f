// Stand-in for Project Wonder written for this project: a parsed time span, over jchronic's.
package er.chronic.utils;

import java.util.Calendar;

public class Span {
	private final com.mdimension.jchronic.utils.Span span;

	public Span(com.mdimension.jchronic.utils.Span span) {
		this.span = span;
	}

	public Calendar getBeginCalendar() {
		return span.getBeginCalendar();
	}

	public Calendar getEndCalendar() {
		return span.getEndCalendar();
	}

	@Override
	public String toString() {
		return span.toString();
	}
}
