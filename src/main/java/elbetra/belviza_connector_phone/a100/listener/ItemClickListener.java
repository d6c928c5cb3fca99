package elbetra.belviza_connector_phone.a100.listener;

/**
 * Row tap of the app's list adapters; position is the adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
