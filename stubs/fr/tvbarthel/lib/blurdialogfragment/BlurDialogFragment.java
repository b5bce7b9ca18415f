// Stand-in for BlurDialogFragment (not served by any registry): a framework
// android.app.DialogFragment, as the app shows it with getFragmentManager(). The blur of the
// screen behind the dialog is not drawn here; getBlurRadius() is kept for subclasses to override.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

public abstract class BlurDialogFragment extends DialogFragment {

    /**
     * Radius of the background blur, in pixels.
     */
    protected int getBlurRadius() {
        return 8;
    }
}
