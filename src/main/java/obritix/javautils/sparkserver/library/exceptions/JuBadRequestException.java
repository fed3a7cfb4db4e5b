package obritix.javautils.sparkserver.library.exceptions;

public class JuBadRequestException extends JuException {

  /**
   * Exception with a 400 Status Code and a custom message
   *
   * @param err the message - preferably a polite one.
   */
  public JuBadRequestException(String err) {
    // JuRoute.handle catches this and answers with status 400 and the message as plain text.
    super(400, err);
  }

}
