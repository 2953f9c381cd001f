/*
 * Converts typographic points to millimetres or metres and parses numeric strings, with a fallback
 * for empty input.
 */
package dalmedor.app.utilities;

import com.webobjects.foundation.NSNumberFormatter;

public class UnitConversionUtilities {
	
	public static NSNumberFormatter getDefaultNumberFormatter() {
		NSNumberFormatter numberFormatter = new NSNumberFormatter();
		numberFormatter.setPattern("#,##0.00");
		return numberFormatter;
	}
	
	public static String convertPointsToUnits(Double pointValue){
		return convertPointsToMM(pointValue);
	}
	
	public static String convertPointsToMM(Double pointValue){
		// One point is 25.4 / 72 mm; for example, 72 points gives 25.4, which the formatter
		// renders as "25.40mm".
		double factor = 0.352777778;
		double mmUnitValue = factor * pointValue;
		String mmUnitString = getDefaultNumberFormatter().stringForObjectValue(new Double(mmUnitValue));
		return mmUnitString + "mm";
	}
	
	public static Double convertPointsToMeters(Double point) {
		if(point == null) {
			return new Double(0);
		}
		else {
			// A null input gives 0; for example, 1000 points gives 352.777778 mm, which is
			// 0.352777778 m.
			return (point * 0.352777778) / 1000;
		}
	}
	
	public static double parseStringToDouble(String value, double defaultValue) {
		if(value != null && !value.isEmpty()) {
			return Double.parseDouble(value);
		} else {
			return defaultValue;
		}		
	}

}
