/*
 * Stores promotional images under the app's private data directory. downloadAndSaveImage fetches
 * the bytes over HTTP with downloadImageBytes, decodes them into a Bitmap and hands it to
 * saveBitmap. saveBitmap writes the image as PNG only if the resolved path stays inside the target
 * folder. hasDrawableResource and fileExists let callers skip a download when the image is already
 * bundled as a drawable or already saved.
 */
package promote.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.MessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PromoteFileUtil {

    /**
     * Both slashes matter: getPromoteDir appends this directly to dataDir, and saveBitmap
     * concatenates the directory and file name without adding a separator.
     */
    public static String promoteDirName = "/promote_files/";

    public static String getPromoteDir(Context context){
        return context.getApplicationInfo().dataDir + promoteDirName;
    }

    public static void downloadAndSaveImage(Context context, String imgUrl, String dir, String fileName) {
        byte[] bytes = downloadImageBytes(context, imgUrl);
        // A null result covers a failed request, a malformed URL or an unknown content length; a
        // zero-length body also stops here, so nothing is decoded or written.
        if (bytes == null || bytes.length == 0) return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0, bytes.length);
        saveBitmap(bitmap, dir, fileName);
    }

    public static void saveBitmap(Bitmap bitmap, String promoteDir, String fileName) {
        String name = null;
        File dirFile = new File(promoteDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            name = promoteDir + fileName;
            File target = new File(name);
            // Rejects names such as "../x.png" that would resolve outside the promote folder;
            // isInsideDir throws IOException only when canonical paths cannot be resolved, and the
            // catch below absorbs that.
            if (!isInsideDir(dirFile, target)) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/app/promote_files_old/a.png" from
        // matching the base "/data/app/promote_files" by prefix alone.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public static boolean hasDrawableResource(Context context, String fileName) {
        if(fileName == null || "".equals(fileName)){
            return false;
        }
        // Only the part before the first dot is the resource name, so "banner.png" is looked up as
        // drawable "banner"; getIdentifier returns 0 when no such drawable exists.
        String name = fileName.split("\\.")[0];
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return (id != 0);
    }

    public static boolean fileExists(String promoteDir, String fileName) {
        File file  = new File(MessageBuilder.join(promoteDir, fileName));
        return file.exists();
    }

    /**
     * synchronized on the class, so concurrent callers download one image at a time.
     */
    synchronized public static byte[] downloadImageBytes(Context context, String imgUrl) {
        URL url;

        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        byte[] data = null;

        try {
            url = new URL(imgUrl);

            try{
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setDoInput(true);
                urlConn.setConnectTimeout(2000);
                urlConn.connect();
                inputStream = urlConn.getInputStream();
                int length = urlConn.getContentLength();

                // only a response with a known content length is read
                if(length != -1){
                    // The buffer is sized exactly from the Content-Length header. Each read takes
                    // up to 512 bytes, which are appended at destPos, so a 1300-byte body arrives
                    // as chunks ending at 512, 1024 and 1300.
                    data = new byte[length];
                    byte[] temp = new byte[512];
                    int readLen = 0;
                    int destPos = 0;
                    while ((readLen = inputStream.read(temp)) > 0) {
                        System.arraycopy(temp, 0, data, destPos, readLen);
                        destPos += readLen;
                    }
                }
                // Returns null when the length was -1, since data is then never allocated.
                return data;

            }catch(IOException e){
                return null;
            }
            finally {
                // Runs on both success and IOException, so the connection is released and the
                // stream closed before the caller receives the bytes.
                if (urlConn != null){
                    urlConn.disconnect();
                }
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }catch (MalformedURLException e1) {

        }
        return null;
    }
}
