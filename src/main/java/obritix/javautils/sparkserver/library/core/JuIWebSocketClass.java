/*
 * Callbacks for a websocket handler: a session connects, a session closes with a status code and
 * reason, and a session sends a text message.
 */
package obritix.javautils.sparkserver.library.core;

import org.eclipse.jetty.websocket.api.Session;
import org.slf4j.Logger;

public interface JuIWebSocketClass {

  public void connected(Session user);

  public void closed(Session user, int statusCode, String reason);

  public void messageReceived(Session user, String message);

  public Logger getLogger();

}
