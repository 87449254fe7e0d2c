package com.shjuhe.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the aggregator SDK's channel configuration: the host sets the channel's config
 * (appid, appkey and any other key) with setChannelConf, and the plugin reads it.
 */
public class Configurationer {
    private static ChannelConf channelConf = new ChannelConf(new JSONObject());

    public static ChannelConf getChannelConf() {
        return channelConf;
    }

    public static void setChannelConf(JSONObject conf) {
        channelConf = new ChannelConf(conf);
    }

    public static class ChannelConf {
        private final JSONObject conf;

        ChannelConf(JSONObject conf) {
            this.conf = conf;
        }

        public String getAppid() {
            return conf.optString("appid");
        }

        public String getAppkey() {
            return conf.optString("appkey");
        }

        public Object getValue(String key) throws JSONException {
            return conf.get(key);
        }
    }
}
