/*
 * Single-method callback, implemented by LeftMenuViewHolder, for closing the menu pane.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

public interface LeftMenuViewNavgator {

    public void closePane();
}
