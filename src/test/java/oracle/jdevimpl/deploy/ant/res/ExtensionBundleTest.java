/*
 * Checks that an English lookup resolves to the English bundle subclass and that it still serves
 * the extension name.
 */
package oracle.jdevimpl.deploy.ant.res;

import static org.junit.Assert.*;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ExtensionBundleTest
{
  @Test
  public void englishBundleServesBaseEntry()
  {
    ResourceBundle bundle = ResourceBundle.getBundle(ExtensionBundle.class.getName(), Locale.ENGLISH);
    assertTrue(bundle instanceof ExtensionBundle_en);
    assertEquals("ojdeploy Ant Task Generator", bundle.getString("EXTENSION_NAME"));
  }
}
