package chart.data;

/**
 * Decodes the chart type int. A type is
 * <code>seriesType | effect | subType | primType</code>:
 * <ul>
 * <li>primType (bits 0-7): 0 bar, 1 bench (horizontal bar), 2 line, 3 area, 4 pie, 5 radar,
 * 6 polar, 7 surface, 8 scatter, 9 bubble, 10 stock, 11 bullet;</li>
 * <li>subType (bits 8-11): 0 standard (side by side), 256 stacked percent, 512 stacked,
 * 768 depth (3D rows one behind the other); for pie 256 exploded and 512 donut; for stock the
 * value count 4, 3 or 2;</li>
 * <li>effect (bits 12-15): 0 flat, 4096 3D;</li>
 * <li>seriesType (bits 16-19): values per item, 0 one (Chart1DDataSet), 65536 two,
 * 131072 three, 196608 four.</li>
 * </ul>
 */
public class ChartTypeInfo
{
    /**
     * The built-in types, one row per primType; ChartPropertyValues names each entry.
     */
    public static final int[][] BUILTINTYPES = {
        { 0, 256 | 0, 512 | 0, 4096 | 0, 4096 | 256 | 0, 4096 | 512 | 0, 4096 | 768 | 0 },
        { 1, 256 | 1, 512 | 1, 4096 | 1, 4096 | 256 | 1, 4096 | 512 | 1, 4096 | 768 | 1 },
        { 2, 256 | 2, 512 | 2, 4096 | 768 | 2 },
        { 3, 256 | 3, 512 | 3, 4096 | 3, 4096 | 256 | 3, 4096 | 768 | 3 },
        { 4, 256 | 4, 512 | 4 },
        { 5 },
        { 6 },
        { 4096 | 7 },
        { 65536 | 8 },
        { 131072 | 9 },
        { 196608 | 10, 131072 | 256 | 10, 65536 | 512 | 10 },
        { 11 } };

    public static int getPrimType(int type)
    {
        return type & 0xFF;
    }

    public static int getSubType(int type)
    {
        return type & 0xF00;
    }

    public static int getEffect(int type)
    {
        return type & 0xF000;
    }

    public static int getSeriesType(int type)
    {
        return type & 0xF0000;
    }
}
