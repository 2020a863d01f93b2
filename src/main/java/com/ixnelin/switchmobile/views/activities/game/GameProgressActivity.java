/*
 * Displays the game progress layout and hides the support action bar; the theme must supply an
 * action bar, since getSupportActionBar returns null otherwise.
 */
package com.ixnelin.switchmobile.views.activities.game;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnelin.switchmobile.R;

public class GameProgressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_progress);
        getSupportActionBar().hide();
        initViews();
    }

    private void initViews() {

    }
}
