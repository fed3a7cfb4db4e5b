/*
 * Handler body run for each request that produces a typed result; the default logger is named
 * after the implementing class.
 */
package obritix.javautils.sparkserver.library.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spark.Request;
import spark.Response;

public interface JuIFunction<T> {

  public T call(Request request, Response response) throws Exception;

  public default Logger getLogger() {
    return LoggerFactory.getLogger(getClass());
  }
}
