/*
 * Builds a Swagger 2 model from the server's controllers and endpoints. read() sets info, host and
 * scheme, then turns each endpoint into an Operation stored under its path and lowercase verb,
 * tagged with its controller. Parameter types and 200-response schemas come from reflection over
 * classes, which keeps only fields carrying JsonProperty. Nested types are followed recursively
 * until MAX_LEVEL, where a bare object property ends the descent. Every call to read() fills the
 * same Swagger instance held in a field.
 */
package obritix.javautils.sparkserver.library.swagger;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.models.ArrayModel;
import io.swagger.models.Contact;
import io.swagger.models.Info;
import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Response;
import io.swagger.models.Scheme;
import io.swagger.models.Swagger;
import io.swagger.models.Tag;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.BooleanProperty;
import io.swagger.models.properties.DoubleProperty;
import io.swagger.models.properties.FloatProperty;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.LongProperty;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.StringProperty;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import obritix.javautils.sparkserver.library.core.JuIController;
import obritix.javautils.sparkserver.library.core.JuIEndpoint;
import obritix.javautils.sparkserver.library.standard.JuServer;
import obritix.javautils.sparkserver.library.utils.JuStringUtilities;

public class JuSwaggerReader {

    /**
     * Depth cut-off for nested properties, which also stops endless recursion on self-referencing
     * classes. Top-level fields start at level 1, so a field nested nine types deeper reaches
     * level 10 and becomes an untyped object.
     */
    private final int MAX_LEVEL = 10;

    private final JuServer server;

    private final Swagger swagger;

    public JuSwaggerReader(JuServer server) {
        this.server = server;
        this.swagger = new Swagger();
    }

    public Swagger read() {
        swagger.setInfo(findInfo());
        swagger.setHost(server.getHostAddress() + ":" + server.getHostPort());
        swagger.setSchemes(Collections.singletonList(Scheme.HTTP));

        server.getControllers().forEach(this::readController);
        return swagger;
    }

    private void readController(JuIController controller) {
        // A tag is built for each endpoint, not once per controller. A controller with three
        // endpoints passes three equal tags to swagger.tag, and one with no endpoints adds none.
        controller.getEndpoints().forEach(ep -> {
            Tag tag = new Tag();
            tag.name(controller.getName());
            tag.description(controller.getDescription());
            swagger.tag(tag);
            readEndpoint(controller, ep);
        });
    }

    private void readEndpoint(JuIController controller, JuIEndpoint endpoint) {
        String fullPath = findFullPath(controller, endpoint);
        // Reuses the Path already stored for this URL, so a GET and a POST on the same URL end up
        // as two operations of one Path rather than one replacing the other.
        Path path = Optional.ofNullable(swagger.getPath(fullPath)).orElseGet(Path::new);
        Operation op = new Operation();
        op.description(endpoint.getDescription());
        op.setTags(Collections.singletonList(controller.getName()));

        op.consumes(findResponseConsume(endpoint));
        op.produces(findResponseProduce(endpoint));

        insertParameters(endpoint, op);
        insertResponses(endpoint, op);

        op.setSchemes(Collections.singletonList(Scheme.HTTP));
        // The lowercase verb, for example "get", chooses which operation slot of the Path receives
        // this Operation.
        path.set(findOperationName(endpoint), op);
        swagger.path(fullPath, path);
    }

    private void insertResponses(JuIEndpoint endpoint, Operation op) {
        endpoint.getResponses().forEach(rp -> {
            Response response = new Response();
            response.setDescription(rp.getDescription());
            Map<String, Object> examples = new HashMap<>();
            // Copied into a Map of Object values because that is the type Response.setExamples
            // takes.
            rp.getExamplesAsString().forEach((name, value) -> {
                examples.put(name, value);
            });
            response.setExamples(examples);
            int statusCode = rp.getStatusCode();
            Class responseClass = endpoint.getRoute().getResponseClass();
            Class containedClass = endpoint.getRoute().getContainedClass();
            // Only a 200 response gets a schema, and only when the route's response class is not
            // in the primitive list. Other status codes carry just a description and examples.
            if (statusCode == 200) {
                if (!isClassPrimitive(responseClass)) {
                    Model model = createModel(responseClass, containedClass);
                    response.setResponseSchema(model);
                }
            }
            // The status code becomes the string key, so 404 is stored as "404".
            op.addResponse(statusCode + "", response);

        });
    }

