package oracle.jdevimpl.deploy.ant;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.ant.AntGenerator;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class updates an AntBuildfile to configure the ora:ojdeploy task
 * to support command line deployment.
 *
 */
public class OJDeployTaskGenerator implements AntGenerator
{
  static final String OJDEPLOY_TASK_NAMESPACE = 
               "oraclelib:OJDeployAntTask";

  static final String PARAM_WORKSPACE_PATH    = 
               "oracle.jdeveloper.workspace.path"; 

  static final String PARAM_PROJECT_NAME      = 
               "oracle.jdeveloper.project.name";

  static final String PARAM_PROFILE_NAME      = 
               "oracle.jdeveloper.deploy.profile.name";

  static final String PARAM_OUTPUT_FILE = 
               "oracle.jdeveloper.deploy.outputfile";

  static final String PARAM_ANT_CLASSPATH = 
               "oracle.jdeveloper.ant.library";

  static final String PARAM_OJDEPLOY_PATH  = 
               "oracle.jdeveloper.ojdeploy.path";

  static final String PARAM_OJDEPLOY_BUILDSCRIPT  = 
               "oracle.jdeveloper.ojdeploy.buildscript";

  static final String PARAM_DEPLOYDIR  = 
               "oracle.jdeveloper.deploy.dir";


  static final String ANT_LIBRARY = 
               "/lib/ant-jdeveloper.jar";

  static final String OJDEPLOY    = 
               "/bin/ojdeploy";

  static final String BUILDSCRIPT = 
               "ojdeploy-build.xml";

  static final String STATUSLOG   = 
               "ojdeploy-statuslog.xml";

  static final String OJDEPLOY_ANT_TASK_CLASS =
               "oracle.jdeveloper.deploy.ant.OJDeployAntTask";

