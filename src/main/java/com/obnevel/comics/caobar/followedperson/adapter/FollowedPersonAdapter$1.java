package com.obnevel.comics.caobar.followedperson.adapter;

import android.content.Intent;
import android.view.View;

import com.obnevel.comics.activity.otheruser.UserManagerActivity;
import com.obnevel.comics.caobar.followedperson.bean.FollowedPersonContent;

/** A follower's portrait opens that user's page. */
class FollowedPersonAdapter$1 implements View.OnClickListener {
    final FollowedPersonAdapter adapter;
    private final FollowedPersonContent content;

    FollowedPersonAdapter$1(FollowedPersonAdapter adapter, FollowedPersonContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, UserManagerActivity.class);
        intent.putExtra("userName", content.nick);
        intent.putExtra("accountId", (int) content.id);
        adapter.mContext.startActivity(intent);
    }
}
