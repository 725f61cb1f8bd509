/*
 * Supplies the add-in's display name under the key EXTENSION_NAME as a list resource bundle.
 */
package oracle.jdevimpl.deploy.ant.res;

import java.util.ListResourceBundle;

/**
 * The add-in's base resource bundle.
 */
public class ExtensionBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return new Object[][]
    {
      { "EXTENSION_NAME", "ojdeploy Ant Task Generator" }
    };
  }
}
