/*
 * Publishes a feed tape through the app's own screens. The feed's add button starts
 * AddTapeActivity, a picker result answered directly returns a photo or video file, and a title
 * and description are typed before sending. Once that screen finishes, the feed is resumed and
 * must show four rows with the new tape on top, displayed as an image or a video. setUp resets the
 * stub server and opens the feed once it shows three tapes, the count the new tape adds to.
 */
package com.melribex.bankindigo.ui.lenta;

import static com.melribex.bankindigo.ui.lenta.FeedScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import com.melribex.bankindigo.AddTapeActivity;
import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Adding a tape from the feed's button, with a photo or a video. */
@RunWith(RobolectricTestRunner.class)
public class AddTapeTest {
    /**
     * Base64 text that the photo test decodes into the bytes written as photo.png.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * Kept so the feed can be resumed after publishing.
     */
    ActivityController<Main2Activity> main;

    @Before
    public void setUp() {
        // The reset gives every test the same starting feed, which open(3) waits for.
        TestUtil.server().reset();
        TestUtil.signIn(TestUtil.newUser("Ольга"));
        main = open(3);
    }

    /** Taps the feed's add button and starts the screen it asks for. */
    private AddTapeActivity addButton() {
        // The click only records the intent, so the activity is built from it by hand below.
        main.get().findViewById(R.id.fabUpd).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddTapeActivity.class.getName(), next.getComponent().getClassName());
        // main is paused, as it would be while another screen covers it, so a later resume makes
        // it reload.
        main.pause();
        return Robolectric.buildActivity(AddTapeActivity.class, next).setup().get();
    }

    /** The picker started by `button` returns the file. */
    private static void pick(AddTapeActivity add, int button, String name, byte[] data) throws IOException {
        File file = new File(add.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        add.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Types the texts, sends, and comes back to the feed once the screen closes. */
    private void publish(AddTapeActivity add, String title) {
        ((EditText) add.findViewById(R.id.editTitle)).setText(title);
        ((EditText) add.findViewById(R.id.editDesc)).setText("Описание");
        add.findViewById(R.id.btnSend).performClick();
        // Waiting on isFinishing waits for the send to complete, since the screen finishes only
        // after the toast check's reply.
        TestUtil.waitFor(add::isFinishing);
        assertEquals("Запись опубликована", ShadowToast.getTextOfLatestToast());
        // Resuming reloads the feed; 4 is the three tapes from setUp plus the new one.
        main.resume();
        TestUtil.waitFor(() -> list(main.get()).getAdapter().getItemCount() == 4);
    }

    @Test
    public void photoTapeIsPublishedAndShownInTheFeed() throws IOException {
        AddTapeActivity add = addButton();
        add.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, 204, new Intent()); // a crop error keeps no image
        pick(add, R.id.btnPhoto, "photo.png", Base64.decode(PNG, Base64.DEFAULT));
        // Without a title, sending is refused with a toast and the screen stays open, even with a
        // photo chosen.
        add.findViewById(R.id.btnSend).performClick();
        assertEquals("Введите заголовок", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        publish(add, "Закат");
        assertEquals("Закат", text(row(main.get(), 0), R.id.tvTitle));
        assertTrue(isImage(row(main.get(), 0)));
    }

    @Test
    public void videoTapeIsPublishedAndShownInTheFeed() throws IOException {
        AddTapeActivity add = addButton();
        pick(add, R.id.btnVideo, "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        publish(add, "Ролик");
        assertEquals("Ролик", text(row(main.get(), 0), R.id.tvTitle));
        // isVideo requires img to be gone and frVideo visible, the reverse of isImage.
        assertTrue(isVideo(row(main.get(), 0)));
    }
}
