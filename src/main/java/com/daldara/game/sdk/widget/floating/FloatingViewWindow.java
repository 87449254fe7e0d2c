/*
 * Adds a hidden button labelled SDK on top of the activity's content; tapping it lists the item
 * names from the login data in a chooser, and choosing one opens that item's link in SDKActivity.
 * The list is read at construction and again only through refItemsData, so callers must refresh
 * after new login data or the old items keep showing.
 */
package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.FloatingItemInfo;

import java.util.List;

/**
 * SDK 悬浮按钮：点开列出登录返回的条目，条目在 SDKActivity 里打开
 */
public class FloatingViewWindow {

    private final Activity mActivity;
    private final Button mButton;
    private List<FloatingItemInfo> mItems;

    public FloatingViewWindow(Activity activity) {
        mActivity = activity;
        mItems = LoginDataContainer.getInstance().getFloatingItemList();
        mButton = new Button(activity);
        mButton.setText("SDK");
        mButton.setVisibility(View.GONE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItems();
            }
        });
        // Layered over the existing content at the start edge, vertically centered; it stays GONE
        // until showFloatingView.
        activity.addContentView(mButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void showFloatingView() {
        mButton.setVisibility(View.VISIBLE);
    }

    public void hideFloatingView() {
        mButton.setVisibility(View.GONE);
    }

    public void refItemsData() {
        mItems = LoginDataContainer.getInstance().getFloatingItemList();
    }

    private void showItems() {
        // Names are copied in list order so the chooser's which index maps straight back to the
        // same entry in mItems.
        String[] names = new String[mItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mItems.get(i).getName();
        }
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mActivity, SDKActivity.class);
                // Position 1 and the chosen item's link go to SDKActivity as extras; mItems is
                // read at click time, so a refresh while the chooser is open changes what the
                // index points to.
                intent.putExtra("KEY_POSITION", 1);
                intent.putExtra("KEY_URL", mItems.get(which).getLinkUrl());
                SDKActivity.start(mActivity, intent);
            }
        }).show();
    }
}
