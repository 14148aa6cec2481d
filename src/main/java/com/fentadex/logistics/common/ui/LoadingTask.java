/*
 * Advances a config header's secret off the UI thread, behind a modal loading dialog. onPreExecute
 * shows a dialog that cannot be cancelled. The background step calls getNext on the owner's config
 * secret and then waits one second. On completion the dialog is dismissed and the owner refreshes
 * its displayed secret.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;

class LoadingTask extends AsyncTask<Void, Void, Void> {
    final ConfigChangeActivity.UrlConfigHeaderHolder owner;
    private Dialog loadingDialog;

    LoadingTask(ConfigChangeActivity.UrlConfigHeaderHolder owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = new AlertDialog.Builder(owner.getContext())
                .setMessage("Loading...")
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishLoading(aVoid);
    }

    protected void finishLoading(Void aVoid) {
        super.onPostExecute(aVoid);
        // loadingDialog is set in onPreExecute, which AsyncTask runs before completion, so it is
        // non-null here.
        loadingDialog.dismiss();
        owner.refreshSecret();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    protected Void loadInBackground(Void... params) {
        owner.config.getSecret().getNext();
        try {
            // The one-second pause keeps the dialog visible; an interrupt only ends the wait
            // early.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        return null;
    }
}
