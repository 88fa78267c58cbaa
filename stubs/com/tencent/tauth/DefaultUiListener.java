// Stand-in for the Tencent QQ Connect SDK (not served): a callback that ignores what it is not given.
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
