/*
 * Signs in a user, writes a small UTF-8 file to the app cache and uploads it through
 * WebService.loadChatMedia to the media host's upload URL. It waits for the callback, reads
 * file_name from the JSON reply, then downloads that file from the host's documents path. The
 * downloaded bytes must equal the bytes written.
 */
package com.melribex.bankindigo.utils;

import static org.junit.Assert.assertArrayEquals;

import com.melribex.bankindigo.TestUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebService.loadChatMedia: a chat file goes to the media host and can be downloaded from it. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @Test
    public void loadChatMediaUploadsTheFile() throws Exception {
        // The upload runs as a signed-in user, so the sign-in comes first.
        TestUtil.signIn(TestUtil.newUser("Ерлан"));
        byte[] content = "Отчёт за квартал".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        Files.write(file.toPath(), content);
        AtomicReference<String> reply = new AtomicReference<>();
        WebService.getInstance().loadChatMedia(RuntimeEnvironment.getApplication(), "2", "https://media.chat.example/upload", file,
                reply::set, error -> reply.set("error: " + error));
        TestUtil.waitFor(() -> reply.get() != null);
        // The server picks the stored name, so the download path is built from the reply rather
        // than from "report.txt".
        String name = new JSONObject(reply.get()).getString("file_name");
        try (InputStream in = new URL("https://media.chat.example/media/documents/" + name).openStream()) {
            // A byte comparison also checks that the Cyrillic UTF-8 text survived the round trip.
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
