package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain local stand-in for the handwriting recognizer the translation screen calls (POST /inputtools/request with
 * the pad's strokes as "ink": [[xs, ys, ts], ...]). It is no recognizer: it tells a few simple shapes apart by their
 * strokes' extent and closure (a closed loop, an upright line, a flat line, two crossing lines) and answers their
 * characters as candidates in the shape the client reads: ["SUCCESS", [[id, [candidate, ...]]]]; any other ink gets
 * no candidates.
 */
final class HandwritingServer {
    private HandwritingServer() {
    }

    static void register() {
        LocalServer.route("/inputtools/request", (method, path, body) -> {
            List<String> c = candidates(ink(body));
            StringBuilder b = new StringBuilder("[\"SUCCESS\",[[\"0\",[");
            for (int i = 0; i < c.size(); i++) b.append(i > 0 ? "," : "").append(TranslateServer.json(c.get(i)));
            return b.append("]]]]").toString();
        });
    }

    /** The strokes of the first request ({"requests": [{"ink": [[xs, ys, ts], ...]}]}): each a list of points {x, y}. */
    static List<List<double[]>> ink(String body) {
        List<List<double[]>> strokes = new ArrayList<>();
        JsonArray requests = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("requests");
        JsonArray ink = requests == null || requests.isEmpty() ? null : requests.get(0).getAsJsonObject().getAsJsonArray("ink");
        if (ink == null) return strokes;
        for (JsonElement s : ink) {
            JsonArray xs = s.getAsJsonArray().get(0).getAsJsonArray(), ys = s.getAsJsonArray().get(1).getAsJsonArray();
            List<double[]> pts = new ArrayList<>();
            for (int i = 0; i < Math.min(xs.size(), ys.size()); i++) pts.add(new double[] {xs.get(i).getAsDouble(), ys.get(i).getAsDouble()});
            if (!pts.isEmpty()) strokes.add(pts);
        }
        return strokes;
    }

    static List<String> candidates(List<List<double[]>> strokes) {
        List<String> out = new ArrayList<>();
        if (strokes.size() == 1) {
            String shape = shape(strokes.get(0));
            if (shape.equals("loop")) out.addAll(List.of("o", "O", "0"));
            else if (shape.equals("upright")) out.addAll(List.of("l", "1", "I"));
            else if (shape.equals("flat")) out.addAll(List.of("-", "一"));
        } else if (strokes.size() == 2) {
            String a = shape(strokes.get(0)), b = shape(strokes.get(1));
            if ((a.equals("upright") && b.equals("flat")) || (a.equals("flat") && b.equals("upright"))) out.addAll(List.of("+", "t", "十"));
        }
        return out;
    }

    /** "loop" when the stroke ends near its start, "upright"/"flat" for a line much taller/wider than it is wide/tall. */
    static String shape(List<double[]> pts) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] p : pts) {
            minX = Math.min(minX, p[0]);
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
            maxY = Math.max(maxY, p[1]);
        }
        double w = maxX - minX, h = maxY - minY, size = Math.max(w, h);
        if (size == 0) return "dot";
        double[] first = pts.get(0), last = pts.get(pts.size() - 1);
        double gap = Math.hypot(last[0] - first[0], last[1] - first[1]);
        if (pts.size() > 4 && gap < size / 4 && Math.min(w, h) > size / 3) return "loop";
        if (h > 3 * w) return "upright";
        if (w > 3 * h) return "flat";
        return "other";
    }
}
