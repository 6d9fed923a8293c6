/*
 * Checks the OkHttp rules for failed calls and quota answers, and how Constants rotates through
 * the API keys. isNetworkProblem sorts exceptions by their message, and isQuotaLimited judges an
 * answer by its status and url. changeUrl moves to the next key while counting errors in static
 * fields of Constants.
 */
package com.welnotec.music.player.youtube.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welnotec.music.player.youtube.global.Constants;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpRulesTest {

    /**
     * A Data API url with no key; each test appends one.
     */
    private static final String API_URL = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id=a1";

    @Before
    public void resetKeys() {
        // The key serial and error count are static, so they are reset before each test to start
        // from the first key with no errors.
        Constants.sCurrentKeySerial = 0;
        Constants.sErrorTimes = 0;
    }

    /**
     * Builds a bare answer with the given status for the given url, which is all isQuotaLimited
     * reads.
     */
    private static Response answer(String url, int code) {
        return new Response.Builder().request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").build();
    }

    @Test
    public void onlyFailuresOtherThanCancellingAreNetworkProblems() {
        assertTrue(OkHttp.isNetworkProblem(new IOException()));
        assertTrue(OkHttp.isNetworkProblem(new SocketTimeoutException("timeout")));
        // IOExceptions carrying the cancel, socket-closed or reset-stream message are not network
        // problems.
        assertFalse(OkHttp.isNetworkProblem(new IOException(OkHttp.CANCEL_EXCEPTION)));
        assertFalse(OkHttp.isNetworkProblem(new IOException(OkHttp.SOCKET_CLOSED)));
        assertFalse(OkHttp.isNetworkProblem(new IOException(OkHttp.RESET_STREAM)));
    }

    @Test
    public void quotaAnswersOfTheApiRotateTheKey() {
        String url = API_URL + Constants.getApiKey();
        // Answers of 403 and 429 from the Data API count as quota limits; a 403 from another host
        // does not.
        assertTrue(OkHttp.isQuotaLimited(url, answer(url, 403)));
        assertTrue(OkHttp.isQuotaLimited(url, answer(url, 429)));
        assertFalse(OkHttp.isQuotaLimited("https://storage.example/new_release/US/US",
                answer("https://storage.example/new_release/US/US", 403)));

        // Each rotation takes the next key and counts an error, until all keys are spent.
        String second = Constants.changeUrl(url);
        // The second key takes the first one's place in the key parameter.
        assertEquals(API_URL + "&key=" + Constants.API_KEYS[1], second);
        assertFalse(OkHttp.allKeyQuotaLimited());
        String third = Constants.changeUrl(second);
        assertEquals(API_URL + "&key=" + Constants.API_KEYS[2], third);
        // After two rotations the serial is 2, and allKeyQuotaLimited then holds.
        assertEquals(2, Constants.sCurrentKeySerial);
        assertTrue(OkHttp.allKeyQuotaLimited());

        // Any other answer of the API clears the error count.
        assertFalse(OkHttp.isQuotaLimited(third, answer(third, 200)));
        assertEquals(0, Constants.sErrorTimes);
    }
}
