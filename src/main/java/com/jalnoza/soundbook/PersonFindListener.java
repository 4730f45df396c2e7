/*
 * Handles the result of a Person lookup. With no match it creates and saves a new Person named by
 * the device id code. Its VIP status and starting credit follow the activity's unlock flag, and
 * every loaded book id is recorded as downloaded. With several matches it walks the list and
 * deletes each entry the application does not treat as the current user. Errors are ignored.
 */
package com.jalnoza.soundbook;

import android.util.Log;

import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

//根据用户名获得person
class PersonFindListener implements FindListener<Person> {

    final BookShelfActivity activity;

    PersonFindListener(BookShelfActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(List<Person> persons) {
        activity.people = persons;
        if (activity.people.size() != 0) {
            // The first match becomes currentPerson. With an empty list currentPerson keeps its
            // earlier value, so a record is created only if that value is still null.
            activity.currentPerson = activity.people.get(0);
        }

        if (activity.currentPerson == null) {
            // 初始化数据库数据
            Person p = new Person();
            p.setName(activity.vipKeyChecker.getDeviceIdCode());
            p.setDeviceId(activity.app.getTelephonyDeviceId());
            if (activity.vipUnlocked) {
                p.setVip(true);
                // VIP records start with 1700 credit and the rest with 200.
                p.setCredit(1700);
            } else {
                p.setVip(false);
                p.setCredit(200);
            }
            List<String> dlbookids = new ArrayList<String>();
            ArrayList<String> scorebookids = new ArrayList<String>();
            // Books already on the shelf go into the downloaded list; the scored list starts
            // empty.
            for (int i = 0; i < activity.app.books.size(); i++) {
                dlbookids.add(activity.app.books.get(i).getId());
            }
            p.setDloadbookids(dlbookids);
            p.setScoredbookids(scorebookids);
            p.save(activity, new PersonSaveListener(this));
        } else {
            if (activity.people.size() > 1) {
                // 除了当前用户删除其余用户
                for (int i = 0; i < activity.people.size(); i++) {
                    activity.currentPerson = activity.people.get(i);
                    Log.e("bookshelf",
                            "name:" + activity.currentPerson.getName());
                    // Entries the application recognises as the current user are kept; each other
                    // entry is deleted asynchronously through a PersonDeleteListener.
                    boolean hasName = activity.app
                            .isCurrentUser(activity.currentPerson.getName());
                    if (!hasName) {
                        activity.currentPerson
                                .delete(activity, new PersonDeleteListener(this));

                    }
                }// end for
            }// end if
        }// end else
    }// end onSuccess

}// end class
