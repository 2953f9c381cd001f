/*
 * Backs a spreadsheet export of job activities grouped by printer. The methods rely on the caller
 * to set aPrinter, then aJobActivity, aInk and aInkListIndex, between calls. getPrinters supplies
 * the printers. getInks and getJobsByPrinter then build the ink list and the per-printer sums for
 * aPrinter, and the totals getters read those sums. getConsumptionMLByInk adds into
 * inksConsumption, the array that getInks sizes. For that reason the ink totals are only right
 * when each cell is computed exactly once, after getInks.
 */
package dalmedor.app.components;

import com.ibm.icu.text.SimpleDateFormat;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXDictionaryUtilities;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalmedor.app.Session;
import dalmedor.app.entities.Ink;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Printer;

public class ExportToExcel extends BaseEditingComponent {
    public boolean enabled = true;
    private NSArray<Printer> printers;
    public Printer aPrinter;
    private NSArray<JobActivity> jobs;
    public JobActivity aJobActivity;
    /**
     * Running sums for the current printer, zeroed and rebuilt by getJobsByPrinter; the totals
     * getters divide them by jobsMetersTotals or jobsTotalSquareMeters to get weighted averages.
     */
    private double jobsMetersTotals;
    private double jobsInkCostProportional;
    private double jobsMaterialCostProportional;
    private double jobsProportionalCost;
    private double jobsProportionalCostForM2;
    private double jobsTotalSquareMeters;
    private double jobsTotalCost;
    private double jobsProportionalConsumptionForM2;
    private NSArray<Ink> inks;
    public Ink aInk;
    public int aInkListIndex;
	/**
	 * One running millilitre total per ink of the current printer, indexed by aInkListIndex;
	 * getInks makes a new zeroed array each time it rebuilds the ink list.
	 */
	public double[] inksConsumption;
    public EOEditingContext ec;

    public ExportToExcel(WOContext context) {
        super(context);
        ec = ERXEC.newEditingContext();
    }

    /**
     * Takes the activities to export at construction; the printer list is built from them on first
     * use.
     */
    public ExportToExcel(WOContext context,
            NSArray<JobActivity> someJobActivities) {
        super(context);
        setJobs(someJobActivities);
    }

    public void setJobs(NSArray<JobActivity> jobs) {
        this.jobs = jobs;
    }

    /**
     * Reads the "Styles" property list from the main bundle on every call and returns its "Styles"
     * entry; fontsData does the same for the "Fonts" entry.
     */
    public NSDictionary<?, ?> stylesData() {
        return (NSDictionary<?, ?>) ERXDictionaryUtilities
                .dictionaryFromPropertyList("Styles", NSBundle.mainBundle())
                .objectForKey("Styles");
    }

    public NSDictionary<?, ?> fontsData() {
        return (NSDictionary<?, ?>) ERXDictionaryUtilities
                .dictionaryFromPropertyList("Styles", NSBundle.mainBundle())
                .objectForKey("Fonts");
    }

    /**
     * The pattern matches NUL characters and also the empty string, so find() succeeds for any
     * input and replaceAll always runs. It strips every NUL, so "a\0b" becomes "ab".
     */
    public String cleanXMLString(String invalidXMLText) {
        String regex = "[\\000]*";
        String desired_string = null;
        Pattern pattern = null;
        Matcher matcher = null;
        pattern = Pattern.compile(regex);

        matcher = pattern.matcher(invalidXMLText);
        if (matcher.find()) {
            desired_string = matcher.replaceAll("");
        }

        return desired_string;
    }

    public String getName() {
        return cleanXMLString(aJobActivity.job().fileName());
    }

