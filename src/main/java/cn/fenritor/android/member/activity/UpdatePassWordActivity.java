/*
 * Screen that either registers a new member (model 1) or sets a new password for an existing one
 * (model 2), then leaves the user logged in. initWidget reads the intent extras into model,
 * apptype and clzz, sets the title and verification view to match, and prefills or locks the
 * account fields. A submit click runs checkInput and, only if it passes, calls regisPassword or
 * updatePassword. Each of these fills a request object, posts its XML through RequestForJson
 * inside a ProgressDialog, and handles the JSON reply in an anonymous callback. The callback reads
 * the same request field again after the network call.
 */
package cn.fenritor.android.member.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.fenritor.android.cache.commoncache.CacheB2GData;
import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.utils.CheckColumn;
import cn.fenritor.android.commonly.utils.DesEncode;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.SharedPreferencesUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.commonly.utils.VerificationView;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.android.libary.customview.button.SubmitButton;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.member.logic.MemberLoginLogic;
import cn.fenritor.android.member.request.ModifyPasswordRequest;
import cn.fenritor.android.member.request.b2c.MemberLoginRequest;
import cn.fenritor.android.member.request.b2c.RegistrationRequest;
import cn.fenritor.android.member.response.LoginResponse;
import cn.fenritor.vip.ui.gdsy.R;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Function:修改登陆密码界面
 */