    private void insertParameters(JuIEndpoint endpoint, Operation op) {
        endpoint.getPathParameters().forEach(pp -> {
            PathParameter parameter = new PathParameter();
            parameter.setName(pp.getName());
            parameter.setDescription(pp.getDescription());
            parameter.setExample(pp.getExampleAsString());
            // Starts at level 1, matching the top-level fields of a class model.
            parameter.setProperty(createClassProperty(1, pp.getName(), pp.getClassValue()));
            op.addParameter(parameter);
        });

        endpoint.getQueryParameters().forEach(qp -> {
            QueryParameter parameter = new QueryParameter();
            parameter.setName(qp.getName());
            parameter.setDescription(qp.getDescription());
            parameter.setExample(qp.getExampleAsString());
            parameter.setProperty(createClassProperty(1, qp.getName(), qp.getClassValue()));
            parameter.setRequired(qp.isRequired());
            op.addParameter(parameter);
        });
    }

    private List<String> findResponseProduce(JuIEndpoint endpoint) {
        Class responseClass = endpoint.getRoute().getResponseClass();
        List<String> produces;
        // Types in the primitive list are served as text; everything else, enums and lists
        // included, is declared as JSON.
        if (isClassPrimitive(responseClass)) {
            produces = Collections.singletonList("text/plain");
        } else {
            produces = Collections.singletonList("application/json");
        }
        return produces;
    }

    private List<String> findResponseConsume(JuIEndpoint endpoint) {
        Class responseClass = endpoint.getRoute().getResponseClass();
        List<String> consumes;
        if (isClassPrimitive(responseClass)) {
            consumes = Collections.singletonList("text/plain");
        } else {
            consumes = Collections.singletonList("application/json");
        }
        return consumes;
    }

    private Info findInfo() {
        Contact contact = new Contact();
        contact.setName(server.getContactName());

        Info info = new Info();
        info.contact(contact);
        info.description(server.getDescription());
        info.setTitle(server.getName());
        info.setVersion(server.getVersion());
        return info;
    }

    private String findFullPath(JuIController controller, JuIEndpoint endpoint) {
        String path = "/" + JuStringUtilities.getRealPath(controller, endpoint.getPath());
        // Turns path variables in the ":name" style into Swagger's "{name}" form. For example,
        // "/users/:id/orders" becomes "/users/{id}/orders"; \w+ stops at the next non-word
        // character such as '/'.
        return path.replaceAll(":(\\w+)", "{$1}");
    }

    private String findOperationName(JuIEndpoint endpoint) {
        return endpoint.getVerb().name().toLowerCase();
    }

    private boolean isClassPrimitive(Class<?> clazz) {
        // Matching is by exact class. Anything not in this array, including byte, Byte and
        // Character, is not treated as primitive here.
        Class<?>[] list = new Class[] { String.class, Integer.class, Long.class, Boolean.class, Short.class,
            Double.class, Float.class, int.class, double.class, float.class, char.class, long.class, short.class,
            boolean.class };

        // This is true when any entry equals clazz. A null clazz matches nothing and yields false.
        return !Arrays.stream(list).filter(c -> c.equals(clazz)).findFirst().isEmpty();
    }

