/*
 * Exercises the common library's widgets and base activities under Robolectric. It covers the
 * Slider's touch handling, callbacks, hold after release and drawing, and SettingItemView's arrow,
 * toggle and radio rows. It also checks Utils' density conversion, NavDrawerListAdapter's category
 * and setting rows while scrolling, and the title, home and image-fetcher behaviour of
 * BaseActivity and FetcherActivity. Views are built against a plain Activity, and where geometry
 * matters they are measured, laid out and touched by hand. Time and posted work advance only when
 * the test drives the main looper through shadowOf(...).idle or idleFor, or waits through Waits.
 */
package vn.fenvonix.commonlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.vn.libs.myloadimagelib.ImageFetcher;
import com.fenvonix.vn.mymateriallib.util.Utils;
import com.fenvonix.vn.mymateriallib.view.Slider;
import com.fenvonix.vn.theme.animewallpapers.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vn.fenvonix.commonlibs.adapter.NavDrawerListAdapter;
import vn.fenvonix.commonlibs.base.BaseActivity;
import vn.fenvonix.commonlibs.base.FetcherActivity;
import vn.fenvonix.commonlibs.base.TypefaceSpan;
import vn.fenvonix.commonlibs.model.NavDrawerItem;
import vn.fenvonix.commonlibs.view.SettingItemView;

