/*
 * Path parameter built on JuParameter. Each setter calls the parent setter and casts the result
 * back to JuPathParameter, so chained calls keep the concrete type.
 */
package obritix.javautils.sparkserver.library.standard;

import obritix.javautils.sparkserver.library.core.JuIPathParameter;

public class JuPathParameter extends JuParameter implements JuIPathParameter {

  private boolean required;

  public JuPathParameter(String name) {
    super(name);
  }

  @Override
  public JuPathParameter setDescription(String description) {
    return (JuPathParameter) super.setDescription(description);
  }

  @Override
  public JuPathParameter setExampleAsString(String example) {
    return (JuPathParameter) super.setExampleAsString(example);
  }

  @Override
  public JuPathParameter setClassValue(Class<?> classValue) {
    return (JuPathParameter) super.setClassValue(classValue);
  }
}
