/*
 * Runs a phone-number and SMS-code login screen that talks to a LoginPresenter and receives its
 * results through the LoginView callbacks. Edits to either field re-check the phone pattern and
 * the code length, which decides whether the login button is enabled. Tapping the countdown
 * requests a code, and tapping login or pressing the keyboard's done key submits the phone, code,
 * device id, app version and the coverContinue flag. The presenter replies with onVerifyCodeSent,
 * onLoginSucceeded, showErrorDialog or onError. A success saves the user data to preferences, sets
 * loginSucceeded and leaves through finishWithRefresh, which broadcasts the refresh.
 */
package com.bratalia.tools.integral.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import com.zenvivel.umlibrary.UMPostUtils
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.base.ToolsBaseActivity
import com.bratalia.tools.integral.bean.LoginResponse
import com.bratalia.tools.integral.managers.user.UserManager
import com.bratalia.tools.integral.managers.login.LoginPresenter
import com.bratalia.tools.integral.managers.login.LoginView
import com.bratalia.tools.integral.uiview.CountdownView
import com.bratalia.tools.integral.utils.CommonUtils

import java.util.regex.Pattern

class LoginActivity : ToolsBaseActivity(), LoginView {

    private lateinit var mPhoneEdit: EditText
    private lateinit var mCodeEdit: EditText
    private lateinit var mCountDown: CountdownView
    private lateinit var mLogin: Button
    private lateinit var mFatherLayout: RelativeLayout

    private var loginPresenter: LoginPresenter? = null
    /**
     * Set only in onLoginSucceeded; finishWithRefresh reads it to decide whether the refresh
     * broadcasts and the user-info clear happen.
     */
    private var loginSucceeded:Boolean = false
    /**
     * Sent with every login request; the warning dialog's continue button sets it true before
     * resubmitting, and its cancel button sets it back to false.
     */
    private var coverContinue = false

    /**
     * 是否为合法手机号
     */
    private val phonePattern = "^[1](([3][0-9])|([4][5-9])|([5][0-3,5-9])|([6][5,6])|([7][0-8])|([8][0-9])|([9][1,8,9]))[0-9]{8}$"


    /**
     * activity的布局id
     * @return R.layout
     */
    override fun getLayoutId(): Int {
        // The analytics event fires whenever the base class asks for the layout id, not only when
        // the screen becomes visible.
        UMPostUtils.onEvent(applicationContext, "sign_in_show")
        return R.layout.activity_login_integral
    }

    /**
     * 初始化presenter
     */
    override fun initData() {
        // Keeps an existing presenter but attaches this view every time, so a presenter must be
        // attached here before any click reaches submitLogin or requestVerifyCode.
        if(loginPresenter == null){
            loginPresenter = LoginPresenter()
        }
        loginPresenter!!.attachView(this)
    }

    /**
     * 初始化View和各种view的监听和动作
     */
    override fun initView() {


        mFatherLayout = findViewById(R.id.login_layout)
        setSharedTransitionName(mFatherLayout, R.string.transition_text)
        setEnterTransition(mFatherLayout)


        mPhoneEdit = findViewById(R.id.phone_edit)
        mCodeEdit = findViewById(R.id.code_edit)
        mCountDown = findViewById(R.id.countdown)
        mLogin = findViewById(R.id.login_button)

        mPhoneEdit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Both watchers pass the current text of both fields, so editing either field
                // re-evaluates the button from the full state.
                updateLoginButton(mPhoneEdit.text.toString(),mCodeEdit.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mCodeEdit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton(mPhoneEdit.text.toString(),mCodeEdit.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Returning false leaves the keyboard's default handling of the done action in place after
        // the login is submitted.
        mCodeEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClicked()
            }

            false
        }

        mLogin.setOnClickListener { onLoginClicked() }
        // Reads the phone text at click time, not when the listener is set.
        mCountDown.setOnClickListener { sendVerifyCode(mPhoneEdit.text.toString())}

        initToolbar(R.id.integral_login_toolbar)
        toolbar.setNavigationOnClickListener { onBackClicked() }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter reference when the activity is destroyed.
        loginPresenter = null
    }



    override fun onError(errorCode: Int, errorMsg: String) {
        // Hides the progress dialog opened by submitLogin before the server's message is shown.
        dismissDialog()
        showToast(errorMsg)
    }

    /**
     * 监听返回键，再跳到其他界面之前需要刷新的界面
     * @param keyCode
     * @param event
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Checks event.keyCode rather than the keyCode parameter, and returning true keeps the
        // base class from handling back a second time.
        return if(event.keyCode == KeyEvent.KEYCODE_BACK){
            finishWithRefresh()
            true
        }else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    private fun finishWithRefresh(){
        // Leaves the screen first; the broadcasts and UserManager.clearUserInfo run only after a
        // successful login, with the clear placed between the two broadcasts.
        onBackPressed()
        if(loginSucceeded){
            sendBroadcast(Intent("INTEGRAL_REFRESH_LOGIN"))
            UserManager.clearUserInfo()
            sendBroadcast(Intent("INTEGRAL_USER_CHANG_ACTION"))
        }
    }

    /**
     * 请求登录接口，发送服务器验证码和手机号，判断验证码是否有效
     */
    private fun submitLogin(){

        // When offline, only a toast is shown, and no progress dialog or request is started.
        if(!CommonUtils.isNetworkAvailable(applicationContext)){
            Toast.makeText(applicationContext, resources.getText(R.string.net_error), Toast.LENGTH_SHORT).show()
        }else{
            // The progress indicator is hidden in onLoginSucceeded, showErrorDialog or onError.
            showDialog(resources.getText(R.string.logon))
            // The device id is asserted non-null, and coverContinue tells the server whether the
            // user already agreed to cover the earlier login.
            loginPresenter!!
                    .login(mPhoneEdit.text.toString(),mCodeEdit.text.toString(),
                            CommonUtils.getDeviceId(applicationContext)!!, CommonUtils.getAppVersion(applicationContext), coverContinue)
        }

    }

