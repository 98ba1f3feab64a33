/*
 * Lets the user enter a search key and choose, with a radio group, whether it is a code or a
 * product, then opens CustomCodeResultActivity with the key and that choice. Both the keyboard's
 * search action and the search button check the trimmed key, start the result screen and hide the
 * keyboard. A clear icon appears only while the field holds non-blank text. doSearch instead
 * queries the server directly, putting the key under "code" or "product" by the same flag, and
 * forwards the returned entity to the result route.
 */
package com.easy.wood.component.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.wood.R;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/CustomCodeActivity")
public class CustomCodeActivity extends MBaseActivity {
    @BindView(R.id.input_key)
    EditText mEtSearch;
    @BindView(R.id.clear_edit_search)
    ImageView clearEditSearch;
    @BindView(R.id.search_type)
    RadioGroup mRadioGroup;
    /**
     * True searches by code, false by product; starts on code and follows the radio group.
     */
    boolean searchByCode = true;

    /**
     * Opens this screen through its ARouter path, with no extras.
     */
    public static void start() {
        ARouter.getInstance().build("/main/CustomCodeActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_custom_code);
        ButterKnife.bind(this);
        setTitleText(R.string.custom_code_title);
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Only the two known buttons change the flag; any other checked id leaves it as it was.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == R.id.rb_code) {
                searchByCode = true;
            } else if (group.getCheckedRadioButtonId() == R.id.rb_product) {
                searchByCode = false;
            }
        });
        bindBaseView();
    }

    @OnClick(R.id.clear_edit_search)
    void click(View v) {
        // Hides the icon before clearing the text; the text watcher would also hide it once the
        // field is empty.
        clearEditSearch.setVisibility(View.GONE);
        mEtSearch.setText("");
    }

    @OnTextChanged(value = R.id.input_key, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAmountTextChanged() {
        // Whitespace-only text counts as empty, so the clear icon shows only for real content.
        if (mEtSearch.getText().toString().trim().length() > 0) {
            clearEditSearch.setVisibility(View.VISIBLE);
        } else {
            clearEditSearch.setVisibility(View.GONE);
        }
    }

    @OnEditorAction(R.id.input_key)
    public boolean onEditorAction(EditText editText, int actionId, KeyEvent event) {
        // Only the search action is handled; returning false for an empty key or any other action
        // leaves the default editor handling in place, while true consumes the search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                toast("请输入搜索内容");
                return false;
            }
            CustomCodeResultActivity.start(key, searchByCode);
            hideKeyboard();
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        // Hides the keyboard through the search field's window token, falling back to the focused
        // view's token if that throws.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.custom_code_btn)
    void onClick() {
        // Same check and launch as the keyboard search action.
        String key = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            toast("请输入搜索内容");
            return;
        }
        CustomCodeResultActivity.start(key, searchByCode);
        hideKeyboard();
    }

    void doSearch(String key) {
        QLog.i("search custom code ");
        Map<String, String> map = new HashMap<>(16);
        // The flag decides which single parameter carries the key.
        if (searchByCode) {
            map.put("code", key);
        } else {
            map.put("product", key);
        }
        showProgress();
        MainHttpUtil.doSearchCode(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity iWoodEntity) {
                hideProgress();
                // On code 0 the result entity is passed as the serializable extra "entity" to the
                // result screen; other codes only show a retry toast.
                if (code == 0) {
                    ARouter.getInstance().build("/main/CustomCodeResultActivity")
                            .withSerializable("entity", iWoodEntity)
                            .navigation();
                } else {
                    toast("请稍后尝试");
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
            }
        });
    }

}
