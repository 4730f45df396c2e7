/*
 * Receives the result of a Bmob delete request and only logs whether it failed or succeeded, at
 * error level under the "bookshelf" tag.
 */
package com.jalnoza.soundbook;

import android.util.Log;

import cn.bmob.v3.listener.DeleteListener;

class PersonDeleteListener implements DeleteListener {

    final PersonFindListener findListener;

    PersonDeleteListener(PersonFindListener findListener) {
        this.findListener = findListener;
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e("bookshelf", "delete fail");

    }

    @Override
    public void onSuccess() {
        Log.e("bookshelf", "delete ok");

    }

}// end class