    /**
     * Formats the current time at each call, not any time taken from a job.
     */
    public String getDateHour() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyy/MM/dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }

    /**
     * Built once from the activities given to setJobs or the constructor. It holds the distinct
     * printers in order of first appearance and skips activities with no job or printer. A later
     * setJobs call does not rebuild it.
     */
    public NSArray<Printer> getPrinters() {
        if (printers == null) {
            printers = new NSMutableArray<Printer>();
            for (Enumeration<JobActivity> jobs = this.jobs.objectEnumerator(); jobs.hasMoreElements();) {
                JobActivity aJob = jobs.nextElement();
                if (aJob.job() != null
                        && aJob.job().printer() != null
                        && !printers.contains(aJob.job().printer())) {
                    printers.add(aJob.job().printer());
                }
            }
        }
        return printers;
    }

    public String getPrinterName() {
        return aPrinter.printerName();
    }

    public String getNameOfInk() {
        if (aInk != null) {
            return aInk.fullNameOfInk();
        }
        return "Unknown";
    }
    
    public String getNameOfInkForStyle() {
        if (aInk != null) {
            return aInk.fullNameOfInkToStyle();
        }
        return "Unknown";
    }

    /**
     * The ink list is rebuilt only when it is missing, empty, or belongs to another printer,
     * judged by comparing the first ink's printer name with aPrinter's. A rebuild also resets
     * inksConsumption. If any exception occurs, an empty list is returned and the cached list is
     * left as it was.
     */
    public NSArray<Ink> getInks() {
        NSArray<Ink> someInks;
        try {
            if (inks == null || inks.isEmpty() || !inks.get(0).printer().printerName().equals(aPrinter.printerName())) {
                inks = getInksFromJobs();
                inksConsumption = new double[inks.count()];
            }
            someInks = inks;
        } 
        catch (Exception ex) {
            someInks = new NSMutableArray<Ink>();
        }
        return someInks;
    }

    /**
     * Collects the sorted inks of the printer of each job for aPrinter, skipping inks named "-"
     * and any duplicates. Jobs without a printer schema are skipped entirely, and for the rest
     * keepInksUpdated runs first. Because this calls getJobsByPrinter, it also resets the running
     * sums.
     */
    public NSArray<Ink> getInksFromJobs() {
        NSMutableArray<Ink> someInks = new NSMutableArray<Ink>();
        
        Enumeration<JobActivity> aJobs = getJobsByPrinter().objectEnumerator();
        if (aJobs != null) {
            while (aJobs.hasMoreElements()) {
                JobActivity jobActivity = aJobs.nextElement();
                    if (jobActivity.job() != null && jobActivity.job().printer() != null && jobActivity.job().printer().inks() != null && jobActivity.job().printerSchema() != null) { 
                        jobActivity.job().printerSchema().keepInksUpdated();
                        for (Enumeration<Ink> inks = jobActivity.job().printer().sortedInks().objectEnumerator(); inks.hasMoreElements();) {
                            Ink ink = inks.nextElement();
                            if (!ink.name().equals("-") && !someInks.contains(ink))
                                someInks.add(ink);
                        }
                    }
            }
        }
        return someInks;
    }
    
    /**
     * Returns the job's consumption for aInk and also adds it to inksConsumption[aInkListIndex],
     * so calling it twice for the same cell counts the amount twice. With no ink or activity set
     * it returns -1 and adds nothing. getInks must run first so that the array exists and is sized
     * for the index.
     */
    public Number getConsumptionMLByInk() {
        if (aInk != null && aJobActivity != null) {
            Number consumption = aJobActivity.getConsumptionByInkName(aInk);
            if (consumption != null)
            	inksConsumption[aInkListIndex] += consumption.doubleValue();
            return consumption;
        }
        return -1;
    }

    /**
     * Each call zeroes all running sums and rebuilds them from the activities whose job's printer
     * equals aPrinter, skipping duplicates. The sums are weighted by length or area. For example,
     * jobs of 10 m at ink cost 2 per metre and 30 m at 1 per metre give an ink sum of 20 + 30 = 50
     * over 40 m, which is 1.25 per metre. With aPrinter null the result is empty and every sum
     * stays 0.
     */
    public NSArray<JobActivity> getJobsByPrinter() {
        NSMutableArray<JobActivity> someJobActivities = new NSMutableArray<JobActivity>();
        jobsMetersTotals = 0;
        jobsInkCostProportional = 0;
        jobsMaterialCostProportional = 0;
        jobsProportionalCost = 0;
        jobsProportionalCostForM2 = 0;
        jobsTotalSquareMeters = 0;
        jobsTotalCost = 0;
        jobsProportionalConsumptionForM2 = 0;

        for (Enumeration<JobActivity> jobs = this.jobs.objectEnumerator(); jobs
                .hasMoreElements();) {
            JobActivity aJob = jobs.nextElement();
            if (aJob.job() != null			
            		&& aJob.job().printer() != null
                    && aPrinter != null	
                    && aJob.job().printer().equals(aPrinter)			
                    && !someJobActivities.contains(aJob))	 {			
                someJobActivities.add(aJob);
                jobsMetersTotals += aJob.jobTotalMeters();
                jobsInkCostProportional += aJob.jobCostInkForMeter()
                        * aJob.jobTotalMeters();
                jobsMaterialCostProportional += aJob.jobCostMaterialForMeter()
                        * aJob.jobTotalMeters();
                jobsProportionalCost += aJob.jobCostForMeter()
                        * aJob.jobTotalMeters();
                jobsProportionalCostForM2 += aJob.totalAmountForJobByM2()
                        * aJob.squareMeters();
                jobsTotalSquareMeters += aJob.squareMeters();
                jobsTotalCost += aJob.totalCostJobAllMeters();
                jobsProportionalConsumptionForM2 += aJob.consumptionMLByM2Total()
                        * aJob.squareMeters();
            }
        }
        return someJobActivities;
    }

    /**
     * Uses the default locale's number format, limited to at most two decimals, as do the other
     * totals getters.
     */
    public String getJobsMetersTotals() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsMetersTotals) + " m";
    }

    /**
     * Length-weighted mean of ink cost per metre. When no metres were summed, the double division
     * yields NaN or infinity instead of throwing.
     */
    public String getJobsInkCostProportionalForLinealMeter() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsInkCostProportional / jobsMetersTotals)
                + " "
                + ((Session) session()).getSettings()
                        .currencySymbol()
                + "/m";
    }

    public String getJobsMaterialCostProportionalForLinealMeter() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsMaterialCostProportional / jobsMetersTotals)
                + " "
                + ((Session) session()).getSettings()
                        .currencySymbol()
                + "/m";
    }

    public String getJobsCostProportionalForLinealMeter() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsProportionalCost / jobsMetersTotals)
                + " "
                + ((Session) session()).getSettings()
                        .currencySymbol()
                + "/m";
    }

    /**
     * Area-weighted mean of the amount per square metre; for example, 2 m² at 5 and 6 m² at 3 give
     * (10 + 18) / 8 = 3.5.
     */
    public String getJobsProportionalCostForM2() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsProportionalCostForM2 / jobsTotalSquareMeters)
                + " "
                + ((Session) session()).getSettings()
                        .currencySymbol()
                + "/m\u00B2";			
    }

    public String getJobsTotalCost() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsTotalCost)
                + " "
                + ((Session) session()).getSettings()
                        .currencySymbol();
    }
    
    /**
     * Reads the total that getConsumptionMLByInk has built up for the ink at aInkListIndex, so it
     * is complete only after every job row for that ink has been computed.
     */
    public String getJobsTotalInkForPrinter() { 
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(inksConsumption[aInkListIndex])
                + " ml";
    }
    
    /**
     * Area-weighted mean of millilitres per square metre over the current printer's jobs, built
     * the same way as getJobsProportionalCostForM2.
     */
    public String getJobsProportionalConsumptionForM2() {
    	NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(jobsProportionalConsumptionForM2 / jobsTotalSquareMeters)
                + " ml/m\u00B2";
    }
}
