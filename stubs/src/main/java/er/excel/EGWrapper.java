// Stand-in for Project Wonder written for this project: the Excel generator's wrapper, which answers the HTML tables of its content as a spreadsheet (SpreadsheetML 2003) when enabled.
package er.excel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOComponentContent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

/**
 * Bindings: enabled, styles (style name to a dictionary whose "font" names a font) and fonts (font
 * name to the attributes of its Font element, e.g. Bold = 1). The tables follow one another on one
 * sheet, a blank row apart; a cell's class names its style; a cell that reads as a number is one.
 */
public class EGWrapper extends WOComponent {
	private static final Pattern TABLE = Pattern.compile("<table\\b.*?</table>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern ROW = Pattern.compile("<tr\\b.*?</tr>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern CELL = Pattern.compile("<t([hd])\\b([^>]*)>(.*?)</t\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern CLASS = Pattern.compile("class=\"([^\"]*)\"");

	public EGWrapper(WOContext context) {
		super(context);
	}

	@Override
	public boolean synchronizesVariablesWithBindings() {
		return false;
	}

	/** The wrapped content is the whole template. */
	@Override
	public WOElement template() {
		return new WOComponentContent("WOComponentContent", new NSDictionary(), null);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		if (!Boolean.TRUE.equals(valueForBinding("enabled"))) {
			super.appendToResponse(response, context);
			return;
		}
		WOResponse html = new WOResponse();
		super.appendToResponse(html, context);
		NSDictionary<String, NSDictionary> styles = (NSDictionary) valueForBinding("styles"), fonts = (NSDictionary) valueForBinding("fonts");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n"
				+ "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Styles>\n");
		for (String name : styles == null ? new String[0] : styles.allKeys().toArray(new String[0])) {
			xml.append("<Style ss:ID=\"").append(name).append("\"><Font");
			NSDictionary<String, Object> font = fonts == null ? null : fonts.objectForKey(styles.objectForKey(name).objectForKey("font"));
			for (String key : font == null ? new String[0] : font.allKeys().toArray(new String[0])) {
				xml.append(" ss:").append(key).append("=\"").append(font.objectForKey(key)).append("\"");
			}
			xml.append("/></Style>\n");
		}
		xml.append("</Styles>\n<Worksheet ss:Name=\"Sheet1\"><Table>\n");
		for (Matcher table = TABLE.matcher(html.contentString()); table.find();) {
			for (Matcher row = ROW.matcher(table.group()); row.find();) {
				xml.append("<Row>");
				for (Matcher cell = CELL.matcher(row.group()); cell.find();) {
					Matcher c = CLASS.matcher(cell.group(2));
					String style = c.find() && styles != null && styles.objectForKey(c.group(1)) != null ? " ss:StyleID=\"" + c.group(1) + "\"" : "";
					String text = cell.group(3).replaceAll("<[^>]*>", "").trim();
					String type = text.matches("-?\\d+(\\.\\d+)?") ? "Number" : "String";
					xml.append("<Cell").append(style).append("><Data ss:Type=\"").append(type).append("\">").append(text).append("</Data></Cell>");
				}
				xml.append("</Row>\n");
			}
			xml.append("<Row/>\n");
		}
		response.setContent(xml.append("</Table></Worksheet>\n</Workbook>\n").toString());
		response.setHeader("application/vnd.ms-excel", "Content-Type");
		response.setHeader("attachment; filename=\"export.xls\"", "Content-Disposition");
	}
}
