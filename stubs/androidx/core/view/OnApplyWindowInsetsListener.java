// Stand-in for androidx.core's OnApplyWindowInsetsListener (androidx.core:core does not load
// here, see Insets): told the window insets a view receives.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
