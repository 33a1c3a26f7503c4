/** Stand-in for the JiGuang JShare SDK (not served by any registry): a share platform and the client app it needs. */
package cn.jiguang.share.android.api;

public abstract class Platform {

    private final String name;
    private final String clientPackage;
    private final boolean supportAuthorize;

    protected Platform(String name, String clientPackage, boolean supportAuthorize) {
        this.name = name;
        this.clientPackage = clientPackage;
        this.supportAuthorize = supportAuthorize;
    }

    public String getName() {
        return name;
    }

    /** Package of the client app that must be installed to use this platform. */
    String getClientPackage() {
        return clientPackage;
    }

    boolean isSupportAuthorize() {
        return supportAuthorize;
    }

    @Override
    public String toString() {
        return name;
    }
}
