// Stand-in for the Tencent QQ Connect SDK (not served): the sign-in callback.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
