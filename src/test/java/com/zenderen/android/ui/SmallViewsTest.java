/*
 * Exercises the library's small views and helpers inside a bare Robolectric activity, one widget
 * per test. setUp sets ApplicationContext.context before building the activity, matching what a
 * caller's Application does. Several tests inflate base_toast_center for their rows or popup, and
 * read the tv_center_toast text in it through text. Tests that show something idle the main looper
 * or use Robolectric's shadows, so that posted work has run before the assertions read the result.
 */
package com.zenderen.android.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderen.android.R;
import com.zenderen.android.framework.BaseAdapter;
import com.zenderen.android.framework.BasePopupWindow;
import com.zenderen.android.ui.banner.BannerInfo;
import com.zenderen.android.ui.banner.BannerPageAdapter;
import com.zenderen.android.ui.banner.CirclePageIndicator;
import com.zenderen.android.ui.banner.PageIndicator;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CenterToast;
import com.zenderen.android.util.PhoneTextWatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's small views and helpers, as a screen of a caller uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Reads the tv_center_toast text under view. Every layout the tests pass here is
     * base_toast_center, which holds that view.
     */
    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.tv_center_toast)).getText().toString();
    }

    @Test
    public void clearIconShowsWithTextAndATapOnItEmptiesTheField() {
        ClearEditText edit = new ClearEditText(activity);
        // Laying the field out 300 px wide lets touch positions be placed relative to its right
        // edge.
        edit.layout(0, 0, 300, 60);
        // Index 2 is the right-hand drawable, and an empty field shows no icon.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("13800000001");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Losing focus hides the icon even though there is text. Regaining focus brings it back,
        // which the iconX step needs.
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
        assertNull(edit.getCompoundDrawables()[2]);
        edit.getOnFocusChangeListener().onFocusChange(edit, true);

        // x = 100 is far left of the icon, so the text stays.
        edit.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 30, 0));
        assertEquals("13800000001", edit.getText().toString());
        // The icon's centre: half its width in from the field's right padding edge, inside 300 px.
        int iconX = 300 - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getIntrinsicWidth() / 2;
        edit.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, iconX, 30, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void typedNumberIsGroupedAndDeletingDropsTheSpace() {
        EditText editText = new EditText(activity);
        editText.addTextChangedListener(new PhoneTextWatcher(editText));
        // Characters are appended one at a time so the watcher runs after each keystroke. The 11
        // digits group as 3, 4 and 4.
        for (char c : "13812345678".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("138 1234 5678", editText.getText().toString());

        // Four deletions remove 5678 one digit at a time, and the space in front goes with the
        // last digit, leaving no trailing space.
        for (int i = 0; i < 4; i++) {
            editText.getText().delete(editText.length() - 1, editText.length());
        }
        assertEquals("138 1234", editText.getText().toString());

        editText.append("5678");
        // "138 1234 5678" is 13 characters. Deleting [8, 13) removes " 5678", and the cursor ends
        // at 8.
        editText.getText().delete(8, 13);
        assertEquals("138 1234", editText.getText().toString());
        assertEquals(8, editText.getSelectionStart());

        // a digit deleted in the middle leaves the last digit
        editText.append("5");
        // In "138 1234 5", removing the 3 at index 1 leaves the other characters and spaces where
        // they were, with no regrouping.
        editText.getText().delete(1, 2);
        assertEquals("18 1234 5", editText.getText().toString());
    }

    @Test
    public void centerToastShowsOneCenteredToastAtATime() {
        CenterToast.showToast("出价成功");
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("出价成功", text(toast.getView()));
        assertEquals(Gravity.CENTER, toast.getGravity());

        // The empty message adds no toast. The next message reuses the same Toast object with new
        // text, so only two shows are counted.
        CenterToast.showToast("");
        CenterToast.showToast("已复制", Toast.LENGTH_LONG);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("已复制", text(toast.getView()));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Minimal BasePopupWindow subclass: it names its layout in setContentViewId, sets its text in
     * initView, and closes on any tap of its content.
     */
    static class TipsPopup extends BasePopupWindow {

        TipsPopup(Activity activity) {
            super(activity, null);
        }

        @Override
        public void initView() {
            ((TextView) getViewById(R.id.tv_center_toast)).setText("出价成功");
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListener() {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected int setContentViewId() {
            return R.layout.base_toast_center;
        }
    }

    @Test
    public void popupInflatesItsLayoutShowsAboveTheAnchorAndCloses() {
        TipsPopup popup = new TipsPopup(activity);
        // Construction alone has already inflated the layout and run initView, and
        // getWidthAndHeight gives a positive width.
        assertEquals("出价成功", text(popup.getContentView()));
        assertTrue(popup.getWidthAndHeight()[0] > 0);

        popup.showTopCenter(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        // Shown with no further setup, the popup is expected to be touchable outside.
        assertTrue(popup.isOutsideTouchable());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void adapterBindsEachRowAndReusesRecycledRows() {
        BaseAdapter<String> adapter = new BaseAdapter<String>(Arrays.asList("iPhone", "茅台"), R.layout.base_toast_center) {
            @Override
            protected void bindView(int position, View convertView, String data) {
                // getViewFromHolder looks the view up by id on the row passed in, so it works both
                // for fresh rows and for recycled ones.
                TextView name = getViewFromHolder(convertView, R.id.tv_center_toast);
                name.setText(data);
            }
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        View row = adapter.getView(0, null, list);
        assertEquals("iPhone", text(row));
        // Passing row back as convertView must return that same view, rebound to item 1.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("茅台", text(row));

        adapter.setData(Arrays.asList("金条"));
        // The ListView's count follows setData, so setData must tell the list about the change.
        assertEquals(1, list.getCount());
    }

    @Test
    public void aTapOnALoopingBannerNamesItsItem() {
        final int[] tapped = {-1};
        BannerPageAdapter adapter = new BannerPageAdapter(activity, Arrays.asList(new BannerInfo(), new BannerInfo()),
                new BannerPageAdapter.OnBannerItemClick() {
                    @Override
                    public void onBannerItemClick(int position) {
                        tapped[0] = position;
                    }
                }).setInfiniteLoop(true);
        // With looping on, position 3 over 2 items maps to item 1 (3 mod 2).
        adapter.getView(3, null, new ViewPager(activity)).performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void pageIndicatorFollowsTheBannerPager() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 6;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        final int[] selected = {-1};
        PageIndicator indicator = new CirclePageIndicator(activity);
        indicator.setViewPager(pager, 4, 3);
        // The pager starts at the item given as the second argument, 4.
        assertEquals(4, pager.getCurrentItem());
        // The listener is set on the indicator, not on the pager, yet it sees the pager's
        // selection, so the indicator passes the pager's changes on.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        indicator.setCurrentItem(5);
        assertEquals(5, pager.getCurrentItem());
        assertEquals(5, selected[0]);
    }
}
