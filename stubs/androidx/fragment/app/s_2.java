// Stand-in for androidx.fragment's DialogFragment, which the app calls by this short name (a name
// of the app's shrunk build, see Fragment): its dialog (j) and the listener told when it is
// dismissed (b).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class s_2 extends Fragment {
    public DialogInterface.OnDismissListener b;
    public Dialog j;
}
