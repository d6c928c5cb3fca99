package elbetra.belviza_connector_phone.a100.adapter.ListItem;

/**
 * Base of the rows of SimpleListItemAdapter: a message, a selected flag the adapter sets before
 * binding, and a view type that is an ordinal of Type.
 */
public abstract class ListItemType {

    public enum Type {
        TYPE_SECTION, TYPE_MESSAGE
    }

    private String message;
    boolean isSelected;

    public ListItemType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public abstract int getType();
}
