// Plain stand-in for the IDE's AntBuildfile, written from this add-in's calls.
package oracle.jdeveloper.ant;

import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// An Ant build file held as a namespace-aware DOM Document.
public class AntBuildfile
{
  private final Document document;

  public AntBuildfile(Document document)
  {
    this.document = document;
  }

  public Document getDocument()
  {
    return document;
  }

  // The <target> of that name, or null.
  public Element getTarget(String name)
  {
    return findChild("target", name);
  }

  // A <property name value> child of <project>; an existing one gets the new value.
  public void addGlobalProperty(String name, String value)
  {
    Element property = findChild("property", name);
    if (property == null)
    {
      property = document.createElementNS(null, "property");
      property.setAttributeNS(null, "name", name);
      document.getDocumentElement().insertBefore(property, findChild("target", null));
    }
    property.setAttributeNS(null, "value", value);
  }

  public String createPropertyReference(String name)
  {
    return "${" + name + "}";
  }

  // Adds dependency to the target's depends, once.
  public void addDependency(String target, String dependency)
  {
    Element element = getTarget(target);
    String depends = element.getAttribute("depends").trim();
    if (depends.isEmpty())
      element.setAttribute("depends", dependency);
    else if (!Arrays.asList(depends.split("\\s*,\\s*")).contains(dependency))
      element.setAttribute("depends", depends + "," + dependency);
  }

  // The first child of <project> with that tag and, unless name is null, that name.
  private Element findChild(String tag, String name)
  {
    for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && tag.equals(n.getNodeName())
          && (name == null || name.equals(((Element) n).getAttribute("name"))))
        return (Element) n;
    }
    return null;
  }
}
