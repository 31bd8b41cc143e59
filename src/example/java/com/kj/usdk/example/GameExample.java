/*
 * Runs the whole example as one JUnit test under Robolectric, with every step on the test thread.
 * The test starts the stub server, lets the splash activity run until it starts the next activity,
 * and builds GameActivity from that intent. Between SDK steps it polls game.lastCode, because each
 * answer comes back through a callback and not as a return value. Dialogs are found through
 * ShadowDialog and answered by their button text. The web view's last load is read back from its
 * shadow. main runs this class through JUnitCore, so the build command gets a process exit status.
 */
package com.kj.usdk.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dalrabex.h5.manager.H5PageManager;

import com.kj.usdk.SdkTestSupport;
import com.kj.usdk.USdkSplashActivity;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfigEYou;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: under Robolectric, against the replacement server, it plays the game's part (the splash screen,
 * then init with a login from its callback, a pay that ends unpaid, an H5 page and exit in the game's main
 * activity, answering the dialogs as a player would) and then the FN host's part (it loads FNAdapterEYou by class
 * name and calls init and login).
 * Started by `mvn -B -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Prints each failure's stack trace, then exits with 0 only when every test passed and 1
     * otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start(4007); // the address that the shipped sdkconf.xml's geturl names
        System.out.println("[host] replacement server at " + server.url());

        USdkSplashActivity splash = Robolectric.buildActivity(USdkSplashActivity.class).setup().get();
        // Runs the main looper's tasks that fall due within 3 seconds of simulated time. This way,
        // work the splash screen posted with a delay has run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[host] the splash screen opened " + next.getComponent().getClassName());
        // The game is built from the intent the splash started, so it gets whatever that intent
        // carries. setup runs onCreate, which calls init.
        final GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();

        // A code-10 init is followed by a login that resets lastCode to 0, so this waits for the
        // login callback. Any other init code ends the wait on its own.
        SdkTestSupport.await(() -> game.lastCode != 0); // the game logs in from its init callback
        // pay clears lastCode before it calls the SDK, so the wait below only ends on the pay
        // answer.
        game.pay();
        // No game coins: the channel recharges the whole price, which the YSDK stand-in answers unpaid (31).
        SdkTestSupport.await(() -> game.lastCode != 0);

        // The H5 page manager loads one page of the replacement server in the game's activity.
        new H5PageManager(game).load(server.url() + "/page/h5-game");
        // load added its web view through addContentView, which makes it the last child of the
        // activity's content frame.
        ViewGroup content = game.findViewById(android.R.id.content);
        ShadowWebView web = shadowOf((WebView) content.getChildAt(content.getChildCount() - 1));
        // Both values are those passed to loadUrl. The Referer is the one load copied from
        // H5CommonParams.referer.
        System.out.println("[h5] loaded " + web.getLastLoadedUrl() + " with Referer "
                + web.getLastAdditionalHttpHeaders().get("Referer"));

        // exit clears lastCode. The exit answer is only awaited after answer has tapped the 退出
        // button of the dialog that follows.
        game.exit();
        answer("退出");
        SdkTestSupport.await(() -> game.lastCode != 0);

        // The FN host: it loads the plug-in by class name, fills in the plug-in's settings, then init and login.
        FNConfigEYou.appId = "1001";
        FNConfigEYou.appKey = "kjusdk-test-key";
        // The adapter is named by a class-name string, the way an FN host finds a plug-in, not by
        // a direct reference to the class.
        SsjjFNAdapter adapter = SsjjFNSDK.getInstance().loadAdapter("com.lanvelor.fnsdk.platform.FNAdapterEYou");
        // A one-element array, because the anonymous listener can only write to a captured
        // variable through an object it holds.
        final boolean[] loggedIn = {false};
        // Set before init and login, so a login result cannot come back before a listener is there
        // to receive it.
        adapter.setUserListener(new SsjjFNUserListener() {
            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                System.out.println("[fn host] login succeeded: uid=" + user.uid + " ext=" + user.ext);
                loggedIn[0] = true;
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("[fn host] login failed: " + msg);
            }

            @Override
            public void onLoginCancel() {
                System.out.println("[fn host] login cancelled");
            }

            @Override
            public void onLogout() {
                System.out.println("[fn host] logged out");
            }

            @Override
            public void onSwitchUser(SsjjFNUser user) {
                System.out.println("[fn host] switched to uid=" + user.uid);
            }
        });
        adapter.init(game, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                System.out.println("[fn host] init succeeded");
            }

            @Override
            public void onFailed(String msg) {
                System.out.println("[fn host] init failed: " + msg);
            }
        });
        // Runs the work init queued on the main looper before login is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.login(game);
        // Only success ends this wait. Failure, cancel, logout and switch just print and leave the
        // flag false.
        SdkTestSupport.await(() -> loggedIn[0]);
        server.stop();
    }

    /** Clicks the button of the latest dialog that bears the given word, as the player does. */
    private static void answer(final String word) {
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded. Otherwise a
        // request's loading box could be taken for the question.
        SdkTestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks positive, negative and neutral in that order and taps the first button whose text
        // is exactly the word.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (word.contentEquals(dialog.getButton(which).getText())) {
                System.out.println("[player] taps \"" + word + "\"");
                dialog.getButton(which).performClick();
                // Idles the looper so the click's handlers have run before the caller waits for
                // the callback.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No button carries the word, so the test fails here.
        throw new AssertionError("no button " + word);
    }
}
