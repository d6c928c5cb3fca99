package elbetra.belviza_connector_phone.a100.listener;

import android.widget.ScrollView;

/**
 * Brings the form's first invalid field into view.
 */
public interface ICheckFormValidateAction {
    void scrollToErrorView(ScrollView scrollView);
}
