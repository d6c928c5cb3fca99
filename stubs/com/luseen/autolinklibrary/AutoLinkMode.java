// Stand-in for the auto-link library (com.luseen.autolinklibrary): the kinds of text it links;
// the app uses only the custom (regex) kind.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_CUSTOM
}
