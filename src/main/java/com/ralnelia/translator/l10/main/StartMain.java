/*
 * Decides on each launch where the app goes. The permission request and the routing run in the
 * same onCreate, so routing does not wait for the user's answer. With the "ollehappfree" market,
 * only the go_detail action is forwarded. In other markets, either detail action is sent to
 * SentenceTabMain. Any other launch first finishes the activities listed in DTO.currentActivitis,
 * then opens SettingConfigue.
 */
package com.ralnelia.translator.l10.main;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralnelia.updateapi.UpdateAPI;

/**
 * Launcher entry point: asks for storage permissions, then routes to detail view, DRM check or
 * setup, depending on market and intent action.
 */
public class StartMain extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Boolean isPermission= true;
		// Checked once: missing permissions are requested and the routing below goes on; a
		// refusal then closes the task (onRequestPermissionsResult).
		if(isPermission)
		{
			// The runtime check runs only on this API level or newer; older devices go straight to
			// routing.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				{
					isPermission= false;
				}else{
					//권한을 허용했는지 거부했는지 알려면 onRequestPermissionsResult함수를 모니터링
					ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
				}
			}
		}

		if("ollehappfree".equals(UpdateAPI.getS_Market())) {
			if (this.getIntent().getAction() != null && this.getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
				Intent intent = this.getIntent();
				intent.setComponent(new ComponentName(this.getPackageName(),"com.ralnelia.translator.l10.main.OllehAppfreeDrm"));
				this.startActivity(intent);
				this.finish();
			}
		} else {
			if (this.getIntent().getAction()!=null) {
				if(this.getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail") || this.getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail_noti")){

					// The incoming intent is reused with its extras, and the notification variant
					// is rewritten to go_detail, so SentenceTabMain sees a single action.
					Intent intent = this.getIntent();
					intent.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
					intent.setComponent(new ComponentName(this.getPackageName(),"com.ralnelia.translator.l10.main.SentenceTabMain"));
					this.startActivity(intent);

					this.finish();
				}else {
					// Each listed activity is finished in its own try, so one failure does not
					// stop the rest; then a single SettingConfigue is opened.
					try {
						if (DTO.currentActivitis != null) {
							for (Activity activity : DTO.currentActivitis) {
								try {
									activity.finish();
								} catch (Exception e) {};
							}
						}
					}catch (Exception e){}
					startActivity(new Intent(StartMain.this, SettingConfigue.class));

					finish();
				}
			} else {
				try {
					if (DTO.currentActivitis != null) {
						for (Activity activity : DTO.currentActivitis) {
							try {
								activity.finish();
							} catch (Exception e) {};
						}
					}
				} catch (Exception e) {}
				startActivity(new Intent(StartMain.this, SettingConfigue.class));

				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions, grantResults);
		if (requestCode == 1) {
			// Only the first result (the write permission) decides. An empty result array, as when
			// the request is cancelled, also closes the app.
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				//권한 허용을 하지 않으면 앱종료
				closeNow();
			}
		}
	}
	//앱 종료
	private void closeNow(){
		// finishAffinity, available from API 16, closes every activity of this task; on older
		// levels only this one ends.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			finishAffinity();
		else
			finish();
	}
}
