package jet.util;

/**
 * String helpers, the same as StringToolKit.
 */
public class JStringToolKit
{
    /**
     * See StringToolKit.splitString: literal separator, empty items kept.
     */
    public static String[] splitString(String text, String separator)
    {
        return StringToolKit.splitString(text, separator);
    }
}
