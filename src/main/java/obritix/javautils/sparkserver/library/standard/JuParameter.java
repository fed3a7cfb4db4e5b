/*
 * Base for named parameters that keeps a description, an example as text and a value class. Its
 * setters return the parameter so they can be chained.
 */
package obritix.javautils.sparkserver.library.standard;

import obritix.javautils.sparkserver.library.core.JuIParameter;

public abstract class JuParameter implements JuIParameter {

  private final String name;

  private String description;

  private String example;

  private Class<?> classValue;

  /**
   * The name is the only required field; a null name is rejected at once.
   */
  public JuParameter(String name) {
    if (name == null) {
      throw new IllegalArgumentException("null name not allowed!");
    }
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    // Unlike the controller and response getters, this one and getExampleAsString return null when
    // the value was never set.
    return description;
  }

  @Override
  public String getExampleAsString() {
    return example;
  }

  @Override
  public Class<?> getClassValue() {
    // Defaults to String.class when no class was set.
    return classValue == null ? String.class : classValue;
  }

  public JuIParameter setDescription(String description) {
    this.description = description;
    return this;
  }

  public JuIParameter setExampleAsString(String example) {
    this.example = example;
    return this;
  }

  public JuIParameter setClassValue(Class<?> classValue) {
    this.classValue = classValue;
    return this;
  }
}
