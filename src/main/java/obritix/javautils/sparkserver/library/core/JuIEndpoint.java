/*
 * Contract for one HTTP operation: a verb and a path bound to the route that handles them. It also
 * carries the name, description, path parameters, query parameters and responses that describe the
 * operation. Each add method creates the new parameter or response and returns it, so its setters
 * can be chained.
 */
package obritix.javautils.sparkserver.library.core;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import obritix.javautils.sparkserver.library.standard.JuRoute;
import obritix.javautils.sparkserver.library.standard.JuVerb;

public interface JuIEndpoint {

  public JuVerb getVerb();

  public String getPath();

  public JuRoute getRoute();

  public String getName();

  public String getDescription();

  public JuIEndpoint setName(String name);

  public JuIEndpoint setDescription(String description);

  public List<String> findPathParameters();

  public JuIPathParameter addPathParameter(String pathParameterName);

  public JuIQueryParameter addQueryParameter(String queryParameterName);

  public JuIResponse addResponse(int statusCode);

  public Set<JuIPathParameter> getPathParameters();

  public Set<JuIQueryParameter> getQueryParameters();

  public Collection<JuIResponse> getResponses();
}
