/*
 * Collects share content through chained setters; share then opens DialogShareUtils and routes the
 * chosen entry. A platform tap passes the stored fields to ShareUtils and starts the share, while
 * the copy-link entry puts targetUrl on the clipboard and shows a toast. Each handler closes the
 * dialog first.
 */
package com.teltavel.share.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.teltavel.share.R;
import com.teltavel.share.event.SharePojo;

public class Share {
    private String title;
    private String imageUrl;
    private String text;
    private String targetUrl;
    private String[] imageArray;

    public Share setTitle(String title) {
        this.title = title;
        return this;
    }

    public Share setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Share setText(String text) {
        this.text = text;
        return this;
    }

    public Share setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public Share setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
        return this;
    }


    public void share(final Context context) {
        final DialogShareUtils dialogShareUtils = new DialogShareUtils(context);
        dialogShareUtils.show();
        // Setting the listener after show still works, because the dialog reads it only when an
        // item is tapped.
        dialogShareUtils.setOnItemClickListener(new DialogShareUtils.OnItemClickListener() {
            @Override
            public void onItemClicked(View item, int position, SharePojo share) {
                dialogShareUtils.dismiss();
                // The fields are read at tap time, so setters called after share still change what
                // is shared.
                ShareUtils.init(item.getContext())
                        .putPlatform(share.platform)
                        .putTitle(title)
                        .putImageUrl(imageUrl)
                        .putText(text)
                        .putTargetUrl(targetUrl)
                        .putImageArray(imageArray)
                        .start();
            }

            @Override
            public void onItemByBrowser(int position) {
                dialogShareUtils.dismiss();
            }

            @Override
            public void onItemByCopyLink(int position) {
                dialogShareUtils.dismiss();
                // targetUrl goes to the clipboard as it is; unlike ShareUtils, no default URL is
                // put in place of an empty one.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(targetUrl);
                Toast.makeText(context, context.getString(R.string.copy_clipborad), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
