/*
 * Robolectric tests of a tape opened from the feed (SampleLenta) and of the WhatsLike list of
 * likers. They run against a reset StubServer with two fresh users, only the first of whom is
 * signed in. The second user's comment or like is put on the server through api() before the
 * activity opens. Each test opens the feed with open(3), opens a row as a tape through openTape,
 * then checks comments, the like count and icon, and the stored tape via tape(). The two like
 * tests first like a list row and wait for LentaFragment2.response to read addLike, so the feed's
 * last reply is a like when the tape is used.
 */
package com.melribex.bankindigo.ui.lenta;

import static com.melribex.bankindigo.ui.lenta.FeedScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A tape opened from the feed, and who liked it. Seed, newest first: 3 cashback.png,
 * 2 office.mp4, 1 medeu.jpg.
 */
@RunWith(RobolectricTestRunner.class)
public class TapeTest {
    StubServer.User me, other;

    @Before
    public void setUp() {
        TestUtil.server().reset();
        me = TestUtil.newUser("Ольга");
        other = TestUtil.newUser("Тимур");
        TestUtil.signIn(me);
    }

    /**
     * Comments arrive after the tape loads, so this waits until the ListView has at least i + 1
     * child views before returning child i.
     */
    private static View comment(SampleLenta tape, int i) {
        ListView list = tape.getView().findViewById(R.id.listComments);
        TestUtil.waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    @Test
    public void openingATapeLoadsItsComments() {
        // Tape 2 is the seeded office.mp4, which shows at feed row 1 because the list is newest
        // first.
        api("tape/comment/add", other, "tapeID", "2", "comment", "Красивый офис");
        Main2Activity a = open(3).get();
        View tape = openTape(a, 1).getView();
        assertEquals("Новый офис", text(tape, R.id.tvTitle));
        // An .mp4 media name must bring up the video player on the tape screen.
        assertTrue(isVideo(tape));
        View c = comment((SampleLenta) shown(a), 0);
        assertEquals("Тимур", text(c, R.id.tvName));
        assertEquals("Красивый офис", text(c, R.id.tvComment));
        assertEquals(avatar(other), picture(c, R.id.imgAva));
    }

    @Test
    public void addingACommentShowsAndCountsIt() throws JSONException {
        Main2Activity a = open(3).get();
        SampleLenta tape = openTape(a, 2);
        View v = tape.getView();
        assertTrue(isImage(v));
        v.findViewById(R.id.imgAddComment).performClick();
        // An empty field only raises this toast. The later adapter count of 1 shows that nothing
        // was posted.
        assertEquals("Комментарий не может быть пустым", ShadowToast.getTextOfLatestToast());

        ((EditText) v.findViewById(R.id.editComment)).setText("Был там летом");
        v.findViewById(R.id.imgAddComment).performClick();
        View c = comment(tape, 0);
        assertEquals("Ольга", text(c, R.id.tvName));
        assertEquals("Был там летом", text(c, R.id.tvComment));
        // The comment count, the cleared input and an adapter count of exactly 1 together show the
        // comment was added once and the field was reset.
        assertEquals("1", text(v, R.id.summComments));
        assertEquals("", text(v, R.id.editComment));
        assertEquals(1, ((ListView) v.findViewById(R.id.listComments)).getAdapter().getCount());
        // Feed row 2 is seeded tape 1, so the server's tape 1 must hold the new text as its first
        // comment.
        assertEquals("Был там летом", tape(me, 1).getJSONArray("comments").getJSONObject(0).getString("comment"));
    }

    @Test
    public void likeAndUnlikeInATape() {
        Main2Activity a = open(3).get();
        // Liking row 1 first leaves the static response at addLike. The like on the tape below
        // then runs while the feed's last reply is a list like.
        row(a, 1).findViewById(R.id.imgLike).performClick();
        TestUtil.waitFor(() -> LentaFragment2.response.equals("addLike"));
        View v = openTape(a, 0).getView();
        v.findViewById(R.id.imgLike).performClick();
        // Row 0 is seeded tape 3, whose count rises from 0 to 1 with this user's like.
        TestUtil.waitFor(() -> text(v, R.id.summLikes).equals("1"));
        // Settling runs any late work, so a reply that reset the count would fail the repeated
        // check.
        settle();
        assertEquals("1", text(v, R.id.summLikes));
        assertEquals(drawable(v, "ic_like_true"), picture(v, R.id.imgLike));
        assertTrue(tape(me, 3).optBoolean("myLike"));

        v.findViewById(R.id.imgLike).performClick();
        TestUtil.waitFor(() -> text(v, R.id.summLikes).equals("0"));
        assertEquals(drawable(v, "ic_like_false"), picture(v, R.id.imgLike));
        assertEquals("0", tape(me, 3).optString("likesCount"));
    }

    /** Back to the feed right after a like in a tape, while the feed's last reply is a list like. */
    @Test
    public void leavingRightAfterALikeReturnsToTheFeed() {
        Main2Activity a = open(3).get();
        row(a, 1).findViewById(R.id.imgLike).performClick();
        TestUtil.waitFor(() -> LentaFragment2.response.equals("addLike"));
        openTape(a, 0).getView().findViewById(R.id.imgLike).performClick();
        // Back is pressed right after the click, without waiting for the like's reply.
        a.onBackPressed();
        // The feed must come back with all 3 seeded tapes.
        TestUtil.waitFor(() -> shown(a) instanceof LentaFragment2 && list(a).getAdapter().getItemCount() == 3);
        settle();
        // The like still reaches the server although the tape screen was left.
        assertTrue(tape(me, 3).optBoolean("myLike"));
    }

    @Test
    public void tappingTheLikeCountListsWhoLiked() {
        // The other user's like on tape 3 is on the server before opening, so the count reaches 2
        // only after this user's like.
        api("tape/like", other, "tapeID", "3");
        Main2Activity a = open(3).get();
        SampleLenta tape = openTape(a, 0);
        tape.getView().findViewById(R.id.imgLike).performClick();
        TestUtil.waitFor(() -> text(tape.getView(), R.id.summLikes).equals("2"));
        tape.getView().findViewById(R.id.summLikes).performClick();
        TestUtil.waitFor(() -> shown(a) instanceof WhatsLike);
        RecyclerView likers = shown(a).getView().findViewById(R.id.rvWhatsLike);
        TestUtil.waitFor(() -> likers.getChildCount() == 2);
        // The other user's earlier like is expected at row 0 and this user's at row 1.
        assertEquals("Тимур", text(likers.getChildAt(0), R.id.tvName));
        assertEquals(avatar(other), picture(likers.getChildAt(0), R.id.imgAva));
        assertEquals("Ольга", text(likers.getChildAt(1), R.id.tvName));

        a.onBackPressed();
        // After going back, the tape screen must show the count of 2 and the filled like icon
        // again.
        TestUtil.waitFor(() -> shown(a) instanceof SampleLenta && text(shown(a).getView(), R.id.summLikes).equals("2"));
        View v = shown(a).getView();
        assertEquals(drawable(v, "ic_like_true"), picture(v, R.id.imgLike));
    }
}
