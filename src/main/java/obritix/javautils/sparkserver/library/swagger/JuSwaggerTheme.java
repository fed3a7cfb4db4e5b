package obritix.javautils.sparkserver.library.swagger;

public enum JuSwaggerTheme {
    MATERIAL("theme-material"),
    FLATTOP("theme-flattop");

    // base name of the theme's css file in swagger-ui.zip
    private final String value;

    JuSwaggerTheme(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
