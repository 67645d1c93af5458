package com.Cyderel.DJMixer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.Views.Containers.SwipeOutViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric the way Android starts it: App from the manifest, then the launcher
 * activity ShowcaseActivity, with the stand-in media store in place of the device's. It plays the
 * host's part only: it creates the services the app starts and hands them their intents, lets the
 * app's threads and main looper run, then writes a screenshot of the window under target/launcher/
 * and prints the page and the labels that show. Not a test: run it with
 * mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {

    /**
     * A JUnit test only to get Robolectric's environment; it asserts nothing.
     */
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        ShowcaseActivity activity = host.start();
        // A second of the app's own timers, such as the player page's position updates.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.settle();

        show(activity, "showcase-player");
        // The user swipes on to the playlist page.
        activity.getPager().setCurrentItem(2, false);
        host.settle();
        show(activity, "showcase-playlist");
    }

    private void show(ShowcaseActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size after layout. In NATIVE graphics mode, drawing gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launcher/" + name + ".png");
        // Creates target/launcher on the first run.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SwipeOutViewPager pager = activity.getPager();
        int page = pager.getCurrentItem();
        // FragmentPagerAdapter tags each page's fragment with the pager's id and the position.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        System.out.println("Screenshot: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        // "none" when the pager has no fragment at the current position.
        System.out.println("Page " + page + " of " + pager.getAdapter().getCount() + ": "
                + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
        printLabels(root);
    }

    /** Prints each text that shows on screen, with the id of its view. */
    private void printLabels(View view) {
        // isShown() also checks the ancestors, so a hidden group skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printLabels(group.getChildAt(i));
        } else if (view instanceof TextView && ((TextView) view).length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + idName(view) + ": " + ((TextView) view).getText());
        }
    }

    private static String idName(View view) {
        try {
            // A view with no id, or an id the resources do not know, throws and prints as "-".
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "-";
        }
    }
}
