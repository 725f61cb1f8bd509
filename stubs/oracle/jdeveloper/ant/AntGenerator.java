// Plain stand-in for the IDE's AntGenerator interface, written from this add-in's calls.
package oracle.jdeveloper.ant;

import oracle.ide.model.Project;

public interface AntGenerator
{
  void generate(Project project, AntBuildfile buildfile);
}
