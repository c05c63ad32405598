/*
 * Runs the app interactively as a single JUnit test under Robolectric, so that main can start it
 * from a console. The screens deque mirrors the back stack. settle pushes each activity the app
 * starts and drops those that are finishing, print renders the top one, and every command acts on
 * that top screen through view. In run, settle always follows a command before print, so the
 * output shows the screen the command led to.
 */
package com.app.hfc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.ChurchServer;

/**
 * The app's start: the server stand-in comes up, the messaging service hands the app a token, and
 * splash runs in Robolectric. Each screen opened is printed with its visible texts, [id] before
 * those a user can tap or fill. Standard input drives it, a command a line: tap ID, type ID TEXT,
 * pick ID POSITION (the city spinner), back, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The top of the deque (peek) is the screen on display; an empty deque means the app has
     * closed.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * How many toasts have been printed so far; settle prints only when getShownToasts grows past
     * this count.
     */
    private int toasts;

    /**
     * Runs the test through JUnitCore, prints each failure's stack trace, and exits with 1 if any
     * test failed, 0 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ChurchServer.start();
        // The token is built from the current time, so it differs on each run.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-" + System.currentTimeMillis());
        // The splash is printed as it first appears; settle then lets its delayed work run and
        // follows the screen it starts.
        screens.push(Robolectric.buildActivity(splash.class).setup().get());
        print();
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at the end of input or on a line that reads quit.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // A limit of 3 keeps spaces inside typed text: "type note a b c" gives type, note and
            // "a b c".
            String[] words = line.trim().split(" ", 3);
            System.out.println("> " + line.trim());
            try {
                if (words[0].equals("back")) {
                    screens.peek().onBackPressed();
                } else if (words[0].equals("tap")) {
                    // A missing ID leaves words with one element, and the index exception is
                    // caught below like any other failure.
                    view(words[1]).performClick();
                } else if (words[0].equals("type")) {
                    ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
                } else if (words[0].equals("pick")) {
                    ((AdapterView<?>) view(words[1])).setSelection(Integer.parseInt(words[2]));
                } else {
                    System.out.println("commands: tap ID, type ID TEXT, pick ID POSITION, back, quit");
                }
            } catch (RuntimeException e) {
                // Any runtime failure of a command, such as an unknown ID, a missing argument or a
                // position that is not a number, is printed and the loop goes on.
                System.out.println("cannot: " + e.getMessage());
            }
            settle();
            if (screens.isEmpty()) {
                System.out.println("the app has closed");
                break;
            }
            // Typing changes no screen, so nothing is printed; the next other command shows the
            // new text.
            if (!words[0].equals("type")) {
                print();
            }
        }
        ChurchServer.stop();
    }

    private View view(String id) {
        Activity screen = screens.peek();
        // getIdentifier gives 0 for a name unknown in the app's package, and then no view is
        // found, so the exception below names the id.
        View view = screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
        if (view == null) {
            throw new IllegalArgumentException("no view " + id + " on this screen");
        }
        return view;
    }

    /** Lets the app work for a while in real time, then follows what it started, toasted or finished. */
    private void settle() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (boolean changed = true; changed; ) {
            // Each round advances the main looper by 1.2 s of virtual time in 10 ms steps and also
            // sleeps 10 ms of real time per step, so both delayed messages and work off the main
            // thread get time to run.
            for (int k = 0; k < 120; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            changed = false;
            if (toasts < app.getShownToasts().size()) {
                toasts = app.getShownToasts().size();
                // Only the latest toast is printed; if several appeared in one round, the earlier
                // ones are not shown.
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Any started intent sets changed, so another round follows to let the new screens do
            // their work.
            for (Intent intent; (intent = app.getNextStartedActivity()) != null; changed = true) {
                if (intent.getComponent() != null) {
                    // An explicit intent: the named class is built and set up with that intent and
                    // becomes the top screen.
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(screen, intent).setup().get());
                } else if (intent.hasCategory(Intent.CATEGORY_HOME)) {
                    System.out.println("opens the launcher");
                } else {
                    System.out.println("opens link: " + intent.getDataString());
                }
            }
            // Finishing screens are dropped. Another round follows only if a screen remains; an
            // empty deque makes run end.
            if (screens.removeIf(Activity::isFinishing)) {
                changed = !screens.isEmpty();
            }
        }
    }

    private void print() {
        Activity screen = screens.peek();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // a page shows once the browser has finished it; here it is only requested
        if (!view.isShown() && !(view instanceof WebView && view.getParent() != null && ((View) view.getParent()).isShown())) {
            return;
        }
        // Views without an id, and the content root, print without a bracket; every other view
        // prints its [entryName] first.
        String id = view.getId() == View.NO_ID || view.getId() == android.R.id.content ? ""
                : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        if (view instanceof WebView) {
            System.out.println(id + "requests page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof AdapterView) {
            System.out.println(id + ((AdapterView<?>) view).getSelectedItem());
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Applying the transformation method makes a password field print its masked form
            // rather than its text.
            CharSequence shown = textView.getTransformationMethod() == null ? textView.getText()
                    : textView.getTransformationMethod().getTransformation(textView.getText(), textView);
            String text = new StringBuilder(shown).toString().trim();
            // A non-edit text whose max lines lie between 1 and MAX_VALUE - 1 is noted, since the
            // screen would cut it there.
            if (!(view instanceof EditText) && textView.getMaxLines() > 0 && textView.getMaxLines() < Integer.MAX_VALUE) {
                text += " (cut to " + textView.getMaxLines() + " lines)";
            }
            if (view instanceof CompoundButton) {
                text += ((CompoundButton) view).isChecked() ? " (on)" : " (off)";
            }
            // a tile's word: its image prints it
            if (!(view.getParent() instanceof FrameLayout) && !(id + text).isEmpty()) {
                System.out.println(id + text);
            }
        } else if (view instanceof ImageView) {
            // String concatenation prints "null" when no content description is set.
            System.out.println(id + view.getContentDescription() + (((ImageView) view).getDrawable() != null ? " (image)" : ""));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A clickable group with an id prints as one tappable entry holding the words of its
            // descendants, and its children are not printed separately.
            if (view.isClickable() && !id.isEmpty()) {
                System.out.println(id + words(group));
                return;
            }
            for (int k = 0; k < group.getChildCount(); k++) {
                print(group.getChildAt(k));
            }
        }
    }

    /**
     * Joins the text of every TextView descendant, depth first and with no separator: children
     * "Ab" and "Cd" give "AbCd".
     */
    private static String words(ViewGroup group) {
        StringBuilder words = new StringBuilder();
        for (int k = 0; k < group.getChildCount(); k++) {
            View child = group.getChildAt(k);
            words.append(child instanceof TextView ? ((TextView) child).getText()
                    : child instanceof ViewGroup ? words((ViewGroup) child) : "");
        }
        return words.toString();
    }
}
