/*
 * Feeds raw server bodies through CustomStringRequest's response parsing and checks each outcome.
 * These are decrypted data, a plain message, and an empty result when data cannot be decrypted.
 * They also include errors carrying either the server's refusal message or a network message for a
 * non-JSON body. Probe exists only to reach the protected parseNetworkResponse.
 */
package com.draradex.android.elvms.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.draradex.android.elvms.driver.network.CustomStringRequest;
import com.draradex.android.elvms.driver.util.DesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /** Exposes the request's parsing of a server answer. */
    private static class Probe extends CustomStringRequest {
        Probe() {
            // Only parsing is exercised, so no listeners are passed.
            super("http://127.0.0.1/driver/", "{}", null, null);
        }

        Response<String> answer(String body) {
            return parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
        }
    }

    @Test
    public void answersGiveDataMessageOrTheRefusalsReason() throws Exception {
        Probe probe = new Probe();
        String json = "{\"id\":1,\"name\":\"张建国\",\"vehicleInfo\":{\"plateNumber\":\"粤A12345\"}}";
        String data = DesUtils.encrypt(json);
        // A line break is inserted after the 20th character and sent as an escaped \n. Parsing
        // must tolerate the wrapped encrypted text and still return the original JSON. The
        // substring needs at least 20 characters of ciphertext.
        data = data.substring(0, 20) + "\n" + data.substring(20);
        assertEquals(json, probe.answer("{\"code\":0,\"data\":\"" + data.replace("\n", "\\n") + "\"}").result);
        assertEquals("提交成功", probe.answer("{\"code\":0,\"message\":\"提交成功\"}").result);
        // Data that does not decrypt yields an empty string, not a failed response.
        assertEquals("", probe.answer("{\"code\":0,\"data\":\"not-des-text\"}").result);

        Response<String> refused = probe.answer("{\"code\":1,\"message\":\"密码错误\"}");
        assertFalse(refused.isSuccess());
        assertEquals("密码错误", refused.error.getMessage());
        Response<String> garbled = probe.answer("<html>502 Bad Gateway</html>");
        assertFalse(garbled.isSuccess());
        assertEquals("网络异常,请检查网络!", garbled.error.getMessage());
    }
}
