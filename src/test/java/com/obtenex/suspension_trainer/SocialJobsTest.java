/*
 * Exercises topics, a topic's posts, single posts with comments, likes, likers, flags and deletes,
 * and the feed tab, through the app's screens against a backend that runs for the whole class.
 * Before each test, newDevice gives the device a new numbered ANDROID_ID, so every test starts as
 * a different user. signIn does not use the sign-in screen: it stores names in prefs, pushes a
 * user update to the server, waits for it and then sets the social-user flag, which lets the gated
 * actions go through. Helpers find rows by the text they show, read post subjects and comments
 * from the list adapters, and start a refresh by calling the swipe layout's listener directly. The
 * http helper and the helpers built on it seed users, posts, comments and likes and read stored
 * state back.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.CreatePostActivity;
import com.obtenex.suspension_trainer.activity.PostActivity;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.activity.TopicPostsActivity;
import com.obtenex.suspension_trainer.activity.TopicsActivity;
import com.obtenex.suspension_trainer.activity.YouTubeOverlayActivity;
import com.obtenex.suspension_trainer.adapter.TopicListAdapter;
import com.obtenex.suspension_trainer.fragment.AllTopicsFragment;
import com.obtenex.suspension_trainer.fragment.FavoriteTopicsFragment;
import com.obtenex.suspension_trainer.fragment.SocialFeedsFragment;
import com.obtenex.suspension_trainer.helper.LikeButtonHelper;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.velvotor.webservice.dto.TopicDto;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics, a topic's posts, a post and its comments, likes, likers, flags and deletes, the feed tab. */
public class SocialJobsTest extends AppTestBase {

    /**
     * Every relative path in the http helper is resolved against this base, and the topic
     * constants below are built on it.
     */
    private static final String API = "http://127.0.0.1:8765";
    private static final String TIPS = API + "/v1/topics/to101";
    private static final String NUTRITION = API + "/v1/topics/to102";
    private static final String GEAR = API + "/v1/topics/to104";
    private static final String COACH = API + "/v1/topics/to105";

    /**
     * Static, so it keeps counting across the tests in this class and each test gets a different
     * device id.
     */
    private static int sDevices;

    /** Each test is a new user on a device of their own (the server lives for the whole class). */
    @Before
    public void newDevice() {
        // 'd' plus a 15-digit zero-padded count makes a 16-character id; the third test, for
        // example, gets "d000000000000003".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("d%015d", ++sDevices));
    }

    @Test
    public void topicsFromTheServerAndTheStarKeepsFavourites() throws Exception {
        FragmentActivity topics = openTopics();
        ListView all = list(topics, AllTopicsFragment.class);
        // The server has five topics, and the All list is used only once all five are there.
        waitFor("all topics", () -> all.getCount() == 5);
        // A guest's star tap opens sign-in instead of changing favourites.
        star(all, "Nutrition").performClick();
        assertOpened(topics, SignInActivity.class);

        signIn();
        // Signed in, the first tap adds the topic to favourites on the server, in prefs and in the
        // Favourites list.
        star(all, "Nutrition").performClick();
        ListView favourites = list(topics, FavoriteTopicsFragment.class);
        waitFor("favourite listed", () -> texts(favourites).contains("Nutrition"));
        assertTrue(favouritesOnServer().contains(NUTRITION));
        assertTrue(F7Manager.PrefsHelper.getFavTopicList().contains(NUTRITION));

        // A second tap removes the favourite, and the Favourites page then shows its empty view.
        star(all, "Nutrition").performClick();
        waitFor("favourite removed", () -> favourites.getCount() == 0);
        assertFalse(favouritesOnServer().contains(NUTRITION));
        assertTrue(((View) favourites.getParent()).findViewById(R.id.no_fav_topic).isShown());
    }

