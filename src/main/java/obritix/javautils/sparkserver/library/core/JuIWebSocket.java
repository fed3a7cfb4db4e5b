/*
 * Pairs a websocket path with the handler class that is registered at that path.
 */
package obritix.javautils.sparkserver.library.core;

import obritix.javautils.sparkserver.library.standard.JuWebSocketClass;

public interface JuIWebSocket {

  public String getPath();

  public Class<? extends JuWebSocketClass> getWebSocketClass();
}
