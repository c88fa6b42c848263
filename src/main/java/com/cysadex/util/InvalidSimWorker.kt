/*
 * Runs as a WorkManager job that reads a stored string of MCC/MNC values, splits it on "+", and
 * passes the list with App.preferences to SimCheckHelper.isSimApproved. When that check fails, it
 * hands EngineNotificationType.INVALID_SIM to the account store.
 */
package com.cysadex.util

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.cysadex.engine.EngineNotificationType
import com.cysadex.global.App

import max.AppLog2
import max.PreferenceStore2
import max.SimCheckHelper

class InvalidSimWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val logger = AppLog2(InvalidSimWorker::class.java)
        logger.info("SimCheck timer elapsed, checking user's SIM card against approved MCC/MNC values")
        val appContext = App.preferences
        val mccMncValues = PreferenceStore2.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.MccMncValues", false)

        // A missing or empty stored value skips the check entirely.
        if (!mccMncValues.isNullOrEmpty()) {
            val mccMncList = mccMncValues.split("+")
            if (!SimCheckHelper.INSTANCE.isSimApproved(appContext!!, mccMncList)) {
                SimCheckHelper.logger.info("Invalid SIM, doesn't match any of the MCC/MNC values provided by their service provider, force logout")
                appContext.accountStore.registerMeetingListener(EngineNotificationType.INVALID_SIM)
            }
        }
        // Success is returned on every path, including after a failed check.
        return Result.success()
    }
}
