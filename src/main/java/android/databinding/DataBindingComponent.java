package android.databinding;

/**
 * The component interface that data binding normally generates for an app. This app declares no
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
