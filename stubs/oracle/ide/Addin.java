// Plain stand-in for the IDE's Addin interface, written from this add-in's calls.
package oracle.ide;

public interface Addin
{
  void initialize();
}
