/*
 * One documented response: a status code, a description, and examples keyed by type.
 */
package obritix.javautils.sparkserver.library.standard;

import java.util.HashMap;

import obritix.javautils.sparkserver.library.core.JuIResponse;

public class JuResponse implements JuIResponse {

  private final int statusCode;

  private String description;

  private final HashMap<String, Object> examples = new HashMap<>();

  public JuResponse(int statusCode) {
    this.statusCode = statusCode;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @Override
  public String getDescription() {
    // A null description reads as ""; a set one is trimmed on read.
    return description == null ? "" : description.trim();
  }

  @Override
  public JuIResponse setDescription(String description) {
    this.description = description;
    return this;
  }

  @Override
  public JuIResponse addExampleAsString(String type, Object exampleAsString) {
    // A second example for the same type replaces the first, since the map keeps one value per
    // key.
    this.examples.put(type, exampleAsString);
    return this;
  }

  @Override
  public HashMap<String, Object> getExamplesAsString() {
    // Returns the live map, not a copy, so changes made by callers show up in this response.
    return examples;
  }
}
