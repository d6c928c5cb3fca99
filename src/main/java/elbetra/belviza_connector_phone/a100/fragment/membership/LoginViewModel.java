package elbetra.belviza_connector_phone.a100.fragment.membership;

import elbetra.belviza_connector_phone.a100.fragment.BaseNavgator;
import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;

/**
 * The login layout's dataModel variable; the login screen keeps its state in its views.
 */
public class LoginViewModel extends BaseViewModel<BaseNavgator> {

    public LoginViewModel(BaseNavgator navigator) {
        super(navigator);
    }
}
