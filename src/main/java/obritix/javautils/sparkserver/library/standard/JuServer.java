/*
 * Wraps a single process-wide Spark service. On start it registers the controllers' websockets and
 * endpoints, a Swagger JSON route, a Swagger UI served from an external directory, and open CORS
 * handling. Port, theme, thread pool, name, version and contact are set on the instance before
 * start, because start reads them while it registers. Websockets are mapped before endpoints and
 * before init, since Spark accepts websocket routes only before HTTP routes. A failure during
 * registration stops the service and is rethrown wrapped in an Exception.
 */
package obritix.javautils.sparkserver.library.standard;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.models.Swagger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spark.Route;
import spark.Service;

import obritix.javautils.sparkserver.library.core.JuIController;
import obritix.javautils.sparkserver.library.core.JuIEndpoint;
import obritix.javautils.sparkserver.library.core.JuIWebSocket;
import obritix.javautils.sparkserver.library.swagger.JuSwaggerParser;
import obritix.javautils.sparkserver.library.swagger.JuSwaggerTheme;
import obritix.javautils.sparkserver.library.swagger.JuSwaggerWriter;
import obritix.javautils.sparkserver.library.utils.JuResponseUtilities;
import obritix.javautils.sparkserver.library.utils.JuStringUtilities;

public class JuServer {

  /**
   * Created lazily by the first call to getInstance and reused after that.
   */
  private static JuServer instance;
  private final Service server;
  private final List<JuIController> controllers = new ArrayList<>();
  private final Logger logger = LoggerFactory.getLogger(JuServer.class);
  private String contactName;
  private String name;
  private String version;
  private String description;
  private String hostAddress;
  /**
   * Default port; it is stored only and handed to Spark inside start, so any change made before
   * start takes effect.
   */
  private int hostPort = 9999;
  private JuSwaggerTheme swaggerTheme;

  /**
   * Service.ignite creates a Spark instance of its own; the defaults are 5 maximum threads, 3
   * minimum threads and a 3000 ms idle timeout, with the MATERIAL theme.
   */
  private JuServer() {
    this.server = Service.ignite();
    this.setHostPort(this.hostPort);
    this.setSwaggerTheme(JuSwaggerTheme.MATERIAL);
    this.setThreadsPool(5, 3, 3000);
  }

  public static JuServer getInstance() {
    if (JuServer.instance == null) {
      JuServer.instance = new JuServer();
    }
    return JuServer.instance;
  }

  public JuSwaggerTheme getSwaggerTheme() {
    // FLATTOP applies only after the theme was set to null, since the constructor sets MATERIAL.
    return this.swaggerTheme == null ? JuSwaggerTheme.FLATTOP : this.swaggerTheme;
  }

  public void setSwaggerTheme(JuSwaggerTheme swaggerTheme) {
    this.swaggerTheme = swaggerTheme;
  }

  public void setThreadsPool(int maxThreads, int minThreads, int timeOutMillis) {
    // Spark refuses a thread pool change once the service is initialized, so call this before
    // start.
    server.threadPool(maxThreads, minThreads, timeOutMillis);
  }

  public void setHostPort(int port) {
    this.hostPort = port;
  }

  public int getHostPort() {
    return this.hostPort;
  }

  public void setExceptionHandler(Consumer<Exception> consumer) {
    // Spark calls this consumer when starting its embedded server throws, for example when the
    // port is already taken.
    server.initExceptionHandler(consumer);
  }

  public void stop() {
    server.stop();
  }

  public void start() throws Exception {
    try {
      // Static files and port must be set before any route is mapped, because Spark rejects both
      // once route mapping has begun.
      this.registerSwaggerUi();
      server.port(this.hostPort);
      // Websockets go first, since Spark accepts them only before HTTP routes exist.
      this.controllers.forEach(this::registerControllerWebSockets);
      this.controllers.forEach(this::registerControllerEndpoints);
      this.registerSwagger();
      this.enableCORS();
    } catch (Throwable t) {
      // Stops the partly configured service before the failure is rethrown.
      server.stop();
      throw new Exception(t);
    }
    // awaitInitialization blocks until the embedded server has finished starting.
    server.init();
    server.awaitInitialization();
  }

  public Stream<JuIController> getControllers() {
    // Each call returns a new stream over the live controller list.
    return controllers.stream();
  }

  public void addController(JuIController controller) {
    if (controller == null) {
      throw new IllegalArgumentException("null controller not allowed!");
    }
    this.controllers.add(controller);
  }

  private void enableCORS() {
    this.enableCORS("*", "*", "*");
  }

