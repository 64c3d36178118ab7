// Stand-in for the Umeng social error (com.umeng.socialize.exception.SocializeException): only a
// parameter type of UMAuthListener.onError; no error is raised here.
package com.umeng.socialize.exception;

public class SocializeException extends Exception
{
}
