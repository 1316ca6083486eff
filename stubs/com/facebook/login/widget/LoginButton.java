// Stand-in for the Facebook SDK's LoginButton: a plain Button that, when clicked, starts a login
// with its read permissions for the fragment it was given, whose result reaches the callback
// registered on it.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private Fragment mFragment;
    private List<String> mReadPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getText().length() == 0) {
            // The label stays fixed here; the SDK's button switches to a log-out label once a user
            // is logged in, and a click then logs out.
            setText("Log in with Facebook");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment set, a click does nothing; the SDK's button falls back to the
                // activity it sits in.
                if (mFragment != null) {
                    LoginManager.getInstance().logInWithReadPermissions(mFragment, mReadPermissions);
                }
            }
        });
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
        mReadPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
