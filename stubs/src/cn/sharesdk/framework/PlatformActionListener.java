// Stand-in for the ShareSDK framework: the callback a platform reports a share's outcome to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap result);

	void onError(Platform platform, int action, Throwable error);

	void onCancel(Platform platform, int action);
}
