/*
 * Handler tied to ForgetPassWordActivity that overrides no Handler method, so messages get default
 * handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;

final class ForgetPasswordHandler extends Handler
{

	ForgetPasswordHandler(ForgetPassWordActivity forgetpasswordactivity)
	{
		activity = forgetpasswordactivity;
	}

	final ForgetPassWordActivity activity;
}
