/*
 * Searches a question bank held in memory as one '#'-delimited string and lets the user save hits
 * to a private favourites file. onCreate takes the text that load left in load.strReadAll, keeps a
 * lowercase copy and wires up the edit box, button and list. search() calls listShowTi, which
 * first looks for the whole phrase with listAllSearch and otherwise narrows word by word in
 * listAdapSplit through strTi. Tapping a hit stores it in strCollect and opens a dialog that
 * appends it to collect.txt or opens collectAct. Saved entries are each followed by "\n#\n", the
 * separator collectAct splits on.
 */
package com.example.p_search.gzYingyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	public String strAllCollect;

	String strEditInput;

	StringBuffer allStringBuffer;

	String allString;

	/**
	 * Lowercased copy of the whole bank; every search runs on it, so results come back in
	 * lowercase.
	 */
	String strLowerAllString;

	/**
	 * Nothing here adds to this list, so it only gives the list view an empty adapter until the
	 * first search replaces it.
	 */
	public List<String> listCollect = new ArrayList<String>();
	public ListView myListView;
	/**
	 * Set by each search and read by the item-click and scroll listeners to map positions back to
	 * result strings.
	 */
	ListAdapter adapterList;

	EditText myEditText;
	Button myButton;
	TextView myTextView;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		// strReadAll is a static that load fills just before it starts this activity, so this
		// screen depends on load running first.
		allString = load.strReadAll;
		strLowerAllString = allString.toLowerCase();
		File fFile = new File(this.getFilesDir().getPath() + "/collect.txt");
		try {
			// When the file is not yet readable, writeStr only creates it and does not write the
			// given text, so the first launch leaves an empty collect.txt.
			if (fFile == null || !fFile.canRead()) {
				writeStr("收藏", "collect.txt");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		myButton = (Button) findViewById(R.id.button1);
		myListView = new ListView(this);

		myListView = (ListView) findViewById(R.id.listView1);

		// 初始化收藏夹
		myListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listCollect));
		myEditText = (EditText) findViewById(R.id.editText1);
		myEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		myEditText.setHint(getResources().getString(R.string.search_hint));
		String editText = myEditText.getText().toString();
		// 输入为空时搜索按钮不可用
		if (editText.length() == 0) {
			myButton.setEnabled(false);
		}
		myEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button turns on only at two or more characters: "a" keeps it off and "ab"
				// turns it on, while the keyboard action below needs just one character.
				if (myEditText.getText().toString().length() <= 1) {
					myButton.setEnabled(false);
				} else {
					myButton.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		myEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 判断actionId为啥值时候才触发搜索，哪一个按键去触发搜索。
						// 目前是键盘的IME_ACTION_NEXT，IME_ACTION_SEARCH，IME_ACTION_DONE，IME_ACTION_GO有效
						if ((actionId == EditorInfo.IME_ACTION_NEXT
								| actionId == EditorInfo.IME_ACTION_SEARCH
								| actionId == EditorInfo.IME_ACTION_DONE | actionId == EditorInfo.IME_ACTION_GO)
								& myEditText.getText().toString().length() > 0) {
							search();
						}
						// Returning false lets the editor go on with its default handling of the
						// action.
						return false;
					}
				});
		myButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adpView, View view,
					int position, long id) {
				// 将被点击的题给-string
				strCollect = (String) adapterList.getItem(position);
				openDialog();
			}
		});
		// 监听滑动事件。
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				/*
				 * public static final int SCROLL_STATE_FLING = 2 表示用户持续滑动,加速，然后进入惯性滑动
				 * public static final int SCROLL_STATE_IDLE = 0 表示当前没有滑动
				 * public static final int SCROLL_STATE_TOUCH_SCROLL = 1
				 * 表示用户正在滑动
				 */
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// listAllSearch stops at 30 results, so a full list scrolled to the bottom
						// means more matches may exist.
						if (adapterList.getCount() >= 30)
							Toast.makeText(getApplicationContext(),
									"添加关键字 查看更多结果", 300).show();
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	// 搜索 总函数
	private void search() {

		// A new adapter for each search replaces whatever the list showed, including the initial
		// empty favourites list.
		adapterList = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listShowTi());
		hideKeyboard();
		myListView.setAdapter(adapterList);
	}

	// 返回题目名字String型
	private List<String> listShowTi() {
		// 创建搜索出来的列表。
		@SuppressWarnings("unused")
		List<String> listAdp = new ArrayList<String>(30);

		// Lowercased and trimmed so it matches strLowerAllString.
		strEditInput = myEditText.getText().toString().toLowerCase().trim();

		// 先给完全匹配的查询步骤
		List<String> listAdapAll = listAllSearch(strEditInput);

		// Word splitting runs only when the exact phrase found nothing.
		if (listAdapAll.size() < 1) {
			List<String> listSearchSplit = listAdapSplit(strEditInput);
			return listSearchSplit;
		} else {
			return listAdapAll;
		}

	}

	// 列出完全匹配的题
	private List<String> listAllSearch(String strInput) {
		// Walks the bank match by match: the text before a match is cut back to its last '#' and
		// the text after it up to its next '#', and the two halves make the whole entry. For
		// "#apple pie\n#banana\n#" and "pie", the prefix "#apple " gives "apple " and the rest
		// gives "pie\n", so "apple pie\n" is added. Each match needs a '#' after it.
		List<String> listAdpAll = new ArrayList<String>();
		strInput.toLowerCase();
		String tranStringA = strLowerAllString;
		String tranStringB;
		String strSearch;
		if (tranStringA.contains(strInput)) {
			while (tranStringA.contains(strInput)) {
				tranStringB = tranStringA.substring(
						tranStringA.indexOf(strInput), tranStringA.length());
				tranStringA = tranStringA.substring(0,
						tranStringA.indexOf(strInput));
				strSearch = tranStringA.substring(
						tranStringA.lastIndexOf("#") + 1,
						tranStringA.length())
						+ tranStringB.substring(0, tranStringB.indexOf("#"));
				// 检验所记录的是否满足预定条数。
				if (listAdpAll.size() >= 30) {
					return listAdpAll;
				}
				listAdpAll.add(strSearch);
				// Resuming at the closing '#' skips the rest of the matched entry, so an entry
				// holding the phrase twice is listed once.
				tranStringA = tranStringB.substring(
						tranStringB.indexOf("#"), tranStringB.length());
			}
		} else {
			// Shown only when the phrase is absent; listShowTi then tries the split search.
			Toast.makeText(getApplicationContext(), "无精确结果，开始模糊查询",
					300).show();
		}
		return listAdpAll;

	}

	// 从指定字符串中返回包含strOne的题的String
	public String strTi(String strAll, String strOne) {
		// Works like listAllSearch but with no cap, and each entry keeps its leading '#', so the
		// output is again '#'-delimited text that strTi can search once more.
		List<String> list = new ArrayList<String>();

		String tranStringB;
		String strSearch;

		String tranStringA = strAll;
		// 遍历查找
		try {
			// Any exception, such as a match with no '#' before or after it, ends the loop, and
			// the entries found so far are still joined and returned.
			while (tranStringA.contains(strOne)) {

				tranStringB = tranStringA.substring(
						tranStringA.indexOf(strOne), tranStringA.length());
				tranStringA = tranStringA.substring(0,
						tranStringA.indexOf(strOne));

				// Unlike listAllSearch there is no +1 here, so the '#' stays at the front of the
				// entry.
				strSearch = tranStringA.substring(
						tranStringA.lastIndexOf("#"),
						tranStringA.length())
						+ tranStringB.substring(0, tranStringB.indexOf("#"));

				// The next scan restarts one character before this entry's closing '#', so that
				// '#' stays in the remaining text.
				list.add(strSearch);

				// 这一句是把tranStringB的前部分直接截去

				tranStringA = tranStringB.substring(
						tranStringB.indexOf("#") - 1, tranStringB.length());
			}
		} catch (Exception e) {
		}
		// For "#apple pie\n" and "#banana pie\n" the list prints as "[#apple pie\n, #banana
		// pie\n]". Dropping the brackets and each "\n," and adding a final '#' gives "#apple pie
		// #banana pie\n#".
		String strOut = list.toString().replace("[", "").replace("]", "")
				.replace("\n,","") + "#";

		return strOut;

	}

	// 分词其次匹配的地方
	private List<String> listAdapSplit(String strInput) {
		String[] arrInputStrings;
		String strSearchAll = null;
		List<String> listAll = new ArrayList<String>();
		List<String> listAdpAll = new ArrayList<String>();
		List<String> listAdd = new ArrayList<String>();
		// input小写化
		strInput.toLowerCase();
		// 分词
		arrInputStrings = strInput.replace(",", " ")
				.replace("、", " ").replace("  ", " ").split(" ");
		// Input "apple, pie" becomes "apple  pie" and then "apple pie", which splits into
		// ["apple", "pie"]; commas and '、' turn into spaces, and double spaces are collapsed in
		// one pass.
		strSearchAll = strLowerAllString;
		// Only the first word is checked against the whole bank; later words only narrow the
		// result and may leave it empty.
		if (strSearchAll.contains(arrInputStrings[0])) {

			// 遍历查询数组，每次取出arrInputStrings中的一个词，去查询包含此词的词条。
			for (int intIndex = 0; intIndex < arrInputStrings.length; intIndex++) {
				// 取出一个词，保存在strOneOfArr中
				String strOneOfArr = arrInputStrings[intIndex];
				// Each later word is searched only inside the entries kept so far, so the final
				// text holds only entries that contain every word.
				if (intIndex == 0) {
					strSearchAll = strTi(strLowerAllString, strOneOfArr);
				} else {
					strSearchAll = strTi(strSearchAll, strOneOfArr);
				}

			}
			// //在listAll中储存满足条件的题
			String[] arrAll = strSearchAll.split("#");
			// Starts at 1 because element 0 is the empty text before the first '#' of strTi's
			// output.
			for (int intI = 1; intI < arrAll.length; intI++) {
				listAll.add(arrAll[intI]);
			}
			return listAll;
		} else {
			Toast.makeText(getApplicationContext(), "未找到匹配结果。", 300).show();
		}
		return listAll;
	}

	// 这个字符串需要被复给点击出来的collect题
	String strCollect;

	/**
	 * Offers three choices for the entry held in strCollect: save it, open the favourites screen,
	 * or cancel.
	 */
	private void openDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("收藏").setMessage("是否将此题加入收藏？")
				.setNeutralButton("好", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// 首先读出collect.txt中内容。
							if (readCollect("collect.txt").contains(strCollect)) {
								Toast.makeText(getApplicationContext(),
										"你已经收藏过了。", 300).show();
							} else {
								// writeStr replaces the whole file, so the old content is read
								// back and the entry plus the "\n#\n" separator is appended.
								// strCollect then holds that full text until the next tap sets it
								// again.
								strCollect = readCollect("collect.txt")
										+ strCollect + "\n#\n";
								writeStr(strCollect, "collect.txt");
								Toast.makeText(getApplicationContext(),
										"收藏成功！", 300).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				})
				.setPositiveButton("查看收藏",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(MainActivity.this,
										collectAct.class);
								MainActivity.this.startActivity(intent);

							}
						}).setNegativeButton("取消", null).show();

	}

	/**
	 * Writes inString over the whole file only when the file already exists and is readable.
	 * Otherwise it creates an empty file and drops inString.
	 */
	private void writeStr(String inString, String filename) throws IOException {
		FileOutputStream myFileStream = null;
		OutputStreamWriter myWriter = null;
		File fFile = new File(this.getFilesDir().getPath() + "/" + filename);
		if (fFile.canRead()) {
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
		} else
			fFile.createNewFile();
	}

	/** 读取收藏文件 */

	private String readCollect(String filename) throws IOException {
		// Stays null when the file cannot be read; that branch only asks writeStr to create the
		// file.
		String strFormat = null;
		File fFile = new File(this.getFilesDir().getPath() + "/" + filename);
		if (fFile != null && fFile.canRead()) {
			BufferedReader myReader = new BufferedReader(new FileReader(fFile));
			// Each line gets "\n" back, then one replace pass turns each "\n\n\n" into "\n", so
			// "a\n\n\nb" becomes "a\nb".
			StringBuffer sbuStringBuffer = new StringBuffer();
			String strInputString;
			while ((strInputString = myReader.readLine()) != null) {
				sbuStringBuffer.append(strInputString + "\n");
			}
			myReader.close();
			// //替换连续换行符
			strFormat = sbuStringBuffer.toString().replace("\n\n\n", "\n");
		} else {
			writeStr("   ", filename);
		}
		return strFormat;

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS, a keyboard that was forced open stays open.
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
