// Stand-in for Project Wonder written for this project: parse options, handed on to jchronic.
package er.chronic;

import java.util.Calendar;

import er.chronic.tags.Pointer;

public class Options {
	private final com.mdimension.jchronic.Options options;

	public Options(boolean guess) {
		options = new com.mdimension.jchronic.Options(guess);
	}

	public Options(Pointer.PointerType context, Calendar now, boolean guess, int ambiguousTimeRange) {
		options = new com.mdimension.jchronic.Options(context.jchronicType(), now, guess, ambiguousTimeRange);
	}

	com.mdimension.jchronic.Options jchronicOptions() {
		return options;
	}
}
