/*
 * Checks that Swagger generation turns registered controllers and endpoints into paths, typed
 * parameters and response models. Item has four fields annotated with JsonProperty and one plain
 * field, and the test expects only the four annotated ones in the model. It also expects the older
 * JuSwaggerReader to give the same parameter types, and adding a path parameter that the path does
 * not contain to throw.
 */
package obritix.javautils.sparkserver.library.swagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.models.ModelImpl;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.StringProperty;

import java.util.List;

import org.junit.jupiter.api.Test;

import obritix.javautils.sparkserver.library.core.JuIEndpoint;
import obritix.javautils.sparkserver.library.standard.JuController;
import obritix.javautils.sparkserver.library.standard.JuEndpoint;
import obritix.javautils.sparkserver.library.standard.JuServer;
import obritix.javautils.sparkserver.library.standard.JuVerb;

class JuSwaggerParserTest {

    enum Color { RED, GREEN }

    static class Item {
        @JsonProperty("name")
        String name;
        @JsonProperty("tags")
        List<String> tags;
        @JsonProperty("color")
        Color color;
        @JsonProperty("groups")
        List<List<String>> groups;
        String hidden;
    }

    @Test
    void documentsControllerEndpointsParametersAndModel() throws Exception {
        // The slashes around the prefix are dropped and joined again, so the operation is looked
        // up under "/items/{id}".
        JuController controller = new JuController("/items/");
        JuIEndpoint endpoint = controller.addEndpoint(
            new JuEndpoint(JuVerb.GET, ":id", (req, res) -> new Item(), Item.class));
        // Long must be documented as "integer", while Double below becomes "number".
        endpoint.addPathParameter("id").setDescription("item id").setClassValue(Long.class);
        // No class is set for the query parameter, and the test expects it to default to "string".
        endpoint.addQueryParameter("filter").setRequired(true);
        controller.addEndpoint(new JuEndpoint(JuVerb.DELETE, ":id", (req, res) -> "", String.class))
            .addPathParameter("id").setClassValue(Double.class);
        JuServer server = JuServer.getInstance();
        server.addController(controller);

        Swagger swagger = JuSwaggerParser.getSwagger(server);
        Operation op = swagger.getPath("/items/{id}").getGet();
        // The indexes follow the order in which the parameters were added: the path parameter
        // first, then the query parameter.
        PathParameter id = (PathParameter) op.getParameters().get(0);
        assertEquals("id", id.getName());
        assertEquals("integer", id.getType());
        QueryParameter filter = (QueryParameter) op.getParameters().get(1);
        assertEquals("string", filter.getType());
        assertTrue(filter.getRequired());

        ModelImpl model = (ModelImpl) op.getResponses().get("200").getResponseSchema();
        assertEquals(4, model.getProperties().size());
        // Only the outer list of List<List<String>> is an array here, and its items are typed
        // "object".
        assertEquals("object", ((ArrayProperty) model.getProperties().get("groups")).getItems().getType());
        ArrayProperty tags = (ArrayProperty) model.getProperties().get("tags");
        assertEquals("string", tags.getItems().getType());
        // The enum field becomes a string property listing the constant names in declaration
        // order.
        assertEquals(List.of("RED", "GREEN"), ((StringProperty) model.getProperties().get("color")).getEnum());
        assertEquals("number", ((PathParameter) swagger.getPath("/items/{id}").getDelete().getParameters().get(0)).getType());
        assertTrue(JuSwaggerParser.getSwaggerJsonString(swagger).contains("\"/items/{id}\""));

        // The older reader must read the same server and give the same parameter types as
        // JuSwaggerParser.
        Path olderPath = new obritix.javautils.sparkserver.utils.JuSwaggerReader(server).read().getPath("/items/{id}");
        assertEquals("integer", ((PathParameter) olderPath.getGet().getParameters().get(0)).getType());
        assertEquals("number", ((PathParameter) olderPath.getDelete().getParameters().get(0)).getType());
    }

    @Test
    void refusesPathParameterMissingFromPath() {
        JuEndpoint endpoint = new JuEndpoint(JuVerb.GET, "items/:id", (req, res) -> "", String.class);
        // "name" has no ":name" placeholder in "items/:id", so adding it must be refused.
        assertThrows(IllegalArgumentException.class, () -> endpoint.addPathParameter("name"));
    }
}
