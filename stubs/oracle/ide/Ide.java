// Plain stand-in for the IDE's Ide class, written from this add-in's calls.
package oracle.ide;

import java.util.HashMap;

import oracle.ide.model.Workspace;

public class Ide
{
  // The IDE's settings, keyed by name, e.g. "deployment-options".
  public static class Settings extends HashMap<String, Object>
  {
    public Object getData(String key)
    {
      return get(key);
    }
  }

  private static final Settings settings = new Settings();
  private static Workspace activeWorkspace;

  // The product home is taken from the ide.product.home system property.
  public static String getProductHomeDirectory()
  {
    return System.getProperty("ide.product.home");
  }

  // Null when no workspace is open.
  public static Workspace getActiveWorkspace()
  {
    return activeWorkspace;
  }

  public static void setActiveWorkspace(Workspace workspace)
  {
    activeWorkspace = workspace;
  }

  public static Settings getSettings()
  {
    return settings;
  }
}
