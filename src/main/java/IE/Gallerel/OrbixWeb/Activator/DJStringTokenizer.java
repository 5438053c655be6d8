/*
 * Splits the whole string once in the constructor into a list, then hands words out in order, with
 * next as the cursor; countTokens reports only the words not yet taken.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Splits a launch command into its words: blanks separate them, and a part in double or single
 * quotes is kept whole, without its quotes.
 */
public class DJStringTokenizer
{
    private Vector tokens = new Vector();
    private int next = 0;

    public DJStringTokenizer(String s)
    {
        StringBuffer word = null;
        char quote = 0;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // A closing quote only ends quoting and the word goes on, so a"b c"d yields the single
            // word ab cd.
            if (quote != 0 && c == quote)
                quote = 0;
            else if (quote == 0 && (c == '"' || c == '\''))
            {
                quote = c;
                // Opening a quote starts a word even if nothing follows, so "" alone gives one
                // empty word.
                if (word == null)
                    word = new StringBuffer();
            }
            else if (quote == 0 && (c == ' ' || c == '\t'))
            {
                if (word != null)
                    tokens.addElement(word.toString());
                word = null;
            }
            else
            {
                if (word == null)
                    word = new StringBuffer();
                word.append(c);
            }
        }
        if (word != null)
            tokens.addElement(word.toString());
    }

    public int countTokens()
    {
        return tokens.size() - next;
    }

    public boolean hasMoreTokens()
    {
        return next < tokens.size();
    }

    public String nextToken()
    {
        if (!hasMoreTokens())
            throw new NoSuchElementException();
        return (String)tokens.elementAt(next++);
    }
}