    private Model createModel(Class clazz, Class containedClass) {
        // Enums are checked first, then List types or arrays, then any other class is reflected as
        // an object.
        if (clazz.isEnum()) {
            return createEnumModel(clazz);
        }
        if (List.class.isAssignableFrom(clazz) || clazz.isArray()) {
            // Because of type erasure, a List's element type cannot be read from the class, so the
            // route's containedClass supplies it.
            return createArrayModel(containedClass);
        }
        return createClassModel(clazz);
    }

    private ArrayModel createArrayModel(Class containedClass) {
        ArrayModel model = new ArrayModel();
        // Without a contained class the array model gets no items schema.
        if (containedClass != null) {
            model.setItems(createClassProperty(1, "elem", containedClass));
        }
        return model;
    }

    private ModelImpl createClassModel(Class clazz) {
        ModelImpl model = new ModelImpl();
        model.setType("object");

        // getDeclaredFields skips inherited fields, so superclass properties are absent from the
        // model.
        List<Field> fields = getAnnotatedFields(clazz);

        for (Field field : fields) {
            model.addProperty(getFieldName(field), createFieldProperty(1, field));
        }
        return model;
    }
    
    private Property createClassProperty(int level, String name, Class clazz) {
        // The depth check comes first, so even a primitive at the cut-off level is emitted as a
        // plain object.
        if (level >= MAX_LEVEL) {
            ObjectProperty property = new ObjectProperty();
            property.setName(name);
            return property;
        }
        if (isClassPrimitive(clazz)) {
            Property property = createBaseTypeProperty(clazz);
            property.setName(name);
            return property;
        }
        if (clazz.isEnum()) {
            Property property = createEnumProperty(clazz);
            property.setName(name);
            return property;
        }
        if (clazz.isArray()) {
            // require extra treatment - arrays dont have a name defined
            ArrayProperty property = new ArrayProperty();
            property.setName(name);
            return property;
        }
        if (clazz.getName().equalsIgnoreCase("java.lang.Object")) {
            ObjectProperty property = new ObjectProperty();
            property.setName(name);
            return property;
        }
        // This matches List and the types List can be assigned to, such as Collection or Iterable;
        // Object itself was already handled above.
        if (clazz.isAssignableFrom(List.class)) {
            // require extra treatment - arrays dont have a name defined
            ArrayProperty property = new ArrayProperty();
            property.setName(name);
            return property;
        }

        List<Field> fields = getAnnotatedFields(clazz);
        ObjectProperty property = new ObjectProperty();
        property.setName(name);
        Map<String, Property> hash = new HashMap<>();
        for (Field f : fields) {
            // Nested fields go one level deeper, which lets MAX_LEVEL end the recursion.
            hash.put(getFieldName(f), createFieldProperty(level + 1, f));
        } 
        property.setProperties(hash);
        return property;
    }

    private Property createEnumProperty(Class clazz) {
        StringProperty property = new StringProperty();
        Object[] enumConstants = clazz.getEnumConstants();
        property.setEnum(Stream.of(enumConstants).map(Object::toString).collect(Collectors.toList()));
        return property;
    }

