package apiclient;

/**
 * One query parameter of a request: its name and value.
 */
public class ApiParam {
    private final String name;
    private final String value;

    public ApiParam(String name, String value) {
        // Pass the value unescaped; the URL builder encodes it.
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
