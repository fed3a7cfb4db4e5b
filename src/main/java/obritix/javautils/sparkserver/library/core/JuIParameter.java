/*
 * Read side of a documented request parameter: name, description, example text and value type.
 */
package obritix.javautils.sparkserver.library.core;

public interface JuIParameter {

  public String getName();

  public String getDescription();

  public String getExampleAsString();

  public Class<?> getClassValue();
}
