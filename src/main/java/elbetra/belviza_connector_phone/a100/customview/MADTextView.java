/*
 * A text view that picks a typeface from an integer style attribute and renders all text as HTML.
 * The constructor reads index 0 of R.styleable.custom, maps it to a FONT_TYPE, and applies the
 * typeface returned by getBelvizaRegular, which also stores it in fontFace. setText is overridden,
 * so every text given to the view is parsed with Html.fromHtml.
 */
package elbetra.belviza_connector_phone.a100.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class MADTextView extends AppCompatTextView {
    private Typeface fontFace;
    public MADTextView(Context context) {
        this(context,null);
    }

    public MADTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Each constant carries the integer written in the layout attribute. underLineSpan turns on
     * underlining instead of loading a font file.
     */
    public enum FONT_TYPE {
        belvizaRegular(10001), notosanscjktcRegular(10002), notosanscjktcDemilight(10003), opensansRegular(10004),underLineSpan(1);
        int value;

        FONT_TYPE(int value) {
            this.value = value;
        }

        /**
         * An unknown value falls back to belvizaRegular, which getBelvizaRegular maps to
         * Typeface.DEFAULT.
         */
        public static FONT_TYPE getType(int value) {
            FONT_TYPE mailfolders[] = FONT_TYPE.values();
            for (FONT_TYPE mailFolder : mailfolders) {
                if (value == mailFolder.value) {
                    return mailFolder;
                }
            }
            return  belvizaRegular;
        }
    }

    public MADTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.custom, 0, 0);
        // With no attribute set, the default 10004 selects opensansRegular, not the belvizaRegular
        // fallback that getType uses for unknown values.
        int iFont = a.getInteger(0, FONT_TYPE.opensansRegular.value );
        a.recycle();
        Typeface customFont = getBelvizaRegular(context, FONT_TYPE.getType(iFont));
        if (customFont != null) {
            setTypeface(customFont);
        }
    }

    private void init() {

    }
    /**
     * belvizaRegular and any unmatched type fall through to Typeface.DEFAULT. Asset fonts are
     * loaded again on every call.
     */
    public Typeface getBelvizaRegular(Context context, FONT_TYPE fontType) {

        if (fontType == FONT_TYPE.notosanscjktcRegular) {
            fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/notosanscjktc_regular.otf");
        } else if (fontType == FONT_TYPE.notosanscjktcDemilight) {
            fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/notosanscjktc_demilight.otf");
        } else if (fontType == FONT_TYPE.opensansRegular) {
            fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/opensansRegular.ttf");
        }else if (fontType == FONT_TYPE.underLineSpan){
            fontFace = Typeface.DEFAULT;
            // The flag is ORed in and never cleared here, so once underLineSpan is applied the
            // view stays underlined.
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }else {
            fontFace = Typeface.DEFAULT;
        }
        return fontFace;
    }

    //Renders the given text as HTML
    @SuppressWarnings("deprecation")
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null stays null. Other text is turned into a plain string before parsing, so spans
        // already on it are lost, and entities are decoded; for example "a &lt; b" shows as "a <
        // b".
        super.setText(text == null ? null : Html.fromHtml(text.toString()), type);
    }

}
