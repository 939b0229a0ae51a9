package com.prilanor.instahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prilanor.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.jinstagram.InstagramSession;
import org.jinstagram.auth.model.Token;
import org.jinstagram.entity.common.User;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    static final StubServer server = new StubServer();
    static String base;
    Application app;

    @Before
    public void setUp() throws Exception {
        base = base != null ? base : "http://localhost:" + server.start(0).getAddress().getPort() + "/";
        System.setProperty("instahub.server.url", base + "api/");
        System.setProperty("instahub.signin.url", base + "accounts/login/");
        System.clearProperty("http.proxyHost");
        app = RuntimeEnvironment.getApplication();
    }

    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.call());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    Intent assertStarted(String screen) {
        Intent intent = next();
        assertEquals("com.prilanor.instahub.ui." + screen, intent.getComponent().getClassName());
        return intent;
    }

    void signIn(String id) {
        User user = new User();
        user.setId(id);
        user.setUserName("user" + id);
        InstagramSession.getInstance(app).save(user, new Token("t", "t"));
    }

    static void signInAnswers(int status, String body) throws Exception {
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        fixed.start();
        System.setProperty("instahub.signin.url", "http://localhost:" + fixed.getAddress().getPort() + "/");
    }
}
