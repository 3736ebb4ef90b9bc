/*
 * Keeps sign-ins, questions, questionnaire answers and problem reports in static concurrent
 * collections shared by all requests, and checks forms and problem ids against the seed. Each
 * handler builds a {result, data} body; a JSONException becomes an IllegalStateException, which
 * the server answers with 500.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the room server's live-class ClientAPI (not to be had here): sign-in, the Q&A (the questions asked are
 * kept and listed), the questionnaires (their pages' version, whether a user has answered, the answers handed in),
 * the problem reports (the problems to tick, the reports filed) and the help page the rooms name. Replies are
 * {result, data}: result 0 when done, else the reason it was refused. State lives in memory.
 */
public class LiveApi {

    static final int BAD_REQUEST = 4001;
    static final int NO_SUCH_FORM = 4007;

    /** The version of the questionnaire pages this server has. */
    public static final String FORM_VERSION = "frame_form_1.0.0.11";
    /** The Q&A list's page size. */
    static final int PAGE = 20;

    /** Sign-ins by "serial/signinid": each user's (by user id) userid, username, userroleid and time. */
    public static final Map<String, Map<String, JSONObject>> signIns = new ConcurrentHashMap<>();
    /** The questions asked, oldest first: id, serial, userId, userRoleId, userName, content, createTime, isPublish. */
    public static final List<JSONObject> questions = new CopyOnWriteArrayList<>();
    /** The answers handed in by "serial/formid/form_number/userid": the form's fields and the answer (by field). */
    public static final Map<String, JSONObject> formAnswers = new ConcurrentHashMap<>();
    /** The problem reports filed: the request's fields, the problems ticked under "questionid". */
    public static final List<JSONObject> workOrders = new CopyOnWriteArrayList<>();

    private static final AtomicInteger nextQuestion = new AtomicInteger(1);

    static void install(CourseServer server) {
        route(server, "ClientAPI/signIn", LiveApi::signIn);
        route(server, "ClientAPI/askQuestion", LiveApi::askQuestion);
        route(server, "ClientAPI/qaList", LiveApi::qaList);
        route(server, "ClientAPI/getWebFormVersion", request -> reply(0, FORM_VERSION));
        route(server, "ClientAPI/answerReview", LiveApi::answerReview);
        route(server, "ClientAPI/submitForm", LiveApi::submitForm);
        route(server, "ClientAPI/workOrderQuestion", LiveApi::workOrderQuestion);
        route(server, "ClientAPI/subWorkOrder", LiveApi::subWorkOrder);
        server.rawRoute("help", request -> HELP_PAGE.getBytes(StandardCharsets.UTF_8));
    }

    interface Handler {
        byte[] reply(CourseServer.Request request) throws JSONException;
    }

