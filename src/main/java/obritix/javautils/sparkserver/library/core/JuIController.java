/*
 * Contract for a named, described group of HTTP endpoints and websockets under a shared path
 * prefix, which the server reads to register them; setters return the controller so calls can be
 * chained.
 */
package obritix.javautils.sparkserver.library.core;

import java.util.stream.Stream;

public interface JuIController {

  public Stream<JuIEndpoint> getEndpoints();

  public Stream<JuIWebSocket> getWebSockets();

  public String getPathPrefix();

  public String getName();

  public String getDescription();

  public JuIController setName(String name);

  public JuIController setDescription(String description);
}
