/*
 * Works out the cost, ink use, size, duration and status of one run of a print job. Ink use is
 * kept as a raw string: inks are separated by "|" and each ink holds comma-separated dot counts,
 * one per dot-size level. Several parsers turn that string into dot counts, millilitres or prices
 * through the job's printer schema. Any override fields stored on the activity are passed to those
 * schema calls. When a rapport is set, its final size in points replaces the job's width, height
 * and area. Status is read from the start, update and end dates, and reading it can end a stale
 * run.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimeZone;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.formatters.ERXTimestampFormatter;
import er.extensions.foundation.ERXTimestampUtilities;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;

import dalmedor.app.utilities.UnitConversionUtilities;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActivity extends _JobActivity {

	private static final long serialVersionUID = 1610564457453590721L;
	private static Logger log = Logger.getLogger(JobActivity.class);

	/** Integers for the activity status. */
	public static final int JOB_STATUS_UNKNOWN = 0;
	/**
	 * statusOfActivity can return every code here except REJECTED.
	 */
	public static final int JOB_STATUS_CREATED = 1;
	public static final int JOB_STATUS_STARTED = 2;
	public static final int JOB_STATUS_FINISHED = 3;
	public static final int JOB_STATUS_ABORTED = 4;
	public static final int JOB_STATUS_REJECTED = 5;

	/** Message Strings for the activity status. */
	public static final String JOB_STATUS_UNKNOWN_MESSAGE = "unknown";
	/**
	 * statusOfActivityMessage maps the codes to these strings, and rejectJobASAP writes the
	 * rejected string into nextCmd.
	 */
	public static final String JOB_STATUS_CREATED_MESSAGE = "created";
	public static final String JOB_STATUS_STARTED_MESSAGE = "started";
	public static final String JOB_STATUS_FINISHED_MESSAGE = "finished";
	public static final String JOB_STATUS_ABORTED_MESSAGE = "aborted";
	public static final String JOB_STATUS_REJECTED_MESSAGE = "rejected";



	/**
	 * Builds "width x height schema date". The activity's own size is used unless it is missing or
	 * formats as "0.00mm"; otherwise the job's size is used if either of its dimensions is set.
	 */
	public String description() {
		String sizeAndSchema = "";
		if (job().printerSchema()!=null) {
			sizeAndSchema = job().printerSchema().name();
		}
		if (objectWidthAsUnits() != null && !objectWidthAsUnits().equalsIgnoreCase("0.00mm")) {
			sizeAndSchema = objectWidthAsUnits()+" x "+objectHeightAsUnits()+" "+sizeAndSchema;
		}
		else {
			if (job().jobWidthAsUnits() != null || job().jobHeightAsUnits() != null) {
				sizeAndSchema = job().jobWidthAsUnits()+" x "+job().jobHeightAsUnits()+" "+sizeAndSchema;
			}
		}
		// Pattern gives month, day, year, then 24-hour time.
		ERXTimestampFormatter tf = new ERXTimestampFormatter("%m %d %Y %H:%M");
		String finalDate = tf.format(creationDate());

		return sizeAndSchema+" "+finalDate;
	}


	/**
	 * Computes the converted ink price only while totalInkCost is null, stores it and saves the
	 * whole editing context. A failed save is only printed, and the value stays set in memory.
	 * Later calls return the stored value, so a change to inkConsumption is not priced again while
	 * totalInkCost stays set.
	 */
	public double totalAmountForInk() {
		if (totalInkCost() == null) {
			setTotalInkCost(totalCostForInk(inkConsumption(), job(), true));
			try {
				editingContext().saveChanges();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return totalInkCost();
	}



	public double totalCostForJob(){
		return totalAmountForInk() + totalCostForMaterial();
	}

	/**
	 * Tries square-meter pricing first, then linear-meter, then flat cost. With errorDefense false
	 * the result stays 0, except for linear-meter materials, where it is the bare height in
	 * meters. Any exception is logged and the partial total is returned. Example: 2 m2 at 5 per m2
	 * gives 10.
	 */
	public Double totalCostForMaterial(boolean errorDefense) {

		double totalCost = 0;
		try {

			double areaM2 = squareMeters();
			Material material = job().material();

			if(material!=null && areaM2 > 0) {

				if(material.costBySquareMeter()!=null) {
					if(errorDefense)
						totalCost = areaM2 * material.costBySquareMeter(realMaterialCost());
				}
				else if(material.costByLinialMeter()!=null) {
					// Linear pricing: height in meters times the per-meter price, e.g. 1.5 m at 4
					// gives 6.
					totalCost = objectHeightAsMeters();

					if(errorDefense)
						totalCost *= material.costByLinialMeter(realMaterialCost());
				}
				else if(material.cost()!=null) {
					if(errorDefense) {
						// A flat cost is not scaled by area, and realMaterialCost wins over the
						// material's cost.
						totalCost = (realMaterialCost() != null)? realMaterialCost() : material.cost();
					}
				}

			} else {
				if(errorDefense) {
					totalCost = 0;
				}
			}
		} catch (Exception e) {
			NSLog.err.appendln("Error totalCostForMaterial " + e);
		}
		return totalCost;
	}


	/**
	 * Ink cost per meter times total meters, plus the full material cost.
	 */
	public double totalCostJobAllMeters() {
		return ((jobCostInkForMeter() * jobTotalMeters()) + totalCostForMaterial(true));
	}


	public Double jobCostForMeter() {			
		return jobCostInkForMeter() + jobCostMaterialForMeter();		
	}

	/**
	 * Divides the cached ink cost by jobTotalMeters and gives 0 if either is 0. Example: 12 over 3
	 * m gives 4.
	 */
	public Double jobCostInkForMeter() {

		double totalAmountForInk = totalAmountForInk();
		double totalMeters = jobTotalMeters();

		if(totalAmountForInk!=0 && totalMeters!=0) {
			return totalAmountForInk / totalMeters;
		}
		return 0d;
	}

	/**
	 * Always uses the linear-meter price whatever pricing the material uses, passing
	 * realMaterialCost as an override.
	 */
	public Double jobCostMaterialForMeter() {

		Double materialCostForMeters = 0.0;

		if(job().material()!=null) {
			materialCostForMeters = job().material().costByLinialMeter(realMaterialCost());
		}

		return materialCostForMeters;
	}

	public Double totalCostForMaterial() {
		return totalCostForMaterial(true);
	}

	/**
	 * Scales the height by percentage only when there is no rapport. Example: 2 m at 50 gives 1 m.
	 */
	public Double jobTotalMeters() {

		Double totalMeters = 0d;

		Double percent = percentage();
		Double objectHeightInMeters = objectHeightAsMeters();

		// The percentage only applies to jobs without a rapport
		boolean isRapportJob = rapport() != null;				
		if (percent != null && !isRapportJob) {
			totalMeters = objectHeightInMeters * percent / 100;
		}
		else {
			totalMeters = objectHeightInMeters;
		}

		return totalMeters;		
	}

	/**
	 * A rapport's finalHeight in points replaces the job's height only when it is set.
	 */
	public double objectHeightAsMeters() {
		double height = job().objectHeightAsMeters();
		if (rapport() != null) {	
			if (rapport().finalHeight()!=null) {
				height = UnitConversionUtilities.convertPointsToMeters(rapport().finalHeight());
			}
		}
		return height;
	}
	
	public Double jobTotalWidth() {
		return objectWidthAsMeters();
	}

	/**
	 * Same rule for the width, using the rapport's finalWidth.
	 */
	public double objectWidthAsMeters() {
		double width = job().objectWidthAsMeters();
		if (rapport() != null) {		
			if (rapport().finalWidth()!=null) {
				width = UnitConversionUtilities.convertPointsToMeters(rapport().finalWidth());
			}
		}
		return width;
	}



	/**
	 * Returns jobTotalMeters divided by 1000, so 2.5 gives 0.0025.
	 */
	public Double totalAmountForMaterialInMilimeters() {
		return (jobTotalMeters()/1000);
	}



	public String objectWidthAsUnits() {
		if (rapport() == null) {
			return job().objectWidthAsUnits();
		}
		return UnitConversionUtilities.convertPointsToUnits(rapport().finalWidth());
	}

	public String objectHeightAsUnits() {
		if (rapport() == null) {
			return job().objectHeightAsUnits();
		}
		return UnitConversionUtilities.convertPointsToUnits(rapport().finalHeight());
	}

	/**
	 * The rapport's area replaces the job's only when both final dimensions are set.
	 */
	public double squareMeters() {

		double squareMeters = job().squareMeters();
		if (rapport() != null) {		
			if (rapport().finalHeight()!=null && rapport().finalWidth()!=null) {
				squareMeters = UnitConversionUtilities.convertPointsToMeters(rapport().finalHeight()) * UnitConversionUtilities.convertPointsToMeters(rapport().finalWidth());
			}
		}
		return squareMeters;

	}

	/**
	 * Divides material and ink cost each by the area, skipping a division when either part is
	 * zero. Example: 10 material plus 6 ink over 2 m2 gives 8.
	 */
	public double totalAmountForJobByM2() {

		double totalMaterialCost = totalCostForMaterial(true), 
				totalInkCost = totalAmountForInk(),
				materialMeters = squareMeters(),
				totalInkCostPerM2 = 0, totalMaterialCostPerM2 = 0;

		if(totalMaterialCost!=0 && materialMeters!=0) {
			totalMaterialCostPerM2 = totalMaterialCost/materialMeters;
		}

		if(totalInkCost!=0 && materialMeters!=0) {
			totalInkCostPerM2 = totalInkCost/materialMeters;
		}

		return totalMaterialCostPerM2 + totalInkCostPerM2;

	}

	/**
	 * Divides the job's material total, taken with errorDefense false, by this activity's duration
	 * in hours. It returns 0 when either date is missing. Example: 30 over 1.5 h gives 20.
	 */
	public double squareMetersPrintedByHour() {

		double m2 = 0;
		double m2Cost = job().totalCostForMaterial(false);
		double durationInHours = (duration()/1000.0/60.0/60.0);

		if(durationInHours == 0) {
			return m2;
		} else {
			return m2Cost / durationInHours;
		}

	}

	/**
	 * Dot-size levels 0, 1 and 2 are read as raw counts summed across inks, with no price
	 * conversion.
	 */
	public double kDotsSmall() {
		return kDotsForDotSize(inkConsumption(), job(), 0, false);
	}

	public double kDotsMedium() {
		return kDotsForDotSize(inkConsumption(), job(), 1, false);
	}

	public double kDotsBig() {
		return kDotsForDotSize(inkConsumption(), job(), 2, false);
	}
	
	/**
	 * A string with no "|" counts as one ink.
	 */
	public static int numberOfInks(String rawInkConsumption) {

		NSArray<String> allInks = NSArray.componentsSeparatedByString(rawInkConsumption, "|");

		return allInks.count();
	}

	/**
	 * Reads the level count from the first ink only, so every ink is taken to have the same number
	 * of levels.
	 */
	public static int numberOfLevelsOfInk(String rawInkConsumption) {

		NSArray<String> inkLevels;
		NSArray<String> allInks = NSArray.componentsSeparatedByString(rawInkConsumption, "|");
		if (allInks.count()>0)
			inkLevels = NSArray.componentsSeparatedByString(allInks.objectAtIndex(0), ",");
		else 
			return 0;
		return inkLevels.count();

	}

	/**
	 * Sums the entry at dotSizeIndex across all inks and skips inks that have fewer levels. A
	 * count that fails to parse adds 0. Example: "10,20,30|5,6,7" at index 1 gives 26, or the
	 * schema price of each count when conversion applies.
	 */
	public static double kDotsForDotSize(String rawInkConsumption, Job job, int dotSizeIndex, boolean shouldConvertInkCost) {
		double totalDots = 0;

		if (rawInkConsumption == null) 
			return 0;

		NSArray<String> allInks = NSArray.componentsSeparatedByString(rawInkConsumption, "|");
		int inkIndex = 0;
		for (Enumeration<String> allInksEnumerator = allInks.objectEnumerator(); allInksEnumerator.hasMoreElements();) {
			String dotSizesForAllLevelsSeparatedByVirguleString = allInksEnumerator.nextElement();

			// split the dot sizes for that color
			NSArray<String> dotSizesForAllLevels = NSArray.componentsSeparatedByString(dotSizesForAllLevelsSeparatedByVirguleString, ",");

			if (dotSizeIndex < dotSizesForAllLevels.count()) {
				String dotSizeForLevelString = dotSizesForAllLevels.objectAtIndex(dotSizeIndex);
				long dotSizeForLevelInt=0;
				try {
					dotSizeForLevelInt=Long.parseLong(dotSizeForLevelString.trim());
				} catch (NumberFormatException e) {
					log.debug("NumberFormatException: "+e.getMessage());
				}
				if (shouldConvertInkCost && job != null && job.printerSchema()!=null) {
					double inkAmountSpentForInk = job.printerSchema().inkPriceForIndexAndDotSize(dotSizeForLevelInt, inkIndex, dotSizeIndex);
					totalDots+= inkAmountSpentForInk;
				}
				else {
					totalDots+=dotSizeForLevelInt;
				}
			}
			inkIndex++;

		}
		return totalDots;
	}



	/**
	 * No consumption string gives 0.
	 */
	public double consumptionMLTotal() {
		if (inkConsumption()==null)
			return 0f;
		return consumptionMLTotal(inkConsumption(), job());
	}

	public NSArray<Number> consumptionMLAsArray() {
		return consumptionMLAsArray(inkConsumption(), job());
	}

	/**
	 * Unlike the material total, this ignores realMaterialCost.
	 */
	public double costM2() {
		return job().material().costBySquareMeter();
	}

	/**
	 * Rounds to two decimals by formatting with the default locale, stripping commas and parsing
	 * back. For example 1234.567 becomes "1,234.57" and then 1234.57. A parse failure is logged
	 * and gives 0.
	 */
	public double totalInkConsumptionByM2() {

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		String consumptionByM2TotalStr = nf.format(consumptionMLByM2Total()).replaceAll(",", "");

		// For number formatting problems
		double totalDoubleVal = 0;

		try {
			totalDoubleVal = Double.parseDouble(consumptionByM2TotalStr);
		} catch (Exception e) {
			NSLog.err.appendln("Exception in JobActivity totalInkConsumptionByM2, parsing: " + consumptionByM2TotalStr + " for jobActivity " + this);
			totalDoubleVal = new Double("0");
		}

		return totalDoubleVal;
	}

	/**
	 * Skips negatives and positive infinity. NaN also fails the >= test, so when the area is 0
	 * both x/0 and 0/0 are left out.
	 */
	public double consumptionMLByM2Total() {
		double total = 0;
		for (Object item : consumptionMLByM2AsArray()) {
			double itemDouble = ((Number) item).doubleValue();
			if(itemDouble >= 0 && itemDouble != Double.POSITIVE_INFINITY ) {
				total += itemDouble;
			}
		}
		return total;
	}

	/**
	 * Copies the per-ink millilitres and divides each by the area, in place.
	 */
	public NSArray<Number> consumptionMLByM2AsArray() {

		NSMutableArray<Number> itemsList = new NSMutableArray<Number>(consumptionMLAsArray(inkConsumption(), job()));

		double aM2 = squareMeters();
		int i = 0;

		for (Enumeration<Number> itemsEnumerator = itemsList.objectEnumerator(); itemsEnumerator.hasMoreElements();) {
			double m2InkCost = itemsEnumerator.nextElement().doubleValue() / aM2;

			itemsList.replaceObjectAtIndex(new Double(m2InkCost), i);
			i++;
		}

		return itemsList;
	}

	/**
	 * This overload has no null guard; the no-argument overload returns 0 first when
	 * inkConsumption is null.
	 */
	public double consumptionMLTotal(String rawInkConsumption, Job job) {
		double totalConsumptionML = 0;
		for (Number consumptionML : consumptionMLAsArray(rawInkConsumption, job)) {
			totalConsumptionML += consumptionML.doubleValue();
		}
		return totalConsumptionML;
	}

	/**
	 * Appends to "Cyan" -> "Cyan_1", "Black" -> "Black_1", "Cyan" -> "Cyan_2", "Yellow" -> "Yellow_1"
	 */
	public static NSMutableArray<String> addOrderToInks(NSArray<String> inks) {
		// Searches earlier results from the end for a name starting with this ink, reads that
		// name's last character as its number and adds one. Example: Cyan, Black, Cyan skips
		// "Black_1", finds "Cyan_1" and yields "Cyan_2".
		NSMutableArray<String> inksListWithOrder = new NSMutableArray<String>();

		for(java.util.Enumeration<String> e = inks.objectEnumerator();e.hasMoreElements();) {
			String sourceInk = e.nextElement();

			if(!inksListWithOrder.isEmpty()) {
				Integer tmpCount = inksListWithOrder.count();
				boolean hasOrdered = false;

				while(tmpCount > 0 && ! hasOrdered) {
					String targetInk = inksListWithOrder.get(tmpCount - 1);

					if(targetInk.startsWith(sourceInk)) {

						// Only the final character is parsed as the previous number.
						tmpCount = Integer.parseInt(targetInk.substring(targetInk.length()-1));
						tmpCount ++;

						inksListWithOrder.add(sourceInk + "_" + tmpCount);
						hasOrdered = true;
					} 

					// Also runs after a match, but hasOrdered then ends the loop.
					tmpCount--;
				}

				if(! hasOrdered) {
					inksListWithOrder.add(sourceInk + "_1");
				}

			} else {
				inksListWithOrder.add(sourceInk + "_1");
			}
		}

		return inksListWithOrder;
	}

	/**
	 * Ink names come from realInkSetup if set, otherwise the schema's inkSetup, split on commas
	 * and numbered by addOrderToInks. The position of aInk.nameWithOrder in that list is the index
	 * into the per-ink millilitres. Returns null when the setup is missing, the name is absent or
	 * the index is out of range.
	 */
	public Number getConsumptionByInkName(Ink aInk) {

		if( job()== null || 
				job().printerSchema() == null ||
				(job().printerSchema().inkSetup() == null && realInkSetup() == null)) {
			return null;
		}
		
		NSArray inkNamesAsArray = addOrderToInks(NSArray.componentsSeparatedByString(realInkSetup()!= null ? realInkSetup() : 
			job().printerSchema().inkSetup(), ","));

		if(! inkNamesAsArray.contains(aInk.nameWithOrder())) {
			return null;
		}

		if(consumptionMLAsArray() == null) {
			return null;
		}		

		// Writes these diagnostics to NSLog.out on every call that gets this far.
		NSLog.out.appendln("aInk.name(): " + aInk.name());
		NSLog.out.appendln("aInk.order(): " + aInk.order());
		NSLog.out.appendln("inkNamesAsArray.indexOf(aInk.name()): " + inkNamesAsArray.indexOf(aInk.nameWithOrder()));
		NSLog.out.appendln("inkNamesAsArray: " + inkNamesAsArray);
		NSLog.out.appendln("consumptionMLAsArray: " + consumptionMLAsArray());
		NSLog.out.appendln("Printer: " + aInk.printer().description());

		Integer inkConsumptionIndex = inkNamesAsArray.indexOf(aInk.nameWithOrder());

		// Guards against a setup that lists more inks than the consumption string has.
		if(inkConsumptionIndex < 0 || inkConsumptionIndex >= consumptionMLAsArray().count()) {
			NSLog.out.appendln("Warning: It consumtion array has missing consumption information for some inks.");
			return null;
		}

		return consumptionMLAsArray().get(inkConsumptionIndex);
	}

	/**
	 * Sums the consumption of every dot size per ink.
	 */
	public NSArray<Number> consumptionMLAsArray(String rawInkConsumption, Job job) {
		
		// Returns null here, so callers must handle a null array.
		if (rawInkConsumption==null)
			return null;
		
		// Filled with zeros so each ink's total can be replaced by index.
		NSMutableArray<Number> consumptionsPerInkArray = new NSMutableArray<Number>(numberOfInks(rawInkConsumption));

		// init with zero values
		for(int i=0; i<numberOfInks(rawInkConsumption); i++) {
			consumptionsPerInkArray.addObject(new Double(0));			
		}

		NSArray<String> allInks = NSArray.componentsSeparatedByString(rawInkConsumption, "|");
		int inkIndex = 0;
		
		for (Enumeration<String> allInksEnumerator = allInks.objectEnumerator(); allInksEnumerator.hasMoreElements();) {
			String dotSizesForAllLevelsSeparatedByVirguleString = allInksEnumerator.nextElement();

			// split the dot sizes for that color
			NSArray<String> dotSizesForAllLevels = NSArray.componentsSeparatedByString(dotSizesForAllLevelsSeparatedByVirguleString, ",");
			int dotSizeIndex=0;
			
			for (Enumeration<String> dotSizesForAllLevelsEnumerator = dotSizesForAllLevels.objectEnumerator(); dotSizesForAllLevelsEnumerator.hasMoreElements();) {
				String dotSizeForLevelString = dotSizesForAllLevelsEnumerator.nextElement();
				long dotSizeForLevelInt=0;
				
				try {
					// A parse failure skips only this level. dotSizeIndex still advances, so the
					// later levels keep their positions.
					dotSizeForLevelInt=Long.parseLong(dotSizeForLevelString.trim());
					
					double splittedConsumptionInkAmountSpent = 0;
					Number currentConsumptionDouble = consumptionsPerInkArray.objectAtIndex(inkIndex); 
					
					// Without a schema the ink's total stays 0.
					if (job != null && job.printerSchema()!=null) {
						// The schema turns the count into picolitres, using the activity's
						// droplet-size and ink-setup overrides.
						splittedConsumptionInkAmountSpent = job.printerSchema().inkPlForIndexAndDotSize(dotSizeForLevelInt, inkIndex, dotSizeIndex, realDropletSizesArrayPl(), realInkSetup());
						currentConsumptionDouble = new Double(currentConsumptionDouble.doubleValue() + splittedConsumptionInkAmountSpent);
					}
					
					consumptionsPerInkArray.replaceObjectAtIndex(currentConsumptionDouble, inkIndex);
				}
				catch (Exception e) {
					log.debug("NumberFormatException: " + e.getMessage());
				}

				dotSizeIndex++;
			}
			inkIndex++;
		}
		return consumptionsPerInkArray;
	}


	/**
	 * Sums the schema price of every level of every ink. Without conversion or a schema it sums
	 * raw counts, so "10,20|5" gives 35. An unparseable count is priced as 0.
	 */
	public double totalCostForInk(String rawInkConsumption, Job job, boolean shouldConvertInkCost) {
		double totalAmountForInk = 0;

		if (rawInkConsumption == null) 
			return 0;

		NSArray<String> allInks = NSArray.componentsSeparatedByString(rawInkConsumption, "|");
		int inkIndex = 0;
		for (Enumeration<String> allInksEnumerator = allInks.objectEnumerator(); allInksEnumerator.hasMoreElements();) {
			String dotSizesForAllLevelsSeparatedByVirguleString = allInksEnumerator.nextElement();

			// split the dot sizes for that color
			NSArray<String> dotSizesForAllLevels = NSArray.componentsSeparatedByString(dotSizesForAllLevelsSeparatedByVirguleString, ",");
			int dotSizeIndex=0;
			for (Enumeration<String> dotSizesForAllLevelsEnumerator = dotSizesForAllLevels.objectEnumerator(); dotSizesForAllLevelsEnumerator.hasMoreElements();) {
				String dotSizeForLevelString = dotSizesForAllLevelsEnumerator.nextElement();
				long dotSizeForLevelInt=0;
				try {
					dotSizeForLevelInt=Long.parseLong(dotSizeForLevelString.trim());
				} catch (NumberFormatException e) {
					log.debug("NumberFormatException: "+e.getMessage());
				}
				if (shouldConvertInkCost && job != null && job.printerSchema()!=null) {

					/* Convert ink cost */
					double inkAmountSpentForInk = job.printerSchema().inkPriceForIndexAndDotSize(dotSizeForLevelInt, inkIndex, dotSizeIndex, realInksCost(), realDropletSizesArrayPl(), realInkSetup());
					totalAmountForInk+= inkAmountSpentForInk;
				}
				else {
					totalAmountForInk+=dotSizeForLevelInt;
				}
				dotSizeIndex++;
			}
			inkIndex++;
		}
		return totalAmountForInk;
	}

	/**
	 * Checks endDate first, then startDate, then creationDate. A started run whose updatedDate is
	 * more than five whole minutes old (whole minutes are truncated) gets endDate set to now and a
	 * comment added, but nothing is saved. From then on it reads as FINISHED. A started run with
	 * no updatedDate is UNKNOWN.
	 */
	public int statusOfActivity() {
		if (endDate() != null)
			return JOB_STATUS_FINISHED;
		if (startDate() != null) {
			if (updatedDate() != null) {
				long t1 = new NSTimestamp().getTime();
				long t2 = updatedDate().getTime();
				int differenceInMinutes = (int)((t1-t2)/1000/60);
				if (differenceInMinutes>5) {
					this.setEndDate(new NSTimestamp());
					setComments(comments()+" Automatically changed status to Aborted");
					return JOB_STATUS_ABORTED;
				}
				else
					return JOB_STATUS_STARTED;		
			}
			else {
				return JOB_STATUS_UNKNOWN;
			}		
		}
		if (creationDate() != null)
			return JOB_STATUS_CREATED;
		return JOB_STATUS_UNKNOWN;		
	}

	/**
	 * A set nextCmd, such as "rejected", wins over the computed status. Asking for the status can
	 * trigger the abort side effect.
	 */
	public String statusOfActivityMessage() {
		if (nextCmd()!=null) {
			return nextCmd();
		}
		else {
			switch (statusOfActivity()) {
			case JobActivity.JOB_STATUS_CREATED:
				return JOB_STATUS_CREATED_MESSAGE;
			case JobActivity.JOB_STATUS_ABORTED:
				return JOB_STATUS_ABORTED_MESSAGE;
			case JobActivity.JOB_STATUS_FINISHED:
				return JOB_STATUS_FINISHED_MESSAGE;
			case JobActivity.JOB_STATUS_STARTED:
				return JOB_STATUS_STARTED_MESSAGE;
			default:
				return JOB_STATUS_UNKNOWN_MESSAGE;
			}
		}
	}

	/**
	 * Milliseconds, or 0 if either date is missing.
	 */
	public long duration() {
		if (startDate() != null && endDate() != null) {
			return endDate().getTime() - startDate().getTime();
		} 
		else return 0;
	}

	/**
	 * -1 marks a missing date, and fractional seconds are truncated.
	 */
	public long durationSeconds() {
		long timeSeconds = -1;
		if (startDate() != null && endDate() != null) {
			double timeMilis = endDate().getTime() - startDate().getTime();
			double timeSecondsDouble = timeMilis/1000.0;

			timeSeconds = (long)timeSecondsDouble;
		}
		return timeSeconds;
	}

	public long durationMinutes() {
		return durationSeconds() / 60 ;
	}

	public long durationHours() {
		return durationMinutes() / 60 ;
	}

	/**
	 * Example: 3725 s gives 62 minutes and 1 hour, so the result is "1h 2m 5s". A missing date
	 * gives "none".
	 */
	public String durationAsMinutes() {

		long timeSeconds = durationSeconds();
		long timeMinutes = durationMinutes();
		String result;

		if (timeSeconds<0)
			return "none";
		result = ""+(timeSeconds - (timeMinutes * 60))+"s";
		if (timeMinutes>0) {
			long timeHours = durationHours();
			if (timeHours>0)
				result=timeHours+"h " + (timeMinutes - (timeHours * 60))+"m "+result;
			else
				result=timeMinutes+"m "+result;
		}
		return result ;
	}

	/**
	 * nextCmd is set on this object, while the abort fields go to the job's last activity taken
	 * into ec, and only ec is saved. The job must have at least one activity.
	 */
	public void rejectJobASAP(EOEditingContext ec, int abortedByID) {
		setNextCmd(JOB_STATUS_REJECTED_MESSAGE);
		Job aJob = job().localInstanceIn(ec);
		JobActivity theLastJobActivity = aJob.jobActivities().get(aJob.jobActivities().count()-1);
		theLastJobActivity.setAbortDate(new NSTimestamp());
		theLastJobActivity.setAbortedByID(abortedByID);
		try {
			ec.saveChanges();
		} catch (Exception e) {
			NSLog.err.appendln("Error Saving Editing Context " + e);
		}
	}

	/**
	 * Minutes between 08:00 on the start day, in the default time zone, and the start. Example: a
	 * start at 09:45 gives 105; starts before 08:00 are negative.
	 */
	public long startMinutesFromMoorning() {
		if (startDate() != null) {
			NSTimestamp morning = new NSTimestamp(ERXTimestampUtilities.yearOfCommonEra(startDate()),ERXTimestampUtilities.monthOfYear(startDate())+1,
					ERXTimestampUtilities.dayOfMonth(startDate()),8,0,0,NSTimeZone.defaultTimeZone());
			double time = startDate().getTime()-morning.getTime();
			time/=1000;  // change milisseconds to seconds
			time/=60;	// change seconds to minutes
			return (long)time;
		}
		return 0;

	}

	/**
	 * Raw dot totals per level joined with " - ". Example: "10,20,30|5,6,7" gives "15.0 - 26.0 -
	 * 37.0".
	 */
	public String realCostDescription() {
		if (inkConsumption()==null)
			return null;
		String costDescription="";
		int numberOfLevels = numberOfLevelsOfInk(inkConsumption());
		NSMutableArray<Double> costs = new NSMutableArray<Double>();
		for(int dotSize=0;dotSize<numberOfLevels;dotSize++) {
			costs.add(kDotsForDotSize(inkConsumption(), job(), dotSize, false));
		}
		return costs.componentsJoinedByString(" - ");
	}


	/**
	 * A deep fetch also returns sub-entity rows, and refreshing replaces cached snapshots with
	 * database values.
	 */
	public static NSArray<JobActivity> fetchJobActivities(EOEditingContext ec, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		EOFetchSpecification myFetch = new EOFetchSpecification("JobActivity", qualifier, sortOrderings);
		myFetch.setIsDeep(true);
		myFetch.setRefreshesRefetchedObjects(true);
		NSArray<JobActivity> jobActivities = (NSArray<JobActivity>)ec.objectsWithFetchSpecification(myFetch);
		return jobActivities;
	}

	/**
	 * Reads the currency symbol from a new Settings on every call.
	 */
	public String numberFormatter() {
		return "0.00 "+ new Settings().currencySymbol();
	}

	public String jobFileName() {
		return job().fileName();
	}

	public String printerName() {
		return job().printer().printerName();
	}
	public String printerUUID() {
		return job().printer().printerUUID();
	}


	/**
	 * Null-safe, unlike printerName and printerUUID.
	 */
	public String printerSchema() {
		if(job() != null && job().printerSchema() != null)
			return job().printerSchema().name();
		else 
			return null;
	}


	/**
	 * Maps each numbered ink name to its millilitres as a six-decimal string. Inks beyond the
	 * consumption array are left out. Returns null in the same cases as getConsumptionByInkName,
	 * and on a JSONException returns the entries added so far.
	 */
	public JSONObject inkConsumptionsWithOrderAsJson() {

		if( job()== null || 
				job().printerSchema() == null ||
				(job().printerSchema().inkSetup() == null && realInkSetup() == null)) {
			return null;
		}

		JSONObject associativeArray = new JSONObject();
		NumberFormat formatter = new DecimalFormat("0.000000");
		try {	

			NSArray inkNamesAsArray = addOrderToInks(NSArray.componentsSeparatedByString(realInkSetup()!= null ? realInkSetup() :
				job().printerSchema().inkSetup(), ","));

			NSArray consumptionsOfInks = consumptionMLAsArray();

			int counter = 0;

			for(Object inkNamesItem : inkNamesAsArray) {

				if(consumptionsOfInks != null && consumptionsOfInks.count() > counter) {

					Number consuptionForIndex = (Number) consumptionsOfInks.get(counter);

					associativeArray.put((String)inkNamesItem, formatter.format(consuptionForIndex));
				}
				counter++;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return associativeArray;
	}
	
	public String inkConsumptionsWithOrderAsJsonString() {
		
		JSONObject result = inkConsumptionsWithOrderAsJson();
		
		if(result != null) {
			return result.toString();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Null when the job has no material.
	 */
	public String materialName() {		
		Material material = job().material();
		if(material!=null) {
			return material.name();
		}
		else {
			return null;
		}
	}


}
