package com.ixtenix.talkingfriends.ad;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * A main activity holding only the ad containers (the active and inactive banner, the premium
 * frame) and the background the soft pause shows.
 */
public class AdHostActivity extends MainProxy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        root.setId(R.id.topLevel);
        for (int id : new int[] { R.id.activead, R.id.inactivead }) {
            RelativeLayout container = new RelativeLayout(this);
            container.setId(id);
            root.addView(container, new RelativeLayout.LayoutParams(320, 50));
        }
        ImageView background = new ImageView(this);
        background.setId(R.id.background);
        root.addView(background);
        FrameLayout premium = new FrameLayout(this);
        premium.setId(R.id.premium);
        root.addView(premium);
        setContentView(root);
    }

    @Override
    public Dialog buildDialog(int id, Dialog dialog) {
        return dialog;
    }

    @Override
    public void onOptionSelected(int options) {
    }

    @Override
    public void onDialogDismiss(int id) {
    }

    @Override
    public void onEngineReady() {
    }

    @Override
    protected void onPauseHook() {
    }
}
