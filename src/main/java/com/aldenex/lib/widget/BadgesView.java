/*
 * Wraps an inflated badge TextView and switches it between three states: a 9dp dot with fixed or
 * caller-given margins, a count label capped at "99+", and hidden. Each show method makes the
 * badge visible and rewrites its text and layout params, so the last call decides its size and
 * position.
 */
package com.aldenex.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldenex.lib.R;
import com.aldenex.lib.utils.LibDevice;

/**
 * 角标控件
 */

public class BadgesView extends FrameLayout {

	TextView mBadgeview;

	public BadgesView(Context context) {
		this(context, null);
	}

	public BadgesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating in the constructor sets mBadgeview before any show or dismiss call uses it.
		inflateView(context, attrs);
	}

	private void inflateView(Context context, AttributeSet attrs) {
		inflate(context, R.layout.badgeview_layout, this);
		mBadgeview = (TextView) findViewById(R.id.badgeview);
	}

	public void showNotice() {
		mBadgeview.setVisibility(VISIBLE);
		mBadgeview.setText("");
		// The cast needs the badge's params from its layout to be margin-capable.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBadgeview.getLayoutParams();
		params.width = LibDevice.dp2px(getContext(), 9f);
		// The dot is square, so its height copies the computed width.
		params.height = params.width;
		params.setMargins(0, LibDevice.dp2px(getContext(), 8f), LibDevice.dp2px(getContext(), 16f), 0);
		mBadgeview.setLayoutParams(params);
	}

	public void showNotice(int left, int top, int right, int bottom) {
		mBadgeview.setVisibility(VISIBLE);
		mBadgeview.setText("");
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBadgeview.getLayoutParams();
		params.width = LibDevice.dp2px(getContext(), 9f);
		params.height = params.width;
		// These margins are passed straight to setMargins, so callers give pixels, not dp.
		params.setMargins(left, top, right, bottom);
		mBadgeview.setLayoutParams(params);
	}

	public void showMessage(int msg) {
		// Only negative counts hide the badge; 0 still shows "0".
		if (msg < 0) {
			this.dismiss();
		} else {
			mBadgeview.setVisibility(VISIBLE);
			// Example: 120 shows "99+", and 7 shows "7".
			mBadgeview.setText(msg > 99 ? "99+" : msg + "");
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBadgeview.getLayoutParams();
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.setMargins(0, LibDevice.dp2px(getContext(), 4f), LibDevice.dp2px(getContext(), 10f), 0);
			mBadgeview.setLayoutParams(params);
			mBadgeview.setPadding(LibDevice.dp2px(getContext(), 4f), LibDevice.dp2px(getContext(), 2f),
					LibDevice.dp2px(getContext(), 4f), LibDevice.dp2px(getContext(), 2f));
			// The 18dp minimums keep short counts from shrinking below that size around the
			// wrap-content text.
			mBadgeview.setMinWidth(LibDevice.dp2px(getContext(), 18f));
			mBadgeview.setMinHeight(LibDevice.dp2px(getContext(), 18f));
		}
	}

	public void dismiss() {
		// GONE is used, so the hidden badge takes no space; any show call makes it visible again.
		mBadgeview.setVisibility(GONE);
	}
}
