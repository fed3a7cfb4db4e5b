/*
 * Immutable JSON output that holds one echoed string, written under the key "output" and
 * documented as a Swagger API model.
 */
package obritix.javautils.sparkserver.demo.echo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Output to echoed!")
public class EchoOutput {

  @JsonProperty(value = "output")
  private final String output;

  public EchoOutput(String output) {
    this.output = output;
  }

  public String getOutput() {
    return this.output;
  }

}
