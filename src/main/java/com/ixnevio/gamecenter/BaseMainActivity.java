package com.ixnevio.gamecenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's main screen. baseMainActivity points at the latest one created.
 */
public class BaseMainActivity extends Activity {

    public static BaseMainActivity baseMainActivity;

    public String mCurrentServerId;
    public String mPlatformUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseMainActivity = this;
    }
}
