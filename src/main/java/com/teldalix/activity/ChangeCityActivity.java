/*
 * Lets the user choose a province, city and district from three linked spinners filled from a
 * local SQLite city database, then sends the choice to the server and stores it in app properties
 * once the server accepts it. Each spinner list holds the placeholder "请选择" at index 0, followed
 * by names in ascending code order. Picking a province looks up its code and rebuilds the city
 * list; picking a city rebuilds the district list. The codes are passed between these queries
 * through the provinceCode and cityCode fields. On start a progress dialog is shown, the provinces
 * load after 200 ms, and readFirst restores the saved region in timed steps. The handler field
 * receives the save outcome: what 200 shows an error text and what 201 persists the selection and
 * closes the screen.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.app.R;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.utils.CityDbManager;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市修改
 *
 */
public class ChangeCityActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * ChangeCityActivity_ViewBinding assigns these six views by layout id; onCreate uses them
     * right after setContentView, so they must be bound by then.
     */
    @BindView(R.id.left_common_text)
    TextView left_common_text = null;
    @BindView(R.id.center_common_text)
    TextView center_common_text = null;
    @BindView(R.id.right_common_text)
    TextView right_common_text = null;
    @BindView(R.id.province_spinner)
    Spinner province_spinner = null;
    @BindView(R.id.city_spinner)
    Spinner city_spinner = null;
    @BindView(R.id.district_spinner)
    Spinner district_spinner = null;
    /**
     * Codes of the current selection; provinceCode and cityCode are the pcode filters for the
     * child queries, while districtCode is only filled in goSave.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String districtCode = "";
    private CityDbManager cityDbManager;
    /**
     * Spinner position equals list index, so index 0 always maps to the placeholder and real
     * entries start at 1.
     */
    private List<String> provinceList = new ArrayList<String>();
    private List<String> cityList = new ArrayList<String>();
    private List<String> districtList = new ArrayList<String>();
    private ProgressDialog progressDialog = null;
    /**
     * Names read back from app properties; used to preselect the spinners and, in goSave, to
     * detect an unchanged choice.
     */
    private String firstProvince;
    private String firstCity;
    private String firstDistrict;
    private UserBizImpl userBizImpl = null;
    /**
     * Tag passed to both saveUserCity and cancleHttp, so cancelling the dialog targets the save
     * request started here.
     */
    private static final int backNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_city_layout);
        province_spinner.setPrompt("选择省份");
        city_spinner.setPrompt("选择城市");
        district_spinner.setPrompt("选择区域");
        // The handler field is initialised before onCreate runs, so it is already non-null here;
        // the local Handler declared below only delays the first load.
        userBizImpl = new UserBizImpl(this, handler);
        cityDbManager = new CityDbManager(this);
        viewInit();
        Handler handler = new Handler();
        // Loading after 200 ms lets the screen and the progress dialog appear before the database
        // queries run.
        handler.postDelayed(new Runnable() {
            public void run() {
                initProvinceSpinner(false);
                readFirst();
            }
        }, 200);

    }

    /**
     * 读取已保存的地区并选中
     */
    private void readFirst() {
        firstProvince = app.getProperty("province");
        firstCity = app.getProperty("city");
        firstDistrict = app.getProperty("district");
        // With nothing saved, provinceCode still holds the first province's code from
        // initProvinceSpinner, so the cities (and districts) of that first province are preloaded
        // while the province spinner stays on the placeholder.
        if (StringUtils.isEmpty(firstProvince) && StringUtils.isEmpty(firstCity) && StringUtils.isEmpty(firstDistrict)) {
            initCitySpinner(provinceCode);
            DialogUtil.dismissDialog(progressDialog);
        } else {
            // setSelection fires the province listener only after this returns, so cityList is not
            // yet rebuilt; the city match therefore waits 400 ms.
            if (provinceList.size() > 0) {
                for (int i = 0; i < provinceList.size(); i++) {
                    if (provinceList.get(i).equals(firstProvince)) {
                        province_spinner.setSelection(i);
                        break;
                    }
                }
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // flag records whether the saved city was found in the list rebuilt for the
                    // selected province.
                    boolean flag = false;
                    if (cityList.size() > 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i).equals(firstCity)) {
                                city_spinner.setSelection(i);
                                flag = true;
                                break;
                            }
                        }
                    }
                    // With no city match there is no district step left to wait for, so the dialog
                    // closes now; the 800 ms step dismisses it again regardless.
                    if (flag == false) {
                        DialogUtil.dismissDialog(progressDialog);
                    }
                }
            }, 400);

            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                public void run() {
                    // Relies on the city listener having rebuilt districtList within 800 ms; if
                    // not, the saved district is matched against the list from the earlier load.
                    if (districtList.size() > 0) {
                        for (int i = 0; i < districtList.size(); i++) {
                            if (districtList.get(i).equals(firstDistrict)) {
                                district_spinner.setSelection(i);
                                break;
                            }
                        }
                    }
                    DialogUtil.dismissDialog(progressDialog);
                }
            }, 800);
        }
    }

    /**
     * 控件的激活
     */
    private void viewInit() {
        // The dialog is cancelable, and cancelling it goes to onCancel, which stops the pending
        // save request.
        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.showDialog(progressDialog, "加载城市...");
        DialogUtil.setDialogCanceleListener(progressDialog, this);
        left_common_text.setOnClickListener(this);
        left_common_text.setText("基本信息");
        center_common_text.setText("地区");
        right_common_text.setText("保存");
        right_common_text.setVisibility(View.VISIBLE);
        right_common_text.setOnClickListener(this);

        province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The placeholder was chosen: the child spinners are locked and reset to their own
                // placeholders, but their lists and codes are left as they are.
                if (position == 0) {
                    city_spinner.setEnabled(false);
                    district_spinner.setEnabled(false);
                    if (cityList.size() > 0)
                        city_spinner.setSelection(0);
                    if (districtList.size() > 0)
                        district_spinner.setSelection(0);
                } else {
                    city_spinner.setEnabled(true);
                    district_spinner.setEnabled(true);
                    // Looks up the province code by name; if several rows match, the last one read
                    // wins.
                    String province_name = provinceList.get(position);
                    SQLiteDatabase database = cityDbManager.openDatabase();
                    try {
                        Cursor cursor = database
                                .rawQuery(
                                        "select * from province where name = ?",
                                        new String[]{String.valueOf(province_name)});
                        while (cursor.moveToNext()) {
                            provinceCode = cursor.getString(cursor
                                    .getColumnIndex("code"));
                        }
                        // initCitySpinner also calls districtSpinner, so one province change
                        // refreshes both lower lists.
                        initCitySpinner(provinceCode);
                    } catch (Exception e) {

                    }

                    cityDbManager.closeDatabase();


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Same placeholder handling as the province spinner, one level down.
                if (position == 0) {
                    district_spinner.setEnabled(false);
                    if (districtList.size() > 0)
                        district_spinner.setSelection(0);
                } else {
                    district_spinner.setEnabled(true);
                    String city_name = cityList.get(position);
                    SQLiteDatabase database = cityDbManager.openDatabase();
                    try {
                        // Filtering by pcode as well as name picks the city under the chosen
                        // province when two provinces share a city name.
                        Cursor cursor = database.rawQuery(
                                "select * from city where name = ? and pcode = ?",
                                new String[]{String.valueOf(city_name), String.valueOf(provinceCode)});
                        while (cursor.moveToNext()) {
                            cityCode = cursor.getString(cursor
                                    .getColumnIndex("code"));
                        }
                        districtSpinner(cityCode);
                    } catch (Exception e) {
                    }

                    cityDbManager.closeDatabase();


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 初始省份信息
     */
    private void initProvinceSpinner(boolean isLoadCity) {

        SQLiteDatabase database = cityDbManager.openDatabase();
        try {
            // Placeholder first, then names sorted by code, so position i maps to the (i-1)th row.
            Cursor cursor = database.rawQuery("select * from province order by code asc ", null);
            provinceList.clear();
            provinceList.add("请选择");
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                provinceList.add(name);

            }
            // The first row's code becomes the default provinceCode; on an empty table getString
            // throws, the catch absorbs it, and provinceCode keeps its previous value.
            cursor.moveToFirst();
            provinceCode = cursor.getString(cursor.getColumnIndex("code"));
        } catch (Exception e) {
        }
        // The adapter is set outside the try so the spinner is refreshed even when the query
        // fails.
        final ArrayAdapter<String> provinceListAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner, provinceList);
        province_spinner.setAdapter(provinceListAdapter);
        provinceListAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceListAdapter.notifyDataSetChanged();
        cityDbManager.closeDatabase();
        // onCreate passes false and leaves loading the cities to readFirst.
        if (isLoadCity) {
            initCitySpinner(provinceCode);
        }


    }

    /**
     * 城市信息
     */
    private void initCitySpinner(String province_code) {
        SQLiteDatabase database = cityDbManager.openDatabase();
        try {
            Cursor cursor = database.rawQuery(
                    "select * from city where pcode = ? order by code asc ",
                    new String[]{String.valueOf(province_code)});
            cityList.clear();
            cityList.add("请选择");
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                cityList.add(name);

            }
            // The default cityCode is the first city of the province, so districtSpinner below
            // fills the districts of that city while the city spinner shows the placeholder.
            cursor.moveToFirst();
            cityCode = cursor.getString(cursor.getColumnIndex("code"));
        } catch (Exception e) {
        }
        final ArrayAdapter<String> cityListAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner, cityList);
        city_spinner.setAdapter(cityListAdapter);
        cityListAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cityListAdapter.notifyDataSetChanged();
        cityDbManager.closeDatabase();
        districtSpinner(cityCode);

    }

    /**
     * 区域信息
     */
    private void districtSpinner(String city_code) {
        SQLiteDatabase database = cityDbManager.openDatabase();
        try {
            // Unlike the two other loaders, no default code is taken, so districtCode stays as it
            // was until goSave.
            Cursor cursor = database.rawQuery(
                    "select * from district where pcode = ? order by code asc ",
                    new String[]{String.valueOf(city_code)});
            districtList.clear();
            districtList.add("请选择");
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                districtList.add(name);

            }
        } catch (Exception e) {

        }
        final ArrayAdapter<String> districtListAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner, districtList);
        districtListAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        district_spinner.setAdapter(districtListAdapter);
        districtListAdapter.notifyDataSetChanged();
        cityDbManager.closeDatabase();
    }

    /**
     * 保存
     */
    private void goSave() {
        // Nothing is saved if the district list was never filled.
        if (districtList.size() > 0) {
            String district_name = "";
            int district_selected_id = district_spinner
                    .getFirstVisiblePosition();
            district_name = districtList.get(district_selected_id);
            SQLiteDatabase database = cityDbManager.openDatabase();
            try {
                // Restricting by cityCode resolves district names that occur under more than one
                // city.
                Cursor cursor = database.rawQuery(
                        "select * from district where name = ? and pcode = ?",
                        new String[]{String.valueOf(district_name), String.valueOf(cityCode)});
                while (cursor.moveToNext()) {
                    districtCode = cursor.getString(cursor
                            .getColumnIndex("code"));
                }
            } catch (Exception e) {

            }

            cityDbManager.closeDatabase();

            int province_selected_id = province_spinner
                    .getFirstVisiblePosition();
            String province = provinceList.get(province_selected_id);
            int city_selected_id = city_spinner.getFirstVisiblePosition();
            String city = cityList.get(city_selected_id);
            // If all three names equal the stored ones, the screen just closes without a request;
            // a stored empty value never equals the placeholder, so clearing a level still sends a
            // request.
            if (firstProvince.equals(province) && firstCity.equals(city) && firstDistrict.equals(districtList.get(district_selected_id))) {
                finish();
            } else {
                // Placeholders are sent as empty strings; e.g. province chosen with city and
                // district left at "请选择" sends (province, "", "").
                if (province.equals("请选择"))
                    province = "";
                if (city.equals("请选择"))
                    city = "";
                district_name = "";
                if (!districtList.get(district_selected_id).equals("请选择")) {
                    district_name = districtList.get(district_selected_id);
                }
                // The dialog is reused for saving; the handler dismisses it on whichever reply
                // arrives.
                DialogUtil.showDialog(progressDialog, "保存中...");
                userBizImpl.saveUserCity(province, city, district_name, backNum);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_common_text:
                finish();
                break;
            case R.id.right_common_text:
                goSave();
                break;
            default:
                break;


        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reached when the user backs out of the loading or saving dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        userBizImpl.cancleHttp(backNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so the dialog closes for any message code, including
            // unhandled ones.
            DialogUtil.dismissDialog(progressDialog);
            switch (msg.what) {


                // 请求出错
                case 200:
                    String show_error = (String) msg.obj;
                    UIUtils.toastMessage(ChangeCityActivity.this, show_error);
                    break;
                // 地区保存成功
                case 201:

                    // The values are re-read from the spinners when the reply arrives and turned
                    // back into empty strings for placeholders, matching what goSave sent as long
                    // as the selection was not changed meanwhile.
                    int province_selected_id = province_spinner
                            .getFirstVisiblePosition();
                    String province = provinceList.get(province_selected_id);
                    if (province.equals("请选择"))
                        province = "";
                    app.setProperty("province", province);
                    int city_selected_id = city_spinner.getFirstVisiblePosition();
                    String city = cityList.get(city_selected_id);
                    if (city.equals("请选择"))
                        city = "";
                    app.setProperty("city", city);
                    int district_selected_id = district_spinner
                            .getFirstVisiblePosition();
                    String district_name = "";
                    district_name = districtList.get(district_selected_id);
                    if (district_name.equals("请选择"))
                        district_name = "";
                    app.setProperty("district", district_name);
                    UIUtils.toastMessage(getApplicationContext(), "保存成功!");
                    finish();

                    break;

            }
        }
    };
}
