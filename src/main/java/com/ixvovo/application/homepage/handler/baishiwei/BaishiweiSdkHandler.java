package com.ixvovo.application.homepage.handler.baishiwei;

/**
 * Stand-in for the Baishiwei camera handler: its camera SDK is not in the project. It keeps the
 * delegate the init page gives it, for a device to call; with no SDK, no device reports anything.
 */
public class BaishiweiSdkHandler {

    private static BaishiweiSdkHandler instance = new BaishiweiSdkHandler();

    private IBaiShiWeiDellegate mDellegate;

    public static BaishiweiSdkHandler getInstance() {
        return instance;
    }

    public void getBsishiweiVerision(IBaiShiWeiDellegate dellegate) {
        this.mDellegate = dellegate;
    }

    public IBaiShiWeiDellegate getmDellegate() {
        return mDellegate;
    }

    public interface IBaiShiWeiDellegate {
        void baiShiWeiOnline();

        void deviceCheckError(int errorCode);
    }
}
