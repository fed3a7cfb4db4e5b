/*
 * HTTP methods that JuServer can register; each value needs a matching case in its switch.
 */
package obritix.javautils.sparkserver.library.standard;

public enum JuVerb {
  GET,
  POST,
  DELETE,
  PUT,
}
