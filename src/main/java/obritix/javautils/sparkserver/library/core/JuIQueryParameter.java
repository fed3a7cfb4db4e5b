/*
 * Query parameter that can be marked required; each setter returns the query-parameter type so
 * configuration calls can be chained.
 */
package obritix.javautils.sparkserver.library.core;

public interface JuIQueryParameter extends JuIParameter {

  public boolean isRequired();

  public JuIQueryParameter setRequired(boolean required);

  public JuIQueryParameter setDescription(String description);

  public JuIQueryParameter setExampleAsString(String example);

  public JuIQueryParameter setClassValue(Class<?> clazz);

}
