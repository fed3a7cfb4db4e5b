/*
 * Holds one controller's path prefix, optional name and description, and the endpoints and
 * websockets added to it in order. Callers read them back through the stream getters, and getName
 * and getDescription apply defaults at read time.
 */
package obritix.javautils.sparkserver.library.standard;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import obritix.javautils.sparkserver.library.core.JuIController;
import obritix.javautils.sparkserver.library.core.JuIEndpoint;
import obritix.javautils.sparkserver.library.core.JuIWebSocket;

public class JuController implements JuIController {

  /**
   * Required and never null; it may be empty, as in the root controller.
   */
  private final String pathPrefix;

  private String name;

  private String description;

  /**
   * Kept in the order they were added, with duplicates allowed and never removed.
   */
  private final List<JuIEndpoint> endpoints = new ArrayList<>();

  private final List<JuIWebSocket> webSockets = new ArrayList<>();

  public JuController(String pathPrefix) {
    // Failing here, at construction, means every getter can return the prefix without a null
    // check.
    if (pathPrefix == null) {
      throw new IllegalArgumentException("null path prefix not allowed!");
    }
    this.pathPrefix = pathPrefix;
  }

  @Override
  public Stream<JuIEndpoint> getEndpoints() {
    return endpoints.stream();
  }

  @Override
  public Stream<JuIWebSocket> getWebSockets() {
    return webSockets.stream();
  }

  @Override
  public String getPathPrefix() {
    return pathPrefix;
  }

  @Override
  public String getName() {
    // Falls back to the runtime class's simple name, e.g. "EchoController" when no name was set; a
    // set name is trimmed on read, not when stored.
    return name == null ? getClass().getSimpleName() : name.trim();
  }

  @Override
  public String getDescription() {
    return description == null ? "" : description.trim();
  }

  @Override
  public JuIController setName(String name) {
    this.name = name;
    return this;
  }

  @Override
  public JuIController setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * Returns the same endpoint rather than this controller, so a caller can chain endpoint settings
   * directly, as the demo controllers do.
   */
  public JuIEndpoint addEndpoint(JuIEndpoint endpoint) {
    if (endpoint == null) {
      throw new IllegalArgumentException("null endpoint not allowed!");
    }
    this.endpoints.add(endpoint);
    return endpoint;
  }

  public JuIWebSocket addWebSocket(JuIWebSocket webSocket) {
    if (webSocket == null) {
      throw new IllegalArgumentException("null websocket not allowed!");
    }
    this.webSockets.add(webSocket);
    return webSocket;
  }
}
