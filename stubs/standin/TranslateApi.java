package standin;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the room server's chat translation, ClientAPI/translate (no translation service can be had here): it
 * translates nothing. It answers with the text sent (q), marked with the language asked for (to), e.g. "[en] 你好".
 */
public class TranslateApi {

    static void install(CourseServer server) {
        server.rawRoute("ClientAPI/translate", TranslateApi::translate);
    }

    /** q, to: {result: 0, data: the marked text}. */
    static byte[] translate(CourseServer.Request request) {
        try {
            return new JSONObject().put("result", 0).put("data", "[" + request.param("to") + "] " + request.param("q")).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
