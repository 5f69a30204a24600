/*
 * Host activity for LoginFragment; start() opens it as the root of a fresh task.
 */
package com.syrelio.driver.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.BaseActivity;

public class LoginActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context launch it, and CLEAR_TASK removes the activities
        // already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh create, because after recreation the fragment manager restores the
        // fragment itself and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.newInstance()).commit();
        }
    }
}
