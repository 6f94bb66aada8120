/*
 * Reuses SuksesActivity's message and return button, then, once that layout exists, recolours
 * layout_pesan with colorRed.
 */
package dlh.apps.ujiemisi;

import android.os.Bundle;

/**
 * The same screen as SuksesActivity, in red.
 */
public class ErrorActivity extends SuksesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.layout_pesan).setBackgroundColor(getResources().getColor(R.color.colorRed));
    }
}
