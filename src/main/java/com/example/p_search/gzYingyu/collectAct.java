/*
 * Shows the saved favourites and deletes one on request. onCreate reads collect.txt, splits it on
 * '#' and binds the pieces as a list. A tap stores the position in intRemove and opens a dialog;
 * confirming removes that item, rewrites the whole file by joining the rest with "\n#\n", and
 * binds the adapter again.
 */
package com.example.p_search.gzYingyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class collectAct extends Activity {

	String[] arrCollect;

	String strDel;

	String strAll;
	// 指向要被移除的内容。
	int intRemove;

	ArrayAdapter<String> adapter;

	/**
	 * Backing list of adapter; removing from it changes what the list shows once it is bound
	 * again.
	 */
	List<String> listCollect;

	ListView myListView;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.collect);

		myListView = new ListView(this);

		myListView = (ListView) findViewById(R.id.listView1);

		try {
			strAll = readCollect("collect.txt");
			// Entries were saved each followed by "\n#\n", so splitting on '#' gives each entry
			// with its surrounding newlines.
			arrCollect = strAll.split("#");
			listCollect = listGetArr(arrCollect);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, listCollect);
			myListView.setAdapter(adapter);
		} catch (FileNotFoundException e) {
			// Reached when FileReader cannot open collect.txt; the list is then left without an
			// adapter.
			e.printStackTrace();
		}

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adpView, View view,
					int position, long id) {
				// 利用此时的position，存储remove的项的序号
				intRemove = position;
				openDialog();
			}
		});
	}

	private String readCollect(String filename) throws FileNotFoundException {
		File fFile = new File(this.getFilesDir().getPath() + "/" + filename);
		if (fFile != null | fFile.canRead()) {
			// Rebuilds the text with the same per-line "\n" and "\n\n\n" collapse as
			// MainActivity.readCollect, so both screens see the same text.
			BufferedReader myReader = new BufferedReader(new FileReader(fFile));
			StringBuffer sbuStringBuffer = new StringBuffer();
			String strInputString;
			String strAllCollect;
			try {
				while ((strInputString = myReader.readLine()) != null) {
					sbuStringBuffer.append(strInputString + "\n");
				}
				myReader.close();
				Log.d("1", "3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// //替换连续换行符
			strAllCollect = sbuStringBuffer.toString().replace("\n\n\n", "\n");
			return strAllCollect;
		} else {
			Toast.makeText(getApplicationContext(), "还没收藏。", 300).show();
		}
		return null;
	}

	/**
	 * Joins items back into the file format, each followed by "\n#\n": ["a", "b"] gives
	 * "a\n#\nb\n#\n".
	 */
	private String strAllCollect(List<String> inList) {
		String tranString = "";
		inList.toString().replace("[", "");
		inList.toString().replace("]", "");
		for (int i = 0; i < inList.size(); i++) {
			tranString = tranString + inList.get(i) + "\n#\n";
		}
		return tranString;
	}

	private List<String> listGetArr(String[] inStrings) {
		List<String> list = new ArrayList<String>();
		for (int intIndex = 0; intIndex < inStrings.length; intIndex++) {
			list.add(inStrings[intIndex]);
		}
		return list;
	}

	private void openDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除").setMessage("是否将此题从收藏中删除？")
				.setNeutralButton("好", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// intRemove holds the last tapped position. The adapter shares this list,
						// so binding it again below shows the removal.
						listCollect.remove(intRemove);
						// 把变化后的list再转型为具有分割符的String
						writeStr(strAllCollect(listCollect), "collect.txt");
						myListView.setAdapter(adapter);
					}
				}).setNegativeButton("取消", null).show();

	}

	/**
	 * Unlike MainActivity.writeStr, this always writes, replacing the whole file through
	 * MODE_PRIVATE.
	 */
	private void writeStr(String inString, String filename) {
		FileOutputStream myFileStream = null;
		OutputStreamWriter myWriter = null;
		try {
			myFileStream = openFileOutput(filename, MODE_PRIVATE);
			myWriter = new OutputStreamWriter(myFileStream);
			myWriter.write(inString);
			myWriter.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				myWriter.close();
				myFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
