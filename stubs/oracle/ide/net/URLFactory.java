// Plain stand-in for the IDE's URLFactory, written from this add-in's calls.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

public class URLFactory
{
  // A directory URL, ending in "/", resolved against base.
  public static URL newDirURL(URL base, String relative)
  {
    return newURL(base, relative.endsWith("/") ? relative : relative + "/");
  }

  // Resolved against base; the text is kept as written, so "${profile.name}" stays for Ant.
  public static URL newURL(URL base, String relative)
  {
    try
    {
      return new URL(base, relative);
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException(relative, e);
    }
  }
}
