/*
 * Standard endpoint that binds a verb and a path to a JuRoute and gathers the metadata that
 * documents it. Verb, path and route are fixed at construction and rejected when null; name,
 * description, parameters and responses can change later. A path parameter can be added only when
 * the path holds a matching colon-prefixed segment, while query parameters and responses are added
 * freely. The getters hand back the live collections, so changes made through them show up in
 * later reads.
 */
package obritix.javautils.sparkserver.library.standard;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import obritix.javautils.sparkserver.library.core.JuIEndpoint;
import obritix.javautils.sparkserver.library.core.JuIFunction;
import obritix.javautils.sparkserver.library.core.JuIPathParameter;
import obritix.javautils.sparkserver.library.core.JuIQueryParameter;
import obritix.javautils.sparkserver.library.core.JuIResponse;
import obritix.javautils.sparkserver.library.utils.JuStringUtilities;

public class JuEndpoint implements JuIEndpoint {

  public final JuVerb verb;

  public final String path;

  public final JuRoute route;

  private String name;

  private String description;

  private Set<JuIPathParameter> pathParameters = new HashSet<>();
  private Set<JuIQueryParameter> queryParameters = new HashSet<>();

  /**
   * Keyed by status code, so adding the same code twice replaces the earlier response.
   */
  private HashMap<Integer, JuIResponse> responses = new HashMap<>();

  /**
   * Wraps the function and its expected result class in a new JuRoute with no contained class.
   */
  public <T> JuEndpoint(JuVerb verb, String path, JuIFunction<T> function, Class<T> responseClass) {
    this(verb, path, new JuRoute<>(function, responseClass));
  }

  public <T> JuEndpoint(JuVerb verb, String path, JuRoute<T> route) {
    if (verb == null) {
      throw new IllegalArgumentException("null verb not allowed!");
    }
    if (path == null) {
      throw new IllegalArgumentException("null path not allowed!");
    }
    if (route == null) {
      throw new IllegalArgumentException("null route not allowed!");
    }
    this.verb = verb;
    this.path = path;
    this.route = route;
  }

  @Override
  public JuVerb getVerb() {
    return verb;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public JuRoute getRoute() {
    return route;
  }

  @Override
  public String getName() {
    // Without a name, a placeholder such as OP_12345 is built from the identity hash code, so it
    // differs between instances but changes between runs; a set name is trimmed.
    return name == null ? String.format("OP_%d", System.identityHashCode(this))
        : name.trim();
  }

  @Override
  public String getDescription() {
    // A null description reads as an empty string; otherwise surrounding whitespace is trimmed.
    return description == null ? "" : description.trim();
  }

  @Override
  public JuIEndpoint setName(String name) {
    this.name = name;
    return this;
  }

  @Override
  public JuIEndpoint setDescription(String description) {
    this.description = description;
    return this;
  }

  @Override
  public List<String> findPathParameters() {
    // used to find words that start with :
    List<String> allMatches = JuStringUtilities.getAllMatches(this.getPath(), ":(\\w+)");
    // Each match still starts with its colon, which substring(1) removes; for the path
    // "users/:id/items/:item" the result is [id, item].
    return allMatches.stream()
               .map(p -> p.substring(1))
               .collect(Collectors.toList());
  }

  @Override
  public JuIPathParameter addPathParameter(String name) {
    // The name must equal one of the path's colon parameters; for the path "items/:id", "id" is
    // accepted and "name" throws IllegalArgumentException.
    boolean notFound = findPathParameters().stream()
                           .filter(pp -> pp.equals(name))
                           .findAny()
                           .isEmpty();
    if (notFound) {
      throw new IllegalArgumentException("parameter not found" + name);
    }
    JuPathParameter parameter = new JuPathParameter(name);
    this.pathParameters.add(parameter);
    return parameter;
  }

  @Override
  public JuIQueryParameter addQueryParameter(String name) {
    JuQueryParameter parameter = new JuQueryParameter(name);
    this.queryParameters.add(parameter);
    return parameter;
  }

  @Override
  public JuIResponse addResponse(int code) {
    // The new response is returned so the caller can set its description and examples.
    JuResponse response = new JuResponse(code);
    this.responses.put(code, response);
    return response;
  }

  @Override
  public Set<JuIPathParameter> getPathParameters() {
    return this.pathParameters;
  }

  @Override
  public Set<JuIQueryParameter> getQueryParameters() {
    return this.queryParameters;
  }

  @Override
  public Collection<JuIResponse> getResponses() {
    // Reading responses before any were added registers a default 200 "OK" response as a side
    // effect, so later reads include it and a later addResponse(200) replaces it.
    if (responses.isEmpty()) {
      this.addResponse(200).setDescription("OK");
    }
    return this.responses.values();
  }

  @Override
  public String toString() {
    // Yields for example "GET::users/:id".
    return getVerb() + "::" + getPath();
  }
}
