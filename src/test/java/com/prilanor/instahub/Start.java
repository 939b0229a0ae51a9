/*
 * Runs the whole app interactively inside a Robolectric JUnit test that main launches through
 * JUnitCore. It starts StubServer on a free local port and points the app's server and sign-in
 * URLs at it, unless they were already set as system properties. It then opens the manifest's
 * launcher activity and reads commands from standard input: type, click, back, wait and quit.
 * After each command it lets the app settle and prints the top screen's visible views, then those
 * of any showing dialog. A stack of live activities is shared by open, settle and the command
 * loop, and settle follows activities as they start and finish.
 */
package com.prilanor.instahub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.prilanor.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Scanner;

/** The start: the app on Robolectric, from the manifest's launcher, driven by commands (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Live activities, with the screen in front at the top. open pushes onto it, settle pops
     * finished ones, and a CLEAR_TASK start empties it.
     */
    private final ArrayDeque<Activity> screens = new ArrayDeque<Activity>();

    public static void main(String[] args) {
        JUnitCore.main(Start.class.getName());
    }

    @Test
    public void run() throws Exception {
        String base = "http://localhost:" + new StubServer().start(0).getAddress().getPort() + "/";
        // A value already given as a system property wins; the stub server address is only the
        // default.
        System.setProperty("instahub.server.url", System.getProperty("instahub.server.url", base + "api/"));
        System.setProperty("instahub.signin.url", System.getProperty("instahub.signin.url", base + "accounts/login/"));
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bepop.bepop"));
        Scanner in = new Scanner(System.in);
        // The first pass runs "wait" without reading input, so the launcher screen settles and is
        // printed. End of input counts as quit.
        for (String line = "wait"; !line.equals("quit"); line = in.hasNextLine() ? in.nextLine() : "quit") {
            // The two added spaces guarantee three parts. For example, "back" gives ["back", "",
            // ""], and "type user_name bob" gives ["type", "user_name", "bob  "], with the
            // trailing spaces trimmed when typed.
            String[] words = (line + "  ").split(" ", 3);
            Activity activity = screens.peek();
            // The target is everything after the first word. For example, "click Log in" targets
            // "Log in", while words[1] holds only "Log".
            String name = line.replaceFirst("^\\S+ ?", "");
            // A showing dialog is searched first, so its controls take precedence over same-named
            // views on the screen underneath.
            View view = shown() != null ? walk(shown(), name) : null;
            view = view != null ? view : walk(activity.getWindow().getDecorView(), words[0].equals("type") ? words[1] : name);
            if (words[0].equals("type")) {
                ((TextView) view).setText(words[2].trim());
            } else if (words[0].equals("click") && view != null && view.getParent() instanceof AdapterView) {
                ((AdapterView<?>) view.getParent()).performItemClick(view, ((AdapterView<?>) view.getParent()).getPositionForView(view), 0);
            } else if (words[0].equals("click") && view != null) {
                view.performClick();
            } else if (words[0].equals("click")) {
                // When no view matches, the first word after "click" is taken as the name of a
                // menu item id in the app's package.
                shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(words[1], "id", "com.bepop.bepop"));
            } else if (words[0].equals("back")) {
                activity.onBackPressed();
            }
            // "wait" settles 20 times 100 ms, about two seconds; other commands settle twice. The
            // sleeps give background work, such as calls to the stub server, time to finish.
            for (int i = 0; i < (words[0].equals("wait") ? 20 : 2); i++) {
                Thread.sleep(100);
                settle();
            }
            System.out.println("== " + screens.peek().getClass().getSimpleName());
            walk(screens.peek().getWindow().getDecorView(), null);
            if (shown() != null) {
                System.out.println("-- dialog");
                walk(shown(), null);
            }
        }
    }

    /**
     * Returns the latest dialog's decor view only while it is still showing, so a dismissed dialog
     * is no longer searched or printed.
     */
    private static View shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /**
     * Needs an explicit component. The activity is run through create, start and resume by setup
     * before it is pushed.
     */
    private void open(Intent intent) throws Exception {
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    /** Follows the screens that start and finish, handing results back. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity top = screens.peek();
        // A finishing top screen is always popped. Its result is handed to the screen below only
        // if nothing new was started, with an intent naming the finished class as the request.
        if (top.isFinishing() && screens.pop() != null && next == null && shadowOf(top).getResultIntent() != null) {
            shadowOf(screens.peek()).receiveResult(new Intent(screens.peek(), top.getClass()), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        // An intent with no component targets another app, so it is printed instead of opened.
        if (next != null && next.getComponent() == null) {
            System.out.println("opens another app: " + next.toUri(0));
        } else if (next != null) {
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                screens.clear();
            }
            open(next);
        }
        // An empty stack means the last screen finished, which ends the whole process.
        if (screens.isEmpty()) {
            System.out.println("The app is closed.");
            System.exit(0);
        } else if (next != null || top.isFinishing()) {
            settle();
        }
    }

    /** Prints the texts and controls shown, or without printing finds the one with that id, text or description (in a list, its row). */
    private static View walk(View view, String name) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // An invisible view ends the search of its subtree with null. A visible view whose id name
        // or text equals the name is returned.
        if (view.getVisibility() != View.VISIBLE || (name != null && (name.equals(id) || name.equals("" + text)))) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        } else if (name == null && text != null && text.length() + id.length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + " " + id + "] " + text + (view.isEnabled() ? "" : " (disabled)")
                    + (view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = walk(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                // A match found inside an AdapterView is reported as the AdapterView's direct
                // child, which is the row holding it. In printing mode nothing matches, so the
                // whole tree is visited.
                return view instanceof AdapterView ? ((ViewGroup) view).getChildAt(i) : found;
            }
        }
        return null;
    }
}
