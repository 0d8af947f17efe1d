/*
 * Backs up and restores the keyboard's database as a zip archive from a settings screen. onCreate
 * builds three setting items (save to storage, share, import) that all use this fragment as their
 * click listener, and onCreateView inflates them once into an export and an import category.
 * onClick reads the item id from the view's wrapper tag: export asks DBBackupManager for an
 * archive and then opens either a create-document picker or a share chooser, while import opens a
 * document picker. onActivityResult finishes each flow by request code, and update shows the last
 * saved backup path on the storage item.
 */
package com.obdevan.keyboard.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.obdevan.keyboard.activity.fragment.data.SettingItem;
import com.obdevan.keyboard.activity.fragment.data.SettingItemViewWrapper;
import com.obdevan.keyboard.keyboard.config.DBBackupManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.DarkThemeUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.FileUriUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class SettingBackupFragment extends SettingFragment
{
	/**
	 * Request codes only tell the three picker or chooser results apart in onActivityResult; they
	 * are separate from the ITEM_ ids (0 to 2) that identify the clicked row.
	 */
	private final int REQUEST_EXPORT_STORAGE = 1000;
	private final int REQUEST_EXPORT_SHARE 	 = 1001;
	private final int REQUEST_IMPORT 		 = 1002;

	/**
	 * Used by both the save and the open pickers, so the import picker is filtered to zip
	 * documents.
	 */
	private final String mimeType            = "application/zip";

	private static final int ITEM_EXPORT_STORAGE = 0;
	private static final int ITEM_EXPORT_SHARE   = 1;
	private static final int ITEM_IMPORT         = 2;

	private DBBackupManager dbBackupManager;
	/**
	 * Set by saveAsBackupFile just before the create-document picker opens, and read in
	 * onActivityResult when the archive is copied into the chosen Uri, so it carries the file
	 * across that round trip.
	 */
	private File backupDBFile;

	private View mainSettingView;

	private final int CATEGORY_EXPORT = 0;
	private final int CATEGORY_IMPORT = 1;

	/**
	 * Each id is also used as an index into categoryTitles in onCreateView, so 0 must stay the
	 * backup title and 1 the restore title.
	 */
	private final int[] categoryIds = { CATEGORY_EXPORT, CATEGORY_IMPORT };



	private ArrayList<View> categoryViews = new ArrayList<>();
	private ArrayList<SettingItem> settingExportItems = new ArrayList<>();
	private ArrayList<SettingItem> settingImportItems = new ArrayList<>();

	/**
	 * Holds every item view that was created, so update can find the storage row again later.
	 */
	private ArrayList<View> settingItemViews = new ArrayList<>();

	@Override
	public View getHeaderView()
	{
		// When the inherited header is null it is returned unchanged, with no title set.
		if (header != null)
		{
			ViewGroup ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
			// Clearing the title container first keeps repeated calls from stacking several title
			// views.
			ll_title.removeAllViews();
			View subview = NR().inflateLayout(getContextThemeWrapper(),"libkbd_view_setting_toolbar_header_title");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ll_title.addView(subview, lp);
			TextView tv_title = (TextView) ll_title.findViewById(NR().id.get("title"));
			tv_title.setText(NR().getString("libkbd_setting_backup_title"));
			showKebyboardButton(false);
		}
		return header;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The root view is built once and cached, so later calls return the same view and the item
		// lists are not filled twice.
		if (mainSettingView == null)
		{
			String[] categoryTitles = new String[]{ NR().getString("libkbd_setting_backup"),
					NR().getString("libkbd_setting_restore")};

			mainSettingView = inflater.inflate(NR().layout.get("libkbd_view_setting_backup"), null);

			ViewGroup ll_main = (LinearLayout) mainSettingView.findViewById(NR().id.get("ll_main"));

			for (int categoryId : categoryIds)
			{
				ArrayList<SettingItem> settingItems = getSettingItems(categoryId);
				// getSettingItems returns null for an id it does not know, and that category is
				// skipped.
				if (settingItems == null) continue;

				View categoryView = inflater.inflate(NR().layout.get("libkbd_view_setting_category"), null);
				categoryView.setTag(categoryId);

				TextView tv_title = (TextView) categoryView.findViewById(NR().id.get("tv_title"));
				tv_title.setText(categoryTitles[categoryId]);

				ViewGroup ll_list = (LinearLayout) categoryView.findViewById(NR().id.get("ll_list"));

				int nItems = settingItems.size();
				for (int i = 0; i < nItems; i++)
				{
					SettingItem item = settingItems.get(i);
					// Only the final row of each category hides its divider; the export list has
					// two items, so i = 1 is last, and the import list's single item is last at i
					// = 0.
					boolean isLastItem = i == (nItems - 1);
					View settingItemView = createSettingItemView(item, isLastItem);
					if (settingItemView != null)
					{
						ll_list.addView(settingItemView);

						settingItemViews.add(settingItemView);

					}
				}

				// A category is shown only if at least one item view was built, since
				// createSettingItemView returns null on failure and that row is dropped.
				if (ll_list.getChildCount() > 0)
				{
					ll_main.addView(categoryView);
					categoryViews.add(categoryView);
				}
			}
		}

		return mainSettingView;
	}

	@Nullable
	private View createSettingItemView(final SettingItem settingItem, boolean isLastItem)
	{
		try
		{
			View view = getSettingItemView("libkbd_view_setting_main_item");
			// The wrapper is stored as the view's tag; onClick and update later read a wrapper
			// back from a view's tag to learn the item id.
			SettingItemViewWrapper viewWrapper = new SettingItemViewWrapper(settingItem.id, view);
			view.setTag(viewWrapper);

			// Every item built in onCreate passes 0 here, so their icons are hidden.
			if (settingItem.resIcon != 0)
			{
				viewWrapper.iv_icon.setVisibility(View.VISIBLE);
				viewWrapper.iv_icon.setImageResource(settingItem.resIcon);
			}
			else viewWrapper.iv_icon.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(settingItem.title))
			{
				viewWrapper.tv_title.setText(settingItem.title);
			}

			if (!TextUtils.isEmpty(settingItem.description))
			{
				viewWrapper.tv_desc.setText(settingItem.description);
				viewWrapper.tv_desc.setVisibility(View.VISIBLE);
			}

			if(settingItem.onClickListener != null)
			{
				viewWrapper.ll_item.setOnClickListener(settingItem.onClickListener);
			}

			if (isLastItem)
			{
				// INVISIBLE rather than GONE keeps the divider's space, so the last row is the
				// same height as the others.
				viewWrapper.ll_divider.setVisibility(View.INVISIBLE);
			}

			return view;
		} catch (Exception e)
		{
			// Any exception while binding is logged, and the row is left out by returning null.
			LogUtil.printStackTrace(e);
		}

		return null;
	}

	@Nullable
	private ArrayList<SettingItem> getSettingItems(int categoryId)
	{
		// Returns the live lists that onCreate fills, not copies.
		if (categoryId == CATEGORY_EXPORT) return settingExportItems;
		else if (categoryId == CATEGORY_IMPORT) return settingImportItems;

		return null;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Context context = getContext();

		// Created before any item can be clicked; every export, import and cleanup step goes
		// through this one manager.
		dbBackupManager = new DBBackupManager(context);

		settingExportItems.add(
				new SettingItem(ITEM_EXPORT_STORAGE,
						NR().getString("libkbd_setting_export_storage"),
						NR().getString("libkbd_setting_export_storage_desc"),
						0, this));
		settingExportItems.add(
				new SettingItem(ITEM_EXPORT_SHARE,
						NR().getString("libkbd_setting_export_share"),
						NR().getString("libkbd_setting_export_share_desc"),
						0, this));
		// The import description is a format string that receives the app's package name as its
		// one argument.
		settingImportItems.add(
				new SettingItem(ITEM_IMPORT,
						NR().getString("libkbd_setting_import"),
						String.format(NR().getString("libkbd_setting_import_desc"), getContext().getPackageName()),
						0, this));
	}

	@Override
	public void onClick(View v)
	{
		// The id stored in the wrapper decides the flow, and it must be one of the ITEM_ values.
		SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
		int requestType = wrapper.settingItemID;
		// Saving to storage first asks for confirmation in a dialog, while sharing exports at
		// once.
		if (requestType == ITEM_EXPORT_STORAGE) showConfirmExport();
		else if (requestType == ITEM_EXPORT_SHARE) exportBackupFile(ITEM_EXPORT_SHARE);
		else if (requestType == ITEM_IMPORT)
		{
			Intent importIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			importIntent.setType(mimeType);
			importIntent.addCategory(Intent.CATEGORY_OPENABLE);

			// The picker's starting place is the Downloads collection on Android 10 and later, and
			// a file Uri of the external storage root on older versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) importIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, MediaStore.Downloads.EXTERNAL_CONTENT_URI);
			else importIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(Environment.getExternalStorageDirectory()));

			startActivityForResult(importIntent, REQUEST_IMPORT);

			setGAEvent(EventLogger.SETTING_BACKUP_RESTORE);
		}
	}

	/**
	 * Runs after an import. Preferences are reopened so the restored values are read, the owner is
	 * told settings changed, and a success or failure toast is shown. After 300 ms the dark theme
	 * is applied again from the reloaded preference.
	 */
	private void doUpdateBackup(boolean bSuccess)
	{
		PrefUtil.reOpen(getContext());
		OWNER().onSettingChanged();

		String message = NR().getString(bSuccess ? "libkbd_alert_success" : "libkbd_toast_backup_failed");
		showToast(message, Toast.LENGTH_LONG);

		// A Handler with no arguments binds to the calling thread's looper; here that is the main
		// thread, because doUpdateBackup is only reached through runnables posted from
		// onActivityResult.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				DarkThemeUtil.apply(PrefUtil.getInstance(getContext()).isDarkTheme());
			}
		}, 300);
	}

	/**
	 * Once the archive path is known, exportType picks where it goes; any value other than
	 * ITEM_EXPORT_STORAGE shares it.
	 */
	private void exportBackupFile(final int exportType)
	{
		dbBackupManager.exportDB(new DBBackupManager.ExportDBListener()
		{
			@Override
			public void onSuccess(String path)
			{
				if (exportType == ITEM_EXPORT_STORAGE) saveAsBackupFile(path);
				else shareBackupFile(path);
			}
			@Override
			public void onFailed()
			{
				showToast(NR().getString("libkbd_toast_backup_failed"));
			}
		});
	}

	private void saveAsBackupFile(String dbPath)
	{
		// Kept in a field because the copy into the user's chosen location happens later, in
		// onActivityResult.
		backupDBFile = new File(dbPath);
		Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
		saveIntent.setType(mimeType);
		// The archive's own file name is offered as the default document name.
		saveIntent.putExtra(Intent.EXTRA_TITLE, backupDBFile.getName());
		startActivityForResult(saveIntent, REQUEST_EXPORT_STORAGE);
		setGAEvent(EventLogger.SETTING_BACKUP_PHONE);
	}

	private void shareBackupFile(String dbPath)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(mimeType);
		LogUtil.e("shareBackupFile", "backupDBPath : " + dbPath);

		File file = new File(dbPath);
		// The authority is the package name plus ".fileprovider.share"; FileProvider throws
		// IllegalArgumentException if no matching provider, or no path mapping covering this file,
		// is declared.
		Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider.share", file);

		LogUtil.e("shareBackupFile", "contentUri : " + contentUri.getAuthority());
		LogUtil.e("shareBackupFile", "contentUri : " + contentUri.getPath());
		shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The chooser is started for a result so that an OK return can show a success toast and
		// delete the work directory.
		startActivityForResult(Intent.createChooser(shareIntent, file.getName()), REQUEST_EXPORT_SHARE);
		setGAEvent(EventLogger.SETTING_BACKUP_SHARE);
	}

	/**
	 * Resolves a path to show the user for a saved Uri. If FileUriUtil finds no real path and the
	 * Uri is a Downloads document whose path begins with "/document/", the path is rebuilt from
	 * its display name as root/Download/name. Otherwise it falls back to the Uri's own path. On
	 * any exception it returns null, which callers treat as failure.
	 */
	private String getSavedPath(Uri uri)
	{
		try
		{
			String realPath = FileUriUtil.getRealPath(getContext(), uri);
			if (TextUtils.isEmpty(realPath) && FileUriUtil.isDownloadsDocument(uri))
			{
				if (uri.getPath().startsWith("/document/"))
				{
					String fileName = FileUriUtil.getDisplayName(getContext(), uri);
					LogUtil.e("REQUEST_EXPORT_STORAGE", "fileName : " + fileName);
					if (!TextUtils.isEmpty(fileName)) realPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
				}
			}

			LogUtil.e("REQUEST_EXPORT_STORAGE", "realPath : " + realPath);
			if (TextUtils.isEmpty(realPath)) realPath = uri.getPath();

			// Path shown to the user is relative to the external storage root
			return realPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}

		return null;
	}

	private void showBackupSuccessToast()
	{
		showBackupToast(true, null);
	}

	private void showBackupFailToast()
	{
		showBackupToast(false, null);
	}

	/**
	 * A null or empty path gives the generic success text; otherwise the path is formatted into
	 * the completion message.
	 */
	private void showBackupToast(boolean bSuccess, String path)
	{
		String toastMsg;
		if (bSuccess)
		{
			if (TextUtils.isEmpty(path))
				toastMsg = NR().getString("libkbd_alert_success");
			else
				toastMsg = String.format(NR().getString("libkbd_toast_backup_complete"), path);
		} else
		{
			toastMsg = NR().getString("libkbd_toast_backup_failed");
		}

		if (!TextUtils.isEmpty(toastMsg))
		{
			showToast(toastMsg, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("onActivityResult", "requestCode : " + requestCode);
		// A cancelled picker or chooser returns a result other than OK and does nothing; for
		// sharing, that also means the work directory is not deleted.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUEST_IMPORT)
			{
				if (data != null && data.getData() != null)
				{
					// Created here on the main thread, so both import callbacks post their UI work
					// back to it.
					final Handler handler = new Handler();
					LogUtil.e("onActivityResult", "importDB data.getData() : " + data.getData().getPath());
					LogUtil.e("onActivityResult", "importDB data.toString() : " + data.getData().toString());
					LogUtil.e("onActivityResult", "importDB data.getRealPath() : " + FileUriUtil.getRealPath(getContext(), data.getData()));
					dbBackupManager.importDB(data.getData(), new DBBackupManager.ExportDBListener()
					{
						@Override
						public void onSuccess(String path)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									setGAEvent(EventLogger.SETTING_BACKUP_RESTORE_COMPLETE);
									doUpdateBackup(true);
								}
							});
						}

						@Override
						public void onFailed()
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									doUpdateBackup(false);
								}
							});
						}
					});
				}
			} else if (requestCode == REQUEST_EXPORT_STORAGE)
			{
				if (data != null && data.getData() != null)
				{
					// Copies the archive remembered in backupDBFile into the document the user
					// just created.
					dbBackupManager.saveAS(data.getData(), backupDBFile, new DBBackupManager.ExportDBListener()
					{
						@Override
						public void onSuccess(String path)
						{
							// A successful copy is still reported as a failure when no display
							// path can be resolved, and then no path is saved.
							String savedPath = getSavedPath(data.getData());
							if (!TextUtils.isEmpty(savedPath))
							{
								getPrefUtil().setLastBackupFilePath(savedPath);
								showBackupToast(true, savedPath);

								setGAEvent(EventLogger.SETTING_BACKUP_PHONE_COMPLETE);
								// Refreshes the storage row so its subtitle shows the newly saved
								// path.
								update();
							} else showBackupFailToast();
						}

						@Override
						public void onFailed()
						{
							showBackupFailToast();
						}
					});
				}
			} else if (requestCode == REQUEST_EXPORT_SHARE)
			{
				showBackupSuccessToast();
				// The temporary archive is removed only after the chooser returns OK.
				dbBackupManager.deleteWorkDir();
			}
		}
	}

	private void showConfirmExport()
	{
		CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getActivity(), NR().style.get("CustomTransparentDialog"));
		builder.setTitle(NR().getString("libkbd_alert_title_backup"))
				.setMessage(NR().getString("libkbd_alert_message_backup"))
				.setPositiveButton(NR().getString("libkbd_btn_save"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						exportBackupFile(ITEM_EXPORT_STORAGE);
					}
				})
				.setNegativeButton(NR().getString("libkbd_btn_cancel"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							dialog.dismiss();
						} catch (Exception e)
						{
							LogUtil.printStackTrace(e);
						}
					}
				});
		// The dialog is shown before its window attributes are changed; the width is then fixed at
		// 340 dp and the height wraps its content.
		Dialog dialog = builder.create();
		dialog.show();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = GraphicsUtil.dpToPixel(getContext(), 340);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshing on every resume keeps the last-backup subtitle current after returning from
		// another screen.
		update();
	}

	@Override
	public void update()
	{
		try
		{
			// Only the storage export row gets a subtitle, and an empty saved path leaves its
			// current text unchanged.
			if(settingItemViews!= null && settingItemViews.size() > 0)
				for (View settingItemView : settingItemViews)
				{
					SettingItemViewWrapper viewWrapper = (SettingItemViewWrapper) settingItemView.getTag();
					if(viewWrapper.settingItemID == ITEM_EXPORT_STORAGE)
					{
						String savedFilePath = getPrefUtil().getLastBackupFilePath();
						if(!TextUtils.isEmpty(savedFilePath))
						{
							setSubString(viewWrapper.tv_otpion, savedFilePath);
						}
					}
				}
		}catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}
}
