// Stand-in for WebObjects written for this project: a number formatter over java.text.DecimalFormat.
package com.webobjects.foundation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;

public class NSNumberFormatter extends java.text.Format {
	private static final long serialVersionUID = 1L;

	private DecimalFormat format = new DecimalFormat("#,##0.##");

	public NSNumberFormatter() {
	}

	public NSNumberFormatter(String pattern) {
		setPattern(pattern);
	}

	/** WebObjects formats may carry a negative part after ';'; DecimalFormat reads the same form. */
	public void setPattern(String pattern) {
		format = new DecimalFormat(pattern);
	}

	public void setFormat(String pattern) {
		setPattern(pattern);
	}

	public String stringForObjectValue(Object value) {
		return value == null ? "" : format(value);
	}

	@Override
	public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos) {
		if (value instanceof String) {
			value = new BigDecimal(((String) value).trim());
		}
		return format.format(value, toAppendTo, pos);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		Number n = format.parse(source, pos);
		return n == null ? null : new BigDecimal(n.toString());
	}
}
