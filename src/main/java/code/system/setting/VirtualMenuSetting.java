/*
 * Keeps the navigation bar hidden on the main activity on devices that have one. Init registers a
 * system UI visibility listener on the decor view and hides the bar right away. When the bars
 * become fully visible, the listener hides them again after 1.5 s, and regaining window focus
 * hides them at once. hideNavBar picks flags by API level: HIDE_NAVIGATION alone for levels 12 to
 * 18, the immersive set from KitKat up, and nothing at Honeycomb or below.
 */
package code.system.setting;

import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import code.MainActivity;
import code.utils.AndroidWorkaround;

public class VirtualMenuSetting {
    //手机虚拟菜单设置

    private static final String TAG = "VirtualMenuSetting";

    public void Init(){
        listenerSystemUI();
    }

    public void onWindowFocusChanged(boolean hasFocus){//获得焦点

        Log.d(TAG,"onWindowFocusChanged:" + hasFocus);

        if (hasFocus && AndroidWorkaround.checkDeviceHasNavigationBar(MainActivity.Inst)) {

            hideNavBar();
        }

    }


    //监听View系统视觉更改  从而达到每次View出现时都设置UI的需求
    private void listenerSystemUI(){

        // Needs MainActivity.Inst to be set with its window created, since the listener is
        // attached to that window's decor view.
        MainActivity.Inst.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        Log.d(TAG,"listenerSystemUI:" + visibility);

                        // Only the fully visible state (value 0) starts a re-hide; any other flag
                        // combination is ignored.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {

                            // The Handler binds to the thread that delivers the callback, so the
                            // delayed hide runs on that same thread.
                            Handler delayHandler = new Handler();
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (AndroidWorkaround.checkDeviceHasNavigationBar(MainActivity.Inst)) {
                                        hideNavBar();
                                    }
                                }
                            },1500);
                        }
                    }
                });

        if (AndroidWorkaround.checkDeviceHasNavigationBar(MainActivity.Inst)) {

            hideNavBar();
        }

    }


    //隐藏虚拟菜单
    private void hideNavBar() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            View v = MainActivity.Inst.getWindow().getDecorView();
            // HIDE_NAVIGATION alone is cleared by the user's next touch, which fires the listener
            // and schedules another hide.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            v.setSystemUiVisibility(uiOptions);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE keeps the bars hidden through normal touches; an edge swipe reveals them,
            // and the listener then hides them again.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            MainActivity.Inst.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            // Also makes the navigation bar translucent whenever it is shown.
            MainActivity.Inst.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


}
