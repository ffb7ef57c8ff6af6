/*
 * Static helpers the screens share: filling in the common title bar, building hint dialogs from
 * one layout, toasts and text reads, date and number formatting, and device and network queries.
 * It also builds intents for dialing, browsing and map navigation, runs list and pin animations,
 * loads images, and keeps a video cache keyed by the MD5 of the url. The public static fields are
 * process-wide state that any screen can write and read; they are not tied to a screen's lifetime.
 */
package cn.melvirio.shengshiwang.utils;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.listener.OnCallbackListener;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The screens' shared helpers: title bar, dialogs, images, network, formats. */
public class AtyUtils {
	/** Ids the share screens set before a WeChat share; WXEntryActivity reads them after it. */
	public static String VIDEO_ID = "";
	public static String NEWS_ID = "";
	/** -1: no shop card is being shared (WXEntryActivity then reports Shop_ID). */
	public static int CT_ID = -1;
	public static String Shop_ID = "";
	public static String SEARCHKEY = "";
	public static int innerPageIndex = 0;

	// ---------------------------------------------------------------- title bar (utils_title_bar)

	public static void initTitleBar(final Activity aty, boolean showBack, String title, String menu,
			boolean showMenu, final TitleBarInterface listener) {
		// The decor view covers the activity's whole window, so the title bar views are found
		// wherever they sit in the layout.
		initTitleBar(aty.getWindow().getDecorView(), aty, showBack, title, menu, showMenu, listener);
	}

	public static void initTitleBar(Fragment fragment, boolean showBack, String title, String menu,
			boolean showMenu, TitleBarInterface listener) {
		// getView is null before the fragment's view exists; the private overload then does
		// nothing.
		initTitleBar(fragment.getView(), fragment.getActivity(), showBack, title, menu, showMenu,
				listener);
	}

