/*
 * Callback for a Bmob save request whose success and failure handlers are both empty, so the
 * outcome of the save is ignored.
 */
package com.jalnoza.soundbook;

import cn.bmob.v3.listener.SaveListener;

//向用户服务器保存用户
class PersonSaveListener implements SaveListener {

    final PersonFindListener findListener;

    PersonSaveListener(PersonFindListener findListener) {
        this.findListener = findListener;
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onSuccess() {
    }

}// end class
