// Plain stand-in for the IDE's AntManager, written from this add-in's calls.
package oracle.jdeveloper.ant;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;

public class AntManager
{
  private static final AntManager antManager = new AntManager();

  private final List<AntGenerator> generators = new ArrayList<>();

  public static AntManager getAntManager()
  {
    return antManager;
  }

  public void addAntGenerator(AntGenerator generator)
  {
    generators.add(generator);
  }

  // The host's call: hands a project's build file to every registered generator, in order.
  public void generate(Project project, AntBuildfile buildfile)
  {
    for (AntGenerator generator : generators)
    {
      generator.generate(project, buildfile);
    }
  }
}
