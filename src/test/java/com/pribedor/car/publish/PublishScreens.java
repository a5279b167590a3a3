/*
 * Helpers that drive the publishing screens the way a user would. Most steps click, then idle the
 * main looper so the app's reaction has run before the next step reads the screen. top finds the
 * newest fragment through the back stack, and most helpers act inside the view it returns. Dialogs
 * are reached through Robolectric's latest-dialog shadows instead. List rows are matched by their
 * item's text, and entities are named through a few public fields. Photos are real JPEG files in
 * the cache directory, handed back as the album's result.
 */
package com.pribedor.car.publish;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.imageselector.ImageSelectorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** The publishing screens as a user goes through them: each fragment is added on top of the last in R.id.frg. */
abstract class PublishScreens extends AppTestBase {

    /** PublishEffectiveFragment builds its list header after asking for the regions: its answers come on the main thread's next turn */
    @Before
    public void answersOnTheMainLooper() {
        answersOnNextTurn();
    }

    /** user 1001, personally verified, as the log-in screen saves it */
    protected MainActivity startLoggedIn() {
        loggedIn("1001", "13800000001");
        return startApp();
    }

    /** home → 发布车源 → 综合分类 */
    protected PublishSelectBrandActivity openPublish(MainActivity main) {
        click(main, R.id.home_publish);
        return follow(main, PublishSelectBrandActivity.class);
    }

    /** 我的 → 我的车源 */
    protected PersonActivity openMySources(MainActivity main) {
        return mine(main, R.id.person_sources, PersonActivity.class);
    }

    /** 我的车源的上线车源列表 */
    protected RecyclerView onlineSources(PersonActivity person) {
        idle();
        ViewPager pages = person.findViewById(R.id.list_vp);
        // Page 0 of the pager is the on-sale list; this needs that page's fragment to have a view
        // already.
        return ((HomeCarPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.person_source_rv);
    }

    /** 上线车源里点开车 carId: 自己的车的详情 */
    protected View openMine(PersonActivity person, String carId) {
        RecyclerView list = onlineSources(person);
        HomeCarSourceListAdapter adapter = (HomeCarSourceListAdapter) list.getAdapter();
        // Scrolls to each row whose car id matches before clicking it. The scroll makes the
        // RecyclerView bind that row, since findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (carId.equals(adapter.getCarId(i))) {
                list.scrollToPosition(i); // 滚到它那一行
                idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The detail opens as a fragment on the person page, so its view is the new top.
        return top(person);
    }

    /** the view of the fragment on top of the activity's stack */
    protected View top(AppCompatActivity activity) {
        idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Looks the fragment up by the name of the last back-stack entry. This works only when
        // fragments are added with a tag equal to their back-stack name, and it fails on an empty
        // back stack.
        Fragment fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        return fragment.getView();
    }

    protected void clickIn(View root, int id) {
        View view = root.findViewById(id);
        // Fails with an assertion when the id is not under root, rather than with a null pointer.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /**
     * Sets the text directly without idling, so watchers run but nothing queued on the looper does
     * until the next click.
     */
    protected void typeIn(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** clicks the view (or its clickable parent) that shows `text` */
    protected void clickText(View root, String text) {
        // Measures and lays out the tree at a 1080×1920 screen size so that adapter-backed lists
        // create their row views and their text can be searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        assertNotNull("shown: " + text, view);
        // Climbs from the matching text to the nearest ancestor with a click listener. If none has
        // one, the topmost view reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private View find(View view, String text) {
        // Searches depth first in child order and returns the first exact text match. Visibility
        // is not checked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the row of the list `id` under root whose adapter item (or its name) is `text`, clicked */
    protected void clickItem(View root, int id, String text) {
        clickItem((AdapterView<?>) root.findViewById(id), text);
    }

    protected void clickItem(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        assertNotNull("the list has its data", adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // String items are compared as they are; other items go through nameOf, and null items
            // never match.
            String name = item == null ? null : item instanceof String ? (String) item : nameOf(item);
            if (text.equals(name)) {
                // Clicks by position with a null view, which the list's item click listener
                // receives along with the adapter's item id.
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** the name an entity shows: brands and models name, colours colorname / colorname_in, addresses their details */
    private static String nameOf(Object item) {
        // getField sees only public fields, including inherited ones. The first field that exists
        // wins, even if its value is null, in which case the name is the string "null".
        for (String field : new String[]{"name", "colorname", "colorname_in", "a_address_desc"}) {
            try {
                return String.valueOf(item.getClass().getField(field).get(item));
            } catch (ReflectiveOperationException e) {
                // 下一个
            }
        }
        // Falls back to toString when the item has none of the fields.
        return item.toString();
    }

    /** the list `id` in the latest custom dialog (the brand / colour pop-ups) */
    protected void clickDialogItem(int id, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a pop-up is shown", dialog);
        clickItem((AdapterView<?>) dialog.findViewById(id), text);
    }

    protected void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        dialog.getButton(which).performClick();
        idle();
    }

    /** the album answers the picker's request with the files, as ImageSelectorUtils' PreviewActivity does */
    protected void pickPhotos(Activity activity, File... photos) {
        // Takes the next activity the screen started for a result, which consumes it, so every
        // pick needs its own request to the album.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the album was opened", request);
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getAbsolutePath());
        }
        Intent result = new Intent().putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, paths);
        // Replies RESULT_OK with the files' absolute paths in a string list under
        // ImageSelectorUtils.SELECT_RESULT.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** a small jpg as a photo on the phone */
    protected File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Creates a 40×30 image filled with one colour; calling again with the same name
        // overwrites that file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
