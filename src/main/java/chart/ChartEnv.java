package chart;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * Environment constants of the chart library and the lookup of "real" fonts.
 */
public class ChartEnv {

	/** Gap in pixels between a component and the edge of the area it is placed in. */
	public static final int GAP_BETWEEN_COMPNENT = 5;

	/** Gap in pixels between the lines of word-wrapped text. */
	public static final int WORDWRAPPER_GAP = 2;

	private static String[] families;

	/**
	 * Gets the font for a name written "*Family": the installed family of that name (any case),
	 * or the Dialog font when no such family is installed.
	 */
	public static Font getRealFont(String fontName, int fontStyle, int fontSize) {
		String name = fontName.substring(1);
		if (families == null) {
			families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		}
		String family = Font.DIALOG;
		for (int i = 0; i < families.length; i++) {
			if (families[i].equalsIgnoreCase(name)) {
				family = families[i];
				break;
			}
		}
		return new Font(family, fontStyle, fontSize);
	}
}
