/*
 * Immutable holder for one string result, read back through its single getter.
 */
package obritix.javautils.sparkserver.demo;

/**
 * Output object
 */
public class RootControllerOutput {
  /**
   * Set once in the constructor and never reassigned; a null argument is stored as is.
   */
  private final String output;

  public RootControllerOutput(String output) {
    this.output = output;
  }

  public String getOutput() {
    return output;
  }
}
