// Stand-in for ENViews' ENPlayView (moe.codeest.enviews): a plain view used as the play indicator.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
