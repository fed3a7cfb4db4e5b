package obritix.javautils.sparkserver.library.exceptions;

public class JuAuthorizationException extends JuException {

  /**
   * Exception with a 401 Status Code and a custom message
   *
   * @param err the message - preferably a polite one.
   */
  public JuAuthorizationException(String err) {
    // JuRoute.handle catches this and answers with status 401 and the message as plain text.
    super(401, err);
  }

}
