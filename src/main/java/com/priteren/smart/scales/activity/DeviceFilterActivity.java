/*
 * Lets the user build a refrigerant filter in three linked lists: a device name, then a device
 * type for that name, and a refrigerant type, chosen through two dropdown tabs. Each step sends a
 * request through loadData, and its "what" code (1, 2 or 3) comes back unchanged in
 * getResponseData. That callback fills the backing lists and asks the handler to refresh the
 * adapters. Clicks and the manual-entry dialogs update the shared selected* fields. returnResult
 * sends those fields back to the caller as intent extras.
 */
package com.priteren.smart.scales.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.priteren.core.adapter.android.BaseListAdapter;
import com.priteren.core.adapter.android.ListViewHolder;
import com.priteren.core.adapter.android.QuickListAdapter;
import com.priteren.core.log.Logger;
import com.priteren.core.net.request.RequestHelper;
import com.priteren.core.net.request.ResponseListener;
import com.priteren.core.utils.JsonUtils;
import com.priteren.core.utils.ResourceUtils;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.model.RFNameAndTypeModel;
import com.priteren.smart.scales.model.RefrigerationTypeModel;
import com.priteren.smart.scales.model.RfTypeAndWeightModel;
import com.priteren.smart.scales.utils.DialogUtil;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.utils.ToastUtil;
import com.priteren.smart.scales.utils.crypto.CryptoUtils;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.widget.DropdownButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks, Volley errors and parsed responses, so every request from loadData
 * passes this activity as both the success and the error listener.
 */
