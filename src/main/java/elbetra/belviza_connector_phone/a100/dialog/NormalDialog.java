/*
 * Base layout for most dialogs: a title, a message, an animated image, a confirm MadButton, a text
 * cancel button, and two areas of which only one shows at a time, the content area or a custom
 * container for extra views. fillContent is public and called from the constructor so subclasses
 * can override it to add views. An override therefore runs before the subclass's own constructor
 * body and field initializers. Button taps route to the inherited cancel and confirm handling.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadButton;
import elbetra.belviza_connector_phone.databinding.DialogNormalBinding;

public class NormalDialog extends BaseDialog {

    DialogNormalBinding binding;

    public DialogNormalBinding getBinding() {
        return binding;
    }

    public MadButton getConfirmButton() {
        return binding.btnConfirm;
    }

    public TextView getCancelButton() {
        return binding.btnCancel;
    }

    public NormalDialog(Context context) {
        super(context);
        init();
    }

    public NormalDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view, so the layout's root becomes its child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_normal, this, true);
        fillContent();
    }

    public void fillContent() {
        // Cancel starts hidden; subclasses or their state methods make it visible.
        binding.btnCancel.setVisibility(GONE);
        binding.btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickConfirm();
            }
        });
        binding.btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickCancel();
            }
        });

        // Starts with the content area shown and the custom container hidden.
        displayCustomView(false);
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void setMessage(String message) {
        binding.tvMessage.setText(message);
    }

    public void setImageGif(@DrawableRes int id) {
        binding.imageGif.setImageDrawable(null);
        binding.imageGif.setImageResource(id);
    }

    public void setConfirmBtnText(String text) {
        binding.btnConfirm.setMessage(text);
    }

    public void setCancelBtnText(String text) {
        binding.btnCancel.setText(text);
    }


    public void addCustomView(View v) {
        // Null views and views already inside some parent are ignored silently, so a view must
        // first be detached, for example by clearContainerCustomView, before it can be added
        // again.
        if (v != null && v.getParent() == null)
            binding.containerCustom.addView(v);
    }

    public void clearContainerCustomView() {
        binding.containerCustom.removeAllViews();
    }

    /**
     * The two areas are exclusive: true shows the custom container and hides the content area, and
     * false does the reverse.
     */
    public void displayCustomView(boolean isShow) {
        if (isShow) {
            binding.containerCustom.setVisibility(View.VISIBLE);
            binding.containerContent.setVisibility(View.GONE);
        } else {
            binding.containerContent.setVisibility(View.VISIBLE);
            binding.containerCustom.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();


    }

    /**
     * Makes taps on the inflated root dismiss the dialog; root taps do nothing here unless this is
     * called.
     */
    public void handleRootViewDismissDialog() {
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
