/*
 * Turns a server into a Swagger model by delegating to JuSwaggerReader, and writes such a model as
 * a JSON string.
 */
package obritix.javautils.sparkserver.library.swagger;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.models.Swagger;

import obritix.javautils.sparkserver.library.standard.JuServer;

public class JuSwaggerParser {

    public static Swagger getSwagger(JuServer server) {
        return new JuSwaggerReader(server).read();
    }

    public static String getSwaggerJsonString(Swagger swagger) throws JsonProcessingException {
        // A new mapper is built on each call; NON_NULL leaves fields that are null out of the
        // JSON.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper.writeValueAsString(swagger);
    }
}
