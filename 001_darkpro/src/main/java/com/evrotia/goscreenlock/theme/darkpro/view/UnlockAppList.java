/*
 * Scrollable list of slide panels, one per stored unlock app, plus an add panel and a footer
 * panel. Everything sits in topLayout under a header line: reload removes the old panels, reads
 * the apps from AppInfoStore, then adds the optional add panel, the app panels in reverse stored
 * order and the footer last. resumeAll runs reload before resuming the panels' arrow animations,
 * so the list follows the store each time the screen resumes. All panels share one
 * UnlockAppHandler, and touch interception is suspended while ThemeUtils.isDragging is set.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrotia.goscreenlock.theme.darkpro.R;
import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;
import com.evrotia.goscreenlock.theme.darkpro.data.AppEntry;
import com.evrotia.goscreenlock.theme.darkpro.data.AppInfoStore;

import java.util.ArrayList;
import java.util.List;

public class UnlockAppList extends ScrollView {
    private Context context;
    private FrameLayout headerLayout;
    private LinearLayout topLayout;
    private LinearLayout listLayout;
    private SlidePanelView addAppView;
    private AppInfoStore appInfoStore;
    /**
     * Both null until the first reload; appViews holds only the app panels, not the add or footer
     * panel.
     */
    private List appInfos;
    private List appViews;
    private SlidePanelView footerView;
    private Handler handler = null;
    /**
     * Last counts received, kept package-visible; they reach only panels that exist when the
     * setter runs.
     */
    int callCount = 0;
    int smsCount = 0;

    public UnlockAppList(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public UnlockAppList(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        init(ctx);
    }

    private void init(Context ctx) {
        // Created first so every panel built later, here and in buildAppViews, gets the same
        // handler.
        handler = new UnlockAppHandler(this);
        context = ctx;
        appInfoStore = new AppInfoStore(context);
        topLayout = new LinearLayout(context);
        listLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLayout.setLayoutParams(layoutParams);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setLayoutParams(layoutParams);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new FrameLayout(context);
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.panel_close_line);
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineLayoutParams.gravity = Gravity.TOP;
        imageView.setLayoutParams(lineLayoutParams);
        headerLayout.addView(imageView);
        topLayout.addView(headerLayout);
        Bitmap addIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.addbutton);
        addAppView = new SlidePanelView(context, addIcon, null, null, true);
        addAppView.setEventHandler(handler);
        footerView = new SlidePanelView(context, null, null, null, false);
        footerView.setEventHandler(handler);
        // Only topLayout is added, as a ScrollView takes a single direct child; the header is its
        // first child.
        addView(topLayout);
    }

    /**
     * Expects appViews to be non-null, which reload ensures while context is set; does nothing
     * after release because topLayout is then null.
     */
    private void buildAppViews() {
        if (appInfos == null || appInfos.size() <= 0 || topLayout == null) {
            return;
        }
        for (AppEntry appEntry : (List<AppEntry>) appInfos) {
            // Each panel is appended after the add panel, if shown, and before the footer that
            // reload adds next.
            SlidePanelView slidePanelView = new SlidePanelView(context, appEntry.icon, appEntry.className, appEntry.packageName, false);
            slidePanelView.setEventHandler(handler);
            appViews.add(slidePanelView);
            topLayout.addView(slidePanelView);
        }
    }

    /**
     * Panels created later by reload are not updated by this call; RootView.onResume calls it
     * again after resumeAll.
     */
    public final void setSmsCount(int count) {
        smsCount = count;
        if (appViews != null) {
            for (SlidePanelView slidePanelView : (List<SlidePanelView>) appViews) {
                // Only panels that report isSmsApp show the SMS count.
                if (slidePanelView.isSmsApp()) {
                    slidePanelView.setBadgeCount(count);
                }
            }
        }
    }

    public final void setCallCount(int count) {
        callCount = count;
        if (appViews != null) {
            for (SlidePanelView slidePanelView : (List<SlidePanelView>) appViews) {
                // Only panels that report isCallApp show the call count.
                if (slidePanelView.isCallApp()) {
                    slidePanelView.setBadgeCount(count);
                }
            }
        }
    }

    /**
     * Old panels are removed first because addAppView and footerView are reused, and a view that
     * already has a parent cannot be added again.
     */
    final void reload() {
        if (topLayout != null) {
            if (appViews != null) {
                for (SlidePanelView view : (List<SlidePanelView>) appViews) {
                    topLayout.removeView(view);
                }
            }
            if (addAppView != null) {
                topLayout.removeView(addAppView);
            }
            if (footerView != null) {
                topLayout.removeView(footerView);
            }
        }
        if (context != null) {
            if (appInfoStore == null) {
                appInfoStore = new AppInfoStore(context);
            }
            if (appViews == null) {
                appViews = new ArrayList();
            } else {
                appViews.clear();
            }
            // Null when nothing is stored or the query fails; uninstalled apps are already
            // filtered out.
            appInfos = appInfoStore.loadAppInfos();
            if (appInfos != null) {
                // Show the stored apps in reverse order
                int index = appInfos.size() - 1;
                List reversed = new ArrayList();
                while (index >= 0) {
                    reversed.add(appInfos.get(index));
                    index--;
                }
                appInfos = reversed;
            }
        }
        // The add panel appears when there are no apps or fewer than 7. It sits above the app
        // panels.
        if ((appInfos == null || appInfos.size() < 7) && topLayout != null) {
            topLayout.addView(addAppView);
        }
        buildAppViews();
        if (topLayout != null) {
            topLayout.addView(footerView);
        }
        if (addAppView != null) {
            // The two reused panels are reset on every reload; the app panels are new each time.
            addAppView.resetPosition();
        }
        if (footerView != null) {
            footerView.resetPosition();
        }
    }

    /**
     * Pauses only the panels present now; they are rebuilt by the next resumeAll.
     */
    public final void pauseAll() {
        if (appViews != null) {
            for (SlidePanelView view : (List<SlidePanelView>) appViews) {
                view.pauseArrowAnimation();
            }
        }
        if (addAppView != null) {
            addAppView.pauseArrowAnimation();
        }
        if (footerView != null) {
            footerView.pauseArrowAnimation();
        }
    }

    public final void resumeAll() {
        reload();
        if (appViews != null) {
            for (SlidePanelView view : (List<SlidePanelView>) appViews) {
                view.resumeArrowAnimation();
            }
        }
        if (addAppView != null) {
            addAppView.resumeArrowAnimation();
        }
        if (footerView != null) {
            footerView.resumeArrowAnimation();
        }
        // Posted to the view's message queue, so the scroll runs after resumeAll returns instead
        // of during the rebuild.
        post(new ScrollToBottomTask(this));
    }

    /**
     * After this, reload and buildAppViews add nothing, since context, topLayout and both fixed
     * panels are null; the panels are recycled before the references drop.
     */
    public final void release() {
        context = null;
        headerLayout = null;
        topLayout = null;
        appInfoStore = null;
        appInfos = null;
        listLayout = null;
        if (addAppView != null) {
            addAppView.recycle();
            addAppView = null;
        }
        if (footerView != null) {
            footerView.recycle();
            footerView = null;
        }
        if (appViews != null) {
            for (SlidePanelView view : (List<SlidePanelView>) appViews) {
                view.recycle();
            }
            appViews.clear();
            appViews = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_UP or ACTION_CANCEL ends the shared drag flag. While a drag is active the list
        // does not intercept, so the panel keeps the gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ThemeUtils.isDragging = false;
        }
        if (ThemeUtils.isDragging) {
            return false;
        }
        // Without an active drag the ScrollView decides as usual whether to take the gesture for
        // scrolling.
        return super.onInterceptTouchEvent(motionEvent);
    }
}
