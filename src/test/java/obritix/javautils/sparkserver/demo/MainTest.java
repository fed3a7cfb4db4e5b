/*
 * Starts the demo server with an extra controller whose endpoints fail in three ways, then checks
 * it end to end over HTTP and WebSocket on localhost port 9999. The failing controller is added to
 * the shared JuServer singleton before Main.main runs, so one server answers both the demo routes
 * and these test routes. Each test sends plain requests through one shared HttpClient and checks
 * status codes, bodies and headers: the JSON answers, the Swagger document and UI files, the
 * WebSocket broadcast, CORS preflight, and the text replies for errors. The server is stopped once
 * all tests are done.
 */
package obritix.javautils.sparkserver.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obritix.javautils.sparkserver.demo.echo.EchoOutput;
import obritix.javautils.sparkserver.library.core.JuIFunction;
import obritix.javautils.sparkserver.library.exceptions.JuNotFoundException;
import obritix.javautils.sparkserver.library.standard.JuController;
import obritix.javautils.sparkserver.library.standard.JuEndpoint;
import obritix.javautils.sparkserver.library.standard.JuServer;
import obritix.javautils.sparkserver.library.standard.JuVerb;

class MainTest {

  private static final String URL = "http://localhost:9999";
  private static final HttpClient client = HttpClient.newHttpClient();

  @BeforeAll
  @SuppressWarnings({"unchecked", "rawtypes"})
  static void start() throws Exception {
    // The prefix "fail" is joined with each endpoint path, so these routes answer at
    // /fail/missing, /fail/crash and /fail/wrong.
    JuController failing = new JuController("fail");
    failing.addEndpoint(new JuEndpoint(JuVerb.GET, "missing", (req, res) -> {
      // answersErrorsWithStatusAndText expects this to become a 404 whose plain-text body is
      // exactly this message.
      throw new JuNotFoundException("no such thing");
    }, String.class));
    failing.addEndpoint(new JuEndpoint(JuVerb.GET, "crash", (req, res) -> {
      throw new IllegalStateException("crashed");
    }, String.class));
    // The raw type, allowed by the warning suppression, lets a String result stand beside a
    // declared EchoOutput class, and the test expects that mismatch to be answered with 500.
    JuIFunction wrongClass = (req, res) -> "not an echo";
    failing.addEndpoint(new JuEndpoint(JuVerb.GET, "wrong", wrongClass, EchoOutput.class));
    JuServer.getInstance().addController(failing);
    Main.main(new String[0]);
  }

  @AfterAll
  static void stop() {
    // Stops the singleton so the port is released when this test class ends.
    JuServer.getInstance().stop();
  }

  private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
    return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  private static HttpResponse<String> get(String path) throws Exception {
    return send(HttpRequest.newBuilder(URI.create(URL + path)));
  }

  @Test
  void answersRootAndEcho() throws Exception {
    // The root answer only has to be JSON with one non-empty "output" string; its exact text is
    // not checked.
    assertTrue(get("/").body().matches("\\{\"output\":\".+\"}"));
    HttpResponse<String> echo = get("/echo/hello");
    assertEquals(200, echo.statusCode());
    assertEquals("{\"output\":\"hello\"}", echo.body());
    assertEquals("*", echo.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
  }

  @Test
  void servesSwaggerDocumentAndUi() throws Exception {
    String swagger = get("/swagger/").body();
    assertTrue(swagger.contains("\"/\":{\"get\""));
    // The ":text" path parameter must appear in the document in brace form.
    assertTrue(swagger.contains("\"/echo/{text}\""));
    assertTrue(swagger.contains("\"in\":\"path\""));
    assertTrue(get("/swagger-ui/index.html").body().contains("swagger-spec.js"));
    // swagger-ui.css is the MATERIAL theme's css
    String css = get("/swagger-ui/swagger-ui.css").body();
    assertEquals(get("/swagger-ui/theme-material.css").body(), css);
    // This proves the themes are really different files, so the equality above is not true of
    // every theme.
    assertTrue(!css.equals(get("/swagger-ui/theme-flattop.css").body()));
  }

  @Test
  void echoWebSocketBroadcastsToEveryClient() throws Exception {
    BlockingQueue<String> first = new LinkedBlockingQueue<>();
    BlockingQueue<String> second = new LinkedBlockingQueue<>();
    // The sender also listens, and it must get its own message back as well.
    WebSocket sender = connect(first);
    connect(second);
    sender.sendText("hi all", true).join();
    // poll gives null after 5 seconds, so a missing message fails the assertion instead of hanging
    // the test.
    assertEquals("hi all", first.poll(5, TimeUnit.SECONDS));
    assertEquals("hi all", second.poll(5, TimeUnit.SECONDS));
  }

  private static WebSocket connect(BlockingQueue<String> received) {
    WebSocket.Listener listener = new WebSocket.Listener() {
      @Override
      public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
        received.add(data.toString());
        // The default onText asks the socket for the next message, so later messages still arrive.
        return WebSocket.Listener.super.onText(webSocket, data, last);
      }
    };
    // join blocks until the handshake is done, so the sender may send as soon as both connections
    // return.
    return client.newWebSocketBuilder().buildAsync(URI.create("ws://localhost:9999/echo"), listener).join();
  }

  @Test
  void answersCorsPreflight() throws Exception {
    HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(URL + "/echo/hello"))
        .method("OPTIONS", HttpRequest.BodyPublishers.noBody())
        .header("Access-Control-Request-Method", "PUT")
        .header("Access-Control-Request-Headers", "X-Token"));
    assertEquals(200, response.statusCode());
    // The allowed methods and headers are expected to repeat what the preflight asked for.
    assertEquals("PUT", response.headers().firstValue("Access-Control-Allow-Methods").orElse(null));
    assertTrue(response.headers().allValues("Access-Control-Allow-Headers").contains("X-Token"));
  }

  @Test
  void answersErrorsWithStatusAndText() throws Exception {
    HttpResponse<String> missing = get("/fail/missing");
    assertEquals(404, missing.statusCode());
    assertEquals("no such thing", missing.body());
    assertTrue(missing.headers().firstValue("Content-Type").orElse("").startsWith("text/plain"));
    assertEquals(500, get("/fail/crash").statusCode());
    assertEquals(500, get("/fail/wrong").statusCode());
  }
}
