/*
 * Binds LockActivity's annotated view fields by id and clears them again through ButterKnife's
 * Unbinder. The one-argument constructor searches the window's decor view. Each
 * findRequiredViewAsType call throws if its view is missing or has the wrong type, and the quoted
 * field name goes into the error message. unbind works once, and it then sets each field it
 * cleared to null.
 */
package com.priromex.phone.ui.settings.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priromex.phone.ui.R;

public class LockActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; unbind uses this to detect a second call.
     */
    private LockActivity target;

    public LockActivity_ViewBinding(LockActivity target) {
        // Uses the whole window's decor view as the root for the lookups, so the layout must
        // already be set, as onInitCreateP does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public LockActivity_ViewBinding(LockActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when this id is missing
        // or not an ImageView.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
        target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", ImageView.class);
        target.imgTwo = Utils.findRequiredViewAsType(source, R.id.imgTwo, "field 'imgTwo'", ImageView.class);
        target.imgThree = Utils.findRequiredViewAsType(source, R.id.imgThree, "field 'imgThree'", ImageView.class);
        target.imgFour = Utils.findRequiredViewAsType(source, R.id.imgFour, "field 'imgFour'", ImageView.class);
        target.txtForget = Utils.findRequiredViewAsType(source, R.id.txtForget, "field 'txtForget'", TextView.class);
        target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
        target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txtTwo, "field 'txtTwo'", TextView.class);
        target.txtThree = Utils.findRequiredViewAsType(source, R.id.txtThree, "field 'txtThree'", TextView.class);
        target.txtFour = Utils.findRequiredViewAsType(source, R.id.txtFour, "field 'txtFour'", TextView.class);
        target.txtFiver = Utils.findRequiredViewAsType(source, R.id.txtFiver, "field 'txtFiver'", TextView.class);
        target.txtSix = Utils.findRequiredViewAsType(source, R.id.txtSix, "field 'txtSix'", TextView.class);
        target.txtSeven = Utils.findRequiredViewAsType(source, R.id.txtSeven, "field 'txtSeven'", TextView.class);
        target.txtEight = Utils.findRequiredViewAsType(source, R.id.txtEight, "field 'txtEight'", TextView.class);
        target.txtNine = Utils.findRequiredViewAsType(source, R.id.txtNine, "field 'txtNine'", TextView.class);
        target.txtZero = Utils.findRequiredViewAsType(source, R.id.txtZero, "field 'txtZero'", TextView.class);
        target.imgBackspace = Utils.findRequiredViewAsType(source, R.id.imgBackspace, "field 'imgBackspace'", ImageView.class);
    }

    @Override
    public void unbind() {
        LockActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released before the fields are set to null.
        this.target = null;

        target.imgIcon = null;
        target.txtMessage = null;
        target.imgOne = null;
        target.imgTwo = null;
        target.imgThree = null;
        target.imgFour = null;
        target.txtForget = null;
        target.txtOne = null;
        target.txtTwo = null;
        target.txtThree = null;
        target.txtFour = null;
        target.txtFiver = null;
        target.txtSix = null;
        target.txtSeven = null;
        target.txtEight = null;
        target.txtNine = null;
        target.txtZero = null;
        target.imgBackspace = null;
    }
}
