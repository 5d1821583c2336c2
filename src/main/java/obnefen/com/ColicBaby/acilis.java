/*
 * Shows the activity_acilis layout, waits 2.5 seconds on a background thread, then starts
 * displayuykum from a finally block, so an interrupted sleep still moves on, and finishes itself.
 */
package obnefen.com.ColicBaby;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class acilis extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acilis);


		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					super.run();
					sleep(2500);
				} catch (Exception e) {

				} finally {
					Intent intent = new Intent(acilis.this, displayuykum.class);
					startActivity(intent);
					finish();
				}
			}
		};
		thread.start();
	}
}
