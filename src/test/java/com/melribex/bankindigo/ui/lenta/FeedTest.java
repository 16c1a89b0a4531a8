/*
 * Robolectric tests of the feed list screen, run against a StubServer that starts from three
 * seeded tapes and gets more through addTape in each test. setUp resets the server, signs in a
 * fresh user and clears the static LentaFragment2.response, so a reply recorded by an earlier test
 * cannot satisfy a wait here. Each test opens Main2Activity through the statically imported
 * FeedScreen helpers. It then checks adapter counts, row titles or like state, and the like tests
 * also read the server's copy of a tape back through tape().
 */
package com.melribex.bankindigo.ui.lenta;

import static com.melribex.bankindigo.ui.lenta.FeedScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The feed list: pages, likes from the list, image or video by media name. Seed: 3 tapes. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    StubServer server;
    StubServer.User me;

    @Before
    public void setUp() {
        server = TestUtil.server();
        server.reset();
        me = TestUtil.newUser("Ольга");
        TestUtil.signIn(me);
        LentaFragment2.response = "";
    }

    @Test
    public void pagesLoadAtTheEndOfTheListUntilTheServerHasNoMore() {
        // 22 added tapes plus the 3 seeded ones make 25. With the newest first, page one (rows
        // 0–19) holds Запись 22 down to Запись 3. Rows 20 and 21 are Запись 2 and 1, and rows
        // 22–24 are the seed, so row 24 is the oldest seeded tape.
        for (int i = 1; i <= 22; i++) server.addTape(me.id, "Запись " + i, "", "p" + i + ".jpg");
        Main2Activity a = open(20).get();
        idle();
        assertEquals("Запись 22", text(list(a).getChildAt(0), R.id.tvTitle));

        // Reaching index 19, the last row of the first page, is what asks for the next page. The
        // wait then expects the remaining 5 rows.
        list(a).scrollToPosition(19);
        TestUtil.waitFor(() -> list(a).getAdapter().getItemCount() == 25);
        // Scrolling to the new end asks once more, and the server has nothing left to give. After
        // settling, the count must still be 25.
        list(a).scrollToPosition(24);
        settle();
        assertEquals(25, list(a).getAdapter().getItemCount());
        assertEquals("Запись 2", text(row(a, 20), R.id.tvTitle));
        assertEquals("Горы над Алматы", text(row(a, 24), R.id.tvTitle));
    }

    /** A page that cannot be read (a tape without its description) is passed over: the next scroll asks for the one after it. */
    @Test
    public void aPageThatCannotBeReadDoesNotStopPaging() {
        // With the newest first, page one is the 20 Запись tapes. Page two is the description-less
        // tape plus Старая 20 down to 2, and page three is Старая 1 plus the 3 seeded tapes.
        for (int i = 1; i <= 20; i++) server.addTape(me.id, "Старая " + i, "", "o" + i + ".jpg");
        server.addTape(me.id, "Без описания", null, "x.jpg");
        for (int i = 1; i <= 20; i++) server.addTape(me.id, "Запись " + i, "", "p" + i + ".jpg");
        Main2Activity a = open(20).get();
        list(a).scrollToPosition(19);
        settle();
        // Page two cannot be read and is dropped, so the count stays at the first page's 20.
        assertEquals(20, list(a).getAdapter().getItemCount());

        // A small scroll up and back down triggers another end-of-list check. That check must ask
        // for page three rather than retry page two.
        list(a).scrollBy(0, -10);
        list(a).scrollBy(0, 10);
        // Page three adds 4 rows (20 + 4 = 24), and Старая 1 lands right after page one at index
        // 20.
        TestUtil.waitFor(() -> list(a).getAdapter().getItemCount() == 24);
        assertEquals("Старая 1", text(row(a, 20), R.id.tvTitle));
    }

    /** Back on the feed, scrolling before page one is reloaded neither crashes nor shows a tape twice. */
    @Test
    public void returningAndScrollingBeforeTheReloadShowsEachTapeOnce() {
        for (int i = 1; i <= 22; i++) server.addTape(me.id, "Запись " + i, "", "p" + i + ".jpg");
        ActivityController<Main2Activity> c = open(20);
        // Pausing and resuming mimics coming back to the feed. The scroll follows at once, before
        // the reload of page one has run.
        c.pause().resume();
        list(c.get()).scrollBy(0, 2000);
        TestUtil.waitFor(() -> list(c.get()).getAdapter().getItemCount() == 20);
        settle();
        // With 25 tapes on the server, a count of exactly 20 after settling and Запись 22 on top
        // mean the reloaded page one was not appended to the old rows.
        assertEquals(20, list(c.get()).getAdapter().getItemCount());
        assertEquals("Запись 22", text(row(c.get(), 0), R.id.tvTitle));
    }

    @Test
    public void likeAndUnlikeFromTheList() {
        Main2Activity a = open(3).get();
        // Row 0 is the newest seeded tape, which tape(me, 3) reads back from the server.
        View row = row(a, 0);
        row.findViewById(R.id.imgLike).performClick();
        idle();
        // The row is looked up again after idling, so the checks read the view bound now.
        row = row(a, 0);
        assertEquals("1", text(row, R.id.summLikes));
        assertEquals(drawable(row, "ic_like_true"), picture(row, R.id.imgLike));
        // The row changes first, and the wait then lets the like request reach the server.
        TestUtil.waitFor(() -> tape(me, 3).optBoolean("myLike"));

        row.findViewById(R.id.imgLike).performClick();
        idle();
        row = row(a, 0);
        assertEquals("0", text(row, R.id.summLikes));
        assertEquals(drawable(row, "ic_like_false"), picture(row, R.id.imgLike));
        TestUtil.waitFor(() -> !tape(me, 3).optBoolean("myLike"));
        // optString turns the stored count into text, hence the comparison with "0".
        assertEquals("0", tape(me, 3).optString("likesCount"));
    }

    /** Image names (.jpg .jpeg .png .gif) show the picture, anything else the video player. */
    @Test
    public void mediaNameChoosesImageOrVideo() {
        String[] media = {"clip.mov", "a.gif", "b.jpeg", "film"};
        for (String m : media) server.addTape(me.id, m, "", m);
        // 7 rows are the 4 added tapes plus the 3 seeded ones.
        Main2Activity a = open(7).get();
        boolean[] image = {false, true, true, false, true, false, true}; // newest first, then the seed's png, mp4, jpg
        for (int i = 0; i < image.length; i++) {
            View row = row(a, i);
            // The title is the assertion message, so a failure names the media file that got the
            // wrong view.
            assertTrue(text(row, R.id.tvTitle), image[i] ? isImage(row) : isVideo(row));
        }
    }
}
