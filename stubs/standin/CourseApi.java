package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the course backend's API: the endpoints com.online.course.network.Api names, on {@link CourseServer}.
 * Users, orders, coupons, message read state and homework live in memory, seeded from course-seed.json beside this
 * file (teachers, courses with their rooms, messages, a demo user). Every call but log-in, registration, the area
 * codes and the update check must carry a token that log-in or registration issued.
 */
public class CourseApi {

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    private static JSONObject seed;

    /** The seed data, read once; rooms and messages get absolute times (epoch seconds) from their relative ones. */
    public static synchronized JSONObject seed() {
        if (seed == null) {
            try (InputStream in = CourseApi.class.getResourceAsStream("course-seed.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONObject data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                long now = Instant.now().getEpochSecond();
                JSONArray courses = data.getJSONArray("courses");
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject course = courses.getJSONObject(i);
                    JSONArray rooms = course.getJSONArray("rooms");
                    for (int j = 0; j < rooms.length(); j++) {
                        JSONObject room = rooms.getJSONObject(j);
                        long start = time(room.getString("start"), now);
                        room.put("course_id", course.getInt("course_id"));
                        room.put("starttime", start);
                        room.put("endtime", start + 60L * room.getInt("minutes"));
                    }
                }
                JSONArray messages = data.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    messages.getJSONObject(i).put("create_time", time(messages.getJSONObject(i).getString("start"), now));
                }
                seed = data;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("course-seed.json", e);
            }
        }
        return seed;
    }

    /**
     * Every seeded room (a lesson of a course): room_id, serial, confuserpwd, roomtype, roomname, teacher_id,
     * course_id, starttime and endtime (epoch seconds).
     */
    public static List<JSONObject> rooms() {
        List<JSONObject> rooms = new ArrayList<>();
        try {
            JSONArray courses = seed().getJSONArray("courses");
            for (int i = 0; i < courses.length(); i++) {
                JSONArray list = courses.getJSONObject(i).getJSONArray("rooms");
                for (int j = 0; j < list.length(); j++) {
                    rooms.add(list.getJSONObject(j));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return rooms;
    }

    /** "<days>d HH:mm" from today's midnight (UTC), or "now<+|-minutes>m". */
    static long time(String text, long now) {
        if (text.startsWith("now")) {
            return now + 60L * Integer.parseInt(text.substring(3, text.length() - 1));
        }
        String[] parts = text.split("d ");
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(Integer.parseInt(parts[0].trim()));
        return day.atTime(LocalTime.parse(parts[1])).toEpochSecond(ZoneOffset.UTC);
    }

    static void install(CourseServer server) {
        new CourseApi(server);
    }

    private interface Handler {
        Object reply(CourseServer.Request request, User user) throws CourseServer.Failure, JSONException;
    }

    /** A reply of status 1 with no result: the server's way of saying "nothing here". */
    private static class NoData {
        final String msg;

        NoData(String msg) {
            this.msg = msg;
        }
    }

    private static class User {
        String userId;
        String username;
        String passwordMd5;
        String nickname;
        String headPic;
        String mobile;
        String internationalCode;
        String token;
        String appToken;
        BigDecimal account;
        User head;
        final List<User> family = new ArrayList<>();
        final List<JSONObject> coupons = new ArrayList<>();
        final Set<Integer> read = new HashSet<>();
        final Set<String> uploads = new HashSet<>();
        final Map<Integer, JSONObject> homework = new HashMap<>();
        final Map<Integer, JSONObject> feedback = new HashMap<>();
    }

    private static class Order {
        int orderId;
        String orderSn;
        User user;
        int courseId;
        int rechargeId;
        BigDecimal total;
        int payStatus;
        String payMethod = "";
        long createTime;
        long updateTime;
    }

    private final CourseServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextUserId = 2001;
    private int nextFile = 1;

    private CourseApi(CourseServer server) {
        this.server = server;
        try {
            JSONArray seeded = seed().getJSONArray("users");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject u = seeded.getJSONObject(i);
                User user = newUser(u.getString("user_id"), u.getString("username"), u.getString("password_md5"),
                        u.getString("mobile"), u.getString("international_code"));
                user.nickname = u.getString("nickname");
                user.headPic = u.getString("head_pic");
                user.account = new BigDecimal(u.getString("account"));
                JSONArray bought = u.getJSONArray("bought");
                for (int j = 0; j < bought.length(); j++) {
                    Order order = newOrder(user, bought.getInt(j), 0, new BigDecimal(course(bought.getInt(j)).getString("tuition_fee")));
                    order.payStatus = 1;
                    order.payMethod = "balance";
                }
            }
            final byte[] apk = apk(seed().getJSONObject("update").getInt("code"));
            server.rawRoute(seed().getJSONObject("update").getString("url"), request -> apk);
            for (JSONObject room : rooms()) {
                if (room.has("homework")) {
                    final byte[] text = room.getString("homework").getBytes(StandardCharsets.UTF_8);
                    server.rawRoute("files/homework-" + room.getInt("room_id") + ".txt", request -> text);
                }
            }
        } catch (JSONException | CourseServer.Failure | IOException e) {
            throw new IllegalStateException(e);
        }
        installAccount();
        installCourses();
        installOrders();
        installMessages();
        installHomework();
    }

    private void add(String path, final boolean signedIn, final Handler handler) {
        server.rawRoute(path, request -> {
            Object result;
            synchronized (CourseApi.this) {
                try {
                    result = handler.reply(request, signedIn ? signedIn(request) : null);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            String msg = "ok";
            if (result instanceof NoData) {
                msg = ((NoData) result).msg;
                result = null;
            }
            return CourseServer.envelope(1, msg, result).getBytes(StandardCharsets.UTF_8);
        });
    }

    private User signedIn(CourseServer.Request request) throws CourseServer.Failure {
        String token = request.param("token");
        if (token.isEmpty()) {
            throw new CourseServer.Failure("Please log in first");
        }
        User user = tokens.get(token);
        if (user == null) {
            throw new CourseServer.Failure("User does not exist, please log in again");
        }
        return user;
    }

    // ---- users, account, coupons ----

    private void installAccount() {
        add("api/Login/do_login", false, (request, none) -> {
            String username = request.require("username");
            String password = request.require("password");
            User user = null;
            for (User u : users.values()) {
                if (username.equalsIgnoreCase(u.username) || username.equals(u.mobile)) {
                    user = u;
                }
            }
            if (user == null || user.passwordMd5 == null) {
                throw new CourseServer.Failure("No account goes by " + username);
            }
            if (!user.passwordMd5.equalsIgnoreCase(password)) {
                throw new CourseServer.Failure("Wrong password");
            }
            return obj("token", issueToken(user), "user_id", user.userId);
        });
        add("api/Login/reg", false, (request, none) -> {
            String username = request.require("username");
            String password = request.require("password");
            String mobile = request.require("mobile");
            if (!password.matches("[0-9a-fA-F]{32}")) {
                throw new CourseServer.Failure("The password must be sent as its MD5");
            }
            for (User u : users.values()) {
                if (username.equalsIgnoreCase(u.username) || mobile.equals(u.mobile)) {
                    throw new CourseServer.Failure("This account is already registered");
                }
            }
            User user = newUser(String.valueOf(nextUserId++), username, password.toLowerCase(), mobile, request.param("international_code"));
            user.nickname = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
            return obj("token", issueToken(user), "user_id", user.userId);
        });
        add("api/login/out_login", true, (request, user) -> {
            tokens.remove(request.param("token"));
            return new JSONObject();
        });
        add("api/login/get_internationale_code", false, (request, none) -> seed().getJSONArray("area_codes"));
        add("api/app/update", false, (request, none) -> {
            JSONObject update = new JSONObject(seed().getJSONObject("update").toString());
            return update.put("url", server.url() + update.getString("url"));
        });
        add("api/users/get_info", true, (request, user) -> {
            JSONArray list = new JSONArray();
            for (User member : user.head.family) {
                list.put(obj("token", member.token != null ? member.token : issueToken(member), "nickname", member.nickname,
                        "head_pic", member.headPic));
            }
            return obj("user_id", user.userId, "nickname", user.nickname, "head_pic", user.headPic, "list", list);
        });
        add("api/users/save_info", true, (request, user) -> {
            User student = newUser(String.valueOf(nextUserId++), null, null, "", "");
            student.nickname = request.require("nickname");
            student.headPic = request.param("head_pic");
            student.head = user.head;
            user.head.family.add(student);
            return obj("user_id", student.userId, "token", issueToken(student));
        });
        add("api/users/upload", true, (request, user) -> store(request, user));
        add("api/users/bind_app_token", true, (request, user) -> {
            user.appToken = request.require("app_token");
            return obj("type", request.param("type"), "app_token", user.appToken);
        });
        add("api/users/get_account", true, (request, user) ->
                obj("account", money(user.account), "list", seed().getJSONArray("recharge")));
        add("api/users/coupon_list", true, (request, user) -> {
            int type = number(request, "type");
            List<Object> coupons = new ArrayList<>();
            long now = Instant.now().getEpochSecond();
            for (JSONObject coupon : user.coupons) {
                int status = coupon.getLong("end") < now ? 2 : 0;
                if (status == type) {
                    coupons.add(obj("condition", coupon.getInt("condition"), "money", coupon.getString("money"),
                            "end_time", DAY.format(Instant.ofEpochSecond(coupon.getLong("end"))), "status", status));
                }
            }
            return page(coupons, request);
        });
        add("api/ad/banner_list", true, (request, user) -> urls(seed().getJSONArray("banners")));
        add("api/ad/index_ad_list", true, (request, user) -> urls(seed().getJSONArray("ads")));
    }

    private User newUser(String userId, String username, String passwordMd5, String mobile, String code) throws JSONException {
        User user = new User();
        user.userId = userId;
        user.username = username;
        user.passwordMd5 = passwordMd5;
        user.mobile = mobile;
        user.internationalCode = code;
        user.headPic = "";
        user.account = BigDecimal.ZERO;
        user.head = user;
        user.family.add(user);
        JSONArray welcome = seed().getJSONArray("welcome_coupons");
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        for (int i = 0; i < welcome.length(); i++) {
            JSONObject c = welcome.getJSONObject(i);
            user.coupons.add(obj("condition", c.getInt("condition"), "money", c.getString("money"),
                    "end", today + 86400L * c.getInt("days")));
        }
        users.put(userId, user);
        return user;
    }

    /** The new version's package as the server keeps it: a zip archive (what an apk is) naming its version code. */
    private static byte[] apk(int code) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write(String.valueOf(code).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private String issueToken(User user) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        user.token = token.toString();
        tokens.put(user.token, user);
        return user.token;
    }

    /** Keeps each uploaded file (multipart) under uploads/ and serves it there; replies with their addresses. */
    private JSONArray store(CourseServer.Request request, User user) throws CourseServer.Failure {
        if (request.files.isEmpty()) {
            throw new CourseServer.Failure("No file was uploaded");
        }
        JSONArray urls = new JSONArray();
        for (final byte[] bytes : request.files.values()) {
            String url = "uploads/" + user.userId + "-" + nextFile++ + ".png";
            server.rawRoute(url, r -> bytes);
            user.uploads.add(url);
            urls.put(url);
        }
        return urls;
    }

    private static JSONArray urls(JSONArray paths) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < paths.length(); i++) {
            list.put(obj("url", paths.getString(i)));
        }
        return list;
    }

    // ---- courses, teachers, lessons ----

    private void installCourses() {
        add("api/teacher/teacher_list", true, (request, user) -> teachersByLetter(""));
        add("api/teacher/search_teacher", true, (request, user) -> teachersByLetter(request.require("name")));
        add("api/course/search_course", true, (request, user) -> {
            String name = request.require("name").toLowerCase();
            List<Object> found = new ArrayList<>();
            for (JSONObject course : courses()) {
                if (course.getString("course_title").toLowerCase().contains(name)
                        || course.getString("class_name").toLowerCase().contains(name)) {
                    found.add(courseItem(course));
                }
            }
            return page(found, request);
        });
        add("api/course/course_list", true, (request, user) -> {
            JSONObject teacher = teacher(number(request, "teacher_id"));
            List<Object> list = new ArrayList<>();
            for (JSONObject course : courses()) {
                if (contains(course.getJSONArray("teachers"), teacher.getInt("teacher_id"))) {
                    list.add(courseItem(course));
                }
            }
            return obj("teacher", teacher, "list", page(list, request));
        });
        add("api/course/course_info", true, (request, user) -> {
            JSONObject course = course(number(request, "course_id"));
            JSONArray teachers = new JSONArray();
            for (int i = 0; i < course.getJSONArray("teachers").length(); i++) {
                teachers.put(teacher(course.getJSONArray("teachers").getInt(i)));
            }
            JSONArray rooms = new JSONArray();
            for (int i = 0; i < course.getJSONArray("rooms").length(); i++) {
                rooms.put(roomBean(course.getJSONArray("rooms").getJSONObject(i)));
            }
            JSONObject info = courseItem(course);
            info.put("content", course.getString("content"));
            info.put("teacher_list", teachers);
            info.put("room_list", rooms);
            return info;
        });
        add("api/index/index", true, (request, user) -> {
            JSONArray list = new JSONArray();
            long now = Instant.now().getEpochSecond();
            for (JSONObject room : roomsOf(user)) {
                if (room.getLong("endtime") > now) {
                    list.put(roomBean(room));
                }
            }
            return obj("root_list", list);
        });
        add("api/index/app_room_list", true, (request, user) -> {
            Map<String, JSONArray> byDay = new TreeMap<>();
            for (JSONObject room : roomsOf(user)) {
                String day = DAY.format(Instant.ofEpochSecond(room.getLong("starttime")));
                if (!byDay.containsKey(day)) {
                    byDay.put(day, new JSONArray());
                }
                byDay.get(day).put(courseBean(room, user));
            }
            List<Object> days = new ArrayList<>();
            for (Map.Entry<String, JSONArray> day : byDay.entrySet()) {
                days.add(obj("title", day.getKey(), "list", day.getValue()));
            }
            return page(days, request);
        });
        add("api/index/history_room_list", true, (request, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject room : roomsOf(user)) {
                if (room.getLong("endtime") <= Instant.now().getEpochSecond()) {
                    list.put(courseBean(room, user));
                }
            }
            return list;
        });
        add("api/index/course_list", true, (request, user) -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject course : bought(user)) {
                JSONArray rooms = course.getJSONArray("rooms");
                JSONArray roomList = new JSONArray();
                for (int i = 0; i < rooms.length(); i++) {
                    roomList.put(courseBean(rooms.getJSONObject(i), user));
                }
                JSONObject teacher = teacher(course.getJSONArray("teachers").getInt(0));
                JSONObject item = courseItem(course);
                item.put("course_level", course.getString("course_level"));
                item.put("level_id", course.getInt("level_id"));
                item.put("nickname", teacher.getString("nickname"));
                item.put("head_pic", teacher.getString("head_pic"));
                item.put("class_time", rooms.getJSONObject(0).getInt("minutes"));
                item.put("one_class_fee", money(new BigDecimal(course.getString("tuition_fee")).divide(BigDecimal.valueOf(rooms.length()), 2, RoundingMode.HALF_UP)));
                item.put("surplus_num", surplus(course));
                item.put("users_text", user.nickname);
                item.put("room_list", roomList);
                list.add(item);
            }
            return page(list, request);
        });
        add("api/room/room_info", true, (request, user) -> {
            JSONObject room = room(number(request, "room_id"));
            JSONObject info = courseBean(room, user);
            info.put("file", room.has("files") ? room.getJSONArray("files").toString() : "");
            info.put("teacher_homework", room.has("homework") ? "files/homework-" + room.getInt("room_id") + ".txt" : "");
            info.put("room_teacher_score", room.has("teacher_score") ? room.get("teacher_score") : JSONObject.NULL);
            info.put("room_users_score", user.feedback.containsKey(room.getInt("room_id")) ? user.feedback.get(room.getInt("room_id")) : JSONObject.NULL);
            info.put("users_homework", user.homework.containsKey(room.getInt("room_id")) ? user.homework.get(room.getInt("room_id")) : JSONObject.NULL);
            return info;
        });
        add("api/room/batchgetrecordlist", true, (request, user) -> {
            JSONObject room = roomBySerial(request.require("serial"));
            return room.has("record") ? room.getJSONObject("record") : new NoData("No playback for this lesson yet");
        });
        add("api/room/getroomfile", true, (request, user) -> {
            JSONObject room = roomBySerial(request.require("serial"));
            return room.has("files") ? room.getJSONArray("files") : new JSONArray();
        });
    }

    private JSONArray teachersByLetter(String name) throws JSONException {
        Map<String, JSONArray> groups = new TreeMap<>();
        JSONArray teachers = seed().getJSONArray("teachers");
        for (int i = 0; i < teachers.length(); i++) {
            JSONObject teacher = teachers.getJSONObject(i);
            String nickname = teacher.getString("nickname");
            if (nickname.toLowerCase().contains(name.toLowerCase())) {
                String letter = nickname.substring(0, 1).toUpperCase();
                if (!groups.containsKey(letter)) {
                    groups.put(letter, new JSONArray());
                }
                groups.get(letter).put(teacher);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            list.put(obj("title", group.getKey(), "list", group.getValue()));
        }
        return list;
    }

    private static List<JSONObject> courses() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray courses = seed().getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            list.add(courses.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject course(int courseId) throws JSONException, CourseServer.Failure {
        for (JSONObject course : courses()) {
            if (course.getInt("course_id") == courseId) {
                return course;
            }
        }
        throw new CourseServer.Failure("No such course: " + courseId);
    }

    private static JSONObject teacher(int teacherId) throws JSONException, CourseServer.Failure {
        JSONArray teachers = seed().getJSONArray("teachers");
        for (int i = 0; i < teachers.length(); i++) {
            if (teachers.getJSONObject(i).getInt("teacher_id") == teacherId) {
                return teachers.getJSONObject(i);
            }
        }
        throw new CourseServer.Failure("No such teacher: " + teacherId);
    }

    private static JSONObject room(int roomId) throws JSONException, CourseServer.Failure {
        for (JSONObject room : rooms()) {
            if (room.getInt("room_id") == roomId) {
                return room;
            }
        }
        throw new CourseServer.Failure("No such lesson: " + roomId);
    }

    private static JSONObject roomBySerial(String serial) throws JSONException, CourseServer.Failure {
        for (JSONObject room : rooms()) {
            if (room.getString("serial").equals(serial)) {
                return room;
            }
        }
        throw new CourseServer.Failure("No such lesson: " + serial);
    }

    /** The courses the user (or the account it belongs to) has paid for. */
    private List<JSONObject> bought(User user) throws JSONException, CourseServer.Failure {
        List<JSONObject> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.user == user.head && order.courseId != 0 && order.payStatus == 1) {
                list.add(course(order.courseId));
            }
        }
        return list;
    }

    /** The lessons of the user's courses, earliest first. */
    private List<JSONObject> roomsOf(User user) throws JSONException, CourseServer.Failure {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject course : bought(user)) {
            JSONArray rooms = course.getJSONArray("rooms");
            for (int i = 0; i < rooms.length(); i++) {
                list.add(rooms.getJSONObject(i));
            }
        }
        Collections.sort(list, Comparator.comparingLong(room -> room.optLong("starttime")));
        return list;
    }

    /** The lessons of a course not yet over. */
    private static int surplus(JSONObject course) throws JSONException {
        int left = 0;
        JSONArray rooms = course.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getLong("endtime") > Instant.now().getEpochSecond()) {
                left++;
            }
        }
        return left;
    }

    private static JSONObject courseItem(JSONObject course) throws JSONException {
        return obj("course_id", course.getInt("course_id"), "course_title", course.getString("course_title"),
                "class_name", course.getString("class_name"), "num", course.getJSONArray("rooms").length(),
                "share_img", course.getString("share_img"), "tuition_fee", course.getDouble("tuition_fee"));
    }

    private static String timeText(JSONObject room) throws JSONException {
        return TIME.format(Instant.ofEpochSecond(room.getLong("starttime"))) + "-"
                + CLOCK.format(Instant.ofEpochSecond(room.getLong("endtime")));
    }

    private static String open(JSONObject room) throws JSONException {
        long now = Instant.now().getEpochSecond();
        return room.getLong("starttime") <= now && now < room.getLong("endtime") ? "1" : "0";
    }

    /** A lesson as the home page lists it (every field text). */
    private static JSONObject roomBean(JSONObject room) throws JSONException, CourseServer.Failure {
        JSONObject teacher = teacher(room.getInt("teacher_id"));
        return obj("room_id", String.valueOf(room.getInt("room_id")), "serial", room.getString("serial"),
                "confuserpwd", room.getString("confuserpwd"), "roomname", room.getString("roomname"),
                "time_text", timeText(room), "course_level", course(room.getInt("course_id")).getString("course_level"),
                "teacher_nickname", teacher.getString("nickname"), "teacher_head_pic", teacher.getString("head_pic"),
                "is_open", open(room), "url", "");
    }

    /** A lesson as the schedule and the history list it. */
    private static JSONObject courseBean(JSONObject room, User user) throws JSONException, CourseServer.Failure {
        JSONObject bean = roomBean(room);
        bean.put("room_id", room.getInt("room_id"));
        bean.put("teacher_id", room.getInt("teacher_id"));
        bean.put("student_text", user.nickname);
        bean.put("is_end", room.getLong("endtime") <= Instant.now().getEpochSecond() ? 1 : 0);
        return bean;
    }

    // ---- orders and payment ----

    private void installOrders() {
        add("api/order/order_list", true, (request, user) -> {
            int payStatus = request.param("pay_status").isEmpty() ? -1 : number(request, "pay_status");
            List<Object> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order order = orders.get(i);
                if (order.user == user.head && order.courseId != 0 && (payStatus == -1 || order.payStatus == payStatus)) {
                    list.add(orderBean(order));
                }
            }
            return page(list, request);
        });
        add("api/order/order_info", true, (request, user) -> {
            int orderId = number(request, "order_id");
            for (Order order : orders) {
                if (order.orderId == orderId && order.user == user.head && order.courseId != 0) {
                    return orderBean(order);
                }
            }
            throw new CourseServer.Failure("No such order: " + orderId);
        });
        add("api/pay/create_order_save", true, (request, user) -> {
            JSONObject course = course(number(request, "course_id"));
            Order open = null;
            for (Order order : orders) {
                if (order.user == user.head && order.courseId == course.getInt("course_id")) {
                    if (order.payStatus == 1) {
                        throw new CourseServer.Failure("You have already bought this course");
                    }
                    if (order.payStatus == 0) {
                        open = order;
                    }
                }
            }
            if (open == null) {
                open = newOrder(user.head, course.getInt("course_id"), 0, new BigDecimal(course.getString("tuition_fee")));
            }
            return payOrderBean(open);
        });
        add("api/pay/app_pay_course", true, (request, user) -> {
            String code = request.require("code");
            String orderSn = request.require("order_sn");
            for (Order order : orders) {
                if (order.orderSn.equals(orderSn) && order.user == user.head && order.courseId != 0) {
                    if (order.payStatus != 0) {
                        throw new CourseServer.Failure("This order can no longer be paid");
                    }
                    if (code.equals("balance")) {
                        if (user.head.account.compareTo(order.total) < 0) {
                            throw new CourseServer.Failure("Your balance is not enough");
                        }
                        user.head.account = user.head.account.subtract(order.total);
                        order.payStatus = 1;
                        order.payMethod = "balance";
                        order.updateTime = Instant.now().getEpochSecond();
                        return obj("channel", null, "sdk_params", null);
                    }
                    return payConfig(code, order);
                }
            }
            throw new CourseServer.Failure("No such order: " + orderSn);
        });
        add("api/Payglobepay/getCode", true, (request, user) -> {
            String code = request.require("code");
            int rechargeId = number(request, "recharge_id");
            JSONArray options = seed().getJSONArray("recharge");
            for (int i = 0; i < options.length(); i++) {
                if (options.getJSONObject(i).getInt("recharge_id") == rechargeId) {
                    if (code.equals("balance")) {
                        throw new CourseServer.Failure("Choose WeChat or Alipay to recharge");
                    }
                    return payConfig(code, newOrder(user.head, 0, rechargeId, new BigDecimal(options.getJSONObject(i).getString("money"))));
                }
            }
            throw new CourseServer.Failure("No such recharge: " + rechargeId);
        });
    }

    private Order newOrder(User user, int courseId, int rechargeId, BigDecimal total) {
        Order order = new Order();
        order.orderId = orders.size() + 1;
        order.orderSn = (courseId != 0 ? "CO" : "RC") + DAY.format(Instant.now()).replace("-", "") + String.format("%05d", order.orderId);
        order.user = user;
        order.courseId = courseId;
        order.rechargeId = rechargeId;
        order.total = total;
        order.createTime = Instant.now().getEpochSecond();
        order.updateTime = order.createTime;
        orders.add(order);
        return order;
    }

    /** How the app hands the order to WeChat or Alipay; the payment stays unpaid until they report back. */
    private static JSONObject payConfig(String code, Order order) throws JSONException, CourseServer.Failure {
        String nonce = Long.toHexString(RANDOM.nextLong());
        String timestamp = String.valueOf(Instant.now().getEpochSecond());
        if (code.equals("weixin")) {
            String prepayId = "wx" + order.orderSn;
            String sign = md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                    + prepayId + "&timestamp=" + timestamp).toUpperCase();
            return obj("channel", "Wechat", "sdk_params", obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                    "prepayid", prepayId, "noncestr", nonce, "timestamp", timestamp, "sign", sign));
        }
        if (code.equals("Alipay")) {
            String params = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + order.orderSn + "\",\"total_amount\":\""
                    + money(order.total) + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay"
                    + "&timestamp=" + timestamp + "&version=1.0";
            return obj("channel", "AlipayOnline", "sdk_params", params + "&sign=" + md5(params));
        }
        throw new CourseServer.Failure("Unknown payment method: " + code);
    }

    private JSONObject orderBean(Order order) throws JSONException, CourseServer.Failure {
        JSONObject course = course(order.courseId);
        StringBuilder teachers = new StringBuilder();
        for (int i = 0; i < course.getJSONArray("teachers").length(); i++) {
            teachers.append(i > 0 ? ", " : "").append(teacher(course.getJSONArray("teachers").getInt(i)).getString("nickname"));
        }
        return obj("order_id", order.orderId, "order_sn", order.orderSn, "order_total", money(order.total), "vat", "0.00",
                "course_title", course.getString("course_title"), "class_name", course.getString("class_name"),
                "course_num", course.getJSONArray("rooms").length(), "teacher", teachers.toString(),
                "pay_status", order.payStatus, "pay_method", order.payMethod, "share_img", course.getString("share_img"),
                "create_time", TIME.format(Instant.ofEpochSecond(order.createTime)),
                "update_time", TIME.format(Instant.ofEpochSecond(order.updateTime)));
    }

    private static JSONObject payOrderBean(Order order) throws JSONException {
        return obj("order_id", String.valueOf(order.orderId), "order_sn", order.orderSn, "order_total", money(order.total),
                "vat", 0, "type", 1, "course_id", order.courseId, "user_id", order.user.userId,
                "create_time", TIME.format(Instant.ofEpochSecond(order.createTime)),
                "update_time", TIME.format(Instant.ofEpochSecond(order.updateTime)));
    }

    // ---- messages ----

    private static final String[] KINDS = {"notice", "system", "course"};

    private void installMessages() {
        add("api/message/get_unread", true, (request, user) -> {
            JSONObject kinds = new JSONObject();
            for (String kind : KINDS) {
                List<JSONObject> list = messages(kind);
                int unread = 0;
                for (JSONObject message : list) {
                    unread += user.read.contains(message.getInt("message_id")) ? 0 : 1;
                }
                JSONObject info = list.isEmpty() ? null : obj("title", list.get(0).getString("title"),
                        "create_time_text", TIME.format(Instant.ofEpochSecond(list.get(0).getLong("create_time"))));
                kinds.put(kind, obj("count", unread, "info", info));
            }
            return kinds;
        });
        for (final String kind : KINDS) {
            add("api/message/message_" + kind + "_list", true, (request, user) -> {
                List<Object> list = new ArrayList<>();
                for (JSONObject message : messages(kind)) {
                    list.add(messageInfo(message));
                }
                return page(list, request);
            });
        }
        // The notice details give notices; the system details any other message (system and course ones).
        for (final String kind : new String[]{"notice", "system"}) {
            add("api/message/message_" + kind + "_details", true, (request, user) -> {
                int messageId = number(request, "message_id");
                JSONArray messages = seed().getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    if (message.getInt("message_id") == messageId && message.getString("type").equals("notice") == kind.equals("notice")) {
                        return messageInfo(message);
                    }
                }
                throw new CourseServer.Failure("No such message: " + messageId);
            });
        }
        add("api/message/set_read", true, (request, user) -> {
            int marked = 0;
            for (String kind : KINDS) {
                for (JSONObject message : messages(kind)) {
                    marked += user.read.add(message.getInt("message_id")) ? 1 : 0;
                }
            }
            return obj("marked", marked);
        });
        add("api/message/get_message_count", true, (request, user) -> {
            int unread = 0;
            for (String kind : KINDS) {
                for (JSONObject message : messages(kind)) {
                    unread += user.read.contains(message.getInt("message_id")) ? 0 : 1;
                }
            }
            JSONArray renewals = new JSONArray();
            long now = Instant.now().getEpochSecond();
            for (JSONObject course : bought(user)) {
                JSONArray rooms = course.getJSONArray("rooms");
                int left = surplus(course);
                if (left > 2) {
                    continue;
                }
                JSONObject next = null;
                for (int i = 0; i < rooms.length() && next == null; i++) {
                    next = rooms.getJSONObject(i).getLong("endtime") > now ? rooms.getJSONObject(i) : null;
                }
                JSONObject last = rooms.getJSONObject(rooms.length() - 1);
                renewals.put(obj("course_id", course.getInt("course_id"), "pid_course_id", String.valueOf(course.getInt("course_id")),
                        "course_title", course.getString("course_title"), "class_name", course.getString("class_name"),
                        "share_img", course.getString("share_img"), "num", rooms.length(), "surplus_num", left,
                        "room_id", next == null ? "" : String.valueOf(next.getInt("room_id")),
                        "time_text", next == null ? "" : timeText(next),
                        "endtime", TIME.format(Instant.ofEpochSecond(last.getLong("endtime")))));
            }
            return obj("unread_count", unread, "info", renewals);
        });
    }

    /** The seeded messages of one kind, newest first. */
    private static List<JSONObject> messages(String kind) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray messages = seed().getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getString("type").equals(kind)) {
                list.add(messages.getJSONObject(i));
            }
        }
        Collections.sort(list, Comparator.comparingLong((JSONObject message) -> message.optLong("create_time")).reversed());
        return list;
    }

    private static JSONObject messageInfo(JSONObject message) throws JSONException {
        return obj("message_id", message.getInt("message_id"), "title", message.getString("title"),
                "content", message.getString("content"), "image", message.getString("image"),
                "create_time_text", TIME.format(Instant.ofEpochSecond(message.getLong("create_time"))),
                "direction", message.optInt("direction"), "direction_url", message.optString("direction_url"),
                "course_id", message.optInt("course_id"), "pid_course_id", message.optInt("pid_course_id"));
    }

    // ---- homework and feedback ----

    private void installHomework() {
        add("api/users/upload_homework", true, (request, user) -> store(request, user));
        add("api/users/users_homework", true, (request, user) -> {
            JSONObject room = lessonOf(user, number(request, "room_id"));
            JSONArray urls = new JSONArray();
            for (String url : request.require("url").split(",")) {
                if (!user.uploads.contains(url)) {
                    throw new CourseServer.Failure("This file was not uploaded: " + url);
                }
                urls.put(url);
            }
            JSONObject homework = obj("url", request.param("url"), "url_arr", urls, "comment", request.param("comment"),
                    "teacher_upload_img", "", "feedback", "");
            user.homework.put(room.getInt("room_id"), homework);
            return homework;
        });
        add("api/users/users_score", true, (request, user) -> {
            JSONObject room = lessonOf(user, number(request, "room_id"));
            JSONObject score = obj("comment", request.param("comment"));
            for (String name : new String[]{"major_score", "teaching_score", "environment_score"}) {
                int value = number(request, name);
                if (value < 1 || value > 5) {
                    throw new CourseServer.Failure("Scores go from 1 to 5");
                }
                score.put(name, value);
            }
            user.feedback.put(room.getInt("room_id"), score);
            return score;
        });
        add("api/room/room_teacher_score", true, (request, user) -> {
            JSONObject room = lessonOf(user, number(request, "room_id"));
            JSONObject teacher = teacher(room.getInt("teacher_id"));
            JSONObject info = obj("teacher_name", teacher.getString("nickname"), "head_pic", teacher.getString("head_pic"),
                    "time_text", timeText(room), "teacher_id", room.getInt("teacher_id"), "room_id", room.getInt("room_id"));
            return obj("root_info", info, "room_teacher_score", room.has("teacher_score") ? room.get("teacher_score") : new JSONArray());
        });
        add("api/room/teacher_homework", true, (request, user) -> {
            JSONObject room = lessonOf(user, number(request, "room_id"));
            JSONArray urls = new JSONArray();
            if (room.has("homework")) {
                urls.put(obj("url", "files/homework-" + room.getInt("room_id") + ".txt"));
            }
            return obj("url", urls);
        });
    }

    /** A lesson of one of the user's courses. */
    private JSONObject lessonOf(User user, int roomId) throws JSONException, CourseServer.Failure {
        JSONObject room = room(roomId);
        for (JSONObject course : bought(user)) {
            if (course.getInt("course_id") == room.getInt("course_id")) {
                return room;
            }
        }
        throw new CourseServer.Failure("You are not in this lesson");
    }

    // ---- helpers ----

    private static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        }
        return object;
    }

    private static int number(CourseServer.Request request, String name) throws CourseServer.Failure {
        try {
            return Integer.parseInt(request.require(name));
        } catch (NumberFormatException e) {
            throw new CourseServer.Failure(name + " is not a number");
        }
    }

    /** Page p (from 1) of the list, PAGE_SIZE a page. */
    private static JSONArray page(List<Object> list, CourseServer.Request request) throws CourseServer.Failure {
        int p = request.param("p").isEmpty() ? 1 : number(request, "p");
        if (p < 1) {
            throw new CourseServer.Failure("p starts at 1");
        }
        JSONArray page = new JSONArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(list.size(), p * PAGE_SIZE); i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static boolean contains(JSONArray array, int value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
