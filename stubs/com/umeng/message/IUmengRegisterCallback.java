// Stand-in for the Umeng push registration callback (com.umeng.message.IUmengRegisterCallback).
// With no push service on the device, registration never completes, so it is never called.
package com.umeng.message;

public interface IUmengRegisterCallback
{
    void onRegistered(String deviceToken);
}
