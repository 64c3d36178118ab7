/*
 * Click listener that saves the chosen gender and age index to the sp_setting preferences under
 * select_user_sex and select_user_age, then closes SelectUserActivity with RESULT_OK.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.telvivio.aoeququ.util.PrefsHelper;

final class SelectUserConfirmClickListener implements View.OnClickListener {
    final SelectUserActivity selectUserActivity;

    SelectUserConfirmClickListener(SelectUserActivity activity) {
        selectUserActivity = activity;
    }

    @Override
    public void onClick(View view) {
        int sex = selectUserActivity.gender;
        // Gender and age index go to the same sp_setting file through two editors, and commit
        // writes synchronously.
        SharedPreferences.Editor editor = selectUserActivity.getSharedPreferences(PrefsHelper.getPrefName("sp_setting"), Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("select_user_sex", sex);
        editor.commit();
        int age = selectUserActivity.ageIndex;
        SharedPreferences.Editor ageEditor = selectUserActivity.getSharedPreferences(PrefsHelper.getPrefName("sp_setting"), Context.MODE_MULTI_PROCESS).edit();
        ageEditor.putInt("select_user_age", age);
        ageEditor.commit();

        // The result is set after both commits, so a caller that gets RESULT_OK reads the values
        // already stored.
        selectUserActivity.setResult(Activity.RESULT_OK);
        selectUserActivity.finish();
    }
}
