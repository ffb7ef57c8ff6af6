/*
 * Splash variant whose routing does not wait for a location result. The parent
 * BMapLocationActivity supplies the location callback, which is left empty here. initViews loads
 * the image from layout_splash, and initData starts a 1500 ms fade. When the fade ends,
 * checkAgreement calls startMain, which waits 2000 ms and opens the guide or MainActivity3 based
 * on "isfrist". Resume and pause are also forwarded to JPush.
 */
package cn.melvirio.shengshiwang;

import an.melvirio.appoaframework.utils.ThreadUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.dialog.RequestPermissionDialog;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

public class StartActivity2 extends BMapLocationActivity {
	private RequestPermissionDialog dialogPermission;
	private ImageView view;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_splash);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		// Uses the same layout and image id that WelComeActivity inflates for each guide page.
		view = (ImageView) findViewById(R.id.iv_image);
		view.setImageResource(R.drawable.start);
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData data) {

	}

	@Override
	public void initData() {
		// Needs view from initViews; if it is still null, initAnimation returns and the screen
		// never routes.
		initAnimation(view);
	}

	private void initAnimation(View mView) {
		if (mView == null) {
			return;
		}
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1500);
		mView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				checkAgreement();
			}
		});
	}

	private void checkAgreement() {
		SharedPreferences sp = getSharedPreferences("789456123_shengshiwang", Context.MODE_PRIVATE);
		// "isfrist3" defaults to true when unset, but both branches call startMain, so its value
		// does not change the route.
		boolean isFirst3 = sp.getBoolean("isfrist3", true);
		if (isFirst3) {
			startMain();
		} else {
			startMain();
		}
	}


	/**
	 * Same routing rule as StartActivity: an empty "isfrist" opens the guide, anything else opens
	 * MainActivity3. Both wait 2000 ms after the fade.
	 */
	private void startMain() {
		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.runInThread(new Runnable() {
					@Override
					public void run() {
						// Sleeps on a background thread, then posts the routing back to the UI
						// thread.
						SystemClock.sleep(2000);
						ThreadUtils.runUIThread(new Runnable() {

							@Override
							public void run() {
								SharedPreferences sp = getSharedPreferences("789456123_shengshiwang", Context.MODE_PRIVATE);
								String data = sp.getString("isfrist", "");
								if (TextUtils.isEmpty(data)) {
									startActivity(new Intent(StartActivity2.this, WelComeActivity.class));
								} else {
									startActivity(new Intent(StartActivity2.this, MainActivity3.class));
								}
								// Here the transition is set before finish(), while StartActivity
								// sets it after.
								overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
								StartActivity2.this.finish();
							}
						});
					}
				});
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about each resume and pause of this screen.
		JPushInterface.onResume(StartActivity2.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(StartActivity2.this);
	}
}
