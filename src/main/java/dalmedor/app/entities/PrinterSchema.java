/*
 * Turns dot counts into ink volume and ink cost for one ink slot, using a comma-separated ink
 * setup and comma-separated droplet sizes that callers may pass in or take from the stored fields.
 * Prices come from a "|"-separated price list when given, otherwise from the printer's matching
 * Ink record. keepInksUpdated and updateOrderOfInks keep the printer's Ink records in step with
 * the setup, one record per occurrence of a name, each with its own order number. The schema file
 * sits in a folder per dongle and printer; writing a new one first renames the current file to a
 * numbered backup, and the read, size and existence helpers all resolve the same path.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.foundation.ERXFileUtilities;
import er.extensions.foundation.ERXStringUtilities;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import dalmedor.app.Application;
import dalmedor.app.utilities.UnitConversionUtilities;

import org.apache.log4j.Logger;

/**
 * PRINTERSCHEMAS.
 * 
 * @see dalmedor.app.entities._PrinterSchema
 */
public class PrinterSchema extends _PrinterSchema
{

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(PrinterSchema.class);

	/**
	 * Returns the ml as a result from the number of dots used for a dot
	 * index
	 * 
	 * @param dots
	 * @param index
	 */
	public double inkPlForIndexAndDotSize(long dots, int index, int dropletIndex, String dropletSizes, String inkSetup)
	{
		NSArray<String> dropletsSizeArray;
		double tmpDropletSize = 1;
		// An ink index past the end of the ink setup yields 0 before any droplet size is read.
		if (index >= NSArray.componentsSeparatedByString(inkSetup != null ? inkSetup : this.inkSetup(), ",").count()) return 0;
		// Passed droplet sizes win over the stored ones; with neither, the list stays null and a
		// droplet size of 1 is used below.
		dropletsSizeArray = (dropletSizes != null ? dropletSizes : this.dropletSizesArrayPl()) != null ? this.dropletSizesAsArray(dropletSizes != null ? dropletSizes : this.dropletSizesArrayPl()) : null;
		if (dropletsSizeArray != null)
		{
			if (dropletIndex >= 0 && dropletIndex < dropletsSizeArray.count()) tmpDropletSize = UnitConversionUtilities.parseStringToDouble(dropletsSizeArray.objectAtIndex(dropletIndex), 0);
			else
			{
				// An out-of-range droplet index falls back to the first size and is logged rather
				// than failing.
				tmpDropletSize = UnitConversionUtilities.parseStringToDouble(dropletsSizeArray.objectAtIndex(0), 0);
				NSLog.out.appendln("dropletSizesArrayPl out of index " + dropletsSizeArray + " index " + dropletIndex);
			}
		}
		else tmpDropletSize = 1;
		// Example: 2,000,000 dots with a droplet size of 4 give 8,000,000 / 1,000,000 = 8.0.
		return (dots * tmpDropletSize) / 1000000.0;
	}

	/**
	 * Returns the ink cost for the number of dots used for a dot
	 * index
	 * 
	 * @param dots
	 * @param index
	 */
	public double inkPriceForIndexAndDotSize(long dots, int index, int dropletIndex)
	{
		return inkPriceForIndexAndDotSize(dots, index, dropletIndex, null, null, null);
	}

