// Stand-in for the WeChat SDK request base (com.tencent.mm.sdk.modelbase.BaseReq): what
// IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
}
