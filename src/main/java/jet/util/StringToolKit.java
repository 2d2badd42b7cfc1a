package jet.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringToolKit
{
    /**
     * Splits text at each occurrence of the literal separator. Empty items are kept, so "a,,b,"
     * split at "," gives "a", "", "b", "".
     */
    public static String[] splitString(String text, String separator)
    {
        List items = new ArrayList();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1)
        {
            items.add(text.substring(start, end));
            start = end + separator.length();
        }
        items.add(text.substring(start));
        return (String[]) items.toArray(new String[items.size()]);
    }
}
