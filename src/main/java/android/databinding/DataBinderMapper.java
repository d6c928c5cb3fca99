package android.databinding;

import android.view.View;

import java.lang.reflect.Field;

/**
 * The mapper that data binding normally generates: it joins each binding layout of the app to its
 * binding class in elbetra.belviza_connector_phone.databinding (layout foo_bar -> FooBarBinding),
 * and reads layout and BR ids from the app's R.layout and BR classes.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;
    private static final String APP = "elbetra.belviza_connector_phone";

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String name = layoutName(layoutId);
        if (name == null) {
            return null;
        }
        StringBuilder cls = new StringBuilder(APP + ".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        cls.append("Binding");
        try {
            Class<?> binding = Class.forName(cls.toString());
            return (ViewDataBinding) binding.getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, view);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot bind layout " + name, e.getCause() != null ? e.getCause() : e);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    /** A root tag "layout/foo_bar_0" gives R.layout.foo_bar, anything else 0. */
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            return Class.forName(APP + ".R$layout").getField(tag.substring(7, tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public String convertBrIdToString(int id) {
        return fieldName(APP + ".BR", id);
    }

    private static String layoutName(int layoutId) {
        return fieldName(APP + ".R$layout", layoutId);
    }

    private static String fieldName(String className, int value) {
        try {
            for (Field f : Class.forName(className).getFields()) {
                if (f.getType() == int.class && f.getInt(null) == value) {
                    return f.getName();
                }
            }
        } catch (ReflectiveOperationException e) {
            // no such class: nothing to name
        }
        return null;
    }
}