/** The library widgets and base activities. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own set-up Activity as
     * the views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds an event at x with y fixed at 24, the middle of the 48-pixel-high slider laid out
     * below; onTouchEvent is called directly, so x is in the slider's own coordinates.
     */
    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 24, 0);
    }

    /**
     * NATIVE graphics mode is needed so that draw writes real pixels for getPixel to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderTouchSetsTheValueAndSetValueMovesTheKnob() throws Exception {
        // max and value are read from the attributes at construction, giving 50 and 3 before any
        // touch.
        Slider slider = new Slider(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max, "50").addAttribute(R.attr.value, "3").build());
        assertEquals(50, slider.getMax());
        assertEquals(3, slider.getValue());
        final List<String> events = new ArrayList<>();
        slider.setOnValueChangedListener(value -> events.add("value " + value));
        slider.setOnSliderChanged(new Slider.OnSliderChanged() {
            @Override
            public void onEndChanged() {
                events.add("end");
            }

            @Override
            public void onStartChanged() {
                events.add("start");
            }
        });
        // The exact 250 by 48 measure and layout give the track its ends; without them the touch
        // positions below have no track to map onto.
        slider.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 250, 48);
        // At density 1 the track runs from 10 to 240: its two ends read max and 0.
        slider.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 240));
        slider.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10));
        slider.onTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertEquals(0, slider.getValue());
        // The list fixes the order: the value from the press at 240 comes first, then start, then
        // the value from the drag to 10, then end on release; the starting 3 is never reported.
        assertEquals(List.of("value 50", "start", "value 0", "end"), events);

        // Held for one second after the release.
        slider.setValue(50);
        // Called right after the release, setValue is ignored and the value stays 0.
        assertEquals(0, slider.getValue());
        // Advancing the main looper clock by one second ends the hold, so the next setValue takes
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        slider.setValue(50);
        assertEquals(50, slider.getValue());
        // Same size as the layout, so pixel coordinates match the view's.
        Bitmap bitmap = Bitmap.createBitmap(250, 48, Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(bitmap));
        // The knob is drawn at the track's end, the filled track runs up to it.
        assertEquals(0xFFFF4081, bitmap.getPixel(240, 24));
        // x 120 lies between the track ends at 10 and 240, so at value 50 it is on the filled
        // part, which the draw leaves opaque white.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(120, 24));
    }

    @Test
    public void settingItemsAreArrowToggleOrRadioRows() {
        // With only a text attribute, the row shows the text with the arrow icon and hides the
        // switch.
        AttributeSet arrowAttrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Sound").build();
        SettingItemView arrowRow = new SettingItemView(activity, arrowAttrs);
        final List<View> clicks = new ArrayList<>();
        // The listener is handed the SettingItemView itself, not the inner button, as the click
        // below shows.
        arrowRow.setmItemClickListener(clicks::add);
        assertEquals("Sound", ((TextView) arrowRow.findViewById(R.id.tv_msg_setting)).getText().toString());
        assertNotNull(((ImageView) arrowRow.findViewById(R.id.iv_icon_setting_more)).getDrawable());
        assertEquals(View.GONE, arrowRow.findViewById(R.id.tb_switch).getVisibility());
        arrowRow.findViewById(R.id.btn_setting).performClick();
        assertEquals(List.of(arrowRow), clicks);

        // stSwitchType 2 makes a toggle row: the switch shows, the arrow hides, and swichToggle
        // sets the checked state both ways.
        AttributeSet toggleAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stSwitchType, "2").build();
        SettingItemView toggleRow = new SettingItemView(activity, toggleAttrs);
        CompoundButton toggle = (CompoundButton) toggleRow.findViewById(R.id.tb_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(View.GONE, toggleRow.findViewById(R.id.iv_icon_setting_more).getVisibility());
        toggleRow.swichToggle(true);
        assertTrue(toggle.isChecked());
        toggleRow.swichToggle(false);
        assertFalse(toggle.isChecked());

        // stSwitchType 1 makes a radio row, with the radio button shown and the switch and arrow
        // hidden.
        AttributeSet radioAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stSwitchType, "1").build();
        SettingItemView radioRow = new SettingItemView(activity, radioAttrs);
        // clicks is shared with the arrow row, so after this click it holds both rows in click
        // order; the toggle row got no listener and adds nothing.
        radioRow.setmItemClickListener(clicks::add);
        assertEquals(View.VISIBLE, radioRow.findViewById(R.id.rb_setting).getVisibility());
        assertEquals(View.GONE, radioRow.findViewById(R.id.tb_switch).getVisibility());
        assertEquals(View.GONE, radioRow.findViewById(R.id.iv_icon_setting_more).getVisibility());
        radioRow.findViewById(R.id.btn_setting).performClick();
        assertEquals(List.of(arrowRow, radioRow), clicks);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pixelsAreConvertedAtTheScreenDensity() {
        // hdpi is density 1.5, so 20 dp gives 30 px and 30 px gives back 20 dp.
        assertEquals(30, Utils.dpToPx(20, activity.getResources()));
        assertEquals(20, Utils.pxToDx(30, activity.getResources()));
    }

    @Test
    public void navDrawerShowsCategoriesAndSettings() {
        ArrayList<NavDrawerItem> items = new ArrayList<>();
        // Type "0" items are category rows using txtTitleCat and llDivider, and type "1" items are
        // setting rows with title and icon, as the lookups below show.
        items.add(new NavDrawerItem("General", 0, "0"));
        items.add(new NavDrawerItem("Wallpaper", R.drawable.icon_arrow, "1"));
        items.add(new NavDrawerItem("About", 0, "0"));
        NavDrawerListAdapter adapter = new NavDrawerListAdapter(activity, items);
        ListView parent = new ListView(activity);

        // A null convertView makes the adapter inflate a new row for each call.
        View first = adapter.getView(0, null, parent);
        assertEquals("General", ((TextView) first.findViewById(R.id.txtTitleCat)).getText().toString());
        // The divider is hidden on the first category and shown on a later one.
        assertEquals(View.GONE, first.findViewById(R.id.llDivider).getVisibility());
        View later = adapter.getView(2, null, parent);
        assertEquals(View.VISIBLE, later.findViewById(R.id.llDivider).getVisibility());
        View setting = adapter.getView(1, null, parent);
        assertEquals("Wallpaper", ((TextView) setting.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) setting.findViewById(R.id.icon)).getDrawable());
        // Category rows cannot be selected; setting rows can.
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));

        // A list longer than the screen, scrolled to its end: recycled rows keep their own type.
        ArrayList<NavDrawerItem> many = new ArrayList<>();
        // Every fourth item, 10 of the 40, is a category, so rows of both types pass through
        // recycling as the list scrolls.
        for (int i = 0; i < 40; i++) {
            many.add(i % 4 == 0 ? new NavDrawerItem("Category " + i, 0, "0")
                    : new NavDrawerItem("Setting " + i, R.drawable.icon_arrow, "1"));
        }
        ListView list = new ListView(activity);
        list.setAdapter(new NavDrawerListAdapter(activity, many));
        // Setting the list as content and idling the looper lays it out with a real height, which
        // the scroll steps below use.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls half a screen per step until the last item is visible, capped at 100 steps.
        // After each step every visible row is checked against the item at its position, finding
        // the title by the id for that item's type; a row reused for the other type would give a
        // null view or the wrong text.
        for (int scroll = 0; scroll < 100 && list.getLastVisiblePosition() < many.size() - 1; scroll++) {
            list.scrollListBy(list.getHeight() / 2);
            for (int i = 0; i < list.getChildCount(); i++) {
                NavDrawerItem item = many.get(list.getFirstVisiblePosition() + i);
                View row = list.getChildAt(i);
                TextView title = row.findViewById(item.getType().equals("0") ? R.id.txtTitleCat : R.id.title);
                assertEquals(item.getTitle(), title.getText().toString());
            }
        }
        // Fails if the cap was reached before the end of the list came into view.
        assertEquals(many.size() - 1, list.getLastVisiblePosition());
    }

    @Test
    public void baseActivitiesGoBackHomeSpanTheTitleAndFetchImages() throws Exception {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        base.setTitle("Themes");
        // The cast fails unless setTitle wraps the text, and exactly one TypefaceSpan must cover
        // it.
        Spanned title = (Spanned) base.getSupportActionBar().getTitle();
        assertEquals(1, title.getSpans(0, title.length(), TypefaceSpan.class).length);
        // The home item is reported as handled and finishes the activity.
        assertTrue(base.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(base.isFinishing());

        FetcherActivity fetcherActivity = Robolectric.buildActivity(FetcherActivity.class).setup().get();
        ImageFetcher fetcher = fetcherActivity.getImageFetcher();
        final ImageView view = new ImageView(fetcherActivity);
        fetcher.loadImage("ic_preview.jpg", view, 1);
        Waits.until(() -> view.getDrawable() != null);
        // clearCache replaces the fetcher, so getImageFetcher returns another object afterwards,
        // while getImageFetcherBg keeps returning one and the same object.
        fetcherActivity.clearCache();
        assertFalse(fetcher == fetcherActivity.getImageFetcher());
        assertSame(fetcherActivity.getImageFetcherBg(), fetcherActivity.getImageFetcherBg());
    }
}
