package stubs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The word table of the plain translation stand-ins (the local server's translation route, TranslateServer, and the
 * ML Kit translator), compiled with the app so that both reach it: a few everyday words in English, Korean,
 * Japanese, Spanish and French, one row a meaning. It is no translator: a phrase is turned word by word through
 * this table (via English), and a word the table lacks stays as it is.
 */
public final class TranslateWords {
    private TranslateWords() {
    }

    private static final String[] LANGS = {"en", "ko", "ja", "es", "fr"};
    private static final String[][] ROWS = {
            {"hello", "안녕하세요", "こんにちは", "hola", "bonjour"},
            {"good", "좋은", "良い", "buen", "bon"},
            {"morning", "아침", "朝", "día", "matin"},
            {"thank", "감사", "感謝", "gracias", "merci"},
            {"you", "당신", "あなた", "tú", "vous"},
            {"where", "어디", "どこ", "dónde", "où"},
            {"is", "이다", "です", "es", "est"},
            {"the", "그", "その", "el", "le"},
            {"station", "역", "駅", "estación", "gare"},
            {"water", "물", "水", "agua", "eau"},
            {"please", "부탁합니다", "ください", "por favor", "s'il vous plaît"},
            {"friend", "친구", "友達", "amigo", "ami"},
            {"how", "어떻게", "どう", "cómo", "comment"},
            {"much", "많이", "たくさん", "mucho", "beaucoup"},
            {"yes", "네", "はい", "sí", "oui"},
            {"no", "아니요", "いいえ", "no", "non"},
            {"i", "나", "私", "yo", "je"},
            {"love", "사랑", "愛", "amor", "amour"},
    };
    private static final Map<String, String[]> BY_WORD = new HashMap<>();

    static {
        for (String[] row : ROWS) {
            for (String w : row) BY_WORD.put(w.toLowerCase(Locale.ROOT), row);
        }
    }

    /** The text with each known word replaced by its word in the target language (codes like "en", "ko", "zh-CN"). */
    public static String translate(String text, String target) {
        int col = -1;
        String t = target == null ? "" : target.toLowerCase(Locale.ROOT);
        for (int i = 0; i < LANGS.length; i++) if (t.startsWith(LANGS[i])) col = i;
        StringBuilder out = new StringBuilder();
        for (String token : text.split("(?<=[\\s,.?!])|(?=[\\s,.?!])")) {
            String[] row = BY_WORD.get(token.toLowerCase(Locale.ROOT));
            out.append(row != null && col >= 0 ? row[col] : token);
        }
        return out.toString();
    }
}
