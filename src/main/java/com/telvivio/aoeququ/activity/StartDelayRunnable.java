package com.telvivio.aoeququ.activity;

final class StartDelayRunnable implements Runnable {
    final StartActivity startActivity;

    StartDelayRunnable(StartActivity activity) {
        startActivity = activity;
    }

    @Override
    public void run() {
        // Delayed step that opens the next screen and closes StartActivity.
        StartActivity.startNextActivity(startActivity);
    }
}
