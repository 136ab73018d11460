package com.myapp.sdkproxy;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for the game's SDK proxy, the host program that loads Ads and Pay; it is served nowhere.
 * The app's settings are the JSON file that the system property "sdkproxy.appinfo" names, or else
 * app_info.json on the class path.
 */
public class SdkProxy {

    /**
     * Returns the settings value under path, whose keys are split by separator, as JSON text, or ""
     * when there is none.
     */
    public static String getAppInfo(String separator, String path) {
        String file = System.getProperty("sdkproxy.appinfo");
        try (InputStream in = file != null ? new FileInputStream(file)
                : SdkProxy.class.getResourceAsStream("/app_info.json")) {
            Object value = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String key : path.split(Pattern.quote(separator))) {
                value = ((JSONObject) value).opt(key);
            }
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
