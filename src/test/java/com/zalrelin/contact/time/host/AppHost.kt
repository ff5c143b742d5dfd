package com.zalrelin.contact.time.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aldenex.lib.utils.LibDevice
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BDialogMultiSelect
import com.zalrelin.contact.time.util.AccountUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.ApiServer
import stubserver.StubServers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of a device, under Robolectric: starts the stand-in servers, launches the manifest's LAUNCHER
 * activity, and then does what a device does and Robolectric does not: starts the activities and services the app
 * asked for, destroys the activities that finished, and brings a live singleTask activity back to the top.
 */
object AppHost {

    private val controllers = ArrayList<ActivityController<out Activity>>()

    private val activities get() = controllers.map { it.get() }

    /** Intents for other apps (picker, camera, share chooser) that the app started since the last [answer]. */
    val systemIntents = ArrayList<Intent>()

    /** Starts the stand-in servers (once) and points the app's settings at them. */
    fun startServers() = StubServers.startAll()

    /** The manifest's Application is already created by Robolectric; this launches its LAUNCHER activity. */
    fun launch(): Activity {
        startServers()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Runs the main looper for [millis] of clock time, starting what the app asked for; returns the top activity. */
    fun run(millis: Long): Activity? {
        var left = millis
        while (left > 0) {
            val step = minOf(left, 100L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(20) // the stand-in servers answer on real threads
            left -= step
            follow()
        }
        return top()
    }

    /** Runs the main looper until [done] holds (answers from the servers arrive on real threads), at most 10 s. */
    fun await(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Starts every activity and service that was asked for since the last call. */
    fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val service = app.nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(service.component!!.className) as Class<Service>
            Robolectric.buildService(cls, service).create().startCommand(0, 1)
        }
        while (true) {
            val next = app.nextStartedActivity ?: break
            if (next.component == null) systemIntents.add(next) else start(next)
        }
        shadowOf(Looper.getMainLooper()).idle()
        for (controller in controllers) if (controller.get().isFinishing) controller.close()
    }

    /**
     * Plays the part of the other app that [intent] (one of [systemIntents]) started: hands [data] back with
     * [resultCode] to the activity that asked for it.
     */
    fun answer(intent: Intent, resultCode: Int, data: Intent?) {
        systemIntents.remove(intent)
        for (activity in activities.reversed().filter { !it.isFinishing && !it.isDestroyed }) {
            try {
                shadowOf(activity).receiveResult(intent, resultCode, data)
                follow()
                return
            } catch (e: RuntimeException) {
                if (e.message?.startsWith("No intent matches") != true) throw e
            }
        }
        throw AssertionError("nobody started $intent")
    }

    /** Logs [id] in as the app keeps a logged-in user (the server's log-in answer saved as UserInfo) and as the server's session. */
    fun logIn(id: String) {
        BSPUtils.setUserInfo(RuntimeEnvironment.getApplication(), ApiServer.loggedInUser(id).toString())
        AccountUtils.onLine()
        ApiServer.state().setSessionUser(id)
    }

    /** The views under [root] (shown or not) that [match] accepts, in layout order. */
    fun views(root: View, match: (View) -> Boolean): List<View> {
        val found = ArrayList<View>()
        if (match(root)) found.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(views(root.getChildAt(i), match))
        return found
    }

    /** The shown TextView under [root] whose text is [text]. */
    fun text(root: View, text: String): TextView =
            views(root) { it is TextView && it.isShown && it.text.toString() == text }.first() as TextView

    fun top(): Activity? = activities.lastOrNull { !it.isFinishing && !it.isDestroyed }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val info = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0)
        val live = controllers.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing && !it.get().isDestroyed }
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && live != null) {
            // as a device clears them: finishing (isFinishing() holds), through onPause, onStop and onDestroy, once,
            // without calling the app's finish()
            for (above in controllers.subList(controllers.indexOf(live) + 1, controllers.size)) {
                ReflectionHelpers.setField(above.get(), "mFinished", true)
                above.close()
            }
            return live.newIntent(intent).get()
        }
        // a phone's window: its visible frame (under Robolectric the display's app area) lies below the status bar
        val app = RuntimeEnvironment.getApplication()
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(LibDevice.getScreenHeight(app) - LibDevice.getBarHeight(app))
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Plays the permission prompt: grants what [activity] asked for last and hands it the answer. */
    fun grantAsked(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission ?: throw AssertionError("no permission asked")
        shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        follow()
    }

    /** Hands the result of [activity], which finished, to the activity under it that started it for a result. */
    fun returnResult(activity: Activity) {
        val caller = activities.subList(0, activities.indexOf(activity)).last { !it.isFinishing && !it.isDestroyed }
        shadowOf(caller).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        follow()
    }

    /** The text of the toast shown last (BToast's message). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view
            ?.findViewById<TextView>(com.base.app.R.id.toast_message)?.text?.toString()

    /** Taps the choice [text] of the dialog shown last (its row takes the tap). */
    fun choose(text: String) {
        val match = { v: View -> v is TextView && v.isShown && v.text.toString() == text }
        if (!await { views(ShadowDialog.getLatestDialog().window!!.decorView, match).isNotEmpty() }) throw AssertionError("no choice $text")
        (views(ShadowDialog.getLatestDialog().window!!.decorView, match).first().parent as View).performClick()
    }

    /** Taps the row at [index] of the select sheet (BDialogMultiSelect) shown last. */
    fun choose(index: Int) {
        val sheet = ShadowDialog.getShownDialogs().last { it is BDialogMultiSelect && it.isShowing }
        val rows = sheet.findViewById<android.support.v7.widget.RecyclerView>(com.base.app.R.id.multi_recyclerview)
        if (!await { rows.childCount > index }) throw AssertionError("no row $index")
        rows.getChildAt(index).performClick()
    }

    /** Keys [pwd] in on the pay-password dialog's shuffled keypad (a key's row takes the tap). */
    fun keyIn(dialog: Dialog, pwd: String) {
        for (digit in pwd) {
            (views(dialog.window!!.decorView) {
                it.id == com.ixvinix.wallet.R.id.wallet_soft_keyboard_single && (it as TextView).text.toString() == digit.toString()
            }.first().parent as View).performClick()
        }
    }

    /** Whether a shown TextView under [root] has the text [text]. */
    fun shown(root: View, text: String): Boolean =
            views(root) { it is TextView && it.isShown && it.text.toString() == text }.isNotEmpty()

    /** Whether a shown TextView under [root] holds [part] in its text. */
    fun showing(root: View, part: String): Boolean =
            views(root) { it is TextView && it.isShown && it.text.contains(part) }.isNotEmpty()

    /** The list row (the child of a RecyclerView) that shows the text [part], or else a text holding it. */
    fun row(root: View, part: String): View {
        var row = views(root) { it is TextView && it.isShown && it.text.toString() == part }.firstOrNull()
                ?: views(root) { it is TextView && it.isShown && it.text.contains(part) }.first()
        while (row.parent !is android.support.v7.widget.RecyclerView) row = row.parent as View
        return row
    }
}
