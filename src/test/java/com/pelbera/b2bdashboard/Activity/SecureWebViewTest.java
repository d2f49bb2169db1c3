/*
 * Drives SecureWebView the way the home grid opens it, using the is_shortcut extra to choose
 * between normal browsing and a locked shortcut page. Searches go through the address bar and its
 * button or the keyboard action, and the WebView shadow reports the last URL loaded. One test
 * uploads visits to a local DashboardServerStub and waits for them to return as suggestions in a
 * fresh browser. Other tests cover back navigation, the locked shortcut mode and filtering in
 * HistoryListAdapter. Server work here is asynchronous, so results are polled with
 * LockScreensTest.waitFor and not read at once.
 */
package com.pelbera.b2bdashboard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.pelbera.b2bdashboard.Adapter.HistoryListAdapter;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Model.HistoryUrlModel;
import com.pelbera.b2bdashboard.R;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secure browser (job 20), opened as the home grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class SecureWebViewTest {

    /**
     * Shared application context used to build the intents and the adapter.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardServerStub stub;

    /**
     * Runs after every test: clears the dashboard.server system property so it does not outlive
     * the test, and stops the server only if this test started one.
     */
    @After
    public void stopStub() {
        System.clearProperty("dashboard.server");
        // Only the upload test creates a stub, so this is null for the other tests.
        if (stub != null) stub.stop();
    }

    /**
     * Types into the address bar and taps the search button, which is the path a user takes.
     */
    private void search(SecureWebView browser, String text) {
        ((AutoCompleteTextView) browser.findViewById(R.id.ed_path)).setText(text);
        browser.findViewById(R.id.iv_search).performClick();
    }

    @Test
    public void visitsAreUploadedAndComeBackAsSuggestions() throws Exception {
        stub = new DashboardServerStub(0);
        String token = LockScreensTest.logIn(app, stub);
        // is_shortcut 0 opens normal browsing with an editable address bar; the shortcut test uses
        // 1.
        Intent open = new Intent(app, SecureWebView.class).putExtra(Consts.is_shortcut, 0);
        SecureWebView browser = Robolectric.buildActivity(SecureWebView.class, open).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        search(browser, "https://www.example.org/page");
        assertEquals("https://www.example.org/page", shadowOf(web).getLastLoadedUrl());
        // The keyboard's action key searches as the search button does
        AutoCompleteTextView bar = browser.findViewById(R.id.ed_path);
        bar.setText("kids games");
        // Masking imeOptions with IME_MASK_ACTION gives the action id the field declares, so the
        // keyboard key fires the same action the real keyboard would.
        bar.onEditorAction(bar.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // Text that is not a URL becomes a Google query, with the space left as typed.
        assertEquals("https://www.google.com/search?q=kids games", shadowOf(web).getLastLoadedUrl());

        RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
        // Visits are uploaded in the background, so the server is polled until its history has at
        // least one row.
        LockScreensTest.waitFor(() -> {
            try {
                return service.getWebHistory(token).execute().body().getAsJsonArray(Consts.data).size() > 0;
            } catch (Exception e) {
                // A failed or empty reply counts as "not yet" and lets the wait go on.
                return false;
            }
        });
        // A second browser loads the suggestions from the server as it opens; the adapter appears
        // only when they arrive.
        SecureWebView again = Robolectric.buildActivity(SecureWebView.class, open).setup().get();
        AutoCompleteTextView path = again.findViewById(R.id.ed_path);
        LockScreensTest.waitFor(() -> path.getAdapter() != null);
        // Picking the suggestion puts its URL in the bar and opens the site
        path.setText(((HistoryUrlModel) path.getAdapter().getItem(0)).getUrl());
        path.getOnItemClickListener().onItemClick(null, path, 0, 0);
        assertEquals("https://www.example.org", shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void backShowsThePageItReturnsTo() {
        // With no is_shortcut extra, the browser opens in normal mode.
        SecureWebView browser = Robolectric.buildActivity(SecureWebView.class, new Intent(app, SecureWebView.class)).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        for (String page : new String[]{"https://www.example.org/one", "https://www.example.org/two"}) {
            search(browser, page);
            // Robolectric's WebView does not build a back list from loads, so each page is added
            // by hand and goBack has an entry to return to.
            shadowOf(web).pushEntryToHistory(page); // the page opened, as a WebView records it
        }
        // With two entries, back moves to page one and the address bar follows; the activity stays
        // open.
        browser.onBackPressed();
        assertEquals("https://www.example.org/one", web.getUrl());
        assertEquals("https://www.example.org/one", ((AutoCompleteTextView) browser.findViewById(R.id.ed_path)).getText().toString());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void shortcutOpensItsPageWithTheAddressBarLocked() {
        // is_shortcut 1 opens web_url and locks navigation.
        Intent shortcut = new Intent(app, SecureWebView.class).putExtra(Consts.web_url, "https://news.example/")
                .putExtra(Consts.is_shortcut, 1);
        SecureWebView browser = Robolectric.buildActivity(SecureWebView.class, shortcut).setup().get();
        assertEquals("https://news.example/", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // The bar and the search button are both disabled, so the user cannot leave the shortcut's
        // page.
        assertFalse(browser.findViewById(R.id.ed_path).isEnabled());
        assertFalse(browser.findViewById(R.id.iv_search).isEnabled());
    }

    /** Suggestions narrowed by one query widen again when it is edited: the whole history is kept. */
    @Test
    public void anEditedQuerySuggestsFromTheWholeHistory() throws Exception {
        HistoryListAdapter suggestions = new HistoryListAdapter(app, new ArrayList<>(Arrays.asList(
                new HistoryUrlModel(0, "https://www.example.org"), new HistoryUrlModel(1, "https://news.example"))));
        // Filtering runs off the main thread, so the count is polled. "news" matches one of the
        // two URLs.
        suggestions.getFilter().filter("news");
        LockScreensTest.waitFor(() -> suggestions.getCount() == 1);
        suggestions.getFilter().filter("example");
        // "example" matches both URLs. A count of 2 shows the filter ran against the full list and
        // not the one narrowed by "news".
        LockScreensTest.waitFor(() -> suggestions.getCount() == 2);
    }
}
