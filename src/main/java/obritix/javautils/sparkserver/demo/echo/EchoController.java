/*
 * Echo controller under the "echo" prefix, with one GET endpoint that returns the path's text
 * segment and one websocket at the controller's own path.
 */
package obritix.javautils.sparkserver.demo.echo;

import obritix.javautils.sparkserver.library.standard.JuController;
import obritix.javautils.sparkserver.library.standard.JuEndpoint;
import obritix.javautils.sparkserver.library.standard.JuVerb;
import obritix.javautils.sparkserver.library.standard.JuWebSocket;

public class EchoController extends JuController {

  public EchoController() {
    super("echo");
    setDescription("Echoes text back");
    // The ":text" segment is read back through request.params("text"), so the name given to
    // addPathParameter must stay the same; the calls after addPathParameter configure that
    // parameter, not the endpoint.
    addEndpoint(new JuEndpoint(JuVerb.GET, ":text",
        (request, response) -> new EchoOutput(request.params("text")), EchoOutput.class))
        .setDescription("Answers the text of the path")
        .addPathParameter("text")
        .setDescription("text to echo")
        .setExampleAsString("hello")
        .setClassValue(String.class);
    // websocket at the controller's own path: ws://host:port/echo
    addWebSocket(new JuWebSocket("", EchoWebSocket.class));
  }
}
