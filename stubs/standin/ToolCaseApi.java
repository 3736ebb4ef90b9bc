package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the room server's answer records (not to be had here): the room engine writes each answer an answer
 * card sends (write2DB); ClientAPI/simplifyAnswer lists a question's answers: who, the options chosen, how long after
 * the question each came.
 */
public class ToolCaseApi {

    /** The answers by question id, then by the user who gave them (a changed answer replaces the first). */
    private static final Map<String, Map<String, JSONObject>> answers = new ConcurrentHashMap<>();

    static void install(CourseServer server) {
        server.rawRoute("ClientAPI/simplifyAnswer", ToolCaseApi::simplifyAnswer);
    }

    /** The engine writes a user's answer to the question: the options chosen, seconds after the question began. */
    public static void saveAnswer(String questionId, String userId, String name, List<Integer> options, long seconds) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("studentname", name);
            answer.put("options", new JSONArray(options));
            answer.put("time", seconds);
            answer.put("timestr", String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            Map<String, JSONObject> given = answers.get(questionId);
            if (given == null) {
                given = new LinkedHashMap<>();
                answers.put(questionId, given);
            }
            synchronized (given) {
                given.remove(userId);
                given.put(userId, answer);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** id (the question), page (from 1, ten a page), is_all (1: every answer): {result: 0, data: [answer, ...]}. */
    static byte[] simplifyAnswer(CourseServer.Request request) {
        Map<String, JSONObject> given = answers.get(request.param("id"));
        List<JSONObject> list = new ArrayList<>();
        if (given != null) {
            synchronized (given) {
                list.addAll(given.values());
            }
        }
        if (!"1".equals(request.param("is_all"))) {
            int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
            list = list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10));
        }
        return ("{\"result\":0,\"data\":" + new JSONArray(list) + "}").getBytes(StandardCharsets.UTF_8);
    }
}
