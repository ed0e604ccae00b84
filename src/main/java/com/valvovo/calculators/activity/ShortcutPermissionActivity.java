/*
 * Asks the user whether to add a home-screen shortcut, either for scientific calculation or for
 * accounting as chosen by the boolean extra "isaccount", and creates it if they agree. Declining
 * stores a false "…_first_ok" flag in the "global_config" preferences and closes the screen.
 * Agreeing creates the shortcut at once below Android M, or at Android O and above when
 * "Has80ShortcutPernission" is stored true. Otherwise it opens a maker-specific or default
 * permission page, passing requestCode. On return, onActivityResult sets returnedFromSettings and
 * onRestart sets restarted, and onResume then calls createShortcuts, which stores the created
 * flags and finishes.
 */
package com.valvovo.calculators.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.dtcommon.utils.PermissionPageUtils;
import com.zenvivel.dtcommon.utils.XiaomiPermissionUtils;
import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.BaseActivity;
import com.valvovo.calculators.account.AccountUtils;
import com.valvovo.calculators.utils.NumberWords;
import com.valvovo.calculators.utils.PrefsUtils;
import com.pocket.calculators.R;

/**
 * 快捷方式创建授权界面
 */
public class ShortcutPermissionActivity extends BaseActivity {

    private TextView preText;
    private TextView noOpenButton;
    private TextView nowOpenButton;

    /**
     * Request code handed to the permission pages opened below; onActivityResult matches against
     * it to recognise the return from one of them.
     */
    private int requestCode = 90000;
    // 从系统设置返回到程序
    private boolean returnedFromSettings = false;

    /**
     * Set in onRestart. Together with returnedFromSettings it gates shortcut creation in onResume,
     * so the first resume after onCreate creates nothing.
     */
    private boolean restarted = false;

