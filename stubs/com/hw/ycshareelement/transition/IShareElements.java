// Stand-in for YcShareElement (com.hw, not served): the side that supplies the shared views of a transition.
package com.hw.ycshareelement.transition;

import android.content.Intent;
import android.view.View;

import java.util.List;

public interface IShareElements {
    ShareElementInfo[] getShareElements();

    void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots);

    void putExtra(Intent intent);
}
