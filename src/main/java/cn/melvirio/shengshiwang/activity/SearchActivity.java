/*
 * Hosts a search box above a fragment container that switches between a history fragment and a
 * result fragment. The search button saves the trimmed keyword in the static AtyUtils.SEARCHKEY,
 * then either shows or refreshes the result fragment. It also prepends the keyword to the
 * comma-separated history kept in SpUtils under "history_str". isSearched records which fragment a
 * search has put on screen. Clearing the text after a search switches back to history and reloads
 * it. Both fragments exist only once initData has run.
 */
package cn.melvirio.shengshiwang.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.SearchHistoryFragment;
import cn.melvirio.shengshiwang.fragment.SearchResultFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import java.util.Arrays;

public class SearchActivity extends SSWBaseActivity implements View.OnClickListener,
	TextWatcher {

    private EditText et_search_contact;

    private SearchHistoryFragment searchHistoryFragment;
    private SearchResultFragment resultFragment;

    /**
     * True once a search has shown the result fragment. onClick then refreshes that fragment
     * instead of replacing it again, and afterTextChanged uses it to switch back to history.
     */
    public boolean isSearched;

    @Override
    public void onCreateThisActivity() {
	setContentView(R.layout.activity_serach);
    }

    @Override
    public void initViews() {
	isSearched = false;
	
	(et_search_contact = (EditText) findViewById(R.id.et_search_contact))
		.addTextChangedListener(this);

	findViewById(R.id.iv_back).setOnClickListener(this);
	findViewById(R.id.tv_search).setOnClickListener(this);

    }

    @Override
    public void initData() {
	searchHistoryFragment = new SearchHistoryFragment();
	resultFragment = new SearchResultFragment();

	// The history fragment is the first content shown.
	getSupportFragmentManager().beginTransaction()
		.replace(R.id.fl_content, searchHistoryFragment).commit();

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_back:
	    this.finish();
	    break;

	case R.id.tv_search:
	    String keyStr = et_search_contact.getText().toString().trim();
	    if(TextUtils.isEmpty(keyStr)){
		ToastUtils.showToast(mActivity, "请输入搜索关键词");
		return;
	    }
	    // The keyword reaches the result fragment only through this static field, since neither
	    // refresh() nor the replace passes it along.
	    AtyUtils.SEARCHKEY = keyStr;
	    if (isSearched) {

		resultFragment.refresh();
	    } else {
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.fl_content, resultFragment).commit();

	    }
	    // history is stored newest first as a comma-separated list without duplicates
	    String longKey = (String) SpUtils.getData(mActivity, "history_str", "");
	    if (TextUtils.isEmpty(longKey)) {
		longKey = keyStr;
	    } else if (!Arrays.asList(longKey.split(",")).contains(keyStr)) {
		longKey = keyStr + "," + longKey;
	    }
	    SpUtils.putData(mActivity, "history_str", longKey);
	    isSearched = true;
	    hideSoftKeyboard();
	    break;
	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

	// Only an emptied box after a search switches back; editing to other text keeps the results on
	// screen.
	if (isSearched && TextUtils.isEmpty(s.toString())) {
	    getSupportFragmentManager().beginTransaction()
		    .replace(R.id.fl_content, searchHistoryFragment).commit();
	    // The history is reloaded after the switch so it includes keywords saved by earlier
	    // searches.
	    searchHistoryFragment.updateHistory();
	    isSearched = false;
	}

    }

    /**
     * Shows results for whatever is already in AtyUtils.SEARCHKEY and copies it into the box, but
     * leaves isSearched and the saved history unchanged.
     */
    public void switchToResult() {
	et_search_contact.setText(AtyUtils.SEARCHKEY);
	getSupportFragmentManager().beginTransaction()
		.replace(R.id.fl_content, resultFragment).commit();
	hideSoftKeyboard();
    }

}
