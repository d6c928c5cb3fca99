/*
 * Provides a custom action bar: a background image, a text title or an alternate main-title view,
 * a back button, and left and right containers for menu items. The two-argument constructor
 * inflates custom_actionbar and hooks the host BaseNavActivity's support fragment manager, so
 * back-stack size drives the back button and can finish the activity. Each menu item reports the
 * type string it was added with to the single OnMenuItemClickListener. defaultActionBar,
 * transparentActionBar and hiddenActionBar each hide both title views, empty both side containers
 * and then set visibility.
 */
package elbetra.belviza_connector_phone.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.ImageViewPressedEffect;
import elbetra.belviza_connector_phone.base.BaseNavActivity;

public class CustomActionBar extends RelativeLayout {
    final String TransparentColor = "#00ED474E";
    final String ActionBackgroundColor = "#6535ff";

    /**
     * Receives the type string supplied when the item was added; a text item calls it on
     * touch-down, and an image item calls it on click.
     */
    static public interface OnMenuItemClickListener{
        void OnClickItem(String type);
    }

    /**
     * Only this constructor sets up views and listeners; the three-argument one just calls super
     * and leaves every field null.
     */
    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custom_actionbar, this);
        bgImg = (ImageView) findViewById(R.id.action_bgImg);

        titletv = (TextView) findViewById(R.id.action_titleStr);
        mainTitletv = (View) findViewById(R.id.action_main_titleStr);

        //init left/rightside
        leftsideContainer = (LinearLayout) findViewById(R.id.action_leftcontainer);
        rightsideContainer = (LinearLayout) findViewById(R.id.action_rightcontainer);

        // If the context is not a BaseNavActivity, the unguarded cast below throws, the catch logs
        // it, and both mMainActivity and mFragmentManager stay null.
        try {
            if (context instanceof BaseNavActivity)
                mMainActivity = (BaseNavActivity) context;

            mFragmentManager = ((BaseNavActivity) context).getSupportFragmentManager();
            mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if(mMainActivity != null)
                        mMainActivity.hiddenKeyboard();

                    // Worked example: after two stacked transactions the count is 2 and the back
                    // button shows; popping one leaves 1 and hides it; popping the last gives 0
                    // and finishes the activity. leftsideBtn is assigned below, and this only runs
                    // on later back-stack changes.
                    if(mFragmentManager.getBackStackEntryCount() > 1){
                        leftsideBtn.setVisibility(VISIBLE);
                    }
                    else if(mFragmentManager.getBackStackEntryCount() == 1){
                        leftsideBtn.setVisibility(GONE);
                    }else{
                        ((AppCompatActivity)context).finish();
                    }
                }
            });
        }catch(Exception e)
        {
            Log.e("CustomActionBar", "cannot get the fragmentManager");
        }

        leftsideBtn = (ImageView)findViewById(R.id.leftsidebtn);
        leftsideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the activity's onBackPressed lets the side pane and overlay
                // consume Back first; without an activity the stack is popped directly.
                if(mMainActivity != null)
                {
                    mMainActivity.onBackPressed();
                }
                else
                {
                    mFragmentManager.popBackStack();
                }
            }
        });

        // Called last, because it needs bgImg and both title views already found.
        defaultActionBar();
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same reset as defaultActionBar, except it leaves bgImg's alpha as previously set.
     */
    public void transparentActionBar()
    {
        Log.d("CustomActionBar", "set transparentActionBar");
        switchActionType(TITLE_TYPE.TITLE_BLANK);
        RemoveAllSideMenuItem();
        setVisibility(VISIBLE);
    }

    public void defaultActionBar()
    {
        switchActionType(TITLE_TYPE.TITLE_BLANK);
        RemoveAllSideMenuItem();
        bgImg.setAlpha(1.0f);
        setVisibility(VISIBLE);
    }

    public void hiddenActionBar()
    {
        switchActionType(TITLE_TYPE.TITLE_BLANK);
        RemoveAllSideMenuItem();
        bgImg.setAlpha(1.0f);
        setVisibility(GONE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener _listener){
        mOnMenuItemClickListener = _listener;
    }

    /**
     * Takes a color value rather than a resource id, since it goes straight to setBackgroundColor.
     */
    public void setActionBarBackgroundColor(int colorID)
    {
        bgImg.setBackgroundColor(colorID);
    }

    /**
     * switchActionType hides both title views, so the text title is shown again here after it.
     */
    public void setTitle(String titleStr){
        switchActionType(TITLE_TYPE.TITLE_TEXT);
        titletv.setText(titleStr);
        titletv.setVisibility(VISIBLE);
        mainTitletv.setVisibility(GONE);

    }

    /**
     * Bold is never reset, so later setTitle calls on this bar keep the bold typeface.
     */
    public void setTitleBold(String titleStr)
    {
        setTitle(titleStr);
        titletv.setTypeface(titletv.getTypeface(), Typeface.BOLD);
    }

    /**
     * Shows the main-title view in place of the text title and clears the text.
     */
    public void setBelviZaTitle(){
        switchActionType(TITLE_TYPE.TITLE_TEXT);
        titletv.setText("");
        titletv.setVisibility(GONE);
        mainTitletv.setVisibility(VISIBLE);

    }

    public void RemoveAllSideMenuItem(){
        RemoveRightSideMenuItem();
        RemoveLeftSideMenuItem();
    }

    public void RemoveRightSideMenuItem(){
        rightsideContainer.removeAllViews();
    }

    public void RemoveLeftSideMenuItem(){
        leftsideContainer.removeAllViews();
    }

    /**
     * Full-height white 14sp text with 10dp horizontal padding; 10dp at display density 2.0
     * becomes 20 px.
     */
    public TextView addRightSideMenuItem(String titleview, final String type)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView itemText = new TextView(getContext());
        itemText.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics()),0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics()),0);
        itemText.setText(titleview);
        itemText.setTextColor(0xFFFFFFFF);
        itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        itemText.setGravity(Gravity.CENTER_VERTICAL);
        itemText.setLayoutParams(params);
        rightsideContainer.addView(itemText);

        // The listener fires on ACTION_DOWN rather than on a click, and returning true keeps the
        // UP/CANCEL events coming so the highlight can be cleared.
        itemText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // A translucent gray is used as the pressed highlight until the finger lifts
                    // or the gesture is canceled.
                    v.setBackgroundColor(Color.parseColor("#48666666"));
                    if(mOnMenuItemClickListener != null){
                        mOnMenuItemClickListener.OnClickItem(type);
                    }
                    return true;
                }else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    v.setBackgroundColor(0x00000000);
                    return true;
                }

                return false;
            }
        });

        return itemText;
    }

    /**
     * icon_width and icon_height are dimension resource ids, resolved to pixels here; the margins
     * come from the res_*_margin fields.
     */
    public void addRightSideMenuItem(int titleview, final String type, int icon_width, int icon_height)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(icon_width), (int)getResources().getDimensionPixelOffset(icon_height));
        params.leftMargin = getResources().getDimensionPixelOffset(res_left_margin);
        params.rightMargin = getResources().getDimensionPixelOffset(res_right_margin);

        ImageViewPressedEffect itemImage = new ImageViewPressedEffect(getContext());
        itemImage.setImageResource(titleview);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemImage.setLayoutParams(params);
        rightsideContainer.addView(itemImage);

        itemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMenuItemClickListener != null){
                    mOnMenuItemClickListener.OnClickItem(type);
                }
            }
        });

    }
    /**
     * Same as the four-argument form, but sized from res_icon_width and res_icon_height.
     */
    public void addRightSideMenuItem(int titleview, final String type)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(res_icon_width), (int)getResources().getDimensionPixelOffset(res_icon_height));
        params.leftMargin = getResources().getDimensionPixelOffset(res_left_margin);
        params.rightMargin = getResources().getDimensionPixelOffset(res_right_margin);

        ImageViewPressedEffect itemImage = new ImageViewPressedEffect(getContext());
        itemImage.setImageResource(titleview);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemImage.setLayoutParams(params);
        rightsideContainer.addView(itemImage);

        itemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMenuItemClickListener != null){
                    mOnMenuItemClickListener.OnClickItem(type);
                }
            }
        });
    }

    /**
     * Mirrors the text form of addRightSideMenuItem, with the same touch-down callback and
     * highlight, but adds to the left container and returns nothing.
     */
    public void addLeftSideMenuItem(String titleview, final String type)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView itemText = new TextView(getContext());
        itemText.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics()),0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics()),0);
        itemText.setText(titleview);
        itemText.setTextColor(0xFFFFFFFF);
        itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        itemText.setGravity(Gravity.CENTER_VERTICAL);
        itemText.setLayoutParams(params);
        leftsideContainer.addView(itemText);

        itemText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    v.setBackgroundColor(Color.parseColor("#48666666"));
                    if(mOnMenuItemClickListener != null){
                        mOnMenuItemClickListener.OnClickItem(type);
                    }
                    return true;
                }else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    v.setBackgroundColor(0x00000000);
                    return true;
                }

                return false;
            }
        });
    }

    public void addLeftSideMenuItem(int titleview, final String type, int icon_width, int icon_height)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(icon_width), (int)getResources().getDimensionPixelOffset(icon_height));
        params.leftMargin = getResources().getDimensionPixelOffset(res_left_margin);
        params.rightMargin = getResources().getDimensionPixelOffset(res_right_margin);

        ImageViewPressedEffect itemImage = new ImageViewPressedEffect(getContext());
        itemImage.setImageResource(titleview);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemImage.setLayoutParams(params);
        leftsideContainer.addView(itemImage);

        itemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMenuItemClickListener != null){
                    mOnMenuItemClickListener.OnClickItem(type);
                }
            }
        });
    }

    /**
     * No layout params are set, so the container's defaults apply, and _17sdp padding on every
     * side surrounds the image.
     */
    public void addLeftSideMenuItemOriginal(int titleview, final String type)
    {
        ImageViewPressedEffect itemImage = new ImageViewPressedEffect(getContext());
        itemImage.setImageResource(titleview);
        int padding = (int)getResources().getDimensionPixelOffset(res_left_margin);
        itemImage.setPadding(padding,padding,padding,padding);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        leftsideContainer.addView(itemImage);

        itemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMenuItemClickListener != null){
                    mOnMenuItemClickListener.OnClickItem(type);
                }
            }
        });
    }

    public void addLeftSideMenuItem(int titleview, final String type,int icon_width, int icon_height, int marginLeft, int marginRight)
    {
        // Size and margins are taken from the res_icon_* and res_*_margin fields.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(res_icon_width), (int)getResources().getDimensionPixelOffset(res_icon_height));
        params.leftMargin = getResources().getDimensionPixelOffset(res_left_margin);
        params.rightMargin = getResources().getDimensionPixelOffset(res_right_margin);

        ImageViewPressedEffect itemImage = new ImageViewPressedEffect(getContext());
        itemImage.setImageResource(titleview);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemImage.setLayoutParams(params);

        leftsideContainer.addView(itemImage);

        itemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMenuItemClickListener != null){
                    mOnMenuItemClickListener.OnClickItem(type);
                }
            }
        });
    }

    public void addLeftSideMenuItem(int titleview, final String type)
    {
        // Delegates to the six-argument overload.
        addLeftSideMenuItem(titleview, type, 5, 8, 5, 8);
    }

    /*
        Deal with action bar function (title type etc)
     */

    private BaseNavActivity mMainActivity;
    private FragmentManager mFragmentManager;

    private ImageView bgImg;
    private ImageView leftsideBtn;
    private TextView titletv;
    private View mainTitletv;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    private LinearLayout leftsideContainer,rightsideContainer;

    /**
     * Dimension resource ids, converted to pixels only when an item is added.
     */
    private int res_icon_width = R.dimen._18sdp, res_icon_height = R.dimen._18sdp;
    private int res_left_margin = R.dimen._17sdp;
    private int res_right_margin = R.dimen._17sdp;

    private enum TITLE_TYPE{
        TITLE_BLANK,
        TITLE_TEXT,
        TITLE_IMAGE,
    }

    private TITLE_TYPE currentTitleType;


    /**
     * Hides both title views and restores the text title's alpha; each caller then re-shows the
     * view it needs. The switch does no per-case work.
     */
    private void switchActionType(TITLE_TYPE showType)
    {
        this.titletv.setVisibility(GONE);
        this.mainTitletv.setVisibility(GONE);

        switch (showType)
        {
            case TITLE_BLANK:
                break;
            case TITLE_TEXT:
                break;
            case TITLE_IMAGE:
                break;
        }
        this.titletv.setAlpha(1.0f);
        currentTitleType = showType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }


}