    @Test
    public void topicPostsPageInAtTheBottomRefreshAndGateSignIn() throws Exception {
        String bo = newUser("Bo", "Ray");
        for (int i = 1; i <= 12; i++) {
            // Twelve posts: the first page shows ten, and the remaining two need a second page.
            newPost(bo, TIPS, "Tip " + i, null);
        }
        TopicPostsActivity posts = openTopic(openTopics(), "Training Tips");
        ExpandableListView list = postList(posts);
        waitFor("first page", () -> subjects(list).size() == 10);
        // Selecting the last row reaches the bottom of the list, which loads the next page.
        list.setSelection(list.getCount() - 1);
        waitFor("second page", () -> subjects(list).size() == 12);
        for (int i = 0; i < 12; i++) {
            // Newest first: position 0 holds "Tip 12" and position 11 holds "Tip 1".
            assertEquals("Tip " + (12 - i), subjects(list).get(i));
        }
        newPost(bo, TIPS, "Tip 13", null);
        pullToRefresh(posts);
        // A refresh reloads only the first page, ten posts, with the newest post on top.
        waitFor("refreshed", () -> subjects(list).size() == 10 && subjects(list).get(0).equals("Tip 13"));

        posts.findViewById(R.id.create_post).performClick();
        assertOpened(posts, SignInActivity.class);
        posts.findViewById(R.id.fav_star).performClick();
        assertOpened(posts, SignInActivity.class);
        signIn();
        posts.findViewById(R.id.fav_star).performClick();
        waitFor("favourite", () -> favouritesOnServer().contains(TIPS));
        posts.findViewById(R.id.create_post).performClick();
        // The create-post screen receives the topic's ref in its "topicId" extra.
        assertEquals(TIPS, assertOpened(posts, CreatePostActivity.class).getStringExtra("topicId"));
    }

