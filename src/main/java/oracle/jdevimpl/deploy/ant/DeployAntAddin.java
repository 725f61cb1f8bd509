package oracle.jdevimpl.deploy.ant;

import oracle.ide.Addin;
import oracle.jdeveloper.ant.AntManager;

/**
 * This class implements the Oracle IDE Addin.
 *
 */
public class DeployAntAddin implements Addin
{
  public void initialize()
  {
    // Registers one generator instance with the shared AntManager, so every generated build file
    // passes through OJDeployTaskGenerator.generate.
    AntManager antManager = AntManager.getAntManager();

    antManager.addAntGenerator(new OJDeployTaskGenerator());
  }
}
