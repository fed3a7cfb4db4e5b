package obritix.javautils.sparkserver.library.exceptions;

public class JuException extends Exception {

  private final int statusCode;

  /**
   * Exception answered with its own Status Code and message
   *
   * @param statusCode the HTTP status code
   * @param err        the message - preferably a polite one.
   */
  public JuException(int statusCode, String err) {
    super(err);
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }

}
