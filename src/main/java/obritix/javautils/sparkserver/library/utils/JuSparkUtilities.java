/*
 * Writes any object as JSON through one shared mapper with default settings, which keep null
 * fields in the output.
 */
package obritix.javautils.sparkserver.library.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JuSparkUtilities {

  private static final ObjectMapper mapper = new ObjectMapper();

  public static String objectToJson(Object object) throws JsonProcessingException {
    return mapper.writeValueAsString(object);
  }
}
