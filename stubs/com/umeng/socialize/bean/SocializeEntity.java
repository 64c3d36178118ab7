// Stand-in for the Umeng social entity (com.umeng.socialize.bean.SocializeEntity): only passed
// through the listeners; the app never reads it.
package com.umeng.socialize.bean;

public class SocializeEntity
{
}