  /**
   * Invoked by the JDeveloper to generate external build script,
   * 
   * @param buildfile AntBuildfile Information about the external build script.
   * @param project Project information managed by JDeveloper. 
   */
  public void
  generate(Project project, AntBuildfile buildfile)
  {
    // Only a build file that already has a "deploy" target is changed; without one this method
    // does nothing.
    Element deployTarget = buildfile.getTarget("deploy");
    if( deployTarget == null)
      return;

    // The generated deploy target looks like this:
    //  <property name="oracle.jdeveloper.deploy.dir">
    //    .../myapp/deploy
    //  </property>
    //  <target name="deploy" depends="compile">
    //    <taskdef name="ojdeploy"
    //       classname="oracle.jdeveloper.deploy.ant.OJDeployAntTask"
    //       uri="oraclelib:OJDeployAntTask"
    //       classpath="${oracle.jdeveloper.ant.library}"/>
    //    <ora:ojdeploy xmlns:ora="oraclelib:OJDeployAntTask"
    //                    executable="${oracle.jdeveloper.ojdeploy.path}"
    //                    ora:buildscript="${oracle.jdeveloper.deploy.dir}/ojdeploy-build.xml"
    //                    ora:statuslog="${oracle.jdeveloper.deploy.dir}/ojdeploy-statuslog.xml">
    //       <ora:deploy>
    //         <ora:parameter name="workspace"     value="${oracle.jdeveloper.workspace.path}"/>
    //         <ora:parameter name="project"       value="${oracle.jdeveloper.project.name}"/>
    //         <ora:parameter name="profile"       value="${oracle.jdeveloper.deploy.profile.name}"/>
    //         <ora:parameter name="nocompile"     value="true"/>
    //         <ora:parameter name="outputfile"    value="${oracle.jdeveloper.deploy.outputfile}"/>
    //       </ora:deploy>
    //     </ora:ojdeploy>
    //  </target>

    // Remove all the child elements deploy targets. These might be
    // some legacy information that we will overwrite with the
    // new information
    Node node = null;
    // Every existing child is removed first, so running this twice leaves one taskdef and one
    // ojdeploy element rather than duplicates.
    while( (node = deployTarget.getFirstChild()) != null)
    {
      deployTarget.removeChild(node);
    }

    // The deploy directory is written as a global property so the buildscript and statuslog
    // attributes can refer to it by reference.
    buildfile.addGlobalProperty(PARAM_DEPLOYDIR, urlToPath(getDeployDirURL(project)));

    buildfile.addGlobalProperty(PARAM_OJDEPLOY_PATH, getOJDeployPath());
    // The library path is fixed when the script is generated, so the script only works while the
    // product home stays in place.
    buildfile.addGlobalProperty(PARAM_ANT_CLASSPATH, Ide.getProductHomeDirectory() + ANT_LIBRARY);
    // ${oracle.jdeveloper.ant.library}

    final Document document = buildfile.getDocument();

    // <taskdef name="ojdeploy"
    //          classname="oracle.jdeveloper.deploy.ant.OJDeployAntTask"
    //          uri="oraclelib:OJDeployAntTask"
    //          classpath="${oracle.jdeveloper.ant.library}"/>

    Element taskdef = document.createElementNS(null, "taskdef");
    // The taskdef is appended before the task element because Ant must define ojdeploy before the
    // target can use it.
    taskdef.setAttributeNS(null, "name",      "ojdeploy");
    taskdef.setAttributeNS(null, "classname", OJDEPLOY_ANT_TASK_CLASS);
    taskdef.setAttributeNS(null, "uri",       OJDEPLOY_TASK_NAMESPACE);
    taskdef.setAttributeNS(null, "classpath", buildfile.createPropertyReference(PARAM_ANT_CLASSPATH));

    deployTarget.appendChild(taskdef);

    //     <ora:ojdeploy xmlns:ora="oraclelib:OJDeployAntTask"
    //                   executable="${oracle.jdeveloper.ojdeploy.path}"
    //                   ora:buildscript="${oracle.jdeveloper.deploy.dir}/ojdeploy-build.xml"
    //                   ora:statuslog="${oracle.jdeveloper.deploy.dir}/ojdeploy-statuslog.xml">

    Element ojDeployElem = document.createElementNS(OJDEPLOY_TASK_NAMESPACE, "ora:ojdeploy");
    // The xmlns:ora declaration goes in the xmlns namespace, so serializers write a proper prefix
    // binding for the ora: names.
    ojDeployElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ora", OJDEPLOY_TASK_NAMESPACE);
    ojDeployElem.setAttributeNS(null, "executable", buildfile.createPropertyReference(PARAM_OJDEPLOY_PATH));
    ojDeployElem.setAttributeNS(OJDEPLOY_TASK_NAMESPACE, "ora:buildscript", buildfile.createPropertyReference(PARAM_DEPLOYDIR) + "/" + BUILDSCRIPT);
    ojDeployElem.setAttributeNS(OJDEPLOY_TASK_NAMESPACE, "ora:statuslog", buildfile.createPropertyReference(PARAM_DEPLOYDIR) + "/" + STATUSLOG);
    
    deployTarget.appendChild(ojDeployElem);

    //     <ora:deploy>
    Element deployElem = document.createElementNS(OJDEPLOY_TASK_NAMESPACE, "ora:deploy");
    ojDeployElem.appendChild(deployElem);

    buildfile.addGlobalProperty(PARAM_WORKSPACE_PATH, getWorkspacePath());
    deployElem.appendChild(newParameter(document, "workspace", buildfile.createPropertyReference(PARAM_WORKSPACE_PATH)));
    buildfile.addGlobalProperty(PARAM_PROJECT_NAME,   getProjectName(project));
    deployElem.appendChild(newParameter(document, "project", buildfile.createPropertyReference(PARAM_PROJECT_NAME)));
    // "*" is passed as the profile name, so every profile is deployed unless the property is
    // overridden.
    buildfile.addGlobalProperty(PARAM_PROFILE_NAME,   "*");
    deployElem.appendChild(newParameter(document, "profile", buildfile.createPropertyReference(PARAM_PROFILE_NAME)));

    // nocompile is true only when a "compile" target exists, because deploy then depends on
    // compile and ojdeploy need not compile again.
    boolean nocompile = false;
    Element compileTarget = buildfile.getTarget("compile");
    if( compileTarget != null)
    {
      buildfile.addDependency("deploy", "compile");
      nocompile = true;
    }
    deployElem.appendChild(newParameter(document, "nocompile", Boolean.toString(nocompile)));

    // The output file keeps ${profile.name} as literal text, so Ant expands it at run time, e.g.
    // ".../deploy/${profile.name}".
    buildfile.addGlobalProperty(PARAM_OUTPUT_FILE, getOutputFile(project));
    deployElem.appendChild(newParameter(document, "outputfile", buildfile.createPropertyReference(PARAM_OUTPUT_FILE)));
  }

