/*
 * Resets a forgotten password with two server calls. The SMS button checks the phone number and
 * posts a code request; on success a worker thread counts the button down from 60 seconds and
 * keeps it disabled. isClickable runs after every edit of the four inputs and enables the change
 * button only while all four are non-empty. Pressing the change button validates the phone, code
 * and both passwords, then posts the reset with the entered code. On status 1 the activity returns
 * the phone and new password as an OK result and finishes, and onDestroy interrupts any running
 * countdown.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.DevicesUtil;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText phone;
    EditText code;
    EditText pwd;
    EditText pwdConfirm;
    Button smsCodeBtn;
    Button change;
    /**
     * Filled from the inputs inside onClick. updataUserPwd and its callback read codeStr, phoneStr
     * and pwd1 from these fields, so they must be set before the reset request is sent.
     */
    String phoneStr;
    String codeStr;
    String pwd1;
    String pwd2;

    boolean canCount = false;
    /**
     * Current countdown thread; it is null before the first successful code request and again
     * after stopCountTime.
     */
    Thread countThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("找回密码");
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                ResetPwdActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_reset_pwd);
        phone = (EditText) findViewById(R.id.reset_pwd_phone);
        code = (EditText) findViewById(R.id.reset_pwd_sms_code);
        pwd = (EditText) findViewById(R.id.reset_pwd_pwd);
        pwdConfirm = (EditText) findViewById(R.id.reset_pwd_pwd_confirm);
        smsCodeBtn = (Button) findViewById(R.id.reset_pwd_sms_code_btn);
        change = (Button) findViewById(R.id.reset_pwd_change_pwd);

        smsCodeBtn.setOnClickListener(this);
        change.setOnClickListener(this);


        // The same watcher is attached to all four inputs, so any edit re-evaluates the change
        // button.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickable();
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickable();
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickable();
            }
        });

        pwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isClickable();
            }
        });

    }

    /**
     * Enables the change button only when phone, password, code and confirmation each have at
     * least one character; format checks are left to onClick.
     */
    private void isClickable() {
        if (phone.getText().toString().length() > 0 && pwd.getText().toString().length() > 0 && code.getText().toString().length() > 0 && pwdConfirm.getText().toString().length() > 0) {
            change.setEnabled(true);
        } else {
            change.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pwd_sms_code_btn:
                phoneStr = phone.getText().toString();
                if (!TextUtils.isEmpty(phoneStr))/*判断是否是空*/ {
                    // The pattern alone already requires exactly 11 digits starting with 1: for
                    // example 12345678901 passes, while 1234567890 (10 digits) and 22345678901
                    // fail.
                    if (phoneStr.length() != 11 || !phoneStr.matches("^1\\d{10}$"))/*检查手机号格式是否正确*/ {
                        Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    } else/*正确获取验证码*/ {

                        // Validation passed; the countdown starts only when the server call
                        // succeeds.
                        getSMSCode(phoneStr);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.reset_pwd_change_pwd:
                phoneStr = phone.getText().toString();
                // Checks run in order, and the first failure shows a toast and stops: phone, then
                // code, then password, then confirmation, then equality.
                if (TextUtils.isEmpty(phoneStr)/*判断为空*/) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();

                } else if (phoneStr.length() != 11 || !phoneStr.matches("^1\\d{10}$")) {
                    Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                } else/*判断正确*/ {

                    codeStr = code.getText().toString();
                    // The code is only checked for blankness, and its text stays in codeStr for
                    // the reset request.
                    if(StringUtil.isBlank(codeStr)){
                        showToast("验证码不能为空");
                        return;
                    }

                    pwd1 = pwd.getText().toString();
                    pwd2 = pwdConfirm.getText().toString();
                    // Allows 6 to 16 ASCII letters or digits: abc123 passes, while abc12 (5
                    // characters) and abc_123 fail.
                    if (TextUtils.isEmpty(pwd1) || !pwd1.matches("[a-zA-Z0-9]{6,16}")) {
                        Toast.makeText(getApplicationContext(), "请您输入的密码不正确!请输入6~16位字母或数字.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The confirmation must match the same 6 to 16 character pattern; an empty
                    // confirmation fails matches and shows this toast.
                    if (TextUtils.isEmpty(pwd1) || !pwd2.matches("[a-zA-Z0-9]{6,16}")) {
                        Toast.makeText(getApplicationContext(), "请您输入的确认密码不正确!请输入6~16位字母或数字.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both strings already passed the pattern, so only a mismatch remains; equals
                    // is case sensitive, so Abc123 and abc123 count as different.
                    if (!pwd1.equals(pwd2)) {
                        Toast.makeText(getApplicationContext(), "两次密码不匹配", Toast.LENGTH_SHORT).show();
                    } else {

                        updataUserPwd(phoneStr, pwd1);

                    }
                }

                break;


        }
    }

    /**
     * Runs the countdown on its own thread. The counter is a field of the Runnable, so each UI
     * runnable reads its value when it runs on the main thread. With s of 60 the loop posts about
     * 60 label updates one second apart, then restores the button.
     */
    private void countTime2Enable(final long s) {
        countThread = new Thread(new Runnable() {
            long i = s;

            @Override
            public void run() {
                while (i > 0) {
                    // Button changes are posted to the main thread because this loop runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            smsCodeBtn.setEnabled(false);
                            smsCodeBtn.setText("重获（" + i + "秒）");
                        }
                    });
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during the sleep ends the loop early, and the code below
                        // still re-enables the button and restores its label.
                        break;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setText("获取验证码");
                    }
                });
            }
        });
        countThread.start();
    }

    /**
     * Sets canCount to false and interrupts the thread; a sleeping thread then gets
     * InterruptedException and leaves the loop through its break. Interrupting a thread that has
     * already finished has no effect, and the field is cleared in either case.
     */
    private void stopCountTime() {
        canCount = false;
        if (countThread != null) {
            countThread.interrupt();
            if (countThread.isAlive()) {
                countThread.interrupt();
            }
            countThread = null;
        }
    }

    /**
     * Requests an SMS code for the given number. The device_id from DevicesUtil.getDeviceInfo is
     * sent as the token; if that JSON cannot be parsed or has no device_id, the exception is only
     * logged and the request is still sent with the empty initial token.
     */
    private void getSMSCode(String phone) {


        String idStr = "";
        try {
            JSONObject object = new JSONObject(DevicesUtil.getDeviceInfo(ResetPwdActivity.this));
            idStr = object.getString("device_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_login_name", phone);
        params.put("type", "2");
        params.put("token", idStr);

        String url = NetInterface.host + "login_getPhoneCheckCodeByOrdinaryUserNew.action";

        VolleyHttpClient cli = new VolleyHttpClient(this);
        cli.post(url, params, "正在提交中", new RequestListener() {
            @Override
            public void onRequestSuccess(BaseResponseEntity entity) {

                // Only a successful response starts the 60-second countdown; failures and errors
                // just show the server message and leave the button usable.
                countTime2Enable(60);

            }

            @Override
            public void onRequestFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onRequestError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    /**
     * Posts the reset through NetWorkTask and doHttpRequest. Names and values are two parallel
     * arrays matched by position, so they must stay in the same order; check_code comes from the
     * codeStr field set in onClick, and user_type is fixed at "1".
     */
    private void updataUserPwd(final String phone, final String pwd) {

        NetWorkTask task = new NetWorkTask(0, "", NetInterface.host + "login_resetLoginPwd.action", new String[]{"user_login_name", "user_login_pwd", "check_code", "user_type"}, new String[]{phone, pwd, codeStr, "1"}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String response, int mode, String tag) {


                try {
                    JSONObject object = new JSONObject(response);
                    // Only status 1 counts as success; any other status shows no message and
                    // leaves the screen open, and a body that cannot be parsed is only logged.
                    if (object.getInt("status") == 1) {
                        Toast.makeText(getApplicationContext(), "成功修改", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The result carries the phoneStr and pwd1 fields, which hold the same
                        // values that onClick passed in as phone and pwd.
                        intent.putExtra("phone", phoneStr);
                        intent.putExtra("pwd", pwd1);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTaskDoneFail(String response, int mode, String tag) {
                // Runs when the task itself fails; the response text is not inspected.
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();


            }
        });
        doHttpRequest(task);


    }


    @Override
    protected void onDestroy() {
        // Stops the countdown before the base teardown, so the thread stops posting updates to
        // this screen's button.
        stopCountTime();
        super.onDestroy();
    }
}
