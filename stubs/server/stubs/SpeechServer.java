package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Plain local stand-in for the speech servers the app calls: Cloud speech (TTSPlayer: POST /v1/text:synthesize
 * and GET /v1/voices) and the basic speech (PManager streams GET /translate_tts?...&q=text). It does not synthesize speech: the audio is a
 * short WAV tone, one beep a character of the text, so different texts give different audio.
 */
final class SpeechServer {
    private SpeechServer() {
    }

    static void register() {
        LocalServer.route("/v1/text:synthesize", (method, path, body) -> {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String text = req.getAsJsonObject("input").get("text").getAsString();
            return "{\"audioContent\":\"" + Base64.getEncoder().encodeToString(wav(text)) + "\"}";
        });
        LocalServer.route("/translate_tts", (method, path, body) -> {
            String q = path.replaceAll(".*[?&]q=([^&]*).*", "$1");
            return LocalServer.bytes(wav(java.net.URLDecoder.decode(q.equals(path) ? "" : q, StandardCharsets.UTF_8)));
        });
        LocalServer.route("/v1/voices", (method, path, body) -> "{\"voices\":["
                + "{\"languageCodes\":[\"en-US\"],\"name\":\"en-US-Standard-A\",\"ssmlGender\":\"FEMALE\",\"naturalSampleRateHertz\":24000},"
                + "{\"languageCodes\":[\"ko-KR\"],\"name\":\"ko-KR-Standard-C\",\"ssmlGender\":\"MALE\",\"naturalSampleRateHertz\":24000}]}");
    }

    /** 8 kHz 8-bit mono PCM: a 60 ms beep (pitch from the character) and 20 ms of silence for each character. */
    static byte[] wav(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char c : text.toCharArray()) {
            double hz = 300 + (c % 50) * 12;
            for (int i = 0; i < 480; i++) pcm.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
            for (int i = 0; i < 160; i++) pcm.write(128);
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + data.length, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, data.length, 4);
        out.writeBytes(data);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) out.write((v >> (8 * i)) & 0xff);
    }
}
