// Replacement for Luban's compression callback (the 1.1.x form the editor calls).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
