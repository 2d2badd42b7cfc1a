package chart.data;

/**
 * The value map used when no other is given: numbers pass through and text is parsed as a double.
 */
public class ChartDefaultValueMap implements ChartValueMap {

    public ChartDefaultValueMap() {
    }

    /**
     * A Number is returned as it is; null and blank text give null; other text is parsed, so a
     * cell that is not a number throws NumberFormatException.
     */
    @Override
    public Number getValue(Object cell) {
        if (cell == null || cell instanceof Number) {
            return (Number)cell;
        }
        String text = cell.toString().trim();
        return text.length() == 0 ? null : new Double(text);
    }
}
