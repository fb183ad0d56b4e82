/*
 * Stand-in for the Facebook SDK (see FacebookSdk): the sign-in here answers at once, so no
 * activity result belongs to it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
