/*
 * Tests chat attachments on DialogUserActivity, with a peer socket on the other side of a direct
 * chat. In the sending tests, files are written to external storage and handed to the chat through
 * the attach menu and a picker result that is answered directly. The peer's received
 * message:create shows the type and filename that went out. The download into the public Downloads
 * folder is checked byte for byte, and the row is compared by shape with the matching layout. The
 * last tests have the peer send media instead, to check a failed download that must be tried only
 * once and voice note playback through ShadowMediaPlayer.
 */
package com.melribex.bankindigo.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;
import com.melribex.bankindigo.utils.SocketCommands;
import com.theartofdev.edmodo.cropper.CropImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Chat attachments: uploaded to the media host, announced on the socket, shown by type, downloaded back. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * The other member of the chat; its received frames show what the app sent.
     */
    ChatPeer borisPhone;
    String chat;
    /**
     * The chat screen opened in setUp as the signed-in user, which all tests share.
     */
    DialogUserActivity a;
    /**
     * The public Downloads folder, where downloaded attachments are expected and where the voice
     * tests place their notes in advance.
     */
    File downloads;

    @Before
    public void setUp() {
        TestUtil.server();
        StubServer.User anna = TestUtil.newUser("Анна");
        borisPhone = new ChatPeer(TestUtil.newUser("Борис"));
        // The peer creates the direct chat (type 0) with anna before anyone signs in, and the
        // screen is later opened as anna.
        chat = borisPhone.createChat(0, "", anna);
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder is created up front, so later writes and downloads into it do not fail on a
        // missing directory.
        downloads.mkdirs();
        TestUtil.signIn(anna);
        // openChat puts in the same extras a chat-list row would, here with the peer's name and
        // chat type "0".
        a = Robolectric.buildActivity(DialogUserActivity.class, ChatPeer.openChat(chat, "Борис", "0")).setup().get();
    }

    @Test
    public void photoFromThePickerIsSentAsAnImageAndShownFromTheMediaHost() throws Exception {
        // A 64x64 image with one coloured pixel is encoded as PNG, so the picker returns a real
        // decodable image.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File photo = write("photo.png", png.toByteArray());
        a.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, 204, new Intent()); // a crop error: nothing to send
        // For llPhoto, pick also asserts that the picker was started with the crop request code.
        pick(R.id.llPhoto, Uri.fromFile(photo));

        // Type 1 is the image message; the picked file is PNG but the filename that goes out ends
        // in .jpeg.
        JSONObject sent = attachment(borisPhone.await("message:create", d -> d.optInt("type") == 1));
        assertTrue(sent.getString("filename").endsWith(".jpeg"));
        // The row must exist and its ImageView must hold a drawable, so the image has been loaded
        // back and not just laid out.
        TestUtil.waitFor(() -> rowWith(R.id.img) != null && ((ImageView) rowWith(R.id.img).findViewById(R.id.img)).getDrawable() != null);
        assertEquals(ChatDialogTest.shape(a, R.layout.img_item_out), ChatDialogTest.shape(rowWith(R.id.img)));
    }

    @Test
    public void fileAndVideoAreSentShownByTypeAndDownloadedFromTheMediaHost() throws Exception {
        // Non-ASCII text in the content makes the byte-for-byte download check meaningful beyond
        // plain ASCII.
        byte[] pdf = "%PDF-1.4 договор".getBytes(StandardCharsets.UTF_8);
        pick(R.id.llFile, Uri.fromFile(write("contract.pdf", pdf)));
        // Only the ending of the filename is checked, so any prefix added before it is accepted.
        String doc = attachment(borisPhone.await("message:create", d -> d.optInt("type") == 2)).getString("filename");
        assertTrue(doc.endsWith("contract.pdf"));
        // This waits for the file in Downloads to reach the expected size before comparing its
        // bytes.
        assertDownloaded(doc, pdf);
        TestUtil.waitFor(() -> ChatDialogTest.row(a, doc) != null);
        assertEquals(ChatDialogTest.shape(a, R.layout.file_item_out), ChatDialogTest.shape(ChatDialogTest.row(a, doc)));

        byte[] mp4 = "....ftypmp42 video".getBytes(StandardCharsets.UTF_8);
        String path = write("clip.mp4", mp4).getPath();
        // This is a documents-provider content URI rather than a file URI, so the app has to ask
        // the content resolver for the real path.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/video%3A7");
        // The cursor answers any query on that URI: the DATA column maps to index 0 and returns
        // the clip's path, and any other column maps to index 1 and returns video/mp4.
        shadowOf(a.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals(MediaStore.MediaColumns.DATA) ? 0 : 1;
            }

            @Override
            public String getString(int column) {
                return column == 0 ? path : "video/mp4";
            }

            // An empty close lets the app close the cursor after reading it.
            @Override
            public void close() {
            }
        });
        pick(R.id.llVideo, picked);
        // Type 4 is the video message.
        String video = attachment(borisPhone.await("message:create", d -> d.optInt("type") == 4)).getString("filename");
        assertTrue(video.endsWith("clip.mp4"));
        assertDownloaded(video, mp4);
        TestUtil.waitFor(() -> rowWith(R.id.videoView) != null);
        assertEquals(ChatDialogTest.shape(a, R.layout.video_item_out), ChatDialogTest.shape(rowWith(R.id.videoView)));
    }

    @Test
    public void aFileOfAKindThePhoneHasNoTypeForIsSentToo() throws Exception {
        // .xyz has no MIME type in the phone's table, yet the file must still go out as a type 2
        // file message.
        pick(R.id.llFile, Uri.fromFile(write("plan.xyz", "план".getBytes(StandardCharsets.UTF_8))));
        String doc = attachment(borisPhone.await("message:create", d -> d.optInt("type") == 2)).getString("filename");
        assertTrue(doc.endsWith("plan.xyz"));
    }

    @Test
    public void aFileTheMediaHostLacksIsFetchedOnceNotAgainOnEveryRebind() throws Exception {
        // The peer announces a file that was never uploaded, so the app's download fails and shows
        // one toast.
        media(2, "gone.pdf");
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() == 1);
        // A fetch started by the rebind after the failure would have failed and said so by now.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ошибка скачивания", ShadowToast.getTextOfLatestToast());
        // A second toast would mean that a rebound row had fetched the missing file again.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void holdingTheAudioButtonRecordsAVoiceNoteAndSendsItAsType3() throws Exception {
        // The phone's MIME table knows .3gp; the JDK's, which the host lends URLConnection, does not.
        FileNameMap jdk = URLConnection.getFileNameMap();
        // The map is global, so it is restored in finally even if an assertion fails; every name
        // except .3gp still resolves through the JDK's table.
        URLConnection.setFileNameMap(name -> name.endsWith(".3gp") ? "audio/3gpp" : jdk.getContentTypeFor(name));
        try {
            // Pressing the button starts the recorder, whose shadow then reports the output path
            // it was given.
            touch(a.btnAudio, MotionEvent.ACTION_DOWN);
            byte[] amr = "#!AMR\n voice".getBytes(StandardCharsets.UTF_8);
            // What the microphone would have recorded while the button is held.
            Files.write(new File(shadowOf(a.recorder).getOutputPath()).toPath(), amr);
            // Releasing the button ends the recording and sends the file; touch idles the main
            // looper after each event.
            touch(a.btnAudio, MotionEvent.ACTION_UP);
            // Type 3 is the voice note.
            String voice = attachment(borisPhone.await("message:create", d -> d.optInt("type") == 3)).getString("filename");
            assertTrue(voice.endsWith(".3gp"));
            assertDownloaded(voice, amr);
            TestUtil.waitFor(() -> rowWith(R.id.btnPlay) != null);
            assertEquals(ChatDialogTest.shape(a, R.layout.audio_item_out), ChatDialogTest.shape(rowWith(R.id.btnPlay)));
        } finally {
            URLConnection.setFileNameMap(jdk);
        }
    }

    @Test
    public void eachVoiceNotePlaysItsOwnFileOneAtATimeAndEveryPlayerIsReleased() throws Exception {
        // Boris's notes of 3 and 7 seconds, already downloaded, and one the phone cannot play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(write(downloads, "short.3gp").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(write(downloads, "long.3gp").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(7000, 0));
        write(downloads, "broken.3gp");
        // They are sent in this order, so children 0, 1 and 2 of the list are the short, long and
        // broken notes.
        media(3, "short.3gp");
        media(3, "long.3gp");
        media(3, "broken.3gp");
        TestUtil.waitFor(() -> a.recycleView.getChildCount() == 3);
        View shortNote = a.recycleView.getChildAt(0), longNote = a.recycleView.getChildAt(1);
        // A tap on the note that cannot be prepared plays nothing, and the chat stays open.
        a.recycleView.getChildAt(2).findViewById(R.id.btnPlay).performClick();

        List<MediaPlayer> players = new ArrayList<>();
        // The listener is set after the tap on the broken note, so only players created from here
        // on are collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        shortNote.findViewById(R.id.btnPlay).performClick();
        // The 3000 ms registered for short.3gp is shown as "3 сек".
        assertEquals("3 сек", ((TextView) shortNote.findViewById(R.id.tvTime)).getText().toString());
        longNote.findViewById(R.id.btnPlay).performClick();
        assertEquals("7 сек", ((TextView) longNote.findViewById(R.id.tvTime)).getText().toString());
        // The long note plays on alone: its seek bar (100 ms steps) still moves past the short note's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At 100 ms per step, 45 means at least 4.5 s played, which is past the short note's 3 s
        // end.
        assertTrue(((SeekBar) longNote.findViewById(R.id.seekBar)).getProgress() >= 45);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 8 s in all, the 7 s note has ended and its bar is back at 0.
        assertEquals(0, ((SeekBar) longNote.findViewById(R.id.seekBar)).getProgress());
        // All four players created since the listener was set must have reached END, meaning each
        // one was released.
        assertEquals(4, players.size());
        for (MediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
    }

    /** Boris sends a message of this media type (2 file, 3 voice) with one attachment. */
    private void media(int type, String name) throws JSONException {
        // Only a filename is sent and nothing is uploaded; the voice tests place their files in
        // Downloads, while gone.pdf exists nowhere.
        JSONArray attachments = new JSONArray().put(new JSONObject().put("filename", name));
        // The command is built from the peer's own unique and id, so the message comes from the
        // peer and not from the signed-in user.
        borisPhone.socket.send(new SocketCommands(borisPhone.user.unique, borisPhone.id, "", chat, String.valueOf(type), attachments).messageCreateMedia());
    }

    /** Attach, choose the kind, and let the picker the chat started answer with this content. */
    private void pick(int kind, Uri content) {
        a.btnAttach.performClick();
        // Idling runs whatever the attach tap posted before the kind's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(kind).performClick();
        // The picker never runs; its recorded request is answered directly with RESULT_OK and the
        // content URI.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        if (kind == R.id.llPhoto) assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(content));
    }

    private File write(String name, byte[] content) throws IOException {
        // Source files go to the root of external storage, away from Downloads, so a downloaded
        // copy cannot be mistaken for the source.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    private static File write(File dir, String name) throws IOException {
        File f = new File(dir, name);
        // Voice files only need these header bytes, since their duration comes from the shadow's
        // media info and not from the file.
        Files.write(f.toPath(), "#!AMR\n".getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private void assertDownloaded(String name, byte[] content) throws IOException {
        File saved = new File(downloads, name);
        // A missing file has length 0, so the wait also covers the file not existing yet; matching
        // the length first avoids reading a partly written file.
        TestUtil.waitFor(() -> saved.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }

    private static JSONObject attachment(JSONObject message) throws JSONException {
        // Every message checked here carries a single attachment, so index 0 is that attachment.
        return message.getJSONArray("attachments").getJSONObject(0);
    }

    private View rowWith(int id) {
        // Only the list's current child views are searched; the first one containing the id is
        // returned, otherwise null.
        for (int i = 0; i < a.recycleView.getChildCount(); i++)
            if (a.recycleView.getChildAt(i).findViewById(id) != null) return a.recycleView.getChildAt(i);
        return null;
    }

    private static void touch(View v, int action) {
        // Coordinates and times are all 0; only the action differs between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
