/*
 * Robolectric tests that build one request from a UTF-8 payload, type "7" and a one-element item
 * list. They check its URL and JSON body, and which answers leave a type and an item list in the
 * fields read through af.a().
 */
package com.igexin.push.core.c;

import static org.junit.Assert.*;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.b.af;
import com.igexin.push.core.g;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KTest {
    private final byte[] data = "bi-data \u00e9".getBytes(StandardCharsets.UTF_8);
    private final ArrayList<com.igexin.push.core.bean.k> items = new ArrayList<>();

    /**
     * g.r is read back as the body's cid. Clearing both recorded fields keeps one test's answer
     * from passing another test's null checks.
     */
    @Before
    public void setUp() {
        g.r = "cid-42";
        items.add(new com.igexin.push.core.bean.k());
        af.a().lastType = null;
        af.a().lastItems = null;
    }

    private k request() {
        return new k(data, "7", items);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void buildsUploadBody() throws Exception {
        k req = request();
        assertEquals(SDKUrlConfig.getBiUploadServiceUrl(), req.url);
        JSONObject body = new JSONObject(new String(req.body, StandardCharsets.UTF_8));
        assertEquals("upload_BI", body.getString("action"));
        assertEquals("7", body.getString("BIType"));
        assertEquals("cid-42", body.getString("cid"));
        // The payload holds a non-ASCII character, so this checks that the Base64 is taken over
        // the UTF-8 bytes; trim allows trailing whitespace such as line breaks.
        assertEquals(Base64.getEncoder().encodeToString(data), body.getString("BIData").trim());
        assertEquals(0, req.b());
    }

    @Test
    public void okAnswerHandsTypeAndSameItemsToAf() throws Exception {
        request().a(utf8("{\"result\":\"ok\"}"));
        assertEquals("7", af.a().lastType);
        assertSame(items, af.a().lastItems);
    }

    @Test
    public void otherAnswersHandNothing() throws Exception {
        // Both a result other than "ok" and a missing result key are expected to leave both fields
        // null.
        request().a(utf8("{\"result\":\"no\"}"));
        request().a(utf8("{\"other\":\"ok\"}"));
        assertNull(af.a().lastType);
        assertNull(af.a().lastItems);
    }

    @Test(expected = JSONException.class)
    public void nonJsonAnswerThrows() throws Exception {
        request().a(utf8("not json"));
    }
}
