package code.view;

import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import code.MainActivity;

/**
 * preInit must run before the content view is set, since a window feature can only be requested
 * before that.
 */
public class ViewMgr {
    private static ViewMgr _inst;
    private FrameLayout _frameLayout; //游戏的根布局, 原生广告显示在这里

    public static ViewMgr getInst() {
        if (_inst == null) {
            _inst = new ViewMgr();
        }
        return _inst;
    }

    //全屏, 无标题栏
    public void preInit() {
        MainActivity.Inst.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainActivity.Inst.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void Init(FrameLayout frameLayout) {
        _frameLayout = frameLayout;
    }

    public FrameLayout getFrameLayout() {
        return _frameLayout;
    }
}
