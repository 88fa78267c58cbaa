/*
 * Wraps AsyncTask so that subclass work runs in doInBackgroundX on the background thread and its
 * result reaches onPostExecuteX on the main thread. A background failure is written to a local log
 * and sent as one text report to a remote service. The task then yields null, so onPostExecute
 * routes it to showRefreshView.
 */
package com.priromex.common.async;

import android.content.Context;
import android.os.AsyncTask;

import com.lib.library.log.PrintToFileLogger;
import com.priromex.webservice.WebserviceConfigDiary;

import org.json.JSONException;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Subclasses implement the X methods. Any exception from doInBackgroundX is logged and uploaded,
 * then becomes a null result, and a null result, or one that onPostExecuteX fails to parse, shows
 * the refresh view.
 */
public abstract class AsyncTaskX<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Used only to send failure reports from doInBackground.
     */
    private final Context context;

    public AsyncTaskX(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doInBackgroundX(params);
        } catch (Exception ex) {
            new PrintToFileLogger().println(ex, null);
            // The report lists the cause's text and stack first, then the message, then this
            // exception's own stack, each entry ending with CRLF. A missing cause or message just
            // leaves out its part.
            StringBuilder sbMessage = new StringBuilder();
            if (ex.getCause() != null) {
                sbMessage.append(ex.getCause().toString());
                sbMessage.append("\r\n");
                StackTraceElement[] element1List = ex.getCause().getStackTrace();
                for (StackTraceElement element1 : element1List) {
                    sbMessage.append(element1.toString());
                    sbMessage.append("\r\n");
                }
            }
            if (ex.getMessage() != null) {
                sbMessage.append(ex.getMessage());
                sbMessage.append("\r\n");
            }
            StackTraceElement[] ste = ex.getStackTrace();
            for (StackTraceElement element : ste) {
                sbMessage.append(element.toString());
                sbMessage.append("\r\n");
            }
            // The whole report travels as one SOAP property named message to the UploadingMessage
            // operation.
            PropertyInfo[] pi = new PropertyInfo[1];
            pi[0] = new PropertyInfo();
            pi[0].setName("message");
            pi[0].setValue(sbMessage.toString());
            WebserviceConfigDiary.getObject(context, "http://diary.org/", WebserviceConfigDiary.URL, "ExceptionMessageService.asmx", "UploadingMessage", pi);
            // Returning null instead of rethrowing is what makes onPostExecute show the refresh
            // view.
            return null;

        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // A cancelled task shows neither the result nor the refresh view.
        if (isCancelled()) {
            return;
        }
        if (result == null) {
            showRefreshView();
        } else {
            // Only JSONException is caught, so any other exception from onPostExecuteX propagates
            // on the main thread.
            try {
                onPostExecuteX(result);
            } catch (JSONException e) {
                e.printStackTrace();
                // 结果解析失败也显示刷新提示
                showRefreshView();
            }
        }
    }

    /**
     * 重写后置父方法
     *
     * @param result doInBackgroundX result
     */
    protected abstract void onPostExecuteX(Result result) throws JSONException;

    /**
     * 重写前置父方法
     *
     * @param params doInBackgroundX params
     * @return doInBackgroundX result
     */
    protected abstract Result doInBackgroundX(Params... params) throws Exception;

    /**
     * 重写刷新失败提示
     */
    protected abstract void showRefreshView();
}
