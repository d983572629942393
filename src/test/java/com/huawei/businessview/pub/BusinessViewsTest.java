/*
 * Tests the bundle's views through the host's path. Each test builds a JSON message with
 * viewStyle, CreateTime and a content string, which is itself JSON with title, summary, iconUrl
 * and items. The message is encoded with HostExample.params and passed to setBundleParams on a
 * view already placed on the activity by shown. texts collects the texts of the TextViews actually
 * on screen, in layout order, so the assertions check what the user sees and in what order, not
 * which views exist. setUp gives every test a fresh activity.
 */
package com.huawei.businessview.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.businessview.HostExample;
import com.huawei.businessview.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The views as the host drives them: a Base64 message under w3_bundle_args.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessViewsTest
{
    private Activity activity;

    /**
     * Read from the resources rather than written out, so the assertions follow the string
     * resource in the default locale.
     */
    private String errorTitle;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        errorTitle = activity.getString(R.string.business_error_title);
    }

    /**
     * content is put in as a string, so the message carries it as an escaped JSON string rather
     * than a nested object; that is what lets a test send "not json" in its place.
     */
    private static HashMap<String, String> message(String viewStyle, String createTime, String content)
        throws Exception
    {
        String json = new JSONObject().put("viewStyle", viewStyle).put("CreateTime", createTime)
            .put("content", content).toString();
        return HostExample.params(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The items varargs become a JSON array of strings; with no items the array is empty.
     */
    private static String content(String title, String summary, String iconUrl, String... items)
        throws Exception
    {
        return new JSONObject().put("title", title).put("summary", summary).put("iconUrl", iconUrl)
            .put("items", new JSONArray(items)).toString();
    }

    /** Puts the view on screen, as the host does. */
    private <T extends View> T shown(T view)
    {
        activity.setContentView(view);
        return view;
    }

    /**
     * One idle of the main looper runs only the tasks posted during setBundleParams; nothing waits
     * for background loading, so the tests see the state right after the message arrives.
     */
    private BusinessCardPubView card(HashMap<String, String> params)
    {
        BusinessCardPubView view = shown(new BusinessCardPubView(activity));
        view.setBundleParams(params);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** The texts of the TextViews on screen, in the order they stand. */
    private static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<String>();
        for (View leaf : HostExample.leaves(view))
        {
            // TextViews that are GONE, INVISIBLE or under a hidden parent are skipped, so a
            // shorter list means those rows are hidden, not missing.
            if (leaf instanceof TextView && leaf.isShown())
            {
                texts.add(((TextView)leaf).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void cardShowsTitleSummaryTimeAndPlaceholder() throws Exception
    {
        BusinessCardPubView view = card(message("card", "2026-12-16 10:00",
            content("新产品发布", "Summary", "http://localhost:1/pic.png")));
        // In card style the time comes first, above the title and summary.
        assertEquals(List.of("2026-12-16 10:00", "新产品发布", "Summary"), texts(view));
        ImageView pic = (ImageView)view.findViewById(R.id.iv_pic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        assertEquals(R.drawable.chat_hand_photo_no_pic, shadowOf(pic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardHidesEmptySummaryPictureAndTime() throws Exception
    {
        // With an empty time, summary and icon URL, only the title stays visible and the picture
        // is GONE.
        BusinessCardPubView view = card(message("card", "", content("Title", "", "")));
        assertEquals(List.of("Title"), texts(view));
        assertEquals(View.GONE, view.findViewById(R.id.iv_pic).getVisibility());
    }

    @Test
    public void listStyleShowsTitleTimeAndItems() throws Exception
    {
        BusinessCardPubView view = card(message("list", "10:00", content("Title", "", "", "a", "b")));
        // In list style the order is title, time, then one text per item.
        assertEquals(List.of("Title", "10:00", "a", "b"), texts(view));
    }

    @Test
    public void listStyleKeepsLayoutRowsUnlessTwoNonEmptyItems() throws Exception
    {
        // One item, two items with one empty, and three items all leave the two item rows in place
        // with empty text: {"a","b","c"} shows Title, 10:00, "", "" rather than a, b, c.
        String[][] itemLists = {{"a"}, {"a", ""}, {"a", "b", "c"}};
        for (String[] items : itemLists)
        {
            BusinessCardPubView view = card(message("list", "10:00", content("Title", "", "", items)));
            assertEquals(List.of("Title", "10:00", "", ""), texts(view));
        }
    }

    @Test
    public void errorNoticeForUnknownStyleEmptyTitleOrContentOrItemsNotJson() throws Exception
    {
        // An unknown style, an empty title, content that is not JSON and items that are not a JSON
        // array must each produce the error notice, with the time above it.
        List<HashMap<String, String>> messages = List.of(message("grid", "10:00", content("Title", "", "")),
            message("card", "10:00", content("", "S", "")), message("card", "10:00", "not json"),
            message("list", "10:00", new JSONObject().put("title", "T").put("items", "not json").toString()));
        for (HashMap<String, String> params : messages)
        {
            List<String> texts = texts(card(params));
            assertEquals("10:00", texts.get(0));
            assertEquals(errorTitle, texts.get(1));
        }
        // With an empty time the error title comes first, so the time row is hidden in the error
        // notice as well.
        assertEquals(errorTitle, texts(card(message("grid", "", content("Title", "", "")))).get(0));
    }

    @Test
    public void newMessageReplacesStyleShownBefore() throws Exception
    {
        BusinessCardPubView view = card(message("card", "", content("Card", "S", "")));
        view.setBundleParams(message("list", "", content("List", "", "", "a", "b")));
        // The card's title and summary are gone, so the list layout replaced the card layout
        // rather than sitting beside it.
        assertEquals(List.of("List", "a", "b"), texts(view));
        view.setBundleParams(message("card", "", "{}"));
        // Content "{}" has no title, so an error notice is expected; a single child and no list
        // title view show the earlier layout was removed, not just hidden.
        assertEquals(1, view.getChildCount());
        assertNull(view.findViewById(R.id.business_list_title));
        assertTrue(texts(view).contains(errorTitle));
    }

    @Test
    public void listViewShowsAndUpdatesTitleTimeAndItems() throws Exception
    {
        // No looper idle here, so these assertions rely on the list view setting its texts during
        // setBundleParams itself.
        BusinessListPubView view = shown(new BusinessListPubView(activity));
        view.setBundleParams(message("list", "10:00", content("Title", "", "", "a", "b")));
        assertEquals(List.of("Title", "10:00", "a", "b"), texts(view));
        view.setBundleParams(message("list", "", content("New", "", "", "c", "d")));
        // The empty time in the second message hides the time row that the first one showed.
        assertEquals(List.of("New", "c", "d"), texts(view));
    }

    @Test
    public void listViewClearsTextsWhenContentOrItemsNotJson() throws Exception
    {
        BusinessListPubView view = shown(new BusinessListPubView(activity));
        view.setBundleParams(message("list", "10:00", content("Title", "", "", "a", "b")));
        view.setBundleParams(message("list", "11:00", "not json"));
        view.setBundleParams(message("list", "11:00", new JSONObject().put("title", "New")
            .put("items", "not json").toString()));
        // After both bad messages, three visible TextViews remain and all are empty, even though
        // each message carried the time 11:00.
        assertEquals(List.of("", "", ""), texts(view));
    }

    @Test
    public void contentListItemShowsBothTextsOrNeither()
    {
        assertEquals(List.of("first", "second"), texts(shown(new ContentListItem(activity, "first", "second"))));
        // An empty second text blanks both texts, not only the second.
        assertEquals(List.of("", ""), texts(shown(new ContentListItem(activity, "first", ""))));
    }
}
