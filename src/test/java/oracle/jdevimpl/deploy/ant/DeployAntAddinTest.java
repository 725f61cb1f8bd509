/*
 * Checks that initializing the add-in registers a generator with the shared AntManager, so one
 * host generate call turns a bare deploy target into one holding exactly one ojdeploy task
 * element.
 */
package oracle.jdevimpl.deploy.ant;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.ant.AntManager;

import org.junit.Test;

public class DeployAntAddinTest
{
  @Test
  public void registeredGeneratorRewritesDeployTarget() throws Exception
  {
    // Generated tool paths are derived from this product home property.
    System.setProperty("ide.product.home", "/ide");
    new DeployAntAddin().initialize();
    AntBuildfile buildfile = OJDeployTaskGeneratorTest.buildfile("<target name='deploy'/>");

    AntManager.getAntManager().generate(new Project(new URL("file:/w/p/P.jpr")), buildfile);

    assertEquals(1, buildfile.getDocument()
      .getElementsByTagNameNS(OJDeployTaskGenerator.OJDEPLOY_TASK_NAMESPACE, "ojdeploy").getLength());
  }
}
