// Example that does the IDE's part: it loads the add-in, builds a project's Ant build file and
// hands it to the registered generators, then prints the result on standard output.

import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdevimpl.deploy.ant.DeployAntAddin;

import org.w3c.dom.Document;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class DeployAntExample
{
  public static void main(String[] args) throws Exception
  {
    // The ojdeploy paths are built from the product home, e.g. /ide gives /ide/bin/ojdeploy, so it
    // is checked before anything runs.
    if (args.length < 2 || Ide.getProductHomeDirectory() == null)
    {
      System.err.println("usage: java -Dide.product.home=DIR DeployAntExample BUILD.xml PROJECT.jpr [WORKSPACE.jws [DEPLOY-DIR]]");
      System.exit(2);
    }
    if (args.length > 2)
      Ide.setActiveWorkspace(new Workspace(fileURL(args[2], "")));
    if (args.length > 3)
      Ide.getSettings().put("deployment-options", new DeploymentOptions(fileURL(args[3], "/")));

    // Registers the generators; generate below reaches only those registered by then.
    new DeployAntAddin().initialize();

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Without namespaces the parsed elements have no local name, so namespaced lookups miss them.
    factory.setNamespaceAware(true);
    Document document = factory.newDocumentBuilder().parse(new File(args[0]));
    AntManager.getAntManager().generate(new Project(fileURL(args[1], "")), new AntBuildfile(document));

    // A DOM serializer binds namespaced names to the prefixes in scope, such as ora.
    DOMImplementationLS ls = (DOMImplementationLS) document.getImplementation();
    LSSerializer serializer = ls.createLSSerializer();
    serializer.getDomConfig().setParameter("format-pretty-print", true);
    LSOutput output = ls.createLSOutput();
    output.setByteStream(System.out);
    serializer.write(document, output);
  }

  // The file's absolute path as an escaped file: URL, ending in suffix.
  private static URL fileURL(String path, String suffix) throws Exception
  {
    String url = new File(path).toURI().toString();
    // A directory that exists already ends in "/" from toURI, so the suffix is not doubled.
    return new URL(url.endsWith(suffix) ? url : url + suffix);
  }
}