public class DeviceFilterActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, ResponseListener {
    @ViewId(id = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(id = R.id.tv_title)
    private TextView tvTitle;
    @ViewId(id = R.id.rv_name)
    private ListView rvName;
    @ViewId(id = R.id.rv_type)
    private ListView rvType;
    @ViewId(id = R.id.rf_type)
    private ListView rfTypeListView;

    @ViewId(id = R.id.rl_choose_rv_name)
    private RelativeLayout rlChooseRvName;
    @ViewId(id = R.id.rl_choose_rv_type)
    private RelativeLayout rlChooseRvType;
    @ViewId(id = R.id.rl_choose_rf_type)
    private RelativeLayout rlChooseRfType;

    @ViewId(id = R.id.db_dev_type)
    private DropdownButton dbDevType;
    @ViewId(id = R.id.db_rf_type)
    private DropdownButton dbRfType;
    @ViewId(id = R.id.aviv_progress)
    private AVLoadingIndicatorView avivProgress;

    @ViewId(id = R.id.ll_add_name)
    private LinearLayout llAddName;
    @ViewId(id = R.id.tv_add_manual_name)
    private TextView tvAddManualName;
    @ViewId(id = R.id.ll_add_type)
    private LinearLayout llAddType;
    @ViewId(id = R.id.tv_add_manual_type)
    private TextView tvAddManualType;


    /**
     * Each adapter shows one backing list below: nameAdapter shows nameList, typeAdapter shows
     * typeList, and rfTypeAdapter shows rfTypeList.
     */
    private BaseListAdapter<String, ListViewHolder> nameAdapter;
    private BaseListAdapter<String, ListViewHolder> typeAdapter;
    private BaseListAdapter<String, ListViewHolder> rfTypeAdapter;

    /**
     * 0 shows the device name and type lists, and 1 shows the refrigerant type list;
     * updateTabVisibility and updateDropdownChecked ignore any other value.
     */
    private int selectedTabIndex = -1;//-1 means no tab is selected.

    /**
     * Created as a field, so it runs on the looper of the thread that builds the activity, which
     * is the main thread; getResponseData posts to it instead of touching the adapters directly.
     */
    @SuppressLint("HandlerLeak")
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case copies the matching backing list into its adapter. Case 1 refreshes two
            // adapters because one initial response carries both names and refrigerant types.
            switch (msg.what) {
                case 1:
                    nameAdapter.clear();
                    nameAdapter.addAll(nameList);
                    rfTypeAdapter.clear();
                    rfTypeAdapter.addAll(rfTypeList);
                    break;
                case 2:
                    typeAdapter.clear();
                    typeAdapter.addAll(typeList);
                    break;
                case 3:
                    rfTypeAdapter.clear();
                    rfTypeAdapter.addAll(rfTypeList);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Written by getResponseData and read by the handler and the item-click listeners, which index
     * into them by list position.
     */
    private List<String> nameList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<String> rfTypeList = new ArrayList<>();

    /**
     * The current filter choices; returnResult sends only the non-empty ones, and any of them may
     * stay null.
     */
    private String selectedDevName;
    private String selectedDevType;
    private String selectedRfType;
    private String selectedRfWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_filter);
        // Injection must run after setContentView, so every @ViewId field is bound before
        // initViews uses it.
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_devices_filter, true,
                tvTitle, false, R.color.primary_theme_dark);
        initViews();
    }

    /**
     * Order matters. The adapters must exist before loadData(1) can get an answer, and
     * initDropdowns resets both dropdowns to unchecked before readIntentExtras decides which one
     * to check.
     */
    private void initViews() {
        initListViews();
        initDropdowns();
        readIntentExtras();
        loadData(1);
        initAddListeners();
    }

    private void initAddListeners() {
        llAddName.setOnClickListener(this);
        llAddType.setOnClickListener(this);
    }

    /**
     * The index arrives as a String extra; a value that is not numeric makes parseInt throw.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without the key, the index stays -1, so the two update calls below change nothing and
        // the layout's default visibility is kept.
        if (null != bundle && bundle.containsKey("selected_index"))
            selectedTabIndex = Integer.parseInt(bundle.getString("selected_index", "-1"));
        Logger.debug("mSelectedTabIndex = " + selectedTabIndex);
        updateDropdownChecked();
        updateTabVisibility();
    }

    /**
     * Only one tab's lists are visible at a time: index 0 shows name and type, index 1 shows
     * refrigerant type.
     */
    private void updateTabVisibility() {
        if (selectedTabIndex == 0) {
            rlChooseRvName.setVisibility(View.VISIBLE);
            rlChooseRvType.setVisibility(View.VISIBLE);
            rlChooseRfType.setVisibility(View.GONE);
        } else if (1 == selectedTabIndex) {
            rlChooseRvName.setVisibility(View.GONE);
            rlChooseRvType.setVisibility(View.GONE);
            rlChooseRfType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the chosen tab's dropdown and unchecks the other. It does nothing if that dropdown is
     * already checked, so tapping the active tab again keeps its state.
     */
    private void updateDropdownChecked() {
        if (selectedTabIndex == 0) {
            if (!dbDevType.isChecked()) {
                dbDevType.setChecked(true);
                dbRfType.setChecked(false);
            }
        } else if (1 == selectedTabIndex) {
            if (!dbRfType.isChecked()) {
                dbRfType.setChecked(true);
                dbDevType.setChecked(false);
            }
        }
    }

    /**
     * Both dropdowns start unchecked with their label text; readIntentExtras or a tab click checks
     * one later.
     */
    private void initDropdowns() {
        dbDevType.setChecked(false);
        String deviceType = ResourceUtils.getString(context, R.string.label_device_type);
        dbDevType.setText(deviceType);

        dbRfType.setChecked(false);
        String rfType = ResourceUtils.getString(context, R.string.label_rf_type);
        dbRfType.setText(rfType);

        dbDevType.setOnClickListener(this);
        dbRfType.setOnClickListener(this);
    }

    /**
     * The three adapters share one item layout and highlight the selected row. The click listeners
     * chain the lists: a name click reloads the types, and a type click asks for a recommendation.
     */
    private void initListViews() {
        nameAdapter = new QuickListAdapter<String>(context, R.layout.item_list_content) {
            @Override
            protected void convert(ListViewHolder holder, String item, boolean isSelected) {
                holder.setText(R.id.content, item);
                holder.setBackgroundRes(R.id.rl_root, isSelected ? R.color.font_black_6 : R.color.trans);
            }
        };
        rvName.setAdapter(nameAdapter);
        rvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is stored only when the adapter reports a selection after the tap.
                nameAdapter.setSelectedIndex(position);
                if (-1 != nameAdapter.getSelectedIndex())
                    selectedDevName = nameList.get(nameAdapter.getSelectedIndex());
                // loadData reads selectedDevName while it builds the URL, so the name must be set
                // before this call; the types for that name arrive later in getResponseData case
                // 2.
                loadData(2);
                // A new name makes the old type choice invalid, so the type selection and the
                // dropdown text are cleared. This is safe to do after the request starts, because
                // the response is asynchronous.
                typeAdapter.setSelectedIndex(-1);
                selectedDevType = null;
                dbDevType.setTextValue(selectedDevType);
            }
        });

        typeAdapter = new QuickListAdapter<String>(context, R.layout.item_list_content) {
            @Override
            protected void convert(ListViewHolder holder, String item, boolean isSelected) {
                holder.setText(R.id.content, item);
                holder.setBackgroundRes(R.id.rl_root, isSelected ? R.color.font_black_6 : R.color.trans);
            }
        };
        rvType.setAdapter(typeAdapter);
        rvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedIndex(position);
                // The value is read by the clicked position rather than by the adapter's index;
                // both are the same once setSelectedIndex has stored it.
                if (-1 != typeAdapter.getSelectedIndex())
                    selectedDevType = typeList.get(position);

                dbDevType.setTextValue(selectedDevType);
                // With both a name and a type known, request 3 asks the server to recommend a
                // refrigerant type and weight.
                loadData(3);
            }
        });

        rfTypeAdapter = new QuickListAdapter<String>(context, R.layout.item_list_content) {
            @Override
            protected void convert(ListViewHolder holder, String item, boolean isSelected) {
                holder.setText(R.id.content, item);
                holder.setBackgroundRes(R.id.rl_root, isSelected ? R.color.font_black_6 : R.color.trans);
            }
        };
        rfTypeListView.setAdapter(rfTypeAdapter);
        rfTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a refrigerant type by hand only updates the field and the dropdown text;
                // no request is sent.
                rfTypeAdapter.setSelectedIndex(position);
                if (-1 != rfTypeAdapter.getSelectedIndex())
                    selectedRfType = rfTypeList.get(position);
                dbRfType.setTextValue(selectedRfType);
            }
        });
    }

    //请求获取制冷缺的类型和缺的列表信息
    private void loadData(int what) {
        // The progress indicator is hidden again in both getResponseData and onErrorResponse, so
        // every request path clears it.
        avivProgress.setVisibility(View.VISIBLE);
        Uri.Builder builder = Uri.parse("http://refrigerant.example/apiRefrigerantDataAction.do?").buildUpon();
        // The "what" code picks the server method, and it is also passed to RequestHelper as the
        // request code that getResponseData switches on. For example, 2 with the name X gives
        // method=achieveRefrigerationType plus sid set to the encrypted "refrigerationName=X".
        if (1 == what) {
            builder.clearQuery();
            builder.appendQueryParameter("method", "achieveRefrigerantData");
        } else if (2 == what) {
            builder.clearQuery();
            builder.appendQueryParameter("method", "achieveRefrigerationType");
            // With no name selected in the adapter, request 2 is sent without a sid parameter.
            if (-1 != nameAdapter.getSelectedIndex())
                builder.appendQueryParameter("sid", CryptoUtils.encrypt("refrigerationName=" + selectedDevName));
        } else {
            builder.clearQuery();
            builder.appendQueryParameter("method", "achieveRefrigerationTypeAndWeight");
            // Any code other than 1 or 2 lands here. The name and the type are joined as
            // name=value pairs with "&" and encrypted into a single sid.
            builder.appendQueryParameter("sid", CryptoUtils.encrypt("refrigerationName=" +
                    selectedDevName + "&refrigerationType=" + selectedDevType));
        }

        Log.i(tag, builder.toString());
        // The same "what" value goes out as the request code, so responses map back to the switch
        // in getResponseData.
        RequestHelper.sendRequest(builder.toString(), context, requestQueue, this, this, what, tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_dev_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow and the confirm item both return the current selection with
                // RESULT_OK, so leaving through the toolbar never cancels.
                returnResult();
                break;
            case R.id.sure:
                returnResult();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Only the non-empty selections become extras, so the caller must read a missing key as "no
     * filter on this field".
     */
    private void returnResult() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(selectedDevName))
            intent.putExtra("mSelectedDevName", selectedDevName);
        if (!TextUtils.isEmpty(selectedDevType))
            intent.putExtra("mSelectedDevType", selectedDevType);
        if (!TextUtils.isEmpty(selectedRfType))
            intent.putExtra("mSelectedRfType", selectedRfType);
        if (!TextUtils.isEmpty(selectedRfWeight))
            intent.putExtra("mSelectedRfWeight", selectedRfWeight);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The dropdowns act as tabs: each one sets the index and then refreshes the checked state and
     * the visibility.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.db_dev_type:
                selectedTabIndex = 0;
                updateDropdownChecked();
                updateTabVisibility();
                break;
            case R.id.db_rf_type:
                selectedTabIndex = 1;
                updateDropdownChecked();
                updateTabVisibility();
                break;
            case R.id.ll_add_name:
                showAddNameDialog();
                break;
            case R.id.ll_add_type:
                showAddTypeDialog();
                break;
            default:
                break;
        }
    }

    //Show add name dialog
    private void showAddNameDialog() {
        // The prefill reuses the last manual entry. The placeholder label itself is treated as
        // empty, so the dialog opens blank the first time.
        String inputHint = ResourceUtils.getString(this, R.string.label_input_device_name);
        String addManual = ResourceUtils.getString(this, R.string.label_add_manaually);
        String oldText = tvAddManualName.getText().toString();
        String inputPrefill = "";
        if (!TextUtils.isEmpty(oldText) && !oldText.equals(addManual))
            inputPrefill = oldText;

        DialogUtil.showInputDialog(this, R.string.label_tips, R.string.label_add_manaually,
                R.string.menu_sure, R.string.label_cancel, 1,
                7, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                inputHint, inputPrefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        Logger.debug("onInput called");
                        // Empty input is ignored, so the earlier name and label stay as they were.
                        if (TextUtils.isEmpty(charSequence))
                            return;
                        // A manual name only replaces the field and the label; unlike a list
                        // click, it starts no type request and leaves the type selection as it
                        // was.
                        selectedDevName = charSequence.toString();
                        tvAddManualName.setText(selectedDevName);
                    }
                }, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        materialDialog.dismiss();
                    }
                });
    }

    //Show add type dialog
    private void showAddTypeDialog() {
        // Same prefill rule as the name dialog, applied to the manual type label.
        String inputHint = ResourceUtils.getString(this, R.string.label_input_device_type);
        String addManual = ResourceUtils.getString(this, R.string.label_add_manaually);
        String oldText = tvAddManualType.getText().toString();
        String inputPrefill = "";
        if (!TextUtils.isEmpty(oldText) && !oldText.equals(addManual))
            inputPrefill = oldText;

        DialogUtil.showInputDialog(this, R.string.label_tips, R.string.label_add_manaually,
                R.string.menu_sure, R.string.label_cancel, 1,
                7, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                inputHint, inputPrefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        Logger.debug("onInput called");
                        if (TextUtils.isEmpty(charSequence))
                            return;
                        selectedDevType = charSequence.toString();
                        // The manual type is shown on the device-type dropdown, as a list click
                        // would show it.
                        dbDevType.setTextValue(selectedDevType);
                        // The recommendation request is only sent when the stored preferences show
                        // a successful login with a non-empty login name; otherwise the type is
                        // just stored.
                        String lastLoginName = PreferenceUtils.getString(context,
                                "preference_last_loginname", "");
                        boolean isLoggedIn = PreferenceUtils.getBoolean(context,
                                "preference_success_login", false);
                        if (isLoggedIn && !TextUtils.isEmpty(lastLoginName))
                            loadData(3);
                    }
                }, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        materialDialog.dismiss();
                    }
                });
    }

    @Override
    public void getResponseData(final String response, final int what) {
        // Each request ends here or in onErrorResponse. The indicator is hidden first, so an early
        // return still clears it.
        Log.i(tag, "getResponseData called!");
        avivProgress.setVisibility(View.GONE);
        // An empty body is reported as a server error before any JSON parsing is tried.
        if (TextUtils.isEmpty(response)) {
            ToastUtil.show("Server error");
            return;
        }
        switch (what) {
            case 1:
                // Result "0" means success. In this case any code other than "0" or "1" gives the
                // server-error toast.
                RFNameAndTypeModel rfNameAndTypeModel = JsonUtils.fromJson(response, RFNameAndTypeModel.class);
                String result = rfNameAndTypeModel.getResult();
                if (result.equals("0")) {
                    // These lists are appended to rather than cleared, unlike case 2.
                    nameList.addAll(rfNameAndTypeModel.getRefrigerationNameList());
                    rfTypeList.addAll(rfNameAndTypeModel.getRefrigerantTypeList());
                    // The adapter refresh runs later on the handler's looper, after both lists are
                    // filled.
                    handler.sendEmptyMessage(1);
                } else if (result.equals("1")) {
                    ToastUtil.show(R.string.toast_user_name_not_exist);
                } else {
                    ToastUtil.show(R.string.toast_server_error);
                }
                break;
            // Codes "1" to "3" map to toasts; any other non-zero code is dropped without a
            // message.
            case 2:
                RefrigerationTypeModel refrigerationTypeModel = JsonUtils.fromJson(response, RefrigerationTypeModel.class);
                result = refrigerationTypeModel.getResult();
                if (result.equals("0")) {
                    // Cleared first, so each chosen name replaces the earlier type list instead of
                    // adding to it.
                    typeList.clear();
                    typeList.addAll(refrigerationTypeModel.getRefrigerationTypeList());
                    handler.sendEmptyMessage(2);
                } else if (result.equals("1")) {
                    ToastUtil.show(R.string.toast_user_name_not_exist);
                } else if (result.equals("2")) {
                    ToastUtil.show(R.string.toast_user_pwd_error);
                } else if (result.equals("3")) {
                    ToastUtil.show(R.string.toast_server_error);
                }
                break;
            case 3:
                RfTypeAndWeightModel typeAndWeightModel = JsonUtils.fromJson(response, RfTypeAndWeightModel.class);
                result = typeAndWeightModel.getResult();
                // Only the first entry is used as the recommendation, and only when the result is
                // "0"; an empty list leaves typeAndWeight null, so no dialog opens.
                List<RfTypeAndWeightModel.TypeAndWeight> typeAndWeightList = typeAndWeightModel.getTypeAndWeightList();
                RfTypeAndWeightModel.TypeAndWeight typeAndWeight = null;
                if (result.equals("0")) {
                    if (typeAndWeightList.size() > 0)
                        typeAndWeight = typeAndWeightList.get(0);
                } else if (result.equals("1")) {
                    ToastUtil.show(R.string.toast_user_name_not_exist);
                } else if (result.equals("2")) {
                    ToastUtil.show(R.string.toast_user_pwd_error);
                } else if (result.equals("3")) {
                    ToastUtil.show(R.string.toast_server_error);
                }
                // The recommendation is not applied until the user confirms; cancelling leaves the
                // earlier refrigerant selection in place.
                if (typeAndWeight != null) {
                    final String type = typeAndWeight.getType();
                    final String weight = typeAndWeight.getWeight();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    // Title, content, positive text, negative text, the cancel callback, the
                    // confirm callback and then build.
                    builder.title(R.string.label_tips)
                            .content("推荐您使用的冷媒剂类型为：\n " + type + "\n " + weight + " g")
                            .positiveText(R.string.menu_sure)
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction action) {
                                    dialog.dismiss();
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction action) {
                                    dialog.dismiss();
                                    // Confirming stores both the type and the weight, and the
                                    // dropdown shows the type with a recommended marker; only this
                                    // path sets selectedRfWeight.
                                    selectedRfType = type;
                                    selectedRfWeight = weight;
                                    dbRfType.setTextValue(selectedRfType + "(推荐)");
                                }
                            });
                    builder.build().show();
                }
                break;
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("onErrorResponse called");
        // NoConnectionError extends NetworkError in Volley, so it must be tested first or it would
        // fall into the silent NetworkError branch. Only no-connection and timeout errors show a
        // toast; the others are only logged.
        if (error instanceof NoConnectionError) {
            Logger.debug("NoConnectionError called");
            ToastUtil.show(R.string.toast_timeout_error);
        } else if (error instanceof NetworkError) {

            Logger.debug("NetworkError called");
        } else if (error instanceof ClientError) {

            Logger.debug("ClientError called");
        } else if (error instanceof ServerError) {

            Logger.debug("ServerError called");
        } else if (error instanceof AuthFailureError) {

            Logger.debug("AuthFailureError called");
        } else if (error instanceof ParseError) {
            Logger.debug("ParseError called");
        } else if (error instanceof TimeoutError) {
            Logger.debug("TimeoutError called");
            ToastUtil.show(R.string.toast_timeout_error);
        }
        // Runs for every error type, and the indicator is hidden here so a failed request does not
        // leave it spinning.
        Logger.error(error, error.getMessage(), error.getLocalizedMessage());
        avivProgress.setVisibility(View.GONE);
    }

    /**
     * A Handler that keeps only a weak reference to the activity; its handleMessage just calls the
     * base class, and the real dispatch is in the anonymous subclass above.
     */
    public static class WeakActivityHandler extends Handler {
        WeakReference<BaseActivity> activityRef;

        public WeakActivityHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
