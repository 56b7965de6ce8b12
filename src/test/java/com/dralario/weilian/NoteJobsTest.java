/*
 * Exercises the notebook screens in Chinese: categories and their notes are seeded through server
 * calls made with the logged-in account's token, the screens are driven by taps, and both the rows
 * on screen and the server's lists are checked after each step. open logs in and stores the token
 * that ask, category, note, categories and notes all use, so it must come first in each test. Each
 * test logs in with its own phone number, so each starts with an empty notebook.
 */
package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.ui.mine.activity.NoteBookActivity;
import com.dralario.weilian.ui.mine.activity.NoteEditActivity;
import com.dralario.weilian.ui.mine.activity.NoteListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A phone set to Chinese, the app's own default language. */
@RunWith(AppRunner.class)
@Config(qualifiers = "zh")
public class NoteJobsTest {
    /**
     * Set by open; ask sends every server call with it, so it must be set before any seeding.
     */
    private String token;

    /**
     * Unwraps the "data" object of the server's reply.
     */
    private JsonObject ask(String method, String path, String json) {
        return Host.other(token, method, path, json).getAsJsonObject("data");
    }

    /** A category made on another phone; returns its id. */
    private int category(String name) throws InterruptedException {
        // Spaces the writes apart in time, as the change and creation orders asserted below tell
        // them apart.
        Thread.sleep(5);
        return ask("POST", "api/note/category/edit", "{\"category\":\"" + name + "\",\"colorId\":1}").get("id").getAsInt();
    }

    /**
     * Creates a note in the given category and returns its id; same pause as category.
     */
    private int note(int category, String title, String content) throws InterruptedException {
        Thread.sleep(5);
        return ask("POST", "api/note/content/edit", "{\"categoryId\":" + category + ",\"title\":\"" + title
                + "\",\"content\":\"" + content + "\"}").get("id").getAsInt();
    }

    /** The server's categories, newest change first: name and colour id. */
    private List<String> categories() {
        List<String> out = new ArrayList<>();
        // Entries read "name/colourId", e.g. "Work/2".
        for (JsonElement e : ask("GET", "api/note/categories?page=1&order=0", null).getAsJsonArray("categories")) {
            out.add(e.getAsJsonObject().get("category").getAsString() + "/" + e.getAsJsonObject().get("colorId").getAsInt());
        }
        return out;
    }

    /** The server's notes of a category: title and content. */
    private List<String> notes(int category) {
        List<String> out = new ArrayList<>();
        // Entries read "title:content"; an empty content leaves "title:".
        JsonArray a = ask("GET", "api/note/content?page=1&order=0&categoryId=" + category, null).getAsJsonArray("contents");
        for (JsonElement e : a) out.add(e.getAsJsonObject().get("title").getAsString() + ":" + e.getAsJsonObject().get("content").getAsString());
        return out;
    }

    private Host open(String phone) {
        Host host = new Host();
        // The token of the account just logged in, so server calls act on the same notebook the
        // screen shows.
        token = Host.server().tokenOf(host.logIn(phone, "secret12", "Ann"));
        return host;
    }

