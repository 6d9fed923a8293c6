/*
 * Checks that PromoteCoreUtil.loadPromotePics returns a separate thread that downloads the image
 * of each configured promoted app into the promote directory. The test serves a 4x4 PNG from a JDK
 * HttpServer on the loopback address, sets a JSON config naming that URL and the target file name,
 * waits for the thread, and then checks that the file is not empty.
 */
package promote.core;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoteLoaderTest {

    @Test
    public void fetchesTheImagesOfTheConfiguredAppsOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoding a real bitmap gives the loader a valid PNG body to fetch.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        // Binding to loopback keeps the server on this machine.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/promoted.png", exchange -> {
            // The length is declared up front, so exactly body.length bytes must be written before
            // the stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/promoted.png";
            PromoteCoreUtil.setConfig("{\"promoteList\":[{\"index\":1,\"pkg\":\"com.example.promoted\","
                    + "\"image\":\"" + url + "\",\"fileName\":\"promoted.png\"}],"
                    + "\"promoteIcon1\":{\"promoteInd\":\"1\"}}");
            Thread loader = PromoteCoreUtil.loadPromotePics(app);
            // The returned thread must differ from the caller's thread, which shows that the
            // download does not run on the calling thread.
            assertNotSame(Thread.currentThread(), loader);
            // join waits at most 10 s and does not fail on timeout. The file check after it
            // catches a download that did not finish.
            loader.join(10000);
        } finally {
            // The server stops even if the config or the load throws. A delay of 0 means it does
            // not wait for open exchanges.
            server.stop(0);
        }
        assertTrue(new File(PromoteFileUtil.getPromoteDir(app), "promoted.png").length() > 0);
    }
}
