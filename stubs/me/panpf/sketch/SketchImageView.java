// Stand-in for the Sketch image library (not served by any registry): its image view, here a
// plain ImageView (declared in layouts, so it has the inflater's constructor).
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SketchImageView extends ImageView {

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
