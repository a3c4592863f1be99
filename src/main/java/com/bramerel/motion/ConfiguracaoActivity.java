/*
 * Displays the configuration layout and stops the window from closing when the user touches
 * outside it.
 */
package com.bramerel.motion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ConfiguracaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_activity_configuracao);

        this.setFinishOnTouchOutside(false);
    }
}
