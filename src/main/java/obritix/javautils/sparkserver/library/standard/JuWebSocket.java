/*
 * Plain holder that pairs a websocket path with its handler class; JuServer combines the path with
 * the controller and registers the class with Spark. Neither value is checked for null.
 */
package obritix.javautils.sparkserver.library.standard;

import obritix.javautils.sparkserver.library.core.JuIWebSocket;

public class JuWebSocket implements JuIWebSocket {

  private final String path;
  private final Class<? extends JuWebSocketClass> clazz;

  public JuWebSocket(String path, Class<? extends JuWebSocketClass> clazz) {
    this.path = path;
    this.clazz = clazz;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public Class<? extends JuWebSocketClass> getWebSocketClass() {
    return clazz;
  }
}
