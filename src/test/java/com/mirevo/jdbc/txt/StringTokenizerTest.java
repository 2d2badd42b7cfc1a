/*
 * Checks that splitting "A^a.html^^b.html" on "^" yields four tokens, where the doubled separator
 * yields an empty one, and that a request past the last token throws.
 */
package com.mirevo.jdbc.txt;

import static org.junit.Assert.assertEquals;

import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * StringTokenizer: empty fields are tokens; the end is signalled by NoSuchElementException.
 */
public class StringTokenizerTest
{
    @Test(expected = NoSuchElementException.class)
    public void tokensUpToTheEnd()
    {
        StringTokenizer st = new StringTokenizer("A^a.html^^b.html", "^");
        assertEquals("A", st.nextToken());
        assertEquals("a.html", st.nextToken());
        assertEquals("", st.nextToken());
        assertEquals("b.html", st.nextToken());
        // A fifth request finds no token left; the exception named on the annotation makes the
        // test pass here.
        st.nextToken();
    }
}
