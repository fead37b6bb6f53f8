package common.ui.view.layout;

import android.widget.LinearLayout;

/**
 * Compiler-outlined layout set-up used by com.aldetor.cert.ui2.LayoutBuilder.
 */
public class LayoutHelper {

    /**
     * Sets the layout's orientation and returns new LayoutParams of the given size.
     */
    public static LinearLayout.LayoutParams setupLayout(LinearLayout layout, int orientation, int width, int height) {
        // Only the orientation is changed on the layout; the returned params are new and attached
        // to nothing yet.
        layout.setOrientation(orientation);
        return new LinearLayout.LayoutParams(width, height);
    }
}
