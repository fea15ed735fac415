/*
 * Callback contract with two methods: one gets key events on a person row with its holder, one
 * gets changed person details and their position.
 */
package com.prinolix.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.PersonDetailInfo;

public interface PersonDetailListener {

    boolean onPersonKey(View v, int keyCode, KeyEvent event, CommonViewHolder holder);

    void onPersonDetailChanged(PersonDetailInfo personDetail, int position);
}