    static void route(CourseServer server, String path, Handler handler) {
        server.rawRoute(path, request -> {
            try {
                return handler.reply(request);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** serial, signinid, userid, userroleid, username: the user has signed in (once; again changes nothing). */
    static byte[] signIn(CourseServer.Request request) throws JSONException {
        if (request.param("serial").isEmpty() || request.param("signinid").isEmpty() || request.param("userid").isEmpty()) {
            return reply(BAD_REQUEST, null);
        }
        Map<String, JSONObject> signed = signIns.computeIfAbsent(request.param("serial") + "/" + request.param("signinid"),
                key -> new ConcurrentHashMap<>());
        JSONObject record = new JSONObject();
        record.put("userid", request.param("userid"));
        record.put("username", request.param("username"));
        record.put("userroleid", request.param("userroleid"));
        record.put("time", System.currentTimeMillis() / 1000);
        // putIfAbsent keeps the first record, so a repeated sign-in keeps its original time.
        signed.putIfAbsent(request.param("userid"), record);
        return reply(0, null);
    }

    /** serial, userId, userRoleId, userName, content: keeps the question and answers it as kept. */
    static byte[] askQuestion(CourseServer.Request request) throws JSONException {
        if (request.param("serial").isEmpty() || request.param("userId").isEmpty() || request.param("content").trim().isEmpty()) {
            return reply(BAD_REQUEST, null);
        }
        JSONObject question = new JSONObject();
        question.put("id", String.valueOf(nextQuestion.getAndIncrement()));
        question.put("serial", request.param("serial"));
        question.put("userId", request.param("userId"));
        question.put("userRoleId", request.param("userRoleId").isEmpty() ? 0 : Integer.parseInt(request.param("userRoleId")));
        question.put("userName", request.param("userName"));
        question.put("content", request.param("content"));
        question.put("createTime", System.currentTimeMillis() / 1000);
        // isPublish is always 0 here and nothing sets it, so qaList with isPublish=1 finds no
        // questions.
        question.put("isPublish", 0);
        questions.add(question);
        return reply(0, question);
    }

    /**
     * serial, pageNum (from 1) and userId (that user's questions) or isPublish=1 (the published ones): a page of the
     * room's questions, oldest first, page 1 the newest; count, how many there are in all.
     */
    static byte[] qaList(CourseServer.Request request) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject question : questions) {
            if (question.getString("serial").equals(request.param("serial"))
                    && (request.param("userId").isEmpty() || question.getString("userId").equals(request.param("userId")))
                    && (!"1".equals(request.param("isPublish")) || question.getInt("isPublish") == 1)) {
                list.add(question);
            }
        }
        // Pages count back from the newest: with 45 matches, page 1 is items 25 to 44, page 2 is 5
        // to 24, page 3 is 0 to 4, and page 4 is empty.
        int page = request.param("pageNum").isEmpty() ? 1 : Math.max(1, Integer.parseInt(request.param("pageNum")));
        int end = Math.max(0, list.size() - (page - 1) * PAGE);
        JSONObject body = new JSONObject();
        body.put("result", 0);
        body.put("data", new JSONArray(list.subList(Math.max(0, end - PAGE), end)));
        body.put("count", list.size());
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** formid, serial, userid, form_number: the form's publish status and whether the user has answered it. */
    static byte[] answerReview(CourseServer.Request request) throws JSONException {
        JSONObject form = form(request.param("formid"));
        if (form == null) {
            return reply(NO_SUCH_FORM, null);
        }
        JSONObject data = new JSONObject();
        data.put("publish_status", String.valueOf(form.getInt("publish_status")));
        data.put("has_answer", formAnswers.containsKey(answerKey(request)) ? "1" : "0");
        return reply(0, data);
    }

    /** companyid, formid, userid, lang, form_number, serial, answer[i] or answer[i][j]: keeps the user's answers. */
    static byte[] submitForm(CourseServer.Request request) throws JSONException {
        if (form(request.param("formid")) == null) {
            return reply(NO_SUCH_FORM, null);
        }
        JSONObject submitted = new JSONObject();
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            if (param.getKey().startsWith("answer")) {
                answer.put(param.getKey(), param.getValue());
            } else {
                submitted.put(param.getKey(), param.getValue());
            }
        }
        submitted.put("answer", answer);
        // A resubmission with the same serial, formid, form_number and userid replaces the earlier
        // answers.
        formAnswers.put(answerKey(request), submitted);
        return reply(0, null);
    }

    /** lang (zh, zh-TW, ko, en): the problems a report may tick, questionid and title, in that language. */
    static byte[] workOrderQuestion(CourseServer.Request request) throws JSONException {
        // Any lang starting with zh, zh-TW included, reads the seed's zh title; every other lang,
        // ko included, reads en.
        String lang = request.param("lang").startsWith("zh") ? "zh" : "en";
        JSONArray seeded = CourseApi.seed().getJSONArray("work_order_questions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject question = new JSONObject();
            question.put("questionid", seeded.getJSONObject(i).getString("questionid"));
            question.put("title", seeded.getJSONObject(i).getString(lang));
            list.put(question);
        }
        return reply(0, list);
    }

    /**
     * serial, questionid (the problems ticked), content, companyid, teaInfo, stuInfo, roomInfo, studentUserid, userid,
     * subRole, nickname: files the report; it needs a known problem ticked or some text.
     */
    static byte[] subWorkOrder(CourseServer.Request request) throws JSONException {
        JSONArray known = CourseApi.seed().getJSONArray("work_order_questions");
        JSONObject order = new JSONObject();
        JSONArray ticked = new JSONArray();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            if (!param.getKey().startsWith("questionid")) {
                order.put(param.getKey(), param.getValue());
                continue;
            }
            boolean found = false;
            for (int i = 0; i < known.length(); i++) {
                // Every param whose name starts with questionid must match a seeded id, else the
                // whole report is refused before anything is kept.
                found |= known.getJSONObject(i).getString("questionid").equals(param.getValue());
            }
            if (!found) {
                return reply(BAD_REQUEST, null);
            }
            ticked.put(param.getValue());
        }
        if (request.param("serial").isEmpty() || ticked.length() == 0 && request.param("content").trim().isEmpty()) {
            return reply(BAD_REQUEST, null);
        }
        order.put("questionid", ticked);
        workOrders.add(order);
        return reply(0, null);
    }

    private static JSONObject form(String formId) throws JSONException {
        JSONArray forms = CourseApi.seed().getJSONArray("forms");
        for (int i = 0; i < forms.length(); i++) {
            if (forms.getJSONObject(i).getString("formid").equals(formId)) {
                return forms.getJSONObject(i);
            }
        }
        return null;
    }

    private static String answerKey(CourseServer.Request request) {
        return request.param("serial") + "/" + request.param("formid") + "/" + request.param("form_number") + "/" + request.param("userid");
    }

    private static byte[] reply(int result, Object data) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("result", result);
        if (data != null) {
            body.put("data", data);
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The help page: the classroom hands it its layout (setLayout) and who asks (setInfo) once it has loaded. */
    static final String HELP_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Help</title></head><body>\n"
            + "<h3 id=\"title\">Help</h3><p id=\"who\"></p>\n"
            + "<script>\n"
            + "window.setLayout = function (layout) { document.getElementById('title').textContent = layout.text.help; };\n"
            + "window.setInfo = function (info) {\n"
            + "  document.getElementById('who').textContent = info.nickname + ' (' + info.id + ', role ' + info.role + '), room ' + info.serial;\n"
            + "};\n"
            + "</script></body></html>\n";
}
