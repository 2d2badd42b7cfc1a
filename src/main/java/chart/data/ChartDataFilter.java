package chart.data;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Turns a value or a name into display text. The filter holds a list of entries
 * Object[]{Integer type, String pattern}; an entry of type {@link #NUMBER} formats numbers with a
 * java.text.DecimalFormat pattern, e.g. {1, "0.00%"} shows 0.75 as "75.00%". Entry i serves the
 * item at index i, cycling through the list. On a log scale a number is a base-10 logarithm and is
 * shown as the value it stands for (2 as "100").
 */
public class ChartDataFilter {
    /** Entry type of a DecimalFormat number pattern. */
    public static final int NUMBER = 1;

    private Vector filters = new Vector();
    /** Formats built by init(), one per entry; null for an entry that is not a number pattern. */
    private DecimalFormat[] formats;
    private boolean logScale;

    public ChartDataFilter() {
    }

    /**
     * Sets the entries, Object[]{Integer type, String pattern}; they take effect at the next init().
     */
    public void setFilters(Vector filters) {
        this.filters = filters;
        this.formats = null;
    }

    /**
     * Builds the formats of the entries.
     */
    public void init() {
        this.formats = new DecimalFormat[this.filters.size()];
        for(int i = 0; i < this.formats.length; ++i) {
            Object[] entry = (Object[])this.filters.get(i);
            if (((Integer)entry[0]).intValue() == NUMBER) {
                this.formats[i] = new DecimalFormat((String)entry[1]);
            }
        }
    }

    /**
     * True when a number entry shows percentages.
     */
    public boolean isPercent() {
        for(int i = 0; i < this.filters.size(); ++i) {
            Object[] entry = (Object[])this.filters.get(i);
            if (((Integer)entry[0]).intValue() == NUMBER && ((String)entry[1]).indexOf('%') >= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogScale() {
        return this.logScale;
    }

    public void setLogScale(boolean logScale) {
        this.logScale = logScale;
    }

    public String filter(Object value) {
        return this.filter(value, 0);
    }

    /**
     * Text of the value shown at the index: null gives "". A number goes through the entry's
     * pattern, or the default DecimalFormat when the entry has none; text that reads as a number is
     * formatted the same way when the entry has a pattern; other text and objects keep their own
     * text.
     */
    public String filter(Object value, int index) {
        if (value == null) {
            return "";
        }
        if (this.formats == null) {
            this.init();
        }
        DecimalFormat format = this.formats.length == 0 ? null : this.formats[index % this.formats.length];
        Number number = null;
        if (value instanceof Number) {
            number = (Number)value;
        } else if (format != null) {
            try {
                number = new Double(value.toString().trim());
            } catch (NumberFormatException e) {
                return value.toString();
            }
        }
        if (number == null) {
            return value.toString();
        }
        double shown = this.logScale ? Math.pow(10.0D, number.doubleValue()) : number.doubleValue();
        return (format == null ? new DecimalFormat() : format).format(shown);
    }
}
