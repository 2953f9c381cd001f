/*
 * Prices material per linear meter and per square meter. Each price starts from an optional
 * override or the material's cost and then gets the shrink percentage added as a markup.
 */
package dalmedor.app.entities;

import org.apache.log4j.Logger;

public class Material extends _Material {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(Material.class);
	
	public String description() {
		String result = "";
		if (referencia()!=null)
			result = referencia()+" ";
		result += name();
		return result;
	}
	
	@Override
	public Double costByLinialMeter() {
		return costByLinialMeter(null);
	}

	/**
	 * Example: cost 10 with 5 shrink gives 10.5; a null shrink leaves the cost as is.
	 */
	public static Double costWithShrink(Double cost, Double shrink) {
		if(shrink!=null)
			cost = cost + cost * shrink/100;
			
		return cost;
	}
	
	/**
	 * Example: cost 30 over height 1.5 gives 20, and 10 shrink makes it 22. Without a height the
	 * whole cost is used.
	 */
	public Double costByLinialMeter(Double costOveride) {
		Double finalCost = null;
		Double costToPrint = costOveride!=null ? costOveride : cost();
		
		if (costToPrint!=null) {			
			finalCost = costToPrint;
			
			if(height()!=null) {
				finalCost = costToPrint/height();
			}
			finalCost = costWithShrink(finalCost, shrinkPercentage());
		}
		return finalCost;
	}

	@Override
	public Double costBySquareMeter() {
		return costBySquareMeter(null);
	}
	
	/**
	 * Null unless a cost, height and width are all present. Example: 60 over 1.5 by 2 gives 20
	 * before shrink.
	 */
	public Double costBySquareMeter(Double costOveride) {
		Double finalCost = null;
		Double costToPrint = costOveride!=null ? costOveride : cost();
		
		if (costToPrint!=null) 
			if (height()!=null && width()!=null) 
				finalCost = costWithShrink(costToPrint/(height()*width()), shrinkPercentage());
		
		return finalCost;
	}
	
	public String costNumberFormatter() {
		Settings aSettings = new Settings();
		return "0.00 "+ aSettings.currencySymbol();
	}
	
	public String measureNumberFormatter() {
		return "0.00 m";
	}

	public boolean heightIsNull() {
		return height()==null;
	}
}
