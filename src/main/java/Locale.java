/**
 * The game's language, as the JAD names it: "en" by default, "multi" for the multi-language build.
 */
public final class Locale {

    public static String language;

    public static void setLanguage(String name) {
        language = name;
    }
}
