/*
 * Empty marker type that tutorial pager item view models take as their navigator.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

public interface TutorialPagerItemNavgator {
}
