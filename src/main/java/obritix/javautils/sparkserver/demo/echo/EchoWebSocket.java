/*
 * Jetty websocket endpoint for the echo controller that sends each text message it receives out
 * through the broadcast helper of its base class.
 */
package obritix.javautils.sparkserver.demo.echo;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;

import obritix.javautils.sparkserver.library.standard.JuWebSocketClass;

/**
 * Answers each message to every client connected to it
 */
@WebSocket
public class EchoWebSocket extends JuWebSocketClass {

  /**
   * The echo keeps no per-session state, so connect and close need no handling.
   */
  @Override
  public void connected(Session session) {
  }

  @Override
  public void closed(Session session, int statusCode, String reason) {
  }

  @Override
  public void messageReceived(Session session, String message) {
    broadcastString(message);
  }
}
