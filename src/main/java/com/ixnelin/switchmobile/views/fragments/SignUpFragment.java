package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;

/**
 * LoginRegisterActivity's default page (no page name, or SIGNUP_SCREEN): the same e-mail or phone
 * entry as LoginFragment, reached on the way to creating an account. A Facebook or e-mail sign-up
 * from WelComeActivity hands in a SignupGmailDTO under its simple class name. The host routes the
 * social-media and error popups of this page to onSocialLoginSelected and onErrorOptionSelected.
 */
public class SignUpFragment extends LoginFragment {

    /**
     * Also becomes LoginFragment.instance, the fragment the popups report back to, so the host
     * recognises the sign-up page.
     */
    public static SignUpFragment newInstance(Bundle bundle) {
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(bundle);
        instance = fragment;
        return fragment;
    }

    /**
     * From the login/register error sheet: true continues the sign-up (OTP or, for Google, user
     * id creation), false clears the field for another entry.
     */
    public void onErrorOptionSelected(boolean isRegisterClicked) {
        onNextStepRequested(isRegisterClicked);
    }
}
