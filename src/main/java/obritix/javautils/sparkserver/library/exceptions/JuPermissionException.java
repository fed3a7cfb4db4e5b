package obritix.javautils.sparkserver.library.exceptions;

public class JuPermissionException extends JuException {

  /**
   * Exception with a 403 Status Code and a custom message
   *
   * @param err the message - preferably a polite one.
   */
  public JuPermissionException(String err) {
    // JuRoute.handle catches this and answers with status 403 and the message as plain text.
    super(403, err);
  }

}
