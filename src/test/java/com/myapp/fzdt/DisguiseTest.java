/*
 * Tests the calculator disguise: setting a six-digit password swaps the enabled launcher component
 * from LogoActivity to CalculateAlias, and stopping the disguise swaps them back. The calculator
 * must still compute, and entering the saved password followed by "=" opens the main screen. It
 * also checks the deep-hide switches, which are loaded from and saved to preferences, drive
 * exclusion from recents and decide whether turning the screen off locks the app into the
 * calculator.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.myapp.fzdt.ui.CalculateActivity;
import com.myapp.fzdt.ui.DeepHideActivity;
import com.myapp.fzdt.ui.MainActivity;
import com.myapp.fzdt.ui.SetPwdActivity;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DisguiseTest extends TestBase {

    private static Object pref(String key, Object def) {
        return PreferencesUtil.getInstance().getObjFromSp("CACHE", key, def);
    }

    /**
     * Gives the enabled state the package manager holds for a component of this app.
     */
    private static int state(String cls) {
        return App.sContext.getPackageManager().getComponentEnabledSetting(new ComponentName(App.sContext, cls));
    }

    private static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static void typePasswords(Activity activity, String first, String second) {
        ((EditText) activity.findViewById(R.id.pwd_edittext)).setText(first);
        ((EditText) activity.findViewById(R.id.pwd_edittext2)).setText(second);
        click(activity, R.id.txSure);
    }

    /**
     * Clicks every button whose label matches each key in turn, then reads the display after the
     * looper idles.
     */
    private static String press(CalculateActivity calc, String... keys) {
        GridLayout grid = calc.findViewById(R.id.gl_calc_keys);
        for (String key : keys) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button button = (Button) grid.getChildAt(i);
                if (button.getText().toString().equals(key)) {
                    button.performClick();
                }
            }
        }
        idle();
        return ((TextView) calc.findViewById(R.id.tx_calc_display)).getText().toString();
    }

    @Test
    public void disguiseSavesThePasswordSwapsTheIconsAndStopRestoresThem() {
        MainActivity main = start(MainActivity.class);
        // The second grid item toggles the disguise; a confirm dialog comes first.
        item(main, 1).performClick();
        confirm();
        SetPwdActivity setPwd = start(SetPwdActivity.class, nextStarted(main));
        EditText first = setPwd.findViewById(R.id.pwd_edittext);
        // The password field masks its input.
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        first.setText("12345");
        // The confirm field shows only once six digits are typed.
        assertEquals(View.GONE, setPwd.findViewById(R.id.ll_psk_2).getVisibility());
        first.setText("123456");
        assertEquals(View.VISIBLE, setPwd.findViewById(R.id.ll_psk_2).getVisibility());
        typePasswords(setPwd, "123456", "123456");
        assertEquals("设置成功~", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", pref("CACHE_PASSWORD_LOCAL", ""));
        // The launcher entry is disabled and the calculator alias enabled, and the calculator
        // opens.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.myapp.fzdt.ui.LogoActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.myapp.fzdt.ui.CalculateAlias"));
        assertEquals(CalculateActivity.class.getName(), nextStarted(setPwd).getComponent().getClassName());

        // A second toggle stops the disguise and restores both components.
        item(main, 1).performClick();
        confirm();
        assertEquals("已停用~", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.myapp.fzdt.ui.LogoActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.myapp.fzdt.ui.CalculateAlias"));
    }

    @Test
    public void setPwdRefusesShortMissingAndMismatchedPasswords() {
        SetPwdActivity setPwd = start(SetPwdActivity.class);
        // Each check gets its own toast: too short, confirmation empty, confirmation different;
        // nothing is saved and no screen opens.
        typePasswords(setPwd, "12345", "12345");
        assertEquals("请输入6位数密码~", ShadowToast.getTextOfLatestToast());
        typePasswords(setPwd, "123456", "");
        assertEquals("请输入确认密码~", ShadowToast.getTextOfLatestToast());
        typePasswords(setPwd, "123456", "654321");
        assertEquals("两次输入的密码不一致~", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("CACHE_PASSWORD_LOCAL", ""));
        assertNull(nextStarted(setPwd));
    }

    @Test
    public void calculatorComputesAndThePasswordOpensTheGrid() {
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_PASSWORD_LOCAL", "123456");
        CalculateActivity calc = start(CalculateActivity.class);
        // Left to right, not by precedence: 1 + 2 gives 3, then × 3 gives 9; precedence would give
        // 7.
        assertEquals("9", press(calc, "1", "+", "2", "×", "3", "="));
        // C clears, and division keeps the fraction: 5 ÷ 2 shows 2.5.
        assertEquals("2.5", press(calc, "C", "5", "÷", "2", "="));
        // Dividing by zero shows the error text rather than a number, and opens nothing.
        assertEquals("错误", press(calc, "C", "5", "÷", "0", "="));
        assertNull(nextStarted(calc));
        // Typing the saved password and "=" opens the main screen and closes the calculator.
        press(calc, "1", "2", "3", "4", "5", "6", "=");
        assertEquals(MainActivity.class.getName(), nextStarted(calc).getComponent().getClassName());
        assertTrue(calc.isFinishing());
    }

    @Test
    public void deepHideStartsFromTheSavedSwitchesAndSavesThem() {
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_SWITCH_TASK", true);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // One app task is supplied, so the screen has a task to exclude from recents.
        shadowOf((ActivityManager) App.sContext.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(List.of(task));
        DeepHideActivity deep = start(DeepHideActivity.class);
        assertTrue(((Switch) deep.findViewById(R.id.switchTask)).isChecked());
        assertFalse(((Switch) deep.findViewById(R.id.switchExit)).isChecked());
        // The saved task switch is applied when the screen opens, before anything is saved.
        assertTrue(shadowOf(task).isExcludedFromRecents());
        click(deep, R.id.switchTask);
        click(deep, R.id.switchExit);
        click(deep, R.id.txSave);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(false, pref("CACHE_SWITCH_TASK", true));
        assertEquals(true, pref("CACHE_SWITCH_EXIT", false));
        // The hide switch is saved as false too, though it was never touched.
        assertEquals(false, pref("CACHE_SWITCH_HIDE", true));
        // Saving with the task switch off brings the task back into recents.
        assertFalse(shadowOf(task).isExcludedFromRecents());
        assertTrue(deep.isFinishing());
    }

    @Test
    public void screenOffLocksIntoTheCalculatorOnlyWhenSwitchedOn() {
        MainActivity main = start(MainActivity.class);
        // With the exit switch off, turning the screen off leaves the main screen alone.
        App.sContext.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(nextStarted(main));
        assertFalse(main.isFinishing());
        PreferencesUtil.getInstance().saveObjToSp("CACHE", "CACHE_SWITCH_EXIT", true);
        App.sContext.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // With it on, the main screen opens the calculator and finishes.
        assertEquals(CalculateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
