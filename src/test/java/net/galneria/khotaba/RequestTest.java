/*
 * Drives RequestAsyncTask against a local HTTP server held in a Wire, one per test, and checks
 * both what reached the server and what came back through AsyncResponse. send builds one task the
 * way the app does, idles the main looper until either callback has written the shared one-slot
 * array, and returns that string, so a test can assert on requests and replies in sequence. The
 * third test uses the AppConfig URLs instead and relies on the server's login and token rules.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What RequestAsyncTask sends and hands back, and the stand-in's token check. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest extends AppRun {
    private Wire wire;

    /**
     * A fresh server before each test keeps the previous test's recorded request and configured
     * code and reply out of the next one.
     */
    @Before
    public void listen() throws Exception {
        wire = new Wire();
    }

    /**
     * Runs even when a test fails, so the server is not left listening.
     */
    @After
    public void stop() {
        wire.stop();
    }

    static ArrayList<String> list(String... items) {
        // An empty call gives null rather than an empty list, matching the null the tests pass
        // when there are no parameters or headers.
        return items.length == 0 ? null : new ArrayList<>(Arrays.asList(items));
    }

    /** Sends one request as the app does; gives "code text", or "error message" for a failed connection. */
    static String send(boolean withHeaders, String url, String method, ArrayList<String> names, ArrayList<String> values,
                       ArrayList<String> headerNames, ArrayList<String> headerValues) throws Exception {
        // A one-element array lets the anonymous callback hand back its result; null means neither
        // callback has run yet, which is what idleUntil waits on.
        final String[] out = new String[1];
        // withHeaders decides whether headerNames and headerValues are sent at all, as the first
        // test shows.
        new RequestAsyncTask(withHeaders, 0, RuntimeEnvironment.getApplication(), url, method, names, values,
                headerNames, headerValues, new AsyncResponse() {
            @Override
            public void processFinish(ResponseObject output) {
                // Success yields the code, one space and the body, e.g. "200 {...}"; the tests
                // that parse JSON strip four characters, which fits any three-digit code.
                out[0] = output.getResponseCode() + " " + output.getResponseText();
            }

            @Override
            public void processerror(String error) {
                out[0] = "error " + error;
            }
        }).execute();
        // execute runs the request asynchronously, so the looper is idled until one of the
        // callbacks has fired.
        idleUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void getSendsTheEncodedQueryAndTheHeadersOnlyWhenAsked() throws Exception {
        wire.code = 200;
        // The reply holds non-ASCII text, so the equality check also covers how the body is
        // decoded.
        wire.reply = "{\"status\":true,\"name\":\"مسجد\"}";
        // The first value holds spaces, an ampersand and an equals sign, so it arrives intact only
        // if each parameter is URL-encoded.
        ArrayList<String> names = list("search_word", "page"), values = list("عبد الله & ابن=عمر", "2");
        assertEquals("200 " + wire.reply, send(true, wire.url("api/search"), Constant.REQUEST_GET, names, values,
                list("Authorization", "Accept"), list("Bearer t1", "application/json")));
        Wire.Request r = wire.last();
        assertEquals("GET /api/search", r.method + " " + r.path);
        // For a GET the pairs travel in the query string, as the empty body shows; form() gives
        // them back in their sent order.
        assertEquals("{search_word=عبد الله & ابن=عمر, page=2}", r.form().toString());
        assertEquals("", r.body);
        assertEquals("Bearer t1", r.headers.getFirst("Authorization"));
        assertEquals("application/json", r.headers.getFirst("Accept"));

        // The same header lists with withHeaders false: no header is sent, and null names and
        // values build no query string.
        send(false, wire.url("api/getPrayTime"), Constant.REQUEST_GET, null, null, list("Authorization"), list("Bearer t1"));
        assertNull(wire.last().query);
        assertNull(wire.last().headers.getFirst("Authorization"));
    }

    @Test
    public void postSendsAFormAndEveryReplyOrFailureComesBack() throws Exception {
        wire.code = 200;
        wire.reply = "{\"status\":true}";
        send(false, wire.url("api/addNote"), Constant.REQUEST_POST, list("type", "message_content"),
                list("general", "جزاكم الله خيرا 100%"), null, null);
        Wire.Request r = wire.last();
        assertEquals("POST", r.method);
        // The assertion message is the header actually received, so a failure shows what was sent.
        assertTrue(r.headers.getFirst("Content-Type"), r.headers.getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertNull(r.query);
        // For POST the pairs go in the urlencoded body, not the query; the percent sign checks
        // that it is escaped.
        assertEquals("{type=general, message_content=جزاكم الله خيرا 100%}", r.form().toString());

        // Error statuses still reach processFinish with their body; only a failed connection goes
        // to processerror.
        wire.code = 500;
        wire.reply = "{\"status\":false,\"error\":\"خطأ\"}";
        assertEquals("500 " + wire.reply, send(false, wire.url("api/login"), Constant.REQUEST_POST, list("email"), list("1"), null, null));
        wire.code = 404;
        assertEquals("404 " + wire.reply, send(false, wire.url("api/x"), Constant.REQUEST_GET, null, null, null, null));

        // The URL is taken before stopping the server, so the POST below meets a refused
        // connection and ends in processerror.
        String url = wire.url("api/login");
        wire.stop();
        assertTrue(send(false, url, Constant.REQUEST_POST, list("email"), list("1"), null, null).startsWith("error "));
    }

    @Test
    public void theStandInServesThePreachersListsOnlyForALiveToken() throws Exception {
        // An account that is not active gets a login reply with no usable token; substring(4)
        // drops the status code and its space.
        JSONObject inactive = new JSONObject(send(false, AppConfig.login, Constant.REQUEST_POST, list("email", "password"),
                list("400000002", "123456"), null, null).substring(4));
        assertTrue(inactive.isNull("token") || !inactive.has("token"));
        String token = new JSONObject(send(false, AppConfig.login, Constant.REQUEST_POST, list("email", "password"),
                list("400000001", "123456"), null, null).substring(4)).getString("token");

        // Each protected list is requested three ways: no header, a wrong token and the live
        // token; only the last may give status true.
        for (String url : new String[] {AppConfig.notes, AppConfig.messages, AppConfig.getSpeakerSpeechs}) {
            for (String auth : new String[] {null, "Bearer nope", "Bearer " + token}) {
                JSONObject reply = new JSONObject(send(true, url, Constant.REQUEST_GET, null, null,
                        auth == null ? null : list("Authorization"), auth == null ? null : list(auth)).substring(4));
                assertEquals(url + " " + auth, auth != null && auth.endsWith(token), reply.getBoolean("status"));
            }
        }
    }
}