  private void enableCORS(final String origin, final String methods, final String headers) {
    // Preflight OPTIONS on any path echoes the requested headers and method back as allowed, and
    // answers "OK".
    server.options("/*", (request, response) -> {
      String accessControlRequestHeaders = request.headers("Access-Control-Request-Headers");
      if (accessControlRequestHeaders != null) {
        response.header("Access-Control-Allow-Headers", accessControlRequestHeaders);
      }
      String accessControlRequestMethod = request.headers("Access-Control-Request-Method");
      if (accessControlRequestMethod != null) {
        response.header("Access-Control-Allow-Methods", accessControlRequestMethod);
      }
      return "OK";
    });

    // Runs before each request: adds the configured CORS headers and sets the content type to
    // JSON.
    server.before((request, response) -> {
      response.header("Access-Control-Allow-Origin", origin);
      response.header("Access-Control-Request-Method", methods);
      response.header("Access-Control-Allow-Headers", headers);
      response.type("application/json");
    });
  }

  private void registerSwaggerUi() throws Exception {
    try {
      Swagger swagger = JuSwaggerParser.getSwagger(this);
      // The UI is generated from the current Swagger model and theme, and the returned directory
      // is then served as static files.
      String swaggerUiDir = new JuSwaggerWriter().prepareUi(swagger, this.getSwaggerTheme());
      server.staticFiles.externalLocation(swaggerUiDir);
      final String fmt = "Swagger-UI file for %s at path '%s'.";
      logger.info(String.format(fmt, this.getName(), swaggerUiDir));
    } catch (JsonProcessingException e) {
      throw new Exception(e);
    }
  }

  private void registerSwagger() throws Exception {
    try {
      Swagger swagger = JuSwaggerParser.getSwagger(this);
      // The JSON is built once at start, from the controllers known then, and GET /swagger/ serves
      // it unchanged.
      final String swaggerJson = JuSwaggerParser.getSwaggerJsonString(swagger);
      final String path = "/swagger/";
      server.get(path, (req, res) -> JuResponseUtilities.setResponseAsJsonObject(res, 200,
          swaggerJson));
      final String fmt = "Swagger file for %s at path '%s'.";
      logger.info(String.format(fmt, this.getName(), path));
    } catch (JsonProcessingException e) {
      throw new Exception(e);
    }
  }

  private void registerControllerEndpoints(JuIController controller) {
    controller.getEndpoints().forEach(endpoint -> this.registerEndpoint(controller, endpoint));
  }

  private void registerControllerWebSockets(JuIController controller) {
    controller.getWebSockets().forEach(websocket -> this.registerWebSocket(controller, websocket));
  }

  private void registerEndpoint(JuIController controller, JuIEndpoint endpoint) {
    Route route = endpoint.getRoute();
    JuVerb verb = endpoint.getVerb();
    // A leading slash is added to the path that JuStringUtilities derives from the controller and
    // the endpoint's path.
    String path = "/" + JuStringUtilities.getRealPath(controller, endpoint.getPath());
    final String fmt = "Register endpoint '%s' for controller '%s' at path '%s'";
    logger.info(String.format(fmt, endpoint.getName(), controller.getName(), path));

    // Each JuVerb value maps to the Spark method of the same name; the default branch is reached
    // only by a verb that has no case here.
    switch (verb) {
      case GET -> server.get(path, route);
      case PUT -> server.put(path, route);
      case POST -> server.post(path, route);
      case DELETE -> server.delete(path, route);
      default -> throw new IllegalArgumentException("Verb not recognized!");
    }
  }

  private void registerWebSocket(JuIController controller, JuIWebSocket websocket) {
    Class<? extends JuWebSocketClass> clazz = websocket.getWebSocketClass();
    String path = "/" + JuStringUtilities.getRealPath(controller, websocket.getPath());
    final String fmt = "Register websocket '%s' for controller '%s' at path '%s'";
    logger.info(String.format(fmt, clazz.getName(), controller.getName(), path));
    server.webSocket(path, clazz);
  }

  public String getContactName() {
    return this.contactName;
  }

  public JuServer setContactName(String contactName) {
    this.contactName = contactName;
    return this;
  }

  /**
   * An unset description reads as empty, the name as the simple class name, the version as a
   * placeholder and the host as localhost; the contact name stays null.
   */
  public String getDescription() {
    return this.description == null ? "" : this.description;
  }

  public JuServer setDescription(String description) {
    this.description = description;
    return this;
  }

  public String getName() {
    return this.name == null ? this.getClass().getSimpleName() : this.name;
  }

  public JuServer setName(String name) {
    this.name = name;
    return this;
  }

  public String getVersion() {
    return this.version == null ? "V???.???.???" : this.version;
  }

  public JuServer setVersion(String version) {
    this.version = version;
    return this;
  }

  public String getHostAddress() {
    return this.hostAddress == null ? "localhost" : this.hostAddress;
  }

  public JuServer setHostAddress(String hostAddress) {
    this.hostAddress = hostAddress;
    return this;
  }

}