	/**
	 * Returns the ink cost for the number of dots used for a dot
	 * index
	 * 
	 * @param dots
	 * @param index
	 */
	public double inkPriceForIndexAndDotSize(long dots, int index, int dropletIndex, String inkPricesList, String dropletSizes, String inkSetup)
	{
		// When inkSetup is null the stored setup is used; the same argument is passed on to
		// inkPlForIndexAndDotSize so both calculations read the same slots.
		NSArray<String> inksSetup = NSArray.componentsSeparatedByString(inkSetup != null ? inkSetup : this.inkSetup(), ",");
		NSArray<String> orderedInks = JobActivity.addOrderToInks(inksSetup);
		if (index >= inksSetup.count()) return 0;
		double result = 0;
		if (inkPricesList != null)
		{
			// The price list holds one entry per ink slot, separated by "|". An empty entry gives
			// a price of 0, and a parsed entry is divided by 1000. Example: "30" gives 0.03.
			NSArray<String> prices = NSArray.componentsSeparatedByString(inkPricesList, "|");
			if (prices.objectAtIndex(index) == null) result = 0;
			else
			{
				String fromText = prices.objectAtIndex(index);
				if (fromText == null || fromText.isEmpty()) result = 0;
				else
				{
					double parsed = UnitConversionUtilities.parseStringToDouble(fromText, 0);
					result = new Double(parsed / 1000.0); //need per millilitre costs
				}
			}
		}
		else
		{
			String indexedInkName = inksSetup.objectAtIndex(index);
			//Find the inks referencing this printer
			EOQualifier nameMatch = new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, indexedInkName);
			// The order is the second "_"-separated token of the ordered ink name. Name and order
			// together pick one Ink when the setup repeats a name.
			String inkOrder = orderedInks.objectAtIndex(index).split("_")[1];
			EOQualifier orderMatch = new EOKeyValueQualifier("order", EOQualifier.QualifierOperatorEqual, inkOrder);
			NSArray<EOQualifier> quals = new NSArray<EOQualifier>(nameMatch, orderMatch);
			EOQualifier and = new EOAndQualifier(quals);
			// A price is used only when exactly one Ink matches and it has a cost set; otherwise
			// the price stays 0, so the cost is 0.
			NSArray relatedInks = printer().inks(and);
			if (relatedInks.count() == 1 && ((Ink) relatedInks.objectAtIndex(0)).costByMililiter() != null)
				result = ((Ink) relatedInks.objectAtIndex(0)).costByMililiter();
		}
		double qtyInMl = inkPlForIndexAndDotSize(dots, index, dropletIndex, dropletSizes, inkSetup);
		// Price times volume. Example: a price of 0.03 and a volume of 8.0 give 0.24.
		return result * qtyInMl;
	}

	/**
	 * Counts exact, case-sensitive matches. keepInksUpdated uses it to learn how many slots of the
	 * setup share one ink name.
	 */
	public int countOf(NSArray<String> arrayOfStrings, String str)
	{
		int count = 0;
		for (int i = 0; i < arrayOfStrings.count(); i++)
			if (arrayOfStrings.get(i).equals(str)) count++;
		return count;
	}

	/**
	 * Keeps only the inks whose name equals inkName exactly, dropping any other names the fetch
	 * returned.
	 */
	public NSArray<Ink> filterInks(String inkName, NSArray<Ink> arrayOfInks)
	{
		NSMutableArray<Ink> inks = new NSMutableArray();
		for (Enumeration enumerator = arrayOfInks.objectEnumerator(); enumerator.hasMoreElements();)
		{
			Ink inkTmp = (Ink) enumerator.nextElement();
			if (inkTmp.name().equals(inkName)) inks.add(inkTmp);
		}
		return inks;
	}

	/**
	 * Gives an order number to every ink that has none: 1 if the first same-named ink of the
	 * printer has no order either, otherwise that ink's order plus 1. All changes are saved once,
	 * after the loop.
	 */
	public NSArray<Ink> updateOrderOfInks(NSArray<Ink> inks)
	{
		for (Enumeration enumerator = inks.objectEnumerator(); enumerator.hasMoreElements();)
		{
			Ink ink = (Ink) enumerator.nextElement();
			if (ink.order() == null)
			{
				String nameInk = ink.name();
				NSArray<Ink> inksWithName = Ink.fetchByNameAndPrinter(editingContext(), nameInk, printer());
				inksWithName = filterInks(nameInk, inksWithName);
				// The list must not be empty here, or get(0) throws.
				if (inksWithName.get(0).order() == null) ink.setOrder(1);
				else ink.setOrder(inksWithName.get(0).order() + 1);
			}
		}
		editingContext().saveChanges();
		return inks;
	}

	/**
	 * For each name in the setup, adds Ink records until the printer has as many with that name as
	 * the setup lists. Example: setup "C,M,K,K" with one K of order 1 gives maxOrder 2 and creates
	 * one K of order 2.
	 */
	public void keepInksUpdated()
	{
		if (inkSetup() == null) return;
		NSArray<String> inksSetup = NSArray.componentsSeparatedByString(inkSetup(), ",");
		// Orders are filled in first so that the order + 1 read below never meets a null.
		updateOrderOfInks(printer().inks());
		for (int i = 0; i < inksSetup.count(); i++)
		{
			String nameIndex = inksSetup.get(i);
			EOQualifier q = new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, nameIndex);
			NSArray<Ink> inksWithName = printer().inks(q);
			int qty = inksWithName.count();
			int quantityToCompare = countOf(inksSetup, nameIndex);
			int maxOrder;
			if (qty == 0) maxOrder = 1;
			else maxOrder = inksWithName.get(qty - 1).order() + 1;
			for (; qty < quantityToCompare; maxOrder++)
			{
				Ink ink = Ink.createInk(editingContext(), null, maxOrder, printer());
				ink.setName(nameIndex);
				ink.setCostByMililiter(0.0);
				ink.setCost(0.0);
				ink.setCapacity(1000.0);
				ink.setCreationDate(new NSTimestamp());
				qty++;
				// Each new ink is saved at once, so a later loop pass for the same name finds it
				// in the count.
				editingContext().saveChanges();
			}
		}
	}

	/**
	 * A null value leaves the resolution unchanged; otherwise the text is parsed with 0 as the
	 * second argument.
	 */
	public void setResolutionHAsString(String valueAsString)
	{
		if (valueAsString == null) return;
		double valueAsDouble = UnitConversionUtilities.parseStringToDouble(valueAsString, 0);
		log.debug("Setting " + valueAsDouble);
		setResolutionH(new Double(valueAsDouble));
	}

	public void setResolutionVAsString(String valueAsString)
	{
		if (valueAsString == null) return;
		double valueAsDouble = UnitConversionUtilities.parseStringToDouble(valueAsString, 0);
		log.debug("Setting " + valueAsDouble);
		setResolutionV(new Double(valueAsDouble));
	}

	/**
	 * Writes the PrinterSchema Hex data to its file, renaming the previous file.
	 * 
	 * @param dataHex
	 *          Data in HEX with separator comma
	 */
	public void setPrinterSchemaFromRequest(String dataHex)
	{
		try
		{
			// The path is <destination>/PrinterSchemas/<dongle name>/<printer name>/. mkdir
			// creates one level only, so the PrinterSchemas folder must already exist.
			String destinationFolder = Application.kDestinationFolderUnix + "PrinterSchemas" + "/";
			destinationFolder = destinationFolder + printer().dongle().name() + "/";
			File f = new File(destinationFolder);
			if (!f.exists()) f.mkdir();
			destinationFolder = destinationFolder + printer().printerName() + "/";
			f = new File(destinationFolder);
			if (!f.exists()) f.mkdir();

			String fileName = name();
			//Check if the file exists
			int increment = 1;
			// Finds the first free backup number. Example: with "_S_1" and "_S_2" present, the
			// current file S is renamed to "_S_3".
			f = new File(destinationFolder + "_" + fileName + "_" + (increment));
			while (f.exists())
			{
				increment++;
				f = new File(destinationFolder + "_" + fileName + "_" + (increment));
			}
			fileName = fileName + "_" + (increment);

			File file = new File(destinationFolder + this.name());
			File to = new File(destinationFolder + "_" + fileName);
			ERXFileUtilities.renameTo(file, to);
			// Only the first comma-separated field of dataHex is decoded.
			String fileAsHex = NSArray.componentsSeparatedByString(dataHex, ",").objectAtIndex(0);
			byte[] fileAsBytes = ERXStringUtilities.hexStringToByteArray(fileAsHex);

			InputStream in = new ByteArrayInputStream(fileAsBytes);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int read;
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
			try (FileOutputStream fileOut = new FileOutputStream(destinationFolder + this.name());
					DataOutputStream dataOut = new DataOutputStream(new BufferedOutputStream(fileOut)))
			{
				dataOut.write(out.toByteArray());
			}

		}
		catch (Exception e)
		{
			// Any failure, including in the rename or the write, is only logged; the caller gets
			// no error.
			NSLog.err.appendln("Error setPrinterSchemaFromRequest " + e);
		}
	}

	/**
	 * Resolves the current schema file path, the same one setPrinterSchemaFromRequest writes to.
	 * It creates the dongle and printer folders as a side effect.
	 */
	public String printerSchemaForDownloadingPath()
	{
		String destinationFolder = Application.kDestinationFolderUnix + "PrinterSchemas" + "/";
		destinationFolder = destinationFolder + printer().dongle().name() + "/";
		File f = new File(destinationFolder);
		if (!f.exists()) f.mkdir();
		destinationFolder = destinationFolder + printer().printerName() + "/";
		f = new File(destinationFolder);
		if (!f.exists()) f.mkdir();
		return destinationFolder + name();
	}

	public boolean hasPrinterSchemaForDownloading()
	{
		File f = new File(printerSchemaForDownloadingPath());
		if (f.exists()) return true;
		return false;
	}

	public String printerSchemaSizeInKBytes()
	{
		File f = new File(printerSchemaForDownloadingPath());
		long fileSizeKb = 0;
		if (f.exists()) fileSizeKb = f.length();
		// Integer division, so 1500 bytes show as "1 Kb" and a missing file as "0 Kb".
		return "" + (fileSizeKb / 1024) + " Kb";
	}

	/**
	 * Reads the whole current file and returns its bytes as hex. Returns null when the file is
	 * missing or any read fails.
	 */
	public String getCurrentPrinterSchemaAsString()
	{
		FileInputStream fis = null;
		try
		{
			String printerSchemaForDownloadingPath = printerSchemaForDownloadingPath();
			File f = new File(printerSchemaForDownloadingPath);
			if (!f.exists()) return null;

			fis = new FileInputStream(printerSchemaForDownloadingPath);
			int lFile = (int) f.length();
			NSData data = new NSData(fis, lFile);
			// Convert this schema into string.
			return ERXStringUtilities.byteArrayToHexString(data.bytes());
		}
		catch (Exception e)
		{
			NSLog.err.appendln("Error getCurrentPrinterSchemaAsString" + e);
			return null;
		}
		finally
		{
			if (fis != null)
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
	}

	/**
	 * Combines only the conditions whose argument is non-null. Any fetch error is logged and gives
	 * null.
	 */
	public static PrinterSchema findPrinterSchemaWithName(EOEditingContext ec, String schemaName, Printer printer)
	{
		try
		{
			NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
			if (printer != null) qualifiers.add(new EOKeyValueQualifier("printer", EOQualifier.QualifierOperatorEqual, printer));
			if (schemaName != null) qualifiers.add(new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, schemaName));
			return PrinterSchema.fetchPrinterSchema(ec, new EOAndQualifier(qualifiers));
		}
		catch (Exception e)
		{
			NSLog.err.appendln("Error " + e);

		}
		return null;
	}

	/**
	 * The number of comma-separated droplet sizes, with 1 when none are stored. Example: "2,4,8"
	 * gives 3.
	 */
	public int inkLevels()
	{
		int levels = 1;
		if (dropletSizesArrayPl() != null && !dropletSizesArrayPl().equals("")) levels = dropletSizesAsArray().count();
		return levels;
	}

	public void setInkLevels(String value)
	{
		//computed property
	}

	public NSArray<String> dropletSizesAsArray()
	{
		return this.dropletSizesAsArray(null);
	}

	public NSArray<String> dropletSizesAsArray(String dropletSizesArrayPlString)
	{
		String tmp = dropletSizesArrayPlString != null ? dropletSizesArrayPlString : this.dropletSizesArrayPl();
		// setInkLevels ignores its value, so this call changes no state; the split below runs
		// either way.
		if (tmp == null || tmp.equals("")) this.setInkLevels(this.inkLevels() + "");
		return NSArray.componentsSeparatedByString(tmp, ",");
	}

	public void setDropletSizesAsArray(NSArray<String> dropletSizesArrayPlString)
	{
		// Joined with "," so that dropletSizesAsArray can split it back.
		setDropletSizesArrayPl(dropletSizesArrayPlString.componentsJoinedByString(","));
	}

	public void updateDropletSizesArrayPl(String inkLevelsThatShouldBe)
	{
		boolean needsUdating = true;
		//update when empty or different from the given value
		if (this.dropletSizesArrayPl() == null || this.dropletSizesArrayPl().equals("")) needsUdating = true;
		else needsUdating = !this.dropletSizesArrayPl().equals(inkLevelsThatShouldBe);

		// The field is written only when it is empty or differs from the given value, so an equal
		// value is not written again.
		if (needsUdating) this.setDropletSizesArrayPl(inkLevelsThatShouldBe);
	}

	/**
	 * Links the new schema to the printer and saves the editing context at once.
	 */
	public static PrinterSchema createPrinterSchema(EOEditingContext ec, String name, Printer printer)
	{
		PrinterSchema printerschema = PrinterSchema.createPrinterSchema(ec, name);
		printerschema.setPrinterRelationship(printer);
		ec.saveChanges();
		return printerschema;
	}

}
