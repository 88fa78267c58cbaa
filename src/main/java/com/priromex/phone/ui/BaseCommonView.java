/*
 * Contract for a view that can show an error, warning or success dialog with a text.
 */
package com.priromex.phone.ui;

/**
 * 框架的封装View层
 *
 */
public interface BaseCommonView {

    void showSimpleDialogError(String textInfo);

    void showSimpleDialogWarning(String textInfo);

    void showSimpleDialogSuccess(String textInfo);
}
