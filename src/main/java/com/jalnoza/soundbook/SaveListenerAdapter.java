/*
 * Gives BookInfoQueryListener a save callback whose success and failure methods both do nothing,
 * so save results are ignored.
 */
package com.jalnoza.soundbook;

import cn.bmob.v3.listener.SaveListener;

class SaveListenerAdapter implements SaveListener {
    final BookInfoQueryListener listener;

    SaveListenerAdapter(BookInfoQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onSuccess() {
    }

}