    /**
     * Read from the "isaccount" extra in onCreate, where a missing extra means false. It picks the
     * prompt text, the event names, the preference keys and, on Android O and above, which
     * shortcut is created.
     */
    private boolean isAccount = false;

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.requestCode is needed here. Only the code is
        // compared and resultCode is not checked, so any return from that page counts.
        if (requestCode == this.requestCode) {
            returnedFromSettings = true;
        }
    }

    /**
     * Creates the shortcut or shortcuts, stores the matching "…_Create" flags in "global_config"
     * and then finishes the activity on every path. Titles start in English and switch to Chinese
     * when AccountUtils.isChinese returns true.
     */
    private void createShortcuts() {
        String titleScience = "ScientificCalculation";
        String titleAccount = "Account";
        if (AccountUtils.isChinese(getApplication())) {
            titleScience = "科学计算";
            titleAccount = "记账";
        }
        // 创建快捷方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and above only the shortcut selected by isAccount is created, and only
            // its flag is set.
            if (!isAccount) {
                NumberWords.createShortcut(getApplicationContext(), "445566", 0, R.drawable.ic_science, titleScience);
                // 标记已经创建了
                PrefsUtils.apply(getApplicationContext().getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean("calculator_Science_Create", true));
            } else {
                NumberWords.createShortcut(getApplicationContext(), "778899", 1, R.drawable.ic_account, titleAccount);
                // 标记已经创建了
                PrefsUtils.apply(getApplicationContext().getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean("calculator_account_Create", true));
            }
        } else {
            // Below Android O both shortcuts are installed regardless of isAccount, both flags are
            // set and a toast is shown.
            NumberWords.installShortcutLegacy(getApplicationContext(), "445566", 0, R.drawable.ic_science, titleScience);
            NumberWords.installShortcutLegacy(getApplicationContext(), "778899", 1, R.drawable.ic_account, titleAccount);
            // 标记已经创建了
            PrefsUtils.apply(getApplicationContext().getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean("calculator_Science_Create", true));
            PrefsUtils.apply(getApplicationContext().getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean("calculator_account_Create", true));
            Toast.makeText(getApplication(), "已创建快捷方式", Toast.LENGTH_LONG).show();
        }
        finish(); // 关闭授权界面
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_permission);

        preText = findViewById(R.id.pre_text);
        noOpenButton = findViewById(R.id.noopen);
        nowOpenButton = findViewById(R.id.nowopen);
        isAccount = getIntent().getBooleanExtra("isaccount",false);
        if (isAccount) {
            // 记账
            UMPostUtils.INSTANCE.onEvent(this,"permission_accoun");
            if (AccountUtils.isChinese(this)) {
                preText.setText("在桌面上创建快捷方式，一键进入[记账]");
            } else {
                preText.setText("Create shortcuts on the desktop,one click into [Accounting]");
            }
        } else {
            // 科学计算器快捷方式
            UMPostUtils.INSTANCE.onEvent(this,"permission_science");
            if (AccountUtils.isChinese(this)) {
                preText.setText("在桌面上创建快捷方式，一键进入[科学计算]");
            } else {
                preText.setText("Create shortcuts on the desktop, one click into [ScientificCalculation]");
            }
        }

        // 不同意
        noOpenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the refusal only for the current shortcut kind, then closes without
                // creating anything.
                if (isAccount){
                    UMPostUtils.INSTANCE.onEvent(ShortcutPermissionActivity.this,"permission_account_cancel");
                    PrefsUtils.apply(getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean("calculator_account_first_ok", false));
                }else{
                    UMPostUtils.INSTANCE.onEvent(ShortcutPermissionActivity.this,"permission_science_cancel_cancel");
                    PrefsUtils.apply(getSharedPreferences("global_config", MODE_PRIVATE).edit().putBoolean("calculator_science_first_ok", false));
                }
                finish();
            }
        });
        // 现在开启
        nowOpenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isAccount){
                    UMPostUtils.INSTANCE.onEvent(ShortcutPermissionActivity.this,"permission_account_open");
                }else{
                    UMPostUtils.INSTANCE.onEvent(ShortcutPermissionActivity.this,"permission_science_open");
                }

                int sdkInt = Build.VERSION.SDK_INT;
                // Below Android M no permission page is opened; the else branch at the end creates
                // the shortcuts directly.
                if (sdkInt >= Build.VERSION_CODES.M) {
                    // At Android O and above, a stored true "Has80ShortcutPernission" skips the
                    // settings page. Devices from M up to below O always go through it.
                    if (sdkInt >= Build.VERSION_CODES.O && getApplicationContext().getSharedPreferences("global_config", MODE_PRIVATE).getBoolean("Has80ShortcutPernission", false)) {
                        createShortcuts();
                    } else {
                        // 增加判断各种厂商,不同厂商申请权限
                        ShortcutPermissionActivity activity = ShortcutPermissionActivity.this;
                        String manufacturer = Build.MANUFACTURER;
                        int code = activity.requestCode;
                        // Makers are matched case-insensitively on Build.MANUFACTURER. Each branch
                        // passes requestCode so that the return can be recognised in
                        // onActivityResult.
                        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                            XiaomiPermissionUtils.openPermissionPage(activity, code);
                        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClassName("com.huawei.systemmanager",
                                    "com.huawei.permissionmanager.ui.MainActivity");
                            // This component is launched only if the package manager resolves it;
                            // otherwise no page opens and the prompt stays on screen.
                            if (activity.getPackageManager().queryIntentActivities(intent, 1).size() > 0) {
                                activity.startActivityForResult(intent, code);
                            }
                        } else if (manufacturer.equalsIgnoreCase("Sony")) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("packageName", activity.getPackageName());
                            intent.setComponent(new ComponentName("com.sonymobile.cta",
                                    "com.sonymobile.cta.SomcCTAMainActivity"));
                            activity.startActivityForResult(intent, code);
                        } else if (manufacturer.equalsIgnoreCase("OPPO")) {
                            // If this component cannot be started, the branch falls back to
                            // PermissionPageUtils.openDefaultPage.
                            try {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(ComponentName.unflattenFromString("com.oppo.launcher/.shortcut.ShortcutSettingsActivity"));
                                activity.startActivityForResult(intent, code);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                                PermissionPageUtils.openDefaultPage(activity, code);
                            }
                        } else if (manufacturer.equalsIgnoreCase("VIVO")) {
                            // Unlike the branch above, a failure here is only logged, with no
                            // fallback page.
                            try {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(ComponentName.unflattenFromString("com.bbk.launcher2/.installshortcut.PurviewActivity"));
                                activity.startActivityForResult(intent, code);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // Any other maker gets the default permission page.
                            PermissionPageUtils.openDefaultPage(activity, code);
                        }
                    }
                } else {
                    createShortcuts();
                }

            }
        });

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        // Records that the activity was stopped and brought back, as happens when the user returns
        // from a settings page.
        restarted = true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Both flags are required. On return, onActivityResult runs before onResume, and restarted
        // rules out the initial resume after onCreate.
        if (returnedFromSettings && restarted) {
            createShortcuts();
        }
    }
}
