// Stand-in for the Xiaomi push message (com.xiaomi.mipush.sdk.MiPushMessage): content, topic and
// alias of one pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage
{
    private final String content;
    private final String topic;
    private final String alias;

    MiPushMessage(String content, String topic, String alias)
    {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
    }

    public String getContent()
    {
        return content;
    }

    public String getTopic()
    {
        return topic;
    }

    public String getAlias()
    {
        return alias;
    }

    @Override
    public String toString()
    {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + "}";
    }
}
