/*
 * Lets the user pick apps with checkboxes, up to a limit. onCreate shows a modal progress dialog
 * and starts LoadAppsTask on a worker thread; that task fills appList, checkedStates, savedItems
 * and selectionLimit, then sends message 1 to the handler, which attaches an AppListAdapter on the
 * UI thread. Row clicks toggle checkedStates in place. The confirm button compares the checked
 * rows with savedItems and hands the result to SaveSelectionTask, which writes through
 * AppInfoStore and finishes the activity. The screen also finishes on screen-off and swallows
 * several hardware keys.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.darkpro.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of applications.
 */
public class AppListMultiple extends Activity implements Handler.Callback, View.OnClickListener {

    /**
     * 获取所有的Application信息
     */
    List appList = null;

    /**
     * 列表各Item的选中状态
     */
    List checkedStates = null;

    /**
     * PackageManager
     */
    PackageManager packageManager = null;

    /**
     * ListView Adapter
     */
    private AppListAdapter adapter = null;

    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity, and messages sent from worker threads are handled there.
     */
    Handler handler = new Handler(this);

    /**
     * ListView
     */
    private ListView listView = null;

    /**
     * 确认按钮
     */
    private Button confirmButton = null;

    /**
     * 取消按钮
     */
    private Button cancelButton = null;

    /**
     * 选择Application的数量上限
     */
    int selectionLimit = 0;

    /**
     * Created in onCreate before the loader starts, because LoadAppsTask reads it on its thread;
     * onDestroy nulls it, and the save task checks for that.
     */
    AppInfoStore dataHelper = null;

    /**
     * Entries stored before this screen opened; their className is matched against
     * activityInfo.name.
     */
    List savedItems = null;

    /**
     * Registered in onCreate for screen-off broadcasts and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_multiple_layout);
        dataHelper = new AppInfoStore(this);
        listView = (ListView) findViewById(R.id.listData);
        confirmButton = (Button) findViewById(R.id.button_ok);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        packageManager = getPackageManager();
        // Indeterminate and not cancelable, so it stays up until LoadAppsTask dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(AppListMultiple.this, null, getString(R.string.loading), true, false);
        Thread loadTask = new Thread(new LoadAppsTask(this, progressDialog));
        loadTask.start();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Called from both onStart and onAttachedToWindow, so the window type is set whenever the
     * activity is attached or started.
     */
    private void setOverlayWindowType() {
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setOverlayWindowType();
    }

    @Override
    public void onAttachedToWindow() {
        this.setOverlayWindowType();
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only on losing focus: the status bar service is fetched by name, and the first public
        // method named collapse is invoked through reflection. If the service is absent nothing
        // happens; if the invocation fails, the error is printed and the search ends.
        if (!hasFocus) {
            // 通过反射收起状态栏
            Object service = getSystemService("statusbar");
            if (service != null) {
                Method[] methods = service.getClass().getMethods();
                for (Method method : methods) {
                    if (method.getName().compareTo("collapse") == 0) {
                        try {
                            method.invoke(service);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 1 means appList and checkedStates are ready; the adapter reads both directly.
        // After onDestroy there is no list view left to fill.
        switch (message.what) {
            // 数据加载完成，填充列表
            case 1:
                if (listView != null) {
                    adapter = new AppListAdapter(this);
                    listView.setAdapter(adapter);
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onClick(View source) {
        // 确认按钮点击事件
        if (source == confirmButton) {
            // Before the loader finishes, or after onDestroy, there is nothing to save.
            if (null == appList || null == checkedStates) {
                return;
            }
            int appSize = appList.size();
            ArrayList checkedApps = new ArrayList();
            ArrayList deselectedClassNames = new ArrayList();
            // checkedApps keeps appList order and holds the ResolveInfo objects themselves.
            for (int i = 0; i < appSize; i++) {
                if ((Boolean) checkedStates.get(i)) {
                    checkedApps.add(appList.get(i));
                }
            }
            int itemSize = checkedApps.size();
            // Saved entries whose class name is not among the checked rows are deleted.
            if (savedItems != null) {
                int slen = savedItems.size();
                for (int i = 0; i < slen; i++) {
                    String saveClassName = ((AppEntry) savedItems.get(i)).className;
                    boolean tag = false;
                    for (int j = 0; j < itemSize; j++) {
                        String name = ((ResolveInfo) checkedApps.get(j)).activityInfo.name;
                        // Example: saved class names A and B, checked rows A and C. A matches and
                        // B does not, so deselectedClassNames becomes [B] and C is left for
                        // saveAppList. A saved entry with a null class name never matches, so a
                        // null is added to the list.
                        if (null != saveClassName && null != name && saveClassName.equals(name)) {
                            tag = true;
                            break;
                        }
                    }
                    if (!tag) {
                        deselectedClassNames.add(saveClassName);
                    }
                }
            }
            // selectionLimit is 7 once loading finishes, so 7 checked apps are saved, while 8 only
            // show the toast and leave the screen open with nothing written.
            if (itemSize <= selectionLimit) {
                ProgressDialog progressDialog = ProgressDialog.show(AppListMultiple.this, null, getString(R.string.info_is_saving), true,
                        false);
                // The lists passed here are built fresh on each click, so later row toggles do not
                // change what this task saves.
                Thread task = new Thread(new SaveSelectionTask(AppListMultiple.this, deselectedClassNames, checkedApps, progressDialog));
                task.start();
            } else {
                Toast.makeText(this, R.string.selection_limiteds, Toast.LENGTH_LONG).show();
            }
        }

        // 取消保存
        else if (source == cancelButton) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // These fields are nulled so the adapter and confirm handler see no data. A loader that is
        // still running keeps its own local lists and can reassign these fields afterwards.
        if (appList != null) {
            appList.clear();
            appList = null;
        }
        if (checkedStates != null) {
            checkedStates.clear();
            checkedStates = null;
        }
        if (savedItems != null) {
            savedItems.clear();
            savedItems = null;
        }
        packageManager = null;
        adapter = null;
        listView = null;
        confirmButton = null;
        cancelButton = null;
        selectionLimit = 0;
        dataHelper = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each listed key is consumed by returning true before super sees it; any other key,
        // including Back, takes the normal dispatch path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            //Home键跳转桌面捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_CALL) {
            //拨号键跳转桌面捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL) {
            //挂机键跳转桌面捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT) {
            //左软键捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT) {
            //右软键捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
            //相机键捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            //菜单键捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            //search键跳转桌面捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            //音量加键捕获
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //音量减键捕获
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
