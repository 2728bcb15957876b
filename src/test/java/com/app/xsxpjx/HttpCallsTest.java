/*
 * Calls H's request methods directly, bypassing the screens. The handler from collect() stores
 * each reply body, or "failed " plus the status, in replies. await() idles the main looper until
 * an entry exists and removes the oldest one, so each call must be paired with one await in order.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimedor.utils.H;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The public calls of H that no screen uses send their request and hand the reply on. */
public class HttpCallsTest extends AppTest {

    /**
     * One list is shared by every handler from collect(); because entries are taken oldest first,
     * an unread reply would be given to the next await.
     */
    private final List<String> replies = new ArrayList<>();

    private AsyncHttpResponseHandler collect() {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                replies.add(new String(body));
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                replies.add("failed " + status);
            }
        };
    }

    private String await() {
        waitFor("a reply", () -> !replies.isEmpty());
        return replies.remove(0);
    }

    /**
     * Takes alternating keys and values; with an odd number of strings, kv[i + 1] runs past the
     * end.
     */
    private static RequestParams params(String... kv) {
        RequestParams p = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    @Test
    public void unusedCallsReachTheirAddressAndHandTheReplyOn() throws Exception {
        int seen = 0;
        // pids 246 to 251 must each answer with zt 1 and only posts whose classid equals the pid;
        // across all six there must be at least three posts.
        for (int pid = 246; pid <= 251; pid++) {
            H.ListUrl(String.valueOf(pid), new RequestParams(), collect());
            JSONObject list = new JSONObject(await());
            assertEquals(1, list.getInt("zt"));
            JSONArray posts = list.getJSONObject("info").getJSONArray("list");
            seen += posts.length();
            for (int i = 0; i < posts.length(); i++) {
                assertEquals(String.valueOf(pid), posts.getJSONObject(i).getString("classid"));
            }
        }
        assertTrue(seen >= 3);
        // For pid 245 no reply of any kind, not even a failure, arrives within 500 ms.
        H.ListUrl("245", new RequestParams(), collect());
        idle(500);
        assertTrue("an unknown pid sends nothing", replies.isEmpty());

        H.GetDetailInfo(params("classid", "69", "id", "1"), collect());
        assertTrue(new JSONObject(await()).getJSONObject("info").getString("newstext").contains("水滴石穿"));
        H.TuKu(params("enews", "GetInfo", "classid", "70", "id", "7"), collect());
        assertEquals("70", new JSONObject(await()).getJSONObject("info").getString("classid"));
        // Banner kinds 1 and 0 both come back as a three-element array.
        H.adBanner(1, collect());
        assertEquals(3, new JSONArray(await()).length());
        H.adBanner(0, collect());
        assertEquals(3, new JSONArray(await()).length());
        H.Home(new RequestParams(), collect());
        assertEquals("http://media.example/img/8.png", new JSONObject(await()).getString("home_pic_mr"));
    }
}
