// Stand-in for AndPermission's RequestExecutor.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
