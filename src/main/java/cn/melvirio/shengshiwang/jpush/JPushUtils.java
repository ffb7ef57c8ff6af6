/*
 * Wraps JPush behind one lazily created instance. init has to run before setAlias, because
 * setAlias uses the context that init stores.
 */
package cn.melvirio.shengshiwang.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送: started once by the application; the alias is the user id, so pushes reach that user.
 */
public class JPushUtils {
    private static JPushUtils instance;
    private Context context;

    public static synchronized JPushUtils getInstance() {
        if (instance == null) {
            instance = new JPushUtils();
        }
        return instance;
    }

    public void init(Context context, boolean debug) {
        // The application context is stored instead of the caller's context, so keeping it in the
        // singleton does not keep an activity alive.
        this.context = context.getApplicationContext();
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(this.context);
    }

    public void setAlias(String alias) {
        // The callback ignores its code and tags, so the result of setting the alias is not
        // checked here.
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
            }
        });
    }
}
