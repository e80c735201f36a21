/*
 * Stand-in for the device's side of the app under Robolectric: Android's activity manager
 * (starting activities, delivering results, the back stack) and the player's finger (back key,
 * taps, dialog buttons). What shows up (activities, dialogs, toasts, intents for other apps) is
 * printed.
 */
package com.telnovo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class Host {
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Entry caller;
        int requestCode;
        boolean resumed;
        boolean stopped;
    }

    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps, as a device would open them elsewhere. */
    public final List<Intent> elsewhere = new ArrayList<>();
    private int dialogsSeen;
    private int toastsSeen;

    public Host(PrintStream out) {
        this.out = out;
    }

    /** Starts the app's launcher activity, as the launcher does. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs what is due on the main thread, then starts and finishes activities until all is still. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                start(started.intent, started.requestCode);
                changed = true;
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.controller.get().isFinishing()) {
                    finish(e);
                    changed = true;
                }
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            out.println("dialog: " + describe(dialogs.get(dialogsSeen)));
        }
        // Only the latest toast is printed, though a device shows each one in turn.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public void waitFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /** The back key: the showing dialog takes it, else the top activity. */
    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Clicks the view with that id name in the showing dialog, else in the top activity. */
    public void tap(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Dialog dialog = showingDialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        // Falls back to the activity under a showing dialog, which on a device would not take the
        // touch.
        if (view == null && top() != null) {
            view = top().findViewById(id);
        }
        if (id == 0 || view == null || !view.isShown() || !view.isEnabled()) {
            out.println("nothing to tap: " + name);
            return;
        }
        view.performClick();
        settle();
    }

    /** Presses the positive or negative button of the showing dialog. */
    public void pressDialogButton(boolean positive) {
        Dialog dialog = showingDialog();
        if (!(dialog instanceof AlertDialog)) {
            out.println("no dialog with buttons");
            return;
        }
        ((AlertDialog) dialog).getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    /** Hands an intent from another app to the launcher activity, as Android does for singleTask. */
    public void deliverNewIntent(Intent intent) {
        for (Entry e : stack) {
            if (e.controller.get().getClass().getName().equals(launcherClass())) {
                // Every launcher instance gets the intent and nothing above it is cleared, unlike
                // singleTask on Android.
                e.controller.newIntent(intent);
            }
        }
        settle();
    }

    public Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private String launcherClass() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
    }

    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        // Intents with no component or for another package are only recorded and printed; Android
        // would resolve and start them, even one for this app.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            elsewhere.add(intent);
            out.println("intent: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
            return;
        }
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        if (!stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            e.caller = requestCode >= 0 ? below : null;
            if (below.resumed) {
                // The caller is stopped before the new activity is created, even under a
                // translucent one; Android stops it only after the new one resumes, and only if it
                // is covered.
                below.controller.pause().stop();
                below.resumed = false;
                below.stopped = true;
            }
        }
        try {
            e.controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        stack.add(e);
        e.controller.setup();
        e.resumed = true;
        out.println("activity: " + component.getShortClassName());
    }

    private void finish(Entry e) {
        Activity activity = e.controller.get();
        boolean wasTop = activity == top();
        if (e.resumed) {
            e.controller.pause();
        }
        if (!e.stopped) {
            e.controller.stop();
        }
        // This activity is destroyed before the one below restarts; Android resumes that one
        // first, then stops and destroys this one.
        e.controller.destroy();
        e.resumed = false;
        stack.remove(e);
        out.println("finished: " + activity.getClass().getSimpleName());
        if (!wasTop || stack.isEmpty()) {
            return;
        }
        Entry below = stack.get(stack.size() - 1);
        below.controller.restart();
        // A result reaches the caller only if it sits right below; Android also delivers it to a
        // caller further down once that caller resumes.
        if (e.caller == below) {
            shadowOf(below.controller.get()).callOnActivityResult(e.requestCode,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        below.controller.resume();
        below.resumed = true;
        below.stopped = false;
    }

    private static String describe(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            StringBuilder s = new StringBuilder();
            s.append(shadowOf(alert).getTitle()).append(" | ").append(shadowOf(alert).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                if (alert.getButton(which) != null && alert.getButton(which).getVisibility() == View.VISIBLE) {
                    s.append(" [").append(alert.getButton(which).getText()).append("]");
                }
            }
            return s.toString();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
