/*
 * A dialog anchored at the bottom with two image buttons. A click on the camera id goes to
 * onClickLeft and a click on the photo id goes to onClickRight of a BottomDialogCallBack.
 * isCheckBtn separates closing after a button click from closing by cancel. show clears it,
 * onClick sets it before dismissing, and dismiss calls the callback's dismiss only while it is
 * still false. Content is inflated in onCreate and sized to the full display width.
 */
package com.quadania.mobileappsdk.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;

public class DialogBottomMenu extends Dialog implements
        android.view.View.OnClickListener {

    private Context context;
    private ImageView gasdk_base_id_image_camera;
    private ImageView gasdk_base_id_image_photo;
    private BottomDialogCallBack tipsDialogCallBack;
    private boolean isCheckBtn = false;

    /**
     * 设置dialog的样式，传入context实例和实现BottomDialogCallBack的接口的实现类实例
     */
    public DialogBottomMenu(Context context, BottomDialogCallBack tipsDialogCallBack) {
        // The style is looked up by resource name. Back press and outside touch both cancel, which
        // routes through dismiss and so reports to the callback's dismiss.
        super(context, ResourceUtil.getStyleId(context, "gasdk_base_main_dialog"));
        this.context = context;
        this.tipsDialogCallBack = tipsDialogCallBack;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private int getResourceId(String type, String resourceName) {
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    /**
     * Static, so the time is shared by all instances, and a click in one dialog can suppress a
     * quick click in another.
     */
    private static long lastClickTime;

    /**
     * 是否连续点击判断
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 800 ms of the last accepted one is rejected without updating
        // lastClickTime, so the window counts from the last accepted click. For example, a click
        // accepted at t=1000 causes a click at 1500 to be rejected and one at 1900 to be accepted.
        // A difference of zero or less is accepted.
        if (0 < timeD && timeD < 800) {
            ZTGiantCommonUtils.ZTLog.d("主人，慢点儿敲......");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void dismiss() {
        if (!isCheckBtn && tipsDialogCallBack != null) {
            tipsDialogCallBack.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            // A rejected fast click returns early, so the dialog stays open and no callback fires.
            return;
        }
        int id = v.getId();
        if (id == ResourceUtil.getId(context, "gasdk_base_id_image_camera")) {
            if (tipsDialogCallBack != null) {
                tipsDialogCallBack.onClickLeft();
            }
        } else if (id == ResourceUtil.getId(context, "gasdk_base_id_image_photo")) {
            if (tipsDialogCallBack != null) {
                tipsDialogCallBack.onClickRight();
            }
        }
        // Set before dismiss so the override skips the callback's dismiss; a button choice reports
        // only its own click callback.
        isCheckBtn = true;
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gasdk_base_layout_dialog_bottommenu"), null);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Setting the minimum width to the display width makes the bottom menu span the screen.
        view.setMinimumWidth(point.x);
        setContentView(view);

        // These lookups need setContentView to have run first.
        gasdk_base_id_image_camera = findViewById(ResourceUtil.getId(context, "gasdk_base_id_image_camera"));
        gasdk_base_id_image_photo = findViewById(ResourceUtil.getId(context, "gasdk_base_id_image_photo"));

        gasdk_base_id_image_photo.setOnClickListener(this);
        gasdk_base_id_image_camera.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Clearing the flag here lets a reused dialog report a later cancel again.
        isCheckBtn = false;
        super.show();
    }

    /**
     * 底部菜单点击与消失的回调接口
     */
    public interface BottomDialogCallBack {

        public void onClickLeft();

        public void onClickRight();

        /**
         * Called only when the dialog closes without a button having been clicked.
         */
        public void dismiss();
    }

}
