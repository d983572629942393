/*
 * Drives one of the bundle's views in a Robolectric activity the way the host would, then prints
 * what ended up on screen. The show test picks the view from the view property. For views that
 * take bundle data, it reads the message file, wraps it with params and calls setBundleParams. It
 * then pumps the main looper for a few seconds so background image loads can land, and prints one
 * line per view found by leaves, as described by describe. params and leaves are public and static
 * so the unit tests reuse the same message encoding and tree walk.
 */
package com.huawei.businessview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.businessview.pub.BusinessCardPubView;
import com.huawei.businessview.pub.BusinessListPubView;
import com.huawei.businessview.pub.ContentListItem;
import com.huawei.w3.osgi.BundleComponentData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host app, with Robolectric as Android: shows a message in one of the bundle's views and
 * prints each view of the result. Run only when asked:
 * mvn -B test -Dtest=HostExample -Dmessage=FILE [-Dview=BusinessCardPubView|BusinessListPubView]
 * mvn -B test -Dtest=HostExample -Dview=ContentListItem -Dfirst=TEXT -Dsecond=TEXT
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
    @Test
    public void show() throws Exception
    {
        // setup() takes the activity through create, start and resume, so the content view gets
        // attached and isShown can report true for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without -Dview the card view is used; any other unknown name fails below before anything
        // is shown.
        String viewName = System.getProperty("view", "BusinessCardPubView");
        View view;
        if ("BusinessCardPubView".equals(viewName))
        {
            view = new BusinessCardPubView(activity);
        }
        else if ("BusinessListPubView".equals(viewName))
        {
            view = new BusinessListPubView(activity);
        }
        else if ("ContentListItem".equals(viewName))
        {
            // The first and second properties are passed on as read, which is null when they were
            // not given.
            view = new ContentListItem(activity, System.getProperty("first"), System.getProperty("second"));
        }
        else
        {
            throw new IllegalArgumentException("-Dview: BusinessCardPubView, BusinessListPubView or ContentListItem");
        }
        // The view goes on screen before it gets its message, in the same order as the host.
        activity.setContentView(view);
        // Only views implementing BundleComponentData need a message; any other view is printed as
        // it was constructed.
        if (view instanceof BundleComponentData)
        {
            String file = System.getProperty("message");
            if (file == null)
            {
                throw new IllegalArgumentException("-Dmessage=FILE names the message to show");
            }
            ((BundleComponentData)view).setBundleParams(params(Files.readAllBytes(Paths.get(file))));
        }
        // Glide loads on its own threads and sets the picture through the main looper.
        for (int i = 0; i < 30; i++)
        {
            // Each round runs the tasks posted so far and then waits 100 ms, so 30 rounds allow
            // about three seconds; a picture still loading after that is printed as whatever the
            // view holds at that moment.
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println(viewName + ":");
        // Leaves come depth first in child index order, so the printed lines follow the layout's
        // order.
        for (View leaf : leaves(view))
        {
            System.out.println(describe(leaf));
        }
    }

    /** The host hands a message on Base64-encoded, under w3_bundle_args. */
    public static HashMap<String, String> params(byte[] message)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // NO_WRAP keeps the encoding on one line; without it Android's Base64 inserts a line break
        // every 76 characters.
        params.put("w3_bundle_args", Base64.encodeToString(message, Base64.NO_WRAP));
        return params;
    }

    /** The views with no children below this one, in the order they stand. */
    public static List<View> leaves(View view)
    {
        List<View> leaves = new ArrayList<View>();
        // A ViewGroup with no children counts as a leaf itself, so an empty container still shows
        // in the output: a layout holding a TextView and an empty FrameLayout yields both.
        if (view instanceof ViewGroup && ((ViewGroup)view).getChildCount() > 0)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                leaves.addAll(leaves(((ViewGroup)view).getChildAt(i)));
            }
        }
        else
        {
            leaves.add(view);
        }
        return leaves;
    }

    /**
     * Builds a line such as `tv_title visible "Hi"`: the id's resource entry name, or "-" for a
     * view without an id, then the shown state, then the text or the picture details.
     */
    private static String describe(View view)
    {
        // isShown is true only when this view and all its ancestors are VISIBLE and it is
        // attached, so a visible view under a GONE parent prints as hidden.
        String line = (view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId()))
            + (view.isShown() ? " visible" : " hidden");
        if (view instanceof TextView)
        {
            return line + " \"" + ((TextView)view).getText() + "\"";
        }
        if (view instanceof ImageView)
        {
            Drawable picture = ((ImageView)view).getDrawable();
            if (picture == null)
            {
                return line + " no picture";
            }
            // Robolectric records the resource a drawable was created from, so only the
            // placeholder drawable matches here; a loaded picture is reported with its intrinsic
            // size, which is -1 for drawables that have none.
            boolean placeholder = shadowOf(picture).getCreatedFromResId() == R.drawable.chat_hand_photo_no_pic;
            return line + (placeholder ? " placeholder " : " picture ") + picture.getIntrinsicWidth() + "x"
                + picture.getIntrinsicHeight();
        }
        return line;
    }
}
