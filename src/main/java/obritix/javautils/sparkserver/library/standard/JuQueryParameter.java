/*
 * Query parameter built on JuParameter, with a required flag that starts false. Setters call the
 * parent setter and cast the result back to the query-parameter interface for chaining.
 */
package obritix.javautils.sparkserver.library.standard;

import obritix.javautils.sparkserver.library.core.JuIQueryParameter;

public class JuQueryParameter extends JuParameter implements JuIQueryParameter {

  private boolean required;

  public JuQueryParameter(String name) {
    super(name);
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public JuIQueryParameter setRequired(boolean required) {
    this.required = required;
    return this;
  }

  @Override
  public JuIQueryParameter setDescription(String description) {
    // The cast succeeds only while the parent setter returns this same object.
    return (JuIQueryParameter) super.setDescription(description);
  }

  @Override
  public JuIQueryParameter setExampleAsString(String example) {
    return (JuIQueryParameter) super.setExampleAsString(example);
  }

  @Override
  public JuIQueryParameter setClassValue(Class<?> classValue) {
    return (JuIQueryParameter) super.setClassValue(classValue);
  }
}
