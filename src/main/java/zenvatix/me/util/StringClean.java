package zenvatix.me.util;

public class StringClean {
    public static String stripSchoolFromId(String rawId) {
        if (rawId.isEmpty()) {
            return "";
        }

        if (!rawId.contains("->")) {
            return rawId;
        }

        // Only the piece right after the first "->" is kept, so "a->b->c" gives "b".
        return rawId.split("->")[1];
    }

    public static String stripHttpAndWww(String url) {

        String cleaned = "";
        url = url.toLowerCase();


        if (url.startsWith("http") ||
                url.startsWith("www.")) {

            if (url.startsWith("http://")) {
                if (url.startsWith("www.", 7)) {
                    cleaned = url.substring(11);
                } else {
                    cleaned = url.substring(7);
                }

            } else if (url.startsWith("https://")) {
                if (url.startsWith("www.", 8)) {
                    cleaned = url.substring(12);
                } else {
                    cleaned = url.substring(8);
                }
            } else if (url.startsWith("www.")) {
                cleaned = url.substring(4);
            }

            if (cleaned.isEmpty()) {
                return url;
            }

            return cleaned;
        }

        return url;
    }
}