    /** The texts of the rows of the list on screen, top to bottom. */
    private static List<String> rows(Host host, String textId) {
        // Only rows laid out as children are read, not the whole adapter; rows lacking the text id
        // are skipped.
        RecyclerView list = (RecyclerView) host.find("recyclerView_base");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(textId, "id", RuntimeEnvironment.getApplication().getPackageName()));
            if (t != null) out.add(((android.widget.TextView) t).getText().toString());
        }
        return out;
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapInRow(Host host, String text, int id) {
        // Climbs from the text view to the first ancestor that holds a view with the id, which is
        // the row.
        View v = host.find("\"" + text + "\"");
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
        host.settle(500);
    }

    /**
     * Taps the colour at this position; the tests expect colour id index + 1, e.g. index 1 gives
     * "Work/2".
     */
    private static void pickColour(Host host, int index) {
        ((RecyclerView) host.find("recycler_view_color")).getChildAt(index).findViewById(R.id.view_color).performClick();
        host.settle(200);
    }

    /**
     * Types the query and fires the keyboard's search action, as pressing search would.
     */
    private static void search(Host host, String text) {
        host.type("edit_search", text);
        ((EditText) host.find("edit_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle(500);
    }

    /**
     * Formats a string in the test's configured language, matching what the app shows.
     */
    private static String text(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    /** The notebook lists categories; create (a name is required), rename and recolour, delete. */
    @Test
    public void categoriesCreateRenameDelete() throws Exception {
        Host host = open("13977000201");
        category("Home");
        host.tap("tv_tab_mine");
        host.tap("setting_item_notebook");
        assertTrue(host.current() instanceof NoteBookActivity);
        // The category made on the server shows on the notebook screen.
        assertEquals(List.of("Home"), rows(host, "tv_note_book_name"));

        host.tap("iv_add");
        // Confirming with no name only shows the "is empty" toast and creates nothing.
        host.tap("tv_confirm");
        assertEquals(text(R.string.toast_XXX_is_empty, text(R.string.note_name)), Host.toast());
        host.type("edit_note_name", "Work");
        pickColour(host, 1);
        host.tap("tv_confirm");
        // The new category comes first, with colour id 2 from index 1.
        assertEquals(List.of("Work/2", "Home/1"), categories());
        assertEquals(List.of("Work", "Home"), rows(host, "tv_note_book_name"));

        // The row's right icon opens the category menu.
        tapInRow(host, "Work", R.id.iv_right_icon);
        host.tap("tv_rename");
        host.type("edit_note_name", "Jobs");
        pickColour(host, 2);
        host.tap("tv_confirm");
        // Rename and recolour change the same entry in place, now with colour id 3.
        assertEquals(List.of("Jobs/3", "Home/1"), categories());
        assertEquals(List.of("Jobs", "Home"), rows(host, "tv_note_book_name"));

        tapInRow(host, "Home", R.id.iv_right_icon);
        host.tap("tv_delete");
        host.tap("tv_confirm");
        assertEquals(List.of("Jobs/3"), categories());
        assertEquals(List.of("Jobs"), rows(host, "tv_note_book_name"));

        // In edit mode, deleting with nothing selected is refused with a toast.
        host.tap("iv_more");
        host.tap("tv_edit");
        host.tap("fl_delete");
        assertEquals(text(R.string.toast_select_delete_note_first), Host.toast());
        // In edit mode the same icon selects the row instead of opening the menu.
        tapInRow(host, "Jobs", R.id.iv_right_icon);
        host.tap("fl_delete");
        host.tap("tv_confirm");
        assertTrue(categories().isEmpty());
        // With no categories left the screen shows its empty-notebook text.
        assertTrue(host.describe().contains(text(R.string.ls_empty_note_book)));
    }

    /** Categories sorted by change or by creation; searched by name (an empty search is refused). */
    @Test
    public void categoriesSortAndSearch() throws Exception {
        Host host = open("13977000202");
        int alpha = category("Alpha");
        category("Beta");
        // Re-saving Alpha makes it the newest change though it was created first: by change the
        // order is Alpha, Beta; by creation, newest first, it is Beta, Alpha.
        ask("POST", "api/note/category/edit", "{\"category\":\"Alpha\",\"colorId\":1,\"id\":" + alpha + "}");
        host.tap("tv_tab_mine");
        host.tap("setting_item_notebook");
        assertEquals(List.of("Alpha", "Beta"), rows(host, "tv_note_book_name"));
        host.tap("iv_more");
        host.tap("tv_order_by_create");
        assertEquals(List.of("Beta", "Alpha"), rows(host, "tv_note_book_name"));

        // An empty query is refused with a toast.
        search(host, "");
        assertEquals(text(R.string.toast_please_input_search_content), Host.toast());
        // "lph" matches inside "Alpha", so search is by part of the name.
        search(host, "lph");
        assertEquals(List.of("Alpha"), rows(host, "tv_note_book_name"));
        // Clearing the search brings back the full list, still in creation order.
        host.tap("iv_clear_input");
        assertEquals(List.of("Beta", "Alpha"), rows(host, "tv_note_book_name"));
    }

    /** A category's notes; switching category from the title; searching notes; sorting notes. */
    @Test
    public void notesOfCategorySwitchSearchSort() throws Exception {
        Host host = open("13977000203");
        int home = category("Home");
        int work = category("Work");
        note(home, "Shop", "milk and bread");
        int plan = note(work, "Plan", "write the report");
        note(work, "Call", "phone the bank");
        // Re-saving Plan makes it the newest change though Call was created later: change order is
        // Plan, Call; creation order is Call, Plan.
        ask("POST", "api/note/content/edit", "{\"categoryId\":" + work + ",\"id\":" + plan + ",\"title\":\"Plan\",\"content\":\"write the report\"}");
        host.tap("tv_tab_mine");
        host.tap("setting_item_notebook");
        host.tap("\"Work\"");
        assertTrue(host.current() instanceof NoteListActivity);
        assertEquals(List.of("Plan", "Call"), rows(host, "tv_note_name"));
        host.tap("iv_more");
        host.tap("tv_order_by_create");
        assertEquals(List.of("Call", "Plan"), rows(host, "tv_note_name"));

        search(host, "");
        assertEquals(text(R.string.toast_please_input_search_content), Host.toast());
        // "report" occurs only in Plan's content, so the search looks in note text, not just
        // titles.
        search(host, "report");
        assertEquals(List.of("Plan"), rows(host, "tv_note_name"));
        host.tap("iv_clear_input");

        // The title opens a category chooser; choosing Home loads its notes, which is awaited.
        host.tap("tv_title");
        host.tap("\"Home\"");
        assertTrue(host.waitFor(() -> rows(host, "tv_note_name").equals(List.of("Shop")), 3000));
    }

    /** Write a note (title from the text; nothing kept when empty; kept on back), edit it (kept on back too), delete notes. */
    @Test
    public void notesWriteEditDelete() throws Exception {
        Host host = open("13977000204");
        int work = category("Work");
        host.tap("tv_tab_mine");
        host.tap("setting_item_notebook");
        host.tap("\"Work\"");

        // Opening the editor and backing out without text saves nothing.
        host.tap("iv_add");
        assertTrue(host.current() instanceof NoteEditActivity);
        host.back();
        assertTrue(host.current() instanceof NoteListActivity);
        assertTrue(notes(work).isEmpty());

        host.tap("iv_add");
        // Saved with tv_right; with no title, the title is the first 20 characters of the text:
        // "Buy a present for Mu".
        host.type("et_content", "Buy a present for Mum before Friday");
        host.tap("tv_right");
        assertEquals(List.of("Buy a present for Mu:Buy a present for Mum before Friday"), notes(work));
        host.back();
        host.tap("iv_add");
        // A title alone, left with back, is also saved, with empty content, and lists first as the
        // newest.
        host.type("edit_title", "Later");
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof NoteListActivity, 3000));
        assertEquals(List.of("Later:", "Buy a present for Mu:Buy a present for Mum before Friday"), notes(work));
        assertEquals(List.of("Later", "Buy a present for Mu"), rows(host, "tv_note_name"));

        // Opening a note and saving new text keeps its title and replaces its content.
        host.tap("\"Later\"");
        host.type("et_content", "call Bob");
        host.tap("tv_right");
        assertEquals("Later:call Bob", notes(work).get(0));
        host.back();
        host.tap("\"Later\"");
        // Leaving with back also saves the edited text.
        host.type("et_content", "call Bob at six");
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof NoteListActivity, 3000));
        assertEquals("Later:call Bob at six", notes(work).get(0));
        host.tap("\"Later\"");
        // Deleting from the editor, after confirming, returns to the list with one note left.
        host.tap("iv_delete");
        host.tap("tv_confirm");
        assertTrue(host.waitFor(() -> host.current() instanceof NoteListActivity, 3000));
        assertEquals(1, notes(work).size());

        host.tap("iv_more");
        host.tap("tv_edit");
        host.tap("fl_delete");
        assertEquals(text(R.string.toast_select_delete_note_first), Host.toast());
        // In edit mode the row's check box selects the note for the bulk delete.
        tapInRow(host, "Buy a present for Mu", R.id.iv_check_box);
        host.tap("fl_delete");
        host.tap("tv_confirm");
        assertTrue(notes(work).isEmpty());
        // The deleted note is gone from both the server and the screen.
        assertFalse(host.describe().contains("Buy a present"));
    }
}
