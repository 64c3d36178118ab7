// Stand-in for the Umeng push message (com.umeng.message.entity.UMessage): the fields the app
// reads, taken from the message's JSON body.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage
{
    public int builder_id;
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject body)
    {
        builder_id = body.optInt("builder_id");
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
    }
}
