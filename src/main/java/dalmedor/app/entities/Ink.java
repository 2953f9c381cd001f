/*
 * Adds derived values to an ink record. Cost is kept consistent with capacity through
 * costByMililiter: setting cost or capacity recomputes the per-millilitre figure, and cost() falls
 * back to per-millilitre times capacity when no cost is stored. The short ink name is expanded to
 * a full colour name by prefix matching, and inkColor turns that full name into an RGB string for
 * display. getAvailableInksList fetches inks into a fresh editing context and returns one ink per
 * distinct name.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.eof.ERXEC;

import org.apache.log4j.Logger;

public class Ink extends _Ink {

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(Ink.class);

	public Ink() {
	}

	public Double costByMililiter() { 
        return super.costByMililiter();
	}
	
	/**
	 * Scales the per-millilitre cost by 1000: 0.05 per ml gives 50 per litre; null stays null.
	 */
	public Double costByLiter() {
		if (costByMililiter() !=  null)
			return new Double(costByMililiter().doubleValue()*1000);
		else
			return null;				
	}
	
	/**
	 * Inverse of costByLiter: 50 per litre stores 0.05 per ml, and null clears the per-millilitre
	 * cost.
	 */
	public void setCostByLiter(Double costByLiter) {
		if (costByLiter == null)
			setCostByMililiter(null);
		else
			setCostByMililiter(new Double(costByLiter.doubleValue()/1000));	
	}
	  
	
	/**
	 * Matches the lowercased full name, so "c2" becomes LightLightCyan and then
	 * "RGB(192,255,255)". A name with no known prefix comes back unchanged from fullNameOfInk,
	 * misses every case, and gives "white", as does a null name.
	 */
	public String inkColor() {
		if (this.name() == null)
			return "white";
		switch(this.fullNameOfInk().toLowerCase()) {
		case "cyan":
			return "RGB(0, 255,255)";
		case "magenta":
			return "RGB(225,0,225)";
		case "yellow":
			return "RGB(255,255,0)";
		case "black":
			return "RGB(0,0,0)";
		case "orange":
			return "RGB(220,127,0)";
		case "lightorange":
			return "RGB(255,192,63)"; 
		case "green":
			return "RGB(0,255,0)"; 
		case "blue":
			return "RGB(0,0,255)"; 
		case "violet":
			return "RGB(127,0,255)"; 
		case "red":
			return "RGB(255,0,0)"; 
		case "lightcyan": 
			return "RGB(127,255,255)"; 
		case "lightlightcyan":
			return "RGB(192,255,255)"; 
		case "lightcyan_3": 
			return "RGB(215,255,255)"; 
		case "lightcyan_4":
			return "RGB(230,255,255)"; 
		case "lightmagenta":
			return "RGB(255,127,255)"; 
		case "lightlightmagenta":
			return "RGB(255,192,255)"; 
		case "lightmagenta_3":
			return "RGB(255,215,255)"; 
		case "lightmagenta_4":
			return "RGB(255,230,255)"; 
		case "lightblack":
			return "RGB(127,127,127)"; 
		case "lightlightblack":
			return "RGB(191, 191, 191)"; 
		case "lightblack_3":
			return "RGB(215,215,215)";
		case "lightblack_4":
			return "RGB(230,230,230)";
		case "gold":
			return "RGB(255,210,0)"; 
		case "spot_cyan":
			return "RGB(0,255,255)"; 
		case "spot_magenta":
			return "RGB(255,0,255)"; 
		case "spot_yellow":
			return "RGB(255,255,0)"; 
		case "spot_black":
			return "RGB(0,0,0)"; 
		case "white":
			return "RGB(250,250,250)"; 
		case "white2":
			return "RGB(250,250,250)"; 
		case "mask":
			return "RGB(192,192,192)"; 
		case "spot_brown":
			return "RGB(127,63,0)"; 
		case "lightred":
			return "RGB(255,127,127)"; 
		case "lightgreen":
			return "RGB(127,255,127)"; 
		case "lightblue":
			return "RGB(127,127,255)"; 
		case "lightlightred":
			return "RGB(255,190,190)"; 
		case "lightlightgreen":
			return "RGB(190,255,190)"; 
		case "lightlightblue":
			return "RGB(190,190,255)"; 
		case "spotred":
			return "RGB(255,0,0)"; 
		case "spotgreen":
			return "RGB(0,255,0)"; 
		case "spotblue":
			return "RGB(0,0,255)"; 
		case "lightyellow":
			return "RGB(255,255,50)"; 
		case "lightlightyellow":
			return "RGB(255,255,100)"; 
		case "lightyellow_3":
			return "RGB(255,255,150)"; 
		case "lightyellow_4":
			return "RGB(255,255,200)"; 
		case "prewhite":
			return "RGB(250,250,250)"; 
		case "diluent":
			return "RGB(240,240,240)"; 
		case "diluent2":
			return "RGB(240,240,240)"; 
		case "diluent3":
			return "RGB(240,240,240)";
		case "diluent4":
			return "RGB(240,240,240)";
		case "brown":
			return "RGB(127,63,0)"; 
		case "beige":
			return "RGB(250,200,100)"; 
		case "pink":
			return "RGB(255,127,255)"; 
		case "spotbeige":
			return "RGB(250,200,100)"; 
		case "spotmetallic":
			return "RGB(200,200,200)";
		case "fluorcyan":
			return "RGB(0,255,255)"; 
		case "fluormagenta":
			return "RGB(225,0,225)"; 
		case "fluoryellow":
			return "RGB(255,255,0)"; 
		case "fluorgreen":
			return "RGB(0,255,0)"; 
			default:
			return "white"; 
		}
	}	
	
	/**
	 * Checks run top to bottom and are case-sensitive, so longer prefixes must precede shorter
	 * ones they start with. "c3" hits LightCyan_3 before "c" can match, and "C*1" gives Spot_Cyan
	 * because that test comes before the plain "C" one, while "C1" gives Cyan. A name matching no
	 * prefix is returned as it is.
	 */
	public String fullNameOfInk() {
		if (this.name() == null)
			return null;
		
		if(this.name().startsWith("W2")) return "White2";
		if(this.name().startsWith("W*")) return "PreWhite";
		if(this.name().startsWith("W")) return "White";
		if(this.name().startsWith("O")) return "Orange"; 
		if(this.name().startsWith("o")) return "LightOrange"; 
		if(this.name().startsWith("V")) return "Violet"; 
		if(this.name().startsWith("c2")) return "LightLightCyan"; 
		if(this.name().startsWith("c3")) return "LightCyan_3"; 
		if(this.name().startsWith("c4")) return "LightCyan_4"; 
		if(this.name().startsWith("c")) return "LightCyan"; 
		if(this.name().startsWith("m2")) return "LightLightMagenta"; 
		if(this.name().startsWith("m3")) return "LightMagenta_3"; 
		if(this.name().startsWith("m4")) return "LightMagenta_4"; 
		if(this.name().startsWith("m")) return "LightMagenta"; 
		if(this.name().startsWith("y2")) return "LightLightYellow"; 
		if(this.name().startsWith("y3")) return "LightYellow_3";
		if(this.name().startsWith("y4")) return "LightYellow_4"; 
		if(this.name().startsWith("y")) return "LightYellow"; 
		if(this.name().startsWith("g")) return "LightLightBlack"; 
		if(this.name().startsWith("k3")) return "LightBlack_3";
		if(this.name().startsWith("k4")) return "LightBlack_4";
		if(this.name().startsWith("k")) return "LightBlack"; 
		if(this.name().startsWith("C*")) return "Spot_Cyan"; 
		if(this.name().startsWith("M*")) return "Spot_Magenta"; 
		if(this.name().startsWith("Y*")) return "Spot_Yellow"; 
		if(this.name().startsWith("K*")) return "Spot_Black"; 
		if(this.name().startsWith("N*")) return "Spot_Brown"; 
		if(this.name().startsWith("r2")) return "LightLightRed"; 
		if(this.name().startsWith("r")) return "LightRed"; 
		if(this.name().startsWith("n2")) return "LightLightGreen"; 
		if(this.name().startsWith("n")) return "LightGreen"; 
		if(this.name().startsWith("b2")) return "LightLightBlue"; 
		if(this.name().startsWith("b")) return "LightBlue"; 
		if(this.name().startsWith("R*")) return "SpotRed"; 
		if(this.name().startsWith("G*")) return "SpotGreen"; 
		if(this.name().startsWith("B*")) return "SpotBlue";
		if(this.name().startsWith("D")) return "Gold"; 
		if(this.name().startsWith("X")) return "Mask"; 
		if(this.name().startsWith("W*")) return "Prewhite"; 
		if(this.name().startsWith("L*")) return "Diluent"; 
		if(this.name().startsWith("L2*")) return "Diluent2"; 
		if(this.name().startsWith("L3*")) return "Diluent3"; 
		if(this.name().startsWith("L4*")) return "Diluent4"; 
		if(this.name().startsWith("E*")) return "SpotBeige";
		if(this.name().startsWith("E")) return "Beige";
		if(this.name().startsWith("I")) return "Pink";
		if(this.name().startsWith("MT*")) return "SpotMetallic";
		if(this.name().startsWith("C")) return "Cyan"; 
		if(this.name().startsWith("M")) return "Magenta"; 
		if(this.name().startsWith("Y")) return "Yellow";
		if(this.name().startsWith("K")) return "Black"; 
		if(this.name().startsWith("R")) return "Red"; 
		if(this.name().startsWith("G")) return "Green"; 
		if(this.name().startsWith("B")) return "Blue"; 
		if(this.name().startsWith("N")) return "Brown";
		if(this.name().startsWith("A")) return "FluorCyan"; 
		if(this.name().startsWith("H")) return "FluorMagenta";
		if(this.name().startsWith("F")) return "FluorYellow";
		if(this.name().startsWith("U")) return "FluorGreen";
		else return this.name();
	}
	

	/**
	 * Exactly S1 to S9 give "White". Otherwise a prefix match shows up as a full name differing
	 * from the raw name and is returned; "S10" matches nothing, comes back unchanged, and gives
	 * "Unknown".
	 */
	public String fullNameOfInkToStyle() {
		String sSpotColor = this.name();
		String fullName = this.fullNameOfInk();
		if (sSpotColor == null)
			return "Unknown";
		if (sSpotColor.equals("S1") || sSpotColor.equals("S2") || sSpotColor.equals("S3")|| sSpotColor.equals("S4") || sSpotColor.equals("S5") 
				|| sSpotColor.equals("S6") || sSpotColor.equals("S7") || sSpotColor.equals("S8") || sSpotColor.equals("S9"))
			return "White";
		else if (!sSpotColor.equals(fullName))                    
			return fullName;
		else
			return "Unknown";
	}

	
	/**
	 * A stored cost wins. Without one, 0.04 per ml and capacity 500 give 20, and if either is
	 * missing the result is null.
	 */
	public Double cost() {
        Double cos = super.cost();
        if (cos == null) { 
        	// when cost is unknown, calculate from capacity and costByMililiter
        	if (costByMililiter() != null && capacity() != null) {
        		cos = costByMililiter()*capacity();
        	}
        }
        return cos;
	}

	/**
	 * With a capacity, the per-millilitre cost is derived: cost 20 over capacity 500 stores 0.04.
	 * Without a capacity it is cleared, except when the new and old cost are both null, so nothing
	 * changes.
	 */
	public void setCost(Double aCost) {
        if (capacity() != null && aCost != null)
                setCostByMililiter(aCost.doubleValue()/capacity());
        else if (aCost != null || super.cost() != null)
        		setCostByMililiter(null);
        super.setCost(aCost); 
	}
	
	public void setCapacity(Double aCapacity) {
        // cost() is read before the new capacity is stored, so a derived cost uses the old
        // capacity. With no stored cost, 0.04 per ml at 500 gives 20, and setting capacity 1000
        // then stores 0.02, keeping the total at 20.
        if (cost() != null && aCapacity != null)
            setCostByMililiter(cost().doubleValue()/aCapacity.doubleValue());
        else
        	// without a cost or a capacity nothing is derived: the cost per millilitre stays as it is
        	setCostByMililiter(costByMililiter());
        super.setCapacity(aCapacity);  
	}
	

	/**
	 * Each call fetches every ink into a new editing context, so the returned inks belong to that
	 * context. Names equal to "-" are skipped, and only the first ink fetched for each name is
	 * kept.
	 */
	public static NSArray<Ink> getAvailableInksList(){
		NSMutableArray<String> nameList = new NSMutableArray<String>();
		NSMutableArray<Ink> inkList = new NSMutableArray<Ink>();
		
		EOEditingContext ec = ERXEC.newEditingContext();	
		for (Ink ink: Ink.fetchAllInks(ec))
			if (!ink.name().equals("-") && !nameList.contains(ink.name())) {
				nameList.add(ink.name());
				inkList.add(ink);
			}
		return inkList;
	}
	
	/**
	 * Number pattern with two decimals followed by the currency symbol from a new Settings
	 * instance.
	 */
	public String costNumberFormatter() {
		Settings settings = new Settings();
		return "0.00 "+ settings.currencySymbol();
	}
	

	/**
	 * A null order counts as 1: name "C" with order 3 gives "C_3", and with no order gives "C_1".
	 */
	public String nameWithOrder() {
		return (this.order() == null) ? this.name()+"_1" : this.name()+"_"+this.order();
	}
}
