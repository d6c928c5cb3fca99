/*
 * Full-size dialog that displays a QR code image. Tapping the background, the close icon or the
 * image itself dismisses it. The image is cleared when a direct child of this dialog is removed.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.databinding.DialogQrcodeBinding;

public class QRCodeDialog extends BaseDialog {

    DialogQrcodeBinding binding;

    public QRCodeDialog(Context context) {
        super(context);
        init();
    }

    public QRCodeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QRCodeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_qrcode, this, true);
        fillContent();
    }

    /**
     * All three tap targets call dismiss directly, skipping the cancel and confirm listeners.
     */
    private void fillContent() {



        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        binding.dialogImvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        binding.dialogImvBigQrcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A null drawable leaves the current image in place.
     */
    public void setQRCode(Drawable qrDrawable) {
        if (qrDrawable != null) {
            binding.dialogImvBigQrcode.setImageDrawable(qrDrawable);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

        if (binding.dialogImvBigQrcode != null) {
            binding.dialogImvBigQrcode.setImageDrawable(null);
        }
    }
}
