/*
 * Generic base for view models that keep one navigator of type N, given at construction and
 * replaceable through setNavigator; onResume and onPause do nothing unless overridden.
 */
package elbetra.belviza_connector_phone.a100.fragment;

public abstract class BaseViewModel<N>{
    private N mNavigator;


    public BaseViewModel(N navigator) {
        this.mNavigator = navigator;
    }

    public N getNavigator() {
        return mNavigator;
    }
    public void setNavigator(N environment) {
        this.mNavigator = environment;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
