package obritix.javautils.sparkserver.library.exceptions;

public class JuNotFoundException extends JuException {

  /**
   * Exception with a 404 Status Code and a custom message
   *
   * @param err the message - preferably a polite one.
   */
  public JuNotFoundException(String err) {
    // JuRoute.handle catches this and answers with status 404 and the message as plain text.
    super(404, err);
  }

}
