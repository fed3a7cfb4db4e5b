package obritix.javautils.sparkserver.utils;

import io.swagger.models.Contact;
import io.swagger.models.Info;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.RefModel;
import io.swagger.models.Response;
import io.swagger.models.Scheme;
import io.swagger.models.Swagger;
import io.swagger.models.Tag;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import obritix.javautils.sparkserver.library.core.JuIController;
import obritix.javautils.sparkserver.library.core.JuIEndpoint;
import obritix.javautils.sparkserver.library.standard.JuServer;
import obritix.javautils.sparkserver.library.utils.JuStringUtilities;

/**
 * Class to read the JuController's contracts into a Swagger.io contract.
 */
public class JuSwaggerReader {
  private final JuServer server;
  /**
   * read() fills and returns this same instance rather than building a new one.
   */
  private final Swagger swagger;

  /**
   * Constructor
   *
   * @param server JuServer
   */
  public JuSwaggerReader(JuServer server) {
    this.server = server;
    this.swagger = new Swagger();
  }

  /**
   * Read the server
   *
   * @return Swagger object
   */
  public Swagger read() {
    this.swagger.setInfo(findInfo());
    // Address and port joined by a colon, e.g. localhost and 4567 give localhost:4567.
    this.swagger.setHost(server.getHostAddress() + ":" + server.getHostPort());
    this.swagger.setSchemes(Collections.singletonList(Scheme.HTTP));
    this.server.getControllers().forEach(this::read);
    return this.swagger;
  }

  /**
   * Read the controller
   *
   * @param controller controller
   */
  private void read(JuIController controller) {
    // Add the controller tag and an operation for each of its endpoints
    controller.getEndpoints().forEach(ep -> {
      // The tag is only added inside this loop, so a controller without endpoints contributes no
      // tag.
      Tag tag = new Tag();
      tag.name(controller.getName());
      tag.description(controller.getDescription());
      this.swagger.tag(tag);
      read(controller, ep);
    });
  }

  /**
   * Read an endpoint
   *
   * @param controller controller
   * @param endpoint   endpoint
   */
  private void read(JuIController controller, JuIEndpoint endpoint) {
    String fullPath = findFullPath(controller, endpoint);
    // Reuses the Path already stored for this URL, so several verbs on one URL become operations
    // of one entry instead of replacing each other.
    Path path = Optional.ofNullable(this.swagger.getPath(fullPath)).orElseGet(Path::new);
    Operation op = new Operation();
    op.description(endpoint.getDescription());
    op.setTags(Collections.singletonList(controller.getName()));
    op.consumes(findResponseConsume(endpoint));
    op.produces(findResponseProduce(endpoint));

    endpoint.getPathParameters().forEach(pp -> {
      PathParameter parameter = new PathParameter();
      parameter.setName(pp.getName());
      parameter.setDescription(pp.getDescription());
      parameter.setExample(pp.getExampleAsString());
      parameter.setType(findParameterType(pp.getClassValue()));
      op.addParameter(parameter);
    });
    endpoint.getQueryParameters().forEach(qp -> {
      QueryParameter parameter = new QueryParameter();
      parameter.setName(qp.getName());
      parameter.setDescription(qp.getDescription());
      parameter.setExample(qp.getExampleAsString());
      parameter.setType(findParameterType(qp.getClassValue()));
      op.addParameter(parameter);
    });

    Response response = new Response();
    response.description("ok");
    RefModel model = new RefModel();
    model.set$ref("abc");
    model.setDescription("yyy");
    response.setResponseSchema(model);

    op.response(200, response);
    op.setSchemes(Collections.singletonList(Scheme.HTTP));
    // The lowercase verb name, e.g. "get", picks which operation slot of the Path receives op.
    path.set(findOperationName(endpoint), op);
    // Storing the Path again after set() also covers the case where it was newly created above.
    this.swagger.path(fullPath, path);

  }

  /**
   * Find the media types produced by the endpoint, based on its response class
   *
   * @param endpoint endpoint
   * @return produced media types
   */
  private List<String> findResponseProduce(JuIEndpoint endpoint) {
    Class responseClass = endpoint.getRoute().getResponseClass();
    // Only an exact String response class maps to text/plain; every other class is declared as
    // JSON.
    return responseClass.equals(String.class)
           ? Collections.singletonList("text/plain")
           : Collections.singletonList("application/json");
  }

  /**
   * Find the media types consumed by the endpoint, based on its response class
   *
   * @param endpoint endpoint
   * @return consumed media types
   */
  private List<String> findResponseConsume(JuIEndpoint endpoint) {
    Class responseClass = endpoint.getRoute().getResponseClass();
    return responseClass.equals(String.class)
           ? Collections.singletonList("text/plain")
           : Collections.singletonList("application/json");
  }

  /**
   * Find server info
   *
   * @return Info
   */
  private Info findInfo() {
    Contact contact = new Contact();
    contact.setName(server.getContactName());
    Info info = new Info();
    info.contact(contact);
    info.description(server.getDescription());
    info.setTitle(server.getName());
    info.setVersion(server.getVersion());
    return info;
  }

  /**
   * Find the full path for swagger
   *
   * @param controller controller
   * @param endpoint   endpoint
   * @return full path
   */
  private String findFullPath(JuIController controller, JuIEndpoint endpoint) {
    // The slash is prepended before the replacement, e.g. users/:id becomes /users/{id}.
    String path = "/" + JuStringUtilities.getRealPath(controller, endpoint.getPath());
    // :abc/:123x -> {abc}/{123x}
    return path.replaceAll(":(\\w+)", "{$1}");
  }

  /**
   * Find the swagger type of a parameter's value class
   *
   * @param clazz value class
   * @return swagger type
   */
  private String findParameterType(Class<?> clazz) {
    // Lowercasing the simple name lets primitive and wrapper share a case: long and Long both give
    // "long", while Integer falls to default as "integer".
    String type = clazz.getSimpleName().toLowerCase();
    return switch (type) {
      case "long", "int", "short", "byte" -> "integer";
      case "double", "float" -> "number";
      case "char", "character" -> "string";
      default -> type;
    };
  }

  private String findOperationName(JuIEndpoint endpoint) {
    return endpoint.getVerb().name().toLowerCase();
  }

}
