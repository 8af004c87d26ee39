package pw.mirivia.resources;

public enum I18n.Language {
    RU, EN, FR, NL, CN, AR;

    /**
     * Returns the language's display name, written in that language for RU and FR but in English
     * for CN and AR.
     */
    public final String getName() {
        String name;

        switch (this) {
            case EN:
                name = "English";
                break;
            case FR:
                name = "Français";
                break;
            case RU:
                name = "Русский";
                break;
            case NL:
                name = "Nederlandse";
                break;
            case CN:
                name = "Chinese";
                break;
            case AR:
                name = "Arabic";
                break;
            default:
                name = "";
        }

        return name;
    }

    /**
     * Lowercases the constant name, e.g. RU becomes "ru", for use wherever a code string is
     * wanted.
     */
    public final String toString() {
        return super.toString().toLowerCase();
    }
}
