/*
 * Web component that shows a percentage as a sliding background image. progressBarStyle moves the
 * background by the unfilled share of a 121-pixel bar. progressAlt renders the same value as text.
 */
package dalmedor.app.utilities;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class ProgressBarControl extends WOComponent {
    
    private static final long serialVersionUID = 1L;
    private double _percentage;
    
    public ProgressBarControl(WOContext context) {
        super(context);
    }
    
    public String progressAlt() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(this.getPercentage());
    	sb.append("%");
        return sb.toString();
    }
    
    public String progressBarStyle() {
    	double maxWidth = 121;
    	// For 25 percent: 121 * 75 / 100 = 90.75, negated after subtracting 1 gives -89.75, so the
    	// style is "background-position: -89.75px 0pt;".
    	double startPosition = (maxWidth * (100-_percentage))/100;
    	startPosition = -(startPosition - 1);
    	
    	StringBuffer sb = new StringBuffer("background-position: ");
        sb.append(startPosition);
        sb.append("px 0pt;");
        return sb.toString();
    }

	public void setPercentage(Double percentage) {
		if(percentage != null) {
			_percentage = percentage;
		}
		else {
			_percentage = 0;
		}
	}

	public Double getPercentage() {
		return _percentage;
	}
}
