/*
 * Plays a game's side of the SDK. onCreate hands USdk the app id and key, and the init callback
 * starts login at once, but only on code 10. pay and exit are called later by the example driver.
 * Every SDK answer goes through a listener from print, which logs it, keeps the uid of a login
 * result for the next pay, and records the code in lastCode. A caller can wait for lastCode to
 * become non-zero to know that the call it just made has answered.
 */
package com.kj.usdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.kj.usdk.USdk;
import com.kj.usdk.USdkListener;
import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.exception.USdkException;

/** The example game's main activity (the manifest's GameMainActivity): it calls the SDK as a game does. */
public class GameActivity extends Activity {

    /** The last callback code the SDK gave this game, 0 while none. */
    volatile int lastCode;
    /**
     * Uid from the latest login callback. It stays null until a login result arrives, and pay
     * sends whatever it holds then.
     */
    volatile String uid;

    private <T> USdkListener<T> print(final String job) {
        return new USdkListener<T>() {
            @Override
            public void callback(int code, T data) {
                String text = data instanceof NSLoginResult
                        ? ((NSLoginResult) data).msg + " uid=" + ((NSLoginResult) data).uid + " sid=" + ((NSLoginResult) data).sid
                        : String.valueOf(data);
                System.out.println("[game] " + job + " callback: " + code + " " + text);
                if (data instanceof NSLoginResult) {
                    uid = ((NSLoginResult) data).uid;
                }
                // Set after uid and the log line, so a thread that sees a non-zero lastCode also
                // sees the uid of that same login.
                lastCode = code;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            USdk.getInstance().init(this, new NSAppInfo("1001", "kjusdk-test-key"), new USdkListener<String>() {
                @Override
                public void callback(int code, String data) {
                    // print records the init code in lastCode. On code 10, login then puts it back
                    // to 0, so a waiter goes on waiting for the login answer instead of stopping
                    // at init.
                    GameActivity.this.<String>print("init").callback(code, data);
                    if (code == 10) { // logs in straight away, as games do
                        try {
                            login();
                        } catch (USdkException e) {
                            System.out.println("[game] login refused: " + e.getMessage());
                        }
                    }
                }
            });
        } catch (USdkException e) {
            System.out.println("[game] init refused: " + e.getMessage());
        }
    }

    void login() throws USdkException {
        // Cleared before the call, so a waiter only sees a code from this call and not one left
        // over from init or login.
        lastCode = 0;
        USdk.getInstance().login(this, this.<NSLoginResult>print("login"));
    }

    void pay() throws USdkException {
        lastCode = 0;
        NSPayInfo pay = new NSPayInfo();
        pay.gameName = "kjusdk example";
        pay.productId = "gem_60";
        pay.productName = "60 gems";
        pay.productDesc = "60 gems for 6 yuan";
        pay.uid = uid;
        pay.roleId = "role_10001";
        pay.roleName = "hero";
        pay.serverId = 1;
        // The price is in fen, the unit NSPayInfo documents, so 600 is 6 yuan as productDesc says.
        // ratio, buyNum and coinNum are left at 0.
        pay.price = 600;
        USdk.getInstance().pay(this, pay, this.<String>print("pay"));
    }

    void exit() throws USdkException {
        lastCode = 0;
        USdk.getInstance().exit(this, this.<Void>print("exit"));
    }
}
