// Backend stand-in: the app's backend and OSS object store, as state kept in memory (seeded from
// backend/seed.json or the file that system property backend.seed names) and the endpoints that the
// app calls. BackendServer carries HTTP to and from it.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class Backend {

    /** An answer that is not the JSON envelope: an image, an object, a page. */
    static final class Reply {
        final int code;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.body = body;
            headers.put("Content-Type", type);
        }
    }

    private final JSONObject seed;
    private final JSONArray accounts;
    private final JSONArray tenants;
    private final JSONArray modules;
    private final JSONArray messages;
    private final List<JSONObject> areas = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();      // tokenServer -> accountId
    private final Map<String, String> smsCodes = new HashMap<>();    // mobile -> last code sent
    private final Map<String, String> captchas = new HashMap<>();    // ssid (device id) -> code shown
    private final Set<String> smsDevices = new HashSet<>();          // devices that were sent a code
    private final Set<String> ossTokens = new HashSet<>();           // security tokens handed out
    private final Map<String, Reply> objects = new HashMap<>();      // object key -> stored object
    private final Map<String, Function<Map<String, String>, Object>> api = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Backend(JSONObject seed) {
        this.seed = seed;
        accounts = seed.getJSONArray("accounts");
        tenants = seed.getJSONArray("tenants");
        modules = seed.getJSONArray("modules");
        messages = seed.getJSONArray("messages");
        // "code name" strings, nested province -> city -> counties.
        for (Map.Entry<String, Object> province : seed.getJSONObject("areas").entrySet()) {
            String provinceCode = addArea(province.getKey(), 1, "");
            for (Map.Entry<String, Object> city : ((JSONObject) province.getValue()).entrySet()) {
                String cityCode = addArea(city.getKey(), 2, provinceCode);
                for (Object county : (JSONArray) city.getValue()) {
                    addArea((String) county, 3, cityCode);
                }
            }
        }
        JSONObject seedObjects = seed.getJSONObject("ossObjects");
        if (seedObjects != null) {
            for (Map.Entry<String, Object> e : seedObjects.entrySet()) {
                objects.put(e.getKey(), BackendServer.page((String) e.getValue()));
            }
        }

        api.put("common/v1/system/getApiAddress", p -> ok(seed.getString("servicesUrl")));
        api.put("common/v1/system/getPageCarouselList", this::getPageCarouselList);
        api.put("common/v1/system/getModuleDetail", this::getModuleDetail);
        api.put("common/v1/system/checkAppVersion", this::checkAppVersion);
        api.put("common/v1/oss/token", this::ossToken);
        api.put("common/v1/message/getMyPushMessageList", this::getMyPushMessageList);
        api.put("common/v1/city/listProvinceAllCities", p -> ok(areasUnder(p.get("provinceCode"))));
        api.put("common/v1/city/listCityAllCounties", p -> ok(areasUnder(p.get("cityCode"))));
        api.put("common/v1/auth/checkCaptchaCodeFlag", p -> ok(smsDevices.contains(p.get("deviceId")) ? "1" : "0"));
        api.put("common/v1/auth/getCaptchaCode", this::getCaptchaCode);
        api.put("common/v1/auth/validateCaptchaCode", this::validateCaptchaCode);
        api.put("common/v1/auth/sendSmsCode", this::sendSmsCode);
        api.put("account/v1/auth/loginByMobile", this::loginByMobile);
        api.put("account/v1/auth/loginByTokenServer", this::loginByTokenServer);
        api.put("account/v1/auth/resetPassword", this::resetPassword);
        api.put("account/v1/auth/updateAccountPushFlag", this::updateAccountPushFlag);
        api.put("tenant/v1/base/listTenantBizs", this::listTenantBizs);
        api.put("tenant/v1/base/getTenantBase", this::getTenantBase);
        api.put("tenant/v1/base/saveTenantBase", this::saveTenantBase);
    }

    /** Answers one API call: the envelope as JSON text, or another Reply; null for an unknown path. */
    synchronized Reply call(String path, Map<String, String> params) {
        Function<Map<String, String>, Object> handler = api.get(path);
        if (handler == null) {
            return null;
        }
        Object answer = handler.apply(params);
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        return new Reply(200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- envelope and look-ups ----

    private static JSONObject ok(Object result) {
        JSONObject envelope = envelope("200", "成功");
        envelope.put("result", result == null ? "" : result);
        return envelope;
    }

    private static JSONObject envelope(String status, String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", status);
        envelope.put("message", message);
        return envelope;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key) != null && list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The signed-in account of the call's tokenServer, or null. */
    private JSONObject account(Map<String, String> p) {
        String accountId = tokens.get(p.get("tokenServer"));
        return accountId == null ? null : find(accounts, "accountId", accountId);
    }

    private static JSONObject notSignedIn() {
        return envelope("401", "登录已失效，请重新登录");
    }

    private String newId(int length) {
        StringBuilder id = new StringBuilder();
        while (id.length() < length) {
            id.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(36)));
        }
        return id.toString();
    }

    private String digits(int length) {
        StringBuilder code = new StringBuilder();
        while (code.length() < length) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** "Sends" a code by writing it to a file in the outbox (system property backend.outbox). */
    private static void outbox(String name, String code) {
        File dir = new File(System.getProperty("backend.outbox", "target/outbox"));
        dir.mkdirs();
        try {
            Files.write(new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_")).toPath(), code.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- areas ----

    private String addArea(String codeAndName, int level, String parentCode) {
        String[] parts = codeAndName.split(" ", 2);
        JSONObject area = new JSONObject(true);
        area.put("code", parts[0]);
        area.put("name", parts[1]);
        area.put("level", level);
        area.put("parentCode", parentCode);
        areas.add(area);
        return parts[0];
    }

    private List<JSONObject> areasUnder(String parentCode) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject area : areas) {
            if (area.getString("parentCode").equals(parentCode)) {
                found.add(area);
            }
        }
        return found;
    }

    private String areaName(String code) {
        for (JSONObject area : areas) {
            if (area.getString("code").equals(code)) {
                return area.getString("name");
            }
        }
        return "";
    }

    // ---- system ----

    private Object getPageCarouselList(Map<String, String> p) {
        JSONArray parts = seed.getJSONObject("pages").getJSONArray(p.get("pageCd"));
        return ok(parts == null ? new JSONArray() : parts);
    }

    /**
     * The module of moduleCd and refType. For Message (Carousel) with a refId, the module that
     * that message (carousel item) points at, with the item's own h5Url when it has one.
     */
    private Object getModuleDetail(Map<String, String> p) {
        String moduleCd = str(p.get("moduleCd"));
        String refType = str(p.get("refType"));
        String refId = str(p.get("refId"));
        JSONObject target = null;
        if (moduleCd.equals("Message") && !refId.equals("")) {
            target = find(messages, "pushid", refId);
            if (target != null && !str(target.getString("moduleCd")).equals("")) {
                moduleCd = target.getString("moduleCd");
                refType = str(target.getString("refType"));
                refId = str(target.getString("typebid"));
            }
        } else if (moduleCd.equals("Carousel")) {
            for (Object parts : seed.getJSONObject("pages").values()) {
                for (Object part : (JSONArray) parts) {
                    JSONObject item = find(((JSONObject) part).getJSONArray("items"), "configItemId", refId);
                    target = item == null ? target : item;
                }
            }
            if (target == null) {
                return envelope("404", "内容不存在");
            }
            moduleCd = target.getString("moduleCd");
            refType = str(target.getString("refType"));
            refId = str(target.getString("refId"));
        }
        JSONObject module = null;
        for (int i = 0; i < modules.size(); i++) {
            JSONObject m = modules.getJSONObject(i);
            if (m.getString("moduleCd").equals(moduleCd)) {
                if (refType.equals(m.getString("refType"))) {
                    module = m;
                    break;
                } else if (m.getString("refType") == null && module == null) {
                    module = m;
                }
            }
        }
        if (module == null) {
            return envelope("404", "模块不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(module);
        answer.remove("loginRequired");
        answer.put("refType", refType);
        answer.put("refId", refId);
        if (target != null && target.getString("h5Url") != null) {
            answer.put("h5Url", target.getString("h5Url"));
        }
        answer.put("showLogin", module.getBooleanValue("loginRequired") && account(p) == null ? 1 : 0);
        return ok(answer);
    }

    /** needUpdate when the sent version is below the latest; isUpdate (forced) when below minVersion. */
    private Object checkAppVersion(Map<String, String> p) {
        JSONObject latest = seed.getJSONObject("appVersion");
        JSONObject answer = new JSONObject(true);
        answer.put("needUpdate", compareVersions(str(p.get("version")), latest.getString("version")) < 0);
        answer.put("isUpdate", compareVersions(str(p.get("version")), latest.getString("minVersion")) < 0);
        answer.put("updateLog", latest.getString("updateLog"));
        answer.put("downloadUrl", latest.getString("downloadUrl"));
        answer.put("useStoreUpdate", latest.getIntValue("useStoreUpdate"));
        answer.put("storePageName", latest.getString("storePageName"));
        return ok(answer);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String str(String s) {
        return s == null ? "" : s.trim();
    }

    // ---- OSS ----

    private Object ossToken(Map<String, String> p) {
        if (account(p) == null) {
            return notSignedIn();
        }
        JSONObject credentials = new JSONObject(true);
        credentials.put("accessKeyId", "STS." + newId(16));
        credentials.put("accessKeySecret", newId(30));
        credentials.put("securityToken", newId(40));
        credentials.put("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        ossTokens.add(credentials.getString("securityToken"));
        JSONObject answer = new JSONObject(true);
        answer.putAll(seed.getJSONObject("oss"));
        answer.put("ossToken", credentials);
        return ok(answer);
    }

    /** PUT of an object as the OSS SDK sends it; the security token must be one handed out. */
    synchronized Reply putObject(String key, String securityToken, String type, byte[] body) {
        // Only the security-token header is checked here, and a handed-out token passes for good.
        // The request's Authorization signature and the expiration given with the token are never
        // checked. Real OSS rejects a request whose signature does not match the access key
        // secret, and a request made after the STS token has expired.
        if (!ossTokens.contains(securityToken)) {
            return ossError(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
        }
        Reply object = new Reply(200, type == null ? "application/octet-stream" : type, body);
        object.headers.put("ETag", "\"" + md5(body).toUpperCase() + "\"");
        objects.put(key, object);
        Reply stored = new Reply(200, "application/xml", new byte[0]);
        stored.headers.put("ETag", object.headers.get("ETag"));
        stored.headers.put("x-oss-request-id", newId(24).toUpperCase());
        return stored;
    }

    synchronized Reply getObject(String key) {
        Reply object = objects.get(key);
        return object != null ? object : ossError(404, "NoSuchKey", "The specified key does not exist.");
    }

    private Reply ossError(int code, String error, String message) {
        String requestId = newId(24).toUpperCase();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + error + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>oss.example</HostId></Error>";
        Reply reply = new Reply(code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        reply.headers.put("x-oss-request-id", requestId);
        return reply;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- messages ----

    private Object getMyPushMessageList(Map<String, String> p) {
        JSONObject account = account(p);
        if (account == null) {
            return notSignedIn();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.getJSONObject(i).getString("accountId").equals(account.getString("accountId"))) {
                JSONObject message = new JSONObject(true);
                message.putAll(messages.getJSONObject(i));
                message.remove("accountId");
                mine.add(message);
            }
        }
        // Newest first.
        Collections.sort(mine, (a, b) -> b.getString("sendtime").compareTo(a.getString("sendtime")));
        int pageSize = Math.max(1, number(str(p.get("pageSize"))));
        int from = Math.min(mine.size(), (Math.max(1, number(str(p.get("pageNo")))) - 1) * pageSize);
        JSONObject answer = ok(mine.subList(from, Math.min(mine.size(), from + pageSize)));
        answer.put("recordCount", mine.size());
        return answer;
    }

    // ---- captcha and SMS ----

    /** A PNG of a new 4-digit code kept for the ssid, also written to the outbox as captcha-<ssid>.txt. */
    private Object getCaptchaCode(Map<String, String> p) {
        String ssid = str(p.get("ssid"));
        String code = digits(4);
        captchas.put(ssid, code);
        outbox("captcha-" + ssid + ".txt", code);
        return new Reply(200, "image/png", drawCode(code));
    }

    private Object validateCaptchaCode(Map<String, String> p) {
        String code = captchas.get(str(p.get("deviceId")));
        return ok(code != null && code.equals(str(p.get("captcha"))) ? "1" : "0");
    }

    /**
     * A new 6-digit code for a known mobile, written to the outbox as sms-<mobile>.txt. A device that
     * was sent a code before must pass the captcha shown to it (used up by this call).
     */
    private Object sendSmsCode(Map<String, String> p) {
        String mobile = str(p.get("mobile"));
        String deviceId = str(p.get("deviceId"));
        if (find(accounts, "mobile", mobile) == null) {
            return envelope("400", "该手机号未注册");
        }
        if (smsDevices.contains(deviceId)) {
            String captcha = captchas.remove(deviceId);
            if (captcha == null || !captcha.equals(str(p.get("captcha")))) {
                return envelope("400", "图形验证码错误，请重新获取");
            }
        }
        String code = digits(6);
        smsCodes.put(mobile, code);
        smsDevices.add(deviceId);
        outbox("sms-" + mobile + ".txt", code);
        return ok("");
    }

    /** 5x7 digits, each row a 5-bit mask in two hex characters. */
    private static final String[] FONT = {
            "0E11131519110E", "040C040404040E", "0E110102040817", "1F02040201110E", "02060A121F0202",
            "1F101E0101110E", "060810101E110E", "1F010204080808", "0E11110E11110E", "0E11110F01020C"};

    private byte[] drawCode(String code) {
        int scale = 5;
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = FONT[code.charAt(i) - '0'];
            int left = 10 + i * 28;
            int top = 6;
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(glyph.substring(row * 2, row * 2 + 2), 16);
                for (int col = 0; col < 5; col++) {
                    if ((bits & (0x10 >> col)) != 0) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB(left + col * scale + dx, top + row * scale + dy, 0x000000);
                            }
                        }
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts ----

    private JSONObject user(JSONObject account, String token) {
        JSONObject tenant = find(tenants, "tenantId", account.getString("tenantId"));
        JSONObject user = new JSONObject(true);
        user.put("tenantId", account.getString("tenantId"));
        user.put("tenantName", tenant == null ? "" : tenant.getString("name"));
        for (String key : new String[]{"accountId", "userId", "name", "nickName", "mobile", "portrait", "pushDisableFlag", "createTime"}) {
            user.put(key, account.get(key));
        }
        user.put("loginName", account.getString("mobile"));
        user.put("tokenServer", token);
        user.put("loginType", 1);
        user.put("passwordUnsetted", str(account.getString("password")).equals("") ? 1 : 0);
        user.put("accountMode", 1);
        return user;
    }

    private String signIn(JSONObject account) {
        String token = newId(32);
        tokens.put(token, account.getString("accountId"));
        return token;
    }

    /** 200 with the user and a new token; 202 when the account has no password yet. */
    private Object loginByMobile(Map<String, String> p) {
        JSONObject account = find(accounts, "mobile", str(p.get("mobile")));
        if (account == null) {
            return envelope("400", "该手机号未注册");
        }
        String password = str(account.getString("password"));
        if (password.equals("")) {
            return envelope("202", "您的账号尚未设置密码，请先设置密码");
        }
        if (!password.equals(p.get("password"))) {
            return envelope("400", "手机号或密码错误");
        }
        return ok(user(account, signIn(account)));
    }

    private Object loginByTokenServer(Map<String, String> p) {
        JSONObject account = account(p);
        return account == null ? notSignedIn() : ok(user(account, p.get("tokenServer")));
    }

    /** Checks the SMS code sent to the mobile, sets the password and signs the account in. */
    private Object resetPassword(Map<String, String> p) {
        String mobile = str(p.get("mobile"));
        JSONObject account = find(accounts, "mobile", mobile);
        if (account == null) {
            return envelope("400", "该手机号未注册");
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(str(p.get("smsCode")))) {
            return envelope("400", "短信验证码错误");
        }
        smsCodes.remove(mobile);
        account.put("password", p.get("password"));
        return ok(user(account, signIn(account)));
    }

    private Object updateAccountPushFlag(Map<String, String> p) {
        JSONObject account = account(p);
        if (account == null) {
            return notSignedIn();
        }
        account.put("pushDisableFlag", number(str(p.get("pushDisableFlag"))));
        return ok("");
    }

    // ---- tenant ----

    private JSONObject tenant(Map<String, String> p) {
        JSONObject account = account(p);
        return account == null ? null : find(tenants, "tenantId", account.getString("tenantId"));
    }

    /** The tenant's businesses; only the enabled ones unless withAllBizs is "true". */
    private Object listTenantBizs(Map<String, String> p) {
        JSONObject tenant = tenant(p);
        if (tenant == null) {
            return notSignedIn();
        }
        JSONArray bizs = new JSONArray();
        for (Object biz : tenant.getJSONArray("bizs")) {
            if ("true".equals(p.get("withAllBizs")) || ((JSONObject) biz).getIntValue("state") == 1) {
                bizs.add(biz);
            }
        }
        return ok(bizs);
    }

    private Object getTenantBase(Map<String, String> p) {
        JSONObject tenant = tenant(p);
        if (tenant == null) {
            return notSignedIn();
        }
        String prefix = seed.getJSONObject("oss").getString("fileUrlPrefix");
        JSONObject detail = new JSONObject(true);
        detail.putAll(tenant);
        detail.remove("bizs");
        detail.put("tenantKey", tenant.getString("tenantId"));
        String city = areaName(tenant.getString("cityCode"));
        String areaName = areaName(tenant.getString("provinceCode")) + " " + city + " " + areaName(tenant.getString("countyCode"));
        detail.put("cityName", city);
        detail.put("areaName", areaName);
        detail.put("address", areaName.replace(" ", "") + str(tenant.getString("addressArea")));
        List<String> urls = new ArrayList<>();
        for (Object path : tenant.getJSONArray("storePicPaths")) {
            urls.add(prefix + path);
        }
        detail.put("storePicUrls", urls);
        detail.put("coverPicUrl", str(tenant.getString("coverPicPath")).equals("") ? "" : prefix + tenant.getString("coverPicPath"));
        return ok(detail);
    }

    /** Saves what the business info screen sends; a later getTenantBase answers it. */
    private Object saveTenantBase(Map<String, String> p) {
        JSONObject tenant = tenant(p);
        if (tenant == null) {
            return notSignedIn();
        }
        for (String key : new String[]{"name", "provinceCode", "cityCode", "countyCode", "addressArea", "workTimeDesc",
                "coverPicPath", "contact", "contactMobile", "workTelNo", "comment"}) {
            if (p.containsKey(key)) {
                tenant.put(key, p.get(key));
            }
        }
        for (String key : new String[]{"lng", "lat"}) {
            if (p.containsKey(key)) {
                tenant.put(key, Double.parseDouble(p.get(key)));
            }
        }
        if (p.containsKey("storePicPath")) {
            JSONArray paths = new JSONArray();
            for (String path : p.get("storePicPath").split(",")) {
                if (!path.trim().equals("")) {
                    paths.add(path.trim());
                }
            }
            tenant.put("storePicPaths", paths);
        }
        return ok("");
    }
}