  // <ora:parameter name="project" value="MyProject"/>
  private Element newParameter(Document document, String name, String value)
  {
    Element parameterElem = document.createElementNS(OJDEPLOY_TASK_NAMESPACE, "ora:parameter");
    parameterElem.setAttributeNS(OJDEPLOY_TASK_NAMESPACE, "name", name);
    parameterElem.setAttributeNS(OJDEPLOY_TASK_NAMESPACE, "value", value);
    
    return parameterElem;
  }

  // Returns the project name to be used in the ojdeploy command-line
  private String getProjectName(Project project)
  {
    String name = project.getShortLabel();
    // Keeps the text before the first dot, e.g. "MyProject.jpr" becomes "MyProject"; a label
    // starting with a dot gives "".
    return name.split("\\.")[0];
  }

  // Returns the deployment directory which contains the external build scripts
  private URL getDeployDirURL(Project project)  
  {
    DeploymentOptions deployOptions = 
      (DeploymentOptions)
      Ide.getSettings().getData("deployment-options");
    
    URL deployOutputURL = null;
    if ( deployOptions != null )
      deployOutputURL = deployOptions.getDeployOutputURL();

    // Falls back to a "deploy" directory beside the project's parent directory when the settings
    // give no output URL.
    return (deployOutputURL != null) ? deployOutputURL 
                         : URLFactory.newDirURL(project.getURL(), "../deploy");

  }

  
  // Returns the outputfile parameter for the ojdeploy Ant task.
  private String getOutputFile(Project project)
  {
    URL url = URLFactory.newURL(getDeployDirURL(project), "${profile.name}");
    return urlToPath(url);
  }

  // Returns the current worskspace path
  private String getWorkspacePath()
  {
    Workspace workspace = Ide.getActiveWorkspace();
    if( workspace == null)
      return "<path to the JDeveloper Workspace (.jws)>";

    return urlToPath(workspace.getURL());
  }

  /**
   * Uses only the URL path, so the scheme, host and query are dropped; percent-escapes are decoded
   * ("+" stays, as in a path it is no space), and File changes separators to the platform form.
   */
  private String urlToPath(URL url)
  {
    File f = new File(URLDecoder.decode(url.getPath().replace("+", "%2B"), StandardCharsets.UTF_8));
    return f.getPath();
  }

  // Returns the actual path to the ojdeploy command line utility
  private String getOJDeployPath()
  {
    String path = Ide.getProductHomeDirectory();
    String osName = System.getProperty("os.name").toUpperCase();
    String ext = "";
    // The ".exe" suffix is added only when os.name starts with "WINDOWS", checked without regard
    // to case.
    if( osName.startsWith("WINDOWS"))
      ext = ".exe";
    path += OJDEPLOY + ext;

    File f = new File(path);
    // Going through File turns the separators into the local platform's form.
    path = f.getPath();

    return path;
  }
}
