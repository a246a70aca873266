/**
 * Reads the JAD's boolean attributes.
 */
public final class AttributeParser {

    /**
     * "true" in any case and "1" are true; an absent attribute and any other value are false.
     */
    public static boolean isTrue(String value) {
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }
}
