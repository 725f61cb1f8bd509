// Plain stand-in for the IDE's Project, written from this add-in's calls.
package oracle.ide.model;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Project
{
  private final URL url;

  public Project(URL url)
  {
    this.url = url;
  }

  // The project file's name, e.g. "MyProject.jpr", with percent-escapes decoded.
  public String getShortLabel()
  {
    String path = url.getPath();
    return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
  }

  public URL getURL()
  {
    return url;
  }
}
