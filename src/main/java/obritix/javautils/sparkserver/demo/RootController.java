/*
 * Root controller with an empty path prefix, answering GET on that empty path with a fixed running
 * message.
 */
package obritix.javautils.sparkserver.demo;

import obritix.javautils.sparkserver.library.standard.JuController;
import obritix.javautils.sparkserver.library.standard.JuEndpoint;
import obritix.javautils.sparkserver.library.standard.JuVerb;

public class RootController extends JuController {

  public RootController() {
    super("");
    setDescription("The server's root");
    // The handler ignores the request and builds a new output object on each call; the class
    // argument names the output type.
    addEndpoint(new JuEndpoint(JuVerb.GET, "",
        (request, response) -> new RootControllerOutput("sparkserver demo is running"),
        RootControllerOutput.class))
        .setDescription("Tells that the server is running");
  }
}
