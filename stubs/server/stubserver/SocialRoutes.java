package stubserver;

/** The paths of one part of the app, served from the state of the StubServer it belongs to. */
final class SocialRoutes implements StubServer.Routes {

    private final StubServer server;

    SocialRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public Object route(StubServer.Req r) {
        switch (r.route) {
            default: return null;
        }
    }
}
