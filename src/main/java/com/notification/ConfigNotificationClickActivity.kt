/*
 * Acts as a trampoline opened by a notification tap. It reads the "notification_data" extra,
 * reports the click and marks the notification as read through ConfigNotificationUtil. It then
 * relaunches the original intent toward the configured click class and clears its own task.
 */
package com.notification

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class ConfigNotificationClickActivity : AppCompatActivity() {

    val TAG = "ConfigNotificationClickActivity"

    private fun getPreviousIntent() : Intent{
        return if(getIntent() == null) Intent() else getIntent()
    }

    private fun finishActivity(activity : ConfigNotificationClickActivity){
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Without a manager or a target class there is nowhere to forward, so the activity closes
        // immediately.
        if(ConfigNotificationManager.getInstance() == null || ConfigNotificationManager.getInstance()?.getNotificationClickClass() == null){
            Log.d(TAG,"ConfigNotificationManager is " + ConfigNotificationManager.getInstance() + " null or notificationClickClass is null " + ConfigNotificationManager.getInstance()?.getNotificationClickClass())
            finish()
            return
        }
        var dataObj : Any? = null
        var stringData : String? = null
        // dataObj and stringData are both set only when the extra exists, which makes the later
        // stringData!! safe only inside the dataObj check.
        getPreviousIntent().getExtras()?.getString("notification_data")?.let {
            stringData = it
            dataObj = it
        }
        Log.d(TAG,"stringData $stringData")
        if(dataObj != null) {
            ConfigNotificationManager.getInstance()?.getConfigNotificationUtil()?.let { configNotificationUtil ->
                configNotificationUtil.getNotificationData(stringData!!)?.let { notificationData ->
                    Log.d(TAG, "submitNotificationReport and unreadNotification")
                    // Reports the click with the value 2 and then marks it unread through
                    // unreadNotification; both run only when getNotificationData parses the
                    // string.
                    configNotificationUtil.submitNotificationReport(notificationData, 2)
                    configNotificationUtil.unreadNotification(notificationData)
                }
            }
        }
        ConfigNotificationManager.getInstance()?.getNotificationClickClass()?.let {
            // Reusing the incoming intent carries its extras, including notification_data, into
            // the target activity; finishAffinity then removes this task's activities.
            val intent = getPreviousIntent().setClass(this, it)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finishAffinity()
        }
    }
}
