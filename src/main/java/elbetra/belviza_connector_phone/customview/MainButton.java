/*
 * Compound view that inflates the custom_mainbutton layout into itself and exposes its icon and
 * title views as public fields for callers to set.
 */
package elbetra.belviza_connector_phone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.utils.SquareImageView;

public class MainButton extends LinearLayout {
    public SquareImageView imgIcon;
    public TextView tvTitle;
    public MainButton(Context context) {
        super(context);
        init();
    }

    public MainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The casts expect img_icon to be a SquareImageView and tv_title a TextView in that layout;
     * the fields stay null until this has run.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_mainbutton,this);
        imgIcon = (SquareImageView)findViewById(R.id.img_icon);
        tvTitle = (TextView)findViewById(R.id.tv_title);
    }
}