@ContentView(R.layout.update_password_layout)
public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.update_password_topview)
    private TopView topview;
    @ViewInject(R.id.update_password_box_layout)
    private LinearLayout box_layout;
    @ViewInject(R.id.update_password_pass_et)
    private ClearEditText pass_et;
    @ViewInject(R.id.update_password_submit)
    private SubmitButton submit;
    @ViewInject(R.id.ed_password_model_box)
    private CheckBox password_model_box;
    @ViewInject(R.id.member_register_fragment_account)
    ClearEditText account;
    @ViewInject(R.id.member_register_fragment_yzm)
    ClearEditText yzm;
    @ViewInject(R.id.member_register_fragment_yzm_verification)
    VerificationView yzm_verification;
    @ViewInject(R.id.find_pwd_emp_number_layout)
    LinearLayout emp_number_layout;
    @ViewInject(R.id.find_pwd_cred_number_layout)
    LinearLayout cred_number_layout;
    @ViewInject(R.id.find_pwd_emp_number)
    ClearEditText emp_number;
    @ViewInject(R.id.find_pwd_cred_number)
    ClearEditText cred_number;
    /**
     * Travel type used for this screen. It comes from the "apptype" extra, or from the inherited
     * apptraveltype when the extra is absent, and it decides whether the B2G-only fields are
     * shown, prefilled and sent.
     */
    String apptype;
    /**
     * Created once in initWidget and reused. onSuccess reads getYhm back from it, so it must not
     * be replaced while a request is in flight.
     */
    private RegistrationRequest regisRequest;
    /**
     * Holds the number and new password that onSuccess later reuses to build the follow-up login
     * request.
     */
    private ModifyPasswordRequest modifyPasswordRequest;
    /**
     * 1 means register and 2 means reset. The default is 1 when the "MODEL" extra is missing. Any
     * other value still shows the reset title, but submit then does nothing after validation.
     */
    int model;
    /**
     * Activity to open after a successful registration. It may be null, in which case
     * regisPassword falls back to IndexActivity.
     */
    Class clzz;

    @Override
    public void initWidget() {
        // Must run first, because every branch below and initView read model and apptype, which
        // are only set here.
        initJumpData();
        if (1 == model) {
            topview.setTitle("注册");
            yzm_verification.setPhoneView(account, "", "COMM-0060");
        } else {
            topview.setTitle("重置密码");
            yzm_verification.setPhoneView(account, "", "COMM-0061", apptype);
        }
        // Both B2G-only rows are shown for B2G and hidden for every other type, so the same layout
        // serves all types.
        SetViewUtils.setVisible(emp_number_layout, "B2G".equals(apptype));
        SetViewUtils.setVisible(cred_number_layout, "B2G".equals(apptype));
        initView();
        regisRequest = new RegistrationRequest();
        modifyPasswordRequest = new ModifyPasswordRequest();
        // Starts masked with the box ticked, so the checkbox and the field's masking agree before
        // the first toggle.
        pass_et.setPasswordModel(true);
        password_model_box.setChecked(true);
        box_layout.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initView() {
        // This branch applies when the screen is opened for B2G while the stored app type is
        // something else. All three values then come from intent extras rather than the login
        // cache, and the fields are locked so the user cannot change them.
        if ("B2G".equals(apptype) && !"B2G".equals(SharedPreferencesUtils.get("APPTRAVELTYPE"))) {
            String clkh = getIntent().getStringExtra("clkh");
            String dlzh = getIntent().getStringExtra("dlzh");
            String sjh = getIntent().getStringExtra("sjh");
            // The card number is stored under CARDNO first and then read back from there, so the
            // field shows whatever CARDNO holds after the put.
            SharedPreferencesUtils.put("CARDNO", clkh);
            SetViewUtils.setView(emp_number, dlzh);
            SetViewUtils.setView(cred_number, SharedPreferencesUtils.get("CARDNO"));
            emp_number.setFocusable(false);
            emp_number.setEnabled(false);
            cred_number.setFocusable(false);
            cred_number.setEnabled(false);
            account.setFocusable(false);
            account.setEnabled(false);
            SetViewUtils.setView(account, sjh);
        } else {
            // When nobody is logged in and the branch above did not apply, the fields stay empty
            // and editable, so a user who is not logged in types everything.
            if (CacheLoginMemberInfo.isLogin()) {
                LoginResponse vipmember = CacheLoginMemberInfo.getVipMember();
                if ("B2G".equals(apptype)) {
                    // For B2G, emp_number takes the cached member's getYggh and cred_number takes
                    // the stored CARDNO, and all three fields are locked. Other types only get
                    // account prefilled and can still edit it.
                    SetViewUtils.setView(emp_number, vipmember.getYggh());
                    SetViewUtils.setView(cred_number, SharedPreferencesUtils.get("CARDNO"));
                    emp_number.setFocusable(false);
                    emp_number.setEnabled(false);
                    cred_number.setFocusable(false);
                    cred_number.setEnabled(false);
                    account.setFocusable(false);
                    account.setEnabled(false);
                }
                SetViewUtils.setView(account, vipmember.getSjh());
            }
        }
    }
    private void initJumpData(){
        model = getIntent().getIntExtra("MODEL", 1);
        clzz =(Class)getIntent().getSerializableExtra("clzz");
        apptype = getIntent().getStringExtra("apptype");
        // A null extra falls back to the inherited type. An empty string is kept as it is.
        if(apptype == null){
            apptype=apptraveltype;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap anywhere on the row flips the checkbox and the field's masking together, so
            // the two never drift apart. For example, if the box is ticked, one tap unticks it and
            // shows the password as plain text.
            case R.id.update_password_box_layout:
                if (password_model_box.isChecked()) {
                    password_model_box.setChecked(false);
                    pass_et.setPasswordModel(false);
                } else {
                    password_model_box.setChecked(true);
                    pass_et.setPasswordModel(true);
                }

                break;
            case R.id.update_password_submit:
                // Nothing is sent unless checkInput returns true, and each failing check has
                // already shown its own toast.
                if (checkInput()) {
                    if (1 == model) {
                        regisPassword();
                    } else if (2 == model) {
                        updatePassword();
                    }
                }
                break;
        }
    }

    private boolean checkInput() {
        // The checks run in a fixed order: account, password present, password length, character
        // rule from jmfs, then yzm. Only the first failure is reported, and every path except the
        // last returns false.
        if (StringUtils.isBlank(account.getTextTrim())) {
            ToastUtils.Toast_default("请输入账号");
        } else if (StringUtils.isBlank(pass_et.getTextTrim())) {
            ToastUtils.Toast_default("请输入密码");
        } else {
            // The bounds come from CacheB2GData for every travel type and are inclusive. For
            // example, with min 6 and max 12, "abc12" has length 5, so the toast reads
            // "密码长度为6-12位" and the method returns false.
            int min = Integer.parseInt(CacheB2GData.ygmmcd_min);
            int max = Integer.parseInt(CacheB2GData.ygmmcd_max);
            // jmfs "1", "2" or "3" selects the CheckColumn check applied to the password. Any
            // other value, including null, skips the character check entirely.
            String jmfs = CacheB2GData.getMmjmfs();
            if (pass_et.getTextTrim().length() < min || pass_et.getTextTrim().length() > max) {
                ToastUtils.Toast_default("密码长度为" + min + "-" + max + "位");
            } else {
                if ("1".equals(jmfs)) {
                    if (!CheckColumn.checkPassWord(pass_et.getTextTrim())) {
                        ToastUtils.Toast_default("必须为数字和字母组合");
                        return false;
                    }
                } else if ("2".equals(jmfs)) {
                    if (!CheckColumn.isDigit(pass_et.getTextTrim())) {
                        ToastUtils.Toast_default("必须为纯数字");
                        return false;
                    }
                } else if ("3".equals(jmfs)) {
                    if (!CheckColumn.isEng(pass_et.getTextTrim())) {
                        ToastUtils.Toast_default("必须为纯字母");
                        return false;
                    }
                }
                // The yzm field is checked only after the password has passed every check, so an
                // empty yzm is reported last.
                if (StringUtils.isBlank(yzm.getTextTrim())) {
                    ToastUtils.Toast_default("请输入验证码");
                } else {
                    return true;
                }
            }
        }
        return false;
    }
    private void regisPassword(){
        // The trimmed account value is sent as both Yhm and Sjh.
        regisRequest.setYhm(account.getTextTrim());
        regisRequest.setSjh(account.getTextTrim());
        regisRequest.setYzm(yzm.getTextTrim());
        // The password is sent twice: DES-encrypted and Base64-encoded in Xmmjm, and trimmed as
        // typed in Yhmm.
        regisRequest.setXmmjm(DesEncode.encryptBase64(pass_et.getTextTrim()));
        regisRequest.setYhmm(pass_et.getTextTrim());
        new ProgressDialog(UpdatePassWordActivity.this, true, true).startNetWork(new RequestForJson(
                        VeApplication.getAppTravelType())
                        .registration(regisRequest.toXML()),new ProgressDialog.HpptRequestCallBackImpl() {
                    @Override
                    public String onSuccess(String json) {
                        LoginResponse response = PraseUtils.parseJson(
                                json, LoginResponse.class);
                        // A failed response shows the server's getRtp text, and the screen stays
                        // open for another try.
                        if (response.isSuccess()) {
                            ToastUtils.Toast_default("注册成功");
                            // The username and member info are stored only when
                            // ISSAVELOGINUSERNAME is set. The key is chosen by the inherited
                            // apptraveltype, not by apptype. B2B stores only the username, with no
                            // member object.
                            if (SharedPreferencesUtils.getBoolean("ISSAVELOGINUSERNAME")) {
                                if ("B2C".equals(apptraveltype)) {
                                    SharedPreferencesUtils.put("LOGINUSERNAME_B2C", regisRequest.getYhm());
                                    SharedPreferencesUtils.putObject("MEMBERINFO_B2C", response);
                                } else if ("B2G".equals(apptraveltype)) {
                                    SharedPreferencesUtils.put("LOGINUSERNAME_B2G", regisRequest.getYhm());
                                    SharedPreferencesUtils.putObject("MEMBERINFO_B2G", response);
                                } else if ("B2B".equals(apptraveltype)) {
                                    SharedPreferencesUtils.put("LOGINUSERNAME_B2B", regisRequest.getYhm());
                                }
                            }
                            // The in-memory member and the login status are set whether or not
                            // anything was saved above, so the user is logged in either way.
                            CacheLoginMemberInfo.setVipMember(response);
                            CacheLoginMemberInfo.setLogin_status(CacheLoginMemberInfo.LoginStatus.MEMBER_LOGIN,UpdatePassWordActivity.this);
                            if(clzz==null){
                                clzz = IndexActivity.class;
                            }
                            Intent intent = new Intent(UpdatePassWordActivity.this, clzz);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target
                            // from the back stack and clears whatever sits above it. finish then
                            // removes this screen as well.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            
                        } else {
                            ToastUtils.Toast_default(response.getRtp());
                        }
                        return null;
                    }
                    @Override
                    public void onFailure(HttpException error,
                                          String msg, ProgressDialog pd_net) {
                    }
                });
    }
    private void updatePassword(){
        modifyPasswordRequest.setSjhm(account.getTextTrim());
        // Mmfs is always "0" here, and the password goes out both encrypted in Xmmjm and as typed
        // in Xmm, in the same way as registration.
        modifyPasswordRequest.setMmfs("0");
        modifyPasswordRequest.setYzm(yzm.getTextTrim());
        if("B2G".equals(apptype)){
            // Only B2G sends these two fields. Hykh takes the cred_number field and Clkzcm takes
            // the emp_number field.
            modifyPasswordRequest.setHykh(cred_number.getTextTrim());
            modifyPasswordRequest.setClkzcm(emp_number.getTextTrim());
        }
        // 密码加密(des)
        modifyPasswordRequest.setXmmjm(DesEncode.encryptBase64(pass_et.getTextTrim()));
        modifyPasswordRequest.setXmm(pass_et.getTextTrim());
        new ProgressDialog(UpdatePassWordActivity.this).startNetWork(new RequestForJson(
                VeApplication.getAppTravelType())
                .modifyPassword(modifyPasswordRequest.toXML()),
                new ProgressDialog.HpptRequestCallBackImpl() {
                    @Override
                    public String onSuccess(String json) {
                        BaseResponse baseresponse = PraseUtils.parseJson(json, BaseResponse.class);
                        if (baseresponse.isSuccess()) {
                            // Unlike registration, the number is saved as the login username
                            // without checking ISSAVELOGINUSERNAME. Only the username is stored
                            // here, under the key chosen by apptraveltype.
                            if ("B2C".equals(apptraveltype)) {
                                SharedPreferencesUtils.put("LOGINUSERNAME_B2C", modifyPasswordRequest.getSjhm());
                            } else if ("B2G".equals(apptraveltype)) {
                                SharedPreferencesUtils.put("LOGINUSERNAME_B2G", modifyPasswordRequest.getSjhm());
                            } else if ("B2B".equals(apptraveltype)) {
                                SharedPreferencesUtils.put("LOGINUSERNAME_B2B", modifyPasswordRequest.getSjhm());
                            }
                            // After a successful reset the app logs in right away, using the
                            // number and plain new password read back from modifyPasswordRequest.
                            MemberLoginRequest loginrequest= new MemberLoginRequest();
                            loginrequest.setYhm(modifyPasswordRequest.getSjhm());
                            loginrequest.setYhmm(modifyPasswordRequest.getXmm());
                            if ("B2G".equals(apptraveltype)) {
                                // For B2G the card number comes from CacheB2GData.loginMemberCard,
                                // not from the cred_number field on this screen.
                                loginrequest.setClkh(CacheB2GData.loginMemberCard.getClkh());
                            }
                            MemberLoginLogic.doLogin(loginrequest,0,UpdatePassWordActivity.this , apptraveltype, new MemberLoginLogic.LoginCallBack() {
                                @Override
                                public void execute(boolean isSuccess) {
                                    // The screen closes only when the automatic login succeeds.
                                    // Otherwise it stays open, even though the password has
                                    // already been changed.
                                    if(isSuccess){
                                        finish();
                                    }
                                }
                            });
                        } else {
                            ToastUtils.Toast_default(baseresponse.getRtp());
                        }
                        return null;
                    }
                    @Override
                    public void onFailure(HttpException error, String msg, ProgressDialog pd_net) {
                    }
                });
    }
}
