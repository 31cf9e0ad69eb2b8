// Part of the stand-in for the app's API server (StubServer): users, passwords, sessions
// (cookie tide_sid), verification codes written to the log, profile, bound phone, email and
// social accounts (UserApi).
package io.moreless.tide2.stubserver;

import io.moreless.tide2.stubserver.StubServer.ApiError;
import io.moreless.tide2.stubserver.StubServer.Call;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

final class Accounts {
    // Error codes in the {"code": n} body; the app reads 10001, 10002, 10004, 10005 and 10007.
    static final int BAD_REQUEST = 10000;
    static final int NOT_FOUND = 10001; // no such account, or a wrong or expired code
    static final int IN_USE = 10002; // phone, email or social account already used by another user
    static final int NOT_SIGNED_IN = 10003;
    static final int INVALID_ACCOUNT = 10004; // malformed phone number or email address
    static final int WRONG_PASSWORD = 10005;
    static final int NOT_PAID = 10006;
    static final int LAST_SIGN_IN = 10007; // unbinding would leave no way to sign in

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final Pattern PHONE = Pattern.compile("\\d{5,15}");
    private static final Pattern NATION = Pattern.compile("\\d{1,4}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String SOCIAL = "(wechat|weibo|qq|facebook|google)";

    static final class User {
        final String id;
        String nickname = "";
        String email = "";
        boolean emailVerified;
        String nationCode = "";
        String phone = "";
        String avatar;
        String salt;
        String passwordHash;
        long sex;
        long birthday;
        final Map<String, String> social = new TreeMap<>();
        final long createdAt = System.currentTimeMillis() / 1000;
        long updatedAt = createdAt;
        final Set<String> likedDates = new TreeSet<>();
        final Set<String> sceneIds = new TreeSet<>();
        final Map<String, Map<String, Map<String, Object>>> records = new HashMap<>();

        User(String id) {
            this.id = id;
        }

        int signInMethods() {
            return (phone.isEmpty() ? 0 : 1) + (email.isEmpty() ? 0 : 1) + social.size();
        }
    }

    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, String> uploadKeys = new HashMap<>(); // upload token -> the key it may write

    Accounts(StubServer server) {
        this.server = server;
    }

    String lastCode(String target) {
        return lastCodes.get(target.trim().toLowerCase());
    }

    User session(String sid) {
        String userId = sid == null ? null : sessions.get(sid);
        return userId == null ? null : users.get(userId);
    }

    void addRoutes() {
        // Sign-in
        server.route("POST", "/v1/login", c -> {
            User u = byPhone(nation(c), phone(c));
            if (u == null) throw new ApiError(400, NOT_FOUND, "no account with this phone number");
            checkPassword(u, c.str("password"));
            return signIn(c, u);
        });
        server.route("POST", "/v1/email_login", c -> {
            User u = byEmail(email(c));
            if (u == null) throw new ApiError(400, NOT_FOUND, "no account with this email");
            checkPassword(u, c.str("password"));
            return signIn(c, u);
        });
        server.route("POST", "/v1/request_phone_login", c -> {
            String nation = nation(c), phone = phone(c);
            if (byPhone(nation, phone) == null) throw new ApiError(400, NOT_FOUND, "no account with this phone number");
            sendCode("phone", nation + " " + phone, phone);
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/phone_login", c -> {
            String nation = nation(c), phone = phone(c);
            User u = byPhone(nation, phone);
            if (u == null) throw new ApiError(400, NOT_FOUND, "no account with this phone number");
            checkCode("phone", nation + " " + phone, c.str("verify_code"), true);
            return signIn(c, u);
        });
        server.route("POST", "/v1/" + SOCIAL + "_login", c -> {
            String provider = c.path(1), identity = socialIdentity(c, provider);
            User u = bySocial(provider, identity);
            if (u == null) {
                u = newUser();
                u.social.put(provider, identity);
                u.nickname = provider + " user " + u.id.substring(0, 4);
                StubServer.log("registered " + u.id + " by " + provider);
            }
            return signIn(c, u);
        });
        server.route("POST", "/v1/logout", c -> {
            String sid = c.cookie();
            if (sid != null) sessions.remove(sid);
            c.setCookie = StubServer.COOKIE + "=; Path=/; Max-Age=0";
            return StubServer.NO_CONTENT;
        });

        // Registration by phone: request a code, check it, then register with a password.
        server.route("POST", "/v1/request_phone_registration", c -> {
            String nation = nation(c), phone = phone(c);
            sendCode("phone", nation + " " + phone, phone);
            return Json.obj("existed", byPhone(nation, phone) != null);
        });
        server.route("POST", "/v1/confirm_phone_registration_code", c -> {
            checkCode("phone", nation(c) + " " + phone(c), c.str("verify_code"), false);
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/phone_registration", c -> {
            String nation = nation(c), phone = phone(c);
            if (byPhone(nation, phone) != null) throw new ApiError(400, IN_USE, "phone number already registered");
            String password = password(c);
            checkCode("phone", nation + " " + phone, c.str("verify_code"), true);
            User u = newUser();
            u.nationCode = nation;
            u.phone = phone;
            u.nickname = "Tide" + phone.substring(phone.length() - 4);
            setPassword(u, password);
            StubServer.log("registered " + u.id + " by phone " + phone);
            return signIn(c, u);
        });

        // Registration by email: the account is made at once with the address unconfirmed; a code
        // to confirm it is logged and checked by users/self/email/confirm_verification(_code).
        server.route("POST", "/v1/email_signup", c -> {
            String email = email(c);
            if (byEmail(email) != null) throw new ApiError(400, IN_USE, "email already registered");
            String password = password(c);
            User u = newUser();
            u.email = email;
            u.nickname = email.substring(0, email.indexOf('@'));
            setPassword(u, password);
            sendCode("email", email, email);
            StubServer.log("registered " + u.id + " by email " + email);
            return signIn(c, u);
        });

        // Password reset by email code.
        server.route("POST", "/v1/request_email_reset_password", c -> {
            String email = email(c);
            if (byEmail(email) == null) throw new ApiError(400, NOT_FOUND, "no account with this email");
            sendCode("reset", email, email);
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/confirm_email_reset_password_code", c -> {
            checkCode("reset", email(c), c.str("verify_code"), false);
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/email_reset_password", c -> {
            String email = email(c);
            User u = byEmail(email);
            if (u == null) throw new ApiError(400, NOT_FOUND, "no account with this email");
            String password = password(c);
            checkCode("reset", email, c.str("verify_code"), true);
            setPassword(u, password);
            u.emailVerified = true;
            return signIn(c, u);
        });

        // The signed-in user.
        server.route("GET", "/v1/users/self", c -> json(c.user()));
        server.route("PATCH", "/v1/users/self", c -> {
            User u = c.user();
            Map<String, Object> body = c.body();
            if (body.containsKey("nickname")) {
                String nickname = c.str("nickname");
                if (nickname.length() > 30) throw new ApiError(400, BAD_REQUEST, "nickname too long");
                u.nickname = nickname;
            }
            if (body.containsKey("sex")) {
                long sex = Json.num(body.get("sex"), -1);
                if (sex < 0 || sex > 2) throw new ApiError(400, BAD_REQUEST, "sex must be 0, 1 or 2");
                u.sex = sex;
            }
            if (body.containsKey("birthday")) {
                long birthday = Json.num(body.get("birthday"), -1);
                long month = birthday / 100 % 100, day = birthday % 100;
                if (birthday != 0 && (birthday < 19000101 || month < 1 || month > 12 || day < 1 || day > 31)) {
                    throw new ApiError(400, BAD_REQUEST, "birthday must be yyyymmdd");
                }
                u.birthday = birthday;
            }
            return touched(u);
        });
        server.route("GET", "/v1/users/self/avatar/upload_token", c -> {
            User u = c.user();
            // Shaped as the upload SDK reads a token: access key, signature, URL-safe Base64 policy
            // (the scope names bucket and key; deadline in seconds).
            String key = "avatars/" + u.id + "/" + hex(4);
            String policy = "{\"scope\":\"avatars:" + key + "\",\"deadline\":"
                    + (System.currentTimeMillis() / 1000 + 3600) + "}";
            // Unlike a real upload token, whose middle part signs the policy and whose deadline
            // the upload service enforces, this one is accepted by lookup alone: its middle part
            // is random, and the deadline is never checked.
            String token = "stub:" + hex(16) + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            uploadTokens.put(token, u.id);
            uploadKeys.put(token, key);
            return Json.obj("token", token, "key", key, "upload_url", server.baseUrl() + "upload");
        });
        server.route("(PUT|POST)", "/upload/(.+)", c -> {
            String token = c.query("token");
            if (token == null || !uploadTokens.containsKey(token)) throw new ApiError(401, NOT_SIGNED_IN, "bad upload token");
            server.content.uploads.put(c.path(1), c.rawBody);
            return Json.obj("key", c.path(1), "hash", sha1(c.rawBody));
        });
        // The upload SDK's form upload: multipart fields token, key (optional: the token's key) and file.
        server.route("POST", "/upload", c -> {
            Map<String, byte[]> form = form(c);
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
            if (token == null || !uploadKeys.containsKey(token)) throw new ApiError(401, NOT_SIGNED_IN, "bad upload token");
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : uploadKeys.get(token);
            if (!key.equals(uploadKeys.get(token)) || !form.containsKey("file")) throw new ApiError(400, BAD_REQUEST, "key or file");
            server.content.uploads.put(key, form.get("file"));
            return Json.obj("key", key, "hash", sha1(form.get("file")));
        });
        server.route("PATCH", "/v1/users/self/avatar", c -> {
            User u = c.user();
            u.avatar = server.baseUrl() + "media/uploads/" + c.str("key");
            return touched(u);
        });
        server.route("POST", "/v1/users/self/change_password", c -> {
            User u = c.user();
            if (u.passwordHash != null) checkPassword(u, c.opt("old_password") == null ? "" : c.opt("old_password"));
            setPassword(u, password(c));
            return touched(u);
        });

        // Bind or change the phone number.
        server.route("POST", "/v1/users/self/phone/request_verification", c -> {
            User u = c.user();
            String nation = nation(c), phone = phone(c);
            User other = byPhone(nation, phone);
            if (other != null && other != u) throw new ApiError(400, IN_USE, "phone number used by another account");
            sendCode("bind_phone", u.id + " " + nation + " " + phone, phone);
            return Json.obj("nation_code", nation, "phone_number", phone); // its callers read a body
        });
        server.route("POST", "/v1/users/self/phone/confirm_verification_code", c -> {
            User u = c.user();
            checkCode("bind_phone", u.id + " " + nation(c) + " " + phone(c), c.str("verify_code"), false);
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/users/self/phone/confirm_verification", c -> {
            User u = c.user();
            String nation = nation(c), phone = phone(c);
            User other = byPhone(nation, phone);
            if (other != null && other != u) throw new ApiError(400, IN_USE, "phone number used by another account");
            String password = optionalPassword(c);
            checkCode("bind_phone", u.id + " " + nation + " " + phone, c.str("verify_code"), true);
            u.nationCode = nation;
            u.phone = phone;
            if (password != null) setPassword(u, password);
            return touched(u);
        });

        // Bind or confirm the email address.
        server.route("POST", "/v1/users/self/email/request_verification", c -> {
            User u = c.user();
            String email = email(c);
            User other = byEmail(email);
            if (other != null && other != u) throw new ApiError(400, IN_USE, "email used by another account");
            sendCode("email", email, email);
            return Json.obj("email", email); // its caller reads a body
        });
        server.route("POST", "/v1/users/self/email/resend_verification", c -> {
            User u = c.user();
            if (u.email.isEmpty()) throw new ApiError(400, NOT_FOUND, "no email to confirm");
            sendCode("email", u.email, u.email);
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/users/self/email/confirm_verification_code", c -> {
            User u = c.user();
            String email = email(c);
            boolean own = email.equals(u.email);
            checkCode("email", email, c.str("verify_code"), own);
            if (own) {
                u.emailVerified = true;
                touched(u);
            }
            return StubServer.NO_CONTENT;
        });
        server.route("POST", "/v1/users/self/email/confirm_verification", c -> {
            User u = c.user();
            String email = email(c);
            User other = byEmail(email);
            if (other != null && other != u) throw new ApiError(400, IN_USE, "email used by another account");
            String password = optionalPassword(c);
            checkCode("email", email, c.str("verify_code"), true);
            u.email = email;
            u.emailVerified = true;
            if (password != null) setPassword(u, password);
            return touched(u);
        });

        // Bind (POST) and unbind (DELETE) social accounts.
        server.route("POST", "/v1/users/self/" + SOCIAL, c -> {
            User u = c.user();
            String provider = c.path(1), identity = socialIdentity(c, provider);
            User other = bySocial(provider, identity);
            if (other != null && other != u) throw new ApiError(400, IN_USE, provider + " account bound to another user");
            u.social.put(provider, identity);
            return touched(u);
        });
        server.route("DELETE", "/v1/users/self/" + SOCIAL, c -> {
            User u = c.user();
            String provider = c.path(1);
            if (!u.social.containsKey(provider)) throw new ApiError(400, NOT_FOUND, provider + " is not bound");
            if (u.signInMethods() <= 1) throw new ApiError(400, LAST_SIGN_IN, "last way to sign in");
            u.social.remove(provider);
            return touched(u);
        });
    }

    /** The user as the app's User model reads it. */
    Map<String, Object> json(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("email", u.email);
        m.put("email_verified", u.emailVerified);
        m.put("avatar", u.avatar);
        m.put("nation_code", u.nationCode);
        m.put("phone_number", u.phone);
        m.put("is_pwd_set", u.passwordHash != null);
        m.put("sex", u.sex);
        m.put("birthday", u.birthday);
        String wechat = u.social.get("wechat"), qq = u.social.get("qq"), weibo = u.social.get("weibo");
        String facebook = u.social.get("facebook"), google = u.social.get("google");
        m.put("wechat", wechat == null ? null : Json.obj("nickname", "", "openid", wechat, "unionid", ""));
        m.put("facebook", facebook == null ? null : Json.obj("id", facebook));
        m.put("weibo", weibo == null ? null : Json.obj("access_token", "", "uid", weibo));
        m.put("qq", qq == null ? null : Json.obj("nickname", "", "openid", qq, "unionid", ""));
        m.put("google", google == null ? null : Json.obj("id", google));
        m.put("created_at", u.createdAt);
        m.put("updated_at", u.updatedAt);
        // Membership is never granted here.
        m.put("is_vip", false);
        m.put("vip_expires_at", 0);
        return m;
    }

    private Map<String, Object> touched(User u) {
        u.updatedAt = System.currentTimeMillis() / 1000;
        return json(u);
    }

    private Map<String, Object> signIn(Call c, User u) {
        String sid = hex(16);
        sessions.put(sid, u.id);
        c.setCookie = StubServer.COOKIE + "=" + sid + "; Path=/; HttpOnly";
        StubServer.log("signed in " + u.id);
        return json(u);
    }

    private User newUser() {
        String id;
        do {
            id = hex(12);
        } while (users.containsKey(id));
        User u = new User(id);
        users.put(id, u);
        return u;
    }

    private User byPhone(String nation, String phone) {
        for (User u : users.values()) if (u.phone.equals(phone) && u.nationCode.equals(nation)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equals(email)) return u;
        return null;
    }

    private User bySocial(String provider, String identity) {
        for (User u : users.values()) if (identity.equals(u.social.get(provider))) return u;
        return null;
    }

    /** WeChat sends its openid; the other providers send the token their SDK gave, taken as the account id. */
    private static String socialIdentity(Call c, String provider) {
        return provider.equals("wechat") ? c.str("openid") : c.str("token");
    }

    private static String nation(Call c) {
        String nation = c.str("nation_code").replace("+", "");
        if (!NATION.matcher(nation).matches()) throw new ApiError(400, INVALID_ACCOUNT, "bad nation code");
        return nation;
    }

    private static String phone(Call c) {
        String phone = c.str("phone_number").replaceAll("[\\s-]", "");
        if (!PHONE.matcher(phone).matches()) throw new ApiError(400, INVALID_ACCOUNT, "bad phone number");
        return phone;
    }

    private static String email(Call c) {
        String email = c.str("email").toLowerCase();
        if (!EMAIL.matcher(email).matches()) throw new ApiError(400, INVALID_ACCOUNT, "bad email address");
        return email;
    }

    private static String password(Call c) {
        String password = c.opt("password");
        if (password == null || password.length() < 6) throw new ApiError(400, BAD_REQUEST, "password needs 6 characters");
        return password;
    }

    private static String optionalPassword(Call c) {
        String password = c.opt("password");
        return password == null || password.isEmpty() ? null : password(c);
    }

    private void setPassword(User u, String password) {
        u.salt = hex(8);
        u.passwordHash = sha256(u.salt + ":" + password);
    }

    private static void checkPassword(User u, String password) {
        if (u.passwordHash == null || !u.passwordHash.equals(sha256(u.salt + ":" + password))) {
            throw new ApiError(400, WRONG_PASSWORD, "wrong password");
        }
    }

    /** Makes a 4-digit code (the app's VerificationView takes four digits) for purpose and key, valid 10 minutes, and writes it to the log. */
    private void sendCode(String purpose, String key, String target) {
        String value = String.format("%04d", random.nextInt(10_000));
        codes.put(purpose + "|" + key, new Code(value, System.currentTimeMillis() + CODE_LIFETIME_MS));
        lastCodes.put(target.toLowerCase(), value);
        StubServer.log("verification code for " + target + " (" + purpose + "): " + value);
    }

    private void checkCode(String purpose, String key, String given, boolean consume) {
        Code code = codes.get(purpose + "|" + key);
        if (code == null || code.expires < System.currentTimeMillis() || !code.value.equals(given.trim())) {
            throw new ApiError(400, NOT_FOUND, "verification code is wrong or expired");
        }
        if (consume) codes.remove(purpose + "|" + key);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> form(Call c) {
        String type = String.valueOf(c.exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) throw new ApiError(400, BAD_REQUEST, "not multipart");
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String body = "\r\n" + new String(c.rawBody, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new HashMap<>();
        for (String part : body.split(Pattern.quote(sep))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headEnd < 0 || name < 0 || name > headEnd) continue;
            fields.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    static String sha1(byte[] data) {
        return digest("SHA-1", data);
    }

    private static String sha256(String text) {
        return digest("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    Iterable<User> users() {
        return users.values();
    }
}
