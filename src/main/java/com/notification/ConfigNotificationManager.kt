/*
 * Takes incoming push data, drops filtered or duplicate items, stores and reports the rest, and
 * shows each one either as a dialog over the resumed activity or as a system tray notification.
 * Both entry points build a NotificationData and pass it to verifyNotification, which does the
 * checks on an IO coroutine and then switches to Main to pick popup or tray. One process-wide
 * instance holds the application context, the filter and click callbacks, and the current activity
 * that the caller sets. askNotificationPermission registers the permission launcher first, then
 * shows a prompt dialog, and only after that requests POST_NOTIFICATIONS.
 */
package com.notification

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.config.R
import com.login.prime.LibPrimeBaseUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built only through getInstance, so context is always the application context, whatever context
 * the caller passed in.
 */
class ConfigNotificationManager private constructor(
    private val context: Context,
) {
    /**
     * Called from the popup's OK button with the shown data. The parameter is nullable, but this
     * class only ever passes a non-null value.
     */
    fun interface NotificationClickCallback {
        fun onNotificationClick(notificationData: ConfigNotificationUtil.NotificationData?)
    }
    /**
     * Returning true drops the notification before it is checked for duplicates, stored or
     * reported.
     */
    fun interface NotificationFilteringCallback {
        fun isNotificationNotAllowed(notificationData: ConfigNotificationUtil.NotificationData): Boolean
    }

    /**
     * Fetched once at construction with the same application context. Every later call uses this
     * util.
     */
    private val configNotificationUtil = ConfigNotificationUtil.getInstance(context)

    companion object {
        const val TAG_ONE_SIGNAL = "ONE_SIGNAL"
        private const val TAG = "ConfigNotificationUtil"
        private const val CHANNEL_ID = "default_channel"
        private const val KEY_NOTIFICATION_ID = "notificaion_id"


        @Volatile
        private var instance: ConfigNotificationManager? = null

        // Double-checked locking on the companion. Only the first call's context is used; later
        // calls return the existing instance and ignore their argument.
        fun getInstance(context: Context): ConfigNotificationManager {
            return instance ?: synchronized(this) {
                instance ?: ConfigNotificationManager(
                    context.applicationContext
                ).also { instance = it }
            }
        }

        // Returns null until the context overload has been called at least once.
        fun getInstance(): ConfigNotificationManager? {
            return instance
        }

    }

    /**
     * With no filter registered every notification is allowed.
     */
    private fun isNotificationTypeNotAllowed(notificationData: ConfigNotificationUtil.NotificationData): Boolean {
        if (notificationFilteringCallback != null) {
           return notificationFilteringCallback!!.isNotificationNotAllowed(notificationData)
        } else {
            return false
        }
    }

    private var notificationFilteringCallback: NotificationFilteringCallback? = null
    private var notificationClickCallback: NotificationClickCallback? = null
    private var notificationClickClass: Class<*>? = null

    // Store current activity for foreground check
    private var currentActivity: Activity? = null

    // ---------------- Launcher (new API) ----------------
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * True only when currentActivity implements LifecycleOwner and is at least RESUMED. A null
     * activity, or a plain Activity with no lifecycle, gives false and routes notifications to the
     * tray.
     */
    fun isCurrentActivityResumed(): Boolean =
        (currentActivity as? LifecycleOwner)?.lifecycle?.currentState
            ?.isAtLeast(Lifecycle.State.RESUMED) == true

    fun sendNotificationOneSignal(
        title: String,
        body: String,
        image: String?,
        notificaion_id: String,
        data: String
    ) {
        // The id is derived from notificaion_id through UUIDToInt, and the raw data string is kept
        // as the extra params. The ONE_SIGNAL logging host keeps NotificationLogger from reporting.
        verifyNotification(
            ConfigNotificationUtil.NotificationData(
                title = title,
                body = body,
                image = image,
                reporting_level = "0",
                logging_host = TAG_ONE_SIGNAL,
                mobile_extra_paramas = data,
                notificaion_id = UUIDToInt.getUniqueId(notificaion_id).toString(),
                college_id = null
            )
        )

    }

    fun sendNotification(data: Map<String, String>) {
        // Returns without any log or report when the util cannot turn the map into
        // NotificationData.
        val notificationData = configNotificationUtil.getNotificationData(data) ?: return

        verifyNotification(notificationData)
    }

    /**
     * A new unscoped coroutine is started for each call. The steps run in order: filter,
     * uniqueness check, insert, report, show. Storing before showing lets a second arrival of the
     * same data fail getNotificationUnique. A filtered or duplicate item is never stored, reported
     * or shown.
     */
    private fun verifyNotification(notificationData: ConfigNotificationUtil.NotificationData) {
        CoroutineScope(Dispatchers.IO).launch {
            if (isNotificationTypeNotAllowed(notificationData)){
                Log.d(TAG,"verifyNotification: Notification not allowed")
                return@launch
            }
            val uniqueCheck = configNotificationUtil.getNotificationUnique(notificationData)
            if (!uniqueCheck) {
                Log.d(TAG, "verifyNotification: Notification Already Exist")
                return@launch
            }

            configNotificationUtil.insertNotification(notificationData)

            configNotificationUtil.submitNotificationReport(
                notificationData
            )
            // Show the notification on the main thread
            withContext(Dispatchers.Main) {
                // Overload resolution picks the private NotificationData version here, not the
                // public Map one.
                sendNotification(notificationData)
            }
        }
    }

    private fun sendNotification(notificationData: ConfigNotificationUtil.NotificationData) {
        // Popup is chosen only when the stored activity is resumed. The null check keeps the !! on
        // the next line from throwing.
        if (isCurrentActivityResumed() && currentActivity != null) {
            sendNotificationPopup(currentActivity!!, notificationData)
        } else {
            sendNotificationTray(notificationData)
        }
    }

    /**
     * setCancelable(false) means back or outside taps do not close it, so only the two buttons do.
     * Any exception while building or showing is printed and not rethrown, and in that case
     * nothing falls back to the tray.
     */
    private fun showNotificationPopup(activity: Activity, notificationData: ConfigNotificationUtil.NotificationData,manager: ConfigNotificationManager) {
        try {
            val builder =  AlertDialog.Builder(activity, R.style.DialogTheme)
            builder.setMessage(notificationData.body)
                .setCancelable(false)
            // OK marks the item read, reports it with level 2 and forwards it to the click
            // callback. Cancel only closes the dialog.
            builder.setPositiveButton("OK",ManagerClickListener(manager, notificationData))
            builder.setNegativeButton("Cancel",DismissClickListener())


            val alertDialog = builder.create()
            alertDialog.setTitle(notificationData.title)

            alertDialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendNotificationPopup(
        activity: Activity,
        notificationData: ConfigNotificationUtil.NotificationData
    ) {
        try {
            // verifyNotification already calls this on Main, and runOnUiThread runs the block at
            // once when called from the UI thread.
            activity.runOnUiThread {
                showNotificationPopup(activity, notificationData,this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun sendNotificationTray(notificationData: ConfigNotificationUtil.NotificationData) {

        // Create intent to open the app with notification data
        val intent = Intent(context, ConfigNotificationClickActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The data travels as a string made by the util, under the "notification_data" extra
            // key.
            putExtra(
                "notification_data",
                configNotificationUtil?.getNotificationDataString(notificationData)
            )
        }
        // The safe call is on a non-null val. The timestamp fallback is used only when
        // getNotificationId returns null, and toInt keeps just the low 32 bits of the millis.
        val notificationId = configNotificationUtil?.getNotificationId(notificationData)
            ?: System.currentTimeMillis().toInt()

        // The notification id doubles as the request code, so items with different ids get
        // separate PendingIntents instead of sharing extras. FLAG_ONE_SHOT lets the intent fire
        // once, and FLAG_IMMUTABLE is required on API 31 and above.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel that already exists does not add a new one, so this runs on every
        // post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Define notification channel
            val channelId = CHANNEL_ID
            val channelName = "Default Channel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT


            val channel = NotificationChannel(channelId, channelName, importance)

            notificationManager.createNotificationChannel(channel)
        }

        // The channel id is passed on all API levels; versions before O ignore it.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(notificationData.title ?: "Notification")
            .setContentText(notificationData.body ?: "")
            .setAutoCancel(true) // Remove when clicked
            .setContentIntent(pendingIntent)

        // The cast yields null when the launcher icon is not a BitmapDrawable (for example an
        // adaptive icon), and then no large icon is set.
        val largeIcon =
            ContextCompat.getDrawable(context, R.mipmap.ic_launcher) as? BitmapDrawable
       largeIcon?.let { builder.setLargeIcon(it.bitmap) }

        // Without an image the notification is posted at once. With one it is posted from Glide's
        // callback after the bitmap is ready, with big-picture style, or without it if the load
        // fails.
        if (TextUtils.isEmpty(notificationData.image)) {
            notificationManager.notify(notificationId, builder.build())
        } else {
            // Loaded with the application context, so the request is not tied to any activity
            // lifecycle. The id and the builder are captured and used later in the callbacks.
            Glide.with(context).asBitmap().load(notificationData.image).into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        // Apply in notification
                        val bigStyle = NotificationCompat.BigPictureStyle()
                            .bigPicture(resource)
                        // This mutates the shared builder just before the one notify call on this
                        // path.
                        builder.setStyle(bigStyle)
                        notificationManager.notify(notificationId, builder.build())
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // On a failed load the notification is still posted, only without the picture.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        notificationManager.notify(notificationId, builder.build())
                    }
                })
        }


    }

    /**
     * Holds one filter; a new call replaces the previous one.
     */
    fun addNotificationFilteringCallback(callback: NotificationFilteringCallback) {
        this.notificationFilteringCallback = callback
    }
    // Method to add OnClickListener
    fun addClickListner(callback: NotificationClickCallback) {
        // Holds one callback; a new call replaces the previous one.
        this.notificationClickCallback = callback
    }

    /**
     * onSetupComplete runs only through the launcher result or callNotificationPermission. If the
     * prompt dialog reports failure, it is never called.
     */
    fun askNotificationPermission(
        activity: androidx.appcompat.app.AppCompatActivity,
        onSetupComplete: (Boolean) -> Unit
    ) {
        // Setup launcher first
        setupNotificationPermissionLauncher(activity) { isGranted ->
            onSetupComplete.invoke(isGranted)
        }

        LibPrimeBaseUtil.getInstance()
            .handleNotificationDialog(activity) { isDialogActionSuccess ->
                if (isDialogActionSuccess) {
                    // The permission check and launch run on an IO thread, not on Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        callNotificationPermission(activity,onSetupComplete)
                    }
                }
            }
    }

    /**
     * Below API 33 notifications need no runtime permission, so it reports true without asking.
     */
    fun callNotificationPermission(
        activity: androidx.appcompat.app.AppCompatActivity,
        onSetupComplete: (Boolean) -> Unit
    )
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isPermissionGranted = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (!isPermissionGranted) {
                // Register launcher immediately if not already created
                if (requestPermissionLauncher == null) {
                    setupNotificationPermissionLauncher(activity) { isGrantedResult ->
                        onSetupComplete.invoke(isGrantedResult) // call the result of actual permission request
                    }
                }
                // Request permission
                requestPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                onSetupComplete.invoke(true) // already granted
            }
        }else{
            onSetupComplete.invoke(true)
        }
    }


    fun setupNotificationPermissionLauncher(
        activity: androidx.appcompat.app.AppCompatActivity,
        onResult: (Boolean) -> Unit
    ) {
        // Replaces any earlier launcher. The new one is bound to this activity and delivers its
        // result to onResult.
        requestPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            onResult.invoke(isGranted)
        }
    }

    // ---------------- Manager click listener ----------------
    private class ManagerClickListener(
        private val manager: ConfigNotificationManager,
        private val notificationData: ConfigNotificationUtil.NotificationData
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {

            // The util is fetched through its no-arg getInstance. If that returns null, nothing is
            // marked or reported, but the click callback still runs.
            val instance = ConfigNotificationUtil.getInstance()
            dialog?.dismiss()
            dialog?.cancel()
            instance?.unreadNotification(notificationData)
            instance?.submitNotificationReport(notificationData, 2)

            manager.notificationClickCallback?.onNotificationClick(notificationData)
        }
    }


    // ---------------- Dismiss click listener ----------------
    private class DismissClickListener() :
        DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            dialog?.cancel()

        }
    }



    /**
     * Only stored here and returned by getNotificationClickClass. The tray intent always targets
     * ConfigNotificationClickActivity.
     */
    fun setNotificationClickClass(notificationClickClass: Class<*>?) {
        this.notificationClickClass = notificationClickClass
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    /**
     * Decides popup versus tray for every later notification; passing null sends all of them to
     * the tray.
     */
    fun setCurrentActivity(currentActivity: Activity?) {
        this.currentActivity = currentActivity
    }

    fun getConfigNotificationUtil(): ConfigNotificationUtil {
        return configNotificationUtil
    }

    fun getContext(): Context {
        return context
    }

    fun getNotificationClickClass(): Class<*>? {
        return notificationClickClass
    }

    fun getNotificationClickCallback(): NotificationClickCallback? {
        return notificationClickCallback
    }

    /**
     * Writes the same field as addClickListner, but also accepts null, which clears the callback.
     */
    fun setNotificationClickCallback(notificationClickCallback: NotificationClickCallback?) {
        this.notificationClickCallback = notificationClickCallback
    }

    fun getNotificationFilteringCallback(): NotificationFilteringCallback? {
        return notificationFilteringCallback
    }

    /**
     * Writes the same field as addNotificationFilteringCallback. Null turns filtering off, so
     * every notification is allowed.
     */
    fun setNotificationFilteringCallback(notificationFilteringCallback: NotificationFilteringCallback?) {
        this.notificationFilteringCallback = notificationFilteringCallback
    }
}
