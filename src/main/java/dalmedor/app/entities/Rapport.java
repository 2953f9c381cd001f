/*
 * Converts text input into the rapport's direction, fraction and offset fields, and writes them
 * out as a small XML fragment. Direction is stored as 1 for horizontal and 0 for vertical, and any
 * other or missing value reads back as "Vertical".
 */
package dalmedor.app.entities;

import dalmedor.app.utilities.UnitConversionUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * @see dalmedor.app.entities._Rapport
 */
public class Rapport extends _Rapport
{
	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(Rapport.class);

	public void setDirectionHorizontalAsString(String horizontal)
	{
		// Matching ignores case. Any text other than the two words leaves the field unchanged.
		if (horizontal == null) this.setDirectionHorizontal(null);
		else if (horizontal.equalsIgnoreCase("Horizontal")) this.setDirectionHorizontal(1);
		else if (horizontal.equalsIgnoreCase("Vertical")) this.setDirectionHorizontal(0);
	}

	public String directionHorizontalAsString()
	{
		if (this.directionHorizontal() == null) return "Vertical";
		else if (this.directionHorizontal() == 1) return "Horizontal";
		else if (this.directionHorizontal() == 0) return "Vertical";
		return "Vertical";
	}

	public void setFractionHighAsString(String fraction)
	{
		if (fraction == null) this.setFractionHigh(null);
		else
		{
			// The fraction parsers pass 1 as the second argument of parseStringToDouble, where the
			// offset parsers pass 0.
			double fractionDouble = UnitConversionUtilities.parseStringToDouble(fraction, 1);
			this.setFractionHigh(fractionDouble);
		}
	}

	public void setFractionLowAsString(String fraction)
	{
		if (fraction == null) this.setFractionLow(null);
		else
		{
			double fractionDouble = UnitConversionUtilities.parseStringToDouble(fraction, 1);
			this.setFractionLow(fractionDouble);
		}
	}

	public void setOffsetXAsString(String offsetXAsString)
	{
		if (offsetXAsString == null) this.setOffsetX(null);
		else
		{
			double offsetXDouble = UnitConversionUtilities.parseStringToDouble(offsetXAsString, 0);
			this.setOffsetX(offsetXDouble);
		}
	}

	public void setOffsetYAsString(String offsetYAsString)
	{
		if (offsetYAsString == null) this.setOffsetY(null);
		else
		{
			double offsetYDouble = UnitConversionUtilities.parseStringToDouble(offsetYAsString, 0);
			this.setOffsetY(offsetYDouble);
		}
	}

	/**
	 * Missing fractions and offsets are written as 0, while a missing final height or width drops
	 * that element. Example: direction 1, fractionLow 0.5 and the rest null give
	 * "<Rapport>\r<direction>Horizontal</direction><fraction_low>0.5</fraction_low><fraction_high>0</fraction_high><offsetX>0</offsetX><offsetY>0</offsetY></Rapport>".
	 */
	public String rapportAsXML()
	{
		String returner = "";
		// A carriage return follows only the opening tag; the other elements are joined with no
		// separator.
		returner = "<Rapport>\r";
		returner = returner + "<direction>" + directionHorizontalAsString() + "</direction>";
		if (fractionLow() != null) returner = returner + "<fraction_low>" + fractionLow() + "</fraction_low>";
		else returner = returner + "<fraction_low>" + "0" + "</fraction_low>";
		if (fractionHigh() != null) returner = returner + "<fraction_high>" + fractionHigh() + "</fraction_high>";
		else returner = returner + "<fraction_high>" + "0" + "</fraction_high>";
		if (offsetX() != null) returner = returner + "<offsetX>" + offsetX() + "</offsetX>";
		else returner = returner + "<offsetX>" + "0" + "</offsetX>";
		if (offsetY() != null) returner = returner + "<offsetY>" + offsetY() + "</offsetY>";
		else returner = returner + "<offsetY>" + "0" + "</offsetY>";
		if (finalHeight() != null) returner = returner + "<finalHeight>" + finalHeight() + "</finalHeight>";
		if (finalWidth() != null) returner = returner + "<finalWidth>" + finalWidth() + "</finalWidth>";
		returner = returner + "</Rapport>";
		return returner;
	}
}
