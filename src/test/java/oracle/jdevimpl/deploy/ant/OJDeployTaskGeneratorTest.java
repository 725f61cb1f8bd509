/*
 * Calls the deploy-target generator directly on small in-memory build files and checks the
 * properties, taskdef and namespaced ojdeploy task it writes. setUp puts a workspace, deployment
 * options and product home into shared static IDE state before each test, and the branches test
 * removes them to reach the fallbacks. Static helpers build a namespace-aware document and read
 * results back out, and the add-in test reuses the builder.
 */
package oracle.jdevimpl.deploy.ant;

import static oracle.jdevimpl.deploy.ant.OJDeployTaskGenerator.*;
import static org.junit.Assert.*;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OJDeployTaskGeneratorTest
{
  private Project project;

  @Before
  public void setUp() throws Exception
  {
    System.setProperty("ide.product.home", "/ide");
    Ide.setActiveWorkspace(new Workspace(new URL("file:/w/app.jws")));
    // This is a directory URL with a trailing slash, and the generated deploy directory drops the
    // slash, giving /out.
    Ide.getSettings().put("deployment-options", new DeploymentOptions(new URL("file:/out/")));
    project = new Project(new URL("file:/w/proj/MyProject.jpr"));
  }

  @Test
  public void rewritesDeployTarget() throws Exception
  {
    // Having a compile target beside deploy lets the test check the depends wiring, and the echo
    // child checks that old content is replaced.
    AntBuildfile buildfile = buildfile("<target name='compile'/><target name='deploy'><echo/></target>");
    new OJDeployTaskGenerator().generate(project, buildfile);

    assertEquals("/out", property(buildfile, PARAM_DEPLOYDIR));
    assertEquals("/ide/bin/ojdeploy", property(buildfile, PARAM_OJDEPLOY_PATH));
    assertEquals("/ide/lib/ant-jdeveloper.jar", property(buildfile, PARAM_ANT_CLASSPATH));
    assertEquals("/w/app.jws", property(buildfile, PARAM_WORKSPACE_PATH));
    assertEquals("MyProject", property(buildfile, PARAM_PROJECT_NAME));
    assertEquals("*", property(buildfile, PARAM_PROFILE_NAME));
    // ${profile.name} is left unexpanded so that Ant fills it in at run time.
    assertEquals("/out/${profile.name}", property(buildfile, PARAM_OUTPUT_FILE));

    Element deploy = buildfile.getTarget("deploy");
    assertEquals("compile", deploy.getAttribute("depends"));
    assertEquals(0, deploy.getElementsByTagName("echo").getLength());
    // Order matters: the taskdef must come first so the ojdeploy element after it is defined when
    // Ant runs the target.
    Element taskdef = (Element) deploy.getFirstChild();
    assertEquals("taskdef", taskdef.getNodeName());
    assertEquals(OJDEPLOY_ANT_TASK_CLASS, taskdef.getAttribute("classname"));
    assertEquals(OJDEPLOY_TASK_NAMESPACE, taskdef.getAttribute("uri"));
    assertEquals("${" + PARAM_ANT_CLASSPATH + "}", taskdef.getAttribute("classpath"));
    Element ojdeploy = (Element) taskdef.getNextSibling();
    assertEquals(OJDEPLOY_TASK_NAMESPACE, ojdeploy.getNamespaceURI());
    assertEquals("ojdeploy", ojdeploy.getLocalName());
    assertEquals("${" + PARAM_OJDEPLOY_PATH + "}", ojdeploy.getAttribute("executable"));
    // buildscript and statuslog are attributes in the task namespace rather than plain attributes,
    // so getAttributeNS is needed.
    assertEquals("${" + PARAM_DEPLOYDIR + "}/ojdeploy-build.xml",
                 ojdeploy.getAttributeNS(OJDEPLOY_TASK_NAMESPACE, "buildscript"));
    assertEquals("${" + PARAM_DEPLOYDIR + "}/ojdeploy-statuslog.xml",
                 ojdeploy.getAttributeNS(OJDEPLOY_TASK_NAMESPACE, "statuslog"));
    // Parameters are compared in document order, and nocompile is true because a compile target
    // exists.
    assertEquals("workspace=${" + PARAM_WORKSPACE_PATH + "} project=${" + PARAM_PROJECT_NAME
                 + "} profile=${" + PARAM_PROFILE_NAME + "} nocompile=true outputfile=${"
                 + PARAM_OUTPUT_FILE + "}", parameters(buildfile));

    // Running again on the same file must not duplicate anything, so deploy keeps just its taskdef
    // and ojdeploy children.
    new OJDeployTaskGenerator().generate(project, buildfile);
    assertEquals(2, deploy.getChildNodes().getLength());
    assertEquals(1, buildfile.getDocument().getElementsByTagNameNS(OJDEPLOY_TASK_NAMESPACE, "ojdeploy").getLength());

    // Escaped URLs give plain paths; "+" is no space.
    Ide.setActiveWorkspace(new Workspace(new URL("file:/my%20w/a+b.jws")));
    Ide.getSettings().put("deployment-options", new DeploymentOptions(new URL("file:/my%20out/")));
    new OJDeployTaskGenerator().generate(project, buildfile);
    assertEquals("/my w/a+b.jws", property(buildfile, PARAM_WORKSPACE_PATH));
    assertEquals("/my out", property(buildfile, PARAM_DEPLOYDIR));
    assertEquals("/my out/${profile.name}", property(buildfile, PARAM_OUTPUT_FILE));
  }

  @Test
  public void branches() throws Exception
  {
    // No deploy target: the file stays as it was.
    AntBuildfile buildfile = buildfile("<target name='compile'><echo/></target>");
    // A deep clone taken before generate and compared with isEqualNode proves that nothing
    // changed.
    Node before = buildfile.getDocument().cloneNode(true);
    new OJDeployTaskGenerator().generate(project, buildfile);
    assertTrue(before.isEqualNode(buildfile.getDocument()));

    // No compile target, no deploy options, no workspace, a Windows host.
    Ide.getSettings().clear();
    Ide.setActiveWorkspace(null);
    // os.name is restored in finally so that later tests in the same JVM see the real host.
    String osName = System.getProperty("os.name");
    System.setProperty("os.name", "Windows 11");
    try
    {
      buildfile = buildfile("<target name='deploy'/>");
      new OJDeployTaskGenerator().generate(project, buildfile);
    }
    finally
    {
      System.setProperty("os.name", osName);
    }
    assertTrue(parameters(buildfile).contains("nocompile=false"));
    assertFalse(buildfile.getTarget("deploy").hasAttribute("depends"));
    // With no deployment options the directory falls back to /w/deploy, next to the project's
    // /w/proj folder.
    assertEquals("/w/deploy", property(buildfile, PARAM_DEPLOYDIR));
    assertEquals("/w/deploy/${profile.name}", property(buildfile, PARAM_OUTPUT_FILE));
    // Without a workspace, a descriptive placeholder is written instead of a path.
    assertTrue(property(buildfile, PARAM_WORKSPACE_PATH).startsWith("<path to "));
    assertEquals("/ide/bin/ojdeploy.exe", property(buildfile, PARAM_OJDEPLOY_PATH));
  }

  /**
   * Wraps the targets in a <project> root, and namespace awareness is needed for the NS lookups
   * and getNamespaceURI checks.
   */
  static AntBuildfile buildfile(String targets) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document document = factory.newDocumentBuilder()
      .parse(new InputSource(new StringReader("<project>" + targets + "</project>")));
    return new AntBuildfile(document);
  }

  /**
   * Returns the value of the first property element with that name anywhere in the document, or
   * null if there is none.
   */
  private static String property(AntBuildfile buildfile, String name)
  {
    NodeList properties = buildfile.getDocument().getElementsByTagName("property");
    for (int i = 0; i < properties.getLength(); i++)
    {
      Element property = (Element) properties.item(i);
      if (property.getAttribute("name").equals(name))
        return property.getAttribute("value");
    }
    return null;
  }

  // The ora:parameter elements as "name=value" pairs, in order.
  static String parameters(AntBuildfile buildfile)
  {
    NodeList parameters = buildfile.getDocument().getElementsByTagNameNS(OJDEPLOY_TASK_NAMESPACE, "parameter");
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < parameters.getLength(); i++)
    {
      Element parameter = (Element) parameters.item(i);
      // Both attributes are read in the task namespace, a space separates entries, and no
      // parameters give an empty string.
      text.append(i == 0 ? "" : " ").append(parameter.getAttributeNS(OJDEPLOY_TASK_NAMESPACE, "name"))
        .append('=').append(parameter.getAttributeNS(OJDEPLOY_TASK_NAMESPACE, "value"));
    }
    return text.toString();
  }
}
