/*
 * Full-screen bottom dialog that shows five share targets in a grid and hands taps to a listener
 * set by the caller. onCreate inflates the layout, builds the target list in initTab, then binds
 * it through ShareAdapter; the list, adapter and listener are fields shared by these steps. Taps
 * on positions 0–3 go to onItemClicked with the matching SharePojo, while position 4 goes to
 * onItemByCopyLink. Taps on the parent, cancel or dismiss views close the dialog. The listener can
 * be set before or after show, since it is read only when a grid item is tapped.
 */
package com.teltavel.share.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavel.share.R;
import com.teltavel.share.event.SharePojo;

import java.util.LinkedList;

public class DialogShareUtils extends Dialog implements View.OnClickListener {

    /**
     * Built by initTab during onCreate, so it is null until the dialog has been created.
     */
    private LinkedList<SharePojo> shareList;
    private ShareAdapter shareAdapter;
    private GridView shareTab;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * The layout may lack these views, so click listeners are attached only to those that are
     * found.
     */
    @Nullable
    private RelativeLayout shareParent;
    @Nullable
    private View dismissAction;
    @Nullable
    private View cancelAction;

    public DialogShareUtils(Context context) {
        super(context, R.style.DialogShare);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        //设置屏幕的大小
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen both ways.
        params.width = -1;//自动将每一个widget元素拉伸到最大,实现满屏显示
        params.height = -1;
        window.setAttributes(params);
        shareTab = (GridView) findViewById(R.id.share_tab);
        // An empty ColorDrawable replaces the default grid selector, so pressed cells show no
        // highlight.
        shareTab.setSelector(new ColorDrawable());
        shareParent = (RelativeLayout) findViewById(R.id.share_parent);
        cancelAction = findViewById(R.id.share_cancel);
        dismissAction = findViewById(R.id.share_dismiss);

        if (null != cancelAction) cancelAction.setOnClickListener(this);
        if (null != dismissAction) dismissAction.setOnClickListener(this);
        if (null != shareParent) shareParent.setOnClickListener(this);

        // initTab must run before the adapter is set, because getCount reads shareList.
        initTab();
        shareAdapter = new ShareAdapter();
        shareTab.setAdapter(shareAdapter);
        // Grid cells fade and slide in one after another.
        shareTab.setLayoutAnimation(ShareAnim.getOneByOneEnterAnim());
        shareTab.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != onItemClickListener) {
                    // Position 4 is the copy-link entry built in initTab, so it skips
                    // onItemClicked and gets no SharePojo; reordering initTab means changing this
                    // index too.
                    if (i != 4) onItemClickListener.onItemClicked(view, i, shareList.get(i));
                    else onItemClickListener.onItemByCopyLink(i);
                }
            }
        });
    }

    private void initTab() {
        shareList = new LinkedList<>();
        // One SharePojo per index, and the switch covers 0–4 exactly, so every entry gets a logo,
        // title and platform.
        for (int i = 0; i < 5; i++) {
            SharePojo sharePojo = new SharePojo();
            switch (i) {
                case 0:
                    sharePojo.logo = R.drawable.click_wechat;
                    sharePojo.title = context.getString(R.string.ssdk_wechat);
                    // The platform string is passed on by Share to ShareUtils.putPlatform as the
                    // target platform name.
                    sharePojo.platform = "Wechat";
                    break;
                case 1:
                    sharePojo.logo = R.drawable.click_wechat_moments;
                    sharePojo.title = context.getString(R.string.ssdk_wechatmoments);
                    sharePojo.platform = "WechatMoments";
                    break;
                case 2:
                    sharePojo.logo = R.drawable.click_sina_blog;
                    sharePojo.title = context.getString(R.string.ssdk_sinaweibo);
                    sharePojo.platform = "SinaWeibo";
                    break;
                case 3:
                    sharePojo.logo = R.drawable.click_qq;
                    sharePojo.title = context.getString(R.string.ssdk_qq);
                    sharePojo.platform = "QQ";
                    break;
                case 4:
                    sharePojo.logo = R.drawable.click_copy_link;
                    sharePojo.title = context.getString(R.string.ssdk_copy_link);
                    sharePojo.platform = "CopyLink";
                    break;
            }
            shareList.add(sharePojo);
        }
    }

    public void show() {
        // Shows only when not already showing, so repeated calls don't stack.
        if (null != this && !isShowing()) super.show();
    }

    public void dismiss() {
        // Dismisses only a showing dialog, so a second call after the dialog has closed does
        // nothing.
        if (null != this && isShowing()) super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The parent layout acts as the outside area; a tap there closes the dialog just as cancel
        // does.
        if (id == R.id.share_parent || id == R.id.share_cancel || id == R.id.share_dismiss) {
            dismiss();
        }
    }

    public class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareList.size();
        }

        @Override
        public Object getItem(int i) {
            return shareList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are not used; every cell reports 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells keep their ViewHolder in the tag, so the child views are looked up
            // once per cell.
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.item_share, null);
                view.setTag(new ViewHolder(view));
            }
            ((ViewHolder) view.getTag()).bindTabView(shareList.get(i).logo, shareList.get(i).title);
            return view;
        }

        /**
         * Caches the logo and title views of one item_share cell.
         */
        public class ViewHolder {
            public ImageView shareLogo;
            public TextView shareTitle;

            public ViewHolder(View view) {
                shareLogo = (ImageView) view.findViewById(R.id.share_logo);
                shareTitle = (TextView) view.findViewById(R.id.share_title);
            }

            public void bindTabView(int logo, String title) {
                shareLogo.setImageResource(logo);
                shareTitle.setText(title);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View item, int position, SharePojo share);

        void onItemByBrowser(int position);

        void onItemByCopyLink(int position);
    }

}
