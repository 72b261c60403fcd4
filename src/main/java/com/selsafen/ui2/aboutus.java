/*
 * Shows the installed version name of this package under a "Version" heading.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.besto.app.dialer.R;

public class aboutus extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.aboutus);
		TextView textview = findViewById(R.id.about_view);
		
		
		PackageInfo pinfo = null;
        try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
} catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
}
       
        try {
        	// If the package lookup failed, pinfo is null here; the exception is caught and the
        	// view keeps its layout text.
        	textview.setText("Version\n"+pinfo.versionName);
		} catch (Exception e) {
			new StringBuilder("aboutus ********************").append(e.getMessage());
		}
		
		
		
		
	}

}
