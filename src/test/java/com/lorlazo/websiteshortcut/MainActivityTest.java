/*
 * Robolectric tests that drive MainActivity through its own buttons, dialogs and list rows, and
 * then check both the screen and the shared default Realm. A local HttpServer on a free port
 * answers every path with 200, which gives the dialogs' URL check a reachable address. Saving and
 * checking finish off the main thread and post back to it, so the tests poll with waitUntil, which
 * idles the main looper between checks. Every launched controller is kept so tearDown can shut it
 * down, and tearDown also deletes all Website rows so the next test starts with an empty store.
 */
package com.lorlazo.websiteshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Each job runs through MainActivity as it starts, with a local HTTP server as the website. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Created once for the whole class and bound to localhost, so the tests never need any outside
     * network.
     */
    private static HttpServer server;
    /**
     * Includes the trailing slash; tests compare stored and opened URLs with this exact string, so
     * a URL that already has a scheme must pass through unchanged.
     */
    private static String url;
    /**
     * Holds every controller built by launch, including the relaunch in the share test, so none is
     * left running after a test.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpServer that the response has no body, so the client sees a
            // bare 200 for any path.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : controllers) {
            // Runs the lifecycle back down in order, mirroring the create, start and resume that
            // setup() ran.
            controller.pause().stop().destroy();
        }
        // Rows stay in the shared store between tests, so without this the counts and the ids 1
        // and 2 that later tests expect would depend on earlier tests.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(Website.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    private void launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controllers.add(controller);
        // setup() runs create, start, postCreate, resume and visible, so the fragments and views
        // exist once this returns.
        activity = controller.setup().get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of 20 seconds from now; a condition still false after that fails
        // the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every task posted to the main thread, so results handed back by worker threads
            // are on screen before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which is the only way out of the loop other than
                // the return above.
                fail("timed out");
            }
            // Gives background threads real time to finish between polls.
            Thread.sleep(10);
        }
    }

    /** Plays the drawer's slide: Robolectric draws no frames, so nothing else moves it. */
    private static void settle(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            // 60 steps of 16 ms move the looper clock forward by 960 ms, and computeScroll after
            // each step lets the drawer's scroller apply its next position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private <T extends View> T view(int id) {
        // The result type comes from the caller's assignment, so the wrong view type fails there
        // with a ClassCastException.
        return activity.findViewById(id);
    }

    private ListView list() {
        return view(R.id.website_list_view);
    }

    private int rowCount() {
        // The list has no adapter until the fragment sets one, and that case counts as zero rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    private View row(int position) {
        // With a null convertView the adapter builds a new row that is not attached to the list;
        // clicks on it still reach the listeners the adapter set on it.
        return list().getAdapter().getView(position, null, list());
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Fills the open add or edit dialog, presses its button and waits until its check ends. */
    private static void submit(Dialog dialog, String name, String address, int category, boolean favorite,
                               int button, int progress) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.website_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.website_url)).setText(address);
        ((Spinner) dialog.findViewById(R.id.website_category)).setSelection(category);
        ((CheckBox) dialog.findViewById(R.id.website_is_favorite)).setChecked(favorite);
        // The button starts the check; the progress view returns to GONE whether the input passed
        // or was refused, which is why both the add tests and the refusal test can wait on it.
        dialog.findViewById(button).performClick();
        waitUntil(() -> dialog.findViewById(progress).getVisibility() == View.GONE);
    }

    private Dialog openAddDialog() {
        view(R.id.add_new_website_btn).performClick();
        // The click shows the add dialog, so the latest dialog is that one.
        return ShadowDialog.getLatestDialog();
    }

    private void add(String name, String address, int category, boolean favorite) throws InterruptedException {
        // The count is taken before submitting, so the wait below ends only once the new row has
        // reached the list and the next add starts from the correct count.
        int rowsBefore = rowCount();
        submit(openAddDialog(), name, address, category, favorite, R.id.create_btn, R.id.progressbar_container);
        waitUntil(() -> rowCount() == rowsBefore + 1);
    }

    private String emptyMessage() {
        return ((TextView) view(R.id.empty_data_message)).getText().toString();
    }

    private List<Website> stored() {
        Realm realm = Realm.getDefaultInstance();
        // Detached copies can still be read after close and come in stored order, so index 0 is
        // the first website added.
        List<Website> websites = realm.copyFromRealm(realm.where(Website.class).findAll());
        realm.close();
        return websites;
    }

    @Test
    public void startShowsToolbarAdFragmentsAndEmptyList() throws Exception {
        launch(new Intent());
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Website Shortcut", ((Toolbar) view(R.id.toolbar)).getTitle());
        // The ad view is expected to be the banner container's first child.
        assertTrue(((LinearLayout) view(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.top_btn_group_fragment)
                instanceof TopBtnGroupFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.website_list_fragment).isVisible());
        // The empty message shows up only after the list has loaded, so it is polled rather than
        // read at once.
        waitUntil(() -> emptyMessage().equals("You haven't added any website yet. Please add one."));
        assertEquals(View.VISIBLE, view(R.id.empty_data_message_container).getVisibility());
    }

    @Test
    public void drawerOpensFromToggleAndClosesOnItemAndBack() throws Exception {
        launch(new Intent());
        DrawerLayout drawer = view(R.id.drawer_layout);
        Toolbar toolbar = view(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The drawer toggle is the toolbar's navigation ImageButton; clicking every
            // ImageButton child reaches it without needing an id.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = view(R.id.nav_view);
        // Selects the menu item as a tap would, and the activity answers by closing the drawer.
        navigation.getMenu().performIdentifierAction(R.id.nav_websites, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // false opens the drawer without animation, so it is open at once with no settle needed.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes the drawer; the second back, with the drawer
        // closed, finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Returning true means a menu built into a fresh MenuBuilder would be shown.
        assertTrue(activity.onCreateOptionsMenu(new MenuBuilder(activity)));
    }

    @Test
    public void addStoresWebsiteAndListsItNewestFirst() throws Exception {
        launch(new Intent());
        // Spinner positions 0 and 5; this test shows that 5 is labelled News, and the edit test
        // shows that 6 is Blog.
        add("Old", url, 0, false);
        add("Local", url, 5, true);
        assertEquals(2, rowCount());
        // Local was added second but is listed first, so the list is newest first, while stored()
        // below keeps the order in which rows were saved.
        assertEquals("Local", rowText(0, R.id.website_list_item_name));
        assertEquals("News", rowText(0, R.id.website_list_item_category));
        assertEquals("Old", rowText(1, R.id.website_list_item_name));
        // After a successful save the add dialog is dismissed, so its window is no longer
        // attached.
        assertFalse(ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow());
        Website newest = stored().get(1);
        // The second website added gets id 2, one more than the first.
        assertEquals(2, newest.getId());
        assertTrue(newest.getIsFavorite());
        assertNotNull(newest.getUpdateTime());
    }

    @Test
    public void addTakesAnIdAboveEveryStoredOneWhateverTheirOrder() throws Exception {
        launch(new Intent());
        // Unsorted results need not follow the ids, e.g. once earlier rows were deleted.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // Stores id 3 before id 2, so the last stored row does not hold the largest id; a new
            // id taken from the largest one is 3 + 1 = 4.
            for (long id : new long[] {3, 2}) {
                Website website = website("Kept" + id, "General", false);
                website.setId(id);
                website.setUrl(url);
                r.copyToRealm(website);
            }
        });
        realm.close();
        submit(openAddDialog(), "Next", url, 0, false, R.id.create_btn, R.id.progressbar_container);
        waitUntil(() -> rowCount() == 3);
        // Next is the third row stored, hence index 2, and it has id 4.
        assertEquals(4, stored().get(2).getId());
    }

    @Test
    public void addRefusesEmptyNameEmptyUrlAndUnreachableUrl() throws Exception {
        launch(new Intent());
        // Each case holds the name, the URL and the error expected; nothing on localhost port 1
        // answers this test's requests, so that URL fails the reachability check.
        String[][] cases = {
                {"", url, "Website Name can not be empty!"},
                {"Empty", "", "Website URL can not be empty!"},
                {"Closed", "http://localhost:1", "Website URL is not valid!"},
        };
        for (String[] c : cases) {
            Dialog dialog = openAddDialog();
            submit(dialog, c[0], c[1], 0, false, R.id.create_btn, R.id.progressbar_container);
            // An empty name puts the error on the name field; the other two cases put it on the
            // URL field.
            int field = c[0].isEmpty() ? R.id.website_name : R.id.website_url;
            assertEquals(c[2], ((EditText) dialog.findViewById(field)).getError().toString());
            // Refused input leaves the dialog open for correction.
            assertTrue(dialog.isShowing());
        }
        assertEquals(0, stored().size());
        assertEquals(0, rowCount());
    }

    @Test
    public void editUpdatesTheStoredRow() throws Exception {
        launch(new Intent());
        add("Old", url, 0, false);
        // The edit button opens a dialog filled in from the row's stored website.
        row(0).findViewById(R.id.website_list_item_edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Old", text(dialog, R.id.website_name));
        assertEquals(url, text(dialog, R.id.website_url));
        // The edit dialog uses its own ids for the button and the progress view, unlike the add
        // dialog.
        submit(dialog, "New", url, 6, true, R.id.edit_btn, R.id.progressbarContainer);
        // The row count stays at 1 after an edit, so the wait is on the new name instead.
        waitUntil(() -> rowText(0, R.id.website_list_item_name).equals("New"));
        assertEquals(1, rowCount());
        assertEquals("Blog", rowText(0, R.id.website_list_item_category));
        List<Website> websites = stored();
        assertEquals(1, websites.size());
        // The id is still 1 and only one row exists, so the edit replaced the stored row rather
        // than adding one.
        assertEquals(1, websites.get(0).getId());
        assertTrue(websites.get(0).getIsFavorite());
    }

    @Test
    public void deleteAsksFirstAndConfirmRemovesTheRow() throws Exception {
        launch(new Intent());
        add("Gone", url, 0, false);
        row(0).findViewById(R.id.website_list_item_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        // Runs any pending work from the cancel before checking that the row is still stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().size());

        row(0).findViewById(R.id.website_list_item_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> rowCount() == 0);
        assertEquals(0, stored().size());
        // Deleting the last row brings back the empty message, read here without polling because
        // waitUntil already idled the looper.
        assertEquals("You haven't added any website yet. Please add one.", emptyMessage());
    }

    @Test
    public void openStartsViewIntentWithStoredUrl() throws Exception {
        launch(new Intent());
        add("Site", url, 0, false);
        row(0).findViewById(R.id.website_list_item_open_btn).performClick();
        // Robolectric records the intent passed to startActivity instead of launching anything,
        // and this returns it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void favoriteButtonTogglesFavoritesOnly() throws Exception {
        launch(new Intent());
        add("Plain", url, 0, false);
        add("Loved", url, 0, true);
        View button = view(R.id.favorite_websites_btn);
        // The first click shows favorites only and marks the button active; the second click
        // returns to all websites and the plain background.
        button.performClick();
        waitUntil(() -> rowCount() == 1);
        assertEquals("Loved", rowText(0, R.id.website_list_item_name));
        assertEquals("Favorite", ((TextView) view(R.id.website_list_info)).getText().toString());
        assertEquals(R.drawable.round_background_active, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        waitUntil(() -> rowCount() == 2);
        assertEquals("All", ((TextView) view(R.id.website_list_info)).getText().toString());
        assertEquals(R.drawable.round_background, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    private void chooseCategory(int radioId) {
        view(R.id.sort_websites_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(radioId)).setChecked(true);
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void categoryDialogFiltersAndRemembersTheChoice() throws Exception {
        launch(new Intent());
        add("Paper", url, 5, false);
        add("Home", url, 0, false);
        // The assertion at the next dialog shows that radio id 106 is labelled News; only Paper
        // was added with the News position.
        chooseCategory(106);
        waitUntil(() -> rowCount() == 1);
        assertEquals("Paper", rowText(0, R.id.website_list_item_name));
        assertEquals("News", ((TextView) view(R.id.category_info)).getText().toString());

        view(R.id.sort_websites_btn).performClick();
        // Reopening the dialog shows the earlier choice still checked.
        RadioButton news = ShadowDialog.getLatestDialog().findViewById(106);
        assertEquals("News", news.getText().toString());
        assertTrue(news.isChecked());

        chooseCategory(107);
        waitUntil(() -> rowCount() == 0);
        // No website was added with the Blog position, so the list is empty and the message names
        // the category.
        assertEquals("You don't have any website of Blog category.", emptyMessage());
    }

    @Test
    public void sharedTextRelaunchesIntoPrefilledAddDialog() throws Exception {
        // Shares plain text as another app would: the subject becomes the website name and the
        // text becomes its URL.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Shared").putExtra(Intent.EXTRA_TEXT, url);
        // Runs only create, during which the activity starts a new intent and finishes itself.
        ActivityController<MainActivity> sharing = Robolectric.buildActivity(MainActivity.class, send).create();
        assertTrue(sharing.get().isFinishing());
        Intent relaunch = shadowOf(sharing.get()).getNextStartedActivity();
        // This controller is not in the list, so it is destroyed here rather than in tearDown.
        sharing.destroy();

        // Goes through launch so the relaunched activity is torn down after the test.
        launch(relaunch);
        // The prefilled dialog may appear after the launch returns, so the test polls until one
        // exists and holds the shared URL.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog(), R.id.website_url).equals(url));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Shared", text(dialog, R.id.website_name));
        // The fields already hold the shared values, so only the button is pressed.
        dialog.findViewById(R.id.create_btn).performClick();
        waitUntil(() -> rowCount() == 1);
        assertEquals(1, stored().size());
        assertEquals("Shared", rowText(0, R.id.website_list_item_name));
    }

    @Test
    public void addProtocolToUrlKeepsOnlyALeadingScheme() {
        launch(new Intent());
        TopBtnGroupFragment buttons = (TopBtnGroupFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.top_btn_group_fragment);
        WebsiteListFragment list = (WebsiteListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.website_list_fragment);
        String[][] cases = {
                {" example.com ", "https://example.com"},
                {"http://example.com", "http://example.com"},
                {"https://example.com", "https://example.com"},
                {"a.com/?to=http://b.com", "https://a.com/?to=http://b.com"},
                {"a.com/?to=https://b.com", "https://a.com/?to=https://b.com"},
                {"https://a.com/?to=http://b.com", "https://a.com/?to=http://b.com"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], buttons.addProtocolToUrl(c[0]));
            // Both fragments carry their own copy of the method, and every case is checked against
            // both.
            assertEquals(c[1], list.addProtocolToUrl(c[0]));
        }
    }

    private static Website website(String name, String category, boolean favorite) {
        Website website = new Website();
        website.setName(name);
        website.setCategory(category);
        website.setIsFavorite(favorite);
        return website;
    }

    @Test
    public void filtersKeepMatchingWebsitesNewestFirstOrSayWhyNone() throws Exception {
        launch(new Intent());
        WebsiteListFragment list = (WebsiteListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.website_list_fragment);
        List<Website> all = Arrays.asList(website("A", "News", false), website("B", "Blog", true),
                website("C", "News", true), website("D", "Blog", false));
        String[][] cases = {
                {"All", "All", "DCBA", "You haven't added any website yet. Please add one."},
                {"All", "News", "CA", "You don't have any website of News category."},
                {"Favorite", "All", "CB", "You haven't added your favorite website yet."},
                {"Favorite", "Blog", "B", "You don't have any favorite website of Blog category."},
        };
        for (String[] c : cases) {
            // The criteria fields are set directly, skipping the buttons and the observer round.
            list.renderCriteriaWebsiteType = c[0];
            list.renderCriteriaCategoryType = c[1];
            StringBuilder names = new StringBuilder();
            // Passes a new copy each time so that filtering cannot shrink the shared list; with no
            // ids or times set, All/All gives DCBA, the reverse of the input order ABCD.
            for (Website website : list.getSortedWebsiteListByRenderCriteria(new ArrayList<>(all))) {
                names.append(website.getName());
            }
            assertEquals(c[2], names.toString());
            // An empty list makes the fragment set the empty message for the current criteria; the
            // idle lets that update run.
            list.getSortedWebsiteListByRenderCriteria(new ArrayList<>());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[3], emptyMessage());
        }
    }

    @Test
    public void urlValidatorNeedsAnAnsweringServer() throws Exception {
        assertTrue(new UrlValidator(url).isValidUrl());
        assertFalse(new UrlValidator("http://localhost:1/").isValidUrl());
        assertFalse(new UrlValidator("not a url").isValidUrl());
        // A backlog of 1 lets the connection be queued, but nothing ever accepts it or replies, so
        // the check has to give up on its own.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
            FutureTask<Boolean> check = new FutureTask<>(
                    new UrlValidator("http://localhost:" + silent.getLocalPort() + "/")::isValidUrl);
            Thread thread = new Thread(check);
            // A daemon thread does not keep the JVM alive if the check never returns.
            thread.setDaemon(true);
            thread.start();
            // If no answer arrives within 30 seconds, get throws TimeoutException and the test
            // fails instead of hanging.
            assertFalse(check.get(30, TimeUnit.SECONDS));
        }
    }
}
