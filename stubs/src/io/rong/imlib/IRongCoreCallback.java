/* Stand-in for the IM SDK's core callbacks (io.rong.imlib.IRongCoreCallback), which no registry
 * here serves. */
package io.rong.imlib;

public interface IRongCoreCallback {

    abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(IRongCoreEnum.CoreErrorCode coreErrorCode);
    }
}
