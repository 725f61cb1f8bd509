// Plain stand-in for the IDE's Workspace, written from this add-in's calls.
package oracle.ide.model;

import java.net.URL;

public class Workspace
{
  private final URL url;

  public Workspace(URL url)
  {
    this.url = url;
  }

  public URL getURL()
  {
    return url;
  }
}
