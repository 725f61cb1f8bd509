// Plain stand-in for the IDE's Project, written from this add-in's calls.
package oracle.ide.model;

import java.net.URL;

public class Project
{
  private final URL url;

  public Project(URL url)
  {
    this.url = url;
  }

  // The project file's name, e.g. "MyProject.jpr".
  public String getShortLabel()
  {
    String path = url.getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public URL getURL()
  {
    return url;
  }
}