	/** The menu is an icon; a negative id shows none. */
	public static void initTitleBar(Activity aty, boolean showBack, String title, int menuIcon,
			final TitleBarInterface listener) {
		// Sets the back button and title through the text-menu path with the text menu hidden,
		// then wires the icon menu separately.
		initTitleBar(aty, showBack, title, null, false, null);
		ImageView iv = (ImageView) aty.findViewById(R.id.iv_title_bar_menu);
		// Only positive ids are shown, so 0 also shows none; otherwise the icon keeps whatever the
		// layout gave it.
		if (iv != null && menuIcon > 0) {
			iv.setImageResource(menuIcon);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.clickMenu();
					}
				}
			});
		}
	}

	/** Screens without the title bar in their layout are left as they are. */
	private static void initTitleBar(View root, final Activity aty, boolean showBack, String title,
			String menu, boolean showMenu, final TitleBarInterface listener) {
		if (root == null) {
			return;
		}
		View back = root.findViewById(R.id.iv_title_bar_back);
		if (back != null) {
			back.setVisibility(showBack ? View.VISIBLE : View.GONE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aty.finish();
				}
			});
		}
		TextView tvTitle = (TextView) root.findViewById(R.id.tv_title_bar_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		View vMenu = root.findViewById(R.id.tv_title_bar_menu);
		// instanceof also skips layouts where this id is missing (null) or is not a TextView.
		if (vMenu instanceof TextView) {
			TextView tvMenu = (TextView) vMenu;
			tvMenu.setText(menu);
			// The text menu shows only when showMenu is true and menu has text: showMenu true with
			// an empty menu stays hidden.
			tvMenu.setVisibility(showMenu && !TextUtils.isEmpty(menu) ? View.VISIBLE : View.GONE);
			tvMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.clickMenu();
					}
				}
			});
		}
	}

	// ---------------------------------------------------------------- dialogs

	public static void showHintDialog(Context ctx, String title, String msg,
			HintDialogListener listener) {
		// The default button labels are the Chinese words for cancel and OK.
		showHintDialog(ctx, title, msg, "取消", "确定", listener);
	}

	/** A null cancelText shows only the confirm button. */
	public static void showHintDialog(Context ctx, String title, String msg, String cancelText,
			String confirmText, final HintDialogListener listener) {
		View view = View.inflate(ctx, R.layout.utils_hint_dialog, null);
		// showDilaog makes the window full width; the next line shrinks it back to the content's
		// size for this centered hint.
		final Dialog dialog = showDilaog(ctx, view, R.style.simpledialog, Gravity.CENTER);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) view.findViewById(R.id.tv_hint_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_hint_message)).setText(msg);
		TextView cancel = (TextView) view.findViewById(R.id.tv_hint_cancel);
		TextView confirm = (TextView) view.findViewById(R.id.tv_hint_confirm);
		if (cancelText == null) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(cancelText);
		}
		// A null confirmText keeps the label from the layout.
		if (confirmText != null) {
			confirm.setText(confirmText);
		}
		// Cancel only dismisses; the listener is not told.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls the listener if there is one; with a null listener,
				// confirm just closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.clickConfirmButton();
				}
			}
		});
		dialog.show();
	}

	/** A question with just a message, e.g. whether to switch to the located city. */
	public static void Simpshowupdate(Context ctx, String msg, HintDialogListener listener) {
		showHintDialog(ctx, "提示", msg, listener);
	}

	/** A dialog of the given style holding view, full width at gravity; the caller shows it. */
	public static Dialog showDilaog(Context ctx, View view, int style, int gravity) {
		Dialog dialog = new Dialog(ctx, style);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		// Full width and content height; callers that need another size change it after this
		// returns, as showHintDialog does.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/** As above, with the dimming behind the dialog (0 = none). */
	public static Dialog showDilaog(Context ctx, View view, int style, int gravity, float dimAmount) {
		Dialog dialog = showDilaog(ctx, view, style, gravity);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 1 darkens the background fully; values in between shade it partly.
		lp.dimAmount = dimAmount;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	// ---------------------------------------------------------------- toasts, text

	/** center: shows the toast in the middle of the screen. */
	public static void showShort(Context ctx, CharSequence msg, boolean center) {
		show(ctx, msg, Toast.LENGTH_SHORT, center);
	}

	public static void showLong(Context ctx, CharSequence msg, boolean center) {
		show(ctx, msg, Toast.LENGTH_LONG, center);
	}

	private static void show(Context ctx, CharSequence msg, int duration, boolean center) {
		Toast toast = Toast.makeText(ctx, msg, duration);
		// Without center the toast keeps the system's default position.
		if (center) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public static String getText(TextView tv) {
		// Trimmed, so text of only spaces counts as empty in isTextEmpty.
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	/** The text a scanned QR code holds. */
	public static String contentToStr(String content) {
		return content == null ? "" : content.trim();
	}

	/** Counts from 10000 on as "1.2万". */
	public static String formatNum(int num) {
		// Below 10000 the count is printed as it is: 9999 stays "9999".
		if (num < 10000) {
			return String.valueOf(num);
		}
		// Divides as a double so the fraction survives: 12345 gives 1.2345, which get1Point
		// shortens before "万" is added.
		return MyUtils.get1Point(num / 10000.0) + "万";
	}

	/** Reformats a server time "yyyy-MM-dd HH:mm:ss" with pattern; other text stays as it is. */
	public static String getFormatData(String date, String pattern) {
		// Any failure, such as a date in another layout or null, returns date unchanged instead of
		// throwing.
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA)
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/** Splits list into pages of size items (the last one may be shorter). */
	public static <T> List<List<T>> splitList(List<T> list, int size) {
		List<List<T>> pages = new ArrayList<List<T>>();
		// Steps by size and takes the items from i up to the smaller of i+size and the end: 7
		// items with size 3 give pages of 3, 3 and 1. An empty list gives no pages; size must be
		// positive, because 0 would never advance.
		for (int i = 0; i < list.size(); i += size) {
			// Each page is copied into a new ArrayList, so it no longer depends on the source
			// list.
			pages.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return pages;
	}

	// ---------------------------------------------------------------- user, device

	/** The logged-in user's id, "0" when nobody is logged in. */
	public static String getUserId(Context ctx) {
		return (String) SpUtils.getData(ctx, "user_id", "0");
	}

	public static boolean isConn(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context ctx, int dp) {
		return MyUtils.dip2px(ctx, dp);
	}

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getVersionCode(Context ctx) {
		try {
			// This integer is what AppUpdateCallback compares with the server's code; 0 if the
			// package is not found.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Asks for permission unless it is already granted. */
	public static void requestPermission(Activity aty, String permission, int requestCode) {
		// A permission that is already granted gets no request, so no onRequestPermissionsResult
		// call follows.
		if (ContextCompat.checkSelfPermission(aty, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(aty, new String[] { permission }, requestCode);
		}
	}

	public static void showSoftInput(Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles, so if the keyboard is already showing, the call can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void closeSoftInput(Context ctx) {
		// Needs an Activity with a focused view, because the keyboard is hidden through that
		// view's window token; otherwise nothing happens.
		if (ctx instanceof Activity && ((Activity) ctx).getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void callTel(Activity aty, String phone) {
		// ACTION_DIAL only fills in the dialer; no call is placed and no call permission is
		// needed.
		aty.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void openBrowser(Activity aty, String url) {
		aty.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Route to the point in Baidu Maps; without that app a toast says so. */
	public static void openBaiDuNavi(Context ctx, String latitude, String longitude, String name) {
		if (!MapUtils.checkApkExist(ctx, "com.baidu.BaiduMap")) {
			MyUtils.showToast(ctx, "请先安装百度地图");
			return;
		}
		// Builds a driving-route request in the map app's URI scheme, with the destination given
		// as latitude,longitude and the name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
				+ latitude + "," + longitude + "|name:" + name + "&mode=driving"));
		ctx.startActivity(intent);
	}

	// ---------------------------------------------------------------- lists, images, animations

	public static void stopRefresh(final PullToRefreshBase<?> view) {
		// Posting runs onRefreshComplete on the UI thread after the current work, even when
		// stopRefresh is called from inside the refresh callback.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.onRefreshComplete();
			}
		});
	}

	public static LayoutAnimationController getListAnim() {
		// true makes the set's animations share one interpolator.
		AnimationSet set = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		set.addAnimation(alpha);
		// Each item fades in while sliding down from one item height above its place, over 300 ms.
		Animation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		move.setDuration(300);
		set.addAnimation(move);
		// 0.3 delays each child's start by 30% of the 300 ms duration, so rows appear one after
		// another, 90 ms apart.
		return new LayoutAnimationController(set, 0.3f);
	}

	/** Lets the map pin jump once; listener runs when it has landed. */
	public static void startTranslateAnim(ImageView iv, final TitleBarInterface listener) {
		// Moves up 20 dp and, with one REVERSE repeat, back down: two 300 ms legs, 600 ms in all.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -MyUtils.dip2px(iv.getContext(), 20));
		anim.setDuration(300);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					// TitleBarInterface.clickMenu is reused as the landing callback.
					listener.clickMenu();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		iv.startAnimation(anim);
	}

	public static void loadImageByUrl(Context ctx, String url, ImageView iv) {
		// The same placeholder shows while loading and when loading fails.
		Glide.with(ctx).load(url)
				.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img))
				.into(iv);
	}

	/** Options for ImageLoader.displayImage with resId while loading and on failure. */
	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 100; NO_WRAP keeps the Base64 text on one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	// ---------------------------------------------------------------- video cache

	private static File videoFile(Context ctx, String url) {
		// The file name is the MD5 of the url, so each url maps to one cache file under
		// cacheDir/video.
		return new File(new File(ctx.getCacheDir(), "video"), MD5.GetMD5Code(url) + ".mp4");
	}

	/** The cached copy of a video when there is one, else its url. */
	public static String initPath(Context ctx, String url) {
		File file = videoFile(ctx, url);
		// When the file is missing, the url itself is returned so the player can stream it.
		return file.exists() ? file.getAbsolutePath() : url;
	}

	/**
	 * Downloads the video into the cache (once); callback gets 1 and the File when it is there,
	 * -1 and the error when the download fails.
	 */
	public static void cacheFile(Context ctx, String url, OnProgressListener progress,
			final OnCallbackListener callback) {
		final File file = videoFile(ctx, url);
		// A cached file reports success at once, with no progress callbacks.
		if (file.exists()) {
			callback.onCallback(1, file);
			return;
		}
		// The video folder has to exist before the downloader writes into it.
		file.getParentFile().mkdirs();
		PRDownloader.download(url, file.getParent(), file.getName()).build()
				.setOnProgressListener(progress).start(new OnDownloadListener() {
					@Override
					public void onDownloadComplete() {
						callback.onCallback(1, file);
					}

					@Override
					public void onError(Error error) {
						// On failure the callback gets the downloader's Error object in place of a
						// File, so callers must check the 1 or -1 code before casting.
						callback.onCallback(-1, error);
					}
				});
	}
}
