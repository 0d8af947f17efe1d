package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A plain local stand-in for the keyboard's popular-sentence server (SentenceClient), not the real service. The
 * numbered requests (POST /sentenceV2/api/req&lt;N&gt;.php, a form body with "writer") are answered from a small
 * store: the category list with a seed sentence in each, the sentences written there (1020 adds or edits, 1021
 * deletes the writer's own), good/bad/use votes (1010), the writer's own (1011) and liked (1012) sentences, and the
 * writers (2010 tells whether a nickname is free, 2000 sets it: a writer without one is not registered, state -1).
 * Every answer carries the writer as "myInfo". Reports (POST /adKeyboard/sentence/report, JSON) are kept.
 */
final class SentenceServer {
    private SentenceServer() {
    }

    static final class Sentence {
        long id, category;
        String content, writer, nickname;
        int good, bad;
    }

    static final class User {
        String adid, nickname;
        int state = -1;
        long id;
    }

    private static final Map<Long, String> CATEGORIES = new LinkedHashMap<>();
    private static final List<Sentence> SENTENCES = new ArrayList<>();
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, Set<Long>> GOOD = new HashMap<>(), BAD = new HashMap<>();
    static final List<JsonObject> REPORTS = new ArrayList<>();
    private static long nextId = 1;

    static void register() {
        CATEGORIES.put(1L, "Greetings");
        CATEGORIES.put(2L, "Thanks");
        CATEGORIES.put(999L, "My sentences");
        add(1, "seed", "Editors", "Good morning, have a nice day!");
        add(2, "seed", "Editors", "Thank you so much for your help.");
        LocalServer.route("/sentenceV2/api/req", (method, path, body) -> answer(path, TranslateServer.params(body)));
        LocalServer.route("/adKeyboard/sentence/report", (method, path, body) -> {
            synchronized (SentenceServer.class) {
                REPORTS.add(JsonParser.parseString(body).getAsJsonObject());
            }
            return "{\"resultCode\":200}";
        });
    }

    private static Sentence add(long category, String writer, String nickname, String content) {
        Sentence s = new Sentence();
        s.id = nextId++;
        s.category = category;
        s.writer = writer;
        s.nickname = nickname;
        s.content = content;
        SENTENCES.add(s);
        return s;
    }

    private static long num(Map<String, String> p, String key, long def) {
        try {
            return Long.parseLong(p.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static synchronized String answer(String path, Map<String, String> p) {
        int req = Integer.parseInt(path.replaceAll(".*req(\\d+)\\.php.*", "$1"));
        String writer = p.getOrDefault("writer", "");
        User me = USERS.computeIfAbsent(writer, w -> {
            User u = new User();
            u.adid = w;
            u.id = USERS.size() + 1;
            return u;
        });
        Set<Long> good = GOOD.computeIfAbsent(writer, w -> new HashSet<>()), bad = BAD.computeIfAbsent(writer, w -> new HashSet<>());
        Map<String, Object> res = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        int result = 1;
        switch (req) {
            case 1000: case 1011: case 1012: {
                long category = req == 1000 ? num(p, "category", -1) : 999;
                List<Sentence> list = new ArrayList<>();
                for (Sentence s : SENTENCES) {
                    if (req == 1011 ? s.writer.equals(writer) : req == 1012 ? good.contains(s.id) : category == -1 || s.category == category) list.add(s);
                }
                if ("best".equals(p.get("type"))) list.sort((a, b) -> Integer.compare(b.good, a.good));
                else list.sort((a, b) -> Long.compare(b.id, a.id));
                int start = (int) Math.min(num(p, "start", 0), list.size());
                list = list.subList(start, (int) Math.min(list.size(), start + num(p, "count", 30)));
                List<Map<String, Object>> categories = new ArrayList<>();
                for (Map.Entry<Long, String> c : CATEGORIES.entrySet()) categories.add(Map.of("id", c.getKey(), "category", c.getValue()));
                data.put("categories", categories);
                data.put("sentences", list);
                data.put("service", Map.of("write", Map.of("status", me.state != 9, "param", Map.of("failureMessage", "Writing is not allowed"))));
                data.put("req", Map.of("type", p.getOrDefault("type", "recent"), "category", category, "writer", writer));
                break;
            }
            case 1010: {
                Sentence s = find(num(p, "sid", 0));
                if (s == null) { result = -1; break; }
                boolean set = "true".equals(p.get("set"));
                String action = p.getOrDefault("action", "");
                Set<Long> votes = action.equals("good") ? good : action.equals("bad") ? bad : null;
                if (votes != null && (set ? votes.add(s.id) : votes.remove(s.id))) {
                    if (votes == good) s.good += set ? 1 : -1;
                    else s.bad += set ? 1 : -1;
                }
                data.put("good", s.good);
                data.put("bad", s.bad);
                break;
            }
            case 1020: {
                long sid = num(p, "sid", -1);
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty() || me.state != 0) { result = -1; break; }
                Sentence s = sid > 0 ? find(sid) : add(num(p, "category", 1), writer, me.nickname, content);
                if (s == null || !s.writer.equals(writer)) { result = -1; break; }
                s.content = content;
                s.category = num(p, "category", s.category);
                break;
            }
            case 1021: {
                Sentence s = find(num(p, "sid", 0));
                if (s == null || !s.writer.equals(writer)) result = -1;
                else SENTENCES.remove(s);
                break;
            }
            case 2010:
            case 2000: {
                String nickname = p.getOrDefault("nickname", "").trim();
                boolean taken = nickname.isEmpty();
                for (User u : USERS.values()) taken |= u != me && nickname.equals(u.nickname);
                if (taken) result = -2;
                else if (req == 2000) {
                    me.nickname = nickname;
                    me.state = 0;
                    for (Sentence s : SENTENCES) if (s.writer.equals(writer)) s.nickname = nickname;
                }
                break;
            }
            default:
                return null;
        }
        res.put("result", result);
        res.put("desc", result == 1 ? "OK" : "refused");
        res.put("myInfo", me);
        res.put("data", data);
        return new Gson().toJson(res);
    }

    private static Sentence find(long id) {
        for (Sentence s : SENTENCES) if (s.id == id) return s;
        return null;
    }
}
