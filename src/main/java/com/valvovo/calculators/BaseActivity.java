package com.valvovo.calculators;

import androidx.fragment.app.FragmentActivity;

/**
 * Common base of the app's own screens. A FragmentActivity, so that dialogs can use the
 * support fragment manager, and not an AppCompatActivity, since the main screen sets a
 * platform theme.
 */
public class BaseActivity extends FragmentActivity {
}
