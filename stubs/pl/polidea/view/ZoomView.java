/* Stand-in for the ZoomView library, which is not served here: only its type is named. */
package pl.polidea.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ZoomView extends FrameLayout {
    public ZoomView(Context context) {
        super(context);
    }
}
