/*
 * Runnable that closes SignInPopActivity the same way its close button does: finish, then
 * overridePendingTransition(-1, -1).
 */
package com.telvivio.aoeququ.activity;

final class SignInPopFinishRunnable implements Runnable {
    final SignInPopHandler handler;

    SignInPopFinishRunnable(SignInPopHandler signInPopHandler) {
        handler = signInPopHandler;
    }

    @Override
    public void run() {
        handler.signInPopActivity.finish();
        handler.signInPopActivity.overridePendingTransition(-1, -1);
    }
}
