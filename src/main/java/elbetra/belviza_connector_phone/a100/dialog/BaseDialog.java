/*
 * Provides dismiss-and-callback behavior for dialogs that are plain views placed into a parent
 * layout, not separate windows. Dismissing removes the view from whatever ViewGroup holds it and
 * then fires the dismiss listener. When auto-cancel is on, the cancel and confirm handlers dismiss
 * first, so the dismiss listener runs before the cancel or confirm listener. Whether the dialog is
 * showing is judged only by whether it has a parent.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BaseDialog extends RelativeLayout {

    /**
     * Set to true in init, so cancel and confirm close the dialog unless a caller turns this off.
     */
    private boolean isAutoCancel;
    public View.OnClickListener onClickCancelListener;
    public View.OnClickListener onClickConfirmListener;
    public View.OnClickListener onDismissListener;

    public boolean isAutoCancel() {
        return isAutoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        isAutoCancel = autoCancel;
    }

    public BaseDialog(Context context) {
        super(context);
        init();
    }

    public BaseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isAutoCancel = true;
    }

    public void dismiss() {
        // With no parent the removal is skipped but the dismiss listener still fires, so two
        // dismiss calls notify twice.
        ViewGroup _currentParent = (ViewGroup) getParent();
        if (_currentParent != null) {
            _currentParent.removeView(this);
        }

        if (onDismissListener != null) {
            onDismissListener.onClick(this);
        }
    }

    public void OnClickCancel() {
        if (isAutoCancel)
            dismiss();

        if (onClickCancelListener != null)
            onClickCancelListener.onClick(this);
    }

    public void OnClickConfirm() {
        if (isAutoCancel)
            dismiss();

        if (onClickConfirmListener != null)
            onClickConfirmListener.onClick(this);
    }

    public void setOnClickConfirmListener(View.OnClickListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }

    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public void setOnDismissListener(View.OnClickListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isAdded() {
        return getParent() != null;
    }
}
