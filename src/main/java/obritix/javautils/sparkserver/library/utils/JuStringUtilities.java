package obritix.javautils.sparkserver.library.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import obritix.javautils.sparkserver.library.core.JuIController;

public class JuStringUtilities {

  /**
   * All the parts of a text that match a regular expression
   *
   * @param text  text
   * @param regex regular expression
   * @return the matches, in order
   */
  public static List<String> getAllMatches(String text, String regex) {
    List<String> matches = new ArrayList<>();
    Matcher matcher = Pattern.compile(regex).matcher(text);
    while (matcher.find()) {
      matches.add(matcher.group());
    }
    return matches;
  }

  /**
   * The controller's path prefix joined with a path, without a leading slash
   *
   * @param controller controller
   * @param path       path of an endpoint or websocket
   * @return real path, e.g. "echo/:text"
   */
  public static String getRealPath(JuIController controller, String path) {
    return Stream.of(controller.getPathPrefix(), path)
               .flatMap(part -> Stream.of(part.split("/")))
               .filter(part -> !part.isEmpty())
               .collect(Collectors.joining("/"));
  }
}
