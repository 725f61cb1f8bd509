// Plain stand-in for the IDE's DeploymentOptions, written from this add-in's calls.
package oracle.jdeveloper.deploy.dt;

import java.net.URL;

public class DeploymentOptions
{
  private final URL deployOutputURL;

  public DeploymentOptions(URL deployOutputURL)
  {
    this.deployOutputURL = deployOutputURL;
  }

  // May be null.
  public URL getDeployOutputURL()
  {
    return deployOutputURL;
  }
}
