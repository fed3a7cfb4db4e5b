/*
 * Documents one response of an endpoint by its status code, with a description and examples keyed
 * by a type string.
 */
package obritix.javautils.sparkserver.library.core;

import java.util.HashMap;

public interface JuIResponse {

  public int getStatusCode();

  public String getDescription();

  public JuIResponse setDescription(String description);

  public JuIResponse addExampleAsString(String type, Object exampleAsString);

  public HashMap<String, Object> getExamplesAsString();

}
