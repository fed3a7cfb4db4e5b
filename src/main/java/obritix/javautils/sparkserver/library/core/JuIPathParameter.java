/*
 * Path parameter whose setters return the path-parameter type itself, so configuration calls can
 * be chained.
 */
package obritix.javautils.sparkserver.library.core;

public interface JuIPathParameter extends JuIParameter {

  public JuIPathParameter setDescription(String description);

  public JuIPathParameter setExampleAsString(String example);

  public JuIPathParameter setClassValue(Class<?> clazz);

}
