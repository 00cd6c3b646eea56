/*
 * Hosts the VR scene and ties it to activity lifecycle events. onCreate builds the VridgeMain
 * scene and registers it with setMain; onPostCreate then creates a VridgeClient bound to that
 * scene and stores it statically, so it survives beyond one activity instance. The static resumed
 * flag and backgroundTime are shared across the process, and onDestroy reads backgroundTime to
 * decide whether the process stays alive.
 */
package com.obravio.vridge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obravio.vridge.analytics.Analytics;
import com.obravio.vridge.util.ActivityHelper;
import com.obravio.vridge.util.AppLifecycle;
import com.obravio.vridge.util.Logger;

import org.elreren.GVRActivity;

public class MainActivity extends GVRActivity
{
    VridgeMain mainScene;
    /**
     * True from onResume until the next onStop; onPause leaves it set.
     */
    public static boolean resumed = false;
    static VridgeClient tracker = null;
    public static long backgroundTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getAppSettings().setStabilizationEnabled(true);

        // instantiate the main scene
        mainScene = new VridgeMain();

        ActivityHelper.prepare(this);

        // set it as the main scene
        setMain(mainScene);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // A tracker left over from an earlier activity instance is shut down first, so only the
        // newest client keeps running.
        if (tracker != null) {
            tracker.shutdown();
        }

        // instantiate head-tracking
        tracker = new VridgeClient(mainScene, this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Logger.info("State change: Stop");
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        AppLifecycle.shutdown(this.getApplicationContext());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Logger.info("State change: Pause");

        Analytics.endSession();
        AppLifecycle.init(this.getApplicationContext());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.info("State change: Destroy");
        mainScene.onPause();

        // If backgroundTime lies within the last 10 seconds, for example 4000 ms ago, the process
        // is kept; if it is older or was never set (0), the app is killed.
        if (backgroundTime + 10000 > System.currentTimeMillis()) {
            Logger.debug("Leaving process alive because BG head-tracking service is alive.");
            return;
        }

        VridgeClient.killApp("Main activity being destroyed.");
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        tracker.onTouch(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }
}
