package com.mirevo.jdbc.txt;

import java.util.NoSuchElementException;

/**
 * Splits a text line into fields at any of the delimiter characters. Unlike
 * java.util.StringTokenizer an empty field between two delimiters is a token, so "a^^b" gives
 * "a", "", "b".
 */
public class StringTokenizer
{
    private final String text;

    private final String delimiters;

    /**
     * Start of the next token; past the end of the text when all tokens are read.
     */
    private int position;

    public StringTokenizer(String text, String delimiters)
    {
        this.text = text;
        this.delimiters = delimiters;
    }

    /**
     * @throws NoSuchElementException when every token has been read
     */
    public String nextToken()
    {
        if (position > text.length())
            throw new NoSuchElementException();
        int end = position;
        while (end < text.length() && delimiters.indexOf(text.charAt(end)) == -1)
            end++;
        String token = text.substring(position, end);
        position = end + 1;
        return token;
    }
}