    @Test
    public void postShowsItsLatestCommentsLoadsEarlierOnesAndSendsANewOne() throws Exception {
        String bo = newUser("Bo", "Ray");
        String meal = newPost(bo, NUTRITION, "Meal plan", null);
        for (int i = 1; i <= 12; i++) {
            // Twelve comments, so the post screen first shows only the latest ten.
            comment(meal, bo, "Comment " + i);
        }
        TopicPostsActivity posts = openTopic(openTopics(), "Nutrition");
        waitFor("topic posts", () -> texts(postList(posts)).contains("Meal plan"));
        row(postList(posts), "Meal plan").performClick();
        PostActivity post = (PostActivity) next(posts);
        ExpandableListView list = postList(post);
        waitFor("post and comments", () -> comments(list).size() == 10);
        // The latest ten are shown oldest first, "Comment 3" through "Comment 12".
        assertEquals(Arrays.asList("Comment 3", "Comment 12"), Arrays.asList(comments(list).get(0), comments(list).get(9)));
        // The view-more row loads the two earlier comments, giving twelve in order.
        row(list, "View more comments").findViewById(R.id.view_more).performClick();
        waitFor("earlier comments", () -> comments(list).size() == 12);
        assertEquals(Arrays.asList("Comment 1", "Comment 12"), Arrays.asList(comments(list).get(0), comments(list).get(11)));

        ((EditText) post.findViewById(R.id.new_comment)).setText("Looks good");
        post.findViewById(R.id.send_icon).performClick();
        assertOpened(post, SignInActivity.class);
        signIn();
        post.findViewById(R.id.send_icon).performClick();
        waitFor("new comment", () -> comments(list).contains("Looks good"));
        // Twelve seeded comments plus the one just sent.
        assertEquals(13, http("GET", meal, null).get("commentCount").getAsInt());
        // Scrolls to the end so the new comment's row is laid out and its text can be read.
        list.setSelection(list.getCount() - 1);
        // The row shows the author's name, set by signIn, before the comment text.
        waitFor("comment shown with its author", () -> texts(list).contains("Ann Lee Looks good"));

        http("DELETE", meal, null);
        pullToRefresh(post);
        // Once the post is deleted on the server, refreshing the screen shows the post_deleted
        // toast.
        waitFor("deleted", () -> post.getString(R.string.post_deleted).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPostThatFailsToLoadTellsOfTheServerNotOfADeletedPost() throws Exception {
        PostActivity post = openPost(newPost(newUser("Cy", "Dee"), GEAR, "Grip tips", null));
        waitFor("post", () -> texts(postList(post)).contains("Grip tips"));
        // Records the toast count so the wait below needs a new toast.
        int toasts = ShadowToast.shownToastCount();
        mBackend.stop();
        pullToRefresh(post);
        waitFor("fetch failed", () -> ShadowToast.shownToastCount() > toasts);
        // With the backend stopped, the failure toast is the connection one, not post_deleted.
        assertEquals(post.getString(R.string.unable_to_connect_to_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPostShowsItsPlayer() throws Exception {
        PostActivity post = openPost(newPost(newUser("Cy", "Dee"), GEAR, "My squat", "dQw4w9WgXcQ"));
        // The media container shows a text label holding the video id.
        waitFor("player", () -> texts(post.findViewById(R.id.media_container)).contains("\u25B6 dQw4w9WgXcQ"));
    }

    @Test
    public void likesAndUnlikesFollowTheServer() throws Exception {
        String bo = newUser("Bo", "Ray");
        String record = newPost(bo, API + "/v1/topics/to103", "New record", null);
        comment(record, bo, "Well done");
        TopicPostsActivity posts = openTopic(openTopics(), "Progress & Wins");
        ExpandableListView list = postList(posts);
        waitFor("topic posts", () -> texts(list).contains("New record"));
        View header = row(list, "New record");
        // A guest's like tap opens sign-in.
        header.findViewById(R.id.like_button).performClick();
        assertOpened(posts, SignInActivity.class);

        signIn();
        header.findViewById(R.id.like_button).performClick();
        // Signed in, the like raises the count to "1 like" and switches the button to its active
        // drawable.
        waitFor("post liked", () -> texts(header).contains("1 like"));
        assertEquals(R.drawable.like_active, drawable(header, R.id.like_button));
        // Tapping the comment count expands the post's comments in the topic list.
        header.findViewById(R.id.comments_count_layout).performClick();
        waitFor("comments open", () -> texts(list).contains("Bo Ray Well done"));
        View comment = row(list, "Bo Ray Well done");
        comment.findViewById(R.id.like_comment_first).performClick();
        waitFor("comment liked", () -> texts(comment).contains("1 like"));
        assertEquals(R.drawable.like_smaller_active, drawable(comment, R.id.like_comment_first));
        // Both likes reached the server's counts.
        assertEquals(1, http("GET", record, null).get("likeCount").getAsInt());
        assertEquals(1, storedComment(record, 0).get("likeCount").getAsInt());

        header.findViewById(R.id.comments_button).performClick();
        // comments_button opens the post screen, which shows the like state read from the server.
        ExpandableListView postList = postList(next(posts));
        waitFor("post", () -> texts(postList).contains("Bo Ray Well done"));
        View postHeader = row(postList, "New record");
        View postComment = row(postList, "Bo Ray Well done");
        assertEquals(R.drawable.like_active, drawable(postHeader, R.id.like_button));
        // Tapping the same buttons on the post screen unlikes the post and the comment, both on
        // the server and in the drawables.
        postHeader.findViewById(R.id.like_button).performClick();
        postComment.findViewById(R.id.like_comment_first).performClick();
        waitFor("both unliked", () -> texts(postHeader).contains("0 likes") && texts(postComment).contains("0 likes"));
        assertEquals(0, http("GET", record, null).get("likeCount").getAsInt());
        assertEquals(0, storedComment(record, 0).get("likeCount").getAsInt());
        assertEquals(R.drawable.like, drawable(postHeader, R.id.like_button));
        assertEquals(R.drawable.like_smaller, drawable(postComment, R.id.like_comment_first));
    }

    @Test
    public void likersOfAPostAndOfACommentOrNoLikes() throws Exception {
        String bo = newUser("Bo", "Ray");
        String grip = newPost(bo, GEAR, "Grip tips", null);
        comment(grip, bo, "Use chalk");
        // Seeds one like by a second user on the post and none on the comment.
        like(grip, newUser("Cy", "Dee"));
        TopicPostsActivity posts = openTopic(openTopics(), "Gear Talk");
        ExpandableListView list = postList(posts);
        waitFor("topic posts", () -> texts(list).contains("Grip tips"));
        // Tapping the post's like count opens the likers screen listing that user.
        row(list, "Grip tips").findViewById(R.id.like_count_layout).performClick();
        Activity likers = next(posts);
        waitFor("likers", () -> texts(likers.findViewById(R.id.total_likes)).contains("Cy Dee"));
        assertFalse(likers.findViewById(R.id.no_likes).isShown());

        row(list, "Grip tips").findViewById(R.id.comments_count_layout).performClick();
        waitFor("comments open", () -> texts(list).contains("Bo Ray Use chalk"));
        // The comment's like count opens the likers screen too, which shows its no-likes view for
        // a comment without likes.
        row(list, "Bo Ray Use chalk").findViewById(R.id.like_count_first).performClick();
        Activity commentLikers = next(posts);
        waitFor("no likes", () -> commentLikers.findViewById(R.id.no_likes).isShown());
    }

    @Test
    public void flagOthersPostsAndCommentsDeleteOwnOnes() throws Exception {
        FragmentActivity topics = openTopics();
        // Signed in first, so this device's user ref exists and can author seeded content.
        signIn();
        String me = F7Manager.PrefsHelper.getUserRef();
        String bo = newUser("Bo", "Ray");
        String straps = newPost(bo, COACH, "Which straps?", null);
        comment(straps, bo, "Any ideas");
        comment(straps, me, "Nylon ones");
        newPost(me, COACH, "My question", null);
        TopicPostsActivity posts = openTopic(topics, "Ask a Coach");
        ExpandableListView list = postList(posts);
        waitFor("topic posts", () -> texts(list).containsAll(Arrays.asList("Which straps?", "My question")));

        // Another user's post offers only the inappropriate item in its menu; the flag is then
        // stored on the server.
        choose(row(list, "Which straps?").findViewById(R.id.more_options), R.string.inappropriate_post);
        waitFor("reported", () -> posts.getString(R.string.inappropriate_post_confirmation).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(http("GET", straps, null).get("inappropriate").getAsBoolean());
        // The signed-in user's own post offers delete instead, and it disappears from the list and
        // the server.
        choose(row(list, "My question").findViewById(R.id.more_options), R.string.delete_post);
        waitFor("own post deleted", () -> !texts(list).contains("My question"));
        assertEquals(1, http("GET", "/v1/topics/to105/posts/", null).getAsJsonArray("elements").size());

        row(list, "Which straps?").findViewById(R.id.comments_count_layout).performClick();
        waitFor("comments open", () -> texts(list).contains("Ann Lee Nylon ones"));
        // Comments follow the same rule: another user's comment can be flagged, and the user's own
        // can be deleted.
        choose(row(list, "Bo Ray Any ideas").findViewById(R.id.more_options_first), R.string.inappropriate_comment);
        waitFor("comment flagged", () -> storedComment(straps, 0).get("inappropriate").getAsBoolean());
        choose(row(list, "Ann Lee Nylon ones").findViewById(R.id.more_options_first), R.string.delete_comment);
        waitFor("own comment deleted", () -> http("GET", straps, null).get("commentCount").getAsInt() == 1);
        // After the deletion the list reloads with one post, and the deleted comment is gone.
        waitFor("list reloaded", () -> subjects(list).size() == 1 && !texts(list).contains("Ann Lee Nylon ones"));
    }

    @Test
    public void feedTabShowsThePostsAndAVideoPlaysFullScreen() throws Exception {
        newPost(newUser("Dee", "Fox"), NUTRITION, "Wall sit", "aBcDeFgHiJk");
        FragmentActivity topics = openTopics();
        ((ViewPager) topics.findViewById(R.id.pager)).setCurrentItem(2);
        // The feed fragment's view exists only once its page is created, so feed() may be null at
        // first.
        waitFor("feed tab", () -> feed(topics) != null && texts(feed(topics)).contains("Wall sit"));
        signIn();
        View wallSit = row(feed(topics), "Wall sit");
        wallSit.findViewById(R.id.like_button).performClick();
        waitFor("liked in the feed", () -> texts(wallSit).contains("1 like"));
        wallSit.findViewById(R.id.post_image).performClick();
        Activity overlay = next(topics);
        // Tapping a video post's image opens the full-screen overlay that plays its video.
        assertEquals(YouTubeOverlayActivity.class, overlay.getClass());
        waitFor("video plays", () -> texts(overlay.getWindow().getDecorView()).contains("\u25B6 aBcDeFgHiJk"));
        // The feed's progress timer runs out without harm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    }

    @Test
    public void feedTabKeepsItsPostsWhenTheNextPageFails() throws Exception {
        FragmentActivity topics = openTopics();
        String bo = newUser("Bo", "Ray");
        for (int i = 1; i <= 12; i++) {
            newPost(bo, TIPS, "Tip " + i, null);
        }
        ((ViewPager) topics.findViewById(R.id.pager)).setCurrentItem(2);
        // Twelve posts fill the first feed page with ten.
        waitFor("first page", () -> feed(topics) != null && subjects(feed(topics)).size() == 10);
        mBackend.stop();
        feed(topics).setSelection(feed(topics).getCount() - 1);
        // Scrolling to the end with the backend stopped makes the next-page load fail; the latest
        // dialog is then no longer showing.
        waitFor("next page failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, subjects(feed(topics)).size());
        // The ten posts already loaded stay, and the no-posts view stays hidden.
        assertFalse(topics.findViewById(R.id.no_posts).isShown());
    }

    // ---- rules ----

    @Test
    public void aFavouriteMatchesTheWholeTopicRef() throws Exception {
        // Launching first sets up the app before prefs are written.
        StartApp.launch();
        // Comma-separated with a trailing comma; COACH+"1" begins with COACH's ref but is a
        // different topic, so it must not mark COACH as a favourite.
        F7Manager.PrefsHelper.setFavTopicList(COACH + "1," + NUTRITION + ",");
        FragmentActivity topics = Robolectric.buildActivity(TopicsActivity.class).setup().get();
        ListView all = list(topics, AllTopicsFragment.class);
        waitFor("all topics", () -> all.getCount() == 5);
        // Only the exact ref marks a topic: the topic whose ref is only a prefix of an entry stays
        // NOT_FAVORITE, while Nutrition is FAVORITE.
        assertEquals(TopicListAdapter.NOT_FAVORITE, star(all, "Ask a Coach").getTag());
        assertEquals(TopicListAdapter.FAVORITE, star(all, "Nutrition").getTag());
    }

    @Test
    public void countsReadOneLikeAndOtherwiseLikes() throws Exception {
        String bo = newUser("Bo", "Ray");
        String plank = newPost(bo, GEAR, "Plank", null);
        comment(plank, bo, "Hold it");
        like(plank, bo);
        like(plank, newUser("Cy", "Dee"));
        ExpandableListView list = postList(openPost(plank));
        waitFor("post", () -> texts(list).contains("Bo Ray Hold it"));
        // Counts use the singular for one and the plural for any other number, including zero.
        assertTrue(texts(row(list, "Plank")).containsAll(Arrays.asList("2 likes", "1 comment")));
        assertTrue(texts(row(list, "Bo Ray Hold it")).contains("0 likes"));
        TextView count = (TextView) row(list, "Plank").findViewById(R.id.like_count);
        // Taking one from "2 likes" gives "1 like".
        LikeButtonHelper.updateLikeCount(count, -1);
        assertEquals("1 like", count.getText().toString());
    }

    @Test
    public void topicPostsTellAFailingServerFromNoNetwork() throws Exception {
        StartApp.launch();
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPostsActivity.class)
                .putExtra("topicId", API + "/v1/topics/to999").putExtra("topicName", "Gone").putExtra("isFav", "notFavorite");
        int toasts = ShadowToast.shownToastCount();
        TopicPostsActivity posts = Robolectric.buildActivity(TopicPostsActivity.class, intent).setup().get();
        String[] expected = {posts.getString(R.string.unable_to_connect_to_server), posts.getString(R.string.no_network)};
        // Round 0 runs with the network up and expects the server error; round 1 drops the network
        // and expects no_network.
        for (int offline = 0; offline < 2; offline++) {
            if (offline == 1) {
                ConnectivityManager connectivity = (ConnectivityManager) posts.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network makes the app treat the device as offline for the refresh
                // and the star that follow.
                shadowOf(connectivity).setActiveNetworkInfo(null);
                pullToRefresh(posts);
            }
            // Each round adds two toasts, one from the fetch and one from the star: round 0 waits
            // for toasts+1 then +2, round 1 for toasts+3 then +4.
            int fetched = toasts + 2 * offline + 1;
            waitFor("fetch failed", () -> ShadowToast.shownToastCount() == fetched);
            assertEquals(expected[offline], ShadowToast.getTextOfLatestToast());
            posts.findViewById(R.id.fav_star).performClick();
            waitFor("favourite failed", () -> ShadowToast.shownToastCount() == fetched + 1);
            assertEquals(expected[offline], ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- helpers ----

    private static FragmentActivity openTopics() throws Exception {
        // Launches the app and opens the topics screen from the nav bar.
        Activity home = StartApp.launch();
        home.findViewById(R.id.nav_bar_topics).performClick();
        return (FragmentActivity) next(home);
    }

    private static TopicPostsActivity openTopic(FragmentActivity topics, String name) throws Exception {
        ListView all = list(topics, AllTopicsFragment.class);
        waitFor("all topics", () -> all.getCount() == 5);
        // Selects the matching topic's position so its row is laid out; row() only searches rows
        // currently on screen.
        for (int i = 0; i < all.getCount(); i++) {
            if (((TopicDto) all.getItemAtPosition(i)).getName().equals(name)) {
                all.setSelection(i);
            }
        }
        // The row is clicked only once it shows the topic name.
        waitFor(name, () -> texts(all).contains(name));
        row(all, name).performClick();
        return (TopicPostsActivity) next(topics);
    }

    private static PostActivity openPost(String postRef) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("postRef", postRef);
        // Opens the post screen directly from a post ref, without going through the topic list.
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    private static Intent assertOpened(Activity from, Class<? extends Activity> screen) {
        // Consumes the next started activity and checks its component, returning the intent so its
        // extras can be checked.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(FragmentActivity topics, Class<? extends Fragment> page) {
        // Finds the pager fragment of the given class and returns its topic list; throws
        // AssertionError if no such fragment exists.
        for (Fragment fragment : topics.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.topic_list_view);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static ExpandableListView feed(FragmentActivity topics) {
        for (Fragment fragment : topics.getSupportFragmentManager().getFragments()) {
            // Only a feed fragment with a created view counts; before that, null is returned and
            // callers keep waiting.
            if (fragment instanceof SocialFeedsFragment && fragment.getView() != null) {
                return (ExpandableListView) fragment.getView().findViewById(R.id.expandable_post_list);
            }
        }
        return null;
    }

    private static ExpandableListView postList(Activity activity) {
        return (ExpandableListView) activity.findViewById(R.id.expandable_post_list);
    }

    private static View star(ListView list, String topic) {
        return row(list, topic).findViewById(R.id.fav_star);
    }

    /** The list's row showing the given text. */
    private static View row(AbsListView list, String text) {
        // Searches only the rows currently laid out as children, not the adapter's off-screen
        // items.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the texts of every visible row, showing what was on screen instead.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Counts only VISIBLE TextViews, so hidden labels do not count toward matches.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static List<String> subjects(ExpandableListView list) {
        List<String> subjects = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Reads the adapter's groups, so off-screen posts count too; a list without an adapter
        // gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            subjects.add(((PostDto_v1_1) adapter.getGroup(i)).getSubject());
        }
        return subjects;
    }

    private static List<String> comments(ExpandableListView list) {
        List<String> comments = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Comments are the children of group 0, the post screen's single post.
        for (int i = 0; adapter != null && i < adapter.getChildrenCount(0); i++) {
            comments.add(((CommentDto) adapter.getChild(0, i)).getComment());
        }
        return comments;
    }

    private static int drawable(View row, int id) {
        // Returns the resource id the ImageView's drawable was created from, compared with like
        // and like_active.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Picks the one item of a post's or comment's menu, then "yes". */
    private static void choose(View moreOptions, int item) {
        moreOptions.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the menu's first item is the expected one, which differs for own and others'
        // content.
        assertEquals(moreOptions.getContext().getString(item), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Reads the layout's private mListener and calls onRefresh directly, which does what a
        // swipe would without driving touch events.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** What signing in leaves behind: the user's names on the server and the social-user flag. */
    private static void signIn() throws Exception {
        F7Manager.PrefsHelper.setUserFirstName("Ann");
        F7Manager.PrefsHelper.setUserLastName("Lee");
        F7Manager.PrefsHelper.setUserEmail("ann@example.com");
        // An array so the anonymous listener can set the flag that the wait below checks.
        final boolean[] updated = {false};
        // Pushes the stored names and email to the server for this device's user.
        F7Manager.UserHelper.performUserUpdate(new UserUpdateListener() {
            public void onUserUpdated() { updated[0] = true; }
            public void onUserUpdateFailed() { }
        });
        // The social flag is set only after the server has the user's names.
        waitFor("user update", () -> updated[0]);
        F7Manager.PrefsHelper.setIsSocialUser(true);
    }

    // ---- the server's side ----

    private static String favouritesOnServer() throws Exception {
        // The array is turned into its JSON text, so callers check for a ref with a substring
        // match.
        return http("GET", F7Manager.PrefsHelper.getUserRef(), null).get("favouriteTopicRefs").toString();
    }

    private static JsonObject storedComment(String postRef, int index) throws Exception {
        // Reads the comment at the index from the post's stored comments array.
        return http("GET", postRef, null).getAsJsonArray("comments").get(index).getAsJsonObject();
    }

    private static String newUser(String first, String last) throws Exception {
        // Only first and last name are sent; the server's answer supplies the selfRef.
        return http("POST", "/v1/users/", "{\"firstName\":\"" + first + "\",\"lastName\":\"" + last + "\"}")
                .get("selfRef").getAsString();
    }

    private static String newPost(String userRef, String topicRef, String subject, String videoId) throws Exception {
        // The body is "About " plus the subject; youTubeVideoId is added only when a video id is
        // given.
        return http("POST", "/v1/posts/", "{\"userRef\":\"" + userRef + "\",\"topicRef\":\"" + topicRef
                + "\",\"subject\":\"" + subject + "\",\"body\":\"About " + subject + "\""
                + (videoId == null ? "" : ",\"youTubeVideoId\":\"" + videoId + "\"") + "}").get("selfRef").getAsString();
    }

    private static void comment(String postRef, String userRef, String text) throws Exception {
        http("POST", postRef + "/comments/", "{\"userRef\":\"" + userRef + "\",\"comment\":\"" + text + "\"}");
    }

    private static void like(String postRef, String userRef) throws Exception {
        http("POST", postRef + "/likes/", "{\"userRef\":\"" + userRef + "\"}");
    }

    private static JsonObject http(String method, String url, String json) throws Exception {
        // Stored refs come as full URLs, while paths get the API base in front.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.startsWith("http") ? url : API + url).openConnection();
        connection.setRequestMethod(method);
        // A body is written only when JSON is given; GET and DELETE send none.
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\A" delimiter makes the whole response one token, and an empty response yields
        // null.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? JsonParser.parseString(in.next()).getAsJsonObject() : null;
        }
    }
}
