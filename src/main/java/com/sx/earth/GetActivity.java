/*
 * Lets the user into MainActivity only once the phone-state and external-storage-write permissions
 * are held. onCreate runs the check once on API 23 and above, and the button runs it again. When
 * neither permission is missing, the activity starts MainActivity and finishes itself. Otherwise
 * it asks the system for the missing ones.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GetActivity extends Activity
{

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.get);
		
		// Below API 23 nothing happens at startup. The first button tap then finds no missing
		// permission and moves straight on.
		if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        }
        
        
        // The user taps here after answering the permission prompt. This class does not read the
        // grant result, so the tap runs the whole check again.
        findViewById(R.id.getButton).setOnClickListener(new PermissionRequestClickListener());
    }
	
    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Below API 23 permissions are granted at install and checkSelfPermission does not exist
        if (Build.VERSION.SDK_INT >= 23 && !(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        
        if (Build.VERSION.SDK_INT >= 23 && !(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        
        // 权限都已经有了，直接进入主界面
        if (lackedPermission.size() == 0) {
     		// Calling finish() after startActivity takes this screen off the back stack, so Back
     		// from MainActivity does not return here.
     		Intent intent=new Intent(GetActivity.this,MainActivity.class);
     		startActivity(intent);
     		finish();

        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            // The array is created with exactly the list's size, so toArray fills it in place in
            // the order the checks added the names.
            lackedPermission.toArray(requestPermissions);
            
            // The value 1024 is the request code the system returns with the result.
            requestPermissions(requestPermissions, 1024);
        }
    }
	
    /**
     * Every tap re-runs checkAndRequestPermission, which either moves on or asks again for
     * whatever is still missing.
     */
    private class PermissionRequestClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            checkAndRequestPermission();
        }
    }
	
}
