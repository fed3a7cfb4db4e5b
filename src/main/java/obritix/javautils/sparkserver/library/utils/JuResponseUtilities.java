/*
 * Set the status code and content type on a Spark response and return the body unchanged, so a
 * route can return the result directly.
 */
package obritix.javautils.sparkserver.library.utils;

import spark.Response;

public class JuResponseUtilities {

  public static String setResponseAsText(Response response, int statusCode, String text) {
    response.status(statusCode);
    response.type("text/plain");
    return text;
  }

  public static String setResponseAsJsonObject(Response response, int statusCode, String json) {
    response.status(statusCode);
    response.type("application/json");
    return json;
  }
}
