/*
 * Lets the user edit the keyboard's menu grid, shown as a four-column RecyclerView whose cells can
 * be reordered by drag and turned on or off. onCreate builds an in-memory list of the stored menus
 * plus any default menus missing from them. Adapter callbacks, toggles and reset change that list
 * and then call save(), which copies the enabled ids and writes them on a background thread under
 * a lock. mCurSelection is shared by the item holders and onBindViewHolder to highlight one cell.
 * update, onSelectChanged and the adapter callbacks use mMenuPanel, so they need onCreateView to
 * have run first.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperAdapter;
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperViewHolder;
import com.obdevan.keyboard.activity.util.movecard.SimpleItemTouchHelperCallback;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.data.KBDMenuItem;
import com.obdevan.keyboard.keyboard.view.ShadowImageView;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.EventLogger;

import java.util.ArrayList;

public class SettingMenuFragment extends SettingFragment {
	private final String TAG = "SettingMenuFragment";

	/**
	 * Display order of every cell. onCreate puts enabled items before disabled ones, and
	 * toggleItemState keeps that split by inserting at the first disabled item.
	 */
	private ArrayList<KBDMenuItem> mCurrentMenuList = new ArrayList<>();
	private RecyclerView mMenuPanel;
	private View mainSettingView;
	/**
	 * -1 means no highlighted cell. Any other value is an adapter position that is compared in
	 * onBindViewHolder.
	 */
	private int mCurSelection = -1;
	/**
	 * Makes the background save threads write to MainMenuManager one at a time.
	 */
	private Object syncLock = new Object();
	/**
	 * Snapshot of the enabled ids, written on the UI thread and read by save threads. A save
	 * thread that starts late writes the newest snapshot, not the one present when it was created,
	 * so rapid saves end on the last list.
	 */
	private volatile ArrayList<Integer> mPendingMenuIds;
	private static int MENU_COL_COUNT = 4;

	@Override
	public View getHeaderView() {
		if (header != null) {
			// Clears the title container before inflating, so repeated calls do not stack extra
			// toolbar views.
			LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
			ll_title.removeAllViews();
			View toolbarView = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
			ll_title.addView(toolbarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			((TextView) ll_title.findViewById(NR().id.get("title"))).setText(NR().getString("libkbd_setting_item_menu"));

			showKebyboardButton(false);
		}

		return header;
	}

	@Override
	public boolean onBackButtonClick() {
		// The parent class gets the first chance. If it handled the press, this returns true and
		// shows no toast.
		boolean ret = super.onBackButtonClick();
		if (ret) {
			return true;
		}

		// isUpdateSetting is set to true by a finished save thread. The template is filled with
		// the menu setting's name.
		if (isUpdateSetting) {
			String array[] = new String[1];
			array[0] = NR().getString("libkbd_setting_item_menu");
			showToast(String.format(NR().getString("libkbd_message_save_template"), array));
		}

		return false;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// A failure here, such as mMenuPanel not yet created, is only logged.
		try {
			mMenuPanel.getAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainMenuManager mMainMenuManager = MainMenuManager.getInstance(getContext());
		ArrayList<Integer> initMenuItems = mMainMenuManager.getDefaultKeyboardMenus();
		ArrayList<Integer> originMenuItems = mMainMenuManager.getKeyboardMenus();

		// Stored ids keep their order and are enabled, and defaults missing from them follow as
		// disabled. Example: stored [3,1] and defaults [1,2,3] give 3 on, 1 on, 2 off.
		for (int i = 0; i < originMenuItems.size(); i++) {
			mCurrentMenuList.add(new KBDMenuItem(originMenuItems.get(i), true));
		}

		for (int i = 0; i < initMenuItems.size(); i++) {
			if (!originMenuItems.contains(initMenuItems.get(i))) {
				mCurrentMenuList.add(new KBDMenuItem(initMenuItems.get(i), false));
			}
		}

		setFirebaseEvent(EventLogger.CLICK_EDIT_KBD_MENU);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(NR().layout.get("libkbd_view_setting_menu"), null);

		mainSettingView = view.findViewById(NR().id.get("ll_view_root"));

		mMenuPanel = (RecyclerView) mainSettingView.findViewById(NR().id.get("menuEditPanel"));
		// MENU_COL_COUNT sets the number of columns, so four cells fill each row.
		mMenuPanel.setLayoutManager(new GridLayoutManager(getContext(), MENU_COL_COUNT));
		MenuEditPanelAdapter mMenuPanelAdapter = new MenuEditPanelAdapter();
		mMenuPanel.setAdapter(mMenuPanelAdapter);

		ImageView iv_refresh = (ImageView) mainSettingView.findViewById(NR().id.get("iv_refresh"));
		GraphicsUtil.setImageViewColor(iv_refresh, NR().getColor("libkbd_main_on_color"));

		View btnReset = mainSettingView.findViewById(NR().id.get("btnReset"));
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showResetSymbolConfirm();
			}
		});

		// The callback wraps the adapter, so drags reach onItemMove and onItemDismiss, and the
		// holders get onItemSelected and onItemClear.
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mMenuPanelAdapter);
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(mMenuPanel);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		update();
	}

	@Override
	public void update() {
		try {
			mMenuPanel.getAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Stores the highlighted position and, if asked, rebinds every cell. If the notify throws, it
	 * is tried again on the UI thread.
	 */
	private void onSelectChanged(int nPosition, boolean notifyDataChanged) {
		mCurSelection = nPosition;
		if (notifyDataChanged) {
			try {
				mMenuPanel.getAdapter().notifyDataSetChanged();
			} catch (Exception e) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							mMenuPanel.getAdapter().notifyDataSetChanged();
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				});

				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Replaces the list with every default menu, enabled and in default order, so items outside
	 * the defaults disappear. The grid is redrawn and the result is stored.
	 */
	private void reset() {
		mCurrentMenuList.clear();

		ArrayList<Integer> initMenuItems = MainMenuManager.getInstance(getContext()).getDefaultKeyboardMenus();
		for (int i = 0; i < initMenuItems.size(); i++) {
			mCurrentMenuList.add(new KBDMenuItem(initMenuItems.get(i), true));
		}

		mCurSelection = -1;

		onSelectChanged(mCurSelection, true);

		save();
	}

	/**
	 * The stored menu is only the enabled ids, in list order. Disabled items are not stored and
	 * come back through the defaults check in onCreate.
	 */
	private void save() {
		ArrayList<Integer> menuIds = new ArrayList<>();
		for (KBDMenuItem item : mCurrentMenuList) {
			if (item.bUse) {
				menuIds.add(item.mMenuId);
			}
		}
		mPendingMenuIds = menuIds;

		// Each call starts its own thread, and syncLock makes these threads write one after
		// another.
		new Thread() {
			@Override
			public void run() {
				synchronized (syncLock) {
					try {
						ArrayList<Integer> keyboardMenuList = mPendingMenuIds;

						MainMenuManager.getInstance(getContext()).setKeyboardMenus(keyboardMenuList);

						isUpdateSetting = true;
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
				}
			}
		}.start();
	}

	
	private void setFirebaseEvent(String eventName){
		if(!TextUtils.isEmpty(eventName)){
			try {
				EventLogger.getInstance(getContext()).writeLog(eventName);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}
	
	private void showResetSymbolConfirm() {
		CustomAlertDialogBuilder mBuilder = new CustomAlertDialogBuilder(getActivity());
		mBuilder.setMessage(NR().string.get("libkbd_alert_message_reset_menu"))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	reset();
                	setFirebaseEvent(EventLogger.CLICK_INIT_KBD_MENU);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	dialog.dismiss();
                	setFirebaseEvent(EventLogger.CLICK_INIT_CANCEL_KBD_MENU);
                }
            })
            .show();
	}

	/**
	 * Flips the item and moves it to the boundary between enabled and disabled items, then
	 * redraws, saves and shows a toast.
	 */
	private void toggleItemState(int position){
		KBDMenuItem item = mCurrentMenuList.get(position);
		item.bUse = !item.bUse;

		mCurrentMenuList.remove(position);

		int index = -1;
		for (int i = 0; i < mCurrentMenuList.size(); i++) {
			if (!mCurrentMenuList.get(i).bUse) {
				index = i;
				break;
			}
		}

		// Example: [A on, B on, C off] with A toggled gives [B on, C off] after removal, whose
		// first disabled index is 1, so the result is [B, A off, C]. Toggling C in [A on, B on, C
		// off] finds no disabled item left, so C is appended after A and B.
		if (index != -1)
			mCurrentMenuList.add(index, item);
		else
			mCurrentMenuList.add(item);

		onSelectChanged(-1, true);

		save();

		String msg = "";
		// When the item is now enabled, the "hide off" message is used. Otherwise the "hide"
		// message is used.
		if (item.bUse) {
			msg = String.format(NR().getString("libkbd_kbd_menu_hide_off_message"), getString(item.mStringId));
		} else {
			msg = String.format(NR().getString("libkbd_kbd_menu_hide_message"), getString(item.mStringId));
		}

		showToast(msg);
	}

	public class MenuEditPanelAdapter extends RecyclerView.Adapter<MenuEditItemViewHolder> implements ItemTouchHelperAdapter {

		@Override
		public int getItemCount() {
			return mCurrentMenuList.size();
		}

		@NonNull
		@Override
		public MenuEditItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Once the cell is attached its height is fixed at 84 dp, because the parent supplies
			// layout params only at attach time. Holders are marked not recyclable, so each one
			// keeps its own view.
			View view = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_menu_item");
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					if(lp != null){
						lp.height = GraphicsUtil.dpToPixel(getContext(), 84.0);
						v.setLayoutParams(lp);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {

				}
			});
			MenuEditItemViewHolder holder = new MenuEditItemViewHolder(view);
			holder.setIsRecyclable(false);
			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull MenuEditItemViewHolder holder, int position) {
			// The cell is highlighted only when its position equals mCurSelection.
			holder.bind(position, mCurrentMenuList.get(position), position == mCurSelection);
		}

		@Override
		public void onItemDismiss(int position) {
			// Removes the item from the display list without calling save().
			mCurrentMenuList.remove(position);
			notifyItemRemoved(position);
		}

		@Override
		public boolean onItemMove(int fromPosition, int toPosition) {
			int size = mCurrentMenuList.size();

			// Rejects positions outside the list and moves onto the same cell. Returning false
			// leaves the list and the store unchanged.
			if (fromPosition < 0 || fromPosition >= size || toPosition < 0 || toPosition >= size || fromPosition == toPosition) {
				return false;
			}

			// 비선택 메뉴는 위치 이동할수 없음
			if (!mCurrentMenuList.get(toPosition).bUse) {
				return false;
			}

			// Removes the item and then reinserts it. Example: moving 0 to 2 in [A,B,C] gives
			// [B,C] and then [B,C,A].
			KBDMenuItem m = mCurrentMenuList.get(fromPosition);
			mCurrentMenuList.remove(fromPosition);
			mCurrentMenuList.add(toPosition, m);

			// Saves on every accepted step of a drag, not only when the drag ends.
			save();

			notifyItemMoved(fromPosition, toPosition);
			return true;
		}

	}

	public class MenuEditItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		/**
		 * Position from the last bind, used by both click listeners to find the item in
		 * mCurrentMenuList.
		 */
		private int mPosition;

		/**
		 * Copy of the bound item's enabled flag, returned by isItemSelectable.
		 */
		private boolean bUse;

		private ShadowImageView iv_icon;
		private TextView tv_title;
		private ImageView bt_edit;
		private LinearLayout ll_bg;

		public MenuEditItemViewHolder(View itemView) {
			super(itemView);
			
			ll_bg = (LinearLayout) NR().findViewById(itemView, "ll_bg");
			iv_icon = (ShadowImageView) NR().findViewById(itemView, "iv_icon");
			tv_title = (TextView) NR().findViewById(itemView, "tv_title");
			bt_edit = (ImageView) NR().findViewById(itemView, "bt_edit");

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap highlights this cell and rebinds every cell.
					onSelectChanged(mPosition, true);
				}
			});

			bt_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleItemState(mPosition);
				}
			});
		}

		public void bind(int position, KBDMenuItem kbdMenuItem, boolean isSelected) {
			mPosition = position;

			itemView.setSelected(isSelected);
			bUse = kbdMenuItem.bUse;

			tv_title.setText(getString(kbdMenuItem.mStringId));
			// The icon is tinted with the theme's "on" color here. For disabled items the lines
			// below tint it grey instead.
			iv_icon.setImageResource(kbdMenuItem.mIconID);
			
			GraphicsUtil.setImageViewColor(iv_icon, NR().getColor("libkbd_main_on_color"));

			// Menu id 11 cannot be added or removed
			if (kbdMenuItem.mMenuId == 11) {
				bt_edit.setVisibility(View.INVISIBLE);
				bt_edit.setClickable(false);
			} else {
				bt_edit.setVisibility(View.VISIBLE);
				bt_edit.setClickable(true);
				if (kbdMenuItem.bUse) {
					bt_edit.setImageResource(NR().drawable.get("libkbd_cube_delete"));
				} else {
					bt_edit.setImageResource(NR().drawable.get("libkbd_cube_add"));
					// A disabled item gets a grey icon and its background is dimmed to 30%
					// opacity.
					GraphicsUtil.setImageViewColor(iv_icon, Color.parseColor("#4A4A4A"));
					ll_bg.setAlpha(0.3f);
				}
			}
		}

		@Override
		public boolean isItemSelectable() {
			return bUse;
		}

		@Override
		public void onItemSelected() {
			CommonUtil.vibrateDevice(getContext());

			// Clears the selection without rebinding, so the visible cells keep the changes made
			// below while the drag is in progress.
			onSelectChanged(-1, false);

			// Only the cells on screen are changed: each one's edit button is hidden and its
			// background swapped for the selector that matches the theme. Enabled cells are marked
			// selected.
			for (int i = 0; i < mMenuPanel.getChildCount(); i++) {
				try {
					View v = NR().findViewById(mMenuPanel.getChildAt(i), "bt_edit");

					v.setVisibility(View.INVISIBLE);

					NR().findViewById(mMenuPanel.getChildAt(i), "ll_bg").setBackground(NR().getDrawable(getPrefUtil().isDarkTheme() ? "libkbd_bg_setting_menu_item_selector_dark" : "libkbd_bg_setting_menu_item_selector"));

					if (mCurrentMenuList.get(mMenuPanel.getChildAdapterPosition(mMenuPanel.getChildAt(i))).bUse) {
						NR().findViewById(mMenuPanel.getChildAt(i), "ll_bg").setSelected(true);
					}
				} catch (Exception e) {
					// A cell whose view lookup or adapter position fails is skipped, and the rest
					// are still updated.
					continue;
				}
			}
		}

		@Override
		public void onItemClear() {
			// Restores the plain background on each visible cell. The rebind that follows brings
			// back the edit buttons and the dimming of disabled cells.
			for (int i = 0; i < mMenuPanel.getChildCount(); i++) {
				try {
					NR().findViewById(mMenuPanel.getChildAt(i), "ll_bg").setBackground(NR().getDrawable("libkbd_bg_setting_menu_item"));
				} catch (Exception e) {
					continue;
				}
			}

			onSelectChanged(-1, true);

			itemView.setSelected(false);
		}
	}
}
