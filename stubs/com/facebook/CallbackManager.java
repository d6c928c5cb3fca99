/*
 * Stand-in for the Facebook SDK's CallbackManager. The real SDK ends a sign-in through the
 * activity result it forwards; the stand-in's sign-in ends without an activity, so nothing here
 * handles a result.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
