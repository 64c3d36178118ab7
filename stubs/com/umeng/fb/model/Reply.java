// Stand-in for one Umeng feedback reply (com.umeng.fb.model.Reply): its text.
package com.umeng.fb.model;

public class Reply
{
    public String content;

    Reply(String content)
    {
        this.content = content;
    }
}