    /**
     * 请求登录接口，发送服务器手机号 获取验证码
     * @param phone 接收验证码的手机号
     */
    private fun requestVerifyCode(phone:String){
        if(!CommonUtils.isNetworkAvailable(applicationContext)){
            Toast.makeText(applicationContext, resources.getText(R.string.net_error), Toast.LENGTH_SHORT).show()
        }else{
            // With an invalid number, the countdown is disabled and stays off until
            // updateLoginButton sees a valid number and getState() returns true.
            if(isPhoneValid(phone)){
                mCountDown.startCountdown()
                loginPresenter!!.requestVerifyCode(mPhoneEdit.text.toString())
            }else{
                mCountDown.isEnabled = false
            }
        }
    }

    /**
     * 判断是否为有效号码
     * @param number 需要校验的手机号
     */
    private fun isPhoneValid(number: String?): Boolean {
        // Null or empty input fails here, before the regex is compiled.
        if(TextUtils.isEmpty(number)) {
            return false
        }
        // The pattern is compiled on every call and needs exactly 11 digits: a leading 1, a
        // restricted second and third digit, and then eight digits. For example, 13812345678
        // matches, but 12812345678 fails on its second digit.
        return Pattern.compile(phonePattern)
                .matcher(number)
                .matches()
    }

    /**
     * 部分是否合法决定登录按钮是否可用
     * @param phone 手机号
     * @param validCode 验证码
     * @return 返回登录可用情况的boolean
     */
    private fun updateLoginButton(phone:String,validCode: String):Boolean{
        var result = false
        // An invalid phone only disables login and leaves the countdown as it was.
        if (!isPhoneValid(phone)) {
            mLogin.isEnabled = false
        } else {
            if (mCountDown.getState()) {
                mCountDown.isEnabled = true
            }
            // Only the length is checked, not whether the characters are digits: "123" disables
            // login and "1234" enables it.
            if(validCode.length!=4){
                mLogin.isEnabled = false
            }else{
                mLogin.isEnabled = true
                result = true
            }
        }
        return result
    }

    override fun onVerifyCodeSent() {
        UMPostUtils.onEvent(applicationContext, "veri_code_got")
        // Confirms that the server accepted the code request, while the countdown itself was
        // started in requestVerifyCode.
        Toast.makeText(applicationContext, resources.getText(R.string.send_code_ok), Toast.LENGTH_SHORT).show()
    }

    /**
     * 登陆成功后进行的操作
     */
    override fun onLoginSucceeded(response: LoginResponse){
        UMPostUtils.onEvent(applicationContext, "sign_in_succeed")
        dismissDialog()

        // Each value is written with its own edit and apply on the same IntegralPreferences file,
        // and a missing phone, token or nickname throws because of the !! assertions.
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putString("userPhone", response.data!!.userDo!!.userPhone!!)
                .apply()
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putString("token", response.data!!.userTokenDo!!.utId!!)
                .apply()
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putString("userName", response.data!!.userDo!!.userNickName!!)
                .apply()
        // The four counters videoTime, videoCount, time and turntable_box are reset to zero for
        // the newly logged-in user.
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putLong("videoTime", 0)
                .apply()
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putInt("videoCount", 0)
                .apply()
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putInt("time", 0)
                .apply()
        applicationContext
                .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                .edit().putInt("turntable_box", 0)
                .apply()

        // Must be set before finishWithRefresh, or the refresh broadcasts and the user-info clear
        // would be skipped.
        loginSucceeded = true
        finishWithRefresh()
    }

    /**
     * 展示覆盖警告框
     * @param msg 显示出来的警告文字
     */
    override fun showErrorDialog(msg: String) {
        // Hides the login progress dialog and then asks the user whether to continue or cancel.
        dismissDialog()
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("继续", DialogClickListener(0,this))
                .setNegativeButton("取消", DialogClickListener(1,this))
                .create().show()
    }

    /**
     * The action comes from the which value given at construction, where 0 means continue and 1
     * means cancel, and the clicked button index i is ignored.
     */
    class DialogClickListener(private val which: Int,private val activity:LoginActivity) :DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, i: Int) {
            when(which){
                0 -> {
                    UMPostUtils.onEvent(activity.applicationContext, "sighed_cover_continue_click")
                    dialog!!.dismiss()
                    activity.coverContinue = true
                    // Resubmits the same phone and code with the cover flag now true.
                    activity.onLoginClicked()
                }
                1 -> {
                    dialog!!.dismiss()
                    // Cancelling only resets the flag and sends no request.
                    activity.coverContinue = false
                }
            }
        }
    }

    private fun onBackClicked() {
        finishWithRefresh()
    }

    private fun onLoginClicked() {
        // Kept as a separate step so the button, the keyboard's done action and the dialog's
        // continue button all go through submitLogin.
        submitLogin()
    }

    private fun sendVerifyCode(phone:String){
        requestVerifyCode(phone)
    }
}
