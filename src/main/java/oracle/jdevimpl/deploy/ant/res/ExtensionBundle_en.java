/*
 * Declares an English variant of ExtensionBundle that overrides nothing, so all its behaviour is
 * inherited from ExtensionBundle.
 */
package oracle.jdevimpl.deploy.ant.res;

public class ExtensionBundle_en extends ExtensionBundle
{
}
