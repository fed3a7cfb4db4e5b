/*
 * Starts the demo server: the single JuServer instance is given its name, version, description and
 * contact through chained setters, then the root and echo controllers are registered, and start is
 * called last.
 */
package obritix.javautils.sparkserver.demo;

import obritix.javautils.sparkserver.demo.echo.EchoController;
import obritix.javautils.sparkserver.library.standard.JuServer;

public class Main {

  public static void main(String[] args) throws Exception {
    JuServer server = JuServer.getInstance()
                          .setName("sparkserver demo")
                          .setVersion("1.0.0")
                          .setDescription("Root and echo controllers of the sparkserver library")
                          .setContactName("obritix");
    server.addController(new RootController());
    server.addController(new EchoController());
    server.start();
  }
}
