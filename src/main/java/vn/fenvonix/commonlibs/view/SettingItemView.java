/*
 * Settings row built from an inflated layout whose look depends on a type read from XML: an arrow
 * for normal rows, a toggle switch, or a radio image. The attribute constructor reads the type and
 * the message text before init runs, because init uses both to fill the message and to hide the
 * widgets that do not belong to that type. Clicks on the ripple button go to the
 * OnSettingItemClickListener set through setmItemClickListener, and the row itself is passed as
 * the clicked view.
 */
package vn.fenvonix.commonlibs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.vn.mymateriallib.view.LayoutRipple;
import com.zcw.togglebutton.ToggleButton;

import vn.fenvonix.commonlibs.R;

/**
 * Create Custom View Item settings
 */
@SuppressLint("NewApi")
public class SettingItemView extends RelativeLayout {

    static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace used to read stSwitchType directly from the attribute set.
     */
    static final String SETTINGDESIGNXML = "http://schemas.android.com/apk/res-auto";

    private View layout;
    private ImageView img;
    // Ripple button
    private LayoutRipple btn;
    // Toggle button
    private ToggleButton tbSwitch;
    // Radio button image
    private ImageView rbSwitch;
    // view status message
    private TextView tvMessage;

    /**
     * One of the TYPE_ constants. It stays 0, TYPE_NORMAL, when the view is built from code.
     */
    private int type;
    /**
     * Message text from android:text in XML; null when the view is built from code.
     */
    private String text;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RADIO_BUTTON = 1;
    public static final int TYPE_TOGGLE_BUTTON = 2;

    public SettingItemView(Context context) {
        super(context);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Get button type from attrs
        type = attrs.getAttributeIntValue(SETTINGDESIGNXML, "stSwitchType", TYPE_NORMAL);
        //get value text in xml
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemAttr);
        //text shown in the message view
        text = typedArray.getString(R.styleable.SettingItemAttr_android_text);
        // The TypedArray must be recycled once its values are read.
        typedArray.recycle();
        // Called last so that type and text are already set when init reads them.
        init(context);
    }

    public interface OnSettingItemClickListener {
        void onClickListener(View view);
    }

    /**
     * Returns a new Paint on each call, with anti-aliasing, dithering and bitmap filtering turned
     * on.
     */
    private Paint setPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFilterBitmap(true);
        return p;
    }

    private OnSettingItemClickListener mItemClickListener;

    public void init(Context context) {
        // With a non-null root, View.inflate returns that root, so layout is this view itself.
        layout = View.inflate(context, R.layout.layout_item_setting, this);
        img = (ImageView) layout.findViewById(R.id.iv_icon_setting_more);
        btn = (LayoutRipple) layout.findViewById(R.id.btn_setting);
        tbSwitch = (ToggleButton) layout.findViewById(R.id.tb_switch);
        rbSwitch = (ImageView) layout.findViewById(R.id.rb_setting);
        tvMessage = (TextView) layout.findViewById(R.id.tv_msg_setting);
        // Null text, as when built from code, leaves the message empty.
        tvMessage.setText(text);
        //set type button
        switch (type) {
            case TYPE_NORMAL:
                img.setImageResource(R.drawable.icon_arrow);
                // Normal rows keep the ripple and show only the arrow among the three trailing
                // widgets.
                btn.setCancelRiple(false);
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes this row rather than the button, so the listener receives the
                        // SettingItemView.
                        mItemClickListener.onClickListener(layout);
                    }
                });
                tbSwitch.setVisibility(GONE);
                rbSwitch.setVisibility(GONE);
                break;
            case TYPE_TOGGLE_BUTTON:
                img.setVisibility(GONE);
                rbSwitch.setVisibility(GONE);
                // Toggle rows keep tbSwitch visible and pass true to setCancelRiple, unlike normal
                // rows.
                btn.setCancelRiple(true);
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onClickListener(layout);
                    }
                });

                break;
            // Radio rows leave setCancelRiple untouched and keep only rbSwitch visible.
            case TYPE_RADIO_BUTTON:
                img.setVisibility(GONE);
                tbSwitch.setVisibility(GONE);
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onClickListener(layout);
                    }
                });
                break;

            // Any other type value leaves all three widgets visible and sets no click listener.
            default:
                break;
        }
    }

    /**
     * Affects only the toggle widget, which is hidden for normal and radio rows.
     */
    public void swichToggle(boolean check) {
        if (check)
            tbSwitch.setToggleOn();
        else
            tbSwitch.setToggleOff();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    public OnSettingItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    /**
     * The click handlers read this field when a click happens, so it can be set at any time after
     * construction.
     */
    public void setmItemClickListener(OnSettingItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
