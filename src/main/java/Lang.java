/**
 * Set when the JAD asks for the multi-language build (ms-multiLang: 1).
 */
public final class Lang {

    public static boolean multiLanguage;
}
