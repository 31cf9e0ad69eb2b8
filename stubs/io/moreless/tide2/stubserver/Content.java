// Part of the stand-in for the app's API server (StubServer): daily pictures and likes, market
// scenes and their sound URLs, sleep/focus/breath records, news, splashes, config files, payments
// (never granting membership), reminder upload, WeChat's sns calls, and the media files the URLs
// point at (generated PNG images and silent WAV sounds).
package io.moreless.tide2.stubserver;

import io.moreless.tide2.stubserver.Accounts.User;
import io.moreless.tide2.stubserver.StubServer.ApiError;
import io.moreless.tide2.stubserver.StubServer.Call;
import io.moreless.tide2.stubserver.StubServer.Raw;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Content {
    private static final byte[] SILENCE = wav(1);
    private static final String SILENCE_HASH = Accounts.sha1(SILENCE);

    private final StubServer server;
    private final LocalDate picsSince;
    private final List<Map<String, Object>> pics;
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, Object> suggestions;
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Content(StubServer server, Map<String, Object> data) {
        this.server = server;
        Map<String, Object> dailypics = Json.map(data.get("dailypics"));
        picsSince = LocalDate.parse(String.valueOf(dailypics.get("since")));
        pics = maps(dailypics.get("items"));
        if (pics.isEmpty()) throw new IllegalArgumentException("data file has no dailypics items");
        for (String name : Arrays.asList("scenes", "splashes", "news", "update_alerts", "optimization_guides")) {
            lists.put(name, maps(data.get(name)));
        }
        suggestions = Json.map(data.get("allowed_apps_suggestions"));
    }

    List<Map<String, Object>> list(String name) {
        List<Map<String, Object>> list = lists.get(name);
        if (list == null) throw new IllegalArgumentException("no list " + name);
        return list;
    }

    void addRoutes() {
        // Daily pictures: one per day from picsSince to today, taken in turn from the data file.
        server.route("GET", "/v1/dailypics", c -> {
            LocalDate from = date(required(c, "from")), to = date(required(c, "to"));
            if (to.isBefore(from) || to.toEpochDay() - from.toEpochDay() > 400) {
                throw new ApiError(400, Accounts.BAD_REQUEST, "from..to must be 0 to 400 days");
            }
            long after = c.queryLong("last_updated", Long.MIN_VALUE);
            List<Object> out = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                Map<String, Object> pic = pic(d, c.userOrNull());
                if (pic != null && (Long) pic.get("updated_at") > after) out.add(pic);
            }
            return out;
        });
        server.route("GET", "/v1/dailypics/([^/]+)", c -> existingPic(c));
        server.route("PUT", "/v1/dailypics/([^/]+)/like", c -> {
            User u = c.user();
            u.likedDates.add((String) existingPic(c).get("date"));
            return Json.obj("dates", new ArrayList<>(u.likedDates));
        });
        server.route("DELETE", "/v1/dailypics/([^/]+)/like", c -> {
            User u = c.user();
            u.likedDates.remove((String) existingPic(c).get("date"));
            return Json.obj("dates", new ArrayList<>(u.likedDates));
        });
        server.route("GET", "/v1/dailypics/([^/]+)/like_count", c -> {
            Map<String, Object> pic = existingPic(c);
            return Json.obj("date", pic.get("date"), "count", pic.get("like_count"));
        });
        server.route("GET", "/v1/users/self/like_dailypics/dates", c -> new ArrayList<>(c.user().likedDates));

        // Market scenes, their sound URLs and the scenes a user holds.
        server.route("GET", "/v1/market/scenes", c -> {
            List<String> types = new ArrayList<>();
            for (String value : c.queryAll("types")) types.addAll(Arrays.asList(value.split(",")));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> scene : list("scenes")) {
                List<Object> sceneTypes = Json.list(scene.get("types"));
                if (types.isEmpty() || sceneTypes.stream().anyMatch(types::contains)) out.add(sceneJson(scene));
            }
            return out;
        });
        server.route("GET", "/v1/market/scenes/([^/]+)", c -> sceneJson(scene(c.path(1))));
        server.route("GET", "/v1/users/self/scenes/([^/]+)/resources_urls", c -> {
            User u = c.user();
            Map<String, Object> scene = scene(c.path(1));
            if (!isFree(scene) && !u.sceneIds.contains(c.path(1))) {
                throw new ApiError(402, Accounts.NOT_PAID, "scene needs a membership");
            }
            List<Object> out = new ArrayList<>();
            for (Object playlist : Json.list(sceneJson(scene).get("playlist"))) {
                Map<String, Object> p = Json.map(playlist);
                out.add(Json.obj("id", p.get("id"), "index", p.get("index"), "sounds", p.get("sounds")));
            }
            return out;
        });
        server.route("GET", "/v1/users/self/purchased_scenes/ids", c -> new ArrayList<>(c.user().sceneIds));

        // Records: upload keyed by local_id (the newer updated_at wins), download by updated_at.
        server.route("POST", "/v1/users/self/(sleep|focus|breath)/records", c -> {
            User u = c.user();
            if (!(c.body().get("records") instanceof List)) throw new ApiError(400, Accounts.BAD_REQUEST, "records is required");
            List<Map<String, Object>> incoming = new ArrayList<>();
            for (Object item : Json.list(c.body().get("records"))) {
                Map<String, Object> record = Json.map(item);
                if (!(record.get("local_id") instanceof String)) {
                    throw new ApiError(400, Accounts.BAD_REQUEST, "each record needs a local_id");
                }
                incoming.add(record);
            }
            Map<String, Map<String, Object>> stored = u.records.computeIfAbsent(c.path(1), k -> new LinkedHashMap<>());
            int saved = 0;
            for (Map<String, Object> record : incoming) {
                Map<String, Object> old = stored.get((String) record.get("local_id"));
                long updated = Json.num(record.get("updated_at"), 0);
                if (old != null && Json.num(old.get("updated_at"), 0) > updated) continue;
                Object id = old != null ? old.get("id") : record.get("id");
                record.put("id", id != null ? id : UUID.randomUUID().toString().replace("-", "").substring(0, 24));
                if (updated <= 0) record.put("updated_at", System.currentTimeMillis());
                stored.put((String) record.get("local_id"), record);
                saved++;
            }
            return Json.obj("saved", saved, "total", stored.size());
        });
        server.route("GET", "/v1/users/self/(sleep|focus|breath)/records", c -> {
            User u = c.user();
            long from = c.queryLong("from", 0);
            long limit = Math.max(1, Math.min(1000, c.queryLong("limit", 100)));
            long offset = Math.max(0, c.queryLong("offset", 0));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : u.records.getOrDefault(c.path(1), new HashMap<>()).values()) {
                if (Json.num(r.get("updated_at"), 0) > from) out.add(r);
            }
            out.sort(Comparator.comparingLong((Map<String, Object> r) -> Json.num(r.get("updated_at"), 0))
                    .thenComparing(r -> (String) r.get("local_id")));
            return new ArrayList<>(out.subList((int) Math.min(offset, out.size()), (int) Math.min(offset + limit, out.size())));
        });

        // News and splashes, filtered the way the app's own rules read them.
        server.route("GET", "/v1/news", c -> {
            long now = System.currentTimeMillis() / 1000, since = now - c.queryLong("recent_days", 30) * 86400;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> news : list("news")) {
                if (Json.num(news.get("valid_to"), Long.MAX_VALUE) >= since && Json.num(news.get("valid_from"), 0) <= now
                        && matches(news.get("regions"), c.query("region"))
                        && matches(news.get("android_channels"), c.query("android_channel"))
                        && matchesVersion(news.get("android_versions"), c.query("android_version"))) {
                    out.add(Json.absolute(news, server.baseUrl()));
                }
            }
            return out;
        });
        server.route("GET", "/v1/splashes", c -> {
            long since = System.currentTimeMillis() / 1000 - c.queryLong("recent_days", 30) * 86400;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> splash : list("splashes")) {
                if (Json.num(splash.get("end_time"), Long.MAX_VALUE) >= since
                        && matches(splash.get("regions"), c.query("region"))
                        && matches(splash.get("android_channel"), c.query("android_channel"))
                        && matchesVersion(Json.map(splash.get("versions")).get("android"), c.query("android_version"))) {
                    out.add(Json.absolute(splash, server.baseUrl()));
                }
            }
            int offset = (int) Math.max(0, Math.min(out.size(), c.queryLong("offset", 0)));
            int limit = (int) Math.max(0, c.queryLong("limit", 100));
            return new ArrayList<>(out.subList(offset, Math.min(out.size(), offset + limit)));
        });

        // Config files (ResourceApi's host; its debug base adds /debug).
        server.route("GET", "(/debug)?/config/android/update_alerts\\.json", c -> Json.absolute(list("update_alerts"), server.baseUrl()));
        server.route("GET", "(/debug)?/config/android/optimization_guides\\.json", c -> Json.absolute(list("optimization_guides"), server.baseUrl()));
        server.route("GET", "(/debug)?/config/android/allowed_apps_suggestions\\.json", c -> suggestion(""));
        server.route("GET", "(/debug)?/config/android/allowed_apps_suggestions_([^/]+)\\.json", c -> suggestion(c.path(2)));

        // Payments: orders can be opened, but nothing is ever paid, so no membership follows.
        server.route("POST", "/v1/users/self/payments/googleplay/purchase_data", c -> {
            c.user();
            c.str("purchase_info");
            throw new ApiError(402, Accounts.NOT_PAID, "purchase not paid");
        });
        server.route("POST", "/v1/users/self/payments/wechatpay/request_payment", c -> {
            Map<String, Object> order = order(c, "wechatpay");
            String prepay = "wx" + order.get("id"), nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            return Json.obj("appid", "stub-app", "partnerid", "stub-partner", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", time, "package", "Sign=WXPay",
                    "sign", Accounts.sha1((prepay + nonce + time).getBytes(StandardCharsets.UTF_8)),
                    "transaction_id", order.get("id"));
        });
        server.route("POST", "/v1/users/self/payments/alipay/request_payment", c -> {
            Map<String, Object> order = order(c, "alipay");
            return Json.obj("result", "out_trade_no=" + order.get("id") + "&product_id=" + order.get("product_id") + "&status=unpaid");
        });
        server.route("POST", "/v1/users/self/payments/free_scenes", c -> {
            User u = c.user();
            String id = c.str("id");
            if (!isFree(scene(id))) throw new ApiError(402, Accounts.NOT_PAID, "scene is not free");
            u.sceneIds.add(id);
            return Json.obj("ids", new ArrayList<>(u.sceneIds));
        });

        // Push token check-in and reminder upload (UmengApi).
        server.route("POST", "/v1/umeng/token_check_in", c -> {
            devices.computeIfAbsent(c.str("token"), k -> new LinkedHashMap<>()).put("checked_in_at", System.currentTimeMillis() / 1000);
            return null;
        });
        server.route("POST", "/v1/umeng/reminders", c -> {
            List<Object> reminders = Json.list(c.body().get("reminders"));
            for (Object r : reminders) {
                long offset = Json.num(Json.map(r).get("offset_in_day"), -1);
                if (!Json.map(r).containsKey("type") || offset < 0) {
                    throw new ApiError(400, Accounts.BAD_REQUEST, "each reminder needs type and offset_in_day");
                }
            }
            devices.computeIfAbsent(c.str("token"), k -> new LinkedHashMap<>()).put("reminders", reminders);
            return Json.obj("count", reminders.size());
        });

        // WeChat's own sns calls (SnsApi), answered in WeChat's shape.
        server.route("GET", "/sns/oauth2/access_token", c -> {
            String code = c.query("code");
            if (code == null || code.isEmpty()) return Json.obj("errcode", 40029, "errmsg", "invalid code");
            String openid = "o" + Accounts.sha1((c.query("appid") + ":" + code).getBytes(StandardCharsets.UTF_8)).substring(0, 20);
            String token = UUID.randomUUID().toString().replace("-", "");
            wechatTokens.put(token, openid);
            return Json.obj("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
        });
        server.route("GET", "/sns/userinfo", c -> {
            String openid = wechatTokens.get(String.valueOf(c.query("access_token")));
            if (openid == null || !openid.equals(c.query("openid"))) return Json.obj("errcode", 40001, "errmsg", "invalid credential");
            return Json.obj("openid", openid, "nickname", "WeChat " + openid.substring(1, 5), "sex", 0, "language", "en",
                    "city", "", "province", "", "country", "", "headimgurl", server.baseUrl() + "media/images/wechat-" + openid + ".png",
                    "unionid", "u" + openid.substring(1));
        });

        // Media the URLs point at: uploaded bytes, silent WAV sounds, generated PNG images.
        server.route("GET", "/media/(.+)", c -> {
            String name = c.path(1);
            if (name.startsWith("uploads/") && uploads.containsKey(name.substring(8))) {
                return new Raw("application/octet-stream", uploads.get(name.substring(8)));
            }
            if (name.endsWith(".wav")) return new Raw("audio/wav", SILENCE);
            return new Raw("image/png", images.computeIfAbsent(name, n -> png(240, 320, n.hashCode())));
        });
    }

    private Map<String, Object> pic(LocalDate d, User viewer) {
        if (d.isBefore(picsSince) || d.isAfter(LocalDate.now())) return null;
        Map<String, Object> item = pics.get((int) Math.floorMod(d.toEpochDay() - picsSince.toEpochDay(), (long) pics.size()));
        int likes = 0;
        for (User u : server.accounts.users()) if (u.likedDates.contains(d.toString())) likes++;
        Map<String, Object> pic = Json.obj("date", d.toString(), "content", item.get("content"), "pic_url", item.get("pic_url"),
                "updated_at", d.atStartOfDay(ZoneOffset.UTC).toEpochSecond(), "like_count", likes, "watermark", item.get("watermark"));
        if (viewer != null) pic.put("liked", viewer.likedDates.contains(d.toString()));
        return Json.map(Json.absolute(pic, server.baseUrl()));
    }

    private Map<String, Object> existingPic(Call c) {
        Map<String, Object> pic = pic(date(c.path(1)), c.userOrNull());
        if (pic == null) throw new ApiError(404, Accounts.NOT_FOUND, "no picture for " + c.path(1));
        return pic;
    }

    private Map<String, Object> scene(String id) {
        for (Map<String, Object> scene : list("scenes")) if (id.equals(scene.get("id"))) return scene;
        throw new ApiError(404, Accounts.NOT_FOUND, "no scene " + id);
    }

    /** The scene with absolute URLs, and each sound's URL and hash filled in. */
    private Map<String, Object> sceneJson(Map<String, Object> scene) {
        Map<String, Object> out = Json.map(Json.absolute(scene, server.baseUrl()));
        for (Object playlist : Json.list(out.get("playlist"))) {
            for (Object sound : Json.list(Json.map(playlist).get("sounds"))) {
                Map<String, Object> s = Json.map(sound);
                s.put("url", server.baseUrl() + "media/sounds/" + s.get("id") + ".wav");
                s.put("hash", SILENCE_HASH);
            }
        }
        return out;
    }

    private static boolean isFree(Map<String, Object> scene) {
        List<Object> access = Json.list(scene.get("access"));
        return access.isEmpty() || access.contains("free");
    }

    private Map<String, Object> order(Call c, String channel) {
        User u = c.user();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        Map<String, Object> order = Json.obj("id", id, "user", u.id, "product_id", c.str("product_id"),
                "app_channel", c.opt("app_channel"), "channel", channel, "status", "unpaid");
        orders.put(id, order);
        return order;
    }

    private Object suggestion(String bcp47) {
        Object found = suggestions.get(bcp47);
        if (found == null) throw new ApiError(404, Accounts.NOT_FOUND, "no suggestions for " + bcp47);
        return found;
    }

    /** Same reading as the app's RuleMatcher: "!X" rules exclude when all rules are exclusions. */
    private static boolean matches(Object rules, String value) {
        List<Object> list = Json.list(rules);
        if (list.isEmpty() || value == null || value.trim().isEmpty()) return true;
        if (list.stream().allMatch(r -> String.valueOf(r).startsWith("!"))) {
            return list.stream().noneMatch(r -> String.valueOf(r).substring(1).equalsIgnoreCase(value));
        }
        return list.stream().anyMatch(r -> String.valueOf(r).equalsIgnoreCase(value));
    }

    /** Version rules "N+", "N-", "A-B" or "N"; a version that is not a number is not filtered. */
    private static boolean matchesVersion(Object rules, String version) {
        List<Object> list = Json.list(rules);
        long v;
        try {
            v = Long.parseLong(String.valueOf(version).trim());
        } catch (NumberFormatException e) {
            return true;
        }
        if (list.isEmpty()) return true;
        for (Object r : list) {
            String rule = String.valueOf(r).trim();
            try {
                if (rule.endsWith("+") && v >= Long.parseLong(rule.substring(0, rule.length() - 1))) return true;
                if (rule.endsWith("-") && v <= Long.parseLong(rule.substring(0, rule.length() - 1))) return true;
                int dash = rule.indexOf('-');
                if (dash > 0 && dash < rule.length() - 1 && v >= Long.parseLong(rule.substring(0, dash))
                        && v <= Long.parseLong(rule.substring(dash + 1))) return true;
                if (dash < 0 && !rule.endsWith("+") && v == Long.parseLong(rule)) return true;
            } catch (NumberFormatException ignored) {
                // a malformed rule matches nothing
            }
        }
        return false;
    }

    private static String required(Call c, String name) {
        String value = c.query(name);
        if (value == null || value.isEmpty()) throw new ApiError(400, Accounts.BAD_REQUEST, name + " is required");
        return value;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, Accounts.BAD_REQUEST, "date must be yyyy-MM-dd: " + text);
        }
    }

    private static List<Map<String, Object>> maps(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object item : Json.list(list)) out.add(Json.map(item));
        return out;
    }

    /** A solid PNG whose colour comes from seed, darkening toward the bottom. */
    static byte[] png(int width, int height, int seed) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                int r = 64 + (seed >>> 16 & 0x7f), g = 64 + (seed >>> 8 & 0x7f), b = 64 + (seed & 0x7f);
                for (int y = 0; y < height; y++) {
                    z.write(0); // filter: none
                    float shade = 1f - 0.5f * y / height;
                    byte[] row = new byte[width * 3];
                    for (int x = 0; x < width; x++) {
                        row[3 * x] = (byte) (r * shade);
                        row[3 * x + 1] = (byte) (g * shade);
                        row[3 * x + 2] = (byte) (b * shade);
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2);
            chunk(png, "IHDR", header.array());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A silent 16-bit mono WAV of the given seconds at 8 kHz. */
    static byte[] wav(int seconds) {
        int rate = 8000, dataSize = rate * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        return b.array();
    }
}