    /**
     * Works like createClassProperty, but takes a Field so that it can read the generic element
     * type of List fields.
     */
    private Property createFieldProperty(int level, Field field) {
        String fieldName = getFieldName(field);
        if (level >= MAX_LEVEL) {
            ObjectProperty property = new ObjectProperty();
            property.setName(fieldName);
            return property;
        }
        Class<?> clazz = field.getType();
        if (isClassPrimitive(clazz)) {
            Property property = createBaseTypeProperty(clazz);
            property.setName(fieldName);
            return property;
        }
        if (clazz.isArray()) {
            // require extra treatment - arrays dont have a name defined
            ArrayProperty property = new ArrayProperty();
            property.setName(fieldName);
            return property;
        }
        if (clazz.isEnum()) {
            StringProperty property = new StringProperty();
            property.setName(fieldName);
            Object[] enumConstants = clazz.getEnumConstants();
            property.setEnum(Stream.of(enumConstants).map(Object::toString).collect(Collectors.toList()));
            return property;
        }
        if (clazz.getName().equalsIgnoreCase("java.lang.Object")) {
            ObjectProperty property = new ObjectProperty();
            property.setName(fieldName);
            return property;
        }
        if (clazz.isAssignableFrom(List.class)) {

            // For a field at level 1 declared as List<Address>, the argument is Address.class. The
            // array is built at level 2, and its items come from createClassProperty at level 3. A
            // wildcard or a type variable is not a Class, so it gives null, and the items become a
            // plain object. A raw List is not parameterized and takes the else branch.
            if (field.getGenericType() instanceof ParameterizedType pt) {
                Class<?> listClass = pt.getActualTypeArguments()[0] instanceof Class<?> c ? c : null;

                Property property = createArrayProperty(level + 1, listClass);
                property.setName(fieldName);
                return property;
            }
            else {
                ObjectProperty property = new ObjectProperty();
                property.setName(fieldName);
                return property;
            }

        }
        
        List<Field> fields = getAnnotatedFields(clazz);
        ObjectProperty property = new ObjectProperty();
        property.setName(fieldName);
        Map<String, Property> hash = new HashMap<>();
        for (Field f : fields) {
            hash.put(getFieldName(f), createFieldProperty(level + 1, f));
        } 
        property.setProperties(hash);
        return property;

    }

    /**
     * Returns null for classes outside these branches. The callers here reach it only after
     * isClassPrimitive succeeds, and every class in that list has a branch.
     */
    protected Property createBaseTypeProperty(Class<?> clazz) {
        if (byte.class.equals(clazz) || short.class.equals(clazz) || int.class.equals(clazz) ||
                Byte.class.equals(clazz) || Short.class.equals(clazz) || Integer.class.equals(clazz)) {
            return new IntegerProperty();
        } else if (long.class.equals(clazz) || Long.class.equals(clazz)) {
            return new LongProperty();
        } else if (float.class.equals(clazz) || Float.class.equals(clazz)) {
            return new FloatProperty();
        } else if (double.class.equals(clazz) || Double.class.equals(clazz)) {
            return new DoubleProperty();
        } else if (char.class.equals(clazz) || String.class.equals(clazz)) {
            return new StringProperty();
        } else if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
            return new BooleanProperty();
        }
        return null;
    }
    
    protected <T> ModelImpl createEnumModel(Class clazz) {
        Object[] enumConstants = clazz.getEnumConstants();
        ModelImpl model = new ModelImpl();
        model.setType("string");
        // Enum values are listed by each constant's toString.
        model.setEnum(Stream.of(enumConstants)
                .map(Object::toString)
                .collect(Collectors.toList()));
        return model;
    }

    protected Property createArrayProperty(int level, Class<?> clazz) {
        ArrayProperty arrayProperty = new ArrayProperty();
        if (clazz == null) {
            // empty json array
            arrayProperty.setItems(new ObjectProperty());
        } else {
            arrayProperty.setItems(createClassProperty(level + 1, "elem", clazz));
        }
        return arrayProperty;
    }

    private List<Field> getAnnotatedFields(Class<?> clazz) {
        // Only declared fields annotated with JsonProperty are kept, static ones included.
        Field[] fields = clazz.getDeclaredFields();
        return Arrays.stream(fields)
                .filter(f -> f.isAnnotationPresent(JsonProperty.class))
                .collect(Collectors.toList());
    }

    private String getFieldName(Field field) {
        if (field.isAnnotationPresent(JsonProperty.class)) {
            JsonProperty annotation = field.getDeclaredAnnotation(JsonProperty.class);
            String value = annotation.value();
            // JsonProperty's value defaults to an empty string, and then the Java field name is
            // used.
            return value == null || value.isEmpty() ? field.getName() : value;
        } else {
            return field.getName();
        }
    }
}
