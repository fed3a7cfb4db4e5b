/*
 * Spark route that runs a JuIFunction, checks the result against the expected class and serializes
 * it to JSON. Each call gets a random UUID tag, so the entry, exit and failure log lines of one
 * request can be matched. A JuException becomes a plain-text response with that exception's status
 * code, and any other Throwable becomes a 500 with its message. The container flag and contained
 * class record whether the result is a List and of what element type, for code that reads them.
 */
package obritix.javautils.sparkserver.library.standard;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spark.Request;
import spark.Response;
import spark.Route;

import obritix.javautils.sparkserver.library.core.JuIFunction;
import obritix.javautils.sparkserver.library.exceptions.JuException;
import obritix.javautils.sparkserver.library.utils.JuResponseUtilities;
import obritix.javautils.sparkserver.library.utils.JuSparkUtilities;

public class JuRoute<T> implements Route {

  private final Logger logger = LoggerFactory.getLogger(getClass());
  private final JuIFunction<T> function;
  private final Class<T> responseClass;
  /**
   * Element type for list results; null when the two-argument constructor is used.
   */
  private final Class<?> containedClass;
  private boolean container;

  public JuRoute(JuIFunction<T> function, Class<T> responseClass) {
    this(function, responseClass, null);
  }

  public JuRoute(JuIFunction<T> function, Class<T> responseClass, Class<?> containedClass) {
    if (function == null) {
      throw new IllegalArgumentException("null function not allowed!");
    }
    this.function = function;
    this.responseClass = responseClass;
    // Computed once: any List subtype, such as ArrayList, marks the route as a container.
    this.container = List.class.isAssignableFrom(responseClass);
    this.containedClass = containedClass;
  }

  public final Class<T> getResponseClass() {
    return this.responseClass;
  }

  public Class<?> getContainedClass() {
    return this.containedClass;
  }

  public final boolean isContainer() {
    return this.container;
  }

  @Override
  public final Object handle(Request request, Response response) throws Exception {
    final String hashString = UUID.randomUUID().toString();
    try {
      logger.info(this.getLoggerId(">>", null, hashString, request.pathInfo()));
      T object = function.call(request, response);
      // A result of another class is rejected here, and the plain Exception thrown ends up in the
      // Throwable branch as a 500.
      if (!responseClass.isInstance(object)) {
        final String fmt = "route returned a bad object (expected class was %s, but found %s)";
        throw new Exception(String.format(fmt, responseClass.getName(), object.getClass().getName()));
      }
      // The tag always shows 200, while the text reports the status actually set on the response.
      logger.info(this.getLoggerId("<<", 200, hashString,
          String.format("status %d", response.status())));
      return JuSparkUtilities.objectToJson(object);
    } catch (JuException e) {
      String err = e.getMessage();
      int statusCode = e.getStatusCode();
      logger.warn(this.getLoggerId("XX", statusCode, hashString, err));
      return JuResponseUtilities.setResponseAsText(response, statusCode, err);
    } catch (Throwable t) {
      String err = t.getMessage();
      int statusCode = 500;
      logger.error(this.getLoggerId("!!", statusCode, hashString, err), t);
      return JuResponseUtilities.setResponseAsText(response, statusCode, err);
    }
  }

  private String getLoggerId(String prefix, Integer statusCode, String hashString, String text) {
    if (statusCode == null) {
      return String.format("%s [%s]: %s", prefix, hashString, text);
    }
    // For prefix "XX", code 404, tag "abc" and text "missing" this gives "XX [abc] (404):
    // missing"; %02d only pads codes below 10.
    return String.format("%s [%s] (%02d): %s", prefix, hashString, statusCode, text);
  }
}
