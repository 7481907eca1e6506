package de.sybetix.utils;

import java.util.StringTokenizer;

/**
 * String matcher with wildcard and escape characters.
 */
public class Matcher
{
  /** Matching pattern */
  private String pattern = null;
  
  
  /**
   * Constructor.
   * 
   * @param pattern Matching pattern
   */
  public Matcher( String pattern )
  {
    this.pattern = pattern;
  }
  
  
  /**
   * Checks whether the specified String matches this pattern.
   * 
   * @param str String to check
   * @return Pattern matches
   */
  public boolean matches( String str )
  {
    int pos = 0;
    boolean escaped = false;
    boolean multi = false;
    
    // The delimiters are returned as tokens, so '*', '.' and '\' each arrive as their own token.
    StringTokenizer tok = new StringTokenizer( pattern, "*.\\", true );
    
    while (tok.hasMoreTokens())
    {
      String token = tok.nextToken();
      
      if (escaped == false)
      {
        if ("*".equals( token ))
        {
          // multi-char character => search for rest
          multi = true;
          continue;
        }
        else if (".".equals( token ))
        {
          // single-char character => accept one character
          pos++;
          continue;
        }
        else if ("\\".equals( token ))
        {
          // next token is taken literally
          escaped = true; 
          continue;
        }
      }
      else
      {
        escaped = false;
      }
      
      // search pattern until we reach it
      if (multi == true)
      {
        // skip next adjacent characters
        // the last token has to end the string
        pos = str.indexOf( token, tok.hasMoreTokens() ? pos : Math.max( pos, str.length() - token.length() ) );
        
        multi = false;
      }
      else
      {
        // a pattern token is expected at the current position
        int newpos = str.indexOf( token, pos );
        if (newpos != pos)
          return false;
        
        pos = newpos;
      }
      
      // end reached?
      if (pos == -1)
        return false;
      
      if (tok.hasMoreTokens() == false && str.length() - pos > token.length())
        return false;        
      
      // advance
      pos += token.length();
    }
    
    // A trailing '*' accepts any remainder.
    return multi || pos == str.length();
  }


  @Override
  public String toString()
  {
    return pattern;
  }
}
