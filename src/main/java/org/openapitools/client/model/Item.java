package org.openapitools.client.model;

/**
 * A gameplay item: more time, two wrong answers removed, or a second chance.
 */
public enum Item {
    DOUBLETIMER("DOUBLETIMER"), REMOVETWO("REMOVETWO"), DOUBLECHANCE("DOUBLECHANCE");

    private final String value;

    Item(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The match is case-sensitive. Null or an unknown value such as "doubletimer" throws
     * IllegalArgumentException.
     */
    public static Item fromValue(String value) {
        for (Item item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
