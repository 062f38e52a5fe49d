/*
 * Shows the game-center layout and, through BaseMainActivity's onCreate, becomes the activity that
 * BaseMainActivity.baseMainActivity points at; its contact button opens a new CustomerDialog on
 * each click.
 */
package com.ixnevio.gamecenter;

import android.os.Bundle;
import android.view.View;

import com.solrofen.jhcolorhf.R;

public class GameCenterActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_game_center);
    }

    /** The customer contact button's android:onClick in z_game_center. */
    public void openCustomerDialog(View view) {
        new CustomerDialog(this).show();
    }
}
