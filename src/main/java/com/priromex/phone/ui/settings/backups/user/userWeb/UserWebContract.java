/*
 * Pairs this screen's view and presenter interfaces. The presenter's syncDiaryMain starts a sync
 * and reports progress through the view's showUploadMessage, and the view passes each message back
 * via synchronizationStep.
 */
package com.priromex.phone.ui.settings.backups.user.userWeb;

import com.priromex.phone.ui.BaseCommonView;
import com.priromex.phone.ui.BasePresenter;

public class UserWebContract {

    public interface View extends BaseCommonView {

        void showUploadMessage(String showMessage, String token, boolean isBackupFail, boolean isVisibleBackupProcessBar, Throwable throwable);

        void showTxtStatisticsMessage();

        void txtUploadIdShow(String token);

        void setPresenter(Presenter presenter);

        boolean isActive();

        void StartBackup();

        void EndBackup();
    }

    public interface Presenter extends BasePresenter {

        void syncDiaryMain();

        //备份信息展示
        void synchronizationStep(String step);

    }
}
