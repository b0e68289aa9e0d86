package com.talvifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvifen.backend.Backend;
import com.talvifen.backend.BackendServer;
import com.talvifen.common.UserManager;
import com.talvifen.home.entity.User;
import com.talvifen.ui.order.entity.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app, as Robolectric starts it, pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    /** the seeded main user, and another bidder */
    protected static final int MAIN_USER = 10001, OTHER_USER = 10004;

    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        server.pointAppHere();
        UserManager.getInstance().setCurrentUser(null);
    }

    @After
    public void stopBackend() throws Exception {
        // ButterKnife reopens its shared click guard on the main looper after each click
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        UserManager.getInstance().setCurrentUser(null);
        server.shutdown();
    }

    /** Leaves the app logged in as the server's user, as a finished login does. */
    protected User logIn(int userId) {
        User user = new User();
        user.id = (long) userId;
        synchronized (server.backend) {
            user.accessToken = server.backend.token(userId);
            user.account = server.backend.accounts.get(userId).phone;
        }
        user.expireInSec = (long) Backend.TOKEN_SECONDS;
        UserManager.getInstance().setCurrentUser(user);
        return user;
    }

    /**
     * Marks the server's order paid a minute after it was made, at this status (3 to ship, 4 shipped,
     * 5 received): the stand-in never does, only test code. Call under synchronized (server.backend).
     */
    protected Order paid(int orderId, int status) {
        Order order = server.backend.deals.get(orderId).order;
        order.status = status;
        order.payTime = order.createTime + Backend.MINUTE;
        return order;
    }

    /** Runs the main looper, with its clock, for this much real time, while the app's calls come back. */
    protected static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        settle(1000);
        return controller.get();
    }

    /** Launches the activity that the app asked Android to start last (an ARouter route, an explicit intent). */
    protected Activity launchStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Touches the view as a user does: brought into sight if it scrolls, then a finger down and up at
     * its middle, through its window, so that whatever covers it there takes the touch; then the
     * main looper runs.
     */
    protected static void touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger on the view from its middle by dy (down when positive), then lets the app's answers come. */
    protected static void drag(View view, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(500);
    }

    /** Pulls a list in a refresh layout as a user does: at its top down (refresh), or at its end up (load more). */
    protected static void pull(RecyclerView list, float dy) {
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        settle(100);
        drag((View) list.getParent(), dy);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
