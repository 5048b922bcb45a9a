/*
 * Splash screen that shows an image full screen and, after 500 ms, reads the question bank from
 * the assets file Ques.txt into the static strReadAll. Then it starts MainActivity. MainActivity
 * reads strReadAll in onCreate, so the runnable does the read before startActivity. Calling finish
 * keeps the splash off the back stack.
 */
package com.example.p_search.gzYingyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressLint("ResourceAsColor")
public class load extends Activity {

	/**
	 * The whole bank as one string, shared with MainActivity; it stays null if the read fails.
	 */
	public static String strReadAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.loadxml);

		ImageView image = (ImageView) findViewById(R.id.imageView1);

		image.bringToFront();

		// 延时后把题库txt读为一个String保存，再进入下一个活动。

		new Handler().postDelayed(new Runnable() {

			public void run() {
				try {
					strReadAll = load.this.readTi("Ques.txt");
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent mainIntent = new Intent(load.this, MainActivity.class);

				load.this.startActivity(mainIntent);

				load.this.finish();
			}

		}, 500);
	}

	/** 读取此题库 */

	private String readTi(String filename) throws IOException {
		// Rebuilds the file line by line with "\n" endings, then one pass turns each "\n\n\n" into
		// "\n".
		InputStream timuinInputStream = this.getAssets().open(
				filename);
		BufferedReader myReader = new BufferedReader(new InputStreamReader(
				timuinInputStream));
		// 将每行都保存在这个String中
		StringBuffer sbuStringBuffer = new StringBuffer();
		String strInputString;
		String strAllString;
		try {
			while ((strInputString = myReader.readLine()) != null) {
				sbuStringBuffer.append(strInputString + "\n");
			}
			Log.d("1", "3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		myReader.close();
		// //替换连续换行符
		strAllString = sbuStringBuffer.toString().replace("\n\n\n", "\n");
		return strAllString;
	}

}
